package com.alsazo.activity;

import android.os.Bundle;
import android.os.Message;

import com.alsazo.jdata.httpPost;

/**
 * Asks the server for the user's sign-up status and posts the answer to the form's handler as
 * what 1 under "result".
 */
class SignupStatusThread extends Thread {
	private ExcSchoolJoinActivity activity;

	SignupStatusThread(ExcSchoolJoinActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// A blocking call with the login token, run on this thread.
		String result = httpPost.account_signup_status(activity.getApplicationContext(), activity.appInfo.getToken());
		Message msg = new Message();
		msg.what = 1;
		Bundle b = new Bundle();
		b.putString("result", result);
		msg.setData(b);
		activity.handler.sendMessage(msg);
		// Progress stops only after the answer is queued.
		activity.loader.ProgressStop();
	}
}
