/*
 * Lists the individual promotions fetched from the configured server, after applying the saved
 * language. The AsynLoadPromo task does the loading; onCreate starts it once and each
 * pull-to-refresh starts it again. It shows a progress dialog and parses JSON into PromotionModel
 * objects on a worker thread. On the main thread it then replaces the list adapter and ends the
 * refresh. Tapping a row starts PromotionDetailActivity with the chosen model passed as a
 * serializable extra.
 */
package com.nornefen.international_clinic;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nornefen.ic.adapter.PromotionAdapter;
import com.nornefen.ic.helper.Global;
import com.nornefen.ic.helper.JSONParser;
import com.nornefen.ic.model.PromotionModel;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IndividualPromo_Activity extends Activity {
	
	ProgressDialog pd;
	
	private PullToRefreshListView mPullRefreshListView;
	Global globalClass;
	ListView list;
	
	JSONParser jParser;
	JSONObject jObject;
	JSONArray jArray, promoArray;
	PromotionAdapter adapter;
	PromotionModel model;
	ArrayList<PromotionModel> modelArrylist;
	PromotionModel[] modelArray;
	
	SharedPreferences prefs;
	SharedPreferences pref_locale;
	
	String url;
	/**
	 * The key read from each data entry; it picks which promotion group this screen shows.
	 */
	String type = "individual";

	@SuppressWarnings("unchecked")
	@Override 
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pref_locale = this.getSharedPreferences("lang", Context.MODE_PRIVATE);
		globalClass = new Global(this);
		Locale locale = new Locale(pref_locale.getString("lang", "en"));
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getBaseContext().getResources().updateConfiguration(config,
				getBaseContext().getResources().getDisplayMetrics());
		FontsOverride.setDefaultFont(this, "DEFAULT",
				globalClass.fontNormal(pref_locale.getString("lang", "en")));
		setContentView(R.layout.corporate_promo_activity);
		// Holds the server host under the domain key; doInBackground builds the request URL from
		// it.
		prefs = this.getSharedPreferences("domain", Context.MODE_PRIVATE);
		
		//List view. Pull down to refresh
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.lsComposer);
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// Each pull starts a new task, which installs a fresh adapter when it
						// finishes.
						new AsynLoadPromo().execute();
					}
				});

		list = mPullRefreshListView.getRefreshableView();
		list.setDividerHeight((int) getResources().getDimension(R.dimen.corner));
		new AsynLoadPromo().execute();
	}

	public class AsynLoadPromo extends AsyncTask<Void, Void, PromotionModel[]> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = ProgressDialog.show(IndividualPromo_Activity.this, null,
					getResources().getString(R.string.loading), false);
			pd.setCanceledOnTouchOutside(false);
			// Back can close the dialog but a touch outside cannot; the load keeps running either
			// way, and onPostExecute still calls dismiss.
			pd.setCancelable(true);
		}

		@Override
		protected PromotionModel[] doInBackground(Void... arg0) {
			// Locale.getDefault was set in onCreate, so a saved language of ar gives lang=ar in
			// the query.
			url = "http://"+prefs.getString("domain", null)+"/ws/promotions_all.php?lang="+Locale.getDefault();
			jParser = new JSONParser();
			jObject = jParser.getJSONFromUrl(url);
			try {
				modelArrylist = new ArrayList<PromotionModel>();
				jArray = jObject.getJSONArray("data");
				// Promotions from every data entry are concatenated: two entries holding 2 and 3
				// individual items produce 5 models, in order.
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject jj = jArray.getJSONObject(i);
					promoArray = jj.getJSONArray(type);
					modelArray = new PromotionModel[promoArray.length()];
					for (int j = 0; j < promoArray.length(); j++) {
						JSONObject jPackage = promoArray.getJSONObject(j);
						model = new PromotionModel();
						model.setPromoId(jPackage.getString("id"));
						model.setPromoType(jPackage.getString("type"));
						model.setPromoName(jPackage.getString("name"));
						model.setPromoService(jPackage.getString("services"));
						model.setPromoStartDate(jPackage.getString("start_date"));
						model.setPromoEndDate(jPackage.getString("end_date"));
						model.setPromoContent(jPackage.getString("content"));
						model.setPromoOrder(jPackage.getString("orders"));
						model.setPromoImage(jPackage.getString("image"));
						modelArray[j] = model;
						modelArrylist.add(model);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return modelArrylist.toArray(new PromotionModel[modelArrylist.size()]);
		}

		@Override
		protected void onPostExecute(final PromotionModel[] result) {
			super.onPostExecute(result);
			adapter = new PromotionAdapter(IndividualPromo_Activity.this,
					modelArrylist);
			list.setAdapter(adapter);
			mPullRefreshListView.onRefreshComplete();
			pd.dismiss();
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent ii = new Intent(IndividualPromo_Activity.this,
							PromotionDetailActivity.class);
					Bundle bundle = new Bundle();
					// Row positions run one ahead of the array index, so tapping position 1 opens
					// result[0].
					bundle.putSerializable("model", result[position -1]);
					ii.putExtras(bundle);
					startActivity(ii);
				}
			});

		}

	}
}
