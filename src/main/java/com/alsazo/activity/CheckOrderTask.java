package com.alsazo.activity;

/**
 * Before an order is paid: reads the user's packages again to see whether the order is still unpaid.
 */
class CheckOrderTask extends FetchPackageTask {

	CheckOrderTask(ExcUserPackageActivity act, String orderId, String packageId) {
		super(act);
		act.orderNo = orderId;
		act.packageId = packageId;
		// This is the same account_info read. Only the what differs, so the handler checks the
		// order.
		what = ActivityHandler.CHECK;
	}
}
