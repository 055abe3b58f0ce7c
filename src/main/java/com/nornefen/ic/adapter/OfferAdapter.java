/*
 * Shows a searchable list of promotions, each row holding the promotion name and an image loaded
 * in the background through Universal Image Loader. The constructor copies the given list twice.
 * mListOriginal stays fixed as the search source, while mListFilter is what getCount, getItem and
 * getView read. A search runs performFiltering on a background thread. publishResults then
 * replaces mListFilter on the UI thread and notifies the list. No items are passed to the
 * superclass, so its own storage stays empty and all three overridden accessors go through
 * mListFilter instead.
 */
package com.nornefen.ic.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornefen.ic.model.PromotionModel;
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

public class OfferAdapter extends ArrayAdapter<PromotionModel> {
	protected Context mContext;
	/**
	 * Snapshot taken at construction. The filter searches it and returns it as is for an empty
	 * query, so later changes to the caller's list are not seen.
	 */
	protected ArrayList<PromotionModel> mListOriginal = null;
	/**
	 * Rows currently shown. It is replaced as a whole by publishResults, so positions given to
	 * getView and getItem index the latest filter result.
	 */
	protected ArrayList<PromotionModel> mListFilter = null;
	private Filter filter;
	SharedPreferences pref_locale;
	File cacheDir;
	public OfferAdapter(Context context, ArrayList<PromotionModel> objects) {
		// The superclass gets no objects here, which is why getCount and getItem are overridden.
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
		// A recycled row already carries its holder in its tag, so the view lookups run only when
		// a new row is inflated.
		if (v == null) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = inflater.inflate(R.layout.menuoffer_item, parent, false);
			eHolder = new ErgebnisHolder();
			eHolder.name = ((TextView) v.findViewById(R.id.txtMenuOfferName));
			eHolder.logo_img = ((ImageView) v.findViewById(R.id.imgMenuOfferitem));
			v.setTag(eHolder);
		} else {
			eHolder = ((ErgebnisHolder) v.getTag());
		}
		eHolder.name.setText(bm.getPromoName());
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
         // copies as 480x800 JPEG at quality 75. It downloads on three threads one step below
         // normal priority, with a 5 s connect timeout and a 20 s read timeout.
         ImageLoader.getInstance().init(config);
         // Fetches the promotion's image URL in the background into this row's ImageView, caching
         // it in memory and on disk as defaultOptions asks.
         ImageLoader.getInstance().displayImage(bm.getPromoImage(), eHolder.logo_img, defaultOptions);
		return v;
	}

	/**
	 * Per-row view cache kept in the row's tag; this adapter fills only name and logo_img.
	 */
	static class ErgebnisHolder {
		TextView name,descrp,date;
		ImageView logo_img;
	}
	@Override
	public Filter getFilter() {
		// Created on first request and then reused, so every search goes through the same
		// ResultFilter.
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
			// Both the query and each name are lower-cased, so matching ignores case: "SPA"
			// matches a name containing "Spa".
			String filterText = constraint == null ? null : constraint.toString().toLowerCase();
			// A null or empty query brings back the full list, and results.values then refers to
			// mListOriginal itself rather than to a copy.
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
					// The loop works on this copy, not on mListOriginal directly.
					ungefilterteListe.addAll(mListOriginal);
				}
				for (int i = 0, l = ungefilterteListe.size(); i < l; i++) {
					m = ungefilterteListe.get(i);

					// A name matches when the query appears anywhere inside it, not only at its
					// start.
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
			// A search with no match, count 0, invalidates the data set instead of reporting a
			// change.
			if (results.count > 0) 
			{
				notifyDataSetChanged();
			}
			else
			{
				notifyDataSetInvalidated();
			}
		}}}
