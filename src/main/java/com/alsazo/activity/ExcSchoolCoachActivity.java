/*
 * Shows one driving school's details, passed in by the launching intent, and loads that school's
 * coaches on a worker thread. onCreate sets the layout and calls initViews, which fills the top
 * bar, reads the user info, starts the coach query under a progress dialog, fills the name and
 * address labels and asks AsyncImageLoader for the school image. Worker results reach the UI
 * through handler, a SchoolCoachHandler that holds this activity. Each clickable row gets its own
 * listener object built with the activity. The coach list starts hidden, and its row toggles it
 * together with the arrow image.
 */
package com.alsazo.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsazo.cofig.xtcs;
import com.alsazo.app.SysApplication;
import com.alsazo.jdata.User;
import com.alsazo.util.AsyncImageLoader;
import com.alsazo.util.UIHelper;
import com.alsazo.custom.CircleImageView;
import com.alsazo.custom.CustomListViewForScrollView;
import com.alsazo.xueche.R;

import java.util.ArrayList;
import java.util.List;

public class ExcSchoolCoachActivity extends Activity {
    CoachAdapter adapter;
    TextView schoolNameView;
    TextView schoolAddressView;
    String introduction;
    UIHelper loader;
    CustomListViewForScrollView coachListView;
    RelativeLayout joinLayout;
    RelativeLayout profileLayout;
    RelativeLayout evaluateLayout;
    RelativeLayout coachListLayout;
    User appInfo;
    List coaches;
    /**
     * Created in the constructor, so it already exists when the worker thread started by
     * loadCoaches runs.
     */
    Handler handler;

    public ExcSchoolCoachActivity() {
        loader = new UIHelper(ExcSchoolCoachActivity.this);
        appInfo = null;
        coaches = new ArrayList();
        handler = new SchoolCoachHandler(this);
    }

    private void initViews()
    {
        initTopBar();
        // appInfo must be set before the image URL is built below, or getResourceServer would run on
        // null.
        appInfo = xtcs.getUserinfo(this.getApplicationContext());
        // The query starts before the views below are looked up, so the worker runs alongside the
        // rest of this method.
        loadCoaches();
        schoolNameView = (TextView) findViewById(R.id.text_school_name);
        schoolNameView.setText("驾校名称：" + getIntent().getStringExtra("schoolName"));
        schoolAddressView = (TextView) findViewById(R.id.text_school_address);
        schoolAddressView.setText("驾校地址：" + getIntent().getStringExtra("schoolAddress"));
        introduction = getIntent().getStringExtra("introduction");
        CircleImageView schoolImageView = (CircleImageView) findViewById(R.id.school_ImageCircleView);
        final AsyncImageLoader imageLoader = new AsyncImageLoader();
        // The schoolImage extra is a path appended to the resource server prefix taken from the
        // user info.
        String imageUrl = appInfo.getResourceServer() + getIntent().getStringExtra("schoolImage");
        Bitmap bitmap =
                imageLoader.loadBitmap(
                        imageUrl, true,
                        new SchoolImageCallback(this, schoolImageView));
        // A non-null return is shown at once; otherwise the image is left to SchoolImageCallback,
        // which holds the view.
        if (bitmap != null)
            schoolImageView.setImageBitmap(bitmap);
        coachListView = (CustomListViewForScrollView) findViewById(R.id.lv_school_coach);
        // Stays hidden until the coach row's listener toggles it.
        coachListView.setVisibility(View.GONE);
        coachListLayout = (RelativeLayout) findViewById(R.id.rl_coach_listView);

        final ImageView img_ptfw = (ImageView) findViewById(R.id.arrow_ptfw);
        coachListLayout.setOnClickListener(new CoachListToggleListener(this, img_ptfw));
        joinLayout = (RelativeLayout) findViewById(R.id.rl_school_join);
        joinLayout.setOnClickListener(new SchoolJoinClickListener(this));
        profileLayout = (RelativeLayout) findViewById(R.id.rl_school_profile);
        profileLayout.setOnClickListener(new SchoolProfileClickListener(this));
        evaluateLayout = (RelativeLayout) findViewById(R.id.rl_school_evaluate);
        evaluateLayout.setOnClickListener(new SchoolEvaluateClickListener(this));
    }

    private void initTopBar() {
        View topBar = findViewById(R.id.top_use_bar);
        LinearLayout backButton = (LinearLayout) topBar.findViewById(R.id.Lin_head_logo);
        TextView title = (TextView) topBar.findViewById(R.id.head_text);
        title.setText(getIntent().getStringExtra("schoolName"));
        backButton.setOnClickListener(new SchoolCoachBackListener(this));
    }
    private void loadCoaches()
    {
        Thread thread = new SchoolCoachLoadThread(this);
        // The progress dialog is started before the thread, so it is already showing when the
        // worker begins.
        loader.ProgressStart("查询该校教练中...");
        thread.start();
    }
    final void exit()
    {
        // finish comes first; ProgressStop then ends the progress begun by loadCoaches in case the
        // user leaves before the query returns.
        this.finish();
        loader.ProgressStop();
    }

    @Override
    public void onBackPressed() {
        // Back is routed through exit so the progress indicator is stopped as well as the activity
        // finished.
        exit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // requestWindowFeature must precede setContentView, which Android enforces by throwing
        // otherwise.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_exc_school_coach);
        initViews();
    }
}
