package com.alsazo.activity;

import org.json.JSONException;
import org.json.JSONObject;

import com.alipay.sdk.app.PayTask;
import com.alsazo.jdata.User_package;
import com.alsazo.jdata.httpJson;
import com.alsazo.jdata.httpPost;

/**
 * Pays a package order: order_pay gives the order string, which goes to Alipay. Posts Alipay's
 * answer (PAY), or the server's when it refused (PAY_ORDER).
 */
class PayOrderTask extends Thread {

	private ExcUserPackageActivity act;
	private String orderId;
	private String needPay;

	PayOrderTask(ExcUserPackageActivity act, String orderId) {
		this.act = act;
		this.orderId = orderId;
		act.orderNo = orderId;
		// 列表中有此订单时带上应付金额
		for (Object item : act.packageList) {
			if (((User_package) item).getOrderid().equals(orderId)) {
				needPay = ((User_package) item).getNeed_pay();
			}
		}
	}

	@Override
	public void run() {
		String result = httpPost.order_pay(act.getApplicationContext(), act.userinfo.getToken(), orderId, "AliPay", needPay, "package");
		// Starts as PAY_ORDER, so a refusal or unreadable data posts the server's answer.
		int what = ActivityHandler.PAY_ORDER;
		com.alsazo.jdata.State state = httpJson.get_state(result);
		if (state != null && state.getCode().equals("1")) {
			try {
				// pay blocks until the Alipay flow ends
				result = new PayTask(act).pay(new JSONObject(result).get("data").toString());
				// Set only after pay returns, so the handler reads result as Alipay's answer.
				what = ActivityHandler.PAY;
			} catch (JSONException e) {
				// 解析失败时不发起支付
			}
		}
		// The dialog stops before posting, on every path.
		act.loadingDialog.ProgressStop();
		act.handler.obtainMessage(what, result).sendToTarget();
	}
}
