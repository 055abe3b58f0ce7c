/*
 * Stand-in for Google Maps v2's CameraUpdate (com.google.android.gms.maps, not served by Maven
 * Central): the camera position a GoogleMap moves to. Written from the app's calls.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {

	final CameraPosition position;

	CameraUpdate(CameraPosition position) {
		this.position = position;
	}
}
