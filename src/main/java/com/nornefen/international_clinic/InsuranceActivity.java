/*
 * Shows the insurance information page. After setting up the right-side sliding menu and the saved
 * language, it checks connectivity and either shows a no-internet toast or starts
 * AsyncLoadInsurance. That task shows a progress dialog and fetches JSON from the configured
 * server in the background. On the main thread it wraps the fetched HTML in a page whose embedded
 * font and text alignment follow the language, then loads it into the WebView. Fetch errors are
 * recorded in a flag and reported with a toast once the page is shown.
 */
package com.nornefen.international_clinic;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.nornefen.ic.helper.ConnectionDetector;
import com.nornefen.ic.helper.Global;
import com.nornefen.ic.helper.JSONParser;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("DefaultLocale")
@SuppressWarnings("deprecation")
public class InsuranceActivity extends BaseActivity {

	Global globalClass;
	JSONParser jParser;
	JSONObject jObject;
	JSONArray jArray;

	SharedPreferences prefs;
	SharedPreferences pref_locale;

	/**
	 * Set by the background task on any failure and read in onPostExecute; nothing here resets it,
	 * so it stays true for the rest of the activity's life.
	 */
	Boolean boolNetCheck = false;
	String url;

	Typeface typeBold;
	Typeface typeMedium;

	WebView webview;
	/**
	 * Written on the worker thread and read in onPostExecute; it holds the HTML of the last
	 * fetched entry, or null if none was read.
	 */
	String content;
	ImageView imgMenu;
	TextView txtHead;

	int textsize;
	ProgressDialog pd;

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getSlidingMenu().setMode(SlidingMenu.RIGHT);
		this.getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		setContentView(R.layout.aboutus_activity);
		prefs = this.getSharedPreferences("domain", Context.MODE_PRIVATE);
		pref_locale = this.getSharedPreferences("lang", Context.MODE_PRIVATE);
		globalClass = new Global(this);

		// Defaults to en when no language is stored; the same preference later picks the HTML
		// template in onPostExecute.
		Locale locale = new Locale(pref_locale.getString("lang", "en"));
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getBaseContext().getResources().updateConfiguration(config,
				getBaseContext().getResources().getDisplayMetrics());
		FontsOverride.setDefaultFont(this, "DEFAULT",
				globalClass.fontNormal(pref_locale.getString("lang", "en")));

		webview = (WebView) findViewById(R.id.webAbout);
		imgMenu = (ImageView) findViewById(R.id.imgAbtMenu);
		txtHead = (TextView) findViewById(R.id.txtAboutUsHead);
		txtHead.setText(getResources().getString(R.string.insurance));
		typeMedium = Typeface.createFromAsset(getAssets(), globalClass
				.fontMedium(pref_locale.getString("lang", "en")));
		typeBold = Typeface.createFromAsset(getAssets(), globalClass
				.fontBold(pref_locale.getString("lang", "en")));
		txtHead.setTypeface(typeMedium);

		cd = new ConnectionDetector(getApplicationContext());
		// With no connection no task runs, so no dialog appears and the WebView keeps the state
		// the layout gives it.
		if (!cd.isConnectingToInternet()) {
			globalClass.showCustomToast(this,
					getResources().getString(R.string.No_Internet));
		} else {
			new AsyncLoadInsurance().execute();
		}

		imgMenu.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				showSecondaryMenu();

			}
		});

		textsize = this.getResources().getDimensionPixelSize(R.dimen.NormalTextSize1);

	}

	public class AsyncLoadInsurance extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = ProgressDialog.show(InsuranceActivity.this, null, getResources()
					.getString(R.string.loading), false);
			pd.setCanceledOnTouchOutside(false);
			pd.setCancelable(true);
			webview.setBackgroundColor(0x7DCDAE);
		}

		@Override
		protected String doInBackground(Void... arg0) {

			try {

				// Locale.getDefault was set above from the saved language, so ar gives lang=ar.
				url = "http://"+prefs.getString("domain", null)+"/ws/insurance.php?lang="+Locale.getDefault();
				System.out.println(url);
				jParser = new JSONParser();
				jObject = jParser.getJSONFromUrl(url);
				jArray = jObject.getJSONArray("data");

				// Each entry overwrites content, so with several entries only the last entry's
				// content is shown.
				for (int i = 0; i < jArray.length(); i++) {

					JSONObject jj = jArray.getJSONObject(i);

					content = jj.getString("content");

				}

			} catch (JSONException e) {
				e.printStackTrace();
				boolNetCheck = true;
			} catch (Exception e) {
				Log.e("error", "Exception Found!!");
				boolNetCheck = true;

			}
			return content;
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			String s = "<font color=\"#6b6b6b\">" + result + "</font>";
			// Uses software rendering on API 11 and above; any exception from setLayerType is
			// ignored and the page still loads.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) { 
				try{ 
					webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null); } 
				catch(Exception e){}}
			// Arabic gets a right-aligned body with the Arabic asset font; every other language
			// gets left alignment and the OpenSans asset font.
			if (pref_locale.getString("lang", "en").equals("ar")) {
				String head = "<head><style>@font-face {font-family: 'a-jannat-lt';src: url('file:///android_asset/a-jannat-lt.otf');}body {font-family: 'a-jannat-lt';padding:10;max-width:100%;text-align:right;line-height:2dp}</style></head>";
				String htmlData = "<html>" + head
						+ "<body style=\"font-family: a-jannat-lt\">" + content
						+ "</body></html>";
				webview.loadDataWithBaseURL("http://nada", htmlData, "text/html",
						"utf-8", "");
			} else {
				String head = "<head><style>@font-face {font-family: 'OpenSans';src: url('file:///android_asset/OpenSans-Regular.ttf');}body {font-family: 'OpenSans';padding:10;max-width:100%;text-align:left;line-height:2dp}</style></head>";
				String htmlData = "<html>" + head
						+ "<body style=\"font-family: OpenSans\">" + content
						+ "</body></html>";
				webview.loadDataWithBaseURL("http://nada", htmlData, "text/html",
						"utf-8", "");
			}

			webview.setVisibility(View.VISIBLE);

			// The toast comes after the page is loaded, so a failed fetch still shows whatever
			// content held.
			if (boolNetCheck == true) {
				globalClass.showCustomToast(InsuranceActivity.this,
						getResources().getString(R.string.smthng_wrng));
			}
			pd.dismiss();

		}

	}
} // end of activity
