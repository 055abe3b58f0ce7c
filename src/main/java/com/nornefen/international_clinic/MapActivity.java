/*
 * Shows one branch as a marker on a Google map and offers directions to it. onCreate reads the
 * branch coordinates and name from the Intent and checks that Google Play services are available.
 * It then gets the map from the layout's SupportMapFragment and starts AsyncLoading, whose
 * onPostExecute places the marker, zooms to it and sets up its info window. Three buttons switch
 * among normal, satellite and hybrid map types; tapping the info window opens directions from the
 * last known device position to the branch.
 */
package com.nornefen.international_clinic;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class MapActivity extends FragmentActivity {
	protected Object[] res;
	Drawable drawable;
	private GoogleMap mapView;
	Button button04, button05, button06;
	Marker ciu;
	String latti, longi;
	String name,add;
	double latitude;
	double longitude;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.location_activity);

		// The caller must supply the "latti", "longi" and "name" extras; the coordinates stay as
		// text until the marker is placed.
		latti = getIntent().getStringExtra("latti");
		longi = getIntent().getStringExtra("longi");
		name = getIntent().getStringExtra("name");

		// Getting Google Play availability status
		int status = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(getBaseContext());

		// When services are missing, the map is never set up, the buttons get no listeners and no
		// marker is drawn; the error dialog lets the user resolve the problem.
		if (status != ConnectionResult.SUCCESS) { // Google Play Services are
													// not available
			int requestCode = 10;
			Dialog dialog = GooglePlayServicesUtil.getErrorDialog(status, this,
					requestCode);
			dialog.show();

		} else { // Google Play Services are available

			// Getting reference to the SupportMapFragment of the layout
			Fragment fragment = getSupportFragmentManager()
					.findFragmentById(R.id.map);
			SupportMapFragment fm = (SupportMapFragment) fragment;

			// Getting GoogleMap object from the fragment
			mapView = fm.getMap();

			// Enabling MyLocation Layer of Google Map
			mapView.setMyLocationEnabled(true);

			// onPostExecute runs only after onCreate returns, so the buttons below are wired
			// before the marker is placed.
			AsyncLoading asyncLoad = new AsyncLoading();
			asyncLoad.execute();

			// ************************************Button Function********************************************//
			button04 = (Button) findViewById(R.id.button04);
			button05 = (Button) findViewById(R.id.button05);
			button06 = (Button) findViewById(R.id.button06);
			// Each button selects one map type, gives itself the tab2 background and brand color,
			// and resets the other two to tab1 and white, so after a click only the pressed one
			// looks selected.
			button04.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {

					mapView.setMapType(GoogleMap.MAP_TYPE_NORMAL);
					button05.setBackgroundResource(R.drawable.tab1);
					button06.setBackgroundResource(R.drawable.tab1);
					button04.setBackgroundResource(R.drawable.tab2);

					button04.setTextColor(getApplication().getResources().getColor(
							R.color.brand_color));
					button06.setTextColor(getApplication().getResources().getColor(
							R.color.white));
					button05.setTextColor(getApplication().getResources().getColor(
							R.color.white));
					System.out.println("button 5");
				}

			});
			button05.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {

					mapView.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
					button04.setBackgroundResource(R.drawable.tab1);
					button06.setBackgroundResource(R.drawable.tab1);
					button05.setBackgroundResource(R.drawable.tab2);

					button05.setTextColor(getApplication().getResources().getColor(
							R.color.brand_color));
					button04.setTextColor(getApplication().getResources().getColor(
							R.color.white));
					button06.setTextColor(getApplication().getResources().getColor(
							R.color.white));

					System.out.println("button 5");

				}

			});

			button06.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {

					mapView.setMapType(GoogleMap.MAP_TYPE_HYBRID);
					button04.setBackgroundResource(R.drawable.tab1);
					button05.setBackgroundResource(R.drawable.tab1);
					button06.setBackgroundResource(R.drawable.tab2);

					button06.setTextColor(getApplication().getResources().getColor(
							R.color.brand_color));
					button04.setTextColor(getApplication().getResources().getColor(
							R.color.white));
					button05.setTextColor(getApplication().getResources().getColor(
							R.color.white));
					System.out.println("button 5");
				}

			});

		}

	}

	/**
	 * Places the branch marker on the map once loading completes.
	 */
	protected class AsyncLoading extends AsyncTask<Void, Void, Object[]> {

		@Override
		protected void onPreExecute() {

		}

		/**
		 * Does no work and returns the res field as it is; the marker setup reads the activity
		 * fields, not this result.
		 */
		@Override
		protected Object[] doInBackground(Void... arg0) {



			return res;
		}

		@Override
		protected void onPostExecute(Object[] doc) {
			try {
				// onPostExecute already runs on the UI thread, where runOnUiThread runs the
				// Runnable at once, so the catch blocks below also cover errors thrown inside it.
				runOnUiThread(new Runnable() {
					public void run() {
						
						Log.i("lattitude:", latti);
						Log.i("longitude:", longi);
						MarkerOptions markerOptions = new MarkerOptions();
						LatLng CIU = new LatLng(Double.parseDouble(latti),
								Double.parseDouble(longi));
						markerOptions.position(CIU);
						mapView.addMarker(markerOptions);

						mapView.animateCamera(CameraUpdateFactory
								.newLatLngZoom(CIU, 11));
						mapView.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
							
							// Returning null here keeps the default window frame and has the map
							// call getInfoContents for its inside.
							@Override
							public View getInfoWindow(Marker arg0) {
								return null;
							}

						@Override
						public View getInfoContents(Marker arg0) {
						
								
							// Inflated each time the window opens and filled with the branch name;
							// the pointer image is looked up but left as the layout defines it.
							View v = getLayoutInflater().inflate(R.layout.info_window_layout, null);
							TextView tvName = (TextView) v.findViewById(R.id.tv_name);
							tvName.setText(name);

							ImageView view = (ImageView) v.findViewById(R.id.pointer);

							return v;
			}	});
						
						mapView.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
							
							@Override
							public void onInfoWindowClick(Marker arg0) {
								
								LocationManager lManager;
				       		    String towers;
				       		    Criteria crit;
				       		    Location userCurrentLocation;
				       		 
				       		    lManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
				       		    crit = new Criteria();
				       		    // With an empty Criteria and enabledOnly false, any provider can
				       		    // be chosen, even a disabled one, and its last known location may
				       		    // then be null.
				       		    towers = lManager.getBestProvider(crit, false);
				       		    userCurrentLocation = lManager.getLastKnownLocation(towers);
				       		 
				       		     // Only a cached fix is used and no new location is requested, so
				       		     // a device without one gets the toast instead of directions.
				       		     if (userCurrentLocation != null) {
				       		          double lat = userCurrentLocation.getLatitude();
				       		          double longii = userCurrentLocation.getLongitude();
				       		       
				       		        
				       		         // Builds a maps directions request with saddr as the device
				       		         // and daddr as the branch, for example
				       		         // saddr=25.1,55.2&daddr=25.3,55.4, and lets any app that
				       		         // handles it open it.
				       		         Intent direction_intent = new Intent(android.content.Intent.ACTION_VIEW,          
				       		                  Uri.parse("http://maps.google.com/maps?saddr="+lat+","+longii+"&daddr="+Double.parseDouble(latti)+","+Double.parseDouble(longi)));
				       		         startActivity(direction_intent);
				       		     }
				       		     else
				       		     {
				       		         Toast.makeText(MapActivity.this, "Couldn't locate a provider to find your location", Toast.LENGTH_LONG).show();
				       		     }
								
							}
						});
						
						

					}
				});

			} catch (Exception e) {
				// Errors as well as exceptions are caught and only printed, so a coordinate that
				// fails to parse leaves the map without a marker.
				e.printStackTrace();
			} catch (Error e) {
				e.printStackTrace();
			}
		}
	}

	

	
	}
