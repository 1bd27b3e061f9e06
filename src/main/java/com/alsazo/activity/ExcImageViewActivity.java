/*
 * Shows one image full screen, with the header title and image URL taken from the intent extras
 * "title" and "url". A missing title falls back to a placeholder text, and a missing URL shows a
 * warning without loading anything. Otherwise the bitmap comes from cache at once or through an
 * async callback.
 */
package com.alsazo.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsazo.app.SysApplication;
import com.alsazo.cofig.xtcs;
import com.alsazo.jdata.User;
import com.alsazo.util.AsyncImageLoader;
import com.alsazo.util.UIHelper;
import com.alsazo.util.httpUtil;
import com.alsazo.xueche.R;

public class ExcImageViewActivity extends Activity {
	
	httpUtil http=new httpUtil(this);
	UIHelper ui=new UIHelper(this);
	User userinfo=null;
	String title;
	String imageUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_exc_imageview);	
		userinfo=xtcs.getUserinfo(getApplicationContext());
		
		Intent intent=getIntent();
		title=intent.getStringExtra("title");	
		imageUrl=intent.getStringExtra("url");
		// With this default the header always gets a title, so the check in InitialView can only
		// fail on a null URL.
		if(title==null) title="未定义标题";
			
		InitialView();
		
	}

	private void InitialView(){
		initiBar();
		// initiBar runs first so the back area still works when the URL is missing.
		if(title==null||imageUrl==null){
			ui.showAlertWarring("图片地址错误");
			return;
		}
			
		final ImageView image=(ImageView) findViewById(R.id.imageview);
		
		AsyncImageLoader asyn=new AsyncImageLoader();
		// Returns a cached bitmap right away or null, in which case the callback supplies it
		// later.
		Bitmap bitmap = asyn.loadBitmap(imageUrl,false,new AsyncImageLoader.ImageCallback() {
			
			@Override
			public void imageLoaded(Bitmap bitmap) {
				// Sets whatever the loader delivers, null included, which leaves the view empty.
				image.setImageBitmap(bitmap);
			}
		});
		
		if(bitmap!=null){
			image.setImageBitmap(bitmap);
		}
		
	}
	
	private void initiBar() {
		View top_use_bar = findViewById(R.id.top_use_bar);
		TextView head_title = (TextView) top_use_bar
				.findViewById(R.id.head_text);
		head_title.setText(title);
		ImageButton button = (ImageButton) top_use_bar
				.findViewById(R.id.head_logo);
		LinearLayout lin_head_logo = (LinearLayout) top_use_bar
				.findViewById(R.id.Lin_head_logo);
		lin_head_logo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				goBack();
			}
		});
	}

	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			msg.getData().get("result").toString();
		}
	};
	
	/**
	 * Both the header logo and the system back key come here, so leaving always plays the back
	 * animation.
	 */
	private void goBack(){
		this.finish();
		ui.animBack();
	}
	
	public void onBackPressed() {		
		goBack();
	}
	
}
