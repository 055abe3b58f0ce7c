/*
 * Shows the clinic's list of services. onCreate applies the saved language to the locale,
 * resources and fonts, inflates the shared list layout and, if a connection is present, starts
 * AsyncService to fetch services from the saved domain. AsyncService parses the JSON "data" array
 * into ServicesModel objects kept in activity fields. onPostExecute then builds a ServiceAdapter1
 * from that list, sends item clicks to OurServiceDetailActivity, and ends both the progress dialog
 * and the pull-to-refresh spinner. Pulling the list down runs the same task again, and typing in
 * the search field filters whichever adapter is current.
 */
package com.nornefen.international_clinic;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.nornefen.ic.adapter.ServiceAdapter1;
import com.nornefen.ic.helper.ConnectionDetector;
import com.nornefen.ic.helper.Global;
import com.nornefen.ic.helper.JSONParser;
import com.nornefen.ic.model.ServicesModel;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OurServicesActivity extends BaseActivity {

    Typeface typeBold, typeNormal, typeMedium;
    ListView list;
    EditText edtSearch;
    String url;
    Global globalClass;
    SharedPreferences pref_locale,prefs;
    ProgressDialog pd;
    JSONParser jParser;
    JSONObject jObject;
    JSONArray jArray;
    ImageView imgMenu;
    ServiceAdapter1 adapter;
    ServicesModel model;
    ServicesModel[] modelArray;
    TextView txtHead;
    LinearLayout linSearch;
    /**
     * The background task sets this when loading or parsing throws, and onPostExecute reads it to
     * decide whether to show the error toast; onPreExecute clears it on every run.
     */
    Boolean boolNetCheck = false;
    Intent intent;
    ArrayList<ServicesModel> modelArrylist;

    //Pull to Refresh
    private PullToRefreshListView mPullRefreshListView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        getSlidingMenu().setMode(SlidingMenu.RIGHT);

        getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        prefs = getSharedPreferences("domain", MODE_PRIVATE);


        pref_locale = getSharedPreferences("lang", MODE_PRIVATE);

        globalClass = new Global(this);

        // The language code comes from the lang preference, defaulting to en, and is applied
        // before setContentView so that the inflated layout and the strings read below resolve in
        // that language; Locale.getDefault() later puts the same code into the request URL.
        Locale locale = new Locale(pref_locale.getString("lang", "en"));
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        FontsOverride.setDefaultFont(this, "DEFAULT", globalClass.fontNormal(pref_locale.getString("lang", "en")));

        setContentView(R.layout.ourdoctors_activity);
        typeBold = Typeface.createFromAsset(getAssets(), globalClass.fontBold(pref_locale.getString("lang", "en")));
        typeNormal = Typeface.createFromAsset(getAssets(), globalClass.fontNormal(pref_locale.getString("lang", "en")));
        typeMedium = Typeface.createFromAsset(getAssets(), globalClass.fontMedium(pref_locale.getString("lang", "en")));



        txtHead = (TextView) findViewById(R.id.txtOurDoctorsHead);
        edtSearch = (EditText)findViewById(R.id.edtOurDoctorSearch);
        imgMenu = (ImageView)findViewById(R.id.imgOurDoctorMenu);
        txtHead.setTypeface(typeMedium);
        imgMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSecondaryMenu();
            }
        });

        edtSearch.setHint(getResources().getString(R.string.search));
        txtHead.setText(getResources().getString(R.string.services));

        edtSearch.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The adapter only exists once the list has been loaded
                if (adapter != null) {
                    adapter.getFilter().filter(s);
                }
            }
        });

        mPullRefreshListView = (PullToRefreshListView)findViewById(R.id.lsComposer);
        list = mPullRefreshListView.getRefreshableView();
        list.setDividerHeight((int)getResources().getDimension(R.dimen.divider_height));
        // This replaces the identical listener set above, so the menu button still just opens the
        // secondary menu.
        imgMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSecondaryMenu();
            }
        });

        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Each pull starts a fresh task without checking connectivity; onPostExecute calls
                // onRefreshComplete to stop the spinner.
                new AsyncService().execute();

            }
        });
        cd = new ConnectionDetector(getApplicationContext());

        // The first load runs only when a connection is detected; otherwise the list stays empty
        // until the user pulls to refresh.
        if(cd.isConnectingToInternet()) {
            new AsyncService().execute();
        }

    }



    public class AsyncService extends AsyncTask<Void, Void, ServicesModel[]> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            boolNetCheck = false;

                // The dialog can be closed with the back key but not by touching outside it, and
                // closing it does not cancel the task.
                pd=ProgressDialog.show(OurServicesActivity.this, null, getResources().getString(R.string.loading), false);
                pd.setCanceledOnTouchOutside(false);
                pd.setCancelable(true);



        }

        @Override
        protected ServicesModel[] doInBackground(Void... arg0) {
            try {

                // Because the default locale was built from the language code alone, a saved lang
                // of ar gives a request ending in services.php?lang=ar.
                url ="http://"+prefs.getString("domain",null)+"/ws/services.php?lang="+Locale.getDefault();
                System.out.println("Services:"+url);
                jParser=new JSONParser();
                jObject=jParser.getJSONFromUrl(url);
                // The list is created before parsing starts. If parsing fails on the third
                // element, the list keeps the first two models; if it fails at getJSONArray, the
                // list stays empty.
                modelArrylist = new ArrayList<ServicesModel>();

                jArray=jObject.getJSONArray("data");
                // The array is sized from the JSON array, and each element fills the same index in
                // it and the same position in the list.
                modelArray = new ServicesModel[jArray.length()];
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject jj = jArray.getJSONObject(i);

                    model = new ServicesModel();
                    model.setServiceId(jj.getString("id"));
                    model.setServiceName(jj.getString("name"));
                    model.setServiceContent(jj.getString("content"));
                    model.setServiceOrder(jj.getString("orders"));

                    modelArray[i] = model;
                    modelArrylist.add(model);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                boolNetCheck = true;
            } catch (Exception e) {
                Log.e("error","Exception Found!!");
                boolNetCheck = true;
            }
            return modelArray;
        }

        @Override
        protected void onPostExecute(final ServicesModel[] result) {
            super.onPostExecute(result);

            // The adapter is rebuilt from modelArrylist on every run and replaces the earlier one,
            // so search filtering applies to the latest data.
            adapter=new ServiceAdapter1(OurServicesActivity.this,modelArrylist);
            list.setAdapter(adapter);
            if(boolNetCheck){
                globalClass.showCustomToast(OurServicesActivity.this, getResources().getString(R.string.smthng_wrng));
            }
            // The spinner and the dialog are ended whether the load succeeded or failed.
            mPullRefreshListView.onRefreshComplete();
            pd.dismiss();
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> a, View v, int position, long id) {
                    intent = new Intent(OurServicesActivity.this, OurServiceDetailActivity.class);
                    // Reading the item through the AdapterView instead of the adapter keeps the
                    // position correct when the list has header views.
                    ServicesModel opnClass = (ServicesModel) a.getItemAtPosition(position);
                    // Only the id and the content are handed to the detail screen.
                    intent.putExtra("id", opnClass.getServiceId());
                    intent.putExtra("content", opnClass.getServiceContent());

                    startActivity(intent);
                }
            });

        }
    }


}
