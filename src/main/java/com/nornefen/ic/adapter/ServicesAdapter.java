/*
 * Shows an array of services as rows of names, with items kept in ArrayAdapter's own storage.
 * Every getView call inflates a fresh row and ignores convertView. Any exception or error while
 * setting the name is printed, and the row is still returned.
 */
package com.nornefen.ic.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.nornefen.ic.model.ServicesModel;
import com.nornefen.international_clinic.R;

import java.io.File;
import java.util.ArrayList;

public class ServicesAdapter extends ArrayAdapter<ServicesModel>
{
	protected ArrayList<ServicesModel> mList = new ArrayList<ServicesModel>();
	int vv;
	 protected Context mContext;
	 File cacheDir;
	     public ServicesAdapter(Context context, ServicesModel[] dataList)
	     {
	         // Handing the array to ArrayAdapter makes it the source for getCount and getItem.
	         super(context, android.R.layout.simple_list_item_1,dataList);
	         mContext = context;
	     }
	     @SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent){
	 	    final ServicesModel bm = getItem(position);
	 		View v = View.inflate(mContext, R.layout.service_listitem, null);
	 	    try{
	 		    	
	 		    	TextView serv_name = (TextView) v.findViewById(R.id.txtServiceListItem);	
	 		    	serv_name.setText(bm.getServiceName());
	 		    
	 		    	
	 		    }
	 			catch (Exception e) {
	 				e.printStackTrace();
				} catch (Error e) {
					e.printStackTrace();
				}
	 		return v;
	 	}
	     

	     

	@Override
	public android.content.Context getContext() {
		return mContext;
	}
	}
