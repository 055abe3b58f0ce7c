/*
 * Shows one service's HTML, passed in the "content" extra, inside a WebView wrapped with a
 * language-specific font and text direction. Like the other screens, it first applies the "lang"
 * locale and default font. The header text is fixed, and the menu button opens the secondary menu.
 */
package com.nornefen.international_clinic;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.nornefen.ic.helper.Global;

import java.util.Locale;

public class OurServiceDetailActivity extends BaseActivity {
    TextView txtHead;
    String content, name,descp;
    ImageView imgMenu;
    Global globalClass;
    SharedPreferences pref_locale;
    Intent intent;
    WebView webview;
    int textsize;
    Typeface typeMedium, typeBold;
    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSlidingMenu().setMode(SlidingMenu.RIGHT);
        getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        pref_locale = getSharedPreferences("lang", MODE_PRIVATE);
        globalClass = new Global(OurServiceDetailActivity.this);
        Locale locale = new Locale(pref_locale.getString("lang", "en"));
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        FontsOverride.setDefaultFont(this, "DEFAULT", globalClass.fontNormal(pref_locale.getString("lang", "en")));
        setContentView(R.layout.servicedetail_activity);

        imgMenu = ((ImageView) findViewById(R.id.imgServiceDetailMenu));
        txtHead = ((TextView) findViewById(R.id.txtSerDetailHead));
        webview = (WebView) findViewById(R.id.webServiceDetail);
        // No cache, so the page is always rendered from the HTML built here.
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        intent = getIntent();
        content = intent.getStringExtra("content");
        name = intent.getStringExtra("name");
        System.out.println("content: " + content);
        textsize = getResources().getDimensionPixelSize(R.dimen.NormalTextSize1);
        txtHead.setText(getResources().getString(R.string.services));
        typeMedium = Typeface.createFromAsset(getAssets(), globalClass.fontMedium(pref_locale.getString("lang", "en")));
        typeBold = Typeface.createFromAsset(getAssets(), globalClass.fontBold(pref_locale.getString("lang", "en")));
        txtHead.setTypeface(typeMedium);

        // Software rendering is requested on Honeycomb and later. Any exception from the call is
        // ignored, so the page still loads.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            try {
                webview.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
            } catch (Exception e) {
            }
        }
        if(pref_locale.getString("lang","en").equals("ar")){
            String head = "<head><style>@font-face {font-family: 'a-jannat-lt';src: url('file:///android_asset/a-jannat-lt.otf');}body {font-family: 'a-jannat-lt';padding:10;max-width:100%;text-align:right;line-height:2dp}</style></head>";String htmlData = "<html>" + head + "<body style=\"font-family: a-jannat-lt\">" + content + "</body></html>";
            webview.loadDataWithBaseURL("http://nada", htmlData, "text/html", "utf-8", "");
        }
        else{
            String head = "<head><style>@font-face {font-family: 'OpenSans';src: url('file:///android_asset/OpenSans-Regular.ttf');}body {font-family: 'OpenSans';padding:10;max-width:100%;text-align:left;line-height:2dp}</style></head>";String htmlData = "<html>" + head + "<body style=\"font-family: OpenSans\">" + content + "</body></html>";
            webview.loadDataWithBaseURL("http://nada", htmlData, "text/html", "utf-8", "");
        }

        webview.setVisibility(View.VISIBLE);
        webview.setBackgroundColor(0x7DCDAE);

        // Opens the sliding menu's secondary (right-hand) panel, which onCreate placed on the
        // right.
        imgMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSecondaryMenu();
            }
        });

    }
}
