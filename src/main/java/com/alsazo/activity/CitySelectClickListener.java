/*
 * Opens the province and city picker for a result under request code 1.
 */
package com.alsazo.activity;

import android.content.Intent;
import android.view.View;

/**
 * 选择城市：结果由onActivityResult接收（请求1，结果2，"city"）
 */
class CitySelectClickListener implements View.OnClickListener {

	private ExcSearchActivity activity;

	CitySelectClickListener(ExcSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The picker answers with result code 2 and a "city" extra, as CitySelectItemClickListener
		// sets them.
		activity.startActivityForResult(new Intent(activity, ExcCitySelectActivity.class), 1);
	}
}
