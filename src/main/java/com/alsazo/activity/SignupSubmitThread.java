package com.alsazo.activity;

import android.os.Bundle;
import android.os.Message;

import com.alsazo.jdata.httpPost;

/**
 * Sends the checked form, with the school's name as its note, and posts the answer to the
 * form's handler as what 2 under "result".
 */
class SignupSubmitThread extends Thread {
	private ExcSchoolJoinActivity activity;

	SignupSubmitThread(ExcSchoolJoinActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// the server's codes: "1" male, "0" female
		String sex = activity.selectedGender.getText().toString().equals("女") ? "0" : "1";
		// Any gender text but "女" is sent as "1". The form's texts are read on this worker thread.
		String result = httpPost.account_signup_submit(
				activity.getApplicationContext(),
				activity.appInfo.getToken(),
				activity.nameView.getText().toString(),
				activity.phoneView.getText().toString(),
				sex,
				activity.ageView.getText().toString(),
				activity.idCardView.getText().toString(),
				activity.addressView.getText().toString(),
				activity.schoolName);
		Message msg = new Message();
		// What 2 makes SchoolJoinHandler show the message and, on success, read the status again.
		msg.what = 2;
		Bundle b = new Bundle();
		b.putString("result", result);
		msg.setData(b);
		activity.handler.sendMessage(msg);
		activity.loader.ProgressStop();
	}
}
