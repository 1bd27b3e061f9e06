/*
 * Shows one coach's profile, read from the Serializable "coach" extra. The user from
 * xtcs.getUserinfo supplies the resource server that prefixes the coach's avatar path. For that
 * reason the detail fields are filled only when both the coach and the user are present, while the
 * top bar is set up either way. Unlike the region screens, this activity does not register itself
 * with SysApplication.
 */
package com.alsazo.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsazo.jdata.Coach;
import com.alsazo.jdata.User;
import com.alsazo.cofig.xtcs;
import com.alsazo.util.AsyncImageLoader;
import com.alsazo.util.UIHelper;
import com.alsazo.custom.CircleImageView;
import com.alsazo.xueche.R;

public class ExcCoachInfoActivity extends Activity {

	Coach coach;
	// 进度条对话框
	UIHelper progressHelper = new UIHelper(ExcCoachInfoActivity.this);
	User currentUser= null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置页面没有标题
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_exc_coachinfo);
		
		coach = (Coach) getIntent().getSerializableExtra("coach");
		currentUser = xtcs.getUserinfo(getApplicationContext());
		
		if(coach != null && currentUser != null){
			fillCoachInfo();
		}
	    
		
		initTopBar();
	}
	
	private void initTopBar() {
		View v = findViewById(R.id.top_use_bar);
		// 标题
		TextView tvHeadText = (TextView) v.findViewById(R.id.head_text);
		tvHeadText.setText(R.string.title_coach_info);

		// logo
		LinearLayout lin_head_logo = (LinearLayout) v.findViewById(R.id.Lin_head_logo);
		ImageButton logo = (ImageButton) v.findViewById(R.id.head_logo);
		lin_head_logo.setOnClickListener(new CoachInfoBackClickListener(this));
	}
	
	/**
	 * Fills the detail views from the coach. Nickname, email and school show 未设置 (not set) when
	 * their getter returns null.
	 */
	private void fillCoachInfo(){
		
		CircleImageView userImageView = (CircleImageView) this.findViewById(R.id.userImageView);
		
		// 加载头像
		AsyncImageLoader imageLoader = new AsyncImageLoader();
		// The avatar URL is the user's resource server followed by the coach's avatar path. A
		// non-null return is set on the view at once. CoachImageLoadCallback is built with the
		// same view, so it can set an image when it is called.
		Bitmap bitmap = imageLoader.loadBitmap(currentUser.getResourceServer()+ coach.getCoach_avatar(), true, new CoachImageLoadCallback(this,userImageView));

		if (bitmap != null) {

			userImageView.setImageBitmap(bitmap);
		} 
		
		// 填充教练详情信息
		TextView coachPhoneView = (TextView) this.findViewById(R.id.coachPhoneView);
		// A null mobile leaves the phone view with its layout text instead of setting null.
		if(coach.getMobile() != null){
			coachPhoneView.setText(coach.getMobile());
		}
		((TextView) this.findViewById(R.id.coachProvince)).setText(coach.getProvince());
		System.out.println("---->"+coach.getProvince());
		((TextView) this.findViewById(R.id.coachCity)).setText(coach.getCity());
		((TextView) this.findViewById(R.id.coachNickname)).setText(coach.getCoach_name() == null ? "未设置" : coach.getCoach_name());
		TextView coachSexView = (TextView) this.findViewById(R.id.coachSex);
		if(coach.getSex() != null){
			// "0" shows 女 (female) and any other non-null value shows 男 (male). A null sex leaves
			// the view unchanged.
			coachSexView.setText(coach.getSex().equals("0") ? "女" : "男" );
		}
		((TextView) this.findViewById(R.id.coachEmail)).setText(coach.getEmail() == null ? "未设置" : coach.getEmail());
		((TextView) this.findViewById(R.id.coachSchool)).setText(coach.getSchool() == null ? "未设置" : coach.getSchool());
		((TextView) this.findViewById(R.id.coachDriveAge)).setText(coach.getDriveAge());
		((TextView) this.findViewById(R.id.coachType)).setText(coach.getCar_type());
		String introduce = coach.getIntroduction();
		// The literal string "null" is replaced with a placeholder line saying the coach left
		// nothing.
		if(introduce.equals("null")){
			introduce = "这个教练很懒，什么也没有留下。";
		}
		((TextView) this.findViewById(R.id.coachIntroduce)).setText(introduce);
	} 

	public void onBackPressed() {
		exit();
	}

	final void exit() {
		finish();

		progressHelper.ProgressStop();
	}
}
