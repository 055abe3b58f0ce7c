/*
 * Shows a bookshelf screen of library books grouped by category, fetched as JSON from a web
 * service whose host comes from the "domain" preference. onCreate applies the saved language and
 * fonts, wires the menu button and pull-to-refresh, and starts AsynLoadLibrary when a connection
 * is present. The task parses categories and their books into model arrays on a background thread,
 * then onPostExecute builds one shelf per category, loads cover images and opens WebPgPdf when a
 * cover is tapped. Fields such as libsArry, cate_lib_model and boolNetCheck carry state from the
 * background phase to the UI phase.
 */
package com.nornefen.international_clinic;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.nornefen.ic.adapter.LibraryAdapter;
import com.nornefen.ic.helper.ConnectionDetector;
import com.nornefen.ic.helper.Global;
import com.nornefen.ic.helper.JSONParser;
import com.nornefen.ic.model.CategoryLibrary_Model;
import com.nornefen.ic.model.Library_Model;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LibraryActivity extends BaseActivity {
	
	SharedPreferences prefs,pref_locale;
	Typeface typeBold,typeMedium;
	
	Global globalClass;
	JSONArray libsArry,innerArry;
	int num;
			
	HorizontalScrollView HSV;
	TableRow tblRow;
	int numRow=4;  
	LinearLayout linLayout;
	
	PullToRefreshScrollView mPullRefreshScrollView;
	ScrollView mScrollView;
	ImageView im;
	TextView txtHead;
	TextView tv;
	String name_no;
	protected ProgressDialog pd;
	ArrayList<Library_Model> arrList;
	Library_Model[] libModel,lib_model;
	Library_Model libsItem;
	File cacheDir;
	/**
	 * Reset in onPreExecute, set by any failure while parsing or building shelves, and read at the
	 * end of onPostExecute to show a single error toast.
	 */
	Boolean boolNetCheck=false;
	int row,four=4,post=0,j,k;
	CategoryLibrary_Model[] cate_lib_model;
	CategoryLibrary_Model cate_libsItem;
	
	 protected DisplayImageOptions options;
	 ImageLoaderConfiguration config;
	 ImageLoader imageLoader;
	 String cateId,catName;
	 TextView txtCategory;
	 TableLayout tblLayout;
	 
	 ImageView imgMenu;
	 LibraryAdapter adapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		getSlidingMenu().setMode(SlidingMenu.RIGHT);
		getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		
		// Refreshing the language
		
		pref_locale = getSharedPreferences("lang", MODE_PRIVATE);
		globalClass = new Global(this);   
		
		// The language preference defaults to "en"; setting the default locale matters beyond
		// resources because the request URL appends Locale.getDefault() as its lang parameter, so
		// a stored "ar" produces lang=ar.
		Locale locale = new Locale(pref_locale.getString("lang","en"));
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
		
		FontsOverride.setDefaultFont(this, "DEFAULT", globalClass.fontNormal(pref_locale.getString("lang","en")));

		setContentView(R.layout.bookshelf_layout);
		
		// Call xml variable
		
		txtHead=(TextView) findViewById(R.id.txtLibraryHead);
		
		// Assets bold and medium font call
		
		typeBold = Typeface.createFromAsset(getAssets(), globalClass.fontBold(pref_locale.getString("lang","en")));
		typeMedium = Typeface.createFromAsset(getAssets(), globalClass.fontMedium(pref_locale.getString("lang","en")));
		
		
		imgMenu=(ImageView) findViewById(R.id.imgSchedularMenu);
		
		imgMenu.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				showSecondaryMenu();
				
			}
		});

		prefs=getSharedPreferences("domain", MODE_PRIVATE);
		
		// Set font style
	    
		txtHead.setTypeface(typeMedium);
		
		tblLayout=(TableLayout) findViewById(R.id.tblLayout);
		mPullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
		// Every pull starts a fresh task; that task's onPostExecute calls onRefreshComplete, which
		// stops the pull indicator.
		mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				AsynLoadLibrary asy = new AsynLoadLibrary();
				asy.execute();
			}
		});
		
		mScrollView = mPullRefreshScrollView.getRefreshableView();
		cd = new ConnectionDetector(getApplicationContext());

		// check for Internet status
		if (!cd.isConnectingToInternet())
		{
			// Internet Connection is not present
			globalClass.showCustomToast(LibraryActivity.this,getResources().getString(R.string.No_Internet));
			
		}
		else
		{
			
			AsynLoadLibrary asy = new AsynLoadLibrary();
			asy.execute();
		}
		
		
	}
	
	/**
	 * Downloads and parses the category list; the returned array is the same object as the
	 * cate_lib_model field, which the click handlers also read later.
	 */
	protected class AsynLoadLibrary extends AsyncTask<Void, Void, CategoryLibrary_Model[]>
	{
		
		@Override
		protected void onPreExecute()
		{
			boolNetCheck=false;
			// Not cancelable by touching outside, but the back key can close it; onPostExecute
			// dismisses it whatever the outcome.
			pd = ProgressDialog.show(LibraryActivity.this, null, LibraryActivity.this.getResources().getString( R.string.loading), false);
			pd.setCanceledOnTouchOutside(false);
			pd.setCancelable(true);
			
		}
		
		@Override
		protected CategoryLibrary_Model[] doInBackground(Void... params) {
			try
			{
				// Collect jsonarray from this url
		String libUrl = "http://"+prefs.getString(	"domain", null)+"/ws/category.php?lang="+Locale.getDefault();
		System.out.println(libUrl);

		JSONParser jParser = new JSONParser();
		JSONObject json = jParser.getJSONFromUrl(libUrl);
				
				
				arrList = new ArrayList<Library_Model>();
				
				// Expected shape is {"data":[{"id","name","library":[{"name","pdf","image"}]}]}; a
				// missing key throws JSONException, which is caught below and flags boolNetCheck.
				libsArry = json.getJSONArray("data");
				if(libsArry!=null)
				{
					
				cate_lib_model = new CategoryLibrary_Model[libsArry.length()];	
				
					for(int i=0;i<libsArry.length();i++)
					{
						JSONObject aa = libsArry.getJSONObject(i);
						
						cate_libsItem = new CategoryLibrary_Model();
						cate_libsItem.setLibraryId(aa.getString("id"));
						// The category id stored here is the array position as text, not the
						// server "id"; the cover click handler parses it back to index
						// cate_lib_model.
						cate_libsItem.setCatId(String.valueOf(i));
						cate_libsItem.setCateName(aa.get("name").toString());
						
						innerArry = aa.getJSONArray("library");
						
						// A new array is made per category, so each category keeps its own books
						// even though the lib_model field is reused on every pass.
						lib_model = new Library_Model[innerArry.length()];
						for(int j=0;j<innerArry.length();j++)
						{
							
							JSONObject ab= innerArry.getJSONObject(j);
							
														
							libsItem = new Library_Model();
							libsItem.setName(ab.get("name").toString());
							System.out.println("tit::"+ab.get("name").toString());
							libsItem.setPdf(ab.get("pdf").toString());
							libsItem.setImage(ab.get("image").toString());
							// The book id is its position j inside its category, matching the view
							// id set on its cover and the library_id sent to WebPgPdf.
							libsItem.setId(String.valueOf(j));
							
							lib_model[j] = libsItem;
						}
						
						cate_libsItem.setLibraryModel(lib_model);
						cate_lib_model[i]=cate_libsItem;
						
						}
				
					}
			}
			catch ( JSONException e )
			{
				e.printStackTrace();
				boolNetCheck=true;
			}
			catch (Exception e)
			{
					Log.e("error","Exception Found!!");
					boolNetCheck=true;
			}
			
			return cate_lib_model;
			
	
		}
		
		@Override
		protected void onPostExecute(CategoryLibrary_Model[] result)
		{
			super.onPostExecute(result);
			try{
					// Row count comes from libsArry rather than result; if no request has
					// succeeded yet libsArry is null, and the resulting NullPointerException lands
					// in the catch below.
					row = libsArry.length();
				
					System.out.println("book length:"+result.length);
					System.out.println("row length:"+num+" - "+row);
					// Clears the shelves from any earlier load so a refresh replaces them instead
					// of appending.
					tblLayout.removeAllViews();
					// Two extra empty shelves are added after the categories
					for(int i=0;i<row+2;i++)
					{
						
						// Each shelf is inflated from library_bg; only category rows get their
						// RelativeLayout made visible and filled with books, while the two extra
						// rows keep the layout's defaults.
						View vv1 = LayoutInflater.from(getApplicationContext()).inflate(R.layout.library_bg, null);
						txtCategory=(TextView) vv1.findViewById(R.id.txtLibrarybg);
						HSV=(HorizontalScrollView) vv1.findViewById(R.id.horizontalScrollView1);
						tblRow=(TableRow) vv1.findViewById(R.id.tableRow1);
						linLayout=(LinearLayout) vv1.findViewById(R.id.linHSV);
						RelativeLayout rel=(RelativeLayout) vv1.findViewById(R.id.RelativeLayout1);
						
						linLayout.removeAllViews();
						
						if(i<row)
						{	
							// Copied into a final local so the click listener created below can
							// still find this shelf's category after the loop moves on.
							final int value=i;
							catName = result[i].getCateName();
							cateId=result[i].getCatId();
							System.out.println("cate_name:"+result[i].getCateName()+" cate_id:"+cateId);
							libModel=result[i].getLibraryModel();
							rel.setVisibility(View.VISIBLE);
						    txtCategory.setText(catName);
						    txtCategory.setTypeface(typeMedium);
							
						    System.out.println("inner loop length:"+libModel.length);
							for(int j=0;j<libModel.length;j++)
							{
								 System.out.println("lib_bookname:"+libModel[j].getName());
								 
								 View vv = LayoutInflater.from(getApplicationContext()).inflate(R.layout.list_item, null);
								
								 im=(ImageView) vv.findViewById(R.id.imgUpcom_ImgSearch);
								 im.setScaleType(ImageView.ScaleType.FIT_XY);
								 
								 final ProgressBar spinner= (ProgressBar)vv.findViewById(R.id.pdBar);
								 
								    // The loader configuration is rebuilt for every book: one
								    // loading thread, one cached size per image in memory, and an
								    // unlimited disc cache in the app's own cache directory with
								    // MD5-derived file names.
								    File cacheDir = StorageUtils.getOwnCacheDirectory(getApplicationContext(), "Cache Dir");
								    imageLoader = ImageLoader.getInstance();
									options = new DisplayImageOptions.Builder()
											.cacheOnDisc()
											.build();
									config = new ImageLoaderConfiguration.Builder(getApplicationContext())
											.threadPoolSize(1)
											.denyCacheImageMultipleSizesInMemory()
											.discCache(new UnlimitedDiscCache(cacheDir))			
											.discCacheFileNameGenerator(new Md5FileNameGenerator())
											.build();
									imageLoader.init(config);
									// The spinner is shown when loading starts and hidden only on
									// completion; on failure or cancel it is left as it is.
									imageLoader.displayImage(libModel[j].getImage(), im, options, new ImageLoadingListener() {

										public void onLoadingStarted(String imageUri, View view) {
											
											spinner.setVisibility(View.VISIBLE);
										}

										public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
											
										}

										public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
											
											spinner.setVisibility(View.INVISIBLE);
										}

										public void onLoadingCancelled(String imageUri, View view) {
											
										}
									});
									
								 // The view id carries the book's position so the click handler
								 // can recover it; ids repeat across shelves, and only the
								 // listener reads them.
								 im.setId(j);
								System.out.println("Image id:"+im.getId());
								
								 im.setOnClickListener(new View.OnClickListener() {
									
									public void onClick(View v) {
											
										int post = v.getId();
										System.out.println("Id:"+post);
										Intent ii=new Intent(LibraryActivity.this,WebPgPdf.class);
										Bundle bundle = new Bundle();
										// result[value].getCatId() is just value as text, so for
										// the third shelf this passes cate_lib_model[2]'s whole
										// book array, and WebPgPdf receives the tapped position as
										// library_id both in the bundle and as a direct extra.
										bundle.putSerializable( "model",cate_lib_model[Integer.parseInt(result[value].getCatId())].getLibraryModel());
							            bundle.putInt( "library_id",v.getId());
										ii.putExtras(bundle);
										ii.putExtra("library_id", v.getId());
										
										System.out.println("lib_id:"+v.getId());
										// cateId holds the last category rendered, not necessarily
										// the shelf that was tapped, so this printed value can
										// differ from the shelf used above.
										System.out.println("category_id:"+Integer.parseInt(cateId));
										
										startActivity(ii);
								}
								});
								
								
								linLayout.addView(vv,j);
							}
							
							
						}
						
						 tblLayout.addView(vv1,i);
					}
						}
						catch(Exception e)
						{
							Log.e("error","Exception Found!!");
							boolNetCheck=true;
						}
						// Checked after both phases, so either a background parse error or a
						// failure while building shelves produces the same message.
						if(boolNetCheck)
						{
							 globalClass.showCustomToast(LibraryActivity.this,LibraryActivity.this.getResources().getString(R.string.smthng_wrng));
							
						}
					 // Outside the try, so the dialog closes and the pull indicator stops even
					 // when loading or rendering failed.
					 pd.dismiss();
				
				    mPullRefreshScrollView.onRefreshComplete();
			}
	
	}
}
