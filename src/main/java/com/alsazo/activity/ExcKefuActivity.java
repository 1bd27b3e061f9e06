/*
 * Shows a customer-service screen whose rows each open a different contact channel. The phone row
 * asks for confirmation in a dialog, then starts a direct call to the number from
 * Const.kefuTelPhone. The chat row opens a chat-app URI with ACTION_VIEW. The forum row opens
 * ExcWebViewActivity with a page address and a title. Failures to launch the call or the chat app
 * are caught and shown as warnings. Both the header back area and the hardware back key close the
 * screen with a back animation.
 */
package com.alsazo.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsazo.app.SysApplication;
import com.alsazo.cofig.Const;
import com.alsazo.cofig.xtcs;
import com.alsazo.custom.CustomDialogConfirm;
import com.alsazo.custom.CustomDialogConfirm.ClickListenerInterface;
import com.alsazo.jdata.User;
import com.alsazo.util.UIHelper;
import com.alsazo.util.httpUtil;
import com.alsazo.xueche.R;

public class ExcKefuActivity extends Activity {
	httpUtil     http=new httpUtil(this);
    UIHelper     ui=new UIHelper(this);
    User         userinfo=null;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			msg.getData().get("result").toString();
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this); 
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_exc_kefu);
		// The stored user is loaded before the views are set up.
		userinfo= xtcs.getUserinfo(getApplicationContext());
        
        InitialView();
	}
	
	private void InitialView(){
		initiBar();
		RelativeLayout kf1=(RelativeLayout) findViewById(R.id.relkf1);
		kf1.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// The listener is attached after show(), which works because doOk runs only when a
				// dialog button is tapped.
				CustomDialogConfirm dialogConfirm = new CustomDialogConfirm(ExcKefuActivity.this, "提示", "是否确定拨打客服电话？");
				dialogConfirm.show();
				dialogConfirm.setClicklistener(new ClickListenerInterface() {
					@Override
					public void doOk() {
						try {
							// ACTION_CALL dials at once without the dialer screen. Any exception
							// from launching it, such as a missing call permission, is caught and
							// shown as the "号码错误" warning.
							Intent intent = new Intent(Intent.ACTION_CALL);  
							intent.setData(Uri.parse("tel:" + Const.kefuTelPhone()));  
							startActivity(intent); 
						} catch (Exception e) {
							ui.showAlertWarring("号码错误");
						}
					}
					@Override
					public void doCancel() {}
				});
			}});
		RelativeLayout kf2=(RelativeLayout) findViewById(R.id.relkf2);
		kf2.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				try {
					  String url = "mqqwpa://im/chat?chat_type=wpa&uin=123456789";
					  // If no installed app handles this URI scheme, startActivity throws
					  // ActivityNotFoundException, which the catch turns into a warning.
					  startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (Exception e) {
					ui.showAlertWarring("调用QQ失败");
				}				
			}});
		RelativeLayout kf3=(RelativeLayout) findViewById(R.id.relkf3);
		kf3.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
		        Intent intent=new Intent(ExcKefuActivity.this,ExcWebViewActivity.class);
		        // The web page address and the header title travel to the web view screen as the
		        // "url" and "title" extras.
		        intent.putExtra("url","http://bbs.example/bbs/forum.php?mod=forumdisplay&fid=2");
		        intent.putExtra("title", "论坛");
				startActivity(intent);
				// animGo runs after startActivity, so the forward transition applies to the screen
				// being opened.
				ui.animGo();				
			}});
		RelativeLayout kf4=(RelativeLayout) findViewById(R.id.relkf4);
		kf4.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
			}});
		
 
	}
	
	private void initiBar() {
		View top_use_bar = findViewById(R.id.top_use_bar);
		TextView head_text = (TextView) top_use_bar.findViewById(R.id.head_text);
		head_text.setText(R.string.title_kefu);
		ImageButton head_logo = (ImageButton) top_use_bar.findViewById(R.id.head_logo);
		LinearLayout Lin_head_logo = (LinearLayout) top_use_bar.findViewById(R.id.Lin_head_logo);
		Lin_head_logo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				goBack();
			}
		});
	}
	
	/***********
	 * 自定义方法
	 *
	 *************/
	// 关闭当前界面并返回
	private void goBack() {
		// finish comes first, so the back animation from animBack applies to this screen's exit.
		this.finish();
		ui.animBack();
	}

	// 物理返回按钮
	@Override
	public void onBackPressed() {
		// The hardware back key reuses goBack, so both exits animate the same way.
		goBack();
	}
}
