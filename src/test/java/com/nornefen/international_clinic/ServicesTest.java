/*
 * Drives the services and insurers list screens under Robolectric, checking what the list shows,
 * what a search leaves, and where a tap leads. Each test reads the rows of the pull-to-refresh
 * list and types a query, polling until the filtered count appears. It then taps a row, starts the
 * intent that the tap fired, and checks the HTML that the detail screen loads into its WebView.
 * Every helper finds the list through the lsComposer id and counts only the rows between the
 * header and footer views, so the header is position 0 for tap. The last two tests cover a domain
 * preference whose answer yields no insurers, and the Arabic service list.
 */
package com.nornefen.international_clinic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Services and insurers: the list, its search, a tap opening the detail. */
public class ServicesTest extends AppTest {

	private static ListView list(Activity screen) {
		return ((PullToRefreshListView) screen.findViewById(R.id.lsComposer)).getRefreshableView();
	}

	/** The names shown in the list's rows, between its header row and its footer row. */
	private static List<String> rows(ListView list) {
		List<String> names = new ArrayList<String>();
		// Counting runs from after the header views to before the footer views; for example, with
		// 1 header, 3 items and 1 footer the adapter count is 5, so i runs from 1 to 3. Every text
		// a row holds is kept.
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			names.addAll(texts(list.getAdapter().getView(i, null, list)));
		}
		return names;
	}

	/** Types into the search box; the filter runs on its own thread and then posts to this one. */
	private static List<String> search(Activity screen, String text, int expectedRows) throws InterruptedException {
		ListView list = list(screen);
		((EditText) screen.findViewById(R.id.edtOurDoctorSearch)).setText(text);
		int others = list.getHeaderViewsCount() + list.getFooterViewsCount();
		// Polls at most 200 times with 10 ms sleeps, about 2 s, until the item count without
		// headers and footers equals expectedRows. On timeout it returns whatever rows exist, so
		// the caller's assertEquals shows the mismatch.
		for (int i = 0; i < 200 && list.getAdapter().getCount() - others != expectedRows; i++) {
			Thread.sleep(10);
			idle();
		}
		return rows(list);
	}

	/** Taps the row at the given position (the header row is 0) and returns the screen it started. */
	private static Intent tap(Activity screen, int position) {
		ListView list = list(screen);
		// Passes the position as both the position and the id, which reaches the list's
		// OnItemClickListener the way a tap on that row would.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		return next(screen);
	}

	private static String shownHtml(Activity screen) {
		// Reads back the content of the last loadDataWithBaseURL call through the WebView's
		// Robolectric shadow.
		return shadowOf((WebView) screen.findViewById(R.id.webServiceDetail)).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void servicesListSearchAndDetail() throws Exception {
		OurServicesActivity services = start(OurServicesActivity.class);
		assertEquals("Our services", text(services, R.id.txtOurDoctorsHead));
		assertEquals(Arrays.asList("Dentistry", "Pediatrics", "Dermatology"), rows(list(services)));

		assertEquals(Arrays.asList("Dermatology"), search(services, "DERMA", 1));
		// Position 1 is the first row after the header, here the only match, Dermatology.
		Intent detail = tap(services, 1);
		assertEquals(OurServiceDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertTrue(shownHtml(start(detail)).contains("<p>Care for skin, hair and nails.</p>"));

		// An empty query brings back all three services.
		assertEquals(3, search(services, "", 3).size());
	}

	@Test
	public void insurersListSearchAndDetail() throws Exception {
		InsuranceActivity1 insurers = start(InsuranceActivity1.class);
		assertEquals("Insurance", text(insurers, R.id.txtOurDoctorsHead));
		assertEquals(Arrays.asList("Gulf Shield Insurance", "Desert Rose Takaful", "Crescent Health Cover"),
				rows(list(insurers)));

		assertEquals(Arrays.asList("Desert Rose Takaful"), search(insurers, "takaful", 1));
		Intent detail = tap(insurers, 1);
		assertEquals(InsuranceDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals("Desert Rose Takaful", detail.getStringExtra("name"));
		assertTrue(shownHtml(start(detail)).contains("<p>Family cover for all branches.</p>"));

		insurers.adapter.getFilter().filter(null); // a null query clears the search
		// Polls the activity's adapter itself, whose count holds no header or footer rows, so 3
		// means every insurer is back.
		for (int i = 0; i < 200 && insurers.adapter.getCount() != 3; i++) {
			Thread.sleep(10);
			idle();
		}
		assertEquals(3, rows(list(insurers)).size());
	}

	@Test
	public void insurersWithoutAnAnswerListNothing() {
		// the stand-in answers paths outside /ws/ with a plain-text 404
		context().getSharedPreferences("domain", Context.MODE_PRIVATE).edit().putString("domain", "healthcare-app.example/gone").commit();
		// The domain preference is written before the activity starts, so the list is built from
		// that answer and the adapter ends up with no items.
		assertEquals(0, start(InsuranceActivity1.class).adapter.getCount());
	}

	@Test
	public void arabicListsTheArabicServices() {
		// The language is set before the activity starts, so both the heading and the rows come
		// out in Arabic.
		lang("ar");
		OurServicesActivity services = start(OurServicesActivity.class);
		assertEquals("خدماتنا", text(services, R.id.txtOurDoctorsHead));
		assertEquals(Arrays.asList("طب الأسنان", "طب الأطفال", "الأمراض الجلدية"), rows(list(services)));
	}
}
