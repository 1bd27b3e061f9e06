package com.alsazo.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alsazo.model.Province;

/**
 * 点击城市：打开该城市的区县列表
 */
class CityItemClickListener implements AdapterView.OnItemClickListener {

	private ExcCityActivity activity;

	CityItemClickListener(ExcCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Province city = (Province) activity.cityList.get(position);
		Intent intent = new Intent(activity, ExcDistrictActivity.class);
		intent.putExtra("cityCode", city.getCode());
		activity.startActivity(intent);
	}
}
