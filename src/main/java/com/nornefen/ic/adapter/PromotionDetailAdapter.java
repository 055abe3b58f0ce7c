/*
 * Builds a full detail view for one promotion. The view holds a title, a "valid from" date range,
 * the content rendered as HTML in a WebView with a font chosen by language, and an image that
 * opens ImageGallery with its URL when tapped. Each getView call applies the language saved under
 * "lang" to the default locale and resources, loads the typefaces, and inflates a new layout
 * without reusing convertView. Rows come from the superclass through getItem, since dataList is
 * passed to super. If filling the view throws any exception or error, it is printed and the partly
 * filled view is still returned.
 */
package com.nornefen.ic.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.ParseException;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nornefen.ic.helper.GPSTracker;
import com.nornefen.ic.helper.Global;
import com.nornefen.ic.model.PromotionModel;
import com.nornefen.international_clinic.FontsOverride;
import com.nornefen.international_clinic.ImageGallery;
import com.nornefen.international_clinic.R;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class PromotionDetailAdapter extends ArrayAdapter<PromotionModel> {

	protected ArrayList<PromotionModel> mList = new ArrayList<PromotionModel>();
	protected Activity mActivity;
	String txtDate,txtName;
	int textsize,vv;
	Typeface typeMedium,typeBold;
	SharedPreferences pref_locale;
	SharedPreferences prefs;
	Global globalClass;
	GPSTracker gps;
	File cacheDir;
	double curLatti,curLongi;
	String start_date,end_date;
	public PromotionDetailAdapter(Activity activity,
			ArrayList<PromotionModel> dataList) {
		// Handing dataList to the superclass lets its getItem and getCount serve the rows
		// directly.
		super(activity, android.R.layout.simple_list_item_1, dataList);
		mActivity = activity;

	}

	@SuppressLint("NewApi") @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Declared final so the click listener below can capture it.
		final PromotionModel bm = getItem(position);
		pref_locale = mActivity.getSharedPreferences("lang",mActivity.MODE_PRIVATE);
		globalClass = new Global(mActivity);
		Locale locale = new Locale(pref_locale.getString("lang", "en")); 
		// Changes the default for the whole process, which includes dateFormat2 below, so its
		// month names follow the saved language.
		Locale.setDefault(locale);
		
		Configuration confige = new Configuration();
		confige.locale = locale;
		mActivity.getResources().updateConfiguration(confige,	mActivity.getResources().getDisplayMetrics());
		FontsOverride.setDefaultFont(mActivity, "DEFAULT",globalClass.fontNormal(pref_locale.getString("lang", "en")));
		typeMedium = Typeface.createFromAsset(mActivity.getAssets(),
				globalClass.fontMedium(pref_locale.getString("lang", "en")));
		typeBold = Typeface.createFromAsset(mActivity.getAssets(),
				globalClass.fontBold(pref_locale.getString("lang", "en")));
		// A size in real pixels from resources, turned into density-independent pixels for the
		// WebView further down.
		textsize=mActivity.getResources().getDimensionPixelSize(R.dimen.NormalTextSize1);
		// Inflating with a null parent ignores the layout_ attributes of the root. Because
		// convertView is never reused, every call builds a complete new layout.
		View v = View.inflate(mActivity, R.layout.promotion_detail_activity,null);
		try{
		RelativeLayout relHead = (RelativeLayout)v.findViewById(R.id.relPromoDetailHead);	
		
		TextView txtName = (TextView) v.findViewById(R.id.txtPromoDetailTitle);
		TextView txtDate = (TextView) v.findViewById(R.id.txtPromoDetaildate);
		ImageView imageview = (ImageView) v.findViewById(R.id.imgPromo);
		WebView webview = (WebView) v.findViewById(R.id.webPromoDetail);
		// The header block is hidden, while the title and date fields are still filled below.
		relHead.setVisibility(View.GONE);
		txtName.setTypeface(typeBold);
		textsize=mActivity.getResources().getDimensionPixelSize(R.dimen.NormalTextSize1);
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd",Locale.US);
		SimpleDateFormat dateFormat2 = new SimpleDateFormat("dd MMM, yyyy");
		start_date = bm.getPromoStartDate();
		end_date = bm.getPromoEndDate();
		Date convertedDate = new Date();
		Date convertedDate1 = new Date();
		
		try {
			// Dates must be yyyy-MM-dd. A bad value leaves it and the dates after it at today; the
			// content and image are still set.
			convertedDate = dateFormat.parse(start_date);
			convertedDate1 = dateFormat.parse(end_date);
		} catch (java.text.ParseException e) {
			e.printStackTrace();
		}
		
		imageview.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				// ImageGallery receives the image URL under the "image" extra.
				Intent ii = new Intent(mActivity,ImageGallery.class);
				ii.putExtra("image", bm.getPromoImage());
				mActivity.startActivity(ii);
				
			}
		});
		txtName.setText(bm.getPromoName());
		
		// Shows the localized valid_frm string followed by "start - end", each date as day, short
		// month name and year.
		txtDate.setText(mActivity.getResources().getString(R.string.valid_frm)+" "+dateFormat2.format(convertedDate)+" - "+dateFormat2.format(convertedDate1));
		// Software rendering for the WebView is turned on only from API 11, where setLayerType
		// exists. Any exception from it is ignored, so the rest of the view is still filled.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			try {
				webview.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
			} catch(Exception e) {}
		}
		// "ar" selects the Arabic font face. Any other language code, including the "en" default,
		// gets the other face.
		if(pref_locale.getString("lang", "en").equals("ar")){
			String head =  "<head><style>@font-face {font-family: 'a-jannat-lt';src: url('file:///android_asset/a-jannat-lt.otf');}"
	    			+ "body {font-family: 'a-jannat-lt';padding:10;max-width:100%;text-align:justify;line-height:2dp}"
	    	       + "</style></head>";
	    				// The content goes into the body without escaping, so its own HTML tags
	    				// render.
	    				String htmlData = "<html>" + head+ "<body style=\"font-family: a-jannat-lt\">" + bm.getPromoContent()	+ "</body></html>";
	    				webview.loadDataWithBaseURL("http://nada", htmlData, "text/html","utf-8", "");
		}else{
			
    		
    		String head =  "<head><style>@font-face {font-family: 'OpenSans';src: url('file:///android_asset/OpenSans-Regular.ttf');}"
	    			+ "body {font-family: 'OpenSans';padding:10;max-width:100%;text-align:justify;line-height:2dp}"
	    	       + "</style></head>";
	    				// Same page layout as the Arabic branch, only with a different font face.
	    				String htmlData = "<html>" + head+ "<body style=\"font-family: OpenSans\">" + bm.getPromoContent()	+ "</body></html>";
	    				webview.loadDataWithBaseURL("http://nada", htmlData, "text/html","utf-8", "");
	    		}
		webview.setVisibility(View.VISIBLE);
		// The size is a pixel dimension from resources; the WebView takes it in density-independent
		// pixels.
		webview.getSettings().setDefaultFontSize((int) (textsize / mActivity.getResources().getDisplayMetrics().density));
		// This int has no alpha byte, so as an ARGB color its alpha is 0 and the background is
		// fully transparent.
		webview.setBackgroundColor(0x7dcdae);
		// The application context is used for the cache directory and the loader configuration,
		// while the downloader below gets the activity.
		cacheDir = StorageUtils.getOwnCacheDirectory(mActivity.getApplicationContext(),"GulfCup/Cache");
		ImageLoader imageLoader = ImageLoader.getInstance();
		 //Universal image loader
		 //Defining default option for image loader
		  DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheInMemory()
				.cacheOnDisc()
				.build();
		 //Initialize ImageLoader configuration
		 ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mActivity.getApplicationContext())
		.memoryCacheExtraOptions(480, 800)
		.discCacheExtraOptions(480, 800, Bitmap.CompressFormat.JPEG, 75)
		.threadPoolSize(3)
		.threadPriority(Thread.NORM_PRIORITY - 1)
		.denyCacheImageMultipleSizesInMemory()
		.memoryCache(new WeakMemoryCache())
		.discCache(new UnlimitedDiscCache(cacheDir))
		.discCacheFileNameGenerator(new HashCodeFileNameGenerator())
		.imageDownloader(new BaseImageDownloader(mActivity, 5 * 1000, 20 * 1000)) 
		.defaultDisplayImageOptions(defaultOptions).enableLogging().build();
        // The configuration built above keeps in-memory images at most 480x800, saves disk copies
        // as 480x800 JPEG at quality 75, and uses three threads with 5 s connect and 20 s read
        // timeouts.
        ImageLoader.getInstance().init(config);
        // Fetches the image URL in the background into the detail ImageView, cached in memory and
        // on disk.
        ImageLoader.getInstance().displayImage(bm.getPromoImage(), imageview, defaultOptions);
		return v;
		
		}
		catch(Exception e){
			// Exceptions thrown while filling the view are printed, and the method goes on to
			// return the inflated view.
			e.printStackTrace();
		}
		catch(Error e){
			// Errors such as running out of memory are caught too, and the partly filled view is
			// returned in the same way.
			e.printStackTrace();
		}
		// Reached only after a caught failure, with whatever fields were set before it.
		return v;
			
	}

	@Override
	public Context getContext() {
		return mActivity;
	}
}
