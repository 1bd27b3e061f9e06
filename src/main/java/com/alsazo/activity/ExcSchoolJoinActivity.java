/*
 * Lets the user apply to the school named in the intent, using a form of name, phone, gender, age,
 * ID card number and address. initViews binds the form, reads the user info and starts a worker
 * thread that fetches the current sign-up status under a progress dialog. The submit button's
 * listener is attached only after that. validateForm checks the fields in a fixed order and starts
 * a second worker thread to submit only when every field is filled. Worker results come back
 * through handler, a SchoolJoinHandler built in the constructor with this activity.
 */
package com.alsazo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alsazo.app.SysApplication;
import com.alsazo.cofig.xtcs;
import com.alsazo.jdata.Signup;
import com.alsazo.jdata.User;
import com.alsazo.util.UIHelper;
import com.alsazo.xueche.R;

public class ExcSchoolJoinActivity extends Activity {
    UIHelper loader;
    TextView nameView;
    TextView phoneView;
    TextView ageView;
    TextView idCardView;
    TextView addressView;
    RadioGroup genderGroup;
    RadioButton selectedGender;
    RadioButton manButton;
    RadioButton womanButton;
    Button submitButton;
    TextView statusView;
    String schoolName;
    ImageView statusIcon;
    Signup student;
    User appInfo;
    Handler handler;

    public ExcSchoolJoinActivity() {
        loader = new UIHelper(this);
        appInfo = null;
        handler = new SchoolJoinHandler(this);
    }

    private void initViews()
    {
        initTopBar();
        appInfo = xtcs.getUserinfo(this.getApplicationContext());
        statusView = (TextView) findViewById(R.id.tvStatus);
        nameView = (TextView) findViewById(R.id.nameView);
        phoneView = (TextView) findViewById(R.id.telphoneView);
        genderGroup = (RadioGroup) findViewById(R.id.radioGroup);
        manButton = (RadioButton) findViewById(R.id.radioMan);
        womanButton = (RadioButton) findViewById(R.id.radioWoman);
        ageView = (TextView) findViewById(R.id.ageView);
        idCardView = (TextView) findViewById(R.id.cardidView);
        addressView = (TextView) findViewById(R.id.addressView);
        statusIcon = (ImageView) findViewById(R.id.IvStatus);
        submitButton = (Button) findViewById(R.id.btnSubmitView);
        // The status query starts before the submit listener is attached, so the progress dialog
        // is already up when the form becomes clickable.
        loadSignupStatus();
        submitButton.setOnClickListener(new SchoolJoinSubmitListener(this));
    }

    private void initTopBar() {
        View topBar = findViewById(R.id.top_use_bar);
        TextView title = (TextView) topBar.findViewById(R.id.head_text);
        schoolName = getIntent().getStringExtra("schoolName");
        title.setText(schoolName);
        final LinearLayout btns = (LinearLayout) topBar.findViewById(R.id.Lin_head_logo);
        btns.setOnClickListener(new SchoolJoinBackListener(this));
    }
    /**
     * Stops at the first empty field and shows one warning. For example, a filled name with an
     * empty phone shows only the phone warning, and age, ID card and address are never checked.
     * Only emptiness is tested, so a lone space passes.
     */
    final void validateForm()
    {
        if(nameView.getText().toString().equals(""))
        {
            loader.showAlertWarring("姓名不能为空");
            return;
        }
        if(phoneView.getText().toString().equals(""))
        {
            loader.showAlertWarring("手机号码不能为空");
            return;
        }
        // getCheckedRadioButtonId gives -1 when no button is checked, and findViewById(-1) returns
        // null, which the null test below catches.
        selectedGender = (RadioButton) findViewById(genderGroup.getCheckedRadioButtonId());
        if(selectedGender == null || selectedGender.getText().toString().equals(""))
        {
            loader.showAlertWarring("性别不能为空");
            return;
        }
        if(ageView.getText().toString().equals(""))
        {
            loader.showAlertWarring("年龄不能为空");
            return;
        }
        if(idCardView.getText().toString().equals(""))
        {
            loader.showAlertWarring("身份证号码不能为空");
            return;
        }
        // Reaching the address check means every earlier field is non-empty, so this else branch
        // is the only path to submitSignup.
        if(addressView.getText().toString().equals(""))
        {
            loader.showAlertWarring("地址不能为空");
        } else
        {
            submitSignup();
            return;
        }
    }

    private void loadSignupStatus()
    {
        Thread thread = new SignupStatusThread(this);
        loader.ProgressStart("正在获取报名状态");
        thread.start();
    }
    private void submitSignup() {
        // Same pattern as loadSignupStatus: the progress dialog starts first, then the worker runs
        // off the UI thread.
        Thread thread = new SignupSubmitThread(this);
        loader.ProgressStart("正在提交报名");
        thread.start();
    }


    final void exit()
    {
        // finish first, then stop whatever progress dialog a status or submit request left open.
        this.finish();
        loader.ProgressStop();
    }

    @Override
    public void onBackPressed() {
        exit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_exc_school_join);
        initViews();
    }
}
