/*
 * Hosts a two-tab screen: it applies the saved language, then gives each tab a custom label view
 * and a child activity, FeedbackSliderActivity first and VoiceRecorder second. buildTabView
 * inflates the tab item layout, fills in the label and icon, and passes touches on its inner parts
 * to the tab's outer layout. onCreate calls it once per tab and sets fixed tab widths only after
 * both tabs have been added.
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

@SuppressWarnings("deprecation")
public class Feedback_Tab extends TabActivity {
	/**
	 * Reused for both tabs, and each TabSpec keeps the Intent it was given, so assigning a new
	 * Intent here for the second tab leaves the first tab's content unchanged.
	 */
	Intent intent;
	View view;
	ImageView imgMenu;
	SharedPreferences pref_locale;
	Global globalClass;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Getting locale
		pref_locale = this.getSharedPreferences("lang", Context.MODE_PRIVATE);
		globalClass = new Global(this);
		// The locale must be set before setContentView and the getString calls below so that the
		// tab labels come from the chosen language's resources; with no stored language it falls
		// back to en.
		Locale locale = new Locale(pref_locale.getString("lang", "en"));
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getBaseContext().getResources().updateConfiguration(config,
				getBaseContext().getResources().getDisplayMetrics());
		FontsOverride.setDefaultFont(this, "DEFAULT",
				globalClass.fontNormal(pref_locale.getString("lang", "en")));
		setContentView(R.layout.feedback_tab);
		TabHost tabhost = getTabHost();

		String tab1, tab2;
		tab1 = getResources().getString(R.string.slider_bar);
		tab2 = getResources().getString(R.string.voice_recorder);

		// tab1
		view = buildTabView(Feedback_Tab.this, tab1,
				R.drawable.tab_select);
		intent = new Intent(this, FeedbackSliderActivity.class);
		TabHost.TabSpec mainTbSp = tabhost.newTabSpec(tab1).setIndicator(view)
				.setContent(intent);

		// tab2
		view = buildTabView(Feedback_Tab.this, tab2,
				R.drawable.tab_select);
		intent = new Intent(this, VoiceRecorder.class);
		TabHost.TabSpec webTbSp = tabhost.newTabSpec(tab2).setIndicator(view)
				.setContent(intent);

		tabhost.addTab(mainTbSp);
		tabhost.addTab(webTbSp);

		// The tab widget has children only after addTab, so these lines must follow both
		// additions; layout param widths are in pixels, so each tab is 360 px whatever the screen
		// density.
		tabhost.getTabWidget().getChildAt(0).getLayoutParams().width = 360;
		tabhost.getTabWidget().getChildAt(1).getLayoutParams().width = 360;

	}

	public LinearLayout buildTabView(Context context, String tabLabel,
			int drawableID) {
		LinearLayout ll = (LinearLayout) getLayoutInflater().inflate(
				R.layout.remin_tab_item, null);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, tabLabel.length() + 1);
		ll.setLayoutParams(layoutParams);
		TextView title = (TextView) ll.findViewById(R.id.txtRem);
		ImageView icon = (ImageView) ll.findViewById(R.id.imgTab);
		RelativeLayout lin = (RelativeLayout) ll
				.findViewById(R.id.RelativeLayout1);
		
		// On Touch Event
		lin.setOnTouchListener(new View.OnTouchListener() {
			// Returning false leaves the event unconsumed, so the touched child still handles it
			// after the outer layout has also received it.
			public boolean onTouch(View v, MotionEvent event) {
				ll.onTouchEvent(event);
				return false;
			}
		});
		
		// Text View On Touch Event
		title.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				ll.onTouchEvent(event);
				return false;
			}
		});
		
		// Image View On Touch Event
		icon.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				ll.onTouchEvent(event);
				return false;
			}
		});
		title.setText(tabLabel);
		icon.setBackgroundResource(drawableID);
		return ll;

	}
}
