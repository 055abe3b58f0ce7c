/*
 * Stand-in for Google Maps v2's GoogleMap (com.google.android.gms.maps, not served by Maven
 * Central). There is no map renderer here: the map keeps what it is given (markers, polylines,
 * map type, camera, my-location layer, info window adapter and listener) so that a screen's
 * result can be read back, and tints its view by map type. Written from the app's calls.
 */
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_SATELLITE = 2;
	public static final int MAP_TYPE_HYBRID = 4;

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	private final List<Marker> mMarkers = new ArrayList<Marker>();
	private final List<PolylineOptions> mPolylines = new ArrayList<PolylineOptions>();
	private final UiSettings mUiSettings = new UiSettings();
	private int mMapType = MAP_TYPE_NORMAL;
	private boolean mMyLocationEnabled;
	private CameraPosition mCameraPosition;
	private InfoWindowAdapter mInfoWindowAdapter;
	private OnInfoWindowClickListener mOnInfoWindowClickListener;
	private View mView;

	GoogleMap() {
	}

	/** The view the map is shown in; its colour tells the map type. */
	void setView(View view) {
		mView = view;
		setMapType(mMapType);
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options);
		mMarkers.add(marker);
		return marker;
	}

	public void addPolyline(PolylineOptions options) {
		mPolylines.add(options);
	}

	public void animateCamera(CameraUpdate update) {
		mCameraPosition = update.position;
	}

	public void setMapType(int type) {
		mMapType = type;
		if (mView != null) {
			mView.setBackgroundColor(type == MAP_TYPE_SATELLITE ? 0xFF2E4A2E
					: type == MAP_TYPE_HYBRID ? 0xFF6B7B4A : 0xFFEDE8DC);
		}
	}

	public void setMyLocationEnabled(boolean enabled) {
		mMyLocationEnabled = enabled;
	}

	public UiSettings getUiSettings() {
		return mUiSettings;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		mInfoWindowAdapter = adapter;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		mOnInfoWindowClickListener = listener;
	}

	// Read-back for tests, and the tap on a marker's info window.

	public List<Marker> getMarkers() {
		return mMarkers;
	}

	public List<PolylineOptions> getPolylines() {
		return mPolylines;
	}

	public int getMapType() {
		return mMapType;
	}

	public CameraPosition getCameraPosition() {
		return mCameraPosition;
	}

	public boolean isMyLocationEnabled() {
		return mMyLocationEnabled;
	}

	public InfoWindowAdapter getInfoWindowAdapter() {
		return mInfoWindowAdapter;
	}

	/** What a tap on the marker's info window does: tells the listener, if one is set. */
	public void performInfoWindowClick(Marker marker) {
		if (mOnInfoWindowClickListener != null) {
			mOnInfoWindowClickListener.onInfoWindowClick(marker);
		}
	}
}
