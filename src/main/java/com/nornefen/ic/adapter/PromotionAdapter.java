/*
 * Shows a searchable list of promotions. Each row has a bold name, a start date reformatted for
 * display, the content with its HTML markup removed, and an image loaded through Universal Image
 * Loader. On every getView call, the language saved under "lang" in the "lang" preferences, or
 * "en" when none is saved, is applied as the default locale and resource configuration. The three
 * typefaces for that language are then loaded through Global. For filtering, mListOriginal is
 * fixed at construction, a background search by name builds a new list, and publishResults places
 * it in mListFilter, which getCount, getItem and getView read.
 */
package com.nornefen.ic.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.ParseException;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornefen.ic.helper.Global;
import com.nornefen.ic.model.PromotionModel;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class PromotionAdapter extends ArrayAdapter<PromotionModel> {
	protected Context mContext;
	protected ArrayList<PromotionModel> mListOriginal = null;
	protected ArrayList<PromotionModel> mListFilter = null;
	private Filter filter;
	File cacheDir;
	SharedPreferences pref_locale;
	Typeface typeMedium,typeDefault,typeBold;
	SharedPreferences prefs;
	/**
	 * Shared across rows: each getView sets it from the current row's start date, or to null when
	 * parsing fails.
	 */
	Date dateObj = null;
	String startDate;
	Global globalClass;
	
	public PromotionAdapter(Context context, ArrayList<PromotionModel> objects) {
		super(context, android.R.layout.simple_list_item_1);
		mContext = context;
		mListOriginal = new ArrayList<PromotionModel>(objects);
		mListFilter = new ArrayList<PromotionModel>(objects);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ErgebnisHolder eHolder;
		PromotionModel bm = mListFilter.get(position);
		View v = convertView;
		// The language is read again for every row, so a changed preference takes effect at the
		// next row bound, not only when the adapter is created.
		pref_locale = mContext.getSharedPreferences("lang",  mContext.MODE_PRIVATE);
		globalClass = new Global(mContext);
		Locale locale = new Locale(pref_locale.getString("lang", "en")); 
		// Locale.setDefault changes the default for the whole process. This includes the
		// postFormater below, which has no locale of its own, so with "ar" its month names come
		// out in Arabic.
		Locale.setDefault(locale);
		
		Configuration config1 = new Configuration();
		config1.locale = locale;
		// After this, resource lookups through mContext, such as strings, use the saved language.
		mContext.getResources().updateConfiguration(config1,  mContext.getResources().getDisplayMetrics());
		// The font asset paths come from Global for the saved language code and are created again
		// on each call.
		FontsOverride.setDefaultFont(mContext, "DEFAULT",globalClass.fontNormal(pref_locale.getString("lang", "en")));
		typeMedium = Typeface.createFromAsset(mContext.getAssets(),globalClass.fontMedium(pref_locale.getString("lang", "en")));
		typeDefault = Typeface.createFromAsset(mContext.getAssets(),globalClass.fontNormal(pref_locale.getString("lang", "en")));
		typeBold = Typeface.createFromAsset(mContext.getAssets(),globalClass.fontBold(pref_locale.getString("lang", "en")));
		// The bold name typeface is set only when a row is inflated. Recycled rows keep it, while
		// the date and description typefaces are set again on every bind below.
		if (v == null) {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = inflater.inflate(R.layout.promo_items, parent, false);
			eHolder = new ErgebnisHolder();
			eHolder.name = ((TextView) v.findViewById(R.id.txtPromoName));
			eHolder.descrp = ((TextView) v.findViewById(R.id.txtPromoDescp));
			eHolder.date = ((TextView) v.findViewById(R.id.txtPromo_Date));
			eHolder.logo_img = ((ImageView) v.findViewById(R.id.imgPromoItem));
			eHolder.name.setTypeface(typeBold);
			v.setTag(eHolder);
		} else {
			eHolder = ((ErgebnisHolder) v.getTag());
		}
		startDate = bm.getPromoStartDate();
		// The stored start date must be yyyy-MM-dd, or it is shown as given. Locale.US keeps
		// parsing independent of the chosen app language.
		SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd",Locale.US);
		try {
			// Parsing is lenient and stops at the end of the pattern, so trailing text such as a
			// time is ignored and a month of 13 rolls into January of the next year.
			dateObj = curFormater.parse(startDate);
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (java.text.ParseException e) {
			e.printStackTrace();
			// Resetting to null makes the line below show the raw string instead of a date left
			// over from an earlier row.
			dateObj = null;
		} 
		SimpleDateFormat postFormater = new SimpleDateFormat("dd MMM, yyyy");
		// A parsed date is shown as two-digit day, short month name and year, for example "04 May,
		// 2021" in English.
		String newDateStr = dateObj == null ? startDate : postFormater.format(dateObj);
		eHolder.date.setText(newDateStr);
		eHolder.name.setText(bm.getPromoName());
		// Html.fromHtml followed by toString keeps only the text: tags are dropped, entities such
		// as &amp; are decoded, and links and styling are lost.
		String htmlAsString = (Html.fromHtml(bm.getPromoContent())).toString();
		eHolder.descrp.setText(htmlAsString);
		
		// Set on every bind, so a recycled row always gets the typeface of the current language.
		eHolder.date.setTypeface(typeDefault);
		eHolder.descrp.setTypeface(typeDefault);
		eHolder.logo_img.setScaleType(ImageView.ScaleType.FIT_XY);
		// The downloaded images are kept on disk in this directory under the app's own storage,
		// with no size limit.
		cacheDir = StorageUtils.getOwnCacheDirectory(mContext,"GulfCup/Cache");
		ImageLoader imageLoader = ImageLoader.getInstance();
		 //Universal image loader
		 //Defining default option for image loader
		  DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheInMemory()
				.cacheOnDisc()
				.build();
		 //Initialize ImageLoader configuration
		 ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mContext)
		.memoryCacheExtraOptions(480, 800)
		.discCacheExtraOptions(480, 800, Bitmap.CompressFormat.JPEG, 75)
		.threadPoolSize(3)
		.threadPriority(Thread.NORM_PRIORITY - 1)
		.denyCacheImageMultipleSizesInMemory()
		.memoryCache(new WeakMemoryCache())
		.discCache(new UnlimitedDiscCache(cacheDir))
		.discCacheFileNameGenerator(new HashCodeFileNameGenerator())
		.imageDownloader(new BaseImageDownloader(mContext, 5 * 1000, 20 * 1000)) 
		.defaultDisplayImageOptions(defaultOptions).enableLogging().build();
         // The configuration built above keeps in-memory images at most 480x800 and saves disk
         // copies as 480x800 JPEG at quality 75. It uses three download threads with 5 s connect
         // and 20 s read timeouts.
         ImageLoader.getInstance().init(config);
         // Fetches the promotion's image URL in the background into the row's ImageView, cached in
         // memory and on disk.
         ImageLoader.getInstance().displayImage(bm.getPromoImage(), eHolder.logo_img, defaultOptions);
		return v;
	}

	/**
	 * Per-row view cache stored in the row's tag when a row is inflated.
	 */
	static class ErgebnisHolder {
		TextView name,descrp,date;
		ImageView logo_img;
		 WebView webview;
	}
	@Override
	public Filter getFilter() {
		// Created on first request and reused for every later search.
		if (filter == null) {
			filter = new ResultFilter();
		}
		return filter;
	}
	@Override
	public int getCount() {
		return mListFilter.size(); 
	}
	@Override
	public PromotionModel getItem(int position) {
		return mListFilter.get(position);
	}
	private class ResultFilter extends Filter {
		public Context getContext() {
			return mContext;
		}
		@Override
		protected Filter.FilterResults performFiltering(CharSequence constraint) {
			FilterResults results = new FilterResults();
			// The query and each name are lower-cased, so "SPA" matches a name containing "Spa".
			String filterText = constraint == null ? null : constraint.toString().toLowerCase();
			// A null or empty query returns mListOriginal itself as the result, restoring every
			// row.
			if (filterText == null || filterText.length() == 0)
			{
				synchronized (this) {
					results.values = mListOriginal;
					results.count = mListOriginal.size();
				}
				return results;
			}
			else
			{
				PromotionModel m = null;
				ArrayList<PromotionModel> gefilterteListe = new ArrayList<PromotionModel>();
				ArrayList<PromotionModel> ungefilterteListe = new ArrayList<PromotionModel>();
				synchronized (this) {
					// The loop below works on this copy.
					ungefilterteListe.addAll(mListOriginal);
				}
				for (int i = 0, l = ungefilterteListe.size(); i < l; i++) {
					m = ungefilterteListe.get(i);

					// A name matches when it contains the query anywhere.
					if (m.getPromoName().toLowerCase().contains(filterText))
							gefilterteListe.add(m);

				}

				results.values = gefilterteListe;
				results.count = gefilterteListe.size();

				return results;
			}
		}
		@Override
		protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
			// Runs on the UI thread. The cast holds because performFiltering only ever stores an
			// ArrayList of PromotionModel.
			mListFilter = (ArrayList<PromotionModel>) results.values;
			// When nothing matches (count 0), the data set is invalidated; otherwise observers are
			// told it changed.
			if (results.count > 0) 
			{
				notifyDataSetChanged();
			}
			else
			{
				notifyDataSetInvalidated();
			}
		}
	}
}
