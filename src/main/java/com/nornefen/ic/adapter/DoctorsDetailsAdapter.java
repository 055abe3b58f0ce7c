/*
 * Shows a filterable list of doctor detail rows, each with name, service, branch, email, a photo
 * and HTML content. getView reads the saved "lang" preference on every call and uses it to set the
 * app locale, the typefaces and the font embedded in the WebView HTML. It then fills a recycled
 * row through an ErgebnisHolder and hands the photo URL to the shared ImageLoader. Filtering runs
 * through ResultFilter, which builds a sub-list from mListOriginal and swaps it into mListFilter.
 * getCount and getItem read mListFilter, so rows always reflect the last published filter result.
 */
package com.nornefen.ic.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nornefen.ic.helper.Global;
import com.nornefen.ic.model.DoctorsModel;
import com.nornefen.international_clinic.FontsOverride;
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

public class DoctorsDetailsAdapter extends ArrayAdapter<DoctorsModel> {	

	int layoutResourceId;
	/**
	 * Static, so every instance of this adapter shares it, and the activity passed to the most
	 * recent constructor is the one all of them use.
	 */
	protected static Activity mActivity;
	Global globalClass;	
	File cacheDir;
	int textsize;
	Typeface typeface,typeMedium,typeDefault,typeBold;
	SharedPreferences pref_locale;
	/**
	 * mListOriginal keeps the full list for filtering; mListFilter is what the list actually
	 * shows, and it starts as a second copy of the same elements.
	 */
	protected ArrayList<DoctorsModel> mListOriginal = null;
	protected ArrayList<DoctorsModel> mListFilter = null;		

	
	public DoctorsDetailsAdapter(Activity activity,
			ArrayList<DoctorsModel> objects) {
		// No list is passed to the base ArrayAdapter, so its own storage stays empty; the getCount
		// and getItem overrides are what make rows appear.
		super(activity, android.R.layout.simple_list_item_1);
		
		mActivity = activity;		
		mListOriginal = new ArrayList<DoctorsModel>(objects);
		mListFilter		 = new ArrayList<DoctorsModel>(objects);

	}

