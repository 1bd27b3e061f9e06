/*
 * Returns the tapped district's name and closes the page; when the page was opened from the city
 * list with FORWARD_RESULT, the answer reaches the page that opened the city list.
 */
package com.alsazo.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alsazo.model.Province;

/**
 * 点击区县：带回区县名称（结果码 2，"district"）
 */
class DistrictItemClickListener implements AdapterView.OnItemClickListener {

	private ExcDistrictActivity activity;

	DistrictItemClickListener(ExcDistrictActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Province district = (Province) activity.districts.get(position);
		Intent data = new Intent();
		data.putExtra("district", district.getName());
		// The result code is 2, not RESULT_OK, matching the city picker.
		activity.setResult(2, data);
		activity.exit();
	}
}
