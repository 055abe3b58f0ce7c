/*
 * Renders each branch as a full detail panel: name, HTML description in a WebView, image, and two
 * tappable areas that open the branch's doctor list or directions from the device's position.
 * getView first applies the saved "lang" locale and fonts, then reuses the
 * promotion_detail_activity layout by hiding its head and date views. The language also picks the
 * font declared inside the generated HTML. Images come through the shared ImageLoader singleton,
 * configured here with memory and disc caching.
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
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nornefen.ic.helper.GPSTracker;
import com.nornefen.ic.helper.Global;
import com.nornefen.ic.model.BranchModel;
import com.nornefen.international_clinic.FontsOverride;
import com.nornefen.international_clinic.ImageGallery;
import com.nornefen.international_clinic.OurDoctors;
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
import java.util.ArrayList;
import java.util.Locale;

public class BranchDetailsAdapter extends ArrayAdapter<BranchModel> {
	protected Activity mActivity;
	protected ArrayList<BranchModel> mList = new ArrayList<BranchModel>();
	Typeface typeBold, typeMedium;
	SharedPreferences prefs, pref_locale;
	int vv,textsize;
	File cacheDir;
	Global globalClass;
	double curLatti,curLongi;
	GPSTracker gps;

	/**
	 * The list is handed to ArrayAdapter as its backing data, and getItem reads from it.
	 */
	public BranchDetailsAdapter(Activity activity,
			ArrayList<BranchModel> dataList) {
		super(activity, android.R.layout.simple_list_item_1, dataList);
		mActivity = activity;
		
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// bm is final because the click listeners below capture it and read its id, coordinates
		// and image when tapped, after getView has returned.
		final BranchModel bm = getItem(position);
		// As in the list adapter, locale and fonts are re-applied on every call, so a language
		// change shows on the next redraw.
		pref_locale = mActivity.getSharedPreferences("lang",
				mActivity.MODE_PRIVATE);
		globalClass=new Global(mActivity);
		Locale locale = new Locale((pref_locale.getString("lang", "en")));
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		mActivity.getResources().updateConfiguration(
				config,
				mActivity.getResources()
						.getDisplayMetrics());
		FontsOverride.setDefaultFont(mActivity, "DEFAULT",
				globalClass.fontNormal(pref_locale.getString("lang", "en")));
		typeMedium = Typeface.createFromAsset(mActivity.getAssets(),
				globalClass.fontMedium(pref_locale.getString("lang", "en")));
		typeBold = Typeface.createFromAsset(mActivity.getAssets(),
				globalClass.fontBold(pref_locale.getString("lang", "en")));
		textsize = mActivity.getResources().getDimensionPixelSize(
				R.dimen.NormalTextSize1);
		View v = View.inflate(mActivity, R.layout.promotion_detail_activity,
				null);
		try {
			RelativeLayout relHead;
			TextView txtName, txtDate, view;
			ImageView imageview;
			RelativeLayout linViewDoc,linViewLocation;
			WebView webview;
			LinearLayout upTitle,downTitle;

			relHead = (RelativeLayout) v.findViewById(R.id.relPromoDetailHead);
			txtName = (TextView) v.findViewById(R.id.txtPromoDetailTitle);
			txtDate = (TextView) v.findViewById(R.id.txtPromoDetaildate);
			view = (TextView) v.findViewById(R.id.txtPromoDetailContent);
			imageview = (ImageView) v.findViewById(R.id.imgPromo);
			linViewDoc= (RelativeLayout) v.findViewById(R.id.linPromoView);
			linViewLocation= (RelativeLayout) v.findViewById(R.id.linLocationView);
			webview = (WebView) v.findViewById(R.id.webPromoDetail);
			upTitle = (LinearLayout) v.findViewById(R.id.linLocUp);
			downTitle = (LinearLayout) v.findViewById(R.id.linLocDown);
			
			// The shared layout is switched to branch form: head and date hidden, location titles
			// and both action areas shown.
			relHead.setVisibility(View.GONE);
			upTitle.setVisibility(View.VISIBLE);
			downTitle.setVisibility(View.VISIBLE);
			
			txtDate.setVisibility(View.GONE);
			linViewDoc.setVisibility(View.VISIBLE);
			linViewLocation.setVisibility(View.VISIBLE);
			// Opens the doctor list with this branch's id in the "id" extra.
			linViewDoc.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent ii = new Intent(mActivity, OurDoctors.class);
					ii.putExtra("id", bm.getBranchId());
					mActivity.startActivity(ii);
				}
			});
			linViewLocation.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// A new GPSTracker is created per tap, so the position is read at tap time,
					// not when the row was built.
					gps = new GPSTracker(mActivity);
					
						
					if (gps.canGetLocation()) {
						curLatti=gps.getLatitude();
						curLongi=gps.getLongitude();
						  // Directions run from the current position (saddr) to the branch
						  // (daddr). For example, current 25.1,55.2 and branch 25.3,55.4 give
						  // saddr=25.1,55.2&daddr=25.3,55.4, and ACTION_VIEW lets the system
						  // choose an app.
						  Intent intent = new Intent(android.content.Intent.ACTION_VIEW, 
								  Uri.parse("http://maps.google.com/maps?saddr="+curLatti+","+curLongi+"&daddr="+bm.getBranchLatti()+","+bm.getBranchLongi()));
								        mActivity.startActivity(intent);
					} else {
						// Without a location fix only the no_location message appears and nothing
						// is opened.
						globalClass.showCustomToast(
								mActivity,
								mActivity
										.getResources().getString(
												R.string.no_location));
					}
						

				}
			});
			
			
			txtName.setText(bm.getBranchName());

			// setLayerType exists only from Honeycomb (API 11) on, and any exception it throws is
			// ignored so the rest of the row is still built.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				try {

					webview.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
				} catch (Exception e) {
				}
			}
			if (pref_locale.getString("lang", "en").equals("ar")) {
				String head = "<head><style>@font-face {font-family: 'a-jannat-lt';"
						+ "src: url('file:///android_asset/a-jannat-lt.otf');}"

						+ "body {font-family: 'a-jannat-lt';padding:10;max-width:100%;text-align:justify;line-height:2dp}</style></head>";

				// getBranchContent is placed in the body as markup, so its tags are rendered
				// rather than shown as text.
				String htmlData = "<html>"
						+ head
						+ "<body style=\"font-family: a-jannat-lt\">"
						+ bm.getBranchContent()
						+ "</body></html>";
				// The page is loaded as text/html in UTF-8 with the given base URL and an empty
				// history URL.
				webview.loadDataWithBaseURL("http://nada", htmlData,
						"text/html", "utf-8", "");
			} else {
				String head = "<head><style>@font-face {font-family: 'OpenSans';"
						+ "src: url('file:///android_asset/OpenSans-Regular.ttf');}"

						+ "body {font-family: 'OpenSans';padding:10;max-width:100%;text-align:justify;line-height:2dp}</style></head>";
				String htmlData = "<html>"
						+ head
						+ "<body style=\"font-family: OpenSans\">"
						+ bm.getBranchContent()
						+ "</body></html>";
				webview.loadDataWithBaseURL("http://nada", htmlData,
						"text/html", "utf-8", "");
			}
			webview.setVisibility(View.VISIBLE);
			webview.setBackgroundColor(0x7DCDAE);
			// Tapping the image opens ImageGallery with the same image URL in the "image" extra.
			imageview.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent ii = new Intent(mActivity, ImageGallery.class);
					ii.putExtra("image", bm.getBranchImage());
					mActivity.startActivity(ii);
				}
			});
			// Images are cached in a named folder under the directory
			// StorageUtils.getOwnCacheDirectory resolves for this app.
			cacheDir = StorageUtils.getOwnCacheDirectory(mActivity,
					"GulfCup/Cache");

			// Get singleton instance of ImageLoader
			ImageLoader.getInstance();
			// These options request memory and disc caching; they become the loader's defaults and
			// are also passed to displayImage.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.cacheInMemory().cacheOnDisc().build();
			// Decoded images are capped at 480x800, disc copies are stored as JPEG quality 75,
			// three loader threads run just below normal priority, and the memory cache is
			// weak-referenced while the disc cache is unlimited with hash-code file names.
			ImageLoaderConfiguration config1 = new ImageLoaderConfiguration.Builder(
					mActivity).memoryCacheExtraOptions(480, 800)
					.discCacheExtraOptions(480, 800, Bitmap.CompressFormat.JPEG, 75)
					.threadPoolSize(3)
					.threadPriority(Thread.NORM_PRIORITY - 1)
					.denyCacheImageMultipleSizesInMemory()
					.memoryCache(new WeakMemoryCache())
					.discCache(new UnlimitedDiscCache(cacheDir))
					.discCacheFileNameGenerator(new HashCodeFileNameGenerator())
					.imageDownloader(new BaseImageDownloader(mActivity, 5000, 20000)) // connectTimeout
																				// (5
																				// s),
																				// readTimeout
																				// (20
																				// s)
					.defaultDisplayImageOptions(options)
					.enableLogging()
					.build();
			// Initialize ImageLoader with configuration
			ImageLoader.getInstance().init(config1);
			// displayImage loads asynchronously, so the returned view may be shown before its
			// image arrives.
			ImageLoader.getInstance().displayImage(bm.getBranchImage(),
					imageview, options);
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
		return v;
	}

	@Override
	public Context getContext() {
        // Returns the activity given to the constructor.
        return mActivity;
    }
}
