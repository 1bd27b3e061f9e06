/*
 * Shows a points screen that only sets its title bar text and a back action, after loading the
 * stored user into userinfo.
 */
package com.alsazo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsazo.app.SysApplication;
import com.alsazo.cofig.xtcs;
import com.alsazo.jdata.User;
import com.alsazo.util.UIHelper;
import com.alsazo.util.httpUtil;
import com.alsazo.xueche.R;

public class ExcPointActivity extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this); 
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_exc_point);	
		userinfo = xtcs.getUserinfo(getApplicationContext());
		InitialView();
	}
	
	/**
	 * 初始化界面
	 */
	private void  InitialView(){

	    initiBar();//初始化上部导航
	}
	
	/**
	 * 初始化页面的上部导航栏
	 */
	private void  initiBar(){
		View top_use_bar = findViewById(R.id.top_use_bar);
		((TextView)top_use_bar.findViewById(R.id.head_text)).setText(R.string.title_point);	
		ImageButton button=(ImageButton)top_use_bar.findViewById(R.id.head_logo);
		LinearLayout Lin_head_logo=(LinearLayout)top_use_bar.findViewById(R.id.Lin_head_logo);
		Lin_head_logo.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View arg0) {
				goBack();
			}
		});
	}
	
	
	//数据更新
		private Handler handler=new Handler(){  
				// Reads the "result" string from any message it receives and does nothing further
				// with it.
				@Override  
				public void handleMessage(Message message){  
					super.handleMessage(message);  
				    	String s=message.getData().get("result").toString();	
				}  
			};  

			/**
			 * 返回监听
			 */
			private void  goBack(){	
				// Finishes first and then plays the back transition, the same order every back
				// path here uses.
				this.finish();
				ui.animBack();
			}
			
			@Override
			public void onBackPressed() {
				this.goBack();
			}
			
			httpUtil http = new httpUtil(this);
			UIHelper ui = new UIHelper(this);
		
			User userinfo =null;
			String pass;
			String user;
			String tel;
}
