/*
 * Shows one branch's details, received as Intent extras from the branch list. onCreate applies the
 * stored language and font the same way the list screen does, then copies the extras into a single
 * BranchModel. That model goes to BranchDetailsAdapter as a one-item list, which the ListView
 * renders. The header shows the branch name, or a fixed clinic title when the name is empty.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.nornefen.ic.adapter.BranchDetailsAdapter;
import com.nornefen.ic.helper.GPSTracker;
import com.nornefen.ic.helper.Global;
import com.nornefen.ic.model.BranchModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class LocationDetailActivity extends BaseActivity
{

	TextView txtHead;
	ImageView imgMenu;
	ListView lstView;
	BranchDetailsAdapter adapter;
	Typeface typeNormal,typeMedium,typeBold;
	LinearLayout upTitle,downTitle;
	BranchModel model;
	ArrayList<BranchModel> arrModel;
	WebView webview;
	Intent intent;
	Global globalClass;
	String id,name,content,image,latti,longi;
	int textsize;
	File cacheDir;
	GPSTracker gps;
	SharedPreferences pref_locale;

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		getSlidingMenu().setMode(SlidingMenu.RIGHT);
		getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);

		//Shared Preference Declaration
		pref_locale 	= getSharedPreferences("lang", MODE_PRIVATE);

		globalClass		= new Global(this);
		// The language must be applied before setContentView so the layout and strings resolve in
		// the chosen locale.
		Locale locale 	= new Locale(pref_locale.getString("lang", "en"));
		Locale.setDefault(locale);
		Configuration confige = new Configuration();
		confige.locale = locale;
		getBaseContext().getResources().updateConfiguration(confige,
				getBaseContext().getResources().getDisplayMetrics());

		FontsOverride.setDefaultFont(this, "DEFAULT", globalClass.fontNormal(pref_locale.getString("lang", "en")));
		
		// Reuses the doctor detail layout; the view ids below belong to that layout.
		setContentView(R.layout.ourdoctorsdetail_activity);
		txtHead				= (TextView)			findViewById(R.id.txtDocDetailHead);
		imgMenu				= (ImageView)			findViewById(R.id.imgDocDetailMenu);
		lstView 			= (ListView)			findViewById(R.id.listView1);

		lstView.setDivider(null);

		typeBold		= Typeface.createFromAsset(getAssets(), globalClass.fontBold(pref_locale.getString("lang", "en")));
		txtHead.setTypeface(typeBold);
		// The keys match the ones LocationActivity puts; its "service" extra is not read here.
		intent			= getIntent();
		id		 		= intent.getStringExtra("id");
		name			= intent.getStringExtra("name");
		content			= intent.getStringExtra("content");
		image			= intent.getStringExtra("image");
		latti			= intent.getStringExtra("latitude");
		longi			= intent.getStringExtra("longitude");

		// An empty name falls back to the clinic title; name must not be null, since equals is
		// called on it.
		if(!name.equals("") && !name.isEmpty())
			txtHead.setText(name);
		else
			txtHead.setText("International Clinic");
		
		// The adapter takes a list, so the single branch is wrapped in a one-element ArrayList.
		arrModel		= new ArrayList<BranchModel>();
		model			= new BranchModel();

		model.setBranchId(id);
		model.setBranchName(name);
		model.setBranchContent(content);
		model.setBranchImage(image);
		model.setBranchLatti(latti);
		model.setBranchLongi(longi);
		arrModel.add(model);

		adapter			= new BranchDetailsAdapter(this, arrModel);
		lstView.setAdapter(adapter);

		//Secondary Menu
		imgMenu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showSecondaryMenu();

			}
		});

		
	}

}
