/*
 * Requests the coach's products for every time slot of the chosen day off the main thread and
 * posts the reply as what 1.
 */
package com.alsazo.activity;

import android.os.Bundle;
import android.os.Message;

import com.alsazo.cofig.Dic;
import com.alsazo.jdata.httpPost;

import java.util.List;

/**
 * 读取教练当天(which_day)所有时段的约练产品
 */
class SlotLoadThread extends Thread {

	private ExcShiduanSelsectActivity activity;

	SlotLoadThread(ExcShiduanSelsectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// yyyyMMdd取yyMMdd，再接上各时段代码，以"-"连接
		String date = activity.whichDay.substring(2);
		String datetimes = "";
		List<Dic> times = Dic.time();
		for (int i = 0; i < times.size(); i++) {
			// With codes c1 and c2 the loop builds "-yyMMddc1-yyMMddc2"; substring(1) then drops
			// the leading dash.
			datetimes = datetimes + "-" + date + times.get(i).getCode();
		}
		datetimes = datetimes.substring(1);
		// The subject-three page asks for subject "3", and every other page for "2".
		String subject = activity.pageType.equals("btn_subject3") ? "3" : "2";
		String response = httpPost.coach_product(activity.getApplicationContext(), activity.coachId, datetimes, subject);

		activity.loader.ProgressStop();
		Message msg = new Message();
		msg.what = 1;
		Bundle b = new Bundle();
		b.putString("result", response);
		msg.setData(b);
		activity.handler.sendMessage(msg);
	}
}
