/*
 * Reads each thread's answer from the "result" bundle entry and, except for the payment result,
 * requires a State with code "1" before acting. A placed order (1) leads to payOrder with the new
 * order id, a successful payment (3) leads to verifyOrderAndPay, and order details (4) close the
 * page once nothing is left to pay. A what 2 answer that passes the state check matches no branch
 * and does nothing.
 */
package com.alsazo.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alsazo.jdata.Order;
import com.alsazo.jdata.PayResult;
import com.alsazo.jdata.State;
import com.alsazo.jdata.httpJson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认订单页的线程结果：1 下单（成功即付款），2 服务端拒绝付款，3 支付宝结果（成功即验证），4 订单详情（验证付款）
 */
class OrderHandler extends Handler {

	private ExcOrderConfirmActivity activity;

	OrderHandler(ExcOrderConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		String result = msg.getData().getString("result");
		if (msg.what == 3) {
			String resultStatus = new PayResult(result).getResultStatus();
			if (TextUtils.equals(resultStatus, "9000")) {
				// The order id comes from the same bundle, where the pay thread put it alongside
				// the payment result.
				activity.verifyOrderAndPay(msg.getData().getString("orderid"), "AliPay");
			} else if (TextUtils.equals(resultStatus, "8000")) {
				// “8000”表示支付结果还在等待确认
				activity.progressHelper.ShowToastSimple("支付结果确认中");
			} else {
				activity.progressHelper.ShowToastSimple("支付失败");
			}
			return;
		}
		State state = httpJson.get_state(result);
		if (state == null) {
			activity.progressHelper.ShowToastSimple(result);
		} else if (!state.getCode().equals("1")) {
			activity.progressHelper.showAlertWarring(state.getMessage());
		} else if (msg.what == 1) {
			try {
				// The id is read from data.orderid; an answer without it is reported as a failed
				// submission instead of throwing.
				activity.payOrder(new JSONObject(result).getJSONObject("data").getString("orderid"));
			} catch (JSONException e) {
				activity.progressHelper.ShowToastSimple("订单提交失败");
			}
		} else if (msg.what == 4) {
			Order order = httpJson.get_order_info(result);
			// The order counts as paid only when need_pay is exactly zero; any other amount, or a
			// missing order, is treated as still being confirmed.
			if (order != null && order.getNeed_pay() == 0) {
				activity.progressHelper.ShowToast("订单支付成功");
				activity.exit();
			} else {
				activity.progressHelper.ShowToastSimple("支付结果确认中");
			}
		}
	}
}
