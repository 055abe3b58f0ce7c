/*
 * Covers the Promo screen. With "activity" set to "activity" it shows a two-page ViewPager of
 * corporate and individual promotions that refreshes on a pull. With "push" and an "id" it goes
 * straight to that promotion's detail. page builds a page through the pager's adapter and reads
 * names from the list's adapter rather than laid-out rows, so it sees every item, including rows
 * never drawn.
 */
package com.nornefen.international_clinic;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nornefen.ic.model.PromotionModel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class PromoTest extends AppTest {

	/** The promotion names on the pager's page, as its list holds them. */
	static List<String> page(Promo screen, int page) {
		ViewPager pager = (ViewPager) screen.findViewById(R.id.pager);
		View shown = (View) pager.getAdapter().instantiateItem(pager, page);
		ListView list = (ListView) shown.findViewById(R.id.lstList);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(((PromotionModel) list.getAdapter().getItem(i)).getPromoName());
		}
		return names;
	}

	@Test
	public void corporateAndIndividualPagesHoldTheirOwnPromotions() {
		Promo screen = start(new Intent(context(), Promo.class).putExtra("activity", "activity"));

		// Two pages, corporate first and individual second, each listing only promotions of its
		// own kind.
		assertEquals(2, ((ViewPager) screen.findViewById(R.id.pager)).getAdapter().getCount());
		assertEquals(List.of("Company Health Check", "Staff Dental Plan"), page(screen, 0));
		assertEquals(List.of("Family Check-up", "Summer Skin Care"), page(screen, 1));

		// a pull to refresh reloads the pages and then stops spinning
		PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(R.id.lsComposer);
		pull(list);
		// After the pull the spinner must stop, and page 0 must still hold the same two
		// promotions.
		assertFalse(list.isRefreshing());
		assertEquals(List.of("Company Health Check", "Staff Dental Plan"), page(screen, 0));
	}

	@Test
	public void aPushOpensThePromotionsDetail() {
		Promo screen = start(new Intent(context(), Promo.class).putExtra("activity", "push").putExtra("id", "3"));

		// The pushed id "3" must resolve to Family Check-up, the same promotion PushTest opens.
		Intent detail = next(screen);
		assertEquals(PromotionDetailActivity.class.getName(), detail.getComponent().getClassName());
		PromotionModel pushed = (PromotionModel) detail.getSerializableExtra("model");
		assertEquals("3", pushed.getPromoId());
		assertEquals("Family Check-up", pushed.getPromoName());
	}
}
