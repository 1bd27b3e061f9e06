/*
 * Turns the string answers of the package page's background tasks into UI actions, telling them
 * apart by their what code. The PAY answer is read as a payment result before any server check.
 * Every other answer must parse to a State with code "1"; otherwise it is shown as a toast or
 * warning and dropped. FETCH, CHECK and VERIFY answers refill the shared packageList before
 * findOrder looks up act.orderNo, so CHECK and VERIFY judge the order by the list just loaded.
 * Answers chain into further tasks: LOAD starts a purchase, BUY starts a check, and CHECK starts a
 * payment.
 */
package com.alsazo.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alsazo.jdata.Package;
import com.alsazo.jdata.PayResult;
import com.alsazo.jdata.State;
import com.alsazo.jdata.User_package;
import com.alsazo.jdata.httpJson;

/**
 * Takes the answers of ExcUserPackageActivity's tasks (msg.obj, under the task's what) on the UI
 * thread. Server answers count only with State code "1"; PAY carries the payment service's answer.
 */
class ActivityHandler extends Handler {

	/**
	 * These are the what codes the tasks post with their answers, and the switch below picks its
	 * work by them.
	 */
	static final int FETCH = 1;
	static final int LOAD = 2;
	static final int BUY = 3;
	static final int PAY_ORDER = 4;
	static final int PAY = 5;
	static final int CHECK = 6;
	static final int VERIFY = 7;
	static final int DELETE = 8;

	private ExcUserPackageActivity act;

	ActivityHandler(ExcUserPackageActivity act) {
		this.act = act;
	}

	@Override
	public void handleMessage(Message msg) {
		String result = (String) msg.obj;
		if (msg.what == PAY) {
			String resultStatus = new PayResult(result).getResultStatus();
			if (TextUtils.equals(resultStatus, "9000")) {
				// The order and package ids stored on the activity by the earlier tasks go to the
				// verify task, whose answer refreshes the list in the VERIFY case below.
				act.startVerifyTask(act.orderNo, act.packageId);
			} else {
				// “8000”表示支付结果还在等待确认，其他值判断为支付失败
				act.popupHelper.ShowToastSimple(TextUtils.equals(resultStatus, "8000") ? "支付结果确认中" : "支付失败");
				// After a failed or unconfirmed payment the list is reloaded, so the rows show the
				// server's current status.
				act.startFetchTask();
			}
			return;
		}
		State state = httpJson.get_state(result);
		// No State could be read from the answer, so the raw text itself is shown.
		if (state == null) {
			act.popupHelper.ShowToastSimple(result);
			return;
		}
		// A refused answer shows the server's message and runs no case below, so any chain of
		// tasks stops here.
		if (!state.getCode().equals("1")) {
			act.popupHelper.showAlertWarring(state.getMessage());
			return;
		}
		if (msg.what == FETCH || msg.what == CHECK || msg.what == VERIFY) {
			// account_info: its package_list is the list shown
			act.packageList.clear();
			// The list is cleared and refilled rather than replaced, because the adapter reads
			// this same list object.
			act.packageList.addAll(httpJson.get_user_package(result));
			act.adapter.notifyDataSetChanged();
			if (act.packageList.isEmpty()) {
				act.popupHelper.ShowToastSimple("暂无我的套餐");
			}
		}
		// This lookup runs after the refill, so CHECK and VERIFY see the order's status as just
		// loaded.
		User_package order = findOrder();
		switch (msg.what) {
		case LOAD:
			// 套餐仍在售才购买
			for (Package info : httpJson.get_package_list(result)) {
				// If packageId is still in the on-sale list, the pay task starts and the method
				// returns before the off-sale warning.
				if (info.getPackageid().equals(act.packageId)) {
					act.startPayTask(act.packageId);
					return;
				}
			}
			act.popupHelper.showAlertWarring(act.packageTitle + "已下架");
			break;
		case BUY:
			// the new order is paid once it is in the list
			act.startCheckOrderTask(httpJson.get_package_buy(result).getOrderid(), act.packageId);
			break;
		case CHECK:
			// 付款前确认订单仍未付款
			if (order != null && order.getStatus().equals("0")) {
				act.startPayOrderTask(act.orderNo);
			} else {
				act.popupHelper.showAlertWarring(order == null ? "订单不存在" : "订单已付款");
			}
			break;
		case VERIFY:
			// Any status other than "0" counts as paid, and an order missing from the list is
			// reported as still being confirmed.
			act.popupHelper.ShowToastSimple(order != null && !order.getStatus().equals("0") ? "订单金额支付成功" : "支付结果确认中");
			break;
		case DELETE:
			act.popupHelper.ShowToastSimple("删除成功");
			act.startFetchTask();
			break;
		}
	}

	// act.orderNo in the list, or null
	private User_package findOrder() {
		// Each row's order id is compared with equals and the first match wins, so a null orderNo
		// finds nothing.
		for (Object item : act.packageList) {
			User_package info = (User_package) item;
			if (info.getOrderid().equals(act.orderNo)) {
				return info;
			}
		}
		return null;
	}
}
