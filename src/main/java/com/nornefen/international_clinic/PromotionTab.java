/*
 * Builds a two-tab offers screen. It applies the saved language to the resources and the default
 * font, then inflates the layout. It then creates a corporate tab and an individual tab, each
 * hosting its own activity through an Intent. buildTabView supplies each tab's custom indicator
 * view, and onCreate fixes both tab widths once the tabs exist.
 */
package com.nornefen.international_clinic;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.nornefen.ic.helper.Global;

import java.util.Locale;

public class PromotionTab extends TabActivity{
	
	ImageView imgMenu;
	TextView txtHead;
	View view;
	Intent  intent;
	Global globalClass;
	SharedPreferences pref_locale;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The language code comes from the private "lang" preferences file, with "en" as fallback.
		// It is applied to the resource configuration before setContentView so that the layout and
		// the strings read below resolve in that language.
		pref_locale = getSharedPreferences("lang", Context.MODE_PRIVATE);
		globalClass=new Global(this);
		Locale locale = new Locale(pref_locale.getString("lang", "en"));
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getBaseContext().getResources().updateConfiguration(config,
				getBaseContext().getResources().getDisplayMetrics());
		FontsOverride.setDefaultFont(this, "DEFAULT",globalClass.fontNormal(pref_locale.getString("lang", "en")));
		setContentView(R.layout.promotion_tab);

		txtHead = (TextView) findViewById(R.id.txtFBTabHead);
		txtHead.setText(getResources().getString(R.string.offers));

		TabHost tabhost = getTabHost();
		
		String tab1 = getResources().getString(R.string.corporate);
		String tab2 = getResources().getString(R.string.individual);
		

		/** Setting tab1 for our main tabView */
		// Creating First Tab View
		view = buildTabView(this, tab1, R.drawable.tab_select);
		intent = new Intent(this, CorporatePromo_Activity.class);
		TabHost.TabSpec mainTbSp = tabhost.newTabSpec(tab1).setIndicator(view).setContent(intent);

	

		// The view and intent fields are reassigned here; the first tab's spec was already built
		// from the earlier objects.
		view = buildTabView(this, tab2, R.drawable.tab_select);
		intent = new Intent(this, IndividualPromo_Activity.class);
		TabHost.TabSpec webTbSp = tabhost.newTabSpec(tab2).setIndicator(view).setContent(intent);

		tabhost.addTab(mainTbSp);
		
		tabhost.addTab(webTbSp);
		
		// Widths are set after addTab because the widget's children exist only once tabs are
		// added. Child 0 is the corporate tab and child 1 the individual tab, each set to 360.
		tabhost.getTabWidget().getChildAt(0).getLayoutParams().width = 360;

		tabhost.getTabWidget().getChildAt(1).getLayoutParams().width = 360;

		

	}

	/**
	 * Inflates one tab indicator, sets its label and background drawable, and gives it a layout
	 * weight one more than the label length, so a 9-character label gets weight 10.
	 */
	public LinearLayout buildTabView(Context context, String label, int drbl) {

		final LinearLayout ll = (LinearLayout) getLayoutInflater().inflate(
				R.layout.remin_tab_item, null);

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,
				label.length() + 1);

		ll.setLayoutParams(layoutParams);

		TextView tv = (TextView) ll.findViewById(R.id.txtRem);

		ImageView iv = (ImageView) ll.findViewById(R.id.imgTab);
		
		RelativeLayout lin=(RelativeLayout)ll.findViewById(R.id.RelativeLayout1);
		
		// The three listeners forward each touch on the inner layout, text and image to the outer
		// layout and return false, so the event is not consumed there.
		lin.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				ll.onTouchEvent(event);
				return false;
			}
		});
		
		tv.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				ll.onTouchEvent(event);
				return false;
			}
		});
		
		iv.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				ll.onTouchEvent(event);
				return false;
			}
		});
		
		tv.setText(label);
		iv.setBackgroundResource(drbl);
		return ll;
	}
	
	
	

}
