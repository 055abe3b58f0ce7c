/*
 * Shows a Google Map with one marker at the device's current position and another at a destination
 * passed in the launching intent as "latitude", "longitude" and "name" extras, then draws a red
 * driving route between them. GMapV2Direction fetches the route in an AsyncTask, and onPostExecute
 * draws it on the UI thread and zooms the camera in. Three buttons act as a tab bar that switches
 * the map type and highlights the chosen button. The map is set up only when GPSTracker reports a
 * location, so mMap can stay null.
 */
package com.nornefen.international_clinic;

import android.content.Intent;
import android.graphics.Color;
import android.location.Criteria;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.nornefen.ic.helper.GMapV2Direction;
import com.nornefen.ic.helper.GPSTracker;

import java.util.ArrayList;

import org.w3c.dom.Document;

public class MapDirecActivity extends FragmentActivity {
	TextView social; 
	GoogleMap mMap;

	GPSTracker gps;
	
	LatLng toPosition;
	Intent intent;
	GMapV2Direction md ;
	
	String latti,longi,title;
	/**
	 * Destination coordinates parsed from the extras; latt and longii below hold the device
	 * position read from GPSTracker.
	 */
	double lattitude,longitude;
	double latt,longii;
	

public void onCreate(Bundle savedInstanceState){
	super.onCreate(savedInstanceState);
	setContentView(R.layout.map_activity);

	intent = getIntent();
	latti=intent.getStringExtra("latitude");
	longi=intent.getStringExtra("longitude");
	title=intent.getStringExtra("name");

	// Double.parseDouble throws if either extra is missing (null) or is not a number, so the
	// caller must pass both as decimal strings such as "51.5".
	lattitude=Double.parseDouble(latti);
	longitude=Double.parseDouble(longi);
    toPosition = new LatLng(lattitude, longitude);

    // Directions are fetched in a background task below, not on the main thread
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD)
    {
        // permitAll lifts StrictMode's thread checks for the thread running onCreate, and only on
        // API levels above Gingerbread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }

	LocationManager lManager = (LocationManager) getSystemService(LOCATION_SERVICE);
	Criteria crit = new Criteria();

	// With an empty Criteria and enabledOnly set to false, any provider can be returned, including
	// a disabled one.
	String towers = lManager.getBestProvider(crit, false);
	lManager.getLastKnownLocation(towers);

	gps = new GPSTracker(MapDirecActivity.this);

	// Without a location, the map, markers and route are all skipped and only a toast is shown,
	// leaving mMap null.
	if(gps.canGetLocation()){

		latt=gps.getLatitude();
		longii=gps.getLongitude();

		md = new GMapV2Direction();
		mMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();

		LatLng fromPosition = new LatLng(latt, longii);

	    // This zoom 2 move is replaced by the zoom 12 animation once the directions have been read.
	    mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(fromPosition, 2));
	    mMap.addMarker(new MarkerOptions().position(fromPosition).title("Current Location"));

	    mMap.addMarker(new MarkerOptions().position(toPosition).title(title));
	    
	    new AsyncTask<Void, Void, Document>() {
	    	// Runs on a worker thread and requests a driving route from the captured current
	    	// position to the destination.
	    	protected Document doInBackground(Void... params) {
	    return md.getDocument(fromPosition, toPosition,
	            "driving");
	    	}

	    	protected void onPostExecute(Document doc) {
	    	// A null document leaves only the two markers and the wide zoom-2 view.
	    	if (doc == null) return;
	    
			md.getDurationValue(doc);
	        md.getDistanceText(doc);
	        md.getStartAddress(doc);
	        md.getCopyRights(doc);
	    
	    ArrayList<LatLng> directionPoint = md.getDirection(doc);
	    // Points are added in the order returned, so the red 3-pixel line runs along the route
	    // from start to end.
	    PolylineOptions rectLine = new PolylineOptions().width(3).color(
	            Color.RED);

	    for (int i = 0; i < directionPoint.size(); i++) {
	        rectLine.add(directionPoint.get(i));
	    }
	    mMap.addPolyline(rectLine);
	    // The my-location layer and the rotate, scroll and tilt gestures are switched off here,
	    // then switched back on with the compass right after the zoom-12 camera animation is
	    // started.
	    mMap.setMyLocationEnabled(false);
	    mMap.getUiSettings().setMyLocationButtonEnabled(false);
	    mMap.getUiSettings().setRotateGesturesEnabled(false);
	    mMap.getUiSettings().setScrollGesturesEnabled(false);
	    mMap.getUiSettings().setTiltGesturesEnabled(false);

	    Toast.makeText(getApplicationContext(),"Rotate map with two fingers",Toast.LENGTH_LONG).show();
	    CameraPosition cameraPosition = new CameraPosition.Builder().target(fromPosition).zoom(12).build();
	    mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
	    mMap.getUiSettings().setCompassEnabled(true);
	    mMap.setMyLocationEnabled(true);
	    mMap.getUiSettings().setMyLocationButtonEnabled(true);
	    mMap.getUiSettings().setRotateGesturesEnabled(true);
	    mMap.getUiSettings().setScrollGesturesEnabled(true);
	    mMap.getUiSettings().setTiltGesturesEnabled(true);
	    	}
	    }.execute();

	}
	else
	{
		Toast.makeText(getApplicationContext(), "Please enable your GPS service", Toast.LENGTH_LONG).show();
	}	
	// CREATING TABBAR
	Button button04 = (Button) findViewById(R.id.button04);
	Button button05 = (Button) findViewById(R.id.button05);
	Button button06 = (Button) findViewById(R.id.button06);
	// TAB 1
	button04.setOnClickListener(new View.OnClickListener() {
		// Selects the normal map type; each tab handler gives its own button the tab2 background
		// and brand colour and resets the other two buttons to tab1 and white.
		public void onClick(View v) {
			// mMap stays null when no location was available, so the map type is set only when a
			// map exists.
			if (mMap != null) {
				mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
			}
			button05.setBackgroundResource(R.drawable.tab1);
			button06.setBackgroundResource(R.drawable.tab1);
			button04.setBackgroundResource(R.drawable.tab2);
			button04.setTextColor(getApplication().getResources().getColor(R.color.brand_color));
			button06.setTextColor(getApplication().getResources().getColor(R.color.white));
			button05.setTextColor(getApplication().getResources().getColor(R.color.white));
		}
	});
	// TAB 2
	button05.setOnClickListener(new View.OnClickListener() {
		// Same pattern, switching to satellite imagery.
		public void onClick(View v) {
			if (mMap != null) {
				mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
			}
			button04.setBackgroundResource(R.drawable.tab1);
			button06.setBackgroundResource(R.drawable.tab1);
			button05.setBackgroundResource(R.drawable.tab2);
			button05.setTextColor(getApplication().getResources().getColor(R.color.brand_color));
			button04.setTextColor(getApplication().getResources().getColor(R.color.white));
			button06.setTextColor(getApplication().getResources().getColor(R.color.white));
		}
	});
	// TAB 3
	button06.setOnClickListener(new View.OnClickListener() {
		// Same pattern, switching to hybrid imagery, which is satellite with road and place
		// labels.
		public void onClick(View v) {
			if (mMap != null) {
				mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
			}
			button04.setBackgroundResource(R.drawable.tab1);
			button05.setBackgroundResource(R.drawable.tab1);
			button06.setBackgroundResource(R.drawable.tab2);
			button06.setTextColor(getApplication().getResources().getColor(R.color.brand_color));
			button04.setTextColor(getApplication().getResources().getColor(R.color.white));
			button05.setTextColor(getApplication().getResources().getColor(R.color.white));
		}
	});
	// CREATING TABBAR END
}
}
