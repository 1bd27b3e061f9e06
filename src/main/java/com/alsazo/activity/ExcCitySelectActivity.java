/*
 * Shows either the province list or the cities of one province, using the shared city-select
 * layout. With no "province" extra, initCityList binds the province list from RegionRepository.
 * With one, it looks for the province of that name, binds its cities instead and sets
 * flageCityFromProvince. loadCitiesByCode later swaps the cities of another province code into the
 * same list and notifies cityAdapter, so the ListView keeps one adapter for its whole life. The
 * back key calls exit, which finishes the activity and then stops the progress helper.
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
import com.alsazo.model.Province;
import com.alsazo.util.UIHelper;
import com.alsazo.util.RegionRepository;
import com.alsazo.custom.CityListAdapter;
import com.alsazo.xueche.R;

import java.util.ArrayList;

public class ExcCitySelectActivity extends Activity {
	// 显示城市数据的列表对象
	ListView cityListView;
	// 进度条对话框
	UIHelper progressHelper = new UIHelper(ExcCitySelectActivity.this);

	// 当前页面的元素
	ArrayList cityList = null;

	// 标记是否是省传递过来的
	boolean flageCityFromProvince = false;

	// 定义城市适配器
	private CityListAdapter cityAdapter;

	String provinceName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 加入到堆栈中
		SysApplication.getInstance().addActivity(this);

		// 设置页面没有标题
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_exc_city_select);

		initCityList();

	}

	private void initCityList() {

		initTopBar();

		String pname = getIntent().getStringExtra("province");

		if (pname != null) {
			// 传入了省份名称，显示该省的城市
			ArrayList provinceList = RegionRepository.getInstance(this).getProvinces();
			for (int i = 0; i < provinceList.size(); i++) {

				// Compares each province's name with the extra. The loop does not stop at a match,
				// so if two provinces shared a name, the cities of the later one would be kept.
				if (((Province) provinceList.get(i)).getName().equals(
						getIntent().getStringExtra("province"))) {
					flageCityFromProvince = true;
					cityList = RegionRepository.getInstance(this).getCities(
							((Province) provinceList.get(i)).getCode());
				}

			}

		} else {
			// 没有传入省份，显示省份列表
			cityList = RegionRepository.getInstance(this).getProvinces();
		}

		cityListView = (ListView) this.findViewById(R.id.lv_city);

		// 创建适配器
		cityAdapter = new CityListAdapter(this, cityList);
		cityListView.setAdapter(cityAdapter);

		// 给当前显示列表添加点击事件
		cityListView.setOnItemClickListener(new CitySelectItemClickListener(this));
	}

	/**
	 * Refills the existing list object in place instead of assigning a new one, because that
	 * object is the one handed to cityAdapter in initCityList. notifyDataSetChanged then makes the
	 * ListView redraw from it. It must be called after initCityList, since cityAdapter is created
	 * there.
	 */
	final void loadCitiesByCode(String code) {
		// 标记是从省份传递过来的
		flageCityFromProvince = true;

		// 首先清空当前数组
		if (cityList != null) {
			cityList.clear();
		}
		cityList.addAll(RegionRepository.getInstance(this).getCities(code));
		cityAdapter.notifyDataSetChanged();
	}

	private void initTopBar() {
		View v = findViewById(R.id.top_use_bar);
		// 标题
		TextView tvHeadText = (TextView) v.findViewById(R.id.head_text);
		tvHeadText.setText(R.string.title_city_select);

		// logo
		ImageButton logo = (ImageButton) v.findViewById(R.id.head_logo);

		LinearLayout lin_head_logo = (LinearLayout) v.findViewById(R.id.Lin_head_logo);

		lin_head_logo.setOnClickListener(new CitySelectBackClickListener(this));
	}

	public void onBackPressed() {
		exit();
	}

	final void exit() {
		finish();

		progressHelper.ProgressStop();
	}

}
