/*
 * Drives the branch list screen under Robolectric from a fixed position and checks what it shows
 * and where its rows lead. It covers distances per branch, a reload after an offline start, an
 * incomplete reply, a missing position, and the chain from a row to the branch page, its doctors,
 * a route, and the zoomable gallery image. The private helpers turn a list position into a click,
 * fetch the detail page's single row, read the image's zoom and synthesize a two-finger pinch.
 */
package com.nornefen.international_clinic;

import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;
import android.view.MotionEvent.PointerProperties;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nornefen.ic.helper.TouchImageView;

import org.junit.Test;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BranchesTest extends AppTest {

	@Test
	public void branchesShowTheirDistanceFromThePosition() {
		// one degree of latitude south of the Kuwait City branch (29.3759, 47.9774)
		position(28.3759, 47.9774);
		LocationActivity branches = start(LocationActivity.class);

		// on the app's sphere of 6378.1 km: one degree is 111.32 km, Salmiya (29.3339, 48.0761) 107.08 km
		String shown = texts(branches.getWindow().getDecorView()).toString();
		assertTrue(shown, shown.contains("Kuwait City Branch, 111.32 KM"));
		assertTrue(shown, shown.contains("Salmiya Branch, 107.08 KM"));
		// A position was supplied, so the GPS warning must not appear.
		assertFalse(ShadowToast.showedToast("Location is off. Please turn on GPS"));
	}

	@Test
	public void aPullToRefreshAfterAnOfflineStartMeasuresFromThePosition() {
		position(28.3759, 47.9774);
		ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
		// The active network info is kept before it is cleared, so the same object can be put back
		// once the screen has started offline.
		NetworkInfo online = cm.getActiveNetworkInfo();
		ShadowConnectivityManager network = shadowOf(cm);
		network.setActiveNetworkInfo(null);
		LocationActivity branches = start(LocationActivity.class);

		// Restoring the network and then pulling the list forces a fresh load, and the distance
		// shows that it still measured from the position given before the start.
		network.setActiveNetworkInfo(online);
		pull(branches.findViewById(R.id.lsComposer));
		String shown = texts(branches.getWindow().getDecorView()).toString();
		assertTrue(shown, shown.contains("Kuwait City Branch, 111.32 KM"));
	}

	@Test
	public void aReplyLackingAFieldSaysSomethingWentWrongAndListsNoBrokenRow() throws Exception {
		position(28.3759, 47.9774);
		// The reply's one row has only an id and a name, and the screen has to reject it rather
		// than draw a partial row.
		answer("{\"data\":[{\"id\":\"1\",\"name\":\"Kuwait City Branch\"}]}");
		// the menu's offers as the main screen caches them, so that only the list can complain
		context().getSharedPreferences("domain", Context.MODE_PRIVATE).edit().putString("banner", "{\"data\":[]}").commit();
		LocationActivity branches = start(LocationActivity.class);
		assertEquals("Something went wrong", toast());
		ListView list = ((PullToRefreshListView) branches.findViewById(R.id.lsComposer)).getRefreshableView();
		// Subtracting header and footer views leaves only the branch rows, and there must be none.
		assertEquals(0, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
	}

	@Test
	public void withoutAPositionTheGpsMessageShows() {
		ShadowLocationManager location = locationManager();
		// With both providers off, the screen gets no position at all.
		location.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		location.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);

		LocationActivity branches = start(LocationActivity.class);
		assertTrue(ShadowToast.showedToast("Location is off. Please turn on GPS"));

		// the branch's directions then ask for the position instead of opening a route
		LocationDetailActivity detail = start(tap(branches, 1));
		detail(detail).findViewById(R.id.linLocationView).performClick();
		assertEquals("Your location is not available", toast());
		// A null result means the click started no activity.
		assertNull(next(detail));
	}

	@Test
	public void aBranchOpensItsDetailDoctorsDirectionsAndImage() throws Exception {
		position(28.3759, 47.9774);
		LocationActivity branches = start(LocationActivity.class);

		// Row 2 is the second branch, whose id "2" must travel in the intent.
		Intent open = tap(branches, 2);
		assertEquals(LocationDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("2", open.getStringExtra("id"));
		LocationDetailActivity detail = start(open);
		assertEquals("Salmiya Branch", text(detail, R.id.txtDocDetailHead));
		View page = detail(detail);
		assertEquals("Salmiya Branch", text(page, R.id.txtPromoDetailTitle));

		page.findViewById(R.id.linPromoView).performClick();
		Intent doctors = next(detail);
		assertEquals(OurDoctors.class.getName(), doctors.getComponent().getClassName());
		assertEquals("2", doctors.getStringExtra("id"));
		String listed = texts(start(doctors).getWindow().getDecorView()).toString();
		assertTrue(listed, listed.contains("Dr. Lina Nasser") && listed.contains("Dr. Yousef Mansour"));
		// Only the chosen branch's doctors may be listed, and no branch names either.
		assertFalse(listed, listed.contains("Dr. Sara Haddad") || listed.contains("Kuwait City Branch"));

		page.findViewById(R.id.linLocationView).performClick();
		Intent route = next(detail);
		assertEquals(Intent.ACTION_VIEW, route.getAction());
		// The start of the route is the test position and its end is the Salmiya branch's
		// coordinates.
		assertEquals("http://maps.google.com/maps?saddr=28.3759,47.9774&daddr=29.3339,48.0761",
				route.getDataString());

		page.findViewById(R.id.imgPromo).performClick();
		Intent gallery = next(detail);
		assertEquals(ImageGallery.class.getName(), gallery.getComponent().getClassName());
		assertEquals("http://healthcare-app.example/images/branch2.png", gallery.getStringExtra("image"));

		// the gallery loads that image from the service, and a pinch zooms it
		TouchImageView picture = (TouchImageView) start(gallery).findViewById(R.id.snoop);
		// Polls at most 200 times, 50 ms apart (about 10 s), and runs pending main-thread work
		// each round so the loaded drawable can be set.
		for (int wait = 0; picture.getDrawable() == null && wait < 200; wait++) {
			Thread.sleep(50);
			idle();
		}
		// The image received is expected to be 8 pixels wide.
		assertEquals(8, picture.getDrawable().getIntrinsicWidth());
		// The fitted scale is taken before the pinch, so any zoom shows as a larger value.
		float fitted = scale(picture);
		pinch(picture, 40, 160);
		assertTrue(scale(picture) > fitted);
	}

	/** Taps the list's row at that position (row 0 is the pull-to-refresh header). */
	private static Intent tap(LocationActivity branches, int position) {
		ListView list = ((PullToRefreshListView) branches.findViewById(R.id.lsComposer)).getRefreshableView();
		// getChildAt counts only laid-out children, so the first visible position is subtracted:
		// with nothing scrolled, position 2 is child 2. The position is also passed as the row id.
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
		return next(branches);
	}

	/** The branch's page: the detail list's one row. */
	private static View detail(LocationDetailActivity detail) {
		return ((ListView) detail.findViewById(R.id.listView1)).getChildAt(0);
	}

	private static float scale(ImageView picture) {
		float[] values = new float[9];
		picture.getImageMatrix().getValues(values);
		// MSCALE_X is the horizontal scale entry of the 3x3 matrix, and it grows when the image is
		// zoomed.
		return values[Matrix.MSCALE_X];
	}

	/** Two fingers either side of the view's centre, moving from gap to wider pixels off it. */
	private static void pinch(View view, int gap, int wider) {
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
		PointerProperties[] fingers = { new PointerProperties(), new PointerProperties() };
		// The two pointers need distinct ids, 0 and 1.
		fingers[1].id = 1;
		long t = SystemClock.uptimeMillis();
		// Finger 0 goes down alone first, gap pixels left of the centre.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x - gap, y, 0));
		for (int step = 0; step <= 10; step++) {
			// half grows linearly from gap to wider over 10 steps: with 40 and 160 each step adds
			// 12 px, so step 5 puts the fingers 100 px either side.
			float half = gap + (wider - gap) * step / 10f;
			PointerCoords[] at = { new PointerCoords(), new PointerCoords() };
			at[0].x = x - half;
			at[1].x = x + half;
			at[0].y = at[1].y = y;
			// Step 0 adds finger 1 with POINTER_DOWN, with its index shifted into the action bits.
			// Later steps are MOVE events for both fingers, 20 ms apart.
			int action = step == 0 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT)
					: MotionEvent.ACTION_MOVE;
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * step, action, 2, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0));
		}
	}
}
