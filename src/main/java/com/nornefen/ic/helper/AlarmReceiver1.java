/*
 * Turns a broadcast into a status-bar notification. onReceive copies the remind_text extra into a
 * field and starts a new thread. That thread builds a notification whose tap opens Schedular with
 * the extra activity=push, then posts it under a fixed id.
 */
package com.nornefen.ic.helper;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.nornefen.international_clinic.R;
import com.nornefen.international_clinic.Schedular;

import java.util.Date;

public class AlarmReceiver1 extends BroadcastReceiver {

	String remind_text;
	Activity activity;
	Uri sound;
	int songId;

	@Override
	public void onReceive(final Context context, Intent intent) {
		Log.d(AlarmReceiver1.class.getSimpleName(), "Got Broadcast message "
				+ (new Date()));
		// Kept in a field because the background thread reads it. It is written before
		// thread.start(), so the thread sees this value.
		remind_text = intent.getStringExtra("remind_text");

		Runnable runnable = new Runnable() {

			@Override
			public void run() {
				sendNotification(context);
			}
		};

		Thread thread = new Thread(runnable);
		thread.start();

	}

	private void sendNotification(Context context) {

		NotificationManager mNotificationManager;

		Notification mNotification = new Notification(R.drawable.ic_launcher,
				"Notification", System.currentTimeMillis());
		System.out.println("context: " + context.getPackageName());
		Intent intent = new Intent(context, Schedular.class);
		intent.putExtra("activity", "push");
		// Required because the activity is started from a receiver's context rather than from an
		// activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
				intent, 0);
		mNotification.setLatestEventInfo(context, "Maple Health", remind_text,
				pendingIntent);
		// Cancel the notification after its selected
		mNotification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS;
		mNotification.flags = Notification.FLAG_AUTO_CANCEL;

		mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The id is always 1, so a new reminder replaces any notification still showing instead of
		// stacking beside it.
		mNotificationManager.notify(1, mNotification);
	}

}
