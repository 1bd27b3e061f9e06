/*
 * Tapping back closes the province and city list page through its exit method.
 */
package com.alsazo.activity;

import android.view.View;

/**
 * 返回按钮：关闭省份城市列表
 */
class CitySelectBackClickListener implements View.OnClickListener {

	private ExcCitySelectActivity activity;

	CitySelectBackClickListener(ExcCitySelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.exit();
	}
}
