/*
 * Posts the booking off the main thread with the user's token, coach, field, the slot string from
 * buildShiduanParam and the subject. It then hands the reply to the handler as what 1 under
 * "result", stopping the progress indicator before the message goes out.
 */
package com.alsazo.activity;

import android.os.Bundle;
import android.os.Message;

import com.alsazo.jdata.httpPost;

/**
 * 提交约练订单：所选时段(buildShiduanParam)、教练、场地和科目
 */
class SubmitOrderThread extends Thread {

	private ExcOrderConfirmActivity activity;

	SubmitOrderThread(ExcOrderConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// 科目二、科目三页面分别约科目"2"、"3"
		String subject = activity.pageType.equals("btn_subject3") ? "3" : "2";
		String response = httpPost.xc_submit(activity.getApplicationContext(), activity.currentUser.getToken(),
				activity.coachId, activity.fieldId, activity.buildShiduanParam(), subject);

		activity.progressHelper.ProgressStop();
		Message msg = new Message();
		msg.what = 1;
		Bundle b = new Bundle();
		b.putString("result", response);
		msg.setData(b);
		activity.handler.sendMessage(msg);
	}
}
