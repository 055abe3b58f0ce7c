/*
 * Fetches a list of insurance entries from a web service and shows it in a pull-to-refresh list
 * that filters as the user types; tapping an entry opens InsuranceDetail. onCreate applies the
 * saved language to the locale and fonts, wires the views, and starts AsynLoad only when a
 * connection is detected; a pull gesture also starts AsynLoad. AsynLoad shows a progress dialog,
 * downloads and parses the JSON "data" array into ServicesModel objects on a background thread,
 * then on the UI thread builds the adapter, ends the refresh, dismisses the dialog and installs
 * the click handler. The text watcher reads the adapter field that AsynLoad replaces.
 */
package com.nornefen.international_clinic;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.nornefen.ic.adapter.InsuranceAdapter;
import com.nornefen.ic.helper.ConnectionDetector;
import com.nornefen.ic.helper.Global;
import com.nornefen.ic.helper.JSONParser;
import com.nornefen.ic.model.ServicesModel;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InsuranceActivity1 extends BaseActivity {
    ListView list;

    ServicesModel[] modelArray;
    ServicesModel model;
    ImageView imgMenu;
    TextView txtHead;
    JSONParser jParser;
    Typeface typedefault, typeBold;
    JSONArray jArray;
    JSONObject jObject;
    String url;
    InsuranceAdapter adapter;
    Global globalClass;
    SharedPreferences pref_locale, prefs;
    /**
     * Wraps listDoc, the inner ListView that receives the adapter.
     */
    private PullToRefreshListView mPullRefreshListView;
    EditText edtSearch;
    Intent intent;
    ListView listDoc;
    ProgressDialog pd;
    String branch_id;
    /**
     * Rebuilt on every load and handed to the adapter; the search filter and item clicks work on
     * this list, not on modelArray.
     */
    ArrayList<ServicesModel> modelArrylist;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // customize the SlidingMenu
        getSlidingMenu().setMode(SlidingMenu.RIGHT);
        getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        pref_locale = getSharedPreferences("lang", Context.MODE_PRIVATE);
        globalClass = new Global(InsuranceActivity1.this);
        // Language Locale change
        Locale locale = new Locale(pref_locale.getString("lang", "en"));
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources()
                .updateConfiguration(config,
                        getBaseContext().getResources().getDisplayMetrics());

        FontsOverride.setDefaultFont(InsuranceActivity1.this, "DEFAULT", globalClass.fontNormal(pref_locale
                .getString("lang", "en")));

        setContentView(R.layout.ourdoctors_activity);
        prefs = getSharedPreferences("domain", Context.MODE_PRIVATE);
        txtHead = (TextView) findViewById(R.id.txtOurDoctorsHead);
        edtSearch = (EditText) findViewById(R.id.edtOurDoctorSearch);
        imgMenu = (ImageView) findViewById(R.id.imgOurDoctorMenu);
        typedefault = Typeface.createFromAsset(getAssets(), globalClass.fontNormal(pref_locale
                .getString("lang", "en")));
        typeBold = Typeface.createFromAsset(getAssets(), globalClass.fontBold(pref_locale
                .getString("lang", "en")));

        txtHead.setTypeface(typeBold);
        edtSearch.setTypeface(typedefault);
        edtSearch.setHint(getResources().getString(R.string.search));
        imgMenu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showSecondaryMenu();

            }
        });

        edtSearch.setHint(getResources().getString(R.string.search));
        txtHead.setText(getResources().getString(R.string.insurance));
        edtSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // the adapter only exists once the list has been loaded
                if (adapter != null) {
                    // Each keystroke re-filters the adapter with the full current text.
                    adapter.getFilter().filter(s);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.lsComposer);
        mPullRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

                    @Override
                    public void onRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Do work to refresh the list here.
                        new AsynLoad().execute();
                    }
                });
        listDoc = mPullRefreshListView.getRefreshableView();
        // The cast to int drops any fractional pixels of the dimension.
        listDoc.setDividerHeight((int) getResources()
                .getDimension(R.dimen.corner));

        cd = new ConnectionDetector(
                getApplicationContext());

        // Without a connection nothing loads, so the list stays empty and adapter stays null until
        // a pull succeeds.
        if (cd.isConnectingToInternet()) {
            new AsynLoad().execute();
        }
    }

    public class AsynLoad extends AsyncTask<Void, Void, ServicesModel[]> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = ProgressDialog.show(InsuranceActivity1.this, null,
                    getResources().getString(R.string.loading), false);
            pd.setCanceledOnTouchOutside(false);
            pd.setCancelable(true);
        }

        @Override
        protected ServicesModel[] doInBackground(Void... params) {
            url = "http://" + prefs.getString("domain", null)
                    + "/ws/insurancelist.php?lang="
                    + Locale.getDefault();
            System.out.println("insurance url:"+url);
            jParser = new JSONParser();

            jObject = jParser.getJSONFromUrl(url);

            // Any exception, including a null jObject or a missing key, is caught here. The list
            // keeps the entries parsed before the failure: if the third item lacks "image", the
            // list holds two entries and modelArray holds nulls from index 2 on.
            try {
                // A fresh list each run makes a refresh replace the entries instead of appending
                // to them.
                modelArrylist = new ArrayList<ServicesModel>();
                jArray = jObject.getJSONArray("data");
                modelArray = new ServicesModel[jArray.length()];
                for (int i = 0; i < jArray.length(); i++) {

                    JSONObject jj = jArray.getJSONObject(i);

                    model = new ServicesModel();
                    model.setServiceId(jj.getString("id"));
                    model.setServiceName(jj.getString("name"));
                    Html.fromHtml(jj.getString("content")).toString();
                    // The content is stored as raw HTML; InsuranceDetail embeds it unchanged into
                    // a WebView page.
                    model.setServiceContent(jj.getString("content"));
                    model.setServiceOrder(jj.getString("orders"));
                    model.setServiceImage(jj.getString("image"));
                    modelArray[i] = model;
                    modelArrylist.add(model);

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // onPostExecute ignores this array and reads modelArrylist instead.
            return modelArray;
        }

        @Override
        protected void onPostExecute(ServicesModel[] result) {
            super.onPostExecute(result);

            // Each load creates a new adapter, and the text watcher filters whichever adapter is
            // current.
            adapter = new InsuranceAdapter(InsuranceActivity1.this, modelArrylist);
            listDoc.setAdapter(adapter);
            // Stops the pull indicator so the list can be pulled again.
            mPullRefreshListView.onRefreshComplete();
            pd.dismiss();

            // Setting the listener on each load replaces the previous one rather than stacking it.
            listDoc.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1,
                                        int arg2, long arg3) {
                    Intent ii = new Intent(InsuranceActivity1.this,
                            InsuranceDetail.class);
                    // Asking the AdapterView for the item lets it map the position onto the
                    // adapter's data, including any header rows the pull-to-refresh list adds.
                    ServicesModel opnClass = (ServicesModel) arg0
                            .getItemAtPosition(arg2);
                    // InsuranceDetail reads exactly these two extra keys.
                    ii.putExtra("name", opnClass.getServiceName());
                    ii.putExtra("content", opnClass.getServiceContent());

                    startActivity(ii);

                }
            });

        }


    }


}
