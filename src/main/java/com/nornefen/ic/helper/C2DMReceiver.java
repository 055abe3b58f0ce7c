package com.nornefen.ic.helper;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nornefen.international_clinic.R;
import com.nornefen.international_clinic.SplashActivity;

/**
 * Receives a C2DM push message and posts a notification showing its "message" extra. Tapping it
 * opens SplashActivity with extras activity="push" and id=the message's "id" extra, so the
 * promotion opens once the language is picked.
 */
public class C2DMReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction())) {
			sendNotification(context, intent.getStringExtra("message"),
					intent.getStringExtra("id"));
		}
	}

	private void sendNotification(Context context, String message, String id) {

		NotificationManager mNotificationManager;

		Notification mNotification = new Notification(R.drawable.ic_launcher,
				message, System.currentTimeMillis());
		Intent intent = new Intent(context, SplashActivity.class);
		intent.putExtra("activity", "push");
		intent.putExtra("id", id);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		// FLAG_UPDATE_CURRENT so that the extras of the latest message are the ones delivered
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		mNotification.setLatestEventInfo(context,
				context.getString(R.string.app_name), message, pendingIntent);
		mNotification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS;
		mNotification.flags = Notification.FLAG_AUTO_CANCEL;

		mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Id 2, so a push does not replace the reminder notification (id 1)
		mNotificationManager.notify(2, mNotification);
	}

}
