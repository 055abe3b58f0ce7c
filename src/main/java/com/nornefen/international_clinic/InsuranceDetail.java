/*
 * Shows one insurance entry's HTML content in a WebView, inside a generated page whose embedded
 * font depends on the saved language. onCreate first applies the "lang" preference to the locale
 * and default font, reads the "name" and "content" extras that InsuranceActivity1 puts in the
 * intent, and sets a fixed header title. It then wraps the content in an HTML document whose style
 * sheet loads a font from the app's assets: a-jannat-lt for Arabic, OpenSans otherwise.
 */
package com.nornefen.international_clinic;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.nornefen.ic.helper.Global;

import java.io.File;
import java.util.Locale;

public class InsuranceDetail extends BaseActivity {
    TextView txtHead, txtName;
    ImageView imgMenu, imgInsurance;
    Intent intent, intent1;
    String name, service, content, branch, email;
    int textsize;
    Global globalClass;
    File cacheDir;
    WebView webview;
    SharedPreferences pref_locale;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // customize the SlidingMenu
        getSlidingMenu().setMode(SlidingMenu.RIGHT);
        getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        pref_locale = getSharedPreferences("lang", Context.MODE_PRIVATE);
        globalClass = new Global(InsuranceDetail.this);
        // Language Locale change
        Locale locale = new Locale(pref_locale.getString("lang", "en"));
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources()
                .updateConfiguration(config,
                        getBaseContext().getResources().getDisplayMetrics());

        FontsOverride.setDefaultFont(InsuranceDetail.this, "DEFAULT", globalClass.fontNormal(pref_locale
                .getString("lang", "en")));

        setContentView(R.layout.servicedetail_activity);
        intent1 = getIntent();
        // The name is read, but the header shows the fixed insurance string instead.
        name = intent1.getStringExtra("name");
        // If the extra is absent this is null, and the string concatenation below would write the
        // text "null" into the page.
        content = intent1.getStringExtra("content");
        textsize = getResources().getDimensionPixelSize(R.dimen.NormalTextSize1);
        txtHead = (TextView) findViewById(R.id.txtSerDetailHead);
        imgMenu = (ImageView) findViewById(R.id.imgServiceDetailMenu);
        webview = (WebView) findViewById(R.id.webServiceDetail);

        imgMenu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showSecondaryMenu();

            }
        });

        txtHead.setText(R.string.insurance);
        webview.setVisibility(View.VISIBLE);
        // Only the exact value "ar" picks the Arabic font; every other value, including the
        // default "en", uses OpenSans.
        if (pref_locale.getString("lang", "en").equals("ar")) {

            String head = "<head><style>"
                    + "@font-face {font-family: 'a-jannat-lt';"
                    + "src: url('file:///android_asset/a-jannat-lt.otf');}"
                    + "body {font-family: 'a-jannat-lt';padding:"
                    + 10
                    + ";max-width:100%;text-align:justify;line-height:2dp}</style></head>";

            String str = "<html>" + head + "<body style=\"font-family: a-jannat-lt\">"
                    + content + "</body></html>";
            // The content is inserted without escaping, so its tags render as markup inside the
            // body.
            webview.loadDataWithBaseURL("http://nada", str, "text/html",
                    "utf-8", "");

        } else {
            String head = "<head><style>"
                    + "@font-face {font-family: 'OpenSans';"
                    + "src: url('file:///android_asset/OpenSans-Regular.ttf');}"
                    + "body {font-family: 'OpenSans';padding:"
                    + 10
                    + ";max-width:100%;text-align:justify;line-height:2dp}</style></head>";

            String str = "<html>" + head + "<body style=\"font-family: OpenSans\">"
                    + content + "</body></html>";
            webview.loadDataWithBaseURL("http://nada", str, "text/html",
                    "utf-8", "");

        }

        // Set background color to transparent
        webview.setBackgroundColor(0x7DCDAE);

    }


}
