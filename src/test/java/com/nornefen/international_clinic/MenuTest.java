/*
 * Checks the slide-out menu through SignUpActivity as host. The menu button reveals it, Home
 * finishes the screen without starting another, and each item starts its screen. The offers strip
 * lists the promotions the main screen cached and opens one of them, so that test must start
 * IC_MainActivity first to fill the cache.
 */
package com.nornefen.international_clinic;

import android.content.Intent;
import android.view.View;

import com.devsmart.android.ui.HorizontalListView;
import com.nornefen.ic.model.PromotionModel;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class MenuTest extends AppTest {

	@Test
	public void menuButtonOpensTheMenuAndItsItemsStartTheirScreens() {
		SignUpActivity screen = start(SignUpActivity.class);
		View home = screen.findViewById(R.id.linMenuHome);
		// isShown also looks at the parents, so the item exists but counts as hidden until the
		// menu opens.
		assertFalse(home.isShown());
		screen.findViewById(R.id.imgSignUpMenu).performClick();
		assertTrue(home.isShown());

		// Home goes back by finishing the screen, not by starting IC_MainActivity, so no intent
		// follows.
		home.performClick();
		assertTrue(screen.isFinishing());
		assertNull(next(screen));

		Object[][] items = {
				{ R.id.linMenuBookAnAppoint, SignUpActivity.class }, { R.id.linMenuKnowDoc, OurDoctors.class },
				{ R.id.linMenuFeedback, Feedback_Tab.class }, { R.id.linMenuService, OurServicesActivity.class },
				{ R.id.linMenuComp, ComplaintActivity.class }, { R.id.linMenuLibrary, LibraryActivity.class } };
		for (Object[] item : items) {
			screen.findViewById((Integer) item[0]).performClick();
			assertEquals(((Class<?>) item[1]).getName(), next(screen).getComponent().getClassName());
		}
	}

	@Test
	public void offersStripListsTheCachedPromotionsAndOpensOne() {
		start(IC_MainActivity.class); // caches the promotions
		SignUpActivity screen = start(SignUpActivity.class);
		screen.findViewById(R.id.imgSignUpMenu).performClick();
		View strip = screen.findViewById(R.id.linMenuOfferlay);
		assertFalse(strip.isShown());
		screen.findViewById(R.id.linMenuOffer).performClick();
		assertTrue(strip.isShown());
		idle();

		HorizontalListView offers = (HorizontalListView) screen.findViewById(R.id.offerview);
		assertEquals("[Company Health Check, Staff Dental Plan, Family Check-up, Summer Skin Care]",
				texts(offers).toString());
		// Position 2 is the third offer, Family Check-up, whose id is "3".
		offers.performItemClick(offers.getChildAt(2), 2, 2);
		Intent detail = next(screen);
		assertEquals(PromotionDetailActivity.class.getName(), detail.getComponent().getClassName());
		PromotionModel model = (PromotionModel) detail.getSerializableExtra("model");
		assertEquals("3", model.getPromoId());
		assertEquals("Family Check-up", model.getPromoName());
	}
}
