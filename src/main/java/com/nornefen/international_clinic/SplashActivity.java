/*
 * Lets the user pick English or Arabic, then opens the next screen in that language. A tap on
 * either button sets the default font and the locale and saves the language code under "lang" in
 * the "lang" preferences. It then opens IC_MainActivity, or PromotionActivity when the launch
 * carried an "activity" extra of "push". onCreate stores the extras in strActivity and strId for
 * onClick to use. onCreate also closes a splash that is not the task root, and sends a C2DM
 * registration request when a network is connected.
 */
package com.nornefen.international_clinic;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.nornefen.ic.helper.JSONParser;
import com.nornefen.ic.model.BannerModel;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashActivity extends Activity implements View.OnClickListener{
	
	SharedPreferences spref;
	SharedPreferences.Editor editor;
	Boolean state;
	JSONParser jParser;
	Button btnArb,btnEng;
	Intent intent;
	JSONObject jObject;
	JSONArray  jArray;
	ArrayList<String> arryImg, arry;
	BannerModel[]modelArry;
	BannerModel model;
	Configuration config;
	Locale locale;
	String image,media;
	SharedPreferences prefs;
	/**
	 * Both start empty, so onClick opens the main screen when no "activity" extra arrived.
	 */
	String strActivity="", strId="";
	
    @Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.splash_activity);
		spref						=getSharedPreferences("state", MODE_PRIVATE);
		state						=spref.getBoolean("state", false);
		
		btnArb						=(Button)findViewById(R.id.btnSplashArb);
		btnEng						=(Button)findViewById(R.id.btnSplashEng);
		btnEng.setOnClickListener(this);
		btnArb.setOnClickListener(this);

		// Alpha runs from 0 to 255, so 225 leaves both button backgrounds slightly translucent.
		btnEng.getBackground().setAlpha(225);
		btnArb.getBackground().setAlpha(225);
	
		// Each button is drawn in the font of the language it offers.
		btnEng.setTypeface(Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf"));
		btnArb.setTypeface(Typeface.createFromAsset(getAssets(),"a-jannat-lt.otf"));
		
		if(getIntent().hasExtra("activity"))
		{
			strActivity = getIntent().getStringExtra("activity");
			// When the "id" extra is absent, getStringExtra returns null, and that null is what
			// PromotionActivity receives.
			strId = getIntent().getStringExtra("id");
		}
		
		// An activity that is not first in its task closes at once, so only a root launch goes on
		// to register.
		if(!SplashActivity.this.isTaskRoot()) {
		
			finish();
			
		} else {
			
			if(isNetworkAvailable()){
				
				// Register with C2DM for push messages
				Intent regIntent = new Intent("com.google.android.c2dm.intent.REGISTER");
				// The "app" extra is a broadcast PendingIntent, which lets the C2DM registration
				// service identify the calling package.
				regIntent.putExtra("app", PendingIntent.getBroadcast(getApplicationContext(), 0, new Intent(), 0));
				regIntent.putExtra("sender", "YOUR_GCM_SENDER_ID");
				startService(regIntent);
			}
		}
	}

    private boolean isNetworkAvailable() {
		
    	ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		
		// Returns false when there is no active network at all, because getActiveNetworkInfo then
		// returns null, and false when the active network is neither connected nor available.
		return activeNetworkInfo != null && activeNetworkInfo.isConnected() && activeNetworkInfo.isAvailable();
		}
    
    
	@Override
	public void onClick(View v) {
		// The two cases run the same steps and differ only in the font file and the locale code.
		switch(v.getId()){
		
		case R.id.btnSplashEng:

			FontsOverride.setDefaultFont(this, "DEFAULT", "OpenSans-Regular.ttf");
			
			 locale = new Locale("en");
			    Locale.setDefault(locale);
			 config = new Configuration();
			    config.locale = locale;
			    // This changes only the current resources, so the choice is also saved below,
			    // where later screens such as UpdateProfileActivity read "lang" and apply it
			    // again.
			    getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
			    
			    editor=getSharedPreferences("lang",MODE_PRIVATE).edit();
				editor.putString("lang", "en");
				// commit writes synchronously, so the value is stored before the next activity
				// starts and reads it.
				editor.commit();
				
			    // Any other non-empty "activity" value matches neither branch, so the splash stays
			    // open with the language already saved.
			    if(strActivity.equals("")){
				intent = new Intent(this, IC_MainActivity.class);
				startActivity(intent);
				finish();
				
			    } else if(strActivity.equals("push")){
			    	intent = new Intent(this, PromotionActivity.class);
			    	intent.putExtra("activity",strActivity);
			    	intent.putExtra("id",strId);
			    	startActivity(intent);
			    	finish();
			    }
				break;
				
		case R.id.btnSplashArb:
			
			FontsOverride.setDefaultFont(this, "DEFAULT", "a-jannat-lt.otf");
			
			 // This mirrors the English case with the "ar" code and the Arabic font.
			 locale = new Locale("ar");
			    Locale.setDefault(locale);
			 config = new Configuration();
			    config.locale = locale;
			    getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
			    
			    editor=getSharedPreferences("lang",MODE_PRIVATE).edit();
				editor.putString("lang", "ar");
				editor.commit();
				
			    if(strActivity.equals("")){
			    	intent = new Intent(this, IC_MainActivity.class);
					startActivity(intent);
					finish();
					
			    } else if(strActivity.equals("push")){
			    	intent = new Intent(this, PromotionActivity.class);
			    	intent.putExtra("activity",strActivity);
			    	intent.putExtra("id",strId);
			    	startActivity(intent);
			    	finish();
			    }
				break;
		}
	}
}
