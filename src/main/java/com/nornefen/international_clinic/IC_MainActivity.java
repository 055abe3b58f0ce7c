/*
 * Serves as the home screen. It applies the saved language and fonts, then builds a two-page swipe
 * menu of icon tiles that each open another screen. When a connection is reported, it starts two
 * background tasks. The banner task fetches a list of banner images, fills a second swipe view one
 * frame per image and loads images lazily as pages turn, while a worker thread posts timed
 * auto-scroll steps to the main thread. The offers task fetches promotion data and saves the raw
 * response in preferences. Both tasks read the domain preference written in onCreate, share the
 * parser and JSON fields, and raise one error flag that makes either task show an error toast.
 */
package com.nornefen.international_clinic;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nornefen.ic.helper.ConnectionDetector;
import com.nornefen.ic.helper.Global;
import com.nornefen.ic.helper.JSONParser;
import com.nornefen.ic.model.BannerModel;
import com.nornefen.ic.model.PromotionModel;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.jasonfry.android.tools.ui.PageControl;
import uk.co.jasonfry.android.tools.ui.SwipeView;

public class IC_MainActivity extends Activity {


    ImageView imgBanner;
    PageControl mPageControl;
    SwipeView mSwipeView;
    JSONParser jParser;
    File cacheDir;
    JSONObject jObject;
    JSONArray jArray;
    String bannerImage;
    BannerModel[] modelArry;
    BannerModel model;
    String media;
    LayoutInflater inflater;
    SharedPreferences pref_locale;
    SwipeView swipeMain;
    PageControl pcMain;
    RelativeLayout main;
    Typeface typeBold, typeNormal;
    ImageView contact_us, library, website, developers, about, services, doctors, book_appoint, locations, heartbeat, schedular, feedback, complaint, promotions, insurance, social, contact_page, snapshot;
    ArrayList<String> arry, arryImg;
    Intent intent;
    Global globalClass;
    int[] images;
    /**
     * Milliseconds the banner worker thread sleeps between auto-scroll steps.
     */
    int time = 6000;
    /**
     * Set to true by startScroll each time it moves the banner.
     */
    boolean isChange = false;
    TextView txtwebsite, txtAbout, txtOurService, txtDoctor, txtAppoint, txtLocation, txtheart, txtschedule, txtsocialmedia, txtpromo, txtinsurance, txtcontact, txtlibrary, txtleza;
    /**
     * True during the three seconds after a first back press; a back press while it is true leaves
     * the screen.
     */
    private boolean mIsBackEligible = false;
    SharedPreferences.Editor editor;
    SharedPreferences prefs;
    ConnectionDetector cd;
    String offerurl;
    PromotionModel[] modelArray;
    PromotionModel model1;
    ArrayList<PromotionModel> modelArrylist;
    /**
     * Either background task sets this to true when a fetch or parse fails. Each task's
     * onPostExecute checks it to decide on the error toast, and nothing in this class sets it back
     * to false.
     */
    Boolean boolNetCheck = false;
    ProgressDialog pd;
    /**
     * Worker thread that drives the banner auto-scroll; onDestroy interrupts it.
     */
    Thread bannerThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The locale comes from the "lang" preference, defaulting to "en". It is applied to the
        // base context's resources before setContentView so that the inflated layouts resolve
        // their strings in that language.
        pref_locale = getSharedPreferences("lang", MODE_PRIVATE);
        globalClass = new Global(this);
        Locale locale = new Locale(pref_locale.getString("lang", "en"));
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        // Replaces the app's default font with the language-specific normal font; typeBold is the
        // bold variant used for every tile caption below.
        FontsOverride.setDefaultFont(this, "DEFAULT", globalClass.fontNormal(pref_locale.getString("lang", "en")));
        typeBold = Typeface.createFromAsset(getAssets(), globalClass.fontBold(pref_locale.getString("lang", "en")));
        setContentView(R.layout.activity_ic__main);


        imgBanner = (ImageView) findViewById(R.id.imgMainPage);
        mPageControl = (PageControl) findViewById(R.id.page_controlBanner);
        mSwipeView = (SwipeView) findViewById(R.id.swipe_viewBanner);

