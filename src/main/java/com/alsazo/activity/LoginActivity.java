/*
 * Signs the user in. The login button checks both fields, runs httpPost.account_login on a worker
 * thread, and hands the raw reply to the handler on the main thread. When the parsed State has
 * code "1", the handler builds the user with httpJson.login, copies the typed password onto it,
 * and saves it through xtcs. It then registers a JPush alias, opens ExcMainActivity and finishes.
 * Two text links open RegActivity and ForgetActivity, and the back key goes through a double-press
 * exit guard.
 */
package com.alsazo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alsazo.app.SysApplication;
import com.alsazo.cofig.config;
import com.alsazo.cofig.xtcs;
import com.alsazo.jdata.User;
import com.alsazo.jdata.httpJson;
import com.alsazo.jdata.httpPost;
import com.alsazo.util.UIHelper;
import com.alsazo.util.httpUtil;
import com.alsazo.xueche.R;

import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class LoginActivity extends Activity {	
	String user,pass;
	EditText editUser,editPass;
	Button btnLogin;
	httpUtil http = new httpUtil(this);
	UIHelper ui = new UIHelper(this);
	TextView TextReg = null;
	User userinfo=null;
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);		
		requestWindowFeature(Window.FEATURE_NO_TITLE);		
		setContentView(R.layout.activity_login);	
		InitialView();	
		TextReg.setOnClickListener(new TextView.OnClickListener()	{
			@Override
			public void onClick(View v) {
				Intent intent= new Intent(LoginActivity.this,RegActivity.class);
				startActivity(intent);
				ui.animGo();
			}    		  
	    });			
		btnLogin.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {					  
				user =editUser.getText().toString();
				pass=editPass.getText().toString();
				if (user.equals("")) {
					ui.ShowToastSimple("登陆手机号不能为空！");
					return ;
				}
				if (pass.equals("")) {
					ui.ShowToastSimple("登录密码不能为空！");
					return ;
				}				
				// pass is kept in a field because the handler later copies it onto the parsed
				// user; tapping again overwrites it.
				Thread thread = new Thread(){public void run(){		
					String AccountMessage=httpPost.account_login(getApplicationContext(),user, pass);
					ui.ProgressStop();			
					Message msg = new Message();
			    	Bundle b = new Bundle();
			    	b.putString("result", AccountMessage);
			    	msg.setData(b);
			    	// No what value is set, because this handler only ever receives login replies.
			    	handler.sendMessage(msg);						
				}};
				ui.ProgressStart("登录中");
				thread.start();							
			}
        });						
	
		TextView txtForget = (TextView)findViewById(R.id.txtforgetPass);
		txtForget.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				Intent intent= new Intent(LoginActivity.this,ForgetActivity.class);
				startActivity(intent);
				ui.animGo();
			}				   
        });	
	}
	
	 /**
	  * True only during the 2-second window after a first back press.
	  */
	 Boolean isExit = false;    
	 private void DialogExit() {
		 // Worked case: a back press at time t sets the flag and schedules a reset at t+2000 ms. A
		 // second press before then finishes the activity and ends the process. After the reset, a
		 // press only shows the toast again.
		 if (isExit == false) {    
	            isExit = true;   
	            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();    
	            Timer tExit = new Timer();    
	            tExit.schedule(new TimerTask(){    
	                @Override    
	                public void run() {    
	                    isExit = false;    
	                }     
	            }, 2000); 	 	        	 
	        } else {    
	            finish();  
	            System.exit(0);  
	      }
	 }	
	 	
	private void InitialView() {
		btnLogin =(Button) findViewById(R.id.btnLoginView);
		editUser =(EditText) findViewById(R.id.editUserView);
		editPass =(EditText) findViewById(R.id.editPassView);
		// Fills the phone field with the login name saved earlier by xtcs.
		editUser.setText(xtcs.getLoginName(this));	
		TextReg =(TextView) findViewById(R.id.txtRegView);
	}	
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result="";
			Bundle b = msg.getData();
			result = b.get("result").toString();	
			com.alsazo.jdata.State state=null;
			state=httpJson.get_state(result); 
        	// An unparseable reply is shown as raw text and nothing is saved.
        	if(state==null){
				ui.ShowToastSimple(result);
				return;
			}
  		
			if(state.getCode().equals("1")){
				// The user data is parsed only after the code is confirmed as "1".
				userinfo=httpJson.login(result);
				System.out.println("getResourceServer:"+userinfo.getResourceServer());
				userinfo.setPassword(pass);
				xtcs.saveUserInfo(userinfo, LoginActivity.this);
				System.out.println(userinfo.getNickName());		
				ui.ShowToastSimple("登录成功");
				
				//设置别名			
		    	final String alias=config.alias(getApplicationContext());		    
		    	// The alias comes from config.alias; the callback only logs the alias and the
		    	// status code.
		    	JPushInterface.setAlias(getApplicationContext(), alias, new TagAliasCallback(){
					@Override
					public void gotResult(int code, String resultAlias, Set<String> tags) {		 
						System.out.println("alias:"+alias);   System.out.println("setAlias status:"+code);  			
					}            	
		    		});      		
				Intent intent= new Intent(LoginActivity.this,ExcMainActivity.class);
				startActivity(intent);	
				// Finishing here means the back key on the main screen does not return to login.
				finish();	
				ui.animGo();
			}else{
				ui.showAlertWarring("登录失败,"+state.getMessage());		
			}
			
			
		}
	};
	
	@Override
	public void onBackPressed() {
		// The back key never leaves at once; the first press only warns.
		DialogExit();
	} 

}
