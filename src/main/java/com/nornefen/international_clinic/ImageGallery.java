/*
 * Shows one image, given by the image string extra, in a zoomable view after applying the saved
 * language and fonts. The image comes through the shared Universal Image Loader instance with
 * memory and disk caching. A loading listener shows a progress spinner when loading starts and
 * hides it on success or failure.
 */
package com.nornefen.international_clinic;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nornefen.ic.helper.Global;
import com.nornefen.ic.helper.TouchImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.Locale;

public class ImageGallery extends Activity {
	
	File cacheDir;
	ImageLoader imageLoader;
	DisplayImageOptions options;
	ProgressBar spinner;
	
	Global globalClass;
	Typeface typeBold;
	Typeface typeMedium;
	
	TouchImageView imgZoom;
	TextView txtHead;
	
	String image;
	SharedPreferences pref_locale;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pref_locale = this.getSharedPreferences("lang", Context.MODE_PRIVATE);
		globalClass = new Global(this);
		// The language must be applied before setContentView so the inflated layout uses the
		// chosen locale's resources; with no stored preference it falls back to en.
		Locale locale = new Locale(pref_locale.getString("lang", "en"));
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getBaseContext().getResources().updateConfiguration(config,
				getBaseContext().getResources().getDisplayMetrics());
		FontsOverride.setDefaultFont(this, "DEFAULT",
				globalClass.fontNormal(pref_locale.getString("lang", "en")));
		setContentView(R.layout.image_gallery);

		imgZoom = (TouchImageView) findViewById(R.id.snoop);
		spinner = (ProgressBar) findViewById(R.id.pb);
		txtHead = (TextView) findViewById(R.id.txtAboutUsHead);
		typeBold = Typeface.createFromAsset(getAssets(), globalClass
				.fontBold(pref_locale.getString("lang", "en")));
		typeMedium = Typeface.createFromAsset(getAssets(), globalClass
				.fontMedium(pref_locale.getString("lang", "en")));
		txtHead.setTypeface(typeMedium);

		// Caps zoom at a factor of four.
		imgZoom.setMaxZoom(4f);
		// Null if the launching intent carried no image extra; the value goes to the loader as the
		// image URI.
		image = getIntent().getStringExtra("image");
		System.out.println("image:"+image);

		//Image Loading From URL
		cacheDir = StorageUtils.getOwnCacheDirectory(getApplicationContext(),
				"GulfCup/Cache");
		imageLoader = ImageLoader.getInstance();
		// Caching in memory and on disk lets a repeat display of the same URI skip the network.
		options = new DisplayImageOptions.Builder().cacheInMemory()
				.cacheOnDisc().build();
		imageLoader.displayImage(image, imgZoom, options, new ImageLoadingListener() {
					public void onLoadingStarted(String imageUri, View view) {
						spinner.setVisibility(View.VISIBLE);
					}

					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						spinner.setVisibility(View.INVISIBLE);
					}

					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						spinner.setVisibility(View.INVISIBLE);
					}

					// On cancellation the spinner stays in whatever state it had.
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});
		
	}
}
