/*
 * Shows the clinic's promotions on two swipeable pages: corporate items at index 0 and individual
 * items at index 1. onCreate applies the saved language and fonts. If a connection is found, it
 * starts AsynLoadPromo, which downloads one JSON document and splits its items into the two lists.
 * onPostExecute hands that pair to ImagePagerAdapter, which builds one ListView per page, and
 * wires the two tab buttons to the pager; DetailOnPageChangeListener restyles the buttons to match
 * the shown page. Tapping a row, or arriving from a notification whose id matches an item, opens
 * PromotionDetailActivity with that item serialized in the intent.
 */
package com.nornefen.international_clinic;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.nornefen.ic.adapter.PromotionAdapter;
import com.nornefen.ic.helper.ConnectionDetector;
import com.nornefen.ic.helper.Global;
import com.nornefen.ic.helper.JSONParser;
import com.nornefen.ic.model.PromotionModel;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PromotionActivity extends BaseActivity {
	Button btnCorporate, btnIndividual;
	ViewPager pager;
	/**
	 * Set when loading or binding fails, so that onPostExecute shows the generic error toast;
	 * nothing in this class sets it back to false.
	 */
	Boolean boolNetCheck = false;
	TextView txtHead;
	ImageView imgMenu;
	SharedPreferences pref_locale;
	private int currentPage;
	Global globalClass;
	
	private PullToRefreshListView mPullRefreshListView;
	ListView list;
	SharedPreferences prefs;
	
	JSONObject jObject;
	JSONParser jParser;
	/**
	 * activity holds the "activity" intent extra. The value "push" changes both the parsing path
	 * and back navigation, and either tab button overwrites it with "activity".
	 */
	String url, activity;
	JSONArray jArray, corporateArray, individualArray;
	ArrayList<PromotionModel> arrListOfferCorporate, arrListOfferIndividual;
	/**
	 * Outer list given to the pager: index 0 is corporate and index 1 is individual, matching the
	 * tab buttons and the page numbers checked in DetailOnPageChangeListener.
	 */
	ArrayList<ArrayList<PromotionModel>> arrList;
	DetailOnPageChangeListener listener;
	PromotionAdapter adapter;
	Typeface typedefault, typeMedium;
	ProgressDialog pd;
	PromotionModel model,model1;
	String type,type1, id;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSlidingMenu().setMode(SlidingMenu.RIGHT);
		getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		pref_locale = getSharedPreferences("lang", MODE_PRIVATE);
		globalClass = new Global(this);
		// The saved language code, or "en" when none is stored, becomes the default locale, so
		// resource lookups and the lang query built in AsynLoadPromo both follow it.
		Locale locale = new Locale(pref_locale.getString("lang", "en"));
		Locale.setDefault(locale);
		 Configuration config = new Configuration();
		 config.locale = locale;
		 getBaseContext().getResources().updateConfiguration(config,getBaseContext().getResources().getDisplayMetrics());
		FontsOverride.setDefaultFont(this, "DEFAULT", globalClass.fontNormal(pref_locale.getString("lang", "en")));

		setContentView(R.layout.promotion_activity);
		activity = getIntent().getStringExtra("activity");
		pager = (ViewPager) findViewById(R.id.pager);
		txtHead = (TextView) findViewById(R.id.txtFBTabHead);
		imgMenu = (ImageView) findViewById(R.id.imgSchedularMenu);
		typedefault = Typeface.createFromAsset(getAssets(),
				globalClass.fontNormal(pref_locale.getString("lang", "en")));
		typeMedium = Typeface.createFromAsset(getAssets(),
				globalClass.fontMedium(pref_locale.getString("lang", "en")));
		txtHead.setTypeface(typeMedium);
		imgMenu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showSecondaryMenu();
			}
		});
		cd = new ConnectionDetector(getApplicationContext());
		btnCorporate = (Button) findViewById(R.id.btnFeedSimely);
		btnIndividual = (Button) findViewById(R.id.btnFeedVoice);
		btnCorporate.setTypeface(typedefault);
		btnIndividual.setTypeface(typedefault);
		
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.lsComposer);
		list = mPullRefreshListView.getRefreshableView();
		list.setDividerHeight((int)getResources().getDimension(R.dimen.divider_height));
		// The pull-to-refresh list is hidden; promotions are shown through the pager's own
		// per-page lists instead.
		mPullRefreshListView.setVisibility(View.GONE);
		type = "Corporate";

		// Without a connection only a toast appears: the pager gets no adapter and the tab buttons
		// get no click listeners, since both are set up in onPostExecute.
		if (!cd.isConnectingToInternet()) {
			globalClass.showCustomToast(this, getResources().getString(R.string.No_Internet));
		} else {
			new AsynLoadPromo().execute();
		}
	}

	@Override
	public void onBackPressed() {
		// A launch marked "push" goes back to IC_MainActivity rather than to whatever was beneath.
		// Once a tab button has been tapped, activity is "activity" and back only finishes.
		if(activity.equals("push")){
			intent = new Intent(this, IC_MainActivity.class);
			startActivity(intent);
			finish();
		}else{
			finish();
		}
	}

	/**
	 * Loads both promotion lists off the main thread and returns the outer list that the pager
	 * pages over.
	 */
	public class AsynLoadPromo extends AsyncTask<Void, Void, ArrayList<ArrayList<PromotionModel>>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Back can cancel the dialog but a touch outside cannot; onPostExecute dismisses it
			// after binding.
			pd = ProgressDialog.show(PromotionActivity.this, null, getResources().getString(R.string.loading), false);
			pd.setCanceledOnTouchOutside(false);
			pd.setCancelable(true);
		}

		@Override
		protected ArrayList<ArrayList<PromotionModel>> doInBackground(
				Void... params) {
			prefs = getSharedPreferences("domain", MODE_PRIVATE);
			try {
					// With a language-only default locale, toString gives the bare code, so the
					// query ends as, for example, lang=en.
					url = "http://"  + prefs.getString("domain", null) + "/ws/promotions_all.php?lang="+Locale.getDefault();
				System.out.println(url);
				jParser = new JSONParser();
				jObject = jParser.getJSONFromUrl(url);
				// Fresh lists are made on each run. The two inner lists join arrList only after
				// every item has parsed, so a failure after this point leaves arrList empty,
				// giving the pager no pages, and sets boolNetCheck.
				arrList = new ArrayList<ArrayList<PromotionModel>>();
				arrListOfferCorporate = new ArrayList<PromotionModel>();
				arrListOfferIndividual = new ArrayList<PromotionModel>();
				// Each element of data may hold a corporate array, an individual array or both.
				// Every item needs all nine string keys, or getString throws JSONException.
				jArray = jObject.getJSONArray("data");
				
				// Opened from a notification: also open the promotion whose id came with it
				if (activity.equals("push")) {
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject jj = jArray.getJSONObject(i);
						System.out.println("----fromPush-----");
						if (jj.has("corporate")) {
								corporateArray = jj
										.getJSONArray("corporate");
								for (int j = 0; j < corporateArray.length(); j++) {
									JSONObject jObj = corporateArray
											.getJSONObject(j);
									model = new PromotionModel();
									model.setPromoId(jObj.getString("id"));
									model.setPromoType(jObj.getString("type"));
									model.setPromoName(jObj.getString("name"));
									model.setPromoService(jObj
											.getString("services"));
									model.setPromoStartDate(jObj
											.getString("start_date"));
									model.setPromoEndDate(jObj
											.getString("end_date"));
									model.setPromoContent(jObj
											.getString("content"));
									model.setPromoOrder(jObj.getString("orders"));
									model.setPromoImage(jObj.getString("image"));
									arrListOfferCorporate.add(model);
									// Every item whose id equals the id extra opens its own detail
									// screen, while the full list is still built behind it; with
									// no match only the list is shown.
									String id = getIntent().getStringExtra("id");
									if(id.equals(jObj.getString("id"))){
										Intent i1 = new Intent(PromotionActivity.this,PromotionDetailActivity.class);
										Bundle bundle = new Bundle();
										bundle.putSerializable("model", model);
										i1.putExtras(bundle);
										startActivity(i1);
									}
								}
						}
						
						if (jj.has("individual")) {
							individualArray = jj.getJSONArray("individual");
							for (int j = 0; j < individualArray.length(); j++) {
								JSONObject jObj1 = individualArray
										.getJSONObject(j);
								model1 = new PromotionModel();
								model1.setPromoId(jObj1.getString("id"));
								model1.setPromoType(jObj1.getString("type"));
								model1.setPromoName(jObj1.getString("name"));
								model1.setPromoService(jObj1
										.getString("services"));
								model1.setPromoStartDate(jObj1
										.getString("start_date"));
								model1.setPromoEndDate(jObj1
										.getString("end_date"));
								model1.setPromoContent(jObj1
										.getString("content"));
								model1.setPromoOrder(jObj1.getString("orders"));
								model1.setPromoImage(jObj1.getString("image"));
								arrListOfferIndividual.add(model1);
								String id = getIntent().getStringExtra("id");
								if(id.equals(jObj1.getString("id"))){
									Intent i1 = new Intent(PromotionActivity.this,PromotionDetailActivity.class);
									Bundle bundle = new Bundle();
									bundle.putSerializable("model", model1);
									i1.putExtras(bundle);
									startActivity(i1);
								}
							}
						}
						
					}
				}else{
						// Same parsing as the push branch but without the id lookup. One model
						// field serves both arrays because each instance is added before the next
						// is created.
						for (int i = 0; i < jArray.length(); i++) {
						JSONObject jj = jArray.getJSONObject(i);
							System.out.println("Type: "+type);
						if (jj.has("corporate")) {
							corporateArray = jj
									.getJSONArray("corporate");
							for (int j = 0; j < corporateArray.length(); j++) {
								JSONObject jObj = corporateArray
										.getJSONObject(j);
								model = new PromotionModel();
								model.setPromoId(jObj.getString("id"));
								model.setPromoType(jObj.getString("type"));
								model.setPromoName(jObj.getString("name"));
								model.setPromoService(jObj
										.getString("services"));
								model.setPromoStartDate(jObj
										.getString("start_date"));
								model.setPromoEndDate(jObj
										.getString("end_date"));
								model.setPromoContent(jObj
										.getString("content"));
								model.setPromoOrder(jObj.getString("orders"));
								model.setPromoImage(jObj.getString("image"));
								arrListOfferCorporate.add(model);
							}
						}
							System.out.println("Type: "+type);

						if (jj.has("individual")) {
							individualArray = jj.getJSONArray("individual");
							for (int j = 0; j < individualArray.length(); j++) {
								JSONObject jObj1 = individualArray
										.getJSONObject(j);
								model = new PromotionModel();
								model.setPromoId(jObj1.getString("id"));
								model.setPromoType(jObj1.getString("type"));
								model.setPromoName(jObj1.getString("name"));
								model.setPromoService(jObj1
										.getString("services"));
								model.setPromoStartDate(jObj1
										.getString("start_date"));
								model.setPromoEndDate(jObj1
										.getString("end_date"));
								model.setPromoContent(jObj1
										.getString("content"));
								model.setPromoOrder(jObj1.getString("orders"));
								model.setPromoImage(jObj1.getString("image"));
								arrListOfferIndividual.add(model);
							}
						}
					}
				}
				// This order fixes page 0 as corporate and page 1 as individual.
				arrList.add(arrListOfferCorporate);
				arrList.add(arrListOfferIndividual);
			} catch (JSONException e) {
				e.printStackTrace();
				// Both kinds of failure are reported only through boolNetCheck; the partly filled
				// lists are not added to arrList.
				boolNetCheck = true;
			} catch (Exception e) {
				Log.e("error", "Exception Found!!");
				boolNetCheck = true;
			}
			return arrList;
		}

		@Override
		protected void onPostExecute(ArrayList<ArrayList<PromotionModel>> result) {
			super.onPostExecute(result);
			try {
					// On success the pager has two pages. A failure thrown while binding is caught
					// and reported the same way as a load error.
					pager.setAdapter(new ImagePagerAdapter(result));
					listener = new DetailOnPageChangeListener();
					pager.setOnPageChangeListener(listener);
			} catch (Exception e) {
				Log.e("error", "Exception Found!!");
				boolNetCheck = true;
			}
			// The tab buttons are wired only after the load, so they do nothing while it runs.
			// Setting activity to "activity" makes back simply finish from then on.
			btnCorporate.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {	
					activity="activity";
					pager.setCurrentItem(0);
				}
			});

			btnIndividual.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					pager.setCurrentItem(1);
					activity="activity";
				}
			});
			// One toast covers parse errors, exceptions during the load and binding failures
			// alike.
			if (boolNetCheck) {
				globalClass.showCustomToast(PromotionActivity.this, getResources().getString(R.string.smthng_wrng));
			}
			pd.dismiss();
		}
	}

	/**
	 * Restyles the tab pair after each page change: the selected tab gets tab2 with brand_color
	 * text, the other gets sign_up_btn with white text. ViewPager reports changes only, so before
	 * the first swipe or tap the buttons keep their layout styling.
	 */
	public class DetailOnPageChangeListener extends
			ViewPager.SimpleOnPageChangeListener {
		@Override
		public void onPageSelected(int position) {
			Log.e("Position", "page selected " + position);
			currentPage = position;
			if (currentPage == 0) {
				btnCorporate.setBackgroundResource(R.drawable.tab2);
				btnIndividual.setBackgroundResource(R.drawable.sign_up_btn);
				btnCorporate.setTextColor(getApplication().getResources()
						.getColor(R.color.brand_color));
				btnIndividual.setTextColor(getApplication().getResources()
						.getColor(R.color.white));
			} else if (currentPage == 1) {
				btnCorporate.setBackgroundResource(R.drawable.sign_up_btn);
				btnIndividual.setBackgroundResource(R.drawable.tab2);
				btnCorporate.setTextColor(getApplication().getResources()
						.getColor(R.color.white));
				btnIndividual.setTextColor(getApplication().getResources()
						.getColor(R.color.brand_color));
			}
		}

		/**
		 * Returns the last page index seen by onPageSelected, which is 0 until the first change.
		 */
		public int getCurrentPage() {
			return currentPage;
		}

	}

	/**
	 * Pages over the outer list, one ListView per inner list. The view returned by instantiateItem
	 * is also its key object, which is why isViewFromObject compares the two directly.
	 */
	private class ImagePagerAdapter extends PagerAdapter {
		private ArrayList<ArrayList<PromotionModel>> arrLstModel;
		private LayoutInflater inflater;
		PromotionAdapter adapter;

		ImagePagerAdapter(ArrayList<ArrayList<PromotionModel>> arry) {
			this.arrLstModel = arry;
			inflater = getLayoutInflater();
		}

		/**
		 * Pairs with the addView in instantiateItem so the pager can drop pages that go off
		 * screen.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			// Two pages after a successful load, none after a parse failure.
			return arrLstModel.size();
		}

		@SuppressLint("InflateParams")
		@Override
		public Object instantiateItem(View view, final int position) {
			View imageLayout = inflater.inflate(R.layout.list_activity, null);
		
				ListView listone = (ListView) imageLayout.findViewById(R.id.lstList);
				// The adapter field is replaced for each page built, so it refers only to the most
				// recently built page.
				adapter = new PromotionAdapter(PromotionActivity.this, arrLstModel.get(position));
				listone.setAdapter(adapter);
				listone.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// getItemAtPosition goes through the list's adapter, so the tapped row's
						// own PromotionModel is sent, serialized, to the detail screen.
						PromotionModel model = (PromotionModel) arg0.getItemAtPosition(arg2);
						Intent intent = new Intent(PromotionActivity.this,PromotionDetailActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("model", model);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				});

			((ViewPager) view).addView(imageLayout);
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// Nothing is saved, so pages are always rebuilt from arrLstModel.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}
}
