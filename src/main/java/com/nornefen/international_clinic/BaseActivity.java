/*
 * Serves as the parent of screens that share a sliding side menu. On creation it applies the saved
 * language and default font, and inflates the menu as the behind view. It wires each menu row
 * either to finish the current screen or to start another screen and finish this one. The offers
 * row expands or collapses a sublist. That sublist is filled in the background from the "banner"
 * JSON cached in the "domain" preferences. Its items open a promotion detail screen with the
 * chosen model. Subclasses call super.onCreate first and then set their own content view.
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
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.devsmart.android.ui.HorizontalListView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.nornefen.ic.adapter.OfferAdapter;
import com.nornefen.ic.helper.ConnectionDetector;
import com.nornefen.ic.helper.Global;
import com.nornefen.ic.helper.JSONParser;
import com.nornefen.ic.model.PromotionModel;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseActivity extends SlidingFragmentActivity {

    /**
     * Menu labels, all given the medium typeface for the current language.
     */
    TextView txthome,txtHead,txtoffer,txtbookappointment,txtdoctor,
            txtservice,txtfeedback,txtcomplaints,txtlibrary;
    HorizontalListView offerList;
    SharedPreferences pref_locale;
    Global globalClass;
    Typeface typeMedium;
    Intent intent;
    LinearLayout  linHome, linBook,linDoc,linFeedback,
            linService, linComp, linLibrary, linOffer, linOfferlist;
    ConnectionDetector cd;
    /**
     * Set by either phase of the offers task when it fails. It is never reset, and it decides
     * whether the error toast is shown.
     */
    Boolean boolNetCheck = false;
    Animation slide_up, slide_down;
    ImageView imgArr;
    /**
     * Tracks whether the offers sublist is expanded. It starts false, so the sublist begins in
     * whatever visibility the layout gives it.
     */
    Boolean select = false;
    SharedPreferences prefs;
    JSONParser jParser;
    String url;
    JSONObject jObject;
    ProgressDialog pd;
    JSONArray jArray;
    PromotionModel model;
    /**
     * Filled in step with modelArrylist, but only the list feeds the adapter and the item clicks.
     */
    PromotionModel[] modelArray;
    ArrayList<PromotionModel> modelArrylist;
    OfferAdapter adapter;
    protected ListFragment mFrag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Language----------------------------
        pref_locale = getSharedPreferences("lang", Context.MODE_PRIVATE);
        globalClass = new Global(BaseActivity.this);
        Locale locale = new Locale(pref_locale.getString("lang", "en"));
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());
        //Fontsetter to set custom front family.
        FontsOverride.setDefaultFont(this, "DEFAULT", globalClass.fontNormal(pref_locale.getString("lang", "en")));
        //---------------------------------------

        setBehindContentView(R.layout.menu_layout);
        // Takes an offset from a dimension resource, applies a 0.35 fade, and allows full-screen
        // swipes. AboutUsActivity later overrides the mode and touch mode.
        SlidingMenu sm = getSlidingMenu();
        sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        sm.setFadeDegree(0.35f);
        sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);

        prefs = getSharedPreferences("domain", Context.MODE_PRIVATE);


        // Every lookup here targets views from menu_layout, which is why setBehindContentView runs
        // first.
        offerList = (HorizontalListView)findViewById(R.id.offerview);

        linHome = (LinearLayout)findViewById(R.id.linMenuHome);
        linBook = (LinearLayout)findViewById(R.id.linMenuBookAnAppoint);
        linDoc = (LinearLayout)findViewById(R.id.linMenuKnowDoc);
        linFeedback = (LinearLayout)findViewById(R.id.linMenuFeedback);
        linService = (LinearLayout)findViewById(R.id.linMenuService);
        linComp = (LinearLayout)findViewById(R.id.linMenuComp);
        linLibrary = (LinearLayout)findViewById(R.id.linMenuLibrary);
        linOffer = (LinearLayout)findViewById(R.id.linMenuOffer);
        linOfferlist = (LinearLayout)findViewById(R.id.linMenuOfferlay);

        txtHead = (TextView) findViewById(R.id.txtMenuHeader);
        txthome = (TextView) findViewById(R.id.txtMenuOfferName);
        txtoffer = (TextView) findViewById(R.id.TextView01);
        txtbookappointment = (TextView) findViewById(R.id.TextView02);
        txtdoctor = (TextView) findViewById(R.id.TextView03);
        txtservice = (TextView) findViewById(R.id.TextView04);
        txtfeedback = (TextView) findViewById(R.id.TextView05);
        txtcomplaints = (TextView) findViewById(R.id.TextView06);
        txtlibrary = (TextView) findViewById(R.id.TextView07);


        typeMedium = Typeface.createFromAsset(getAssets(), globalClass.fontMedium(pref_locale.getString("lang", "en")));
        txtHead.setTypeface(typeMedium);
        txthome.setTypeface(typeMedium);
        txtoffer.setTypeface(typeMedium);
        txtbookappointment.setTypeface(typeMedium);
        txtdoctor.setTypeface(typeMedium);
        txtservice.setTypeface(typeMedium);
        txtfeedback.setTypeface(typeMedium);
        txtcomplaints.setTypeface(typeMedium);
        txtlibrary.setTypeface(typeMedium);

        imgArr = (ImageView)findViewById(R.id.imgMenuArrow);

        // Home starts nothing. It only finishes the current screen, and toggle closes the menu.
        linHome.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                finish();
                toggle();
            }
        });

        linOffer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // This is a two-state toggle. The first tap shows the sublist with arrow_right and
                // sets select true. The next tap hides it with arrow_down and sets select false.
                if(!select){
                    linOfferlist.setVisibility(View.VISIBLE);
                    imgArr.setImageResource(R.drawable.arrow_right);
                    select = true;
                }else{
                    linOfferlist.setVisibility(View.GONE);
                    imgArr.setImageResource(R.drawable.arrow_down);
                    select = false;
                }
            }
        });

        linBook.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each of these rows follows the same order: start the target, finish this screen
                // so it does not stay underneath, then toggle the menu closed.
                intent = new Intent(BaseActivity.this.getApplicationContext(), SignUpActivity.class);
                startActivity(intent);
                finish();
                toggle();
            }
        });

        linDoc.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                intent = new Intent(BaseActivity.this.getApplicationContext(), OurDoctors.class);
                startActivity(intent);
                finish();
                toggle();
            }
        });

        linFeedback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                intent = new Intent(BaseActivity.this.getApplicationContext(), Feedback_Tab.class);
                startActivity(intent);
                finish();
                toggle();
            }
        });

        linService.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                intent = new Intent(BaseActivity.this.getApplicationContext(), OurServicesActivity.class);
                startActivity(intent);
                finish();
                toggle();
            }
        });

        linComp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                intent = new Intent(BaseActivity.this.getApplicationContext(), ComplaintActivity.class);
                startActivity(intent);
                finish();
                toggle();
            }
        });

        linLibrary.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                intent = new Intent(BaseActivity.this.getApplicationContext(), LibraryActivity.class);
                startActivity(intent);
                finish();
                toggle();
            }
        });


        cd = new ConnectionDetector(getApplicationContext());
        // The offers come from cached preferences rather than the network, but they are still only
        // loaded when a connection is detected. Offline, only the no-internet toast appears.
        if (!cd.isConnectingToInternet()) {

            globalClass.showCustomToast(this, getResources().getString(R.string.No_Internet));

        } else {
            new AsyncOffers().execute();


        }
    }



    // Async To Get Offer on the menu
    public class AsyncOffers extends AsyncTask <Void,Void,PromotionModel[]>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected PromotionModel[] doInBackground(Void... params) {
            try {
                // Offers are read from the cached banner JSON
                String offer = prefs.getString("banner", "");

                jObject=new JSONObject(offer);

                modelArrylist = new ArrayList<PromotionModel>();
                jArray = jObject.getJSONArray("data");

                // Sized to the "data" array, and indexed the same way as the list, so position i
                // in either refers to the same offer.
                modelArray = new PromotionModel[jArray.length()];

                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject jj = jArray.getJSONObject(i);

                    model = new PromotionModel();
                    // getString throws if any of these keys is missing. That ends the loop,
                    // leaving the array and list holding only the offers parsed so far.
                    model.setPromoId(jj.getString("id"));
                    model.setPromoName(jj.getString("name"));
                    model.setPromoService(jj.getString("services"));
                    model.setPromoContent(jj.getString("content"));
                    model.setPromoStartDate(jj.getString("start_date"));
                    model.setPromoEndDate(jj.getString("end_date"));
                    model.setPromoImage(jj.getString("image"));
                    model.setPromoOrder(jj.getString("orders"));

                    modelArray[i] = model;
                    modelArrylist.add(model);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                boolNetCheck=true;
            }

            catch (Exception e) {Log.e("error", "Exception Found!!");
            boolNetCheck=true;}
            // Returns the array, although onPostExecute works from the modelArrylist field
            // instead.
            return modelArray;
        }
        @Override
        protected void onPostExecute(PromotionModel[] result) {
            super.onPostExecute(result);
            try {
                // Any exception while binding the adapter or listener is caught here and sets the
                // same failure flag as parsing.
                adapter = new OfferAdapter(getApplicationContext(), modelArrylist);
                offerList.setAdapter(adapter);
                offerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        Intent intent = new Intent(BaseActivity.this,PromotionDetailActivity.class);
                        Bundle bundle = new Bundle();
                        // The click position indexes modelArrylist, the same list given to the
                        // adapter. The model travels as a Serializable extra under the key
                        // "model".
                        bundle.putSerializable("model", modelArrylist.get(position));
                        intent.putExtras(bundle);
                        startActivity(intent);

                    }
                });
            }
            catch (Exception e) {Log.e("error", "Exception Found!!");
            boolNetCheck=true;}
            // One toast covers a failure in either doInBackground or onPostExecute.
            if (boolNetCheck) {
                globalClass.showCustomToast(BaseActivity.this,
                        getResources().getString(R.string.smthng_wrng));
            }
        }
    }
}
