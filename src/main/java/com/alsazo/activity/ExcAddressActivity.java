/*
 * Address screen that so far has only a title bar: the left container closes the screen with the
 * back animation, and the right button is relabelled 保存 and shows an alert when tapped. On
 * creation it registers with SysApplication and loads the stored user info.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsazo.app.SysApplication;
import com.alsazo.cofig.xtcs;
import com.alsazo.jdata.User;
import com.alsazo.util.UIHelper;
import com.alsazo.util.httpUtil;
import com.alsazo.xueche.R;

//地址
public class ExcAddressActivity extends Activity
{
	httpUtil http = new httpUtil(this);
	UIHelper ui = new UIHelper(this);
	User userinfo = null;
	
	String user;
	String pass;
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);            
			// Reads the result string from the message bundle and does nothing further with it.
			msg.getData().get("result").toString();
		}
    };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		
		//选择无Title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//设置Activity显示的主视图布局
  		setContentView(R.layout.activity_exc_address);	
		
		this.userinfo = xtcs.getUserinfo(this.getApplicationContext());
		InitialView();
	}
	

	private void InitialView() {
		//设置Title
		initiBar();
	}
	
	/**
	 * Fills the shared top bar by setting the address title, sending taps on the left container to
	 * goBack, and relabelling the right-hand button.
	 */
	private void initiBar()
	{
  		View top_use_bar = findViewById(R.id.top_use_bar);
  	  
  		TextView head_text = (TextView) top_use_bar.findViewById(R.id.head_text);
  		//设置Title文字
  		head_text.setText(R.string.title_address);
  	  
  		//Title左方返回按钮
  		ImageButton button = (ImageButton) top_use_bar.findViewById(R.id.head_logo);
  		LinearLayout Lin_head_logo=(LinearLayout)top_use_bar.findViewById(R.id.Lin_head_logo);
  		Lin_head_logo.setOnClickListener(new OnClickListener() 
  		{
			@Override
			public void onClick(View arg0) {
				goBack();
			}
  		});
  		
  		
  		Button head_img_right = (Button)top_use_bar.findViewById(R.id.head_right_btn);
  		head_img_right.setText("保存");
  		head_img_right.setOnClickListener(new OnClickListener() 
  		{
			@Override
			public void onClick(View arg0) {
				// Tapping the button only shows this alert text.
				ui.showAlert("保存地址");
			}
  		});
	}
	
	/**
	 * Finishes the activity, then plays the back animation; onBackPressed routes here so the back
	 * key and the title button act the same.
	 */
	private void goBack()
	{
		ExcAddressActivity.this.finish();
		ui.animBack();
	}
	
	@Override
	public void onBackPressed() 
	{
		goBack();
	}
	
}
