/*
 * Stand-in for Google Maps v2's Marker (com.google.android.gms.maps.model, not served by Maven
 * Central): a marker placed on a GoogleMap. Written from the app's calls.
 */
package com.google.android.gms.maps.model;

public final class Marker {

	private final LatLng mPosition;
	private final String mTitle;

	public Marker(MarkerOptions options) {
		mPosition = options.getPosition();
		mTitle = options.getTitle();
	}

	public LatLng getPosition() {
		return mPosition;
	}

	public String getTitle() {
		return mTitle;
	}
}
