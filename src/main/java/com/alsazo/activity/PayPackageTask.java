package com.alsazo.activity;

import com.alsazo.jdata.User_package;
import com.alsazo.jdata.httpPost;

/**
 * Buys a package: package_buy makes an unpaid order, with the coach the user has for it if any.
 */
class PayPackageTask extends Thread {

	private ExcUserPackageActivity act;
	private String packageId;
	private String coachId;

	PayPackageTask(ExcUserPackageActivity act, String packageId) {
		this.act = act;
		this.packageId = packageId;
		// 已绑定教练的套餐再买时仍选该教练
		for (Object item : act.packageList) {
			User_package info = (User_package) item;
			// Rows with bind_coach "-1" are skipped. If none match, coachId stays null. With
			// several matches the last one wins.
			if (info.getPackageid().equals(packageId) && !info.getBind_coach().equals("-1")) {
				coachId = info.getBind_coach();
			}
		}
	}

	@Override
	public void run() {
		String result = httpPost.package_buy(act.getApplicationContext(), act.userinfo.getToken(), packageId, coachId);
		act.loadingDialog.ProgressStop();
		act.handler.obtainMessage(ActivityHandler.BUY, result).sendToTarget();
	}
}
