package com.alsazo.activity;

/**
 * After the payment service answered paid: reads the user's packages to see the order paid.
 */
class VerifyOrderTask extends CheckOrderTask {

	VerifyOrderTask(ExcUserPackageActivity act, String orderId, String packageId) {
		super(act, orderId, packageId);
		// Set after super, so this task differs from CheckOrderTask only in the message code.
		what = ActivityHandler.VERIFY;
	}
}
