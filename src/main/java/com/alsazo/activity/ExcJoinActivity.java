/*
 * Shows a sign-up form for the stored user, fills it from the server's sign-up status and sends
 * the filled form back. onCreate binds the views and starts the status fetch. Each network call
 * runs on its own worker thread and posts the raw reply text to the main-thread handler, tagged 1
 * for status and 2 for submit. The handler parses the reply's state code. It either locks the form
 * with the saved record or unlocks it with defaults. A successful submit triggers a new status
 * fetch, so the form ends up in its locked state.
 */
package com.alsazo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alsazo.app.SysApplication;
import com.alsazo.cofig.xtcs;
import com.alsazo.jdata.Signup;
import com.alsazo.jdata.State;
import com.alsazo.jdata.User;
import com.alsazo.jdata.httpJson;
import com.alsazo.jdata.httpPost;
import com.alsazo.util.UIHelper;
import com.alsazo.util.httpUtil;
import com.alsazo.xueche.R;

public class ExcJoinActivity extends Activity {
	httpUtil     http=new httpUtil(this);
    UIHelper     ui=new UIHelper(this);
    User         userinfo=null;
	String user,pass;
	Signup signup;
    RadioGroup  sexGroup;
	RadioButton sex_man,sex_woman,sex;
	TextView status,name,mobile,age,idcard,address,extra;
	Button  submit;
	ImageView ivStatus;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this); 
		// Window features must be requested before setContentView adds content, so this order is
		// required.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_exc_join);
		// The token for both requests and the default name and mobile values come from this stored
		// user object.
		userinfo= xtcs.getUserinfo(getApplicationContext());
		InitialView();
		submit.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {				
				thread_signup_submit();
			}});
	}
	
	private void InitialView(){
		initiBar();
        status=(TextView) findViewById(R.id.tvStatus);
        name=(TextView) findViewById(R.id.nameView);
        mobile=(TextView) findViewById(R.id.telphoneView);
        sexGroup=(RadioGroup) findViewById(R.id.radioGroup);
        age=(TextView)findViewById(R.id.ageView);
        idcard=(TextView)findViewById(R.id.cardidView);
        address=(TextView) findViewById(R.id.addressView);
        extra=(TextView) findViewById(R.id.extraView);
        submit=(Button) findViewById(R.id.btnSubmitView);
        sex_man=(RadioButton) findViewById(R.id.radioMan);
        sex_woman=(RadioButton) findViewById(R.id.radioWoman);
        ivStatus=(ImageView) findViewById(R.id.IvStatus);
        
        // The status fetch starts only after every view is bound, because its reply writes into
        // these views.
        thread_signup_status();
	}
	
	private void initiBar() {
		View top_use_bar = findViewById(R.id.top_use_bar);
		TextView head_text = (TextView) top_use_bar.findViewById(R.id.head_text);
		head_text.setText(R.string.title_join);
		ImageButton head_logo = (ImageButton) top_use_bar.findViewById(R.id.head_logo);
		LinearLayout Lin_head_logo = (LinearLayout) top_use_bar.findViewById(R.id.Lin_head_logo);
		Lin_head_logo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				goBack();
			}
		});
	}
	
	/**
	 * The handler is created on the main thread, so handleMessage runs there and may touch views.
	 * Both message kinds carry the raw server text under the key "result".
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = msg.getData().get("result").toString(); // 处理返回数据
			// A null state means the reply could not be read as a state object, so the raw text is
			// shown as a toast instead.
			State  JdataState=httpJson.get_state(result);
			if (JdataState == null) {
				ui.ShowToastSimple(result);//直接输出
				return;
			} else {
				//获取报名状态
				if (msg.what == 1) {
					// Code "1" means a sign-up already exists. The button is disabled and greyed,
					// and the fields are filled from the returned record.
					if(JdataState.getCode().equals("1")){
						signup=httpJson.get_user_signup(result);
						System.out.println(result);
						status.setText("已报名");
						submit.setText("报名成功");
						submit.setEnabled(false);
						submit.setBackgroundResource(R.drawable.btn_gray);
						//如果已经报名
						if(signup!=null){
							name.setText(signup.getName());
							mobile.setText(signup.getMobile());
							// This mapping matches thread_submit, where "男" is sent as "1" and "女"
							// as "0". Any other value leaves both buttons unchecked.
							if(signup.getSex().equals("1")){
								sex_man.setChecked(true);
							}else if(signup.getSex().equals("0")){
								sex_woman.setChecked(true);
							}
							// The literal text "null" is treated as no value, so the field keeps
							// whatever it already shows.
							if(!signup.getAge().equals("null"))
								age.setText(signup.getAge());
							if(!signup.getIdcard().equals("null"))
								idcard.setText(signup.getIdcard());
							if(!signup.getAddress().equals("null"))
								address.setText(signup.getAddress());
							if(!signup.getExtra().equals("null"))
								extra.setText(signup.getExtra());
						}	
						ivStatus.setImageResource(R.drawable.ico_white_finish);
					}else if(JdataState.getCode().equals("0")){
						// For code "0" the button is re-enabled, and only name and mobile are
						// pre-filled, from the user's name and login name.
						submit.setBackgroundResource(R.drawable.btn_theme);
						submit.setEnabled(true);
						ivStatus.setImageResource(R.drawable.ico_white_cancel);
						//赋个别值
						name.setText(userinfo.getName());
						mobile.setText(userinfo.getLoginName());
					}
					else{
						ui.ShowToastSimple(JdataState.getMessage());
					}
				}
				if(msg.what==2){
					//提交报名信息反馈
					if(JdataState.getCode().equals("1")){
						ui.ShowToastSimple(JdataState.getMessage());
						// After a successful submit, the status is fetched again so the form
						// switches to the locked, signed-up view.
						thread_signup_status();
					}else{
						ui.ShowToastSimple(JdataState.getMessage());
					}
				}
				
			}
		}
	};

	private void thread_signup_status(){
		Thread thread = new Thread() {
			@Override
			public void run() {
				// The blocking request runs on this worker thread. Its result reaches the UI only
				// through the handler message.
				String param=httpPost.account_signup_status(
						getApplicationContext(),
						userinfo.getToken());
				Message responseMsg = new Message();
				responseMsg.what = 1;
				Bundle b = new Bundle();
				b.putString("result", param);
				responseMsg.setData(b);
				handler.sendMessage(responseMsg);
				ui.ProgressStop();
			}
		};
		// The progress indicator is shown before the thread starts, and the worker stops it after
		// queuing its message.
		ui.ProgressStart("正在获取报名状态");
		thread.start();
	}
	
	//提交之前判断个信息
	private void thread_signup_submit(){
		//判断是否为空
		if(name.getText().toString().equals("")){
			ui.showAlertWarring("姓名不能为空");
		}
		else if(name.getText().toString().equals("")){
			ui.showAlertWarring("姓名不能为空");
		}
		else if(name.getText().toString().equals("")){
			ui.showAlertWarring("姓名不能为空");
		}
		else if (mobile.getText().toString().equals("")){
			ui.showAlertWarring("手机号码不能为空");
		}else{
			// When no button is checked this returns -1, and findViewById then yields null. That
			// is why sex is checked for null below.
			int radioButtonId = sexGroup.getCheckedRadioButtonId(); 
		    sex=(RadioButton)findViewById(radioButtonId);
		  
		    // 未选择性别时没有选中的按钮
		    if (sex == null || sex.getText().toString().equals("")){
					ui.showAlertWarring("性别不能为空");
				}
		    else if (age.getText().toString().equals("")){
				ui.showAlertWarring("年龄不能为空");
				}
		    else if (idcard.getText().toString().equals("")){
				ui.showAlertWarring("身份证号码不能为空");
				}else if(address.getText().toString().equals("")){
				ui.showAlertWarring("地址不能为空");
				}else{
					// The request is sent only when name, mobile, sex, age, ID card and address
					// are all non-empty. The extra field may stay blank.
					thread_submit();
				}
		}
	}
	
	
	private void thread_submit() {
		Thread thread = new Thread() {
			@Override
			public void run() {
				// The default "1" is replaced only if the checked button's label is exactly "男"
				// ("1") or "女" ("0").
				String  str_sex="1";
				
				if(sex.getText().toString().equals("男")){
					str_sex="1";
				}
				if(sex.getText().toString().equals("女")){
					str_sex="0";
				}
				
				String param=httpPost.account_signup_submit(
						getApplicationContext(),
						userinfo.getToken(),
						name.getText().toString(),
						mobile.getText().toString(),
						str_sex,
						age.getText().toString(),
						idcard.getText().toString(),
						address.getText().toString(),
						extra.getText().toString()
						);
				Message responseMsg = new Message();
				responseMsg.what = 2;
				Bundle b = new Bundle();
				b.putString("result", param);
				responseMsg.setData(b);
				handler.sendMessage(responseMsg);
				ui.ProgressStop();
			}
		};
		// The submit reply comes back to the handler with what = 2.
		ui.ProgressStart("正在提交报名");
		thread.start();
	}
	

	/***********
	 * 自定义方法
	 *
	 *************/
	// 关闭当前界面并返回
	private void goBack() {
		this.finish();
		// The back transition animation runs right after finish, so closing the screen plays it.
		ui.animBack();
	}

	// 物理返回按钮
	@Override
	public void onBackPressed() {
		// The hardware back key takes the same path as the header back area.
		goBack();
	}
}
