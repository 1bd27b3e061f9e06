/*
 * Tapping the confirm button hands off to the order page's submitOrder, which does the work.
 */
package com.alsazo.activity;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 确认下单
 */
class ConfirmOrderClickListener implements OnClickListener {

	private ExcOrderConfirmActivity activity;

	ConfirmOrderClickListener(ExcOrderConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.submitOrder();
	}
}
