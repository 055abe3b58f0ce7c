package com.nornefen.international_clinic;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nornefen.ic.helper.Global;

import java.util.Locale;

/**
 * Feedback_Tab's first tab: a rating on a slider, kept under "rate" in the "rate" preferences.
 */
public class FeedbackSliderActivity extends Activity {

	SeekBar seekRate;
	TextView txtRate;
	Button btnSubmit;
	SharedPreferences prefs;
	SharedPreferences pref_locale;
	Global globalClass;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pref_locale = this.getSharedPreferences("lang", Context.MODE_PRIVATE);
		globalClass = new Global(this);
		Locale locale = new Locale(pref_locale.getString("lang", "en"));
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getBaseContext().getResources().updateConfiguration(config,
				getBaseContext().getResources().getDisplayMetrics());
		FontsOverride.setDefaultFont(this, "DEFAULT",
				globalClass.fontNormal(pref_locale.getString("lang", "en")));
		setContentView(R.layout.feedback_slider);

		seekRate = (SeekBar) findViewById(R.id.seekFeedRate);
		txtRate = (TextView) findViewById(R.id.txtFeedRate);
		btnSubmit = (Button) findViewById(R.id.btnFeedRate);
		prefs = getSharedPreferences("rate", Context.MODE_PRIVATE);

		txtRate.setText(getString(R.string.feedback_slider_rating, seekRate.getProgress(), seekRate.getMax()));

		seekRate.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				txtRate.setText(getString(R.string.feedback_slider_rating, progress, seekBar.getMax()));
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});

		btnSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("rate", seekRate.getProgress());
				editor.commit();
				globalClass.showCustomToast(FeedbackSliderActivity.this,
						getResources().getString(R.string.feedback_slider_thanks));
			}
		});
	}
}
