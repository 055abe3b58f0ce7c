/*
 * Shows a filterable list of service items, each with a name and a logo loaded by the shared
 * ImageLoader. The constructor keeps two copies of the given list: mListOriginal as the source for
 * filtering and mListFilter as the rows shown. ResultFilter matches the constraint against service
 * names only and publishes its result into mListFilter, which getCount, getItem and getView all
 * read.
 */
package com.nornefen.ic.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornefen.ic.model.ServicesModel;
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

public class InsuranceAdapter extends ArrayAdapter<ServicesModel> {	

	int layoutResourceId;

	protected Context mContext;
	File cacheDir;
	Typeface typeface;
	
	SharedPreferences pref_locale;
	
	protected ArrayList<ServicesModel> mListOriginal = null;
	protected ArrayList<ServicesModel> mListFilter = null;

	public InsuranceAdapter(Context activity,
			ArrayList<ServicesModel> objects) {
		// The base ArrayAdapter gets no data; the counts and items come from the overrides that
		// read mListFilter.
		super(activity, android.R.layout.simple_list_item_1);
		mContext = activity;		
		// Both lists are new ArrayLists, so later changes to the caller's list don't change what
		// this adapter shows or filters.
		mListOriginal = new ArrayList<ServicesModel>(objects);
		mListFilter		 = new ArrayList<ServicesModel>(objects);
		
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {		
		
		final ServicesModel bm = mListFilter.get(position);
		View v = convertView;
		ErgebnisHolder eHolder;
		
		// Views are inflated and looked up once per row view and cached in the tag for recycling.
		if (v == null) 
		{
			LayoutInflater layoutInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			v = layoutInflater.inflate(R.layout.insurance_item, parent,
					false);

			eHolder = new ErgebnisHolder();			
			
			eHolder.name=(TextView) v.findViewById(R.id.txtInsurItem);
			eHolder.logo_img=(ImageView) v.findViewById(R.id.imgInsurItem);
			// The FIT_XY scale type is set only at inflation, since recycled views keep it.
			eHolder.logo_img.setScaleType(ImageView.ScaleType.FIT_XY);
			
			v.setTag(eHolder);
		}
		else {
			eHolder = (ErgebnisHolder) v.getTag();
		}
	
	
		eHolder.name.setText(bm.getServiceName());
		
    	// The loader setup is rebuilt on every getView call, right before the logo request.
    	cacheDir=StorageUtils.getOwnCacheDirectory(mContext, "GulfCup/Cache");  		
		// Get singleton instance of ImageLoader
		ImageLoader imageLoader = ImageLoader.getInstance();	

		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.cacheInMemory()
		.cacheOnDisc().build();
		
		 ImageLoaderConfiguration config1 = new ImageLoaderConfiguration.Builder(mContext)
				   .memoryCacheExtraOptions(480, 800) // maxwidth, max height
				   .discCacheExtraOptions(480, 800, Bitmap.CompressFormat.JPEG, 75)
				   .threadPoolSize(3)
				   .threadPriority(Thread.NORM_PRIORITY - 1)

				    .denyCacheImageMultipleSizesInMemory()
				    .memoryCache(new WeakMemoryCache())
				    .discCache(new UnlimitedDiscCache(cacheDir))
				    .discCacheFileNameGenerator(new HashCodeFileNameGenerator())
				   .imageDownloader(new BaseImageDownloader(mContext, 5 * 1000, 20 * 1000)) // connectTimout (5 s), readTimeout (20 s)
				    .defaultDisplayImageOptions(options)
				    .enableLogging()
				    .build();
				   // Initialize ImageLoader with configuration
				   ImageLoader.getInstance().init(config1);
			   
			   // The logo is fetched asynchronously into logo_img, using the memory and disk
			   // caches enabled by the options.
			   imageLoader.displayImage(bm.getServiceImage(), eHolder.logo_img, options);	        	
		    					
		return v;
	}
	

	@Override
	public Filter getFilter() {

		if (filter == null)
			filter = new ResultFilter();

		return filter;
	}

	private Filter filter;

	private class ResultFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {

			FilterResults results = new FilterResults();
			// A null constraint becomes a null filterText and takes the show-everything branch.
			String filterText = constraint == null ? null : constraint.toString().toLowerCase();


			// No filter text returns mListOriginal itself, so the displayed list and the original
			// become the same object.
			if (filterText == null || filterText.length() == 0) {

				synchronized (this) {
					results.values = mListOriginal;
					results.count = mListOriginal.size();

				}
			} else {

				ArrayList<ServicesModel> gefilterteListe = new ArrayList<ServicesModel>();
				ArrayList<ServicesModel> ungefilterteListe = new ArrayList<ServicesModel>();

				synchronized (this) {

					ungefilterteListe.addAll(mListOriginal);
				}


				int l = ungefilterteListe.size();

				for (int i = 0; i < l; i++) {

					ServicesModel m = ungefilterteListe.get(i);

					// Only the service name is matched, as a lower-cased substring, e.g. "med"
					// matches "MedGulf Plan".
					if (m.getServiceName().toLowerCase()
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

			// The published result replaces the displayed list; any match triggers a refresh, and
			// zero matches invalidate the list.
			mListFilter = (ArrayList<ServicesModel>) results.values;

			if (results.count > 0)
				notifyDataSetChanged();

			else
				notifyDataSetInvalidated();
		}

		public Context getContext() {
			return mContext;
		}

	}
	@Override
	public int getCount() {
		return mListFilter.size();
	}
	@Override
	public ServicesModel getItem(int position) {
		return mListFilter.get(position);
	}

	static class ErgebnisHolder {
		TextView name;		
		ImageView logo_img;
		
	}
}
