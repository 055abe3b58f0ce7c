/*
 * Shows a sign-up form with name, civil ID, email and date-of-birth fields, set in fonts chosen
 * from the saved language. Tapping Sign Up does not read the fields; it only shows a dialog asking
 * the user to verify an emailed link. The menu icon opens the right-side sliding menu.
 */
package com.nornefen.international_clinic;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.nornefen.ic.helper.Global;

import java.util.Locale;

public class SignUpActivity extends BaseActivity {

	EditText edtName,edtCivilId,edtEmail,edtDOB;
	Button btnSignUp;
	Global globalClass;
	Typeface typedefault,typebold;
	SharedPreferences prefs,pref_locale;
	ImageView imgMenu;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSlidingMenu().setMode(SlidingMenu.RIGHT);
		getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		// The layout is inflated here, before the locale and default font below are applied.
		setContentView(R.layout.signup_activity);
		
		pref_locale = getSharedPreferences("lang", Context.MODE_PRIVATE);
		globalClass = new Global(this);
		// The language code from "lang" preferences, defaulting to "en", becomes the default
		// Locale and resource configuration.
		Locale locale = new Locale(pref_locale.getString("lang","en"));
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
		FontsOverride.setDefaultFont(this,"DEFAULT",globalClass.fontNormal(pref_locale.getString("lang","en")));
		
		// typedefault goes on all four input fields; typebold is created but not applied to any
		// view in this class.
		typedefault=Typeface.createFromAsset(getAssets(), globalClass.fontNormal(pref_locale.getString("lang", "en")));
		typebold=Typeface.createFromAsset(getAssets(), globalClass.fontBold(pref_locale.getString("lang", "en")));
		
		btnSignUp=(Button) findViewById(R.id.btnSignUp);
		
		edtCivilId=(EditText) findViewById(R.id.edtSignUpCivilId);
		edtEmail=(EditText) findViewById(R.id.edtSignUpEmailId);
		edtName=(EditText) findViewById(R.id.edtSignUpName);
		edtDOB=(EditText) findViewById(R.id.edtSignUpDOB);
		
		edtCivilId.setTypeface(typedefault);
		edtEmail.setTypeface(typedefault);
		edtName.setTypeface(typedefault);
		edtDOB.setTypeface(typedefault);
		
		imgMenu=(ImageView) findViewById(R.id.imgSignUpMenu);
		
		imgMenu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showSecondaryMenu();

			}
		});
		
		btnSignUp.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The title, message and button text are literal English strings rather than
				// resources, so they stay in English whatever language is chosen. Because
				// cancelable is false, OK is the only way to close the dialog.
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SignUpActivity.this);  
	        	alertDialogBuilder.setTitle("Alert");
	        	alertDialogBuilder.setMessage("Please verify the link sent to your email id for successfull registration")
	        			.setCancelable(false)
	        			.setPositiveButton("OK", new DialogInterface.OnClickListener() { 
	        				public void onClick(DialogInterface dialog, int id) {  
	        					dialog.dismiss();

	        				} 
	        			});      

	        	AlertDialog alertDialog = alertDialogBuilder.create();
	        	// show alert  
	        	alertDialog.show();
				
			}
		});
	}

}
