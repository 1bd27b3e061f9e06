/*
 * Closes the time-slot screen through exit without calling setResult, so the caller receives no
 * list_data_all.
 */
package com.alsazo.activity;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 时段选择页返回，不带回结果
 */
class ShiduanBackListener implements OnClickListener {

	private ExcShiduanSelsectActivity activity;

	ShiduanBackListener(ExcShiduanSelsectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.exit();
	}
}
