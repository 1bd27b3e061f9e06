/*
 * Sends the cancel request off the UI thread with the user's token and a fixed reason, then stops
 * the progress dialog and posts the raw answer as DELETE.
 */
package com.alsazo.activity;

import com.alsazo.jdata.httpPost;

/**
 * Deletes an unpaid package: order_cancel on its order.
 */
class DeletePackageTask extends Thread {

	private ExcUserPackageActivity act;
	private String orderId;

	DeletePackageTask(ExcUserPackageActivity act, String orderId) {
		this.act = act;
		this.orderId = orderId;
	}

	@Override
	public void run() {
		String result = httpPost.order_cancel(act.getApplicationContext(), act.userinfo.getToken(), orderId, "删除套餐");
		// The dialog is stopped from this thread before posting, and on success the handler
		// reloads the list.
		act.loadingDialog.ProgressStop();
		act.handler.obtainMessage(ActivityHandler.DELETE, result).sendToTarget();
	}
}
