/*
 * Shows a patient profile as nine text fields, lets the user edit them, and stores them in the
 * "profile" preferences. The stored "lang" code, "en" by default, sets the locale and, through
 * Global, picks the font files. The keys and fields arrays run in parallel, so index i ties one
 * preference key to one field. Edit enables the fields and shows Save. Save writes every field,
 * disables it again and hides Save.
 */
package com.nornefen.international_clinic;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.nornefen.ic.helper.Global;

import java.util.Locale;

public class UpdateProfileActivity extends Activity {

	EditText name, dob, blood, contact, address, history, doctor, appointmntDate, 
			 civilId;
	Button edit,save;
	Typeface typebold, typedefault;
	SharedPreferences pref_locale;
	Global globalClass;
	SharedPreferences prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_profile);
		
		// The same language code read from here decides the locale, the default font and both
		// typefaces below.
		pref_locale = getSharedPreferences("lang", MODE_PRIVATE);
		globalClass = new Global(UpdateProfileActivity.this);

		Locale locale = new Locale(pref_locale.getString("lang", "en"));
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getBaseContext().getResources().updateConfiguration(config,
				getBaseContext().getResources().getDisplayMetrics());
		FontsOverride.setDefaultFont(this, "DEFAULT", 
				globalClass.fontNormal(pref_locale.getString("lang", "en")));
		// The regular face is used for the nine fields and the fontBold face for the two
		// buttons.
		typedefault = Typeface.createFromAsset(getAssets(), globalClass.fontNormal(pref_locale.getString("lang","en")));
		typebold = Typeface.createFromAsset(getAssets(),globalClass.fontBold(pref_locale.getString("lang", "en")));
		
		name = (EditText) findViewById(R.id.nameEd);
		dob = (EditText) findViewById(R.id.dateEd);
		blood = (EditText) findViewById(R.id.bloodGroupEd);
		contact = (EditText) findViewById(R.id.phoneEd);
		address = (EditText) findViewById(R.id.addressEd);
		history = (EditText) findViewById(R.id.ilnessHistoryEd);
		doctor = (EditText) findViewById(R.id.urDoctorEd);
		appointmntDate = (EditText) findViewById(R.id.firstDateApp);
		civilId = (EditText) findViewById(R.id.civilIdEd);
		edit = (Button) findViewById(R.id.editProfile);	
		save = (Button) findViewById(R.id.saveProfile);	
		
		name.setTypeface(typedefault);
		dob.setTypeface(typedefault);
		blood.setTypeface(typedefault);
		contact.setTypeface(typedefault);
		address.setTypeface(typedefault);
		history.setTypeface(typedefault);
		doctor.setTypeface(typedefault);
		appointmntDate.setTypeface(typedefault);
		civilId.setTypeface(typedefault);
		edit.setTypeface(typebold);	
		save.setTypeface(typebold);
		
		// The nine fields are kept in the "profile" preferences under these keys.
		final String[] keys = { "name", "dob", "blood", "contact", "address", "history", "doctor",
				"appointment", "civil_id" };
		// These follow the order of keys. A new field must go at the same index in both arrays, or
		// the loops below pair the wrong key with the wrong field. Both arrays are final so the
		// anonymous listeners can capture them.
		final EditText[] fields = { name, dob, blood, contact, address, history, doctor,
				appointmntDate, civilId };
		prefs = getSharedPreferences("profile", MODE_PRIVATE);
		for (int i = 0; i < keys.length; i++) {
			// A key that has never been saved reads as "", so a fresh install shows all nine
			// fields empty.
			fields[i].setText(prefs.getString(keys[i], ""));
		}

		// Edit enables all nine fields and shows Save; Save keeps them and locks them again.
		edit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The fields are enabled one by one in a different order from the arrays, but the
				// set is the same nine fields.
				name.setEnabled(true);
				dob.setEnabled(true);
				blood.setEnabled(true);
				doctor.setEnabled(true);
				address.setEnabled(true);
				appointmntDate.setEnabled(true);
				civilId.setEnabled(true);
				contact.setEnabled(true);
				history.setEnabled(true);
				save.setVisibility(Button.VISIBLE);
			}
		});
		save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SharedPreferences.Editor editor = prefs.edit();
				for (int i = 0; i < keys.length; i++) {
					// The current text is stored as it is, so a field the user cleared is saved as
					// an empty string.
					editor.putString(keys[i], fields[i].getText().toString());
					// Each field is locked straight after its value is queued, so every field ends
					// read-only until Edit is tapped again.
					fields[i].setEnabled(false);
				}
				// commit writes synchronously, before Save is hidden.
				editor.commit();
				save.setVisibility(Button.GONE);
			}
		});
	}
}
