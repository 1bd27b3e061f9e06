/*
 * Reads the order by trade number with the user's token off the main thread and posts the reply as
 * what 4, after stopping the progress indicator.
 */
package com.alsazo.activity;

import android.os.Bundle;
import android.os.Message;

import com.alsazo.jdata.httpPost;

/**
 * 验证付款：读取订单详情，服务端已收到付款通知时订单的need_pay为0
 */
class VerifyOrderPayThread extends Thread {

	private ExcOrderConfirmActivity activity;
	/**
	 * The order number passed in; only it and the token go to order_info.
	 */
	private String trade_no;

	// 付款方式只有支付宝(mobilePayType "AliPay")，订单详情中无需另外核对
	VerifyOrderPayThread(ExcOrderConfirmActivity activity, String trade_no, String mobilePayType) {
		this.activity = activity;
		this.trade_no = trade_no;
	}

	@Override
	public void run() {
		String response = httpPost.order_info(activity.getApplicationContext(), activity.currentUser.getToken(), trade_no);

		activity.progressHelper.ProgressStop();
		Message msg = new Message();
		msg.what = 4;
		Bundle b = new Bundle();
		b.putString("result", response);
		msg.setData(b);
		activity.handler.sendMessage(msg);
	}
}
