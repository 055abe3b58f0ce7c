/*
 * Downloads the contact-page content as JSON for the current locale from the host in the "domain"
 * preferences and shows it in a WebView as HTML styled with a font that depends on the language.
 * onCreate sets the locale and fonts, reuses the about layout with a contact heading, and starts
 * AsyncLoadContactUs only when connected. The background step writes the shared fields jObject,
 * jArray, content and boolNetCheck. onPostExecute then renders content, shows an error toast if
 * either step failed, and dismisses pd.
 */
package com.nornefen.international_clinic;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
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

public class ContactUsActivity extends BaseActivity {

	Global globalClass;
	ProgressDialog pd;
	WebView webview;
	String url;

	SharedPreferences prefs, pref_locale;

	String content;
	JSONArray jArray;
	JSONObject jObject;
	JSONParser jParser;
	TextView txtHead;
	Typeface typeBold, typeMedium, typeNormal;
	// Boolean
	Boolean boolNetCheck = false;
	int textsize;
	ImageView imgMenu;

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// sliding menu on the right, opened by swiping anywhere
		getSlidingMenu().setMode(SlidingMenu.RIGHT);
		getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);

		prefs = getSharedPreferences("domain", MODE_PRIVATE);
		pref_locale = getSharedPreferences("lang", MODE_PRIVATE);
		globalClass = new Global(this);

		Locale locale = new Locale(pref_locale.getString("lang", "en"));
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources()
				.getDisplayMetrics());

		FontsOverride.setDefaultFont(this, "DEFAULT", globalClass.fontNormal(pref_locale.getString(
				"lang", "en")));
		setContentView(R.layout.aboutus_activity);

		webview = (WebView) findViewById(R.id.webAbout);
		imgMenu = (ImageView) findViewById(R.id.imgAbtMenu);
		txtHead = (TextView) findViewById(R.id.txtAboutUsHead);
		txtHead.setText(getResources().getString(R.string.contact_us));
		typeBold = Typeface.createFromAsset(getAssets(),
				globalClass.fontBold(pref_locale.getString("lang", "en")));
		typeMedium = Typeface.createFromAsset(getAssets(),
				globalClass.fontMedium(pref_locale.getString("lang", "en")));
		txtHead.setTypeface(typeMedium);

		imgMenu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showSecondaryMenu();

			}
		});

		textsize = getResources().getDimensionPixelSize(R.dimen.NormalTextSize1);
		// The connection is checked once, here. Without a connection only a toast appears, nothing
		// is loaded and no retry follows.
		cd = new ConnectionDetector(getApplicationContext());
		if (!cd.isConnectingToInternet()) {
			globalClass.showCustomToast(this, getResources().getString(R.string.No_Internet));

		} else {
			new AsyncLoadContactUs().execute();
		}

	}

	// Async class
	public class AsyncLoadContactUs extends AsyncTask<Void, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The back key can cancel the progress dialog, but touching outside it does not.
			pd = ProgressDialog.show(ContactUsActivity.this, null, getResources().getString(
					R.string.loading), false);
			pd.setCanceledOnTouchOutside(false);
			pd.setCancelable(true);

		}

		@Override
		protected String doInBackground(Void... params) {

			try {

				// Locale.getDefault() was set in onCreate from the saved code, so its text forms
				// the lang parameter. For example, a stored "ar" gives contact.php?lang=ar.
				url = "http://" + prefs.getString("domain", null) + "/ws/contact.php?lang="
						+ Locale.getDefault();

				System.out.println(url);
				jParser = new JSONParser();
				jObject = jParser.getJSONFromUrl(url);
				// The response is expected to look like {"data":[{"content":…},…]}. Each entry
				// overwrites content, so the last one wins. An empty array leaves content at its
				// previous value, which is null before any load.
				jArray = jObject.getJSONArray("data");
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject jj = jArray.getJSONObject(i);
					content = jj.getString("content");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// Both catch branches set the flag and still return content, which may be null or
				// stale.
				boolNetCheck = true;
			}

			catch (Exception e) {

				Log.e("error", "Exception Found!!");
				boolNetCheck = true;
			}
			return content;
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			String text = "<font color=\"#4e4e4e\">" + result + "</font>";
			// From API 11 on, the WebView is switched to software rendering. Any failure to do so
			// is ignored.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				try {
					webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
				} catch (Exception e) {
				}
			}
			// different font for arabic
			try {
				if (pref_locale.getString("lang", "en").equals("ar")) {
					final String mimeType2 = "text/html";
					final String encoding2 = "utf-8";
					String myHead = "<head><style>@font-face {font-family: 'a-jannat-lt';src: url('file:///android_asset/a-jannat-lt.otf');}body {font-family: 'a-jannat-lt';padding:10;max-width:100%;text-align:justify;line-height:2dp}</style></head>";
					String myhtml = "<html>" + myHead + "<body style=\"font-family: a-jannat-lt\">"
							+ content + "</body></html>";
					// The page is built from the content field rather than from result, and the
					// server HTML is inserted unescaped into the body. Declaring utf-8 here keeps
					// non-ASCII text intact.
					webview.loadDataWithBaseURL("http://nada", myhtml, mimeType2, encoding2, "");

				} else {
					final String mimeType1 = "text/html";
					final String encoding1 = "utf-8";
					String myHead = "<head><style>@font-face {font-family: 'OpenSans';src: url('file:///android_asset/OpenSans-Regular.ttf');}body {font-family: 'OpenSans';padding:10;max-width:100%;text-align:justify;line-height:2dp}</style></head>";
					String myhtml = "<html>" + myHead + "<body style=\"font-family: OpenSans\">"
							+ content + "</body></html>";
					webview.loadDataWithBaseURL("http://nada", myhtml, mimeType1, encoding1, "");
				}
				webview.setBackgroundColor(0x7DCDAE);
				webview.setVisibility(View.VISIBLE);

			} catch (Exception e) {

				Log.e("error", "Exception Found!!");
				boolNetCheck = true;
			}
			// The toast comes after the rendering attempt, so it covers failures in both the
			// background step and this one.
			if (boolNetCheck) {
				globalClass.showCustomToast(ContactUsActivity.this, getResources().getString(
						R.string.smthng_wrng));
			}

			// The dialog is dismissed last. Rendering errors are caught above, so this step is
			// still reached when rendering fails.
			pd.dismiss();

		}
	}

}
