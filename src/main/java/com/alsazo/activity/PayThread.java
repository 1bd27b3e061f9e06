/*
 * Sums the chosen periods' prices and asks order_pay for a payment string. Only when the server
 * answers with code "1" is the string's data part passed to PayTask. The message starts as what 2
 * carrying the server's answer, and switches to what 3 with the payment result and the order id
 * once PayTask returns.
 */
package com.alsazo.activity;

import android.os.Bundle;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.alsazo.jdata.httpJson;
import com.alsazo.jdata.httpPost;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * 付款：向服务端取订单的支付串（下单即付的约练订单，orderType "booking"），再交给支付宝。
 * 支付宝的结果以what=3发回，服务端拒绝付款时其答复以what=2发回。
 */
class PayThread extends Thread {

	private ExcOrderConfirmActivity activity;
	private String orderNo;

	PayThread(ExcOrderConfirmActivity activity, String orderNo) {
		this.activity = activity;
		this.orderNo = orderNo;
	}

	@Override
	public void run() {
		// 应付金额为所有已选时段的单价之和
		double amount = 0;
		for (int i = 0; i < activity.shiduanList.size(); i++) {
			// Each entry is a map whose "price" is a string; for example "120" and "80" sum to
			// 200.0 and are sent as "200.0". A non-numeric price throws and ends the thread before
			// any request is made.
			amount = amount + Double.parseDouble((String) ((Map) activity.shiduanList.get(i)).get("price"));
		}
		String response = httpPost.order_pay(activity.getApplicationContext(), activity.currentUser.getToken(),
				orderNo, "AliPay", amount + "", "booking");

		Message msg = new Message();
		Bundle b = new Bundle();
		msg.what = 2;
		b.putString("result", response);
		com.alsazo.jdata.State state = httpJson.get_state(response);
		if (state != null && state.getCode().equals("1")) {
			try {
				// If "data" is missing, the JSONException leaves what at 2, so the handler gets
				// the server's answer instead.
				String info = new JSONObject(response).get("data").toString();
				// PayTask.pay会阻塞到支付结束，所以在此线程中调用
				String result = new PayTask(activity).pay(info);
				msg.what = 3;
				b.putString("result", result);
				b.putString("orderid", orderNo);
			} catch (JSONException e) {
				// 没有支付串时不发起支付
			}
		}

		// Progress stops before posting, so the dialog is gone whichever answer arrives.
		activity.progressHelper.ProgressStop();
		msg.setData(b);
		activity.handler.sendMessage(msg);
	}
}
