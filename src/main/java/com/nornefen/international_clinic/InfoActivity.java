/*
 * Shows a static information screen whose sliding menu opens from the right, after applying the
 * saved language and fonts. The menu icon opens that secondary menu. Tapping the logo opens WebPg1
 * with a heading and a link passed as extras, then closes this screen.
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
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.nornefen.ic.helper.Global;

import java.util.Locale;

@SuppressWarnings("deprecation")
public class InfoActivity extends BaseActivity {

	TextView txtHead;
	ImageView imgLogo, imgMenu;

	Global globalClass;
	Typeface typeBold;
	Typeface typeMedium;

	SharedPreferences pref_locale;

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Right-side mode with full-screen touch lets a swipe anywhere on the content open the
		// same menu that showSecondaryMenu shows.
		this.getSlidingMenu().setMode(SlidingMenu.RIGHT);
		this.getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		pref_locale = this.getSharedPreferences("lang", Context.MODE_PRIVATE);
		globalClass = new Global(this);
		// The locale must be applied before setContentView so the inflated layout picks up the
		// chosen language's strings; the default is en.
		Locale locale = new Locale(pref_locale.getString("lang", "en"));
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getBaseContext().getResources().updateConfiguration(config,
				getBaseContext().getResources().getDisplayMetrics());
		FontsOverride.setDefaultFont(this, "DEFAULT",
				globalClass.fontNormal(pref_locale.getString("lang", "en")));
		setContentView(R.layout.info_activity);

		txtHead = (TextView) findViewById(R.id.txtInfoHead);
		imgLogo = (ImageView) findViewById(R.id.imgInfoLeza);
		imgMenu = (ImageView) findViewById(R.id.imgAbtMenu);

		typeMedium = Typeface.createFromAsset(getAssets(), globalClass
				.fontMedium(pref_locale.getString("lang", "en")));
		typeBold = Typeface.createFromAsset(getAssets(), globalClass
				.fontBold(pref_locale.getString("lang", "en")));
		txtHead.setTypeface(typeMedium);

		imgMenu.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				showSecondaryMenu();

			}
		});

		//Open the developer's page in the web view
		imgLogo.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(InfoActivity.this, WebPg1.class);
				intent.putExtra("head", "Example Studio");
				intent.putExtra("link", "http://studio.example/?page_id=17");
				startActivity(intent);
				// finish takes this screen off the back stack, so pressing Back on the web page
				// does not return here.
				finish();
			}
		});

	}

}
