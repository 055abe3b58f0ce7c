/*
 * Shows a list of images, one per Library_Model, loading each image URL through the shared
 * ImageLoader. The row data lives in the base ArrayAdapter: getView reads it through getItem, and
 * only the list constructor also keeps the same list in mList. Each row inflates a layout,
 * rebuilds the loader configuration, and requests the image, with exceptions and errors logged
 * instead of thrown.
 */
package com.nornefen.ic.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.nornefen.ic.model.Library_Model;
import com.nornefen.international_clinic.R;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;

public class LibraryAdapter extends ArrayAdapter<Library_Model> {
	protected Context mContext;
	protected ArrayList<Library_Model> mList = new ArrayList<Library_Model>();
	File cacheDir;

	/**
	 * This constructor gives the base adapter no items, so the list is empty until items are added
	 * through the ArrayAdapter methods.
	 */
	public LibraryAdapter(Context context) {
		super(context, android.R.layout.simple_list_item_1);
		mContext = context;
	}

	public LibraryAdapter(Context context, Library_Model[] dataList) {
		super(context, android.R.layout.simple_list_item_1, dataList);
		mContext = context;
	}

	/**
	 * The base adapter and mList hold the same list object, so changes made through either one are
	 * visible in both.
	 */
	public LibraryAdapter(Context context, ArrayList<Library_Model> dataList) {
		super(context, android.R.layout.simple_list_item_1, dataList);
		mContext = context;
		mList = dataList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Items come from the base ArrayAdapter, not from mList.
		final Library_Model bm = getItem(position);
		View v = convertView;
	
		if (v == null) {
			// Inflated with no parent, so the layout's root layout parameters aren't applied
			// against the list.
			v = View.inflate(mContext, R.layout.list_item, null);
		}
		try {	

			ImageView imageView1 = ((ImageView) v.findViewById(R.id.imgUpcom_ImgSearch));

			cacheDir=StorageUtils.getOwnCacheDirectory(mContext, "UniversalImageLoader/Cache");  		
			// Get singleton instance of ImageLoader
			ImageLoader imageLoader = ImageLoader.getInstance();	

			// The launcher icon shows while an image loads and also when the URI is empty; images
			// are decoded at a power-of-two sample size to save memory.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showStubImage(R.drawable.ic_launcher)
					.showImageForEmptyUri(R.drawable.ic_launcher).cacheInMemory()
					.cacheOnDisc().imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
					.build();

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

			imageLoader.displayImage(bm.getImage(),
					imageView1 , options);	
			
			

		} catch(Exception e){
			e.printStackTrace();
		} catch(Error e){
			e.printStackTrace();
		}
		return v;
	}

	@Override
	public Context getContext() {
		return mContext;
	}

}
