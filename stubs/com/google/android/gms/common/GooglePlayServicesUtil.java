/*
 * Stand-in for Google Play services' GooglePlayServicesUtil (com.google.android.gms.common, not
 * served by Maven Central): here the services are always present, so the availability check
 * answers ConnectionResult.SUCCESS. Written from the app's calls.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

public class GooglePlayServicesUtil {

	public static int isGooglePlayServicesAvailable(Context context) {
		return ConnectionResult.SUCCESS;
	}

	/** A plain dialog naming the status. */
	public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
		Dialog dialog = new Dialog(activity);
		dialog.setTitle("Google Play services unavailable (" + errorCode + ")");
		return dialog;
	}
}
