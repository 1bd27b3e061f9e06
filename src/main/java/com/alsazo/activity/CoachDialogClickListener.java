/*
 * Opens the coach detail page for the coach held by the package detail page, passing it as the
 * "coach" extra.
 */
package com.alsazo.activity;

import android.content.Intent;
import android.view.View;

/**
 * 点击套餐的教练：打开该教练的详情
 */
class CoachDialogClickListener implements View.OnClickListener {

	private ExcPackageInfoActivity activity;

	CoachDialogClickListener(ExcPackageInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, ExcCoachInfoActivity.class);
		intent.putExtra("coach", activity.coach);
		activity.startActivity(intent);
	}
}
