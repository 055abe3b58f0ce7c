/*
 * Stand-in for Google Maps v2's SupportMapFragment (com.google.android.gms.maps, not served by
 * Maven Central): a support Fragment, inflated from a layout's <fragment> tag, whose view stands
 * where the map would be drawn and whose getMap() gives its GoogleMap. Written from the app's calls.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {

	private final GoogleMap mMap = new GoogleMap();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = new View(getActivity());
		mMap.setView(view);
		return view;
	}

	public final GoogleMap getMap() {
		return mMap;
	}
}
