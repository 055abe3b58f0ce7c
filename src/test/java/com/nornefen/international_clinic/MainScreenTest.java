/*
 * Covers the home screen: the banner SwipeView and its page dots built from the service's banner
 * list, the banner turning by itself, the tile grid and where each tile leads, the double back
 * press to leave, the Arabic font and promotions, and the screen with no network. Several tests
 * rely on the activity caching promotions in the SharedPreferences file "domain" under "banner",
 * which the menu's offers strip reads later, so the main screen must start before the screen whose
 * menu is opened. The timing tests mix real sleeps with idle() because the banner's turns follow
 * the real clock.
 */
package com.nornefen.international_clinic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import uk.co.jasonfry.android.tools.ui.PageControl;
import uk.co.jasonfry.android.tools.ui.SwipeView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends AppTest {

	@Test
	public void bannerPagesComeFromTheServiceAndPromotionsAreCachedForTheMenu() {
		IC_MainActivity home = start(IC_MainActivity.class);

		SwipeView banner = (SwipeView) home.findViewById(R.id.swipe_viewBanner);
		// Three banner URLs give three pages and three dots; arryImg is read directly to check the
		// URLs and their order.
		assertEquals(3, banner.getPageCount());
		assertEquals(3, ((PageControl) home.findViewById(R.id.page_controlBanner)).getChildCount());
		assertEquals(Arrays.asList("http://healthcare-app.example/images/banner1.png",
				"http://healthcare-app.example/images/banner2.png",
				"http://healthcare-app.example/images/banner3.png"), home.arryImg);
		// the first two pages hold their image at once
		assertEquals(1, ((ViewGroup) banner.getChildContainer().getChildAt(1)).getChildCount());

		// The check only looks for two promotion names inside the cached string, so the format of
		// that string is not pinned down here.
		String cached = context().getSharedPreferences("domain", Context.MODE_PRIVATE).getString("banner", "");
		assertTrue(cached, cached.contains("Company Health Check") && cached.contains("Summer Skin Care"));
	}

	@Test
	public void bannerTurnsByItself() throws InterruptedException {
		IC_MainActivity home = start(IC_MainActivity.class);
		SwipeView banner = (SwipeView) home.findViewById(R.id.swipe_viewBanner);
		// Up to 80 rounds of 100 ms gives eight seconds: room for one six-second turn but not two,
		// so the page is expected to be exactly 1.
		for (int i = 0; i < 80 && banner.getCurrentPage() == 0; i++) {
			Thread.sleep(100); // the banner turns every six seconds of real time
			idle();
		}
		assertEquals(1, banner.getCurrentPage());
	}

	@Test
	public void bannerComesBackToTheFirstPageWithItsImage() throws InterruptedException {
		ActivityController<IC_MainActivity> controller = Robolectric.buildActivity(IC_MainActivity.class);
		// controller.get() creates the activity without running its lifecycle, so time is changed
		// before setup() drives onCreate, onStart and onResume.
		controller.get().time = 0; // the thirty turns come at once
		IC_MainActivity home = controller.setup().get();
		Thread.sleep(1000);
		idle();
		SwipeView banner = (SwipeView) home.findViewById(R.id.swipe_viewBanner);
		// 30 turns over 3 pages is 10 full rounds (30 mod 3 = 0), so the banner ends on page 0,
		// and that page must hold its image again.
		assertEquals(0, banner.getCurrentPage()); // thirty turns of three pages
		assertEquals(1, ((ViewGroup) banner.getChildContainer().getChildAt(0)).getChildCount());
	}

	@Test
	public void tilePagesTurnAndEachTileOpensItsScreen() {
		IC_MainActivity home = start(IC_MainActivity.class);
		SwipeView tiles = (SwipeView) home.findViewById(R.id.swipe_viewMain);
		PageControl dots = (PageControl) home.findViewById(R.id.page_controlMain);
		assertEquals(2, dots.getChildCount());
		// Moving the tile pager must move the dots with it, so the second dot becomes selected.
		tiles.scrollToPage(1);
		assertTrue(dots.getChildAt(1).isSelected());
		assertTrue(texts(tiles.getChildContainer().getChildAt(1)).contains("Promotions"));
		tiles.scrollToPage(0);
		assertTrue(texts(tiles.getChildContainer().getChildAt(0)).contains("About us"));

		// Each pair maps a tile's view id to the activity it starts. The ids do not match their
		// screens by name (imgHomeRights opens AboutUsActivity), so the table follows the code,
		// not the names.
		Object[][] tileScreens = {
				{ R.id.imgHomeRights, AboutUsActivity.class }, { R.id.imgHomeHeart, OurServicesActivity.class },
				{ R.id.imgHomeSchedule, OurDoctors.class }, { R.id.imgHomeService, SignUpActivity.class },
				{ R.id.imgHomePromo, LocationActivity.class }, { R.id.imgHomeAppoint, HeartRateMonitor.class },
				{ R.id.imgHomeTutorial, Schedular.class }, { R.id.imgHomeDoc, Feedback_Tab.class },
				{ R.id.imgHomeSocial, ComplaintActivity.class }, { R.id.imgHomeFeedback, PromotionActivity.class },
				{ R.id.imgHomeComplaint, InsuranceActivity.class }, { R.id.imgHomeLibrary, ShareOptionActivity.class },
				{ R.id.imgHomeInsurance, ContactPageActivity.class }, { R.id.imgHomeSnapshot, SnapshotActivity.class },
				{ R.id.imgHomeLocation, LibraryActivity.class }, { R.id.imgHomeAbout, WebPg1.class },
				{ R.id.imgHomeDeveloper, InfoActivity.class } };
		for (Object[] tile : tileScreens) {
			// Every tile is clicked in turn on the same activity, with next(home) called once per
			// click.
			home.findViewById((Integer) tile[0]).performClick();
			Intent next = next(home);
			assertEquals(((Class<?>) tile[1]).getName(), next.getComponent().getClassName());
			// Only these two screens get the extra "activity" set to "activity", the value other
			// tests contrast with "push".
			if (tile[1] == Schedular.class || tile[1] == PromotionActivity.class) {
				assertEquals("activity", next.getStringExtra("activity"));
			}
			if (tile[1] == WebPg1.class) {
				// The WebPg1 tile passes the site's address as the "link" extra.
				assertEquals("http://healthcare-app.example/", next.getStringExtra("link"));
			}
		}
	}

	@Test
	public void secondBackWithinThreeSecondsLeaves() {
		IC_MainActivity home = start(IC_MainActivity.class);
		String again = home.getString(R.string.Back_pressed);

		// The first press only shows the Back_pressed toast.
		home.onBackPressed();
		assertFalse(home.isFinishing());
		assertEquals(again, toast());

		// After 3.1 s the three-second window has closed, so this press starts a new window
		// instead of leaving.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
		home.onBackPressed();
		assertFalse(home.isFinishing());

		// Two seconds after the second press is inside the window, so this third press finishes
		// the activity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		home.onBackPressed();
		assertTrue(home.isFinishing());
	}

	@Test
	public void arabicAsksForArabicPromotionsAndTheArabicFont() {
		// The language is set before the activity starts, so the screen is built under Arabic.
		lang("ar");
		IC_MainActivity home = start(IC_MainActivity.class);

		Typeface arabicBold = Typeface.createFromAsset(home.getAssets(), "a-jannat-lt-bold.otf");
		// The txtAbout label must carry the bold Arabic font loaded from the assets.
		assertEquals(arabicBold, ((TextView) home.findViewById(R.id.txtAbout)).getTypeface());

		// the menu's offers strip shows what the main screen fetched, in Arabic
		Activity screen = start(SignUpActivity.class);
		// SignUpActivity is opened only for its menu; its offers strip must list the promotions
		// that the Arabic main screen just cached.
		screen.findViewById(R.id.imgSignUpMenu).performClick();
		screen.findViewById(R.id.linMenuOffer).performClick();
		idle();
		assertTrue(texts(screen.findViewById(R.id.offerview)).contains("فحص صحي للشركات"));
	}

	@Test
	public void noNetworkShowsTheMessageAndAsksNothing() {
		ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		IC_MainActivity home = start(IC_MainActivity.class);

		assertEquals(home.getString(R.string.No_Internet), toast());
		assertEquals(0, ((SwipeView) home.findViewById(R.id.swipe_viewBanner)).getPageCount());
		// A null default separates an absent key from an empty one, so this proves nothing was
		// written at all.
		assertNull(context().getSharedPreferences("domain", Context.MODE_PRIVATE).getString("banner", null));
	}
}
