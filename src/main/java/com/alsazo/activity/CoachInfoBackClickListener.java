/*
 * Tapping back closes the coach detail page through its exit method.
 */
package com.alsazo.activity;

import android.view.View;

/**
 * 返回按钮：关闭教练详情
 */
class CoachInfoBackClickListener implements View.OnClickListener {

	private ExcCoachInfoActivity activity;

	CoachInfoBackClickListener(ExcCoachInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.exit();
	}
}
