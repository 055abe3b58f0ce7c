/*
 * Tests the promotion screens: PromotionActivity's two pages and the detail they open,
 * PromotionTab with its two tab activities, IndividualPromo_Activity on a crafted answer,
 * CorporatePromo_Activity on a failing request, and the start of SlideActivity and Promotions.
 * TabHostShadow is applied to the whole class so the tab host can be driven under Robolectric.
 * names reads laid-out rows and keeps only those holding a txtPromoName view, so rows of other
 * kinds are skipped.
 */
package com.nornefen.international_clinic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;

import com.nornefen.ic.model.PromotionModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(shadows = TabHostShadow.class)
public class PromotionsTest extends AppTest {

	@Test
	public void corporateAndIndividualPagesListTheirOwnAndARowOpensTheDetail() {
		PromotionActivity promotions = start(new Intent(context(), PromotionActivity.class).putExtra("activity", "activity"));
		// Child 0 of the pager is the corporate page and child 1 the individual one.
		View corporate = promotions.pager.getChildAt(0), individual = promotions.pager.getChildAt(1);
		assertEquals(Arrays.asList("Company Health Check", "Staff Dental Plan"), names(corporate));
		assertEquals(Arrays.asList("Family Check-up", "Summer Skin Care"), names(individual));

		ListView list = (ListView) corporate.findViewById(R.id.lstList);
		// In this list child 1 is already the second promotion, so there is no leading row.
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent detail = next(promotions);
		assertEquals(PromotionDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("Staff Dental Plan", ((PromotionModel) detail.getSerializableExtra("model")).getPromoName());

		PromotionDetailActivity page = start(detail);
		View row = ((ListView) page.findViewById(R.id.listView1)).getChildAt(0);
		// The heading is the fixed "Offer details", and the date line joins start and end dates as
		// "dd MMM, yyyy".
		assertEquals("Offer details", text(page, R.id.txtDocDetailHead));
		assertEquals("Staff Dental Plan", text(row, R.id.txtPromoDetailTitle));
		assertEquals("Valid from 01 Feb, 2014 - 30 Jun, 2014", text(row, R.id.txtPromoDetaildate));
	}

	@Test
	public void promotionTabShowsBothTabsEachListingItsKind() {
		PromotionTab tabs = start(PromotionTab.class);
		TabHost host = tabs.getTabHost();
		assertEquals(Arrays.asList("Corporate", "Individual"), texts(host.getTabWidget()));

		String[][] expected = { { "Company Health Check", "Staff Dental Plan" }, { "Family Check-up", "Summer Skin Care" } };
		for (int tab = 0; tab < 2; tab++) {
			// The tab is found by its label, and the intent it would start is started here as its
			// own activity.
			Intent intent = shadowOf(shadowOf(host).getSpecByTag(tab == 0 ? "Corporate" : "Individual")).getContentAsIntent();
			IndividualPromo_Activity screen = start(intent);
			ListView list = screen.list;
			assertEquals(Arrays.asList(expected[tab]), names(list));
			// In these lists child 0 holds no promotion, so child 2 is the second name,
			// expected[tab][1].
			list.performItemClick(list.getChildAt(2), 2, 2);
			Intent detail = next(screen);
			assertEquals(PromotionDetailActivity.class.getName(), detail.getComponent().getClassName());
			assertEquals(expected[tab][1], ((PromotionModel) detail.getSerializableExtra("model")).getPromoName());
		}
	}

	@Test
	public void aListFromSeveralDataEntriesOpensTheTappedPromotionAndShowsNoDateWhereNoneIsGiven() throws Exception {
		// The two promotions come in separate "data" entries, so the list must gather from every
		// entry; the second has an empty start date.
		answer("{\"data\":[{\"individual\":[" + promotion("Early", "2014-03-01") + "]},{\"individual\":["
				+ promotion("Late", "") + "]}]}");
		IndividualPromo_Activity screen = start(IndividualPromo_Activity.class);
		ListView list = screen.list;
		assertEquals(Arrays.asList("Early", "Late"), names(list));
		// A start date of 2014-03-01 shows as "01 Mar, 2014", and the empty one gives an empty
		// text rather than an error.
		assertEquals("01 Mar, 2014", text(list.getChildAt(1), R.id.txtPromo_Date));
		assertEquals("", text(list.getChildAt(2), R.id.txtPromo_Date));
		// Child 1 is the first promotion, so the tap must open "Early".
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals("Early", ((PromotionModel) next(screen).getSerializableExtra("model")).getPromoName());
	}

	@Test
	public void aFailingRequestLeavesTheTabsListEmpty() {
		// Pointing the "domain" preference at another address makes the request fail, and the list
		// must then hold no promotion rows.
		context().getSharedPreferences("domain", Context.MODE_PRIVATE).edit().putString("domain", "healthcare-app.example/gone").commit();
		assertTrue(names(start(CorporatePromo_Activity.class).list).isEmpty());
	}

	/**
	 * Builds one promotion with its name also used as its id and a fixed end date of 2014-06-30;
	 * only the start date varies.
	 */
	private static String promotion(String name, String start) {
		return "{\"id\":\"" + name + "\",\"type\":\"individual\",\"name\":\"" + name + "\",\"services\":\"\",\"start_date\":\""
				+ start + "\",\"end_date\":\"2014-06-30\",\"content\":\"\",\"orders\":\"1\",\"image\":\"\"}";
	}

	@Test
	public void slideAndPromotionsScreensStart() {
		SlideActivity slide = start(SlideActivity.class);
		// SlideActivity must show the app name somewhere in its window, and its menuButton reveals
		// the same menu as elsewhere.
		assertTrue(texts(slide.getWindow().getDecorView()).contains("International Clinic"));
		View menu = slide.findViewById(R.id.linMenuHome);
		assertFalse(menu.isShown());
		slide.findViewById(R.id.menuButton).performClick();
		assertTrue(menu.isShown());

		Activity promotions = start(Promotions.class);
		assertFalse(promotions.isFinishing());
	}

	/** The names on the promotion rows that the list (or the page holding it) shows. */
	private static List<String> names(View page) {
		// Accepts either the ListView itself or a page holding one under lstList.
		ListView list = page instanceof ListView ? (ListView) page : (ListView) page.findViewById(R.id.lstList);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			if (list.getChildAt(i).findViewById(R.id.txtPromoName) != null) {
				names.add(text(list.getChildAt(i), R.id.txtPromoName));
			}
		}
		return names;
	}
}
