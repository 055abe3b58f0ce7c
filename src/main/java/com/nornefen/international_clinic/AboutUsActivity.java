/*
 * Shows an about page whose HTML body is fetched from the server stored in the "domain"
 * preferences. It first applies the saved language and fonts, then sets the layout. Only when a
 * connection is detected does it run a background task. That task takes the "content" of the last
 * entry in the JSON "data" array and wraps it in HTML with a font chosen by language. It then
 * loads the result into the WebView. Any failure sets boolNetCheck, which turns into an error
 * toast once the page has been loaded.
 */
package com.nornefen.international_clinic;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.nornefen.ic.helper.ConnectionDetector;
import com.nornefen.ic.helper.Global;
import com.nornefen.ic.helper.JSONParser;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class AboutUsActivity extends BaseActivity {

    SharedPreferences pref_locale;
    Global globalClass;
    Typeface typeBold, typeMedium;
    WebView webview;
    int textsize;
    ImageView imgMenu;

    SharedPreferences prefs;
    ProgressDialog pd;
    ConnectionDetector cd;
    Boolean boolNetCheck = false;
    JSONParser jParser;
    String url, content;
    JSONObject jObject;
    JSONArray jArray;

    TextView txtHead;

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so it replaces the menu mode and touch mode that BaseActivity
        // set up.
        getSlidingMenu().setMode(SlidingMenu.RIGHT);
        getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        prefs = getSharedPreferences("domain", Context.MODE_PRIVATE);

        //Language----------------------------
        pref_locale = getSharedPreferences("lang", Context.MODE_PRIVATE);
        globalClass = new Global(AboutUsActivity.this);
        // The saved code (default "en") becomes the process default, and Locale.getDefault() later
        // supplies the lang parameter of the request URL.
        Locale locale = new Locale(pref_locale.getString("lang", "en"));
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        // Updated before setContentView so the strings inflated and read afterwards come from the
        // chosen language.
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());
        //Fontsetter to set custom front family.
        FontsOverride.setDefaultFont(this, "DEFAULT", globalClass.fontNormal(pref_locale.getString("lang", "en")));
        //---------------------------------------
        setContentView(R.layout.aboutus_activity);
        txtHead 	= (TextView) findViewById(R.id.txtAboutUsHead);
        webview 	= (WebView) findViewById(R.id.webAbout);
        imgMenu 	= (ImageView) findViewById(R.id.imgAbtMenu);
        typeBold	= Typeface.createFromAsset(getAssets(), globalClass.fontBold(pref_locale.getString("lang", "en")));
        typeMedium = Typeface.createFromAsset(getAssets(), globalClass.fontMedium(pref_locale.getString("lang", "en")));
        txtHead.setTypeface(typeMedium);

        webview.setBackgroundColor(0x7DCDAE);

        imgMenu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showSecondaryMenu();
            }
        });
        textsize = getResources().getDimensionPixelSize(
                R.dimen.NormalTextSize1);

        // setLayerType only exists from Honeycomb on, so older devices skip it; any exception it
        // throws is ignored and the page still loads.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            try {
                webview.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
            } catch (Exception e) {
            }
        }

        cd = new ConnectionDetector(getApplicationContext());
        // Offline, no task runs, so the WebView stays empty and no toast is shown.
        if (cd.isConnectingToInternet()) {
            new AsyncLoadAbout().execute();
        }

    }

    //AsncTask for About us
    @SuppressWarnings("null")
    public class AsyncLoadAbout extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Back can cancel the dialog, but a touch outside it cannot.
            pd = ProgressDialog.show(AboutUsActivity.this, null,
                    getResources().getString(R.string.loading), false);
            pd.setCanceledOnTouchOutside(false);
            pd.setCancelable(true);
        }

        @Override
        protected String doInBackground(Void... params) {

            try {
                // For a saved lang of "ar", the query ends in lang=ar. A missing domain key yields
                // the text "null" as the host.
                url = "http://" + prefs.getString("domain", null) + "/ws/about.php?lang="+Locale.getDefault();

                jParser = new JSONParser();
                jObject = jParser.getJSONFromUrl(url);
                jArray = jObject.getJSONArray("data");

                // Each pass overwrites content, so only the last entry's text survives. An empty
                // array leaves content unchanged.
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject jj = jArray.getJSONObject(i);

                    content = jj.getString("content");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                boolNetCheck=true;
            }
            catch (Exception e) {Log.e("error", "Exception Found!!");
            boolNetCheck=true;}
            // Returns content even after a failure. onPostExecute reads the field rather than
            // result, but both hold the same value.
            return content;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            String htmlData;
            // Arabic gets the a-jannat-lt font and every other language gets OpenSans. Both are
            // declared with @font-face from the app assets, and both are justified with padding.
            if(pref_locale.getString("lang", "en").equals("ar"))
            {
                String head = "<head><style>@font-face {font-family: 'a-jannat-lt';" +
                        "src: url('file:///android_asset/a-jannat-lt.otf');}" +
                        "body {font-family: 'a-jannat-lt';padding:10;max-width:100%;" +
                        "text-align:justify;line-height:2dp}</style></head>";
                htmlData = "<html>" + head + "<body style=\"font-family: a-jannat-lt\">"
                        + content + "</body></html>";
                // Loaded as UTF-8 HTML with a base URL rather than as plain data, so the markup is
                // rendered as a page.
                webview.loadDataWithBaseURL("http://nada", htmlData,
                        "text/html", "utf-8", "");
            }else{
                String head = "<head><style>@font-face {font-family: 'OpenSans';" +
                        "src: url('file:///android_asset/OpenSans-Regular.ttf');}" +
                        "body {font-family: 'OpenSans';padding:10;max-width:100%;" +
                        "text-align:justify;line-height:2dp}</style></head>";
                htmlData = "<html>" + head + "<body style=\"font-family: OpenSans\">"
                        + content + "</body></html>";
                webview.loadDataWithBaseURL("http://nada", htmlData,
                        "text/html", "utf-8", "");
            }
            // The toast appears after the page has been loaded, so a partial or empty page can
            // show alongside it.
            if (boolNetCheck) {
                globalClass.showCustomToast(AboutUsActivity.this, getResources().getString(R.string.smthng_wrng));
            }
            pd.dismiss();
        }
    }
}
