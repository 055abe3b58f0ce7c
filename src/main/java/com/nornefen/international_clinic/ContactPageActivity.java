/*
 * Menu screen that applies the saved language to the locale and fonts, then opens one of four
 * screens when one of its images is tapped. The image found as imgHomeDoc opens Feedback_Tab,
 * imgHomeSocial opens ComplaintActivity, imgHomeSnapshot opens SnapshotActivity and
 * imgHomeInsurance opens ContactUsActivity. The menu image opens the sliding menu on the right.
 */
package com.nornefen.international_clinic;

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

public class ContactPageActivity extends BaseActivity {
	
	ImageView feedback,complaint,snapshot,contact_us;
	SharedPreferences  pref_locale;
	Global globalClass;
	TextView txtHead,txtcontact,txtfeedback,txtcomplaints,txtsnapshot;
	ImageView imgMenu;
	Typeface typeBold,typeMedium;
	
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// sliding menu on the right, opened by swiping anywhere
		getSlidingMenu().setMode(SlidingMenu.RIGHT);
		getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		
		// Only the "lang" preferences are read here. A missing value falls back to "en" for the
		// locale and for every font lookup.
		pref_locale = getSharedPreferences("lang", MODE_PRIVATE);
		globalClass = new Global(this);
		// The locale is set before setContentView so that the layout's text resources come out in
		// the saved language.
		Locale locale = new Locale(pref_locale.getString("lang", "en"));
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
		FontsOverride.setDefaultFont(this, "DEFAULT", globalClass.fontNormal(pref_locale.getString("lang", "en")));
		
		setContentView(R.layout.contact_page);
		txtHead = (TextView) findViewById(R.id.txtShareHead);
		imgMenu = (ImageView) findViewById(R.id.imgSignUpMenu);
		
		feedback=(ImageView) findViewById(R.id.imgHomeDoc);
	    complaint=(ImageView) findViewById(R.id.imgHomeSocial);
	    snapshot=(ImageView) findViewById(R.id.imgHomeSnapshot);
	    contact_us=(ImageView) findViewById(R.id.imgHomeInsurance);
	    
	    // The bold face goes to the four option captions and the medium face to the heading. Both
	    // are picked per language by Global.
	    typeBold = Typeface.createFromAsset(getAssets(), globalClass.fontBold(pref_locale.getString("lang", "en")));
	    typeMedium = Typeface.createFromAsset(getAssets(), globalClass.fontMedium(pref_locale.getString("lang", "en")));
	    txtHead.setTypeface(typeMedium);
	    txtcontact=(TextView)findViewById(R.id.txtContactus);
	    txtfeedback=(TextView)findViewById(R.id.txtFeedback);
	    txtcomplaints=(TextView)findViewById(R.id.txtComplaints);
	    txtsnapshot=(TextView)findViewById(R.id.txtSnapshot);
	    
	    txtcontact.setTypeface(typeBold);
	    txtfeedback.setTypeface(typeBold);
	    txtcomplaints.setTypeface(typeBold);
	    txtsnapshot.setTypeface(typeBold);
	    
		imgMenu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showSecondaryMenu();
			}
		});
		
		
		 // Each of the four listeners follows the same pattern: it logs a tag, assigns a new
		 // explicit Intent to the inherited intent field, and starts the target screen on top of
		 // this one without finishing it.
		 feedback.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					System.out.println("Feedback");
					// The feedback option opens Feedback_Tab. Note that this view is looked up by
					// the id imgHomeDoc.
					intent = new Intent(ContactPageActivity.this, Feedback_Tab.class);
					startActivity(intent);
					
				}
			});
			complaint.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					System.out.println("complaint");
					intent = new Intent(ContactPageActivity.this, ComplaintActivity.class);
					startActivity(intent);
					
				}
			});
			snapshot.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					System.out.println("snapshot");
					intent = new Intent(ContactPageActivity.this, SnapshotActivity.class);
					startActivity(intent);
					
				}
			});
			contact_us.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					System.out.println("contact_us");
					intent = new Intent(ContactPageActivity.this, ContactUsActivity.class);
					startActivity(intent);
					
				}
			});

	}
}