        // The prefs field is kept because both background tasks read the domain from it.
        prefs = getSharedPreferences("domain", MODE_PRIVATE);

        // This local editor shadows the editor field, which AsyncOffers assigns later. commit()
        // writes synchronously, so the domain is stored before the tasks below are started and
        // read it.
        SharedPreferences.Editor editor = getSharedPreferences("domain", MODE_PRIVATE).edit();
        editor.putString("domain", "healthcare-app.example");
        editor.commit();
        cd = new ConnectionDetector(getApplicationContext());
        // Without a reported connection, neither task runs, so the banner view stays empty and
        // only a toast is shown.
        if(!cd.isConnectingToInternet()) {
            globalClass.showCustomToast(this,getResources().getString(R.string.No_Internet));

        }else{
            new AsynTasksBanner().execute();
            new AsyncOffers().execute();
        }

        swipeMain = (SwipeView) findViewById(R.id.swipe_viewMain);
        pcMain = (PageControl) findViewById(R.id.page_controlMain);
        // Two empty FrameLayouts act as the menu's page containers. Once all listeners are set,
        // page 0 receives the swipe1 layout and page 1 receives swipe2.
        for (int i = 0; i < 2; i++) {
            swipeMain.addView(new FrameLayout(getApplicationContext()));
        }
        // The inflater is stored in a field because the menu's page-change listener inflates the
        // same layouts again.
        inflater = LayoutInflater.from(getApplicationContext());
        // Each field takes the view whose id is given here. The tile a field controls is therefore
        // fixed by the id in this code, not by the field name; for example, about is the view
        // imgHomeRights.
        View vv = inflater.inflate(R.layout.swipe1, null);
        about = (ImageView) vv.findViewById(R.id.imgHomeRights);
        services = (ImageView) vv.findViewById(R.id.imgHomeHeart);
        doctors = (ImageView) vv.findViewById(R.id.imgHomeSchedule);
        book_appoint = (ImageView) vv.findViewById(R.id.imgHomeService);
        locations = (ImageView) vv.findViewById(R.id.imgHomePromo);
        heartbeat = (ImageView) vv.findViewById(R.id.imgHomeAppoint);
        schedular = (ImageView) vv.findViewById(R.id.imgHomeTutorial);
        feedback = (ImageView) vv.findViewById(R.id.imgHomeDoc);
        complaint = (ImageView) vv.findViewById(R.id.imgHomeSocial);
        txtAbout = (TextView) vv.findViewById(R.id.txtAbout);
        txtOurService = (TextView) vv.findViewById(R.id.txtourservices);
        txtDoctor = (TextView) vv.findViewById(R.id.txtdoctors);
        txtAppoint = (TextView) vv.findViewById(R.id.txtAppointment);
        txtLocation = (TextView) vv.findViewById(R.id.txtLocations);
        txtheart = (TextView) vv.findViewById(R.id.txtHearts);
        txtschedule = (TextView) vv.findViewById(R.id.txtSchedule);
        txtAbout.setTypeface(typeBold);
        txtOurService.setTypeface(typeBold);
        txtDoctor.setTypeface(typeBold);
        txtAppoint.setTypeface(typeBold);
        txtLocation.setTypeface(typeBold);
        txtheart.setTypeface(typeBold);
        txtschedule.setTypeface(typeBold);
        // Every tile listener assigns a fresh Intent to the shared intent field and starts the
        // target activity at once, so the field only ever holds the last tile tapped.
        about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("About Us");
                intent = new Intent(IC_MainActivity.this, AboutUsActivity.class);
                startActivity(intent);
            }
        });
        services.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("Our Services");
                intent = new Intent(IC_MainActivity.this, OurServicesActivity.class);
                startActivity(intent);
            }
        });
        doctors.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("Our Doctor");
                intent = new Intent(IC_MainActivity.this, OurDoctors.class);

                startActivity(intent);
            }
        });
        book_appoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("Appointment");
                intent = new Intent(IC_MainActivity.this, SignUpActivity.class);

                startActivity(intent);
            }
        });
        locations.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("Location");
                intent = new Intent(IC_MainActivity.this, LocationActivity.class);
                startActivity(intent);
            }
        });
        heartbeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("Heart Beat");
                intent = new Intent(IC_MainActivity.this, HeartRateMonitor.class);
                startActivity(intent);
            }
        });
        schedular.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("Schedular");
                intent = new Intent(IC_MainActivity.this, Schedular.class);
                // Schedular receives a string extra named "activity"; PromotionActivity is
                // launched the same way further down.
                intent.putExtra("activity","activity");
                startActivity(intent);
            }
        });
        feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("Feedback");
                intent = new Intent(IC_MainActivity.this, Feedback_Tab.class);
                startActivity(intent);
            }
        });
        complaint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("Complaint");
                intent = new Intent(IC_MainActivity.this, ComplaintActivity.class);
                startActivity(intent);
            }
        });
        inflater = LayoutInflater.from(getApplicationContext());
        View vv1 = inflater.inflate(R.layout.swipe2, null);
        promotions = (ImageView) vv1.findViewById(R.id.imgHomeFeedback);
        insurance = (ImageView) vv1.findViewById(R.id.imgHomeComplaint);
        social = (ImageView) vv1.findViewById(R.id.imgHomeLibrary);
        contact_page = (ImageView) vv1.findViewById(R.id.imgHomeInsurance);
        snapshot = (ImageView) vv1.findViewById(R.id.imgHomeSnapshot);
        library = (ImageView) vv1.findViewById(R.id.imgHomeLocation);
        website = (ImageView) vv1.findViewById(R.id.imgHomeAbout);
        contact_us = (ImageView) vv1.findViewById(R.id.imgHomeContact);
        developers = (ImageView) vv1.findViewById(R.id.imgHomeDeveloper);
        txtpromo = (TextView) vv1.findViewById(R.id.txtpromotions);
        txtinsurance = (TextView) vv1.findViewById(R.id.txtInsuren);
        txtsocialmedia = (TextView) vv1.findViewById(R.id.txtSocial);
        txtcontact = (TextView) vv1.findViewById(R.id.txtContact);
        txtlibrary = (TextView) vv1.findViewById(R.id.txtLibrarys);
        txtwebsite = (TextView) vv1.findViewById(R.id.txtvisitwebsite);
        txtleza = (TextView) vv1.findViewById(R.id.txtAboutleza);

        txtpromo.setTypeface(typeBold);
        txtinsurance.setTypeface(typeBold);
        txtsocialmedia.setTypeface(typeBold);
        txtcontact.setTypeface(typeBold);
        txtlibrary.setTypeface(typeBold);
        txtwebsite.setTypeface(typeBold);
        txtleza.setTypeface(typeBold);
        promotions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("promotion");
                intent = new Intent(IC_MainActivity.this, PromotionActivity.class);
                intent.putExtra("activity", "activity");
                startActivity(intent);
            }
        });
        insurance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("insurance");
                intent = new Intent(IC_MainActivity.this, InsuranceActivity.class);
                startActivity(intent);
            }
        });
        social.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("social media");
                intent = new Intent(IC_MainActivity.this, ShareOptionActivity.class);
                startActivity(intent);
            }
        });
        contact_page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("contact us");
                intent = new Intent(IC_MainActivity.this, ContactPageActivity.class);
                startActivity(intent);
            }
        });
        snapshot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("take snapshot");
                intent = new Intent(IC_MainActivity.this, SnapshotActivity.class);
                startActivity(intent);
            }
        });
        library.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("library");
                intent = new Intent(IC_MainActivity.this, LibraryActivity.class);
                startActivity(intent);
            }
        });
        website.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("Our website");
                intent = new Intent(IC_MainActivity.this, WebPg1.class);
                // The web screen receives its title from a resource string under "head" and the
                // page to show under "link".
                intent.putExtra("head", getResources().getString(R.string.view_our_website));
                intent.putExtra("link", "http://healthcare-app.example/");
                startActivity(intent);
            }
        });
        developers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(IC_MainActivity.this, InfoActivity.class);
                startActivity(intent);
            }
        });
        ((FrameLayout) swipeMain.getChildContainer().getChildAt(0)).addView(vv);
        ((FrameLayout) swipeMain.getChildContainer().getChildAt(1)).addView(vv1);
        // Listens for page changes on the main menu and links it to the page-indicator dots.
        SwipeImageLoader mSwipeImageLoader = new SwipeImageLoader();
        swipeMain.setOnPageChangedListener(mSwipeImageLoader);
        swipeMain.setPageControl(pcMain);
    }

    /**
     * Re-inflates a menu layout into the page next to the one landed on and clears the page on the
     * far side. With the two pages built in onCreate, both guards hold on every change. Going from
     * 0 to 1, page 1 is the last page and oldPage is 0. Going from 1 to 0, newPage is 0 and page 1
     * is the last page. So the layouts added in onCreate are never replaced.
     */
    private class SwipeImageLoader implements
            SwipeView.OnPageChangedListener {
        @Override
        public void onPageChanged(int oldPage, int newPage) {
            if (newPage > oldPage) {
                if (newPage != swipeMain.getPageCount() - 1) {
                    View vv1 = inflater.inflate(R.layout.swipe2, null);
                    ((FrameLayout) swipeMain.getChildContainer().getChildAt(
                            newPage - 1)).addView(vv1);

                }
                if (oldPage != 0) {
                    ((FrameLayout) swipeMain.getChildContainer().getChildAt(
                            oldPage - 1)).removeAllViews();
                }

            } else {

                if (newPage != 0) {
                    View vv = inflater.inflate(R.layout.swipe1, null);
                    ((FrameLayout) swipeMain.getChildContainer().getChildAt(
                            newPage - 1)).addView(vv);
                }
                if (oldPage != swipeMain.getPageCount() - 1) {
                    ((FrameLayout) swipeMain.getChildContainer().getChildAt(
                            oldPage + 1)).removeAllViews();
                }
            }
        }
    }

    // A second back press within three seconds leaves the activity
    @Override
    public void onBackPressed() {
        if (mIsBackEligible) {
            super.onBackPressed();
        } else {
            mIsBackEligible = true;
            // run() is called directly, so the timer is created on the main thread. A
            // CountDownTimer whose tick interval equals its 3000 ms duration clears the flag in
            // onFinish once the three seconds have passed.
            new Runnable() {
                @Override
                public void run() {
                    CountDownTimer countDownTimer = new CountDownTimer(3000, 3000) {

                        @Override
                        public void onTick(long millisUntilFinished) {
                        }

                        @Override
                        public void onFinish() {
                            mIsBackEligible = false;
                        }
                    };
                    countDownTimer.start();
                }
            }.run();
            // Shows the Back_pressed string while the first press is pending.
            globalClass.showCustomToast(this,getResources().getString(R.string.Back_pressed));
        }
    }

    @Override
    protected void onDestroy() {
        // The interrupt makes the worker's Thread.sleep throw InterruptedException, which ends its
        // loop, so no further scroll steps are posted after the activity is gone.
        super.onDestroy();
        if (bannerThread != null) {
            bannerThread.interrupt();
        }
    }

    /**
     * Fetches the banner list in the background. It then creates one swipe page per image, fills
     * only the first two pages, and lets its own page listener load the rest as pages are reached,
     * before starting the auto-scroll thread.
     */
    private class AsynTasksBanner extends AsyncTask<Void, Void, BannerModel[]> {

        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected BannerModel[] doInBackground(Void... arg0) {
            // prefs is read again here, on the background thread, to get the domain stored in
            // onCreate.
            prefs = getSharedPreferences("domain",MODE_PRIVATE);
            try {

                // The banner request always asks for lang=en, unlike the offers request, which
                // sends the current default locale.
                String url = "http://"+prefs.getString("domain",null)+"/ws/banner.php?lang=en";
                System.out.println("url:"+url);

                // initialize
                jParser = new JSONParser();
                // If jObject ends up null, the getJSONArray call below throws a
                // NullPointerException. The general catch handles it and sets the error flag.
                jObject = jParser.getJSONFromUrl(url);
                // get the array of banners
                jArray = jObject.getJSONArray("data");

                // arry collects the image URLs from this response; the page loading below works
                // from arryImg instead.
                arry = new ArrayList<String>();

                // loop through all banners
                modelArry = new BannerModel[jArray.length()];
                // Array slots fill in response order. If an entry throws part-way, every slot from
                // that index on stays null and the catch sets the error flag.
                for (int i = 0; i < jArray.length(); i++) {

                    // get a JSON banner object
                    JSONObject jj = jArray.getJSONObject(i);
                    // fetch data
                    model = new BannerModel();
                    // Every entry is kept whatever its "visible" value is.
                    model.setBannerId(jj.getString("id"));
                    media = jj.getString("image");
                    model.setBannerImage(jj.getString("image"));
                    model.setBannerVisible(jj.getString("visible"));
                    arry.add(media);
                    modelArry[i] = model;

                }
            } catch (JSONException e) {
                e.printStackTrace();
                boolNetCheck=true;

            }catch (Exception ex){
                Log.e("error","Exception Found!!");
                boolNetCheck=true;
            }
            // Returns the modelArry field; onPostExecute reads that field, not its result
            // parameter.
            return modelArry;
        }

        protected void onPostExecute(BannerModel[] result) {
            super.onPostExecute(result);
            try {

                // arryImg is created before the loop, so a failure inside the loop leaves it
                // non-null. A null modelArry makes it empty. A null slot at index 2 leaves two
                // frames and two URLs. An empty list skips the whole banner setup below.
                arryImg=new ArrayList<String>();
                int i = 0;

                for (i=0; i<modelArry.length; i++) {
                    String image=modelArry[i].getBannerImage();

                    // One empty frame per image, so page index and arryImg index always match; the
                    // page listener relies on this.
                    mSwipeView.addView(new FrameLayout(IC_MainActivity.this));

                    arryImg.add(image);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            if(arryImg.size() > 0) {

                // Page 0 gets its image now; no page change arrives for the page that is already
                // showing.
                ImageView i0 = new ImageView(IC_MainActivity.this);
                i0.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT));
                i0.setScaleType(ImageView.ScaleType.FIT_XY);
                i0.setPadding(0, 0, 0, 0);

                // for image caching

                cacheDir = StorageUtils.getOwnCacheDirectory(
                        getApplicationContext(), "GulfCup/Cache");
                ImageLoader imageLoader = ImageLoader.getInstance();
                imageLoader.init(ImageLoaderConfiguration
                        .createDefault(IC_MainActivity.this));
                // displayImage fetches the URL asynchronously and sets the bitmap on i0; the
                // listener callbacks are all empty.
                imageLoader.displayImage(arryImg.get(0), i0,
                        new ImageLoadingListener() {

                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                            }

                            @Override
                            public void onLoadingFailed(
                                    String imageUri, View view, FailReason failReason) {
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {
                            }
                        });


                ((FrameLayout) mSwipeView.getChildContainer().getChildAt(
                        0)).addView(i0);

                // Page 1 is filled in advance too, so the first forward swipe already shows an
                // image. The listener then keeps loading one page ahead.
                if(arryImg.size() > 1) {

                    ImageView i1 = new ImageView(IC_MainActivity.this);
                    i1.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT));
                    i1.setScaleType(ImageView.ScaleType.FIT_XY);
                    i1.setPadding(0, 0, 0, 0);

                    cacheDir = StorageUtils.getOwnCacheDirectory(
                            getApplicationContext(), "GulfCup/Cache");
                    imageLoader.init(ImageLoaderConfiguration
                            .createDefault(IC_MainActivity.this));
                    imageLoader.displayImage(arryImg.get(1),
                            i1, new ImageLoadingListener() {

                                @Override
                                public void onLoadingStarted(String imageUri, View view) {
                                }

                                @Override
                                public void onLoadingFailed(
                                        String imageUri, View view, FailReason failReason) {
                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                }

                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {
                                }
                            });


                    ((FrameLayout) mSwipeView.getChildContainer().getChildAt(
                            1)).addView(i1);
                }

                // This resolves to the task's own nested SwipeImageLoader, which shadows the menu
                // listener of the same name in the activity.
                SwipeImageLoader mSwipeImageLoader = new SwipeImageLoader();
                mSwipeView.setOnPageChangedListener(mSwipeImageLoader);
                mSwipeView.setPageControl(mPageControl);

                // auto-scroll the banner: advance one page every "time" ms, 30 times, until onDestroy
                final Handler handler = new Handler();
                // The Handler is created in onPostExecute, which runs on the main thread. Posted
                // scroll steps therefore run there, and the worker thread itself never touches the
                // views.
                Runnable runnable = new Runnable() {

                    public void run() {

                        // 30 steps at 6000 ms each is 180 seconds of auto-scrolling, after which
                        // the thread ends and the banner stays where it is.
                        for (int i = 0; i < 30; i++) {

                            try {
                                Thread.sleep(time);
                            } catch (InterruptedException e) {
                                return;
                            }
                            handler.post(new Runnable() {
                                public void run() {

                                    startScroll();
                                }

                            });
                        }
                    }
                };
                bannerThread = new Thread(runnable);
                bannerThread.start();
            }

            if(boolNetCheck){
                globalClass.showCustomToast(IC_MainActivity.this,getResources().getString(R.string.smthng_wrng));
            }
        }

        private void startScroll() {

            // Moves one page forward, or winds back to page 0 once the last page is reached. For
            // example, with 3 banners on page 2, temp becomes 3, which is not less than 3, so the
            // loop scrolls to page 1 and then to page 0.
            int temp = mSwipeView.getCurrentPage();
            temp++;
            if (temp < mSwipeView.getPageCount()) {
                isChange = true;
                mSwipeView.scrollToPage(temp);
            } else {
                // back one page at a time, so that the listener loads each page it comes to
                for (int page = mSwipeView.getCurrentPage() - 1; page >= 0; page--) {
                    mSwipeView.scrollToPage(page);
                }
                isChange = true;
            }
        }


        /**
         * Keeps images only around the current page. A forward move loads page newPage+1 and
         * clears page oldPage-1; a backward move loads page newPage-1 and clears page oldPage+1.
         * With 4 banners, going 0 to 1 loads URL 2 into frame 2 and clears nothing. Going 1 to 2
         * loads URL 3 into frame 3 and clears frame 0. Going back 2 to 1 reloads URL 0 into frame
         * 0 and clears frame 3.
         */
        private class SwipeImageLoader implements
                SwipeView.OnPageChangedListener {
            @Override
            public void onPageChanged(int oldPage, int newPage) {
                if (newPage > oldPage){
                    // forward swipe

                    if(newPage != (mSwipeView.getPageCount() - 1))
                    {
                        ImageView v = new ImageView(IC_MainActivity.this);
                        v.setLayoutParams(new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.MATCH_PARENT));
                        v.setScaleType(ImageView.ScaleType.FIT_XY);
                        v.setPadding(0, 0, 0, 0);

                        // for image caching
                        cacheDir = StorageUtils.getOwnCacheDirectory(
                                getApplicationContext(), "GulfCup/Cache");
                        ImageLoader imageLoader = ImageLoader.getInstance();
                        imageLoader.init(ImageLoaderConfiguration
                                .createDefault(IC_MainActivity.this));
                        // The URL index is the page index, because onPostExecute added one frame
                        // per arryImg entry in order.
                        imageLoader.displayImage(arryImg.get(newPage + 1),
                                v, new ImageLoadingListener() {

                                    @Override
                                    public void onLoadingStarted(String imageUri, View view) {
                                    }

                                    @Override
                                    public void onLoadingFailed(
                                            String imageUri, View view, FailReason failReason) {
                                    }

                                    @Override
                                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    }

                                    @Override
                                    public void onLoadingCancelled(String imageUri, View view) {
                                    }
                                });


                        ((FrameLayout) mSwipeView.getChildContainer()
                                .getChildAt(newPage + 1)).addView(v);
                    }
                    // Page 0 has no page before it, so nothing is cleared on the first forward
                    // move.
                    if(oldPage!=0){
                        ((FrameLayout) mSwipeView.getChildContainer()
                                .getChildAt(oldPage - 1)).removeAllViews();
                    }
                }else {
                    // backward swipe
                    if (newPage != 0) {
                        ImageView v = new ImageView(IC_MainActivity.this);
                        v.setLayoutParams(new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.MATCH_PARENT));
                        v.setScaleType(ImageView.ScaleType.FIT_XY);
                        v.setPadding(0, 0, 0, 0);

                        // for image caching
                        cacheDir = StorageUtils.getOwnCacheDirectory(
                                getApplicationContext(), "GulfCup/Cache");
                        ImageLoader imageLoader = ImageLoader.getInstance();
                        imageLoader.init(ImageLoaderConfiguration
                                .createDefault(IC_MainActivity.this));
                        // Reloads the page just before the new one, which a forward move may have
                        // cleared.
                        imageLoader.displayImage(arryImg.get(newPage - 1),
                                v, new ImageLoadingListener() {

                                    @Override
                                    public void onLoadingStarted(String imageUri, View view) {
                                    }

                                    @Override
                                    public void onLoadingFailed(
                                            String imageUri, View view, FailReason failReason) {
                                    }

                                    @Override
                                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    }

                                    @Override
                                    public void onLoadingCancelled(String imageUri, View view) {
                                    }
                                });


                        ((FrameLayout) mSwipeView.getChildContainer()
                                .getChildAt(newPage - 1)).addView(v);
                    }
                    // On the last page there is no page after it, so nothing is cleared when
                    // leaving it backwards.
                    if (oldPage != mSwipeView.getPageCount() - 1) {
                        ((FrameLayout) mSwipeView.getChildContainer()
                                .getChildAt(oldPage + 1)).removeAllViews();
                    }
                }
            }
        }

    }

