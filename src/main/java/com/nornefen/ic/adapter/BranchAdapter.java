/*
 * Supplies list rows for branches, each showing the branch name in the medium typeface and its
 * distance in kilometres. Before building a row, getView reads the language saved under "lang"
 * (default "en"), applies it to the activity's resources and picks that language's fonts through
 * Global, so rows follow the current language.
 */
package com.nornefen.ic.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornefen.ic.helper.Global;
import com.nornefen.ic.model.BranchModel;
import com.nornefen.international_clinic.FontsOverride;
import com.nornefen.international_clinic.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class BranchAdapter extends ArrayAdapter<BranchModel> {
	protected Context mContext;
	protected ArrayList<BranchModel> mList = new ArrayList<BranchModel>();
	protected Activity activity;
	Typeface typeBold, typeMedium;
	SharedPreferences prefs, pref_locale;
	int vv;
	File cacheDir;
	Global globalClass;

	/**
	 * The array goes to ArrayAdapter, which then serves getCount and getItem; the
	 * simple_list_item_1 id is never inflated because getView uses its own layout.
	 */
	public BranchAdapter(Activity activity,
			BranchModel[] dataList) {
		super(activity, android.R.layout.simple_list_item_1, dataList);
		this.activity = activity;

	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BranchModel bm = getItem(position);
		// Locale.setDefault and updateConfiguration change process-wide and activity-wide state on
		// every row, not only this row.
		pref_locale = activity.getSharedPreferences("lang",
				activity.MODE_PRIVATE);
		globalClass=new Global(activity);
		Locale locale = new Locale((pref_locale.getString("lang", "en")));
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		activity.getResources().updateConfiguration(
				config,
				activity.getResources()
						.getDisplayMetrics());
		FontsOverride.setDefaultFont(activity, "DEFAULT",
				globalClass.fontNormal(pref_locale.getString("lang", "en")));
		typeMedium = Typeface.createFromAsset(activity.getAssets(),
				globalClass.fontMedium(pref_locale.getString("lang", "en")));
		typeBold = Typeface.createFromAsset(activity.getAssets(),
				globalClass.fontBold(pref_locale.getString("lang", "en")));
		
		// A fresh branch_item view is inflated on each call, whatever convertView holds.
		View v = View.inflate(activity, R.layout.branch_item, null);
		try {
			 TextView branch_name,distance;
			 ImageView view;
			branch_name = (TextView) v.findViewById(R.id.txtBranchItemName);
			distance = (TextView) v.findViewById(R.id.txtBranchDist);
			view = (ImageView) v.findViewById(R.id.imgMenuOfferitem);
			// The text "null", not a null reference, marks a missing name, and such branches show
			// the fixed clinic name.
			if (bm.getBranchName().equals("null")) {
				branch_name.setText("International Clinic");
			} else {
				branch_name.setText(bm.getBranchName());
			}
			// Shows the distance's string form, a space and KM.
			distance.setText(""+bm.getBranchDistance()+" "+"KM");
			branch_name.setTypeface(typeMedium);
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
		return v;
	}
	
	/**
	 * Returns the activity given to the constructor.
	 */
	@Override
	public Context getContext() {
        return activity;
    }

}
