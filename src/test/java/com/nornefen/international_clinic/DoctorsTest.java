/*
 * Checks the doctors screen: branch headers over grouped rows, the detail it opens, the search
 * filter, and rows reused across doctors. The helpers read the pull-to-refresh list inside the
 * screen. row builds a row as the adapter would, with the header at index 0, while shown unwraps
 * the header adapter to list doctor names from index 0.
 */
package com.nornefen.international_clinic;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nornefen.ic.model.DoctorsModel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class DoctorsTest extends AppTest {

	static ListView list(OurDoctors screen) {
		return ((PullToRefreshListView) screen.findViewById(R.id.lsComposer)).getRefreshableView();
	}

	/** Row i of the list (0 is the pull-to-refresh header), as the list would draw it. */
	static View row(OurDoctors screen, int i) {
		// A null convertView makes the adapter build a fresh row, so each call reflects only that
		// position's data.
		return list(screen).getAdapter().getView(i, null, list(screen));
	}

	static List<String> shown(OurDoctors screen) {
		// The HeaderViewListAdapter is unwrapped so indices count doctors only, without the
		// pull-to-refresh header.
		ListAdapter doctors = ((HeaderViewListAdapter) list(screen).getAdapter()).getWrappedAdapter();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < doctors.getCount(); i++) {
			names.add(((DoctorsModel) doctors.getItem(i)).getDocName());
		}
		return names;
	}

	@Test
	public void doctorsAreGroupedUnderTheirBranchAndOpenTheirDetail() {
		OurDoctors screen = start(OurDoctors.class);

		View first = row(screen, 1);
		// The first doctor of a branch shows the branch header, and a following doctor of the same
		// branch hides it.
		assertEquals(View.VISIBLE, first.findViewById(R.id.relHeader).getVisibility());
		assertEquals("Kuwait City Branch", text(first, R.id.header));
		assertEquals("Dr. Sara Haddad", text(first, R.id.txtDoctorItemName));
		assertEquals("Dentistry", text(first, R.id.txtDocItemService));
		assertEquals("Kuwait City Branch", text(first, R.id.txtDocItemBranch));
		assertEquals(View.GONE, row(screen, 2).findViewById(R.id.relHeader).getVisibility());
		assertEquals("Salmiya Branch", text(row(screen, 3), R.id.header));

		// Row 3 is the first Salmiya doctor, so its header names that branch, and clicking it
		// passes the name on.
		list(screen).performItemClick(row(screen, 3), 3, 3);
		Intent detail = next(screen);
		assertEquals(OurDoctorDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("Dr. Lina Nasser", detail.getStringExtra("name"));
		OurDoctorDetailActivity shown = start(detail);
		ListView details = (ListView) shown.findViewById(R.id.listView1);
		View card = details.getAdapter().getView(0, null, details);
		assertEquals("Dr. Lina Nasser", text(card, R.id.txtDocDetailName));
		assertEquals("Salmiya Branch", text(card, R.id.txtDocDetailBranch));
	}

	@Test
	public void searchFindsDoctorsByNameServiceOrBranch() throws Exception {
		OurDoctors screen = start(OurDoctors.class);
		// The search ignores case and matches name, service or branch, and an empty query brings
		// back all four doctors.
		assertEquals(List.of("Dr. Omar Khalil"), search(screen, "OMAR"));
		assertEquals(List.of("Dr. Lina Nasser"), search(screen, "derma"));
		assertEquals(List.of("Dr. Lina Nasser", "Dr. Yousef Mansour"), search(screen, "salmiya"));
		assertEquals(4, search(screen, "").size());
	}

	@Test
	public void aRecycledRowShowsTheFieldsThatItsLastDoctorLacked() throws Exception {
		String doctor = "{\"id\":\"%s\",\"name\":\"%s\",\"services\":%s,\"branch\":\"Salmiya Branch\","
				+ "\"content\":\"\",\"email\":\"\",\"mobile\":\"\",\"ext\":\"\",\"orders\":\"1\",\"image\":\"\"}";
		answer("{\"data\":[" + String.format(doctor, 1, "Dr. Amal", "null") + ","
				+ String.format(doctor, 2, "Dr. Badr", "\"Dentistry\"") + "]}");
		OurDoctors screen = start(OurDoctors.class);
		// The first doctor's services are null, so its service field must be hidden.
		View recycled = row(screen, 1);
		assertEquals(View.GONE, recycled.findViewById(R.id.txtDocItemService).getVisibility());
		// Passing that row as convertView for the next doctor makes sure a reused row shows the
		// service field again when the new doctor has one.
		View next = list(screen).getAdapter().getView(2, recycled, list(screen));
		assertEquals(View.VISIBLE, next.findViewById(R.id.txtDocItemService).getVisibility());
		assertEquals("Dentistry", text(next, R.id.txtDocItemService));
	}

	/** Types the text in the search box and waits for the filter's answer. */
	static List<String> search(OurDoctors screen, String text) throws InterruptedException {
		screen.edtSearch.setText(text);
		// Filtering finishes asynchronously, so this polls at most 100 rounds of idle plus 20 ms.
		// It stops once the count leaves the full 4, or at once for an empty query, which keeps
		// all 4.
		for (int i = 0; i < 100; i++) {
			idle();
			if (text.isEmpty() || screen.adapter.getCount() != 4) {
				break;
			}
			Thread.sleep(20);
		}
		return shown(screen);
	}
}
