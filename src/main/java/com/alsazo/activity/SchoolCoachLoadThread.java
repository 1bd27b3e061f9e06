package com.alsazo.activity;

import android.os.Bundle;
import android.os.Message;

import com.alsazo.jdata.httpPost;

/**
 * Asks the server for the coaches of the school in the schoolName extra and posts the answer to
 * the screen's handler as what 1 under "result".
 */
class SchoolCoachLoadThread extends Thread {
	private ExcSchoolCoachActivity activity;

	SchoolCoachLoadThread(ExcSchoolCoachActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// A blocking network call, which is why it runs on this thread.
		String result = httpPost.school_coach(activity.getApplicationContext(),
				activity.getIntent().getStringExtra("schoolName"));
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
