/*
 * Tapping back closes the district list page through its exit method.
 */
package com.alsazo.activity;

import android.view.View;

/**
 * 返回按钮：关闭区县列表
 */
class DistrictBackClickListener implements View.OnClickListener {

	private ExcDistrictActivity activity;

	DistrictBackClickListener(ExcDistrictActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.exit();
	}
}
