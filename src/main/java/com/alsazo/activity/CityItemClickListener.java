/*
 * Passes the tapped city's code to the district page and closes the city list.
 */
package com.alsazo.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alsazo.model.Province;

/**
 * 点击城市：打开该城市的区县列表，选中的区县直接交回打开城市列表的页面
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
		// FORWARD_RESULT sends the district page's setResult on to whatever started this city
		// list, so this page can close at once.
		intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
		activity.startActivity(intent);
		// Because this page closes right after starting the district page, going back from the
		// district list skips it.
		activity.exit();
	}
}
