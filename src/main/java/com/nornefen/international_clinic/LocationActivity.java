/*
 * Shows the clinic's branches in a pull-to-refresh list, each with its distance from the device.
 * onCreate applies the stored language and fonts, reads a GPS fix, and starts an AsyncBranch task
 * when the device is online; each pull to refresh reads the fix again and starts another task. The
 * task builds BranchModel objects from the server's JSON on a worker thread and keeps them in
 * activity fields. Its onPostExecute then hands them to a BranchAdapter and makes row taps open
 * LocationDetailActivity.
 */
package com.nornefen.international_clinic;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.nornefen.ic.adapter.BranchAdapter;
import com.nornefen.ic.helper.ConnectionDetector;
import com.nornefen.ic.helper.GPSTracker;
import com.nornefen.ic.helper.Global;
import com.nornefen.ic.helper.JSONParser;
import com.nornefen.ic.model.BranchModel;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists clinic branches fetched from the server, each with its distance in kilometres from the
 * device position read at startup and on each pull to refresh.
 */
public class LocationActivity extends BaseActivity
{

	/**
	 * Inner ListView of the pull-to-refresh widget; adapter, divider and click listener are set on
	 * it rather than on the wrapper.
	 */
	ListView list;
	ImageView imgMenu;
	JSONParser jParser;
	JSONObject jObject;
	JSONArray jArray;
	ProgressDialog pd;
	SharedPreferences prefs,pref_locale;
	TextView txtHead;
	private PullToRefreshListView mPullRefreshListView;
	BranchAdapter adapter;
	Typeface typeMedium,typeBold;
	LinearLayout linSearch;
	/**
	 * Written by each AsyncBranch run and returned as its result, so a later run replaces what an
	 * earlier one stored.
	 */
	BranchModel[] modelArray;
	BranchModel model;
	Intent intent;
	Global globalClass;
	/**
	 * Error flag: reset in onPreExecute, set by any load or adapter failure, and read in
	 * onPostExecute to decide whether to show the error toast.
	 */
	Boolean boolNetCheck = false;
	GPSTracker gps;
	GeoPoint startGP,startGP1;
	String dist,url;

