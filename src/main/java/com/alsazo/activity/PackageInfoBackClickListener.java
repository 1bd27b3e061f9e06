/*
 * Tapping back closes the package detail page through its exit method.
 */
package com.alsazo.activity;

import android.view.View;

/**
 * 返回按钮：关闭套餐详情
 */
class PackageInfoBackClickListener implements View.OnClickListener {

	private ExcPackageInfoActivity activity;

	PackageInfoBackClickListener(ExcPackageInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.exit();
	}
}
