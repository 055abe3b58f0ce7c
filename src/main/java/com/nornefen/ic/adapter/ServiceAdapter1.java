/*
 * Lists services by name and narrows the list with a case-insensitive substring search. It keeps
 * two copies of the input. mListOriginal stays whole and is the source for every search, while
 * mListFilter holds the rows on screen and backs getCount, getItem and getView. ResultFilter
 * builds a matching list in performFiltering, then swaps it into mListFilter in publishResults and
 * refreshes the view.
 */
package com.nornefen.ic.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.nornefen.ic.model.ServicesModel;
import com.nornefen.international_clinic.R;

import java.io.File;
import java.util.ArrayList;

public class ServiceAdapter1 extends ArrayAdapter<ServicesModel> {
	protected Context mContext;
	protected ArrayList<ServicesModel> mListOriginal = null;
	protected ArrayList<ServicesModel> mListFilter = null;
	int layoutResourceId;
	Typeface typeface;
	private Filter filter;
	SharedPreferences pref_locale;
	File cacheDir;
	/**
	 * The super call gets no objects, so ArrayAdapter's own storage stays empty and the overridden
	 * methods read mListFilter instead. Both lists are fresh copies of the input.
	 */
	public ServiceAdapter1(Context context, ArrayList<ServicesModel> objects) {
	       super(context,android.R.layout.simple_list_item_1);
	        mContext = context;
	        mListOriginal = new ArrayList<ServicesModel>(objects);
	        mListFilter = new ArrayList<ServicesModel>(objects);
	    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ServicesModel bm = mListFilter.get(position);
		ErgebnisHolder eHolder;
		// The TextView is looked up once per inflated row and cached in the view's tag for reuse.
		View v = convertView;
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.service_listitem, parent, false);
			eHolder = new ErgebnisHolder();
			eHolder.name = (TextView) v.findViewById(R.id.txtServiceListItem);
			v.setTag(eHolder);
		} else {
			eHolder = (ErgebnisHolder) v.getTag();
		}
		eHolder.name.setText(bm.getServiceName());

		return v;
	}
	
	@Override
	public Filter getFilter() {
	// The filter is created lazily, and later calls reuse the same instance.
	if (filter == null)
		filter = new ResultFilter();
	return filter;
	}

	private class ResultFilter extends Filter {
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults results = new FilterResults();

			// Both the query and the names are lower-cased, so "Dent" matches "Dental Care".
			String filterText = constraint == null ? null : constraint.toString().toLowerCase();

			// A null or empty query yields mListOriginal itself, not a copy, which restores the
			// full list.
			if (filterText == null || filterText.length() == 0) {
				synchronized (this) {
					results.values = mListOriginal;
					results.count = mListOriginal.size();
				}
			} else {
				ArrayList<ServicesModel> gefilterteListe = new ArrayList<ServicesModel>();// filteredList
				ArrayList<ServicesModel> ungefilterteListe = new ArrayList<ServicesModel>();// unfilteredList

				// The originals are copied first and the loop runs over that copy.
				synchronized (this) {
					ungefilterteListe.addAll(mListOriginal);
				}
				for (int i = 0, l = ungefilterteListe.size(); i < l; i++) {
					ServicesModel m = ungefilterteListe.get(i);
					if (m.getServiceName().toLowerCase().contains(filterText))
						gefilterteListe.add(m);
					
				}
				results.values = gefilterteListe;
				results.count = gefilterteListe.size();
			}
			
			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint,FilterResults results) {
			// The result replaces the shown list. With zero matches, observers are told the data
			// is invalid rather than changed.
			mListFilter = (ArrayList<ServicesModel>) results.values;
			if (results.count > 0) {
				notifyDataSetChanged(); // notifies the data with new filtered   values

			} else {
				notifyDataSetInvalidated(); // invalidate the data
			}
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
	}
}
