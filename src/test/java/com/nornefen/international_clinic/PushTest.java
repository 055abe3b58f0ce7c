/*
 * Follows a promotion push from broadcast to screen. A C2DM RECEIVE broadcast with a message and
 * an id posts notification 2, whose intent opens SplashActivity with "activity" set to "push".
 * Choosing English passes both extras on to PromotionActivity, which opens the detail of promotion
 * 3 at once.
 */
package com.nornefen.international_clinic;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.nornefen.ic.model.PromotionModel;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PushTest extends AppTest {

	@Test
	public void pushNotificationOpensThePromotion() {
		context().sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
				.putExtra("message", "Family Check-up this week").putExtra("id", "3"));
		// The broadcast reaches the app's receiver only when the looper runs, so the notification
		// exists only after idle().
		idle();

		NotificationManager nm = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
		// The push uses notification id 2, while the reminder in SchedulerTest uses id 1.
		Notification notification = shadowOf(nm).getNotification(2);
		assertEquals("Family Check-up this week", notification.tickerText.toString());
		Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(SplashActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("push", opened.getStringExtra("activity"));
		assertEquals("3", opened.getStringExtra("id"));

		SplashActivity splash = start(opened);
		// The English button starts PromotionActivity, carrying the push extras unchanged.
		splash.findViewById(R.id.btnSplashEng).performClick();
		Intent promotions = next(splash);
		assertEquals(PromotionActivity.class.getName(), promotions.getComponent().getClassName());
		assertEquals("push", promotions.getStringExtra("activity"));
		assertEquals("3", promotions.getStringExtra("id"));

		PromotionActivity promotion = start(promotions);
		// PromotionActivity opens the detail at once, so the first intent it starts is the detail
		// with the pushed id.
		Intent detail = next(promotion);
		assertEquals(PromotionDetailActivity.class.getName(), detail.getComponent().getClassName());
		PromotionModel model = (PromotionModel) detail.getSerializableExtra("model");
		assertEquals("3", model.getPromoId());
		PromotionDetailActivity shown = start(detail);
		assertTrue(texts(shown.getWindow().getDecorView()).contains("Family Check-up"));
	}
}