	@Override
	@SuppressLint("NewApi")
	public View getView(int position, View convertView, ViewGroup parent) {

		// Locale and typefaces are rebuilt on every row render, so a language change in
		// preferences applies to the next row drawn without recreating the adapter.
		pref_locale = mActivity.getSharedPreferences("lang", Context.MODE_PRIVATE);		
		globalClass=new Global(mActivity);
		
		Locale locale = new Locale(pref_locale.getString("lang", "en"));
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		mActivity.getResources().updateConfiguration(config, mActivity.getResources().getDisplayMetrics());		
		FontsOverride.setDefaultFont(mActivity, "DEFAULT", globalClass.fontNormal(pref_locale.getString("lang", "en")));
		typeMedium=Typeface.createFromAsset(mActivity.getAssets(),globalClass.fontMedium(pref_locale.getString("lang", "en")));
		typeDefault=Typeface.createFromAsset(mActivity.getAssets(),globalClass.fontNormal(pref_locale.getString("lang", "en")));
		typeBold=Typeface.createFromAsset(mActivity.getAssets(),globalClass.fontBold(pref_locale.getString("lang", "en")));
		textsize=mActivity.getResources().getDimensionPixelSize(R.dimen.NormalTextSize1);
		
		// The position indexes the filtered list, not the original one, so it must stay below
		// getCount().
		final DoctorsModel bm = mListFilter.get(position);
		View v = convertView;
		ErgebnisHolder eHolder;
		
		// A new row is inflated and its views looked up only once; recycled rows reuse the views
		// cached in the tag.
		if (v == null) 
		{
			LayoutInflater layoutInflater = (LayoutInflater) mActivity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			v = layoutInflater.inflate(R.layout.ourdoctorsdetail_item, parent,
					false);

			eHolder = new ErgebnisHolder();			
			
			eHolder.relhead= (RelativeLayout) v.findViewById(R.id.relDocDetailHead);
			eHolder.txtName=(TextView) v.findViewById(R.id.txtDocDetailName);
			eHolder.txtService=(TextView) v.findViewById(R.id.txtDocDetailService);
			eHolder.txtContent=(TextView) v.findViewById(R.id.txtDocDetailContent);
			eHolder.txtBranch=(TextView) v.findViewById(R.id.txtDocDetailBranch);
			eHolder.txtEmail=(TextView) v.findViewById(R.id.txtDocDetailEmail);
			eHolder.imgDoctor=(ImageView) v.findViewById(R.id.imgDocDetail);
			eHolder.webview=(WebView) v.findViewById(R.id.webDocDetail);		
			
			v.setTag(eHolder);
		}
		else {
			eHolder = (ErgebnisHolder) v.getTag();
		}	

		
		// The header is hidden unconditionally, so it never shows in this list even on recycled
		// rows.
		eHolder.relhead.setVisibility(View.GONE);

		eHolder.txtName.setText(bm.getDocName());
		eHolder.txtService.setText(bm.getDocService());		
		eHolder.txtBranch.setText(bm.getDocBranch());		
		eHolder.txtEmail.setText(bm.getDocEmail());		
		
		eHolder.txtName.setTypeface(typeMedium);
		eHolder.txtService.setTypeface(typeDefault);
		eHolder.txtBranch.setTypeface(typeDefault);
		eHolder.txtEmail.setTypeface(typeDefault);
		
				
		 // The WebView is switched to software rendering on Honeycomb and later; any exception
		 // from the call is ignored and the row still renders.
		 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) 
	        {	        	 
	        	try {
	        		eHolder.webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);	}catch (Exception e) {}
	        }

		 // For "ar" the HTML embeds the a-jannat-lt asset font; every other language, including
		 // the default "en", gets OpenSans.
		 if(pref_locale.getString("lang", "en").equals("ar")){
			 String head = "<head><style>@font-face {font-family: 'a-jannat-lt';src: url('file:///android_asset/a-jannat-lt.otf');}body {font-family: 'a-jannat-lt';padding:10;max-width:100%;text-align:justify;line-height:2dp}</style></head>";
			 // The doctor content is inserted into the body as raw HTML with no escaping, so any
			 // markup it holds is rendered.
			 String htmlData = "<html>" + head + "<body style=\"font-family: a-jannat-lt\">" + bm.getDocContent()+ "</body></html>";
			 eHolder.webview.loadDataWithBaseURL( "http://nada", htmlData, "text/html","utf-8", "" );
		 }else
		 {
			 String head = "<head><style>@font-face {font-family: 'OpenSans';src: url('file:///android_asset/OpenSans-Regular.ttf');}body {font-family: 'OpenSans';padding:10;max-width:100%;text-align:justify;line-height:2dp}</style></head>";
			 String htmlData = "<html>" + head + "<body style=\"font-family: OpenSans\">" + bm.getDocContent()+ "</body></html>";
			 eHolder.webview.loadDataWithBaseURL( "http://nada", htmlData, "text/html","utf-8", "" );		
		 }
		
		 eHolder.webview.setVisibility(View.VISIBLE);		
		
         // The top byte of the ARGB value is the alpha, and 00 makes the WebView background fully
         // transparent.
         eHolder.webview.setBackgroundColor(0x007DCDAE);
		
				
    	// The cache directory, display options and loader configuration are rebuilt for every row
    	// before the image request.
    	cacheDir=StorageUtils.getOwnCacheDirectory(mActivity, "GulfCup/Cache");  		
		// Get singleton instance of ImageLoader
		ImageLoader imageLoader = ImageLoader.getInstance();	

		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.cacheInMemory()
		.cacheOnDisc().build();
		
		 ImageLoaderConfiguration config1 = new ImageLoaderConfiguration.Builder(mActivity)
				   .memoryCacheExtraOptions(480, 800) // maxwidth, max height
				   .discCacheExtraOptions(480, 800, Bitmap.CompressFormat.JPEG, 75)
				   .threadPoolSize(3)
				   .threadPriority(Thread.NORM_PRIORITY - 1)
				   
				    .denyCacheImageMultipleSizesInMemory()
				    .memoryCache(new WeakMemoryCache())
				    .discCache(new UnlimitedDiscCache(cacheDir))
				    .discCacheFileNameGenerator(new HashCodeFileNameGenerator())
				   .imageDownloader(new BaseImageDownloader(mActivity, 5 * 1000, 20 * 1000)) // connectTimout (5 s), readTimeout (20 s)
				    .defaultDisplayImageOptions(options)
				    .enableLogging()
				    .build();
				   // Initialize ImageLoader with configuration
				   ImageLoader.getInstance().init(config1);
	
			   
			   // The loader fetches the image in the background and sets it on imgDoctor, using
			   // the memory and disk caches enabled in the options.
			   imageLoader.displayImage(bm.getDocImage(), eHolder.imgDoctor,options);	        	
		
		  
		return v;			
	}
	

	@Override
	public Filter getFilter() {

		// The filter is created lazily and then reused, so repeated calls return the same
		// instance.
		if (filter == null)
			filter = new ResultFilter();

		return filter;
	}

	private Filter filter;

	private class ResultFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {

			FilterResults results = new FilterResults();
			String filterText = constraint.toString().toLowerCase();


			// An empty constraint returns the original list object itself, so after publishing,
			// mListFilter and mListOriginal are the same list.
			if (filterText == null || filterText.length() == 0) {

				synchronized (this) {
					results.values = mListOriginal;
					results.count = mListOriginal.size();

				}
			} else {

				ArrayList<DoctorsModel> gefilterteListe = new ArrayList<DoctorsModel>();
				ArrayList<DoctorsModel> ungefilterteListe = new ArrayList<DoctorsModel>();

				// The original list is copied under the lock, and matching then runs on that copy
				// outside it.
				synchronized (this) {

					ungefilterteListe.addAll(mListOriginal);
				}


				int l = ungefilterteListe.size();

				for (int i = 0; i < l; i++) {

					DoctorsModel m = ungefilterteListe.get(i);

					// a doctor is added once even if several fields match
					if (m.getDocName().toLowerCase()
							.contains(filterText)) 
					{
						gefilterteListe.add(m);
					}

					else if (m.getDocService().toLowerCase()
							.contains(filterText)) 
					{						
						gefilterteListe.add(m);
					}

					else if (m.getDocBranch().toLowerCase()
							.contains(filterText)) 
					{
						gefilterteListe.add(m);
					}

				}

				results.values = gefilterteListe;
				results.count = gefilterteListe.size();

			}
			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {

			// Replaces the displayed list with the filter result, which then drives getCount and
			// getItem.
			mListFilter = (ArrayList<DoctorsModel>) results.values;

			// Any match refreshes the list; zero matches invalidates it instead.
			if (results.count > 0)
				notifyDataSetChanged();

			else
				notifyDataSetInvalidated();
		}

		public Context getContext() {
			return mActivity;
		}

	}
	@Override
	public int getCount() {
		return mListFilter.size();
	}
	@Override
	public DoctorsModel getItem(int position) {
		return mListFilter.get(position);
	}

	static class ErgebnisHolder {
		
		TextView txtHead,txtName,txtService,txtBranch,txtEmail,txtContent;		
		WebView webview;
		ListView listView;
		ImageView imgDoctor,imgMenu;
		RelativeLayout relhead;
	}
}
