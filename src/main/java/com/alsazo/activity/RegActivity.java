/*
 * Drives a phone-number registration screen. The code button is enabled only when the number field
 * holds exactly 11 characters, and the register button checks the number, code, password and
 * agreement box before sending. Each network call runs on its own worker thread, stops the
 * progress dialog there, and posts the raw response string to one Handler in a Message tagged
 * whatReg or whatGetCode. The Handler parses the response into a State. On a registration code of
 * "1" it stores the number and password as the login id, name and password, then closes the
 * screen. The fields user and pass are shared by the click listeners, the worker threads and the
 * Handler.
 */
package com.alsazo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsazo.app.SysApplication;
import com.alsazo.cofig.xtcs;
import com.alsazo.custom.TimeButton;
import com.alsazo.jdata.State;
import com.alsazo.jdata.httpJson;
import com.alsazo.jdata.httpPost;
import com.alsazo.util.UIHelper;
import com.alsazo.util.httpUtil;
import com.alsazo.xueche.R;

public class RegActivity extends Activity {
	httpUtil http=new httpUtil(this);
	UIHelper ui=new UIHelper(this);
	/**
	 * whatReg and whatGetCode tag each Message so the single Handler can tell which request a
	 * result belongs to; the two values must stay different.
	 */
	int whatReg=1;
	int whatGetCode=2;
	TextView TextLogin = null;//用户登录
	Button btnReg;
	EditText editUser;
	EditText editPass;
	EditText editCode;
	EditText editYqm;
	CheckBox chkShowPass;
	TextView yhxy;
	CheckBox readXy;
	TimeButton btnGetCode;

	/**
	 * These are filled from the inputs at click time and read later by the worker thread and the
	 * Handler, so a second click before the reply overwrites them and the Handler saves the last
	 * values read.
	 */
	String user;
	String pass;
	String code;
	String invitecode;


