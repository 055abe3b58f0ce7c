/*
 * Shows a screen of social-media icons, each of which opens WebPg1 with a page link and a
 * localized title. On create, the saved language from the "lang" preferences is applied, the
 * right-side sliding menu is set up and the fonts are loaded before the icon click handlers are
 * attached. The menu icon opens the secondary sliding menu.
 */
package com.nornefen.international_clinic;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.nornefen.ic.helper.Global;

import java.util.Locale;

public class ShareOptionActivity extends BaseActivity {

	/**
	 * share, the text views other than txtHead, lv, name, icon and editor are not read or written
	 * anywhere in this class.
	 */
	String share;
	TextView txtFb,txtInsta,txtTw,txtYou,txtHead,tv;
	ListView lv;
	ImageView imgFb,imgInsta,imgTw,imgYoutube,imgMenu;
	String name[];
	int icon[];
	/**
	 * Reused by every icon handler; each tap builds a new Intent and overwrites this field before
	 * starting the activity.
	 */
	Intent intent;
	Global globalClass;
	SharedPreferences.Editor editor;
	SharedPreferences pref_locale;
	Typeface typedefault,typeBold,typeMedium;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSlidingMenu().setMode(SlidingMenu.RIGHT);
		getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		// The locale and default font are applied before setContentView, so the layout's text uses
		// the chosen language and typeface.
		pref_locale = getSharedPreferences("lang", Context.MODE_PRIVATE);
		globalClass = new Global(this);
		Locale locale = new Locale(pref_locale.getString("lang","en"));
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
		FontsOverride.setDefaultFont(this,"DEFAULT",globalClass.fontNormal(pref_locale.getString("lang","en")));
		setContentView(R.layout.share_layout);

		imgMenu=(ImageView) findViewById(R.id.imgSignUpMenu);
		imgFb=(ImageView) findViewById(R.id.imgFb);
		imgTw=(ImageView) findViewById(R.id.imgTwitter);
		imgInsta=(ImageView) findViewById(R.id.imgInsta);
		imgYoutube=(ImageView) findViewById(R.id.imgyoutube);
		
		txtHead=(TextView) findViewById(R.id.txtShareHead);
		
		/*****Text Fonts*****/
		
		typedefault= Typeface.createFromAsset(getAssets(), globalClass.fontNormal(pref_locale.getString("lang","en")));
		// Only the medium typeface is applied, to the header; the normal and bold typefaces are
		// created but not set on any view here.
		typeMedium=Typeface.createFromAsset(getAssets(), globalClass.fontMedium(pref_locale.getString("lang","en")));
        typeBold=Typeface.createFromAsset(getAssets(), globalClass.fontBold(pref_locale.getString("lang","en")));
		
		
        txtHead.setTypeface(typeMedium);
        
		imgMenu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showSecondaryMenu();

			}
		});

		imgTw.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// WebPg1 receives the URL under "link" and the header text under "head"; the title
				// comes from string resources, so it follows the active locale.
				intent = new Intent(ShareOptionActivity.this, WebPg1.class);
				intent.putExtra("link", "https://twitter.com/exampleclinic");
				intent.putExtra("head", getResources().getString(R.string.twitter));
				startActivity(intent);
			}
		});
		
		imgInsta.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				intent = new Intent(ShareOptionActivity.this, WebPg1.class);
				intent.putExtra("link", "http://instagram.com/exampleclinic#");
				intent.putExtra("head", getResources().getString(R.string.instagram));
				startActivity(intent);
			}
		});
		
		imgFb.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				intent = new Intent(ShareOptionActivity.this, WebPg1.class);
				intent.putExtra("link", "https://www.facebook.com/exampleclinic");
				intent.putExtra("head", getResources().getString(R.string.facebook));
				startActivity(intent);
			}
		});
		
		imgYoutube.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				intent = new Intent(ShareOptionActivity.this, WebPg1.class);
				intent.putExtra("link", "https://www.youtube.com/user/exampleclinic?feature=mhee");
				intent.putExtra("head", getResources().getString(R.string.youtube));
				startActivity(intent);
			}
		});
	}

}
