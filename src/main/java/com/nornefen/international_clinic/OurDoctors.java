/*
 * Fetches the doctor list from a JSON web service and shows it in one of two forms: sections by
 * branch, or a flat list that the search box filters. The request uses the host stored under
 * "domain", the current locale and an optional branch id. onCreate sets the locale and fonts and
 * wires the menu button, search box, pull-to-refresh and row clicks, then starts AsynLoad if a
 * connection is reported. In the background, AsynLoad fills branchModelArr (one array per branch)
 * and modelArrylist (all doctors in response order). onPostExecute builds SectionComposerAdapter
 * from the first and DoctorsAdapter from the second, and setAdapter picks between them using the
 * search text.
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
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.nornefen.ic.adapter.DoctorsAdapter;
import com.nornefen.ic.helper.ConnectionDetector;
import com.nornefen.ic.helper.Global;
import com.nornefen.ic.helper.JSONParser;
import com.nornefen.ic.model.Data;
import com.nornefen.ic.model.DoctorCatogeryModel;
import com.nornefen.ic.model.DoctorsModel;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OurDoctors extends BaseActivity {

    String url, branch_id;
    TextView txtHead;
    ArrayList<DoctorsModel> doctors;
    JSONParser jParser;

    /**
     * One entry per distinct branch name, in order of first appearance. SectionComposerAdapter's
     * constructor reads it, so it must be filled before that adapter is built.
     */
    DoctorCatogeryModel[] branchModelArr;
    /**
     * Set to true by any failure while loading or building adapters and cleared in onPreExecute.
     * onPostExecute shows the error toast when it is true.
     */
    Boolean boolNetCheck = false;
    Global globalClass;
    SharedPreferences prefs, pref_locale;
    /**
     * Sectioned adapter, shown while the search box is empty. It stays null until the first load
     * finishes.
     */
    SectionComposerAdapter adap;
    /**
     * Flat, filterable adapter, shown while the search box has text. It stays null until the first
     * load finishes.
     */
    DoctorsAdapter adapter;
    EditText edtSearch;
    /**
     * Every doctor in response order. These are separate objects from those in branchModelArr and
     * back DoctorsAdapter.
     */
    ArrayList<DoctorsModel> modelArrylist;
    private PullToRefreshListView mPullRefreshListView;

    ListView listDoc;
    ImageView imgMenu;
    JSONObject jObject;
    JSONArray jArray;


    DoctorsModel[] modelArray1;
    DoctorsModel model1;
    DoctorsModel model;
    DoctorsModel[] modelArray;

    TextView name, service, branch;
    ImageView logo_img;
    ProgressDialog pd;
    Typeface typedefault;
    Typeface typeBold, typeMedium, typeNormal;
    Intent intent;
    Boolean found;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSlidingMenu().setMode(SlidingMenu.RIGHT);
        getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        prefs = getSharedPreferences("domain", MODE_PRIVATE);
        pref_locale = getSharedPreferences("lang", MODE_PRIVATE);
        globalClass = new Global(OurDoctors.this);
        // The "lang" preference, default "en", sets the default locale. That locale later becomes
        // the lang parameter of the request URL.
        Locale locale = new Locale(pref_locale.getString("lang", "en"));
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        FontsOverride.setDefaultFont(this, "DEFAULT", globalClass.fontNormal(pref_locale.getString("lang", "en")));
        setContentView(R.layout.ourdoctors_activity);

        // Null when the starting intent has no "id" extra. AsynLoad then builds the URL without a
        // branch value.
        branch_id = getIntent().getStringExtra("id");

        txtHead = (TextView) findViewById(R.id.txtOurDoctorsHead);
        edtSearch = (EditText) findViewById(R.id.edtOurDoctorSearch);
        imgMenu = (ImageView) findViewById(R.id.imgOurDoctorMenu);
        //typeface
        typedefault = Typeface.createFromAsset(getAssets(), globalClass.fontNormal(pref_locale.getString("lang", "en")));
        typeBold = Typeface.createFromAsset(getAssets(), globalClass.fontBold(pref_locale.getString("lang", "en")));
        typeMedium = Typeface.createFromAsset(getAssets(), globalClass.fontMedium(pref_locale.getString("lang", "en")));

        txtHead.setTypeface(typeMedium);

        imgMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSecondaryMenu();
            }
        });

        // Every edit re-filters the flat list and may swap adapters. Typing the first character
        // switches to the filtered list, and clearing the box returns to the sections.
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // the list adapter only exists once the doctors have been loaded
                if (adapter != null) {
                    adapter.getFilter().filter(s);
                }
                setAdapter();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.lsComposer);

        // A pull runs the whole load again, which replaces both adapters. onPostExecute calls
        // onRefreshComplete to stop the pull indicator.
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                new AsynLoad().execute();
            }
        });

        listDoc = mPullRefreshListView.getRefreshableView();

        listDoc.setDividerHeight((int) getResources().getDimension(R.dimen.divider_height));
        listDoc.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent detailIntent = new Intent(OurDoctors.this, OurDoctorDetailActivity.class);
                // The cast relies on the active adapter returning DoctorsModel rows, as
                // SectionComposerAdapter.getItem does. Only some of the doctor's fields go to the
                // detail screen as extras; id, mobile, ext and orders are not passed.
                DoctorsModel opnClass = (DoctorsModel) parent.getItemAtPosition(position);
                detailIntent.putExtra("name", opnClass.getDocName());
                detailIntent.putExtra("service", opnClass.getDocService());
                detailIntent.putExtra("branch", opnClass.getDocBranch());
                detailIntent.putExtra("email", opnClass.getDocEmail());
                detailIntent.putExtra("content", opnClass.getDocContent());
                detailIntent.putExtra("image", opnClass.getDocImage());

                startActivity(detailIntent);
            }
        });
        cd = new ConnectionDetector(getApplicationContext());

        // With no connection only a toast appears and nothing loads. The list stays empty until a
        // pull-to-refresh, which runs AsynLoad without checking the connection.
        if (cd.isConnectingToInternet() == false) {
            globalClass.showCustomToast(OurDoctors.this, getResources().getString(R.string.No_Internet));
        } else {
            new AsynLoad().execute();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    // Async Task
    public class AsynLoad extends AsyncTask<Void, Void, DoctorCatogeryModel[]> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Cleared so that a failure from an earlier run does not trigger the toast again.
            boolNetCheck = false;
            // The dialog is kept in pd so onPostExecute can dismiss it. Back cancels it, but
            // touching outside does not.
            pd = ProgressDialog.show(OurDoctors.this, null, getResources().getString(R.string.loading), false);
            pd.setCanceledOnTouchOutside(false);
            pd.setCancelable(true);

        }

        @Override
        protected DoctorCatogeryModel[] doInBackground(Void... params) {
            try {
                // The URL is built from the stored domain and Locale.getDefault(). With the
                // default language this gives a lang value of "en".
                if (branch_id != null) {
                    url = "http://" + prefs.getString("domain", null)
                            + "/ws/get_doctors.php?lang="+Locale.getDefault()+"&bid=" + branch_id;
                } else {
                    url = "http://" + prefs.getString("domain", null)
                            + "/ws/get_doctors.php?lang="+Locale.getDefault()+"&bid";
                }
                System.out.println("branch_id:" + branch_id);
                System.out.println("doc url:" + url);
                jParser = new JSONParser();
                jObject = jParser.getJSONFromUrl(url);
                // A response without "data" throws JSONException, and a null response object
                // throws from the generic path. Both are caught below and set the error flag.
                jArray = jObject.getJSONArray("data");

                if (jArray != null) {

                    // First pass: collect distinct "branch" values in first-seen order. For
                    // branches A, B, A this gives names [A, B].
                    ArrayList<String> names = new ArrayList<String>();
                    for (int k = 0; k < jArray.length(); k++) {
                        JSONObject jsdata = jArray.getJSONObject(k);
                        if (!names.contains(jsdata.getString("branch"))) {
                            names.add(jsdata.getString("branch"));
                        }
                    }
                    branchModelArr = new DoctorCatogeryModel[names.size()];
                    // Second pass: for each branch name, scan the whole array and collect the
                    // matching doctors. The work is names × doctors.
                    for (int j = 0; j < names.size(); j++) {
                        DoctorCatogeryModel branchModel = new DoctorCatogeryModel();
                        doctors = new ArrayList<DoctorsModel>();
                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject obj = jArray.getJSONObject(i);
                            if (names.get(j).equals(obj.getString("branch"))) {
                                model = new DoctorsModel();
                                model.setDocId(obj.getString("id"));
                                model.setDocName(obj.getString("name"));
                                model.setDocService(obj.getString("services"));
                                // The literal text "null" becomes an empty branch, which hides the
                                // branch line in getView. The section title keeps "null", and
                                // bindSectionHeader blanks it.
                                if(obj.getString("branch").equals("null")){
                                    model.setDocBranch("");
                                }
                                else {
                                    model.setDocBranch(obj.getString("branch"));
                                }
                                model.setDocContent(obj.getString("content"));
                                model.setDocEmail(obj.getString("email"));
                                model.setDocMobile(obj.getString("mobile"));
                                model.setDocExt(obj.getString("ext"));
                                model.setDocOrders(obj.getString("orders"));
                                model.setDocImage(obj.getString("image"));
                                doctors.add(model);
                            }
                            // The snapshot is rebuilt after every inner step, so when the scan
                            // ends it holds all of this branch's doctors.
                            modelArray = new DoctorsModel[doctors.size()];
                            doctors.toArray(modelArray);
                        }

                        branchModel.setBranches(modelArray);
                        // The section title is the raw branch string, taken before the "null"
                        // mapping above.
                        branchModel.setDocCateBranch(names.get(j));
                        branchModelArr[j] = branchModel;
                    }

                    // Third pass: flatten every doctor in response order for the searchable list.
                    // Branch "null" is mapped to "" here in the same way.
                    modelArrylist = new ArrayList<DoctorsModel>();
                    modelArray1 = new DoctorsModel[jArray.length()];
                    for (int k = 0; k < jArray.length(); k++) {

                        JSONObject obj1 = jArray.getJSONObject(k);
                        model1 = new DoctorsModel();

                        model1.setDocId(obj1.getString("id"));
                        model1.setDocName(obj1.getString("name"));
                        model1.setDocService(obj1.getString("services"));
                        if(obj1.getString("branch").equals("null")){
                            model1.setDocBranch("");
                        }
                        else {
                            model1.setDocBranch(obj1.getString("branch"));
                        }
                        model1.setDocContent(obj1.getString("content"));
                        model1.setDocEmail(obj1.getString("email"));
                        model1.setDocMobile(obj1.getString("mobile"));
                        model1.setDocExt(obj1.getString("ext"));
                        model1.setDocOrders(obj1.getString("orders"));
                        model1.setDocImage(obj1.getString("image"));
                        modelArray1[k] = model1;
                        modelArrylist.add(model1);
                    }
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
                boolNetCheck = true;
            } catch (Exception e) {
                Log.e("error", "Exception Found!!");
                boolNetCheck = true;
            }

            return branchModelArr;
        }

        @Override
        protected void onPostExecute(DoctorCatogeryModel[] result) {
            super.onPostExecute(result);
            try {
                // Both adapters are built from the shared fields. If that throws, for example
                // because the load failed early, the catch below sets the flag. setAdapter then
                // picks one adapter from the current search text, so refreshing mid-search keeps
                // the flat list.
                adap = new SectionComposerAdapter();
                adapter = new DoctorsAdapter(getApplicationContext(), modelArrylist);
                setAdapter();
                // Every scroll event recomputes the pinned section header for the first visible
                // row.
                listDoc.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {

                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        adap.configureHeaderView((ListView) view, firstVisibleItem);
                    }
                });
            } catch (Exception e) {
                Log.e("error", "Exception Found!!");
                boolNetCheck = true;
            }
            // Checked after the try, so failures from the background step and from this step each
            // produce the same single toast.
            if (boolNetCheck) {
                globalClass.showCustomToast(OurDoctors.this, getResources().getString(R.string.smthng_wrng));
            }
            // Stops the pull indicator and dismisses the dialog whatever the outcome.
            mPullRefreshListView.onRefreshComplete();
            pd.dismiss();
        }
    }

    /**
     * Picks the adapter by search text: non-empty shows the filtered flat list, and empty shows
     * the branch sections.
     */
    public void setAdapter() {
        if (edtSearch.getText().toString().length() > 0) {
            listDoc.setAdapter(adapter);
        } else {
            listDoc.setAdapter(adap);
        }
    }

    /**
     * Maps one run of list positions onto (section title, doctors) pairs, one section after
     * another. Section i starts at the sum of the earlier sections' sizes. With sizes [3, 2],
     * positions 0–2 are section 0 and 3–4 are section 1.
     */
    class SectionComposerAdapter extends BaseAdapter implements AbsListView.OnScrollListener {

        private static final int PINNED_HEADER_GONE = 0;
        private static final int PINNED_HEADER_VISIBLE = 1;
        private static final int PINNED_HEADER_PUSHED_UP = 2;

        List<Pair<String, DoctorsModel[]>> all;
        File cacheDir;

        public SectionComposerAdapter() {
            // Built once from branchModelArr. A refresh creates a new adapter rather than updating
            // this list.
            all = Data.getAllData(branchModelArr);
        }

        /**
         * The total row count is the sum of all section sizes, with no extra rows for headers.
         */
        public int getCount() {
            int res = 0;
            for (int i = 0; i < all.size(); i++) {
                res += all.get(i).second.length;
            }
            return res;
        }

        /**
         * Walks the sections, keeping a running start offset c. With sizes [3, 2], position 4
         * fails at c=0, then matches at c=3 and returns second[1]. Positions past the end return
         * null.
         */
        public DoctorsModel getItem(int position) {
            int c = 0;
            for (int i = 0; i < all.size(); i++) {
                if (position >= c && position < c + all.get(i).second.length) {
                    return all.get(i).second[position - c];
                }
                c += all.get(i).second.length;
            }
            return null;
        }

        public long getItemId(int position) {
            return position;
        }

        protected void onNextPageRequested(int page) {
        }

        /**
         * The header sits inside the row layout, so it is shown only on a section's first row. A
         * title equal to the text "null" is shown blank.
         */
        protected void bindSectionHeader(View view, int position, boolean displaySectionHeader) {
            if (displaySectionHeader) {
                view.findViewById(R.id.relHeader).setVisibility(View.VISIBLE);
                TextView lSectionTitle = (TextView) view.findViewById(R.id.header);
                if (getSections()[getSectionForPosition(position)].equals("null")) {
                    lSectionTitle.setText("");
                } else {

                    lSectionTitle.setText(getSections()[getSectionForPosition(position)]);
                }
                System.out.println("Header:" + getSections()[getSectionForPosition(position)]);
            } else {
                view.findViewById(R.id.relHeader).setVisibility(View.GONE);
            }
        }

        /**
         * Rows are recycled. Every visibility and text is set again on each call so a reused view
         * carries nothing over from its previous doctor. The row views are held in activity fields
         * that each call overwrites, so they refer only to the row being bound.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            View res = convertView;
            if (res == null)
                res = getLayoutInflater().inflate(R.layout.doctor_composer, null);

            final DoctorsModel bm = getItem(position);
            name = (TextView) res.findViewById(R.id.txtDoctorItemName);
            service = (TextView) res.findViewById(R.id.txtDocItemService);
            branch = (TextView) res.findViewById(R.id.txtDocItemBranch);
            logo_img = (ImageView) res.findViewById(R.id.imgDoctorItem);

            // Branch is compared with "" because the parser maps "null" to "". Name and service
            // are compared with the literal "null".
            if (bm.getDocBranch().equals("")) {
                branch.setVisibility(View.GONE);
            } else {

                branch.setVisibility(View.VISIBLE);
                branch.setText(bm.getDocBranch());
            }
            System.out.println("Doctor:" + bm.getDocBranch());
            if (bm.getDocName().equals("null")) {
                name.setVisibility(View.GONE);

            } else {

                name.setVisibility(View.VISIBLE);
                name.setText(bm.getDocName());
            }

            name.setTypeface(typeBold);
            service.setTypeface(typedefault);
            branch.setTypeface(typedefault);
            if (bm.getDocService().equals("null")) {
                service.setVisibility(View.GONE);

            } else {
                service.setVisibility(View.VISIBLE);
                service.setText(bm.getDocService());
            }
            cacheDir = StorageUtils.getOwnCacheDirectory(getApplicationContext(),
                    "GulfCup/Cache");
            // Glide loads the image URL into the recycled ImageView.
            Glide.with(getApplicationContext())
                    .load(bm.getDocImage())
                    .into(logo_img);

            // A row shows the header when it is its section's first position. With sizes [3, 2],
            // position 3 is in section 1, which starts at 3, so it shows the header.
            int section = getSectionForPosition(position);
            boolean displaySectionHeader = getPositionForSection(section) == position;
            bindSectionHeader(res,
                    position,
                    displaySectionHeader);
            return (res);
        }


        public void configurePinnedHeader(View header, int position, int alpha) {
            TextView lSectionHeader = (TextView) header.findViewById(R.id.header);
            lSectionHeader.setText(getSections()[getSectionForPosition(position)]);
            lSectionHeader.setOnClickListener(null);
        }

        /**
         * Clamps the section index into the valid range, so an index past the end returns the last
         * section's start. With sizes [3, 2], section 5 clamps to 1 and returns 3. With no
         * sections the loop never runs and 0 is returned.
         */
        public int getPositionForSection(int section) {
            if (section < 0) section = 0;
            if (section >= all.size()) section = all.size() - 1;
            int c = 0;
            for (int i = 0; i < all.size(); i++) {
                if (section == i) {
                    return c;
                }
                c += all.get(i).second.length;
            }
            return 0;
        }

        /**
         * Uses the same running-offset walk as getItem. It returns -1 for positions past the last
         * row.
         */
        public int getSectionForPosition(int position) {
            int c = 0;
            for (int i = 0; i < all.size(); i++) {
                if (position >= c && position < c + all.get(i).second.length) {
                    return i;
                }
                c += all.get(i).second.length;
            }
            return -1;
        }

        public String[] getSections() {
            String[] res = new String[all.size()];
            for (int i = 0; i < all.size(); i++) {
                res[i] = all.get(i).first;
            }
            return res;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            System.out.println("this is the item" + firstVisibleItem);
            configureHeaderView((ListView) view, firstVisibleItem);
        }

        /**
         * PUSHED_UP means the row is the last one before the next section starts, where the
         * incoming header pushes the current one up. With sizes [3, 2], position 2 is in section 0
         * and the next section starts at 3, so it is pushed up. Position 4 clamps its next section
         * to 1 (start 3), so it stays visible.
         */
        public int getPinnedHeaderState(int position) {
            if (position < 0 || getCount() == 0) {
                return PINNED_HEADER_GONE;
            }
            //向下查找第一个section，而非向上查找
            int section = getSectionForPosition(position);
            int nextSectionPosition = getPositionForSection(section + 1);
            if (nextSectionPosition != -1 && position == nextSectionPosition - 1) {
                return PINNED_HEADER_PUSHED_UP;
            }

            return PINNED_HEADER_VISIBLE;
        }

        /**
         * Computes an offset and fade for the pinned header from the first visible child. If that
         * child's bottom is above the header height, y = bottom − height and the alpha shrinks
         * linearly. For height 60 and bottom 30: y = −30 and alpha = 255·30/60 = 127.
         */
        public void configureHeaderView(ListView view, int position) {
            View mHeaderView = LayoutInflater.from(OurDoctors.this).inflate(R.layout.item_composer_header, listDoc, false);

            int mHeaderViewWidth = mHeaderView.getMeasuredWidth();
            int mHeaderViewHeight = mHeaderView.getMeasuredHeight();
            int state = getPinnedHeaderState(position);
            System.out.println("this is the state" + state);
            switch (state) {

                case PINNED_HEADER_GONE: {
                    break;
                }

                case PINNED_HEADER_VISIBLE: {
                    configurePinnedHeader(mHeaderView, position, 255);
                    if (mHeaderView.getTop() != 0) {
                        mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
                    }
                    break;
                }

                case PINNED_HEADER_PUSHED_UP: {
                    View firstView = view.getChildAt(0);
                    if (firstView != null) {
                        int bottom = firstView.getBottom();

                        int headerHeight = mHeaderView.getHeight();
                        int y;
                        int alpha;
                        if (bottom < headerHeight) {
                            y = (bottom - headerHeight);
                            alpha = 255 * (headerHeight + y) / headerHeight;

                        } else {
                            y = 0;
                            alpha = 255;
                        }
                        configurePinnedHeader(mHeaderView, position, alpha);
                        if (mHeaderView.getTop() != y) {
                            mHeaderView.layout(0, y, mHeaderViewWidth, mHeaderViewHeight + y);
                        }
                    }
                    break;
                }
            }
        }
    }

}