//    Offers

    public class AsyncOffers extends AsyncTask<Void, Void, PromotionModel[]> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected PromotionModel[] doInBackground(Void... arg0) {

            // Locale.getDefault() was set in onCreate from the "lang" preference, so a saved "en"
            // sends lang=en. prefs is the field assigned in onCreate, which runs before this task
            // starts.
            offerurl = "http://"+prefs.getString("domain",null)+"/ws/promotions.php?lang="
                    + Locale.getDefault();
            try {

                jParser = new JSONParser();
                jObject = jParser.getJSONFromUrl(offerurl);
                modelArrylist=new ArrayList<PromotionModel>();
                jArray = jObject.getJSONArray("data");
                // modelArray is only sized to the number of entries in "data".
                modelArray = new PromotionModel[jArray.length()];

            } catch (JSONException e) {
                // A JSON parse failure only prints the stack trace. Other exceptions, such as a
                // null jObject, also set the error flag.
                e.printStackTrace();
            }
            catch (Exception ex){
                Log.e("error","Exception Found!!");
                boolNetCheck=true;
            }
            return modelArray;
        }

        @Override
        protected void onPostExecute(PromotionModel[] result) {
            super.onPostExecute(result);

            try{
                // jObject is a field that the banner task also assigns, so the text stored under
                // "banner" is whichever response was assigned last when this runs. A null jObject
                // throws here, and the catch sets the error flag.
                editor = getSharedPreferences("domain",MODE_PRIVATE).edit();
                editor.putString("banner", jObject.toString());
                editor.commit();
            }catch (Exception ex){
                Log.e("error","Exception Found!!");
                boolNetCheck=true;
            }
            // Shows the shared error toast if either task has set the flag by the time this runs.
            if(boolNetCheck){
                globalClass.showCustomToast(IC_MainActivity.this,getResources().getString(R.string.smthng_wrng));
            }
        }
    }
}
