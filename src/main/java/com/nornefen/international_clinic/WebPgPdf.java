/*
 * Shows the PDF of one library item inside a WebView through the Google Docs viewer. The intent
 * carries a serialized array of Library_Model under "model" and an index under "library_id", 0 by
 * default. The item at that index gives the title and the PDF address. A progress dialog opens
 * first and is dismissed by MyWebViewClient when a page finishes. The dialog shows again when a
 * link is followed. AsynLoad does no background work, and its onPostExecute starts the load on the
 * UI thread.
 */
package com.nornefen.international_clinic;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.nornefen.ic.helper.Global;
import com.nornefen.ic.model.Library_Model;

import java.util.Locale;

public class WebPgPdf extends BaseActivity {

	WebView wv;
	TextView txtTitle;
	ImageView imgMenu;
	int img_pos;
	TextView txtHead;
	String title, pdf;
	Object[] res;
	Library_Model[] modelArry;
	Library_Model model;
	ProgressDialog pd;
	Typeface typeMedium;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The dialog opens before anything else, so it covers the setup and the first load. Back
		// can cancel it, but a tap outside cannot.
		pd = ProgressDialog.show(this, null,getResources().getString(R.string.loading), false);
		pd.setCanceledOnTouchOutside(false);
		pd.setCancelable(true);

		getSlidingMenu().setMode(SlidingMenu.RIGHT);
		getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);

		pref_locale = getSharedPreferences("lang", MODE_PRIVATE);
		globalClass = new Global(WebPgPdf.this);

		Locale locale = new Locale(pref_locale.getString("lang", "en"));
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;

		getBaseContext().getResources().updateConfiguration(config,
				getBaseContext().getResources().getDisplayMetrics());

		FontsOverride.setDefaultFont(this, "DEFAULT",
				globalClass.fontNormal(pref_locale.getString("lang", "en")));
		
		typeMedium =Typeface.createFromAsset(getAssets(),globalClass.fontMedium(pref_locale.getString("lang","en")));
		setContentView(R.layout.aboutus_activity);
	
				
		txtHead = (TextView) findViewById(R.id.txtAboutUsHead);
		txtHead.setTypeface(typeMedium);
		imgMenu = (ImageView) findViewById(R.id.imgAbtMenu);

		imgMenu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showSecondaryMenu();
				
			}
		});

		// Each element is cast to Library_Model, so an element of any other type throws
		// ClassCastException.
		res = (Object[]) getIntent().getExtras().getSerializable("model");
		img_pos = getIntent().getIntExtra("library_id", 0);
		modelArry = new Library_Model[res.length];

		for (int i = 0; i < res.length; i++) {

			model = (Library_Model) res[i];
			modelArry[i] = model;
		}
		
				// img_pos must lie between 0 and res.length - 1. With three items, an index of 3
				// throws ArrayIndexOutOfBoundsException, and so does the default of 0 when the
				// array is empty.
				title = modelArry[img_pos].getName();
				pdf = modelArry[img_pos].getPdf();
										
		wv = (WebView) findViewById(R.id.webAbout);
		// This looks up the same view id as txtHead, so the title keeps the medium typeface set
		// above.
		txtTitle = (TextView) findViewById(R.id.txtAboutUsHead);
		txtTitle.setText(title);
							
		// onPreExecute and onPostExecute both run on the UI thread, so they can touch the WebView.
		new AsynLoad().execute();
			
		
	}

	public class AsynLoad extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			wv.setBackgroundColor(0x7dcdae);

		}

		@Override
		protected Void doInBackground(Void... arg0) {

			class MyWebViewClient extends WebViewClient {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					view.loadUrl(url);
					return true;
				}
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// Show the PDF through the Google Docs viewer
			wv.getSettings().setJavaScriptEnabled(true);
			// This name refers to the private class below, because the local class of the same
			// name is visible only inside doInBackground.
			wv.setWebViewClient(new MyWebViewClient());
			// The PDF address is added unchanged after "url=", and the viewer fetches and renders
			// that document.
			wv.loadUrl("https://docs.google.com/gview?embedded=true&url=" + pdf);
			wv.requestFocus();
		}
	}

	private class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			view.loadUrl(url);
			if (!pd.isShowing()) {
				pd.show();
			}
			return true;

		}

		@Override
		public void onPageFinished(WebView view, String url) {
			System.out.println("on finish");
			// The dialog is dismissed only while it shows, so a second finish event does nothing
			// more.
			if (pd.isShowing()) {
				pd.dismiss();
			}
		}
	}
}
