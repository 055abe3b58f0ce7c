/*
 * Shows one promotion in detail. onCreate applies the saved language and fonts, then reads the
 * PromotionModel that PromotionActivity serialized under "model". It copies that model's name,
 * dates, image and content into a fresh model and shows the single item through
 * PromotionDetailAdapter in a list, reusing the doctor-detail layout.
 */
package com.nornefen.international_clinic;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.nornefen.ic.adapter.PromotionDetailAdapter;
import com.nornefen.ic.helper.Global;
import com.nornefen.ic.model.PromotionModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class PromotionDetailActivity extends BaseActivity {
	WebView webview;
	TextView txtHead,txtName,txtDate;
	ImageView imgMenu,imageview;
	int textsize;
	PromotionModel model;
	ArrayList<PromotionModel> arrModel;
	PromotionDetailAdapter adapter;
	ListView lstView;
	SharedPreferences pref_locale;
	Global globalClass;
	String name,start_date,end_date,image,content;
	Typeface typeMedium,typeBold;
	File cacheDir;
	Object res;
	Intent intent;
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSlidingMenu().setMode(SlidingMenu.RIGHT);
		// Unlike in PromotionActivity, the right-side menu can be swiped open from anywhere on
		// screen, as well as from the menu icon.
		getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		pref_locale = getSharedPreferences("lang", MODE_PRIVATE);
		globalClass = new Global(this);
		Locale locale = new Locale(pref_locale.getString("lang", "en"));
		Locale.setDefault(locale);
		 Configuration confige = new Configuration();
		 confige.locale = locale;
		 getBaseContext().getResources().updateConfiguration(confige,getBaseContext().getResources().getDisplayMetrics());
		FontsOverride.setDefaultFont(this, "DEFAULT", globalClass.fontNormal(pref_locale.getString("lang", "en")));
		typeMedium = Typeface.createFromAsset(getAssets(), globalClass.fontMedium(pref_locale.getString("lang", "en")));
		typeBold = Typeface.createFromAsset(getAssets(), globalClass.fontBold(pref_locale.getString("lang", "en")));		

		setContentView(R.layout.ourdoctorsdetail_activity);	
		txtHead = (TextView) findViewById(R.id.txtDocDetailHead);
		imgMenu = (ImageView) findViewById(R.id.imgDocDetailMenu);
		lstView = (ListView) findViewById(R.id.listView1);
		lstView.setDivider(null);
		txtHead.setText(getResources().getString(R.string.offer_detail));
		txtHead.setTypeface(typeMedium);
		// getExtras and the cast expect the caller to have put a PromotionModel under "model", as
		// both launch paths in PromotionActivity do.
		res =  getIntent().getExtras().getSerializable("model");
		model = (PromotionModel) res;	
		name = model.getPromoName();
		start_date = model.getPromoStartDate();
		end_date = model.getPromoEndDate();
		image = model.getPromoImage();
		content = model.getPromoContent();
		arrModel = new ArrayList<PromotionModel>();
		// Only five fields are copied, so id, type, services and order are not carried into the
		// displayed model.
		model = new PromotionModel();
		model.setPromoName(name);
		model.setPromoStartDate(start_date);
		model.setPromoEndDate(end_date);
		model.setPromoImage(image);
		model.setPromoContent(content);
		arrModel.add(model);
		// The adapter receives a list of exactly one model, the copy built above.
		adapter = new PromotionDetailAdapter(this, arrModel);
		lstView.setAdapter(adapter);
		imgMenu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showSecondaryMenu();
			}
		});
	}
}
