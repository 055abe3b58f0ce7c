/*
 * Displays the patients' rights text. onCreate applies the saved language, inflates the shared
 * about-us layout with its own heading, and starts AsyncLoadPatients straight away. The task
 * requests patient_rights.php from the saved domain with the current language code and keeps the
 * content field from the JSON "data" array. onPostExecute wraps that content in an HTML page whose
 * font depends on the language and loads it into the WebView. Cancelling the progress dialog
 * cancels the task and closes the activity.
 */
package com.nornefen.international_clinic;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.nornefen.ic.helper.Global;
import com.nornefen.ic.helper.JSONParser;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PatientsRightsActivity extends BaseActivity {

    WebView webview;
    ImageView imgMenu;
    SharedPreferences prefs;
    String url,content;
    JSONParser jParser;
    JSONObject jObject;
    JSONArray jArray;
    ProgressDialog pd;
    int textsize;
    TextView txtHead;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        getSlidingMenu().setMode(SlidingMenu.RIGHT);

        getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        pref_locale = getSharedPreferences("lang", MODE_PRIVATE);

        globalClass = new Global(this);

        // The locale is set before setContentView so the heading string resolves in the chosen
        // language, and Locale.getDefault() later adds the same code to the request URL.
        Locale locale = new Locale(pref_locale.getString("lang", "en"));
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

        FontsOverride.setDefaultFont(this, "DEFAULT", globalClass.fontNormal(pref_locale.getString("lang", "en")));

        setContentView(R.layout.aboutus_activity);


        prefs = getSharedPreferences("domain", MODE_PRIVATE);

        webview = (WebView) findViewById(R.id.webAbout);
        imgMenu = (ImageView) findViewById(R.id.imgAbtMenu);
        txtHead = (TextView) findViewById(R.id.txtAboutUsHead);
        txtHead.setText(getResources().getString(R.string.patient_rights_cont));
        imgMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSecondaryMenu();
            }
        });
        textsize = getResources().getDimensionPixelSize(R.dimen.watsappSize);
        // Loading starts at once, with no connectivity check.
        new AsyncLoadPatients().execute();
    }

    public class AsyncLoadPatients extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pd=ProgressDialog.show(PatientsRightsActivity.this, null, getResources().getString(R.string.loading), true, true, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // cancel(true) interrupts the background work, and AsyncTask then skips
                    // onPostExecute, so the WebView is never filled before finish() closes the
                    // screen.
                    AsyncLoadPatients.this.cancel(true);
                    finish();
                }
            });

        }

        @Override
        protected String doInBackground(Void... arg0) {


            url ="http://"+prefs.getString("domain",null)+"/ws/patient_rights.php?lang="+Locale.getDefault();
            System.out.println(url);
            jParser=new JSONParser();
            jObject=jParser.getJSONFromUrl(url);
            // A missing data array or an unreadable response is only logged here, so content keeps
            // its earlier value, which is null on the first run.
            try {

                jArray = jObject.getJSONArray("data");
                // Each element overwrites content, so with three entries only the third is shown;
                // an empty array leaves content unchanged.
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject jj = jArray.getJSONObject(i);

                    content = jj.getString("content");

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return content;
        }

        @Override
        protected void onPostExecute(final String result) {
            super.onPostExecute(result);
            Log.i("CmsContent",String.valueOf(content));

            if (pref_locale.getString("lang", "en").equals("ar")) {
                final String head = "<head><style>@font-face {font-family: 'a-jannat-lt';" +
                        "src: url('file:///android_asset/a-jannat-lt.otf');}" +
                        "body {" +
                        "font-family: 'a-jannat-lt';padding:10;max-width:100%;text-align:justify;line-height:2dp" +
                        "}" +
                        "</style></head>";

                // The server content is inserted as HTML markup, so any tags it contains are
                // rendered by the WebView.
                String htmlData = "<html>" + head + "<body style=\"font-family: a-jannat-lt\">" + content  + "</body></html>";

                webview.loadDataWithBaseURL("http://nada", htmlData, "text/html", "utf-8", "");
            } else {
                final String head = "<head><style>@font-face {font-family: 'OpenSans';src: url('file:///android_asset/OpenSans-Regular.ttf');}" +
                        "body {" +
                        "font-family: 'OpenSans';padding:10;max-width:100%;text-align:justify;line-height:2dp" +
                        "}" +
                        "</style></head>";

                String htmlData = "<html>" + head + "<body style=\"font-family: OpenSans\">" +content + "</body></html>";



                webview.loadDataWithBaseURL("http://nada", htmlData, "text/html", "utf-8", "");
            }
            // The view is made visible and the dialog dismissed only after the page load has been
            // queued.
            webview.setVisibility(View.VISIBLE);
            webview.setBackgroundColor(0x7DCDAE);

            pd.dismiss();

        }
    }
}
