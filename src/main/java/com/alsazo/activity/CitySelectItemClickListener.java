/*
 * One list serves two levels. While provinces are shown, a tap loads that province's cities into
 * the same page; once cities are shown, a tap returns the city name and closes the page.
 */
package com.alsazo.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alsazo.model.Province;

/**
 * 点击省份：在本页显示该省的城市；点击城市：带回城市名称（结果码 2，"city"）
 */
class CitySelectItemClickListener implements AdapterView.OnItemClickListener {

	private ExcCitySelectActivity activity;

	CitySelectItemClickListener(ExcCitySelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Province item = (Province) activity.cityList.get(position);
		// While the flag is false, the tapped row is treated as a province and only its code is
		// used.
		if (!activity.flageCityFromProvince) {
			activity.loadCitiesByCode(item.getCode());
		} else {
			Intent data = new Intent();
			data.putExtra("city", item.getName());
			// The result code is 2 rather than RESULT_OK, so the caller must check for 2.
			activity.setResult(2, data);
			activity.exit();
		}
	}
}
