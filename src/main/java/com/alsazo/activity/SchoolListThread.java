/*
 * Fetches nearby schools for the given coordinates off the main thread and posts the reply as what
 * 2 under "result", stopping the progress indicator first.
 */
package com.alsazo.activity;

import android.os.Bundle;
import android.os.Message;

import com.alsazo.jdata.httpPost;

/**
 * 获取位置附近的驾校，应答交给SearchHandler（what 2）
 */
class SchoolListThread extends Thread {

	private ExcSearchActivity activity;
	private String latitude;
	private String longitude;

	SchoolListThread(ExcSearchActivity activity, String latitude, String longitude) {
		this.activity = activity;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	@Override
	public void run() {
		String response = httpPost.school_list(activity, latitude, longitude);
		activity.loader.ProgressStop();
		Message responseMsg = new Message();
		// SearchHandler shows this reply only if the school tab is still selected.
		responseMsg.what = 2;
		Bundle b = new Bundle();
		b.putString("result", response);
		responseMsg.setData(b);
		activity.handler.sendMessage(responseMsg);
	}
}
