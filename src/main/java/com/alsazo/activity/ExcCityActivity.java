/*
 * Shows the cities of one province as a tappable list. onCreate registers the activity with
 * SysApplication, hides the title bar, inflates the shared city-select layout and calls
 * initCityList. initCityList sets up the top bar, looks up the cities for the "pcode" extra in
 * RegionRepository and binds them to lv_city through CityListAdapter, with a CityItemClickListener
 * that holds this activity. The back key calls exit, which finishes the activity and then stops
 * the progress helper.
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

public class ExcCityActivity extends Activity {
	// 显示城市数据的列表对象
	ListView cityListView;
	// 进度条对话框
	UIHelper progressHelper = new UIHelper(ExcCityActivity.this);

	// 当前页面的元素
	ArrayList cityList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		// 设置页面没有标题
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Comes after the no-title request, since Android accepts window features only before the
		// content view is set.
		setContentView(R.layout.activity_exc_city_select);

		// Must run after setContentView, because it looks views up by id in that layout.
		initCityList();
	}

	private void initCityList() {

		initTopBar();// 初始化头部

		// 获取当前传递的省编号
		String pcode = this.getIntent().getStringExtra("pcode");

		// The province code comes straight from the intent and is never checked for null before
		// the lookup.
		cityList = RegionRepository.getInstance(this).getCities(pcode);
		cityListView = (ListView) this.findViewById(R.id.lv_city);

		// 创建适配器
		CityListAdapter myAdapter = new CityListAdapter(this, cityList);
		cityListView.setAdapter(myAdapter);

		cityListView.setOnItemClickListener(new CityItemClickListener(this));

	}

	private void initTopBar() {
		View v = findViewById(R.id.top_use_bar);
		// 标题
		TextView tvHeadText = (TextView) v.findViewById(R.id.head_text);
		tvHeadText.setText(R.string.title_city);

		// logo
		ImageButton logo = (ImageButton) v.findViewById(R.id.head_logo);

		LinearLayout lin_head_logo = (LinearLayout) v.findViewById(R.id.Lin_head_logo);

		lin_head_logo.setOnClickListener(new CityBackClickListener(this));
	}

	public void onBackPressed() {
		exit();
	}

	/**
	 * Package-private and final, so other classes in this package can end the screen the same way
	 * the back key does, but subclasses cannot override it.
	 */
	final void exit() {
		finish();

		progressHelper.ProgressStop();
	}

}
