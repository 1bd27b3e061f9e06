/*
 * Searches coaches and driving schools near the user and shows one category at a time in a single
 * list. onCreate reads the user's position from the user info and sets selectMode from the select
 * extra. Only when a result extra is present does it split that result through CoachData into
 * specialty, self-study and sparring coach lists and then build the views. Each coach tab sets
 * searchType and the input hint, colours its own tab, copies its list into displayedCoaches and
 * notifies resultAdapter; the school tab instead starts a school query. Nearby, city and school
 * queries run on worker threads behind a progress dialog and report back through handler, a
 * SearchHandler holding this activity.
 */
package com.alsazo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alsazo.cofig.xtcs;
import com.alsazo.app.SysApplication;
import com.alsazo.b.Coach;
import com.alsazo.b.CoachData;
import com.alsazo.jdata.User;
import com.alsazo.util.UIHelper;
import com.alsazo.xueche.R;

import java.util.ArrayList;
import java.util.List;

public class ExcSearchActivity extends Activity {
    UIHelper messageHelper;
    UIHelper loader;
    EditText searchInput;
    TextView specialtyTab;
    TextView socialTab;
    TextView sparringTab;
    TextView schoolTab;
    String latitude;
    String longitude;
    boolean dataReady;
    boolean hasFilter;
    TextView cityView;
    /**
     * Holds one of zhuanyejiaolian, zixiezhikao, peilian or jiaxiao, set by the tab methods;
     * initViews starts on zhuanyejiaolian.
     */
    String searchType;
    /**
     * pendingCoaches is only cleared; nothing here fills it.
     */
    List pendingCoaches;
    List schools;
    List specialtyCoaches;
    List selfStudyCoaches;
    List sparringCoaches;
    LinearLayout sortLayout;
    ImageButton priceSortButton;
    ImageButton distanceSortButton;
    ImageButton ratingSortButton;
    boolean sortVisible;
    ListView resultList;
    public CoachResultAdapter resultAdapter;
    /**
     * The tab methods clear this list and copy one category into it, then notify resultAdapter.
     * Because addAll copies elements, reassigning a category field later does not change what is
     * here.
     */
    List displayedCoaches;
    /**
     * True only when the select extra equals "1"; set in onCreate.
     */
    boolean selectMode;
    User appInfo;
    /**
     * Raw result extra from the launching intent; whether it is present decides if onCreate builds
     * the views at all.
     */
    String intentResult;
    LinearLayout rightButtonLayout;
    Handler handler;

    public ExcSearchActivity() {
        messageHelper = new UIHelper(this);
        loader = new UIHelper(this);
        selectMode = false;
        sortVisible = true;
        pendingCoaches = new ArrayList();
        schools = new ArrayList();
        specialtyCoaches = new ArrayList();
        selfStudyCoaches = new ArrayList();
        sparringCoaches = new ArrayList();
        displayedCoaches = new ArrayList();
        handler = new SearchHandler(this);
    }

    private void initViews() {
        // initTopBar must run first, because it assigns searchInput, which setHint below reads.
        initTopBar();

        // set up buttons
        sortLayout = (LinearLayout) findViewById(R.id.ll_paixu);
        priceSortButton = (ImageButton) findViewById(R.id.igbtn_jiage);
        priceSortButton.setOnClickListener(new PriceSortClickListener(this));

        distanceSortButton = (ImageButton) findViewById(R.id.igbtn_juli);
        distanceSortButton.setOnClickListener(new DistanceSortClickListener(this));

        ratingSortButton = (ImageButton) findViewById(R.id.igbtn_pingjia);
        ratingSortButton.setOnClickListener(new RatingSortClickListener(this));

        initRightButtonClick();

        resultList = (ListView) findViewById(R.id.lv_search_data);

        // set up tabs
        specialtyTab = (TextView) findViewById(R.id.tv_zhuanye_coach);
        specialtyTab.setOnClickListener(new SpecialtyTabClickListener(this));
        socialTab = (TextView) findViewById(R.id.tv_sehui_coach);
        socialTab.setOnClickListener(new SelfStudyTabClickListener(this));
        sparringTab = (TextView) findViewById(R.id.tv_peilian_coach);
        sparringTab.setOnClickListener(new SparringTabClickListener(this));

        schoolTab = (TextView) findViewById(R.id.tv_school_coach);
        schoolTab.setOnClickListener(new SchoolTabClickListener(this));

        // The screen opens on the specialty tab, like showSpecialtyCoaches but without recolouring
        // the tabs.
        searchType = "zhuanyejiaolian";
        searchInput.setHint("输入专业教练名称");
        // loadCoachData has already replaced the category lists by this point, so this tests what
        // CoachData.findCoaches returned.
        if (specialtyCoaches == null) {
            loader.ShowToastSimple("尚未有教练入驻");
        } else {
            displayedCoaches.addAll(specialtyCoaches);
        }

        // The adapter is created after the first copy into displayedCoaches.
        resultAdapter = new CoachResultAdapter(this,
                getApplicationContext());
        resultList.setAdapter(resultAdapter);
        resultList.setOnItemClickListener(new SearchResultItemClickListener(this));
    }

