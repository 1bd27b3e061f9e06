/*
 * Tapping back closes the order confirm page through its exit method.
 */
package com.alsazo.activity;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 确认订单页返回
 */
class OrderBackClickListener implements OnClickListener {

	private ExcOrderConfirmActivity activity;

	OrderBackClickListener(ExcOrderConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.exit();
	}
}
