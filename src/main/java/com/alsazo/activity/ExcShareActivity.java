/*
 * Shows the logged-in user's invitation code, read from the locally stored profile, and shares a
 * ready-made invitation text through the system share chooser. onCreate loads the profile before
 * InitialView, because the code label and the share button's message both read it. The title bar's
 * back area and the device back key both go through goBack.
 */
package com.alsazo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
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

/*
 * 分享和显示邀请码
 */
public class ExcShareActivity  extends Activity{
	
	String user = null;
	String pass = null;
	
	
	httpUtil http = new httpUtil(this);
	UIHelper ui = new UIHelper(this);
	
	User userinfo = null;
	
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
		setContentView(R.layout.activity_exc_share);
		
		// Must run before InitialView, which reads userinfo for the label and again inside the
		// share click handler.
		userinfo  = xtcs.getUserinfo(getApplicationContext());
		InitialView();
	}
	
	private void InitialView(){
		initiBar(); //加载标题和返回按钮
        
        //分享内容显示
        TextView yqm = (TextView)findViewById(R.id.share_yqm);
        yqm.setText(userinfo.getInvitationCode());
        
        Button btn = (Button)findViewById(R.id.btnSubmitView);
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				 // The text is built at click time from the login name and invitation code, so it
				 // uses the profile loaded in onCreate.
				 String msg="嗨，我正在使用易学车练车，你还等什么,输入我的邀请码即可享受1元学车活动,好友【"+userinfo.getLoginName()+"】的验证码:"+userinfo.getInvitationCode();

				 Intent intent = new Intent(Intent.ACTION_SEND); 
				 intent.setType("text/plain");
				
				 intent.putExtra(Intent.EXTRA_SUBJECT, "好友推荐");
				 intent.putExtra(Intent.EXTRA_TEXT, msg); 
				 
				 // The share target is started in a new task rather than inside this activity's
				 // task.
				 intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
				 // The chooser lists every app that accepts plain text and uses this activity's
				 // title as its heading.
				 startActivity(Intent.createChooser(intent, getTitle())); 
			}
			});
        
	}
	
	private void initiBar() {
		
		View top_use_bar = this.findViewById(R.id.top_use_bar); //加载标题
		//标题值
		TextView text_head = (TextView) top_use_bar.findViewById(R.id.head_text);
		text_head.setText(R.string.title_share);
		
		//返回按钮设置
		ImageButton button = (ImageButton) top_use_bar.findViewById(R.id.head_logo);
		// The listener sits on the wrapping layout rather than the image button, so the whole area
		// around the icon responds.
		LinearLayout lin_head_logo = (LinearLayout)top_use_bar.findViewById(R.id.Lin_head_logo);
		lin_head_logo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
	            goBack();
	         }
		});
	}
	
	
	
	/**
	 * Finishes first and then plays the back animation, for both the title bar and the back key.
	 */
	private void goBack() {
		this.finish();
		ui.animBack();
	}
	@Override  
	public void onBackPressed() {  
		goBack();
		}
	
}