    // bubble sort of the specialty coaches by distance, price or rating
    final void sortCoaches(String by)
    {
        // temp holds one element during a swap: it is filled, read back at index 0 and cleared, so
        // it never holds more than one. Only specialtyCoaches is reordered; displayedCoaches and
        // the adapter are not touched here.
        List temp = new ArrayList<Coach>();
        int i;
        int j;
        // "shengxu" branches swap when the left value is larger, which gives ascending order,
        // e.g. distances 1,3,2 become 1,2,3. "jiangxu" branches swap when smaller, which gives
        // descending order.
        if (by.equals("julishengxu")) {
            // Each outer pass i moves one extreme value to position size-1-i, so the inner range
            // shrinks by one per pass; with 3 items the passes make 2, 1 and then 0 comparisons.
            // Values are parsed on every comparison, so a null or non-numeric distance throws and
            // leaves the list partly sorted.
            for (i = 0; i < specialtyCoaches.size(); i++)
                for (j = 0; j < -i +specialtyCoaches.size() - 1; j++)
                    if (Double.parseDouble( ((Coach) specialtyCoaches.get(j))
                                    .getDistance()) > Double
                            .parseDouble(((Coach) specialtyCoaches.get(j + 1))
                                    .getDistance()))
                    {
                        // The swap keeps the left element, copies the right one into its place,
                        // then puts the kept one on the right.
                        temp.add(specialtyCoaches.get(j));
                        specialtyCoaches.set(j, specialtyCoaches.get(j + 1));
                        specialtyCoaches.set(j + 1, temp.get(0));
                        temp.clear();
                    }
        } else if (by.equals("julijiangxu")) {
            for (i = 0; i < specialtyCoaches.size(); i++)
                for (j = 0; j < -i +specialtyCoaches.size() - 1; j++)
                    if (Double.parseDouble( ((Coach) specialtyCoaches.get(j))
                                    .getDistance()) < Double
                            .parseDouble(((Coach) specialtyCoaches.get(j + 1))
                                    .getDistance()))
                    {
                        temp.add(specialtyCoaches.get(j));
                        specialtyCoaches.set(j, specialtyCoaches.get(j + 1));
                        specialtyCoaches.set(j + 1, temp.get(0));
                        temp.clear();
                    }
        } else if (by.equals("jiageshengxu")) {
            // Ascending price uses the same swap rule: 30, 20, 25 becomes 20, 30, 25 and then 20,
            // 25, 30 in the first pass, and later passes find nothing to swap.
            for (i = 0; i < specialtyCoaches.size(); i++)
                for (j = 0; j < -i +specialtyCoaches.size() - 1;j++)
                    if (Double.parseDouble( ((Coach) specialtyCoaches.get(j))
                                    .getPrice()) > Double
                            .parseDouble(((Coach) specialtyCoaches.get(j + 1))
                                    .getPrice()))
                    {
                        temp.add(specialtyCoaches.get(j));
                        specialtyCoaches.set(j, specialtyCoaches.get(j + 1));
                        specialtyCoaches.set(j + 1, temp.get(0));
                        temp.clear();
                    }
        } else if (by.equals("jiagejiangxu")) {
            // Descending price swaps when the left value is smaller, so the cheapest coach moves
            // to the end on each pass.
            for (i = 0; i < specialtyCoaches.size(); i++)
                for (j = 0; j < -i+specialtyCoaches.size() - 1; j++)
                    if (Double.parseDouble(((Coach) specialtyCoaches.get(j)).getPrice()) < Double
                            .parseDouble(((Coach) specialtyCoaches.get(j + 1))
                                    .getPrice()))
                    {
                        temp.add(specialtyCoaches.get(j));
                        specialtyCoaches.set(j, specialtyCoaches.get(j + 1));
                        specialtyCoaches.set(j + 1, temp.get(0));
                        temp.clear();
                    }
        } else if (by.equals("pingjiashengxu")) {
            // Ratings are parsed as float rather than double, with the same swap rule as the other
            // ascending branches.
            for (i = 0; i < specialtyCoaches.size(); i++)
                for (j = 0; j < -i+specialtyCoaches.size() - 1; j++)
                    if (Float.parseFloat(( (Coach) specialtyCoaches
                                    .get(j)).getRating()) > Float
                            .parseFloat(((Coach) specialtyCoaches.get(j + 1))
                                    .getRating()))
                    {
                        temp.add(specialtyCoaches.get(j));
                        specialtyCoaches.set(j, specialtyCoaches.get(j + 1));
                        specialtyCoaches.set(j + 1, temp.get(0));
                        temp.clear();
                    }
        } else if (by.equals("pingjiajiangxu")) {
            // Any value of by other than the six handled here leaves the list unchanged.
            for (i = 0;i < specialtyCoaches.size(); i++)
                for (j = 0; j < -i+specialtyCoaches.size() - 1; j++)
                    if (Float
                            .parseFloat(((Coach) specialtyCoaches.get(j))
                                    .getRating()) < Float
                            .parseFloat(((Coach) specialtyCoaches.get(j + 1))
                                    .getRating()))
                    {
                        temp.add(specialtyCoaches.get(j));
                        specialtyCoaches.set(j, specialtyCoaches.get(j + 1));
                        specialtyCoaches.set(j + 1, temp.get(0));
                        temp.clear();
                    }
        }

    }

