/*
 * Stand-in for Google Play services' ConnectionResult (com.google.android.gms.common, not served
 * by Maven Central): only the status the app compares against. Written from the app's calls.
 */
package com.google.android.gms.common;

public class ConnectionResult {

	public static final int SUCCESS = 0;
}
