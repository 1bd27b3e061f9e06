/*
 * Shows a coach's package: the coach's avatar, name and phone, plus the package price, training
 * field and hours. The coach arrives as a Serializable "coach" extra, and the resource server of
 * the user from xtcs.getUserinfo prefixes the avatar path. The top bar is set first, and the
 * details are filled only when a coach was passed. Price, field name and hour total come as
 * separate string extras.
 */
package com.alsazo.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsazo.app.SysApplication;
import com.alsazo.cofig.xtcs;
import com.alsazo.jdata.Coach;
import com.alsazo.jdata.User;
import com.alsazo.util.AsyncImageLoader;
import com.alsazo.util.UIHelper;
import com.alsazo.custom.CircleImageView;
import com.alsazo.xueche.R;

public class ExcPackageInfoActivity extends Activity {

	// 进度条对话框
	UIHelper progressHelper = new UIHelper(ExcPackageInfoActivity.this);

	Coach coach = null;
	User currentUser = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 加入到堆栈中
		SysApplication.getInstance().addActivity(this);

		// 设置页面没有标题
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_exc_package_info);
		
		coach = (Coach) getIntent().getSerializableExtra("coach");

		currentUser = xtcs.getUserinfo(getApplicationContext());
		
		initTopBar();

		if (coach != null) {
			
			fillPackageInfo();
			
		}

	}

	private void initTopBar() {

		View v = findViewById(R.id.top_use_bar);
		// 标题
		TextView tvHeadText = (TextView) v.findViewById(R.id.head_text);

		tvHeadText.setText(R.string.title_package_info);

		// 返回
		LinearLayout lin_head_logo = (LinearLayout) v.findViewById(R.id.Lin_head_logo);
		// logo
		ImageButton logo = (ImageButton) v.findViewById(R.id.head_logo);


		lin_head_logo.setOnClickListener(new PackageInfoBackClickListener(this));

	}

	/**
	 * Reads the price, field_name and package_total extras straight from the intent. A field_name
	 * of the literal text "null" shows 无场地 (no field) instead. The coach row rl_coach_dialog gets
	 * a CoachDialogClickListener holding this activity.
	 */
	private void fillPackageInfo() {
		CircleImageView coachImageView = (CircleImageView) this
				.findViewById(R.id.coach_ImageCircleView);

		// 加载头像
		AsyncImageLoader imageLoader = new AsyncImageLoader();
		// Builds the avatar URL from the resource server plus the avatar path, as the coach info
		// screen does. A non-null return is set at once, and the callback is given the same view.
		Bitmap bitmap = imageLoader.loadBitmap(currentUser.getResourceServer()
				+ coach.getCoach_avatar(), true, new PackageCoachImageLoadCallback(this,coachImageView));
		if (bitmap != null) {

			coachImageView.setImageBitmap(bitmap);
		} 

		// 设置教练姓名
		((TextView) this.findViewById(R.id.tv_coach_name)).setText("教练: "+ coach.getCoach_name());
		
		// 设置教练电话
		((TextView) this.findViewById(R.id.tv_coach_mobile)).setText("电话: "+ coach.getMobile());
		
		// 套餐价格
		((TextView) this.findViewById(R.id.tv_package_price)).setText("￥ "+getIntent().getStringExtra("price")+"元");
		
		// 设置教练场地名称
		((TextView) this.findViewById(R.id.tv_field)).setText("训练场地: "+ (getIntent().getStringExtra("field_name").equals("null") ? "无场地" : getIntent().getStringExtra("field_name")));
		
		// 教学课时
		TextView packageTypeView = ((TextView) this.findViewById(R.id.tv_package_type));

		// A total of "0" leaves the hours view with its layout text. Otherwise "24" shows as
		// 教学课时：24学时 (60分钟/学时).
		if (!getIntent().getStringExtra("package_total").equals("0")) {
			packageTypeView.setText("教学课时："+ getIntent().getStringExtra("package_total") + "学时"+" (60分钟/学时)" );
		} 

		((RelativeLayout) this.findViewById(R.id.rl_coach_dialog)).setOnClickListener(new CoachDialogClickListener(this));
	}

	public void onBackPressed() {
		exit();
	}

	final void exit() {
		finish();

		progressHelper.ProgressStop();
	}

}