    /**
     * Takes the coordinates as strings, logs them and runs NearbySearchThread under a progress
     * dialog.
     */
    final void searchNearby(String lat, String lon)
    {
        System.out.println("latitude:" + lat + "--longitude:" + lon);
        Thread thread = new NearbySearchThread(this, lat, lon);
        loader.ProgressStart("正查找教练");
        thread.start();
    }

    private void initTopBar()
    {
        View topBar = findViewById(R.id.top_use_bar);
        ImageButton image_button_back = (ImageButton) topBar
                .findViewById(R.id.head_logo);
        final LinearLayout btns = (LinearLayout) topBar
                .findViewById(R.id.Lin_head_logo);
        btns.setOnClickListener(new SearchBackListener(this));

        // In this top bar, the head_text view is the search field, cast to EditText.
        searchInput = (EditText) topBar.findViewById(R.id.head_text);
        rightButtonLayout = (LinearLayout) topBar
                .findViewById(R.id.Lin_head_right_btn);
        cityView = (TextView) findViewById(R.id.textView_serch_city);
        // Reads appInfo, so onCreate must load the user info before initViews reaches this line.
        cityView.setText(appInfo.getLocationaddress());
        ((ImageButton) findViewById(R.id.imageButton1))
                .setOnClickListener(new CitySelectClickListener(this));
    }

    private void searchByCity(String city) {
        Thread thread = new CitySearchThread(this, city);
        loader.ProgressStart("查询中...");
        thread.start();
    }

    private void loadSchools(String lat, String lng)
    {
        Thread thread = new SchoolListThread(this, lat, lng);
        loader.ProgressStart("正在获取驾校列表");
        thread.start();
    }

