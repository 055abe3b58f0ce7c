package com.nornefen.international_clinic;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.nornefen.ic.helper.Global;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

/**
 * Takes a photo with the phone's camera app, shows it, and hands it on with ACTION_SEND.
 */
public class SnapshotActivity extends BaseActivity {

	static final int CAMERA_REQUEST = 1;

	SharedPreferences pref_locale;
	Global globalClass;
	Typeface typeMedium;
	TextView txtHead;
	ImageView imgMenu, imgPhoto;
	Button btnTake, btnSend;
	Bitmap photo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSlidingMenu().setMode(SlidingMenu.RIGHT);
		getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);

		pref_locale = getSharedPreferences("lang", Context.MODE_PRIVATE);
		globalClass = new Global(this);
		Locale locale = new Locale(pref_locale.getString("lang", "en"));
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
		FontsOverride.setDefaultFont(this, "DEFAULT", globalClass.fontNormal(pref_locale.getString("lang", "en")));
		setContentView(R.layout.snapshot_activity);

		txtHead = (TextView) findViewById(R.id.txtSnapshotHead);
		imgMenu = (ImageView) findViewById(R.id.imgSnapshotMenu);
		imgPhoto = (ImageView) findViewById(R.id.imgSnapshot);
		btnTake = (Button) findViewById(R.id.btnSnapshotTake);
		btnSend = (Button) findViewById(R.id.btnSnapshotSend);
		typeMedium = Typeface.createFromAsset(getAssets(), globalClass.fontMedium(pref_locale.getString("lang", "en")));
		txtHead.setTypeface(typeMedium);
		// Nothing to send until a photo has been taken
		btnSend.setEnabled(false);

		imgMenu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showSecondaryMenu();
			}
		});

		btnTake.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				startActivityForResult(camera, CAMERA_REQUEST);
			}
		});

		btnSend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The photo is written where the receiving app can read it
				File file = new File(getExternalCacheDir(), "snapshot.jpg");
				try {
					FileOutputStream out = new FileOutputStream(file);
					photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				Intent send = new Intent(Intent.ACTION_SEND);
				send.setType("image/*");
				send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
				startActivity(send);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK) {
			// The camera app returns a small copy of the photo in the "data" extra
			photo = (Bitmap) data.getExtras().get("data");
			imgPhoto.setImageBitmap(photo);
			btnSend.setEnabled(true);
		}
	}
}
