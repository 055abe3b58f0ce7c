/*
 * Lists doctors with name, service and photo, and filters them case-insensitively by name, service
 * or branch. Two lists are kept: the full list from the constructor and the list currently shown.
 * getCount, getItem and getView all read the shown list, and ResultFilter replaces it with each
 * result. Rows are recycled through a holder stored in the view tag, and photos load through the
 * shared ImageLoader singleton.
 */
package com.nornefen.ic.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornefen.ic.model.DoctorsModel;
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

public class DoctorsAdapter extends ArrayAdapter<DoctorsModel> {

	/**
	 * mListOriginal holds every doctor and is only read by the filter, while mListFilter is what
	 * the adapter shows.
	 */
	protected ArrayList<DoctorsModel> mListOriginal = null;
	protected ArrayList<DoctorsModel> mListFilter = null;
	int layoutResourceId;
	protected Context mContext;
	Typeface typeface;
	private Filter filter;
	File cacheDir;

	/**
	 * super gets no items, so ArrayAdapter's own list stays empty and data is served only through
	 * the overridden getCount and getItem. Both fields are separate copies of objects, so later
	 * changes to the caller's list are not seen.
	 */
	public DoctorsAdapter(Context context, ArrayList<DoctorsModel> objects) {
		super(context, android.R.layout.simple_list_item_1);
		mContext = context;
		mListOriginal = new ArrayList<DoctorsModel>(objects);
		mListFilter = new ArrayList<DoctorsModel>(objects);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// position indexes the filtered list, matching getCount.
		final DoctorsModel bm = mListFilter.get(position);
		ErgebnisHolder eHolder;
		View v = convertView;
		// A view and holder are created only when convertView is null; otherwise the holder kept
		// in the tag is reused and no views are looked up again.
		if (v == null) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = inflater.inflate(R.layout.ourdoctorsitem, parent, false);
			eHolder = new ErgebnisHolder();

			eHolder.name = (TextView) v.findViewById(R.id.txtDoctorItemName);
			eHolder.service = (TextView) v.findViewById(R.id.txtDocItemService);
			eHolder.branch = (TextView) v.findViewById(R.id.txtDocItemBranch);
			eHolder.logo_img = (ImageView) v.findViewById(R.id.imgDoctorItem);
			v.setTag(eHolder);
		} else {
			eHolder = (ErgebnisHolder) v.getTag();
		}
		// Writes each drawn doctor's branch to standard output.
		System.out.println("BranchName:" + bm.getDocBranch());

		eHolder.name.setText(bm.getDocName());
		eHolder.service.setText(bm.getDocService());

		// The ImageLoader singleton is configured and init is called again for every row drawn,
		// with the same settings each time.
		cacheDir = StorageUtils.getOwnCacheDirectory(mContext, "GulfCup/Cache");

		// Get singleton instance of ImageLoader
		ImageLoader.getInstance();
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory().cacheOnDisc().build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				mContext).memoryCacheExtraOptions(480, 800)
				.discCacheExtraOptions(480, 800, Bitmap.CompressFormat.JPEG, 75)
				.threadPoolSize(3)
				.threadPriority(Thread.NORM_PRIORITY - 1)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new WeakMemoryCache())
				.discCache(new UnlimitedDiscCache(cacheDir))
				.discCacheFileNameGenerator(new HashCodeFileNameGenerator())
				.imageDownloader(new BaseImageDownloader(mContext, 5000, 20000)) // connectTimeout
																				// (5
																				// s),
																				// readTimeout
																				// (20
																				// s)
				.defaultDisplayImageOptions(options)
				.enableLogging()
				.build();
		// Initialize ImageLoader with configuration
		ImageLoader.getInstance().init(config);
		// Because rows are recycled, the image is requested on every bind so a reused ImageView
		// gets this doctor's photo.
		ImageLoader.getInstance().displayImage(bm.getDocImage(),
				eHolder.logo_img, options);
		return v;
	}

	@Override
	public Filter getFilter() {

		// One ResultFilter is created on first use and reused for all later calls.
		if (filter == null)
			filter = new ResultFilter();

		return filter;

	}

	private class ResultFilter extends Filter {
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults oReturn = new FilterResults();
			String filterText = constraint.toString().toLowerCase();

			// A non-empty query keeps doctors whose name, service or branch contains it, ignoring
			// case. The else-if chain adds each doctor at most once. For example, "car" keeps a
			// doctor whose service is "Cardiology" even when the name does not match.
			if (filterText != null && filterText.length() != 0) {

				ArrayList<DoctorsModel> gefilterteListe = new ArrayList<DoctorsModel>();
				ArrayList<DoctorsModel> ungefilterteListe = new ArrayList<DoctorsModel>();

				// Kopie erstellen
				synchronized (this) {
					ungefilterteListe.addAll(mListOriginal);

				}

				int l = ungefilterteListe.size();
				for (int i = 0; i < l; i++) {
					DoctorsModel m = ungefilterteListe.get(i);

					// Nach Name, Service oder Filiale filtern
					if (m.getDocName().toLowerCase().contains(filterText)) {
						gefilterteListe.add(m);

					} else if (m.getDocService().toLowerCase().contains(filterText)) {
						gefilterteListe.add(m);

					} else if (m.getDocBranch().toLowerCase().contains(filterText)) {
						gefilterteListe.add(m);

					}
				}
				oReturn.values = gefilterteListe;
				oReturn.count = gefilterteListe.size();
				return oReturn;
			} else {
				// An empty query returns the original list object itself, so afterwards
				// mListFilter and mListOriginal refer to the same list.
				synchronized (this) {
					oReturn.values = mListOriginal;
					oReturn.count = mListOriginal.size();
				}
			}

			return oReturn;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			// The result becomes the shown list that getCount, getItem and getView read.
			mListFilter = (ArrayList<DoctorsModel>) results.values;

			// No matches reports invalidation; any match reports a data change.
			if (results.count > 0) {
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}
		}

		/**
		 * Returns the adapter's context; Filter declares no such method, so this is not an
		 * override.
		 */
		public Context getContext() {
			return mContext;
		}

	}

	/**
	 * Size follows the current filter result, not ArrayAdapter's empty internal list.
	 */
	@Override
	public int getCount() {
		return mListFilter.size();
	}

	@Override
	public DoctorsModel getItem(int position) {
		return mListFilter.get(position);
	}

	/**
	 * Holds one row's looked-up views and is stored as that row's tag for reuse.
	 */
	static class ErgebnisHolder {
		TextView name, service, branch;
		String Dbranch;
		ImageView logo_img;
	}

}
