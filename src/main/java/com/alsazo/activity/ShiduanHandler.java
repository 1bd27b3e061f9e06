/*
 * Handles the slot reply. No status toasts the raw text, code "1" loads the products and builds
 * the views, and other codes raise a warning.
 */
package com.alsazo.activity;

import android.os.Handler;
import android.os.Message;

import com.alsazo.jdata.State;
import com.alsazo.jdata.httpJson;

/**
 * 时段读取结果：成功时显示当天的时段列表
 */
class ShiduanHandler extends Handler {

	private ExcShiduanSelsectActivity activity;

	ShiduanHandler(ExcShiduanSelsectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		String result = msg.getData().getString("result");
		State state = httpJson.get_state(result);
		if (state == null) {
			activity.messageHelper.ShowToastSimple(result);
		} else if (state.getCode().equals("1")) {
			// timeSlots is set before initViews because SlotAdapter reads its rows and count from
			// it.
			activity.timeSlots = httpJson.get_productcoach_list(result);
			activity.initViews();
		} else {
			activity.messageHelper.showAlertWarring(state.getMessage());
		}
	}
}
