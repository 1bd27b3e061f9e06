/*
 * Lets the user pick time slots for one coach on one day. onCreate reads the coach id, page type,
 * day and full slot list from the intent, sets up the top bar with back and confirm listeners, and
 * starts SlotLoadThread under a progress dialog. initViews keeps only the slots whose which_day
 * equals the requested day and attaches a SlotAdapter built with this activity. initViews is not
 * called from onCreate, and it reads slotList, which onCreate looks up last.
 */
package com.alsazo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alsazo.app.SysApplication;
import com.alsazo.util.UIHelper;
import com.alsazo.xueche.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ExcShiduanSelsectActivity extends Activity {
    UIHelper messageHelper;
    UIHelper loader;
    ListView slotList;
    boolean isFirstLoad;
    String coachId;
    String whichDay;
    /**
     * Each entry is a Map with a which_day key. onCreate replaces this list with the list_data_all
     * extra, and it becomes null if that extra is absent.
     */
    List allSlots;
    List pendingSlots;
    List filteredSlots;
    String pageType;
    List timeSlots;
    Handler handler;

    public ExcShiduanSelsectActivity() {
        messageHelper = new UIHelper(this);
        loader = new UIHelper(this);
        isFirstLoad = true;
        allSlots = new ArrayList();
        pendingSlots = new ArrayList();
        filteredSlots = new ArrayList();
        handler = new ShiduanHandler(this);
    }

    final void initViews()
    {
        // Filtering runs before the adapter is created.
        filterSlotsByDay();
        // setItemsCanFocus(true) lets focusable views inside rows take focus and clicks instead of
        // the row itself.
        slotList.setItemsCanFocus(true);
        SlotAdapter slotAdapter = new SlotAdapter(this ,this);
        slotList.setAdapter(slotAdapter);
    }

    private void filterSlotsByDay()
    {
        // Appends matches without clearing filteredSlots first. For example, slots with days "1",
        // "2", "1" and whichDay "1" add two entries. An entry without which_day throws at equals.
        for (int i = 0; i < allSlots.size(); i++) {
            String day = (String) ((Map) allSlots.get(i)).get("which_day");
            if (day.equals(whichDay))
                filteredSlots.add(allSlots.get(i));
        }
        System.out.println("---list_shidaun_ok.size():" + filteredSlots.size());
    }
    private void loadSlots()
    {
        Thread thread = new SlotLoadThread(this);
        loader.ProgressStart("加载中");
        thread.start();
    }
    private void initTopBar()
    {
        final View topBar = findViewById(R.id.top_use_bar);
        ((TextView) topBar.findViewById(R.id.head_text)).setText(R.string.title_shiduan_select);
        TextView button_select = (TextView) topBar.findViewById(R.id.head_right_btn);
        button_select.setText(R.string.title_shiduan_select_right_btn);
        LinearLayout btns_back = (LinearLayout) topBar.findViewById(R.id.Lin_head_logo);
        ImageButton image_button_back = (ImageButton) topBar.findViewById(R.id.head_logo);
        btns_back.setOnClickListener(new ShiduanBackListener(this));
        button_select.setOnClickListener(new ShiduanConfirmListener(this));
    }

    final void exit()
    {
        // finish first, then stop the progress dialog that loadSlots may have left open.
        this.finish();
        loader.ProgressStop();
    }

    @Override
    public void onBackPressed()
    {
        exit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_exc_shiduan_select);
        Intent i = getIntent();
        coachId = i.getStringExtra("coachid");
        pageType = i.getStringExtra("pageType");
        whichDay = i.getStringExtra("which_day");
        allSlots =
                (List) getIntent().getSerializableExtra("list_data_all");
        initTopBar();
        loadSlots();
        slotList = (ListView) findViewById(R.id.lv_shiduan_check);
    }
}
