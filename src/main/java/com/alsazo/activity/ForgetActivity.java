/*
 * Resets a forgotten password by phone number. The code button and the reset button each check the
 * form, run their httpPost call on a new thread, and post the raw reply under the key "result" to
 * one handler. The message's what field is set to whatGetCode or whatResetPass. On the main thread
 * the handler parses the reply with httpJson.get_state and then shows an alert, toasts, or closes
 * the screen. The countdown button btnGetCode is given the activity's onCreate and onDestroy
 * calls, and it stays disabled until the phone field holds exactly 11 characters.
 */
package com.alsazo.activity;

import android.app.Activity;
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
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsazo.app.SysApplication;
import com.alsazo.custom.TimeButton;
import com.alsazo.jdata.httpJson;
import com.alsazo.jdata.httpPost;
import com.alsazo.util.UIHelper;
import com.alsazo.util.httpUtil;
import com.alsazo.xueche.R;

public class ForgetActivity extends Activity {	
	String user,pass,code;
	EditText editUser,editPass,editCode;
	Button btnReset;
	httpUtil http = new httpUtil(this);
	UIHelper ui = new UIHelper(this);
	CheckBox chkShowPass;	
	TimeButton btnGetCode;
	/**
	 * These two values tag each Message so the one handler can tell which request a reply answers;
	 * they must stay different from each other.
	 */
	int whatResetPass=1;
	int whatGetCode=2;
	TextView TextLogin = null;
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);		
		setContentView(R.layout.activity_forget);		
		btnGetCode=(TimeButton) findViewById(R.id.btnGetYzmView);
		//这一步很重要，使用该类的时候一定要调用该方法
		btnGetCode.onCreate(savedInstanceState);
		//这里，你可以根据自己的需求设置时间
		btnGetCode.setTextAfter("秒").setTextBefore("发送验证码").setLenght( 30*1000);
		// Starts disabled because the phone field starts empty; only the text watcher set up in
		// InitialView turns it on, once 11 characters are typed.
		btnGetCode.setEnabled(false);
		// Must run before any listener is attached, since it assigns btnReset, the edit fields and
		// chkShowPass; calling setOnClickListener on a still-null btnReset would throw.
		InitialView();		
		btnReset.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {			
				user =editUser.getText().toString();
				pass=editPass.getText().toString();
				code=editCode.getText().toString();
				// The checks run in a fixed order: phone, code, password, then length. The first
				// one that fails shows one warning and stops the tap; for example, a password of
				// "abc" passes the empty check but fails 3 < 4.
				if (user.equals("")) {
					ui.showAlertWarring("手机号码不能为空！");
					return ;
				}
				
				if (code.equals("")) {
					ui.showAlertWarring("验证码不能为空！");
					return ;
				}
				if (pass.equals("")) {
					ui.showAlertWarring("登陆密码不能为空！");
					return ;
				}
				if (pass.length()<4) {
					ui.showAlertWarring("登陆密码不能少于4个英文字母或数字组合！");
					return ;
				}
				
				// The request runs off the main thread, and its reply goes back through the
				// handler because views may only be changed on the main thread.
				final Thread thread = new Thread(){public void run(){
					String AccountMessage=httpPost.account_forgetpasswd(getApplicationContext(),user, pass, code);
					ui.ProgressStop();	
					Message msg = new Message();
			    	Bundle b = new Bundle();
			    	b.putString("result", AccountMessage);
			    	msg.setData(b);
			    	msg.what = whatResetPass;
			    	handler.sendMessage(msg);	
				}};
				// The progress indicator is started before the thread starts, so the thread's
				// ProgressStop always comes after it.
				ui.ProgressStart("注册中,请稍等片刻...");
				thread.start();						
			}
        });	
		
		btnGetCode.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {			
				user =editUser.getText().toString();
				if (user.equals("")) {
					ui.showAlertWarring("手机号码不能为空！");
					return ;
				}
				
			  final Thread thread = new Thread(){public void run(){
					String AccountMessage=httpPost.account_sendCode(getApplicationContext(),user, "1");
					ui.ProgressStop();	
					//结果
					Message msg = new Message();
			    	Bundle b = new Bundle();
			    	b.putString("result", AccountMessage);
			    	msg.setData(b);
			    	msg.what = whatGetCode;
			    	handler.sendMessage(msg);					
				}};
				ui.ProgressStart("正在获取验证码,请稍等片刻...");
				thread.start();							
			}
       });	
		
		chkShowPass.setOnCheckedChangeListener(new OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
			// When checked, the password is shown as plain text; when unchecked, it is masked
			// again.
			if(isChecked) {
				editPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			}else{
				editPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
			}
			}
			});

	}	
	
	
	private void InitialView() {
		initiBar();
		btnReset =(Button) findViewById(R.id.btnRegsiterView);
		editUser =(EditText) findViewById(R.id.editUserView);
		editPass =(EditText) findViewById(R.id.editPassView);
		editCode =(EditText) findViewById(R.id.editYzmView);
		chkShowPass=(CheckBox) findViewById(R.id.chkShowPassView);
		
		editUser.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int before, int count) {}
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			String mobile=editUser.getText().toString();
			// Only an exact length of 11 enables the code button with the theme background; 10 or
			// 12 characters disable it and give it the gray background.
			if (mobile.length()==11){
				btnGetCode .setEnabled(true);
				btnGetCode.setBackgroundResource(R.drawable.btn_theme_square);
			}else{
				btnGetCode .setEnabled(false);
				btnGetCode.setBackgroundResource(R.drawable.btn_gray_square);
				
			}
		  }  
			public void afterTextChanged(Editable s) {}
		});
	}

	
	private void initiBar() {
		View top_use_bar =findViewById(R.id.top_use_bar);
		TextView  head_text=(TextView) top_use_bar.findViewById(R.id.head_text);
		head_text.setText("找回密码");
		ImageButton button = (ImageButton)top_use_bar.findViewById(R.id.head_logo);
		LinearLayout lin_head_logo = (LinearLayout) top_use_bar.findViewById(R.id.Lin_head_logo);
		lin_head_logo.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
		  goBack();
		 }
		});
	}

	/**
	 * Shared by the header's back area, the back key and a successful reset, so all three close
	 * the screen with the same back animation.
	 */
	private void goBack() {
	  finish();
	  ui.animBack();
	}

	@Override
	public void onBackPressed() {
	 goBack();
		}
	
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			com.alsazo.jdata.State state=null;
			String result="";
			Bundle b = msg.getData();
			result = b.get("result").toString();			
	        if (msg.what == whatResetPass) {
	        	state=httpJson.get_state(result); 
	        	// A null state means the reply could not be read as a State, so the raw reply text
	        	// is shown to the user instead.
	        	if(state==null){
					ui.ShowToastSimple(result);
					return;
				}
				// A code of "1" counts as success; any other code shows the server's message.
				if(state.getCode().equals("1")){
					ui.showAlert("密码找回成功!请重新登录");
					goBack();	
				}else{
					ui.showAlertWarring( state.getMessage());		
				}  	
	        }
	        
	        
	        if (msg.what == whatGetCode) {
	        	state=httpJson.get_state(result); 
	        	// If a code request fails, stop is called on the countdown button so the user can
	        	// ask for a new code without waiting.
	        	if(state==null){
	        		ui.ShowToast("验证码发送失败,"+result);
	        		btnGetCode.stop();
	        	    return;	
	        	}
				if(state.getCode().equals("1")){
					ui.ShowToast("验证码发送成功");	
				}else{
					ui.showAlertWarring( state.getMessage());	
					btnGetCode.stop();
				} 
	        	
				
	        } 

			
		}
	};
	@Override
	protected void onDestroy() {
		// Pairs with the btnGetCode.onCreate call made in onCreate.
		btnGetCode.onDestroy();
		super.onDestroy();
	}	

}