	/**
	 * Created during field initialisation on the activity's thread, so handleMessage runs on the
	 * main looper, where dialogs and toasts can be shown.
	 */
	private Handler handler=new Handler(){
		/**
		 * 接收后台线程返回的数据
		 */
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			//此处可执行UI操作
			String result=msg.getData().get("result").toString();
			if(msg.what==whatReg){//获取JSON对象state
				State myState = httpJson.get_state(result);
				// A null State means the response text could not be turned into a State, so the
				// raw text itself is shown to the user.
				if (myState!=null){
					if (myState.getCode().equals("1")) {//注册成功
						ui.showAlert("注册成功");
						// The entered number is saved as both login id and login name, together
						// with the password, before goBack closes this screen.
						xtcs.setLoginId(RegActivity.this, user);
						xtcs.setLoginName(RegActivity.this, user);
						xtcs.setLoginPass(RegActivity.this, pass);
						ui.ShowToastSimple("注册成功");
						goBack();
					}else{
						ui.showAlertWarring(myState.getMessage());
					}
				}else{//			JOSN对象空表示获取赋值失败
					ui.ShowToastSimple(result);
				}
			}
			if(msg.what==whatGetCode){//获取验证码JSON对象state
				State myState = httpJson.get_state(result);
				// Both failure paths below call stop() on the code button, while the success path
				// only shows a toast.
				if (myState!=null){
					if (myState.getCode().equals("1")) {//验证码发送成功
						ui.ShowToast("验证码发送成功");
					}else{
						ui.showAlertWarring(myState.getMessage());
						btnGetCode.stop();
					}
				}else{//			JOSN对象空表示获取赋值失败
					ui.ShowToast("验证码发送失败,"+result);
					btnGetCode.stop();
				}
			}
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);//在Activity栈中加入当前Activity
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_reg);

		// The TimeButton gets onCreate here and onDestroy in this activity's onDestroy, so its
		// lifecycle calls stay paired with the activity's.
		btnGetCode = (TimeButton) findViewById(R.id.btnGetYzmView);
		btnGetCode.onCreate(savedInstanceState);
		//检测手机号码是否输入正确，正确倒计时可能点击
		btnGetCode.setTextAfter("秒").setTextBefore("发送验证码").setLenght(30*1000L);
		btnGetCode.setEnabled(false);

		// InitialView assigns btnReg, the edit fields and both checkboxes, so it must run before
		// any listener below is attached to them.
		InitialView();


		btnReg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				user=editUser.getText().toString();
				pass=editPass.getText().toString();
				code=editCode.getText().toString();
				// The checks below stop at the first failure, in this order: empty number, empty
				// code, empty password, password shorter than 4 ("abc" fails, "abcd" passes),
				// unchecked agreement. A request is sent only when all of them pass.
				invitecode=editYqm.getText().toString();
				//注册不能为空
				if(user.equals("")){
					ui.showAlertWarring("手机号码不能为空！");
				}else if(code.equals("")){
					ui.showAlertWarring("验证码不能为空！");
				}else if(pass.equals("")){
					ui.showAlertWarring("登陆密码不能为空！");
				}else if(pass.length()<4){
					ui.showAlertWarring("登陆密码不能少于4个英文字母或数字组合！");
				}else if(!readXy.isChecked()){
					ui.showAlertWarring("请阅读并同意<易学车用户协议>！");
				}else{
					Thread th=new Thread(){
						public void run() {

							// This blocking network call runs on the worker thread so the UI
							// thread is not held while waiting for the server.
							String result= httpPost.account_register(getApplicationContext(),user,pass, code,invitecode);

							// The progress dialog is stopped from the worker thread before the
							// result is posted back to the Handler.
							ui.ProgressStop();//停止圆形进度对话框
							//完成主界面更新,拿到数据
							Message msg = new Message();
							Bundle data = new Bundle();
							data.putString("result", result);
							msg.setData(data);
							msg.what=whatReg;//注册标志
							handler.sendMessage(msg);
						};
					};
					//加载圆形进度对话框

					ui.ProgressStart("注册中,请稍等片刻...");
					// ProgressStart runs before the thread starts, so ProgressStop in run() always
					// follows a started dialog.
					th.start();
				}
			}
		});

		btnGetCode.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				user=editUser.getText().toString();
				if(user.equals("")){
					ui.showAlertWarring("手机号码不能为空！");
				}else{
					Thread th=new Thread(){
						@Override
						public void run() {

							// Only the number is sent, with null as the third argument; the
							// number's emptiness is the only check made before this request.
							String result=httpPost.account_sendCode(getApplicationContext(), user,null);
							ui.ProgressStop();//停止圆形进度对话框
							//完成主界面更新,拿到数据
							Message msg = new Message();
							Bundle data = new Bundle();
							data.putString("result", result);
							msg.setData(data);
							msg.what=whatGetCode;//获取验证码标志
							handler.sendMessage(msg);
						};
					};
					ui.ProgressStart("正在获取验证码,请稍等片刻...");
					th.start();
				}
			}
		});

		// Toggling the box swaps the password field between plain text and masked characters,
		// without changing its content.
		chkShowPass.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					editPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());//显示密码
				}else {
					editPass.setTransformationMethod(PasswordTransformationMethod.getInstance());//隐藏密码
				}
			}
		});
		//查看用户协议
		yhxy.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Opens the agreement page in ExcWebViewActivity, passing the page address and
				// title as extras.
				Intent intent = new Intent(RegActivity.this,ExcWebViewActivity.class);
				intent.putExtra("url","http://m.drivingapp.example/nd.jsp?mid=302&id=50&groupId=0");
				intent.putExtra("title","易学车用户协议");
				startActivity(intent);
				ui.animGo();
			}
		});

	}

	/**
	 * 初始化界面
	 */
	private void InitialView(){
		initiBar();
		btnReg=(Button)findViewById(R.id.btnRegsiterView);
		editUser=(EditText)findViewById(R.id.editUserView);
		editPass=(EditText)findViewById(R.id.editPassView);
		editCode=(EditText)findViewById(R.id.editYzmView);
		editYqm=(EditText)findViewById(R.id.editYqmView);
		editUser.addTextChangedListener(new TextWatcher() {//监控手机号码的变化
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				// The test counts characters, not digits: 10 or 12 characters disable the button
				// and switch it to the gray background, and exactly 11 enable it with the theme
				// background.
				String mobile = editUser.getText().toString();
				//输入满11位才允许获取验证码
				if (mobile.length() == 11) {
					btnGetCode.setEnabled(true);
					btnGetCode.setBackgroundResource(R.drawable.btn_theme_square);
				}else {
					btnGetCode.setEnabled(false);
					btnGetCode.setBackgroundResource(R.drawable.btn_gray_square);
				}
			}

			@Override
			public void afterTextChanged(Editable editable) {

			}
		});

		yhxy =  (TextView)findViewById(R.id.txtYhxy);
		// Underlines the agreement text through its Paint, so it reads as a link.
		yhxy.getPaint().setUnderlineText(true);
		readXy = (CheckBox)findViewById(R.id.chkReadXy);
		chkShowPass = (CheckBox)findViewById(R.id.chkShowPassView);
	}

	/**
	 * 页头顶部导航条
	 */
	private void initiBar(){
		//导航条
		View top_use_bar = findViewById(R.id.top_use_bar);	//公共部分的头部
		TextView head_text=(TextView) top_use_bar.findViewById(R.id.head_text);

		head_text.setText("注册");
		ImageButton button = (ImageButton) top_use_bar.findViewById(R.id.head_logo);

		//头部点击监听
		LinearLayout lin_head_logo=(LinearLayout) top_use_bar.findViewById(R.id.Lin_head_logo);
		// Tapping the header logo area leaves the screen the same way the back key does.
		lin_head_logo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				goBack();
			}
		});

	}
	/**
	 * 后退
	 */
	private void goBack() {
		// The header, the back key and a successful registration all end here, so all three leave
		// with the same finish and back animation.
		finish();
		ui.animBack();
	}

	/**
	 * 返回键后退
	 */
	@Override
	public void onBackPressed() {
		goBack();
	}

	@Override
	protected void onDestroy() {
		// The button's own onDestroy is called before the activity's.
		btnGetCode.onDestroy();
		super.onDestroy();
	}

}
