/*
 * Lists the districts of one city, looked up in RegionRepository by the "cityCode" extra. They are
 * shown in the shared city-select layout with a CityListAdapter and a DistrictItemClickListener
 * that holds this activity. Set-up follows the city screen: the title becomes title_city_county
 * and the back area gets a DistrictBackClickListener. The back key calls exit, which finishes the
 * activity and stops the progress helper.
 */
package com.alsazo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alsazo.app.SysApplication;
import com.alsazo.util.UIHelper;
import com.alsazo.util.RegionRepository;
import com.alsazo.custom.CityListAdapter;
import com.alsazo.xueche.R;

import java.util.ArrayList;

public class ExcDistrictActivity extends Activity {
	// 显示区县数据的列表对象
	ListView districtListView;
	// 进度条对话框
	UIHelper progressHelper = new UIHelper(ExcDistrictActivity.this);

	// 当前区域元素
	ArrayList districts;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		// 设置页面没有标题
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Follows the no-title request, because Android accepts window features only before the
		// content view is set.
		setContentView(R.layout.activity_exc_city_select);

		initDistrictList();
	}

	private void initDistrictList() {

		initTopBar();// 初始化头部

		// 获取当前传递的城市编号
		String cityCode = getIntent().getStringExtra("cityCode");

		districts = RegionRepository.getInstance(this).getDistricts(cityCode);

		districtListView = (ListView) this.findViewById(R.id.lv_city);

		// 创建适配器
		CityListAdapter myAdapter = new CityListAdapter(this, districts);
		districtListView.setAdapter(myAdapter);

		districtListView.setOnItemClickListener(new DistrictItemClickListener(
				this));

	}

	private void initTopBar() {
		View v = findViewById(R.id.top_use_bar);
		// 标题
		TextView tvHeadText = (TextView) v.findViewById(R.id.head_text);
		tvHeadText.setText(R.string.title_city_county);

		// logo
		ImageButton logo = (ImageButton) v.findViewById(R.id.head_logo);

		LinearLayout lin_head_logo = (LinearLayout) v.findViewById(R.id.Lin_head_logo);

		lin_head_logo.setOnClickListener(new DistrictBackClickListener(this));
	}

	public void onBackPressed() {
		exit();
	}

	/**
	 * Package-private so other classes in this package can close the screen the same way the back
	 * key does.
	 */
	final void exit() {
		finish();
		progressHelper.ProgressStop();
	}

}
