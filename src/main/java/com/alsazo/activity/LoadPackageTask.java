package com.alsazo.activity;

import com.alsazo.jdata.httpPost;

/**
 * Loads the packages on sale, to buy the given one again.
 */
class LoadPackageTask extends Thread {

	private ExcUserPackageActivity act;

	LoadPackageTask(ExcUserPackageActivity act, String packageId, String title) {
		this.act = act;
		// Stored on the activity, so the LOAD answer can match the id and name the package if it
		// is off sale.
		act.packageId = packageId;
		act.packageTitle = title;
	}

	@Override
	public void run() {
		String result = httpPost.package_list(act.getApplicationContext());
		act.loadingDialog.ProgressStop();
		act.handler.obtainMessage(ActivityHandler.LOAD, result).sendToTarget();
	}
}
