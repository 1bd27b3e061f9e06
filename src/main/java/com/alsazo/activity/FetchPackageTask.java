/*
 * Fetches the account info off the UI thread, stops the progress dialog and posts the answer under
 * what, which subclasses change to reuse the same request.
 */
package com.alsazo.activity;

import com.alsazo.jdata.httpPost;

/**
 * Reads the user's packages: account_info, whose answer holds package_list.
 */
class FetchPackageTask extends Thread {

	ExcUserPackageActivity act;
	/**
	 * This stays FETCH unless a subclass, such as the check task, sets another code in its
	 * constructor.
	 */
	int what = ActivityHandler.FETCH;

	FetchPackageTask(ExcUserPackageActivity act) {
		this.act = act;
	}

	@Override
	public void run() {
		String result = httpPost.account_info(act.getApplicationContext(), act.userinfo.getToken());
		act.loadingDialog.ProgressStop();
		act.handler.obtainMessage(what, result).sendToTarget();
	}
}