	Float distance;
	/**
	 * Device position used as the start point of every distance; it stays 0.0 until a fix is read
	 * and keeps the last fix whenever canGetLocation fails.
	 */
	double latitude;
	double longitude;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		getSlidingMenu().setMode(SlidingMenu.RIGHT);
		getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);


		// Shared Preference Declaration
		prefs           = getSharedPreferences("domain", MODE_PRIVATE);
		pref_locale 	= getSharedPreferences("lang", MODE_PRIVATE);

		globalClass		= new Global(this);
		// The stored language code, "en" by default, becomes the process default locale, so later
		// Locale.getDefault calls, including the one that builds the request URL, return it.
		Locale locale 	= new Locale(pref_locale.getString("lang", "en"));
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		// Must run before setContentView so the layout and the getString calls below resolve
		// resources in the chosen language.
		getBaseContext().getResources().updateConfiguration(config,
				getBaseContext().getResources().getDisplayMetrics());


		FontsOverride.setDefaultFont(this, "DEFAULT", globalClass.fontNormal(pref_locale.getString("lang", "en")));
		
		setContentView(R.layout.location_list);
		// Created before the connectivity check below, which reads its position.
		gps = new GPSTracker(this);
		imgMenu			= (ImageView)   	findViewById(R.id.imgLocationMenu);
		txtHead 		= (TextView) 		findViewById(R.id.txtLocationListHead);
		txtHead.setText(getResources().getString(R.string.locations));

		typeMedium  = Typeface.createFromAsset(getAssets(),
				globalClass.fontMedium(pref_locale.getString("lang", "en")));
		typeBold  = Typeface.createFromAsset(getAssets(),
				globalClass.fontBold(pref_locale.getString("lang", "en")));
		txtHead.setTypeface(typeMedium);
		// Initialize Pull to refresh listview
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.lsComposer);
		list = mPullRefreshListView.getRefreshableView();
		list.setDivider(null);


		imgMenu.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0) {
				showSecondaryMenu();
			}
		});
		// Set a listener to be invoked when the list should be refreshed.
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {

				// Do work to refresh the list here.
				gps = new GPSTracker(LocationActivity.this);
				if (gps.canGetLocation()) {
					latitude = gps.getLatitude();
					longitude = gps.getLongitude();
				}

				AsyncBranch asyncBranch = new AsyncBranch();
				asyncBranch.execute();

			}
		});

		cd = new ConnectionDetector(getApplicationContext());
		// When offline at startup no task runs, and the list stays empty until the user pulls to
		// refresh, which does not check connectivity.
		if (cd.isConnectingToInternet()) {
			// check for Internet status
			if (gps.canGetLocation()) {

				latitude = gps.getLatitude();
				longitude = gps.getLongitude();

			} else {
				// can't get location
				// GPS or Network is not enabled
				// Ask user to enable GPS/network in settings
				globalClass.showCustomToast(LocationActivity.this, getResources().getString(R.string.Gps));
			}


			AsyncBranch asyncBranchList = new AsyncBranch();
			asyncBranchList.execute();

		}

	}


	/**
	 * Each run shows its own progress dialog and writes the activity fields pd, modelArray and
	 * boolNetCheck, so runs started close together share those fields.
	 */
	public class AsyncBranch extends AsyncTask<Void, Void, BranchModel[]>
	{

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			boolNetCheck = false;

			// Not cancelable by a touch outside, but the back key can still dismiss it.
			pd = ProgressDialog.show(LocationActivity.this, null, getResources().getString(R.string.loading), false);
			pd.setCanceledOnTouchOutside(false);
			pd.setCancelable(true);
		}

		@Override
		protected BranchModel[] doInBackground(Void... params)
		{

			try
			{

				// The domain comes from the "domain" preference and the language parameter from
				// the default locale set in onCreate, for example lang=en.
				url = "http://"+prefs.getString("domain", null)+"/ws/branches.php?lang="+Locale.getDefault();

				System.out.println("Location"+url);

				jParser = new JSONParser();
				jObject = jParser.getJSONFromUrl(url);

				// The reply must be an object whose "data" array holds one object per branch; a
				// missing key throws JSONException.
				jArray = jObject.getJSONArray("data");

				// Sized to the reply so index i holds branch i and lines up with row i of the
				// list.
				modelArray	= new BranchModel[jArray.length()];

				for (int i = 0; i <jArray.length(); i++)
				{

					JSONObject jj = jArray.getJSONObject(i);

					model = new BranchModel();
					model.setBranchId(jj.getString("id"));
					// A JSON null name reads back as the text "null", and the clinic name is used
					// as the title instead.
					if(jj.getString("name").equals("null")){
						model.setBranchName("International Clinic");	
					}
					else{
						model.setBranchName(jj.getString("name"));
					}
					model.setBranchService(jj.getString("services"));
					Html.fromHtml(jj.getString("content")).toString();
					model.setBranchContent(jj.getString("content"));
					model.setBranchLatti(jj.getString("latitude"));
					model.setBranchLongi(jj.getString("longitude"));
					model.setBranchImage(jj.getString("image"));
					model.setBranchOrder(jj.getString("orders"));

					// Both points pass through GeoPoint's integer microdegrees, so coordinates are
					// truncated to six decimals; for example 25.1234567 becomes 25123456.
					startGP 		= new GeoPoint((int) (latitude*1E6),(int) (longitude*1E6));
					startGP1 		= new GeoPoint((int) ( Double.valueOf(jj.getString("latitude"))*1E6),
							(int) (Double.valueOf(jj.getString("longitude"))*1E6));							
					// Rounds the kilometre distance to two decimals: 3.14159 km gives
					// round(314.159) = 314, then 3.14, stored as the text "3.14".
					dist		 =""+ Math.round(CalculationByDistance(startGP, startGP1)* 100.0) / 100.0;
					Log.i("Startgp", startGP.toString());
					Log.i("Startgp1", startGP1.toString());
					System.out.println("Startgp"+ startGP);
					System.out.println("Startgp1"+ startGP1);

					Log.i("Distance", dist);

					model.setBranchDistance(dist);

					System.out.println("distance:-"+dist);
					modelArray[i]	= model;

				}

			}

			catch (JSONException e) {

				e.printStackTrace();
				boolNetCheck	= true;
				modelArray	= new BranchModel[0];

			}
			catch (Exception e) {
				// Any other failure, such as a network error, also sets the flag that shows the
				// error toast after loading.
				Log.e("error", "Exception Found!!");
				boolNetCheck	= true;
			}

			// Returns the shared field, so after a network failure it can be null or still hold an
			// earlier load; after a JSON error it is empty.
			return modelArray;

		}

		/**
		 * Haversine great-circle distance in kilometres on a sphere of radius 6378.1 km. Example:
		 * two points one degree of latitude apart on one meridian give dLat = 0.017453 rad, a ≈
		 * 7.615e-5, c ≈ 0.017453, so about 111.3 km.
		 */
		private double CalculationByDistance(GeoPoint StartP, GeoPoint EndP)
		{

			double Radius = 6378.1;
			double lat1  =  StartP.getLatitudeE6() /1E6;
			double lat2  =  EndP.getLatitudeE6() /1E6;
			double lon1  =  StartP.getLongitudeE6() /1E6;
			double lon2  =  EndP.getLongitudeE6() /1E6;
			double dLat = Math.toRadians(lat2-lat1);
			double dLon = Math.toRadians(lon2-lon1);
			double a = Math.sin(dLat/2) * Math.sin(dLat/2) +
					Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) *
					Math.sin(dLon/2) * Math.sin(dLon/2);
			// The atan2 form keeps c accurate when the points are nearly identical and a is close
			// to 0.
			double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1-a));
			return Radius * c;
		}

		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(final BranchModel[] result)
		{
			super.onPostExecute(result);

			// Any exception while building or binding the adapter sets the error flag instead of
			// ending the activity.
			try{
				// Adding items to listview
				adapter = new BranchAdapter(LocationActivity.this, result);
				list.setAdapter(adapter);
			}
			catch (Exception e) {

				Log.e("error", "Exception Found!!");
				boolNetCheck	= true;

			}

			if(boolNetCheck)
			{
				globalClass.showCustomToast(LocationActivity.this, getResources().getString(R.string.smthng_wrng));
			}

			// Ends the pull animation and closes this run's dialog whether or not loading
			// succeeded.
			mPullRefreshListView.onRefreshComplete();
			pd.dismiss();

			// The listener captures this run's result, so taps read the same array the adapter was
			// built from.
			list.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
										int position, long arg3)
				{

					intent = new Intent(LocationActivity.this, LocationDetailActivity.class);

					// Row positions count the pull-to-refresh header as position 0, hence position
					// - 1: tapping the first branch gives position 1 and result[0].
					intent.putExtra("id", result[position -1].getBranchId());
					intent.putExtra("name", result[position -1].getBranchName());
					intent.putExtra("service", result[position -1].getBranchService());
					intent.putExtra("latitude", result[position -1].getBranchLatti());
					intent.putExtra("longitude", result[position -1].getBranchLongi());
					intent.putExtra("content", result[position -1].getBranchContent());
					intent.putExtra("image", result[position -1].getBranchImage());
					// Distance and order are not passed on; the detail screen gets only these
					// seven extras.
					startActivity(intent);

				}
			});

		}

	}
}
