/*
 * Shows the web page named by the "link" extra in a WebView under the "head" title. It offers
 * back, forward, reload and stop controls and a sliding menu on the right. The locale and fonts
 * come from the stored "lang" code. One progress dialog held in pd opens before the first load and
 * is shown again by the WebViewClient each time a page starts. It is dismissed when the page
 * finishes, and reload replaces it with a new dialog.
 */
package com.nornefen.international_clinic;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.nornefen.ic.helper.Global;

import java.util.Locale;

public class WebPg1 extends BaseActivity implements View.OnClickListener {

	WebView wv;
	TextView head;
	RelativeLayout botmLAy;
	Intent intent;
	String lk, headNAme, FromAct;
	ImageView slidingmenuicon;
	ProgressDialog pd;
	ImageView backward, forward, reload, stop;
	Typeface typeBold, typeMedium;
	SharedPreferences pref_locale;

	Global globalClass;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The menu slides in from the right, can be opened by a swipe anywhere on the screen, and
		// also opens from the menu icon.
		getSlidingMenu().setMode(SlidingMenu.RIGHT);
		getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);

		pref_locale = getSharedPreferences("lang", MODE_PRIVATE);
		globalClass = new Global(WebPg1.this);

		Locale locale = new Locale(pref_locale.getString("lang", "en"));
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getBaseContext().getResources().updateConfiguration(config,
				getBaseContext().getResources().getDisplayMetrics());

		// The locale and font are set before setContentView, so the layout is inflated under the
		// stored language.
		FontsOverride.setDefaultFont(this, "DEFAULT", 
				globalClass.fontNormal(pref_locale.getString("lang", "en")));
		setContentView(R.layout.web_activity);

		typeBold = Typeface.createFromAsset(getAssets(), 
				globalClass.fontBold(pref_locale.getString("lang", "en")));
		typeMedium = Typeface.createFromAsset(getAssets(), globalClass.fontMedium
				(pref_locale.getString("lang", "en")));

		slidingmenuicon = (ImageView) findViewById(R.id.imgServiceDetailMenu);
		botmLAy = (RelativeLayout) findViewById(R.id.relBottmWeb);
		backward = (ImageView) findViewById(R.id.backward);
		forward = (ImageView) findViewById(R.id.forward);
		reload = (ImageView) findViewById(R.id.reload);
		stop = (ImageView) findViewById(R.id.stopBtn);

		botmLAy.setVisibility(View.VISIBLE);
		forward.setOnClickListener(this);
		backward.setOnClickListener(this);
		reload.setOnClickListener(this);

		slidingmenuicon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showSecondaryMenu();
			}
		});
		
		stop.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				wv.stopLoading();
				wv.clearView();
			}
		});
		
		Intent launchIntent = getIntent();
		// A missing extra leaves lk or headNAme as null.
		lk = launchIntent.getStringExtra("link");

		head = (TextView) findViewById(R.id.linkTxt);
		headNAme = launchIntent.getStringExtra("head");
		head.setText(headNAme);
		head.setTypeface(typeMedium);

		// The dialog opens before the WebView is set up and can be cancelled with Back while the
		// page loads.
		pd = ProgressDialog.show(this, null, getResources().getString(R.string.loading));
		pd.setCancelable(true);
		wv = (WebView) findViewById(R.id.webViewAbt);

		WebSettings webSettings = wv.getSettings();

		webSettings.setBuiltInZoomControls(false);
		webSettings.setUseWideViewPort(true);
		webSettings.setJavaScriptEnabled(true);
		// Together with the next setting, this lets page scripts ask for new windows.
		webSettings.setSupportMultipleWindows(true); 
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true); 
		webSettings.setLoadsImagesAutomatically(true); 
		webSettings.setLightTouchEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setLoadWithOverviewMode(true);

		wv.setWebViewClient(new WebViewClient() { 

			@Override 
			public void onReceivedError(WebView view, int errorCode, 
					String description, String failingUrl) { } 

			@Override 
			public void onPageStarted(WebView webView, String url, Bitmap favicon) { 
				pd.setCancelable(true);
				pd.setIndeterminate(true);
				pd.show();        
			} 

			@Override 
			public void onPageFinished(WebView view, String url) {    
				// The client reads the pd field each time, so it shows and dismisses whichever
				// dialog is current, including one that reload created.
				pd.dismiss();
				wv.getUrl();
			} 
		});

		wv.loadUrl(lk); 
		WebSettings ws = wv.getSettings(); 
		ws.setJavaScriptEnabled(true);
	}

	@Override
	public void onClick(View v) {

		// Only the three bottom-bar buttons come here, because stop and the menu icon have their
		// own listeners.
		switch (v.getId()) {

		case R.id.forward:
			// This moves only when the WebView history has a later entry, so a tap at the newest
			// page does nothing.
			if (wv.canGoForward()) {
				wv.goForward();
			}
			break;

		case R.id.backward:

			if (wv.canGoBack()) {
				wv.goBack();
			}
			break;

		case R.id.reload:
			// The new dialog replaces pd, so onPageFinished dismisses this one rather than the
			// first.
			pd = ProgressDialog.show(this, "", getResources().getString(R.string.loading), true);
			wv.reload();
			break;

		default:
			break;
		}
	}
}
