/*
 * Tapping back closes the city list page through its exit method.
 */
package com.alsazo.activity;

import android.view.View;

/**
 * 返回按钮：关闭城市列表
 */
class CityBackClickListener implements View.OnClickListener {

	private ExcCityActivity activity;

	CityBackClickListener(ExcCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.exit();
	}
}
