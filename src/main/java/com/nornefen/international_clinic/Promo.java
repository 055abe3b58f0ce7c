/*
 * Shows the clinic's promotions on two swipeable pages, corporate and individual, inside a
 * sliding-menu activity. onCreate applies the saved language and fonts, wires the tab buttons and
 * pull-to-refresh, and starts AsynLoadPromo when the connection check passes. AsynLoadPromo
 * downloads the promotion JSON on a background thread and splits it into a two-entry list of
 * lists. onPostExecute hands that list to ImagePagerAdapter, whose pages each hold a ListView that
 * opens PromotionDetailActivity for the tapped promotion. DetailOnPageChangeListener keeps the tab
 * styling in step with the visible page, and the task passes its results through the activity's
 * fields.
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

import com.handmark.pulltorefresh.library.PullToRefreshBase;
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

public class Promo extends BaseActivity {

	private PullToRefreshListView mPullRefreshListView;
	JSONParser jParser;
	JSONObject jObject;
	JSONArray jArray, corporateArray, individualArray;
	ListView list;
	PromotionModel model1, model;
	PromotionModel[] modelArray,modelArray1;
	/**
	 * activity holds the intent's "activity" extra; the value "push" makes the loader look up only
	 * the promotion named by the intent's "id" extra. Either tab button overwrites it with
	 * "activity", so later loads build the full lists. type is set by the tab buttons and is only
	 * printed by the loader.
	 */
	String url, activity, type, id, type1;
	ProgressDialog pd;
	SharedPreferences prefs;
	ImageView imgMenu;
	TextView txtHead;
	/**
	 * Reset to false at the start of each load and set when parsing throws; onPostExecute reads it
	 * to decide on the error toast.
	 */
	Boolean boolNetCheck = false;
	
	
	/**
	 * Filled by the loader in response order: modelArrylist gets every kept promotion, and the
	 * other two split them into corporate and individual.
	 */
	ArrayList<PromotionModel> modelArrylist, arrListOfferCorporate,
			arrListOfferIndividual;
	PromotionAdapter adapter;
	/**
	 * The corporate and individual lists wrapped as pager page 0 and page 1; recreated on every
	 * load.
	 */
	ArrayList<ArrayList<PromotionModel>> arrList;


	Button btnCorporate, btnIndividual;
	ViewPager pager;
	/**
	 * Index of the page most recently reported by DetailOnPageChangeListener.
	 */
	private int currentPage;
	DetailOnPageChangeListener listener;
	SharedPreferences pref_locale;
	Global globalClass;
	Typeface typeBold;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSlidingMenu().setMode(SlidingMenu.RIGHT);
		getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		// The "lang" preference, defaulting to "en", sets the default locale, the resource
		// configuration and both fonts. The loader sends Locale.getDefault() as the lang query
		// parameter, so the server text follows the same choice.
		pref_locale = getSharedPreferences("lang", MODE_PRIVATE);
		globalClass = new Global(this);
		Locale locale = new Locale(pref_locale.getString("lang", "en"));
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getBaseContext().getResources().updateConfiguration(config,
				getBaseContext().getResources().getDisplayMetrics());
		FontsOverride.setDefaultFont(this, "DEFAULT",
				globalClass.fontNormal(pref_locale.getString("lang", "en")));
		setContentView(R.layout.promotion_activity);
		// Read once here; "push" selects the single-promotion path in the loader.
		activity = getIntent().getStringExtra("activity");
		pager = (ViewPager) findViewById(R.id.pager);
		txtHead = (TextView) findViewById(R.id.txtFBTabHead);
		imgMenu = (ImageView) findViewById(R.id.imgSchedularMenu);
		typeBold = Typeface.createFromAsset(getAssets(),
				globalClass.fontBold(pref_locale.getString("lang", "en")));
		txtHead.setTypeface(typeBold);
		
		imgMenu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showSecondaryMenu();
				
			}
		});
		// The connection check guards the loads started from onCreate and the tab buttons; the
		// pull-to-refresh path loads without it.
		cd = new ConnectionDetector(getApplicationContext());
		btnCorporate = (Button) findViewById(R.id.btnFeedSimely);
		btnIndividual = (Button) findViewById(R.id.btnFeedVoice);
    	btnCorporate.setTypeface(typeBold);
    	btnIndividual.setTypeface(typeBold);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.lsComposer);
		mPullRefreshListView.setVisibility(View.VISIBLE);
		// Corporate is the starting tab, matching page 0 of the pager.
		type = "Corporate";
		// These tab listeners apply only until the first load finishes, because onPostExecute
		// replaces them with listeners that only switch pages. Until then a tap restyles the tabs,
		// leaves push mode and starts a reload.
		btnCorporate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				btnCorporate.setBackgroundResource(R.drawable.tab2);
				btnIndividual.setBackgroundResource(R.drawable.tab1);
				btnCorporate.setTextColor(getApplication().getResources()
						.getColor(R.color.brand_color));
				btnIndividual.setTextColor(getApplication().getResources()
						.getColor(R.color.white));
				type = "Corporate";
				activity = "activity";

				if (!cd.isConnectingToInternet()) {
					globalClass.showCustomToast(Promo.this,
							getResources().getString(R.string.No_Internet));
				} else {
					new AsynLoadPromo().execute();
				}
			}
		});
		btnIndividual.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				btnCorporate.setBackgroundResource(R.drawable.tab1);
				btnIndividual.setBackgroundResource(R.drawable.tab2);
				btnCorporate.setTextColor(getApplication().getResources()
						.getColor(R.color.white));
				btnIndividual.setTextColor(getApplication().getResources()
						.getColor(R.color.brand_color));
				type = "Individual";
				activity = "activity";

				if (!cd.isConnectingToInternet()) {
					globalClass.showCustomToast(Promo.this,
							getResources().getString(R.string.No_Internet));
				} else {
					new AsynLoadPromo().execute();
				}
			}
		});
		// Each pull starts a fresh load with the current activity value; onPostExecute ends the
		// refresh indicator.
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						
						new AsynLoadPromo().execute();
						
					}

				});
		list = mPullRefreshListView.getRefreshableView();
		list.setDividerHeight((int) getResources().getDimension(R.dimen.corner));

		
		// Initial load; offline, only a toast appears and the pager stays empty.
		if (!cd.isConnectingToInternet()) {
			globalClass.showCustomToast(Promo.this,
					getResources().getString(R.string.No_Internet));
		} else {
			new AsynLoadPromo().execute();
		}

	}

	@Override
	public void onBackPressed() {
		// Back always opens IC_MainActivity and finishes this screen instead of using the default
		// back behaviour.
		intent = new Intent(Promo.this, IC_MainActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Builds the page lists from promotions_all.php. In "push" mode it opens the promotion
	 * matching the intent's id; otherwise it builds the corporate and the individual page.
	 */
	public class AsynLoadPromo extends
			AsyncTask<Void, Void, ArrayList<ArrayList<PromotionModel>>> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			// Cancelable with the back key but not by touching outside; onPostExecute dismisses
			// it.
			pd = ProgressDialog.show(Promo.this, null, getResources().getString(R.string.loading), false);
			pd.setCanceledOnTouchOutside(false);
			pd.setCancelable(true);
		}

		@Override
		protected ArrayList<ArrayList<PromotionModel>> doInBackground(
				Void... params) {
			boolNetCheck = false;

			// The URL joins the "domain" preference with the current default locale, so with lang
			// "ar" the query ends in ?lang=ar.
			prefs = getSharedPreferences("domain", MODE_PRIVATE);
			url = "http://" + prefs.getString("domain", null)
					+ "/ws/promotions_all.php?lang=" + Locale.getDefault();
			
			System.out.println(url);

			jParser = new JSONParser();
			jObject = jParser.getJSONFromUrl(url);
			try {
				

				// The lists are recreated before "data" is read. If parsing throws before the
				// final two adds, the returned arrList is empty and the pager shows no pages,
				// instead of showing the previous load's data.
				modelArrylist = new ArrayList<PromotionModel>();
				arrList = new ArrayList<ArrayList<PromotionModel>>();
				arrListOfferCorporate = new ArrayList<PromotionModel>();
				arrListOfferIndividual = new ArrayList<PromotionModel>();
				// Each element of "data" holds "corporate" and "individual" arrays whose items
				// carry the same nine string fields; a missing key throws JSONException.
				jArray = jObject.getJSONArray("data");

				// Push mode parses every promotion but keeps only those whose id equals the
				// intent's "id" extra. Each match immediately starts PromotionDetailActivity with
				// that model under the key "model", so the pager behind it lists only the matched
				// promotions.
				if (activity.equals("push")) {

					for (int i = 0; i < jArray.length(); i++) {
						JSONObject jj = jArray.getJSONObject(i);
						System.out.println("Type: "+type);
						corporateArray = jj.getJSONArray("corporate");

						modelArray = new PromotionModel[corporateArray.length()];

						for (int j = 0; j < corporateArray.length(); j++) {
							JSONObject item = corporateArray.getJSONObject(j);
							model = new PromotionModel();
							model.setPromoId(item.getString("id"));
							model.setPromoType(item.getString("type"));
							model.setPromoName(item.getString("name"));
							model.setPromoService(item.getString("services"));
							model.setPromoStartDate(item
									.getString("start_date"));
							model.setPromoEndDate(item.getString("end_date"));
							model.setPromoContent(item.getString("content"));
							model.setPromoOrder(item.getString("orders"));
							model.setPromoImage(item.getString("image"));
							String id = getIntent().getStringExtra("id");
							if (id.equals(item.getString("id"))) {
								modelArray[j] = model;
								modelArrylist.add(model);
								arrListOfferCorporate.add(model);
								Intent ii = new Intent(Promo.this,
										PromotionDetailActivity.class);
								Bundle bundle = new Bundle();
								bundle.putSerializable("model", model);
								ii.putExtras(bundle);
								
								startActivity(ii);
							}

						}

					
						System.out.println("Type: "+type);
						// Individual promotions go through the same id match and, on a match, open
						// the detail screen the same way.
						individualArray = jj.getJSONArray("individual");

						 modelArray1 = new PromotionModel[individualArray.length()];

						for (int j = 0; j < individualArray.length(); j++) {
							JSONObject item1 = individualArray.getJSONObject(j);
							model1 = new PromotionModel();
							model1.setPromoId(item1.getString("id"));
							model1.setPromoType(item1.getString("type"));
							model1.setPromoName(item1.getString("name"));
							model1.setPromoService(item1.getString("services"));
							model1.setPromoStartDate(item1.getString("start_date"));
							model1.setPromoEndDate(item1.getString("end_date"));
							model1.setPromoContent(item1.getString("content"));
							model1.setPromoOrder(item1.getString("orders"));
							model1.setPromoImage(item1.getString("image"));
							String id = getIntent().getStringExtra("id");
							if (id.equals(item1.getString("id"))) {
								modelArray1[j] = model1;
								modelArrylist.add(model1);
								 arrListOfferIndividual.add(model1);
								
								Intent ii = new Intent(Promo.this,
										PromotionDetailActivity.class);
								Bundle bundle = new Bundle();
								bundle.putSerializable("model", model1);
								ii.putExtras(bundle);
								
								startActivity(ii);
							}

						}

					}

				} else {

					// Normal mode keeps every promotion, corporate ones in arrListOfferCorporate
					// and individual ones in arrListOfferIndividual. With several data entries,
					// each entry's items are appended after those of the previous entry.
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject jj = jArray.getJSONObject(i);
						

							System.out.println("Type: "+type);
							corporateArray = jj.getJSONArray("corporate");
							modelArray = new PromotionModel[corporateArray
									.length()];
							for (int j = 0; j < corporateArray.length(); j++) {
								JSONObject item = corporateArray
										.getJSONObject(j);
								model = new PromotionModel();
								model.setPromoId(item.getString("id"));
								model.setPromoType(item.getString("type"));
								model.setPromoName(item.getString("name"));
								model.setPromoService(item
										.getString("services"));
								model.setPromoStartDate(item
										.getString("start_date"));
								model.setPromoEndDate(item
										.getString("end_date"));
								model.setPromoContent(item
										.getString("content"));
								model.setPromoOrder(item.getString("orders"));
								model.setPromoImage(item.getString("image"));
								modelArray[j] = model;
								
								modelArrylist.add(model);
								 arrListOfferCorporate.add(model);
							}
							System.out.println("Type: "+type);
							individualArray = jj.getJSONArray("individual");
							modelArray = new PromotionModel[individualArray
									.length()];
							for (int j = 0; j < individualArray.length(); j++) {
								JSONObject item = individualArray
										.getJSONObject(j);

								model = new PromotionModel();
								model.setPromoId(item.getString("id"));
								model.setPromoType(item.getString("type"));
								model.setPromoName(item.getString("name"));
								model.setPromoService(item
										.getString("services"));
								model.setPromoStartDate(item
										.getString("start_date"));
								model.setPromoEndDate(item
										.getString("end_date"));
								model.setPromoContent(item
										.getString("content"));
								model.setPromoOrder(item.getString("orders"));
								model.setPromoImage(item.getString("image"));
								modelArray[j] = model;
								
								modelArrylist.add(model);
								 arrListOfferIndividual.add(model);

							}

					}
			
				}
				// The pager makes one page per entry: page 0 is corporate and page 1 is individual.
				arrList.add(arrListOfferCorporate);
				arrList.add(arrListOfferIndividual);

			} catch (JSONException e) {

				e.printStackTrace();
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
			
			System.out.println("Arraylist"+arrList.toString());
			// Each load builds a new adapter from its result, so a reload rebuilds both pages; the
			// page listener is attached again with it.
			pager.setAdapter(new ImagePagerAdapter(result));
			listener = new DetailOnPageChangeListener();
			pager.setOnPageChangeListener(listener);
			
			// From here on the tabs only move the pager, and DetailOnPageChangeListener restyles
			// them when the page changes.
			btnCorporate.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(0);
					
				}
			});
			
			btnIndividual.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(1);
					
				}
			});

			
			
			// The error toast comes after the pager update, so a partial or empty result is still
			// shown.
			if (boolNetCheck) {
				globalClass.showCustomToast(Promo.this, getResources().getString(R.string.smthng_wrng));
			}
			// The refresh indicator and the dialog are closed on success and on error alike.
			mPullRefreshListView.onRefreshComplete();
			pd.dismiss();
		}
	}

	
	
	/**
	 * Makes one page per inner list. instantiateItem inflates list_activity, binds its ListView to
	 * a PromotionAdapter over that list, adds the view to the pager and returns the view itself as
	 * the page key.
	 */
	@SuppressWarnings("deprecation")
	private class ImagePagerAdapter extends PagerAdapter {
		private ArrayList<ArrayList<PromotionModel>> arrLstModel;
		private LayoutInflater inflater;
		/**
		 * Holds only the adapter of the most recently created page.
		 */
		PromotionAdapter adapter;

		ImagePagerAdapter(ArrayList<ArrayList<PromotionModel>> models) {
			this.arrLstModel = models;
			inflater = getLayoutInflater();
		}

		/**
		 * Removes the page view that instantiateItem returned as its key.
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
			// Two after a completed parse, and zero if parsing failed before both lists were
			// added.
			return arrLstModel.size();
		}

		@SuppressLint("InflateParams")
		@Override
		public Object instantiateItem(View view, int position) {
			View imageLayout = inflater.inflate(R.layout.list_activity, null);

			ListView listone = (ListView) imageLayout
					.findViewById(R.id.lstList);

			adapter = new PromotionAdapter(Promo.this, arrLstModel.get(position));
			listone.setAdapter(adapter);
			// The tapped model goes to PromotionDetailActivity as the Serializable extra "model",
			// the same key the push path uses.
			listone.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					PromotionModel model = (PromotionModel) parent
							.getItemAtPosition(position);
					Intent intent = new Intent(Promo.this,
							PromotionDetailActivity.class);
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
			// A direct comparison is enough because the page key is the page view itself.
			return view.equals(object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// No adapter state is saved, and restoreState ignores whatever it receives.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}

	/**
	 * Mirrors the tab button styling for pages 0 and 1. The selected tab gets tab2 with
	 * brand_color text and the other gets tab1 with white text; any other position changes
	 * nothing.
	 */
	public class DetailOnPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
			@Override
			public void onPageSelected(int position) {
				Log.e("Position", "page selected " + position);
				
				currentPage = position;
				
				if (currentPage == 0) {
					btnCorporate.setBackgroundResource(R.drawable.tab2);
					btnIndividual.setBackgroundResource(R.drawable.tab1);
					btnCorporate.setTextColor(getApplication().getResources()
							.getColor(R.color.brand_color));
					btnIndividual.setTextColor(getApplication().getResources()
							.getColor(R.color.white));
				} else if (currentPage == 1) {
					btnCorporate.setBackgroundResource(R.drawable.tab1);
					btnIndividual.setBackgroundResource(R.drawable.tab2);
					btnCorporate.setTextColor(getApplication().getResources()
							.getColor(R.color.white));
					btnIndividual.setTextColor(getApplication().getResources()
							.getColor(R.color.brand_color));

				} // End if-else
			}

			/**
			 * Returns the last selected page from the activity's shared currentPage field.
			 */
			public int getCurrentPage() {
				return currentPage;
			}

		} // End class DetailOnPageChangeListener


}
