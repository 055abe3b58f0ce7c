/*
 * Stand-in for Google Maps v2's UiSettings (com.google.android.gms.maps, not served by Maven
 * Central): which map controls and gestures are on. Written from the app's calls.
 */
package com.google.android.gms.maps;

public final class UiSettings {

	private boolean mMyLocationButtonEnabled = true;
	private boolean mCompassEnabled = true;
	private boolean mRotateGesturesEnabled = true;
	private boolean mScrollGesturesEnabled = true;
	private boolean mTiltGesturesEnabled = true;

	UiSettings() {
	}

	/**
	 * These setters only record the flag, since nothing is drawn, unlike the real map, whose
	 * controls and gestures follow these settings.
	 */
	public void setMyLocationButtonEnabled(boolean enabled) {
		mMyLocationButtonEnabled = enabled;
	}

	public void setCompassEnabled(boolean enabled) {
		mCompassEnabled = enabled;
	}

	public void setRotateGesturesEnabled(boolean enabled) {
		mRotateGesturesEnabled = enabled;
	}

	public void setScrollGesturesEnabled(boolean enabled) {
		mScrollGesturesEnabled = enabled;
	}

	public void setTiltGesturesEnabled(boolean enabled) {
		mTiltGesturesEnabled = enabled;
	}

	public boolean isMyLocationButtonEnabled() {
		return mMyLocationButtonEnabled;
	}

	public boolean isCompassEnabled() {
		return mCompassEnabled;
	}

	public boolean isRotateGesturesEnabled() {
		return mRotateGesturesEnabled;
	}

	public boolean isScrollGesturesEnabled() {
		return mScrollGesturesEnabled;
	}

	public boolean isTiltGesturesEnabled() {
		return mTiltGesturesEnabled;
	}
}
