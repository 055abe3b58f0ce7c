/*
 * Displays the details of one doctor, passed as string extras in the launching intent, inside a
 * ListView. Before the layout is inflated, it applies the language stored under "lang" in the
 * "lang" preferences as the default locale and resource configuration, and it overrides the
 * default font with one that Global chooses for that language. The extras are copied into a single
 * DoctorsModel, which DoctorsDetailsAdapter renders as the list's only row, and the menu icon
 * opens the secondary sliding menu.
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
import com.nornefen.ic.adapter.DoctorsDetailsAdapter;
import com.nornefen.ic.helper.Global;
import com.nornefen.ic.model.DoctorsModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class OurDoctorDetailActivity extends BaseActivity{
	
	TextView txtHead;
	ImageView imgMenu;
	WebView webview;
	Typeface typeMedium,typeBold;
	ListView lstView;
	Intent intent,intent1;
	int textsize;
	DoctorsModel model;
	DoctorsDetailsAdapter adapter;
	String name,service,branch,email,content,image,descp;
	ArrayList<DoctorsModel> arrModel;
	SharedPreferences pref_locale;
	Global globalClass;
	File cacheDir;
	
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		// The stored language code selects both the locale and the font paths that Global picks
		// below, with "en" used when nothing is stored.
		pref_locale = getSharedPreferences("lang", MODE_PRIVATE);
		globalClass=new Global(OurDoctorDetailActivity.this);
		Locale locale = new Locale(pref_locale.getString("lang", "en"));  
		Locale.setDefault(locale);
		Configuration config = new Configuration();  
		config.locale = locale;  
		getBaseContext().getResources().updateConfiguration(config,getBaseContext().getResources().getDisplayMetrics());
		getBaseContext().getResources().updateConfiguration(config,getBaseContext().getResources().getDisplayMetrics());
		FontsOverride.setDefaultFont(OurDoctorDetailActivity.this, "DEFAULT",globalClass.fontNormal(pref_locale.getString("lang", "en")));
		//  SET SLIDING MENU

		getSlidingMenu().setMode(SlidingMenu.RIGHT);
		getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		// Inflated after the locale change, so the layout's strings resolve in the chosen
		// language.
		setContentView(R.layout.ourdoctorsdetail_activity);
		//  GETTING DATA FROM INTENT
		intent1=getIntent();
		name=intent1.getStringExtra("name");
		service=intent1.getStringExtra("service");
		branch=intent1.getStringExtra("branch");
		email=intent1.getStringExtra("email");
		content=intent1.getStringExtra("content");
		image=intent1.getStringExtra("image");
		//  SET DATA        
		arrModel=new ArrayList<DoctorsModel>();
		model=new DoctorsModel();
		model.setDocName(name);
		model.setDocService(service);
		model.setDocBranch(branch);
		model.setDocEmail(email);
		model.setDocContent(content);
		model.setDocImage(image);
		arrModel.add(model);
		//  INITIALIZE
		textsize=getResources().getDimensionPixelSize(R.dimen.NormalTextSize1);
		txtHead=(TextView) findViewById(R.id.txtDocDetailHead);
		imgMenu=(ImageView) findViewById(R.id.imgDocDetailMenu);
		lstView = (ListView) findViewById(R.id.listView1);
		lstView.setDivider(null);
		adapter=new DoctorsDetailsAdapter(OurDoctorDetailActivity.this,arrModel);
		lstView.setAdapter(adapter);
		typeMedium= Typeface.createFromAsset(getAssets(), globalClass.fontMedium(pref_locale.getString("lang", "en")));
		typeBold= Typeface.createFromAsset(getAssets(),globalClass.fontBold(pref_locale.getString("lang", "en")));
		txtHead.setTypeface(typeMedium);
		imgMenu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				OurDoctorDetailActivity.this.showSecondaryMenu();
			}
		});
	}
}