    /**
     * Unlike the other tabs, it shows the sort bar and resets the three sort buttons to their
     * default images.
     */
    final void showSpecialtyCoaches() {
        searchInput.setHint("输入专业教练名称");
        searchType = "zhuanyejiaolian";
        sortLayout.setVisibility(View.VISIBLE);
        priceSortButton.setBackgroundResource(R.drawable.img_jiage);
        distanceSortButton.setBackgroundResource(R.drawable.img_juli);
        ratingSortButton.setBackgroundResource(R.drawable.img_pingjia);
        specialtyTab.setTextColor(getResources().getColor(R.color.money));
        socialTab.setTextColor(getResources().getColor(R.color.black));
        sparringTab.setTextColor(getResources().getColor(R.color.black));
        schoolTab.setTextColor(getResources().getColor(R.color.black));
        displayedCoaches.clear();
        // A null list shows an alert but still notifies the adapter, so the just-cleared display
        // appears empty.
        if (specialtyCoaches == null) {
            loader.showAlert("该目录暂未有教练入驻");
            resultAdapter.notifyDataSetChanged();
        } else {
            displayedCoaches.addAll(specialtyCoaches);
            resultAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same pattern as showSpecialtyCoaches but for selfStudyCoaches. The sort bar is hidden
     * because sortCoaches orders only specialtyCoaches.
     */
    final void showSelfStudyCoaches() {
        searchInput.setHint("输入自学直考教练名称");
        searchType = "zixiezhikao";
        sortLayout.setVisibility(View.GONE);
        specialtyTab.setTextColor(getResources().getColor(R.color.black));
        socialTab.setTextColor(getResources().getColor(R.color.money));
        sparringTab.setTextColor(getResources().getColor(R.color.black));
        schoolTab.setTextColor(getResources().getColor(R.color.black));
        displayedCoaches.clear();
        if (selfStudyCoaches == null) {
            loader.showAlert("该目录暂未有教练入驻");
            resultAdapter.notifyDataSetChanged();
        } else {
            displayedCoaches.addAll(selfStudyCoaches);
            resultAdapter.notifyDataSetChanged();
        }
    }

    final void showSparringCoaches() {
        searchInput.setHint("输入陪练教练名称");
        searchType = "peilian";
        sortLayout.setVisibility(View.GONE);
        specialtyTab.setTextColor(getResources().getColor(R.color.black));
        socialTab.setTextColor(getResources().getColor(R.color.black));
        sparringTab.setTextColor(getResources().getColor(R.color.money));
        schoolTab.setTextColor(getResources().getColor(R.color.black));
        displayedCoaches.clear();
        if (sparringCoaches == null) {
            loader.showAlert("该目录暂未有教练入驻");
            resultAdapter.notifyDataSetChanged();
        } else {
            displayedCoaches.addAll(sparringCoaches);
            resultAdapter.notifyDataSetChanged();
        }
    }

    final void showSchools() {
        searchInput.setHint("输入驾校名称");
        searchType = "jiaxiao";
        sortLayout.setVisibility(View.GONE);

        specialtyTab.setTextColor(getResources().getColor(R.color.black));
        socialTab.setTextColor(getResources().getColor(R.color.black));
        sparringTab.setTextColor(getResources().getColor(R.color.black));
        schoolTab.setTextColor(getResources().getColor(R.color.money));

        // Starts the school query with the position read in onCreate, then empties the display at
        // once, so the list stays empty while the worker runs.
        loadSchools(latitude, longitude);
        displayedCoaches.clear();
        resultAdapter.notifyDataSetChanged();
    }

    /**
     * Clears the old list objects, then points each category field at a fresh result parsed from
     * intentResult.
     */
    final void loadCoachData()
    {
        if (specialtyCoaches != null)
            specialtyCoaches.clear();
        if (selfStudyCoaches != null)
            selfStudyCoaches.clear();
        if (sparringCoaches != null)
            sparringCoaches.clear();
        if (pendingCoaches != null)
            pendingCoaches.clear();
        // The second argument picks the category by its label; sparring coaches use a separate
        // lookup.
        specialtyCoaches = CoachData.findCoaches(intentResult, "专业教练");
        System.out.println("---"+specialtyCoaches);
        selfStudyCoaches = CoachData.findCoaches(intentResult, "自学直考教练");
        sparringCoaches = CoachData.findSparringCoaches(intentResult);
    }

    private void initRightButtonClick()
    {
        rightButtonLayout.setOnClickListener(new SearchButtonClickListener(this));
    }

    final void exit() {
        this.finish();
        loader.ProgressStop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_exc_search);
        // The position is stored as strings because searchNearby and loadSchools pass it on to
        // their threads as strings.
        appInfo = xtcs.getUserinfo(this.getApplicationContext());
        latitude = String.valueOf(appInfo.getLatitude());
        longitude = String.valueOf(appInfo.getLongitude());
        // A missing select extra makes getStringExtra return null, so equals throws. The catch
        // turns that into selectMode false, and any value other than "1" also leaves it false.
        try {
            if (getIntent().getStringExtra("select").equals("1"))
                selectMode = true;
        } catch (Exception e) {
            selectMode = false;
        }
        intentResult = getIntent().getStringExtra("result");
        // Without a result extra, neither the lists nor the views are set up, so no adapter or
        // click listeners are attached.
        if (intentResult != null)
        {
            loadCoachData();
            initViews();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only request code 1 with result code 2: the city extra updates the label and
        // starts a city search.
        if (requestCode == 1 && resultCode == 2) {
            cityView.setText(data.getExtras().get("city").toString());
            searchByCity(data.getExtras().get("city").toString());

        }

    }

    @Override
    public void onBackPressed()
    {
        // Back goes through exit so the progress dialog stops along with the finish.
        exit();
    }
}
