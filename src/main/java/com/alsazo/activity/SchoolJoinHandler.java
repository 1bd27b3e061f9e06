/*
 * Drives the sign-up form from server replies on the main thread. A status of "1" locks the form
 * as signed up and fills it from the stored sign-up. A status of "0" unlocks it, prefilled from
 * the logged-in user, and any other code is toasted. A successful submit restarts the status
 * request, so the form locks through that same path.
 */
package com.alsazo.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alsazo.jdata.State;
import com.alsazo.jdata.httpJson;
import com.alsazo.xueche.R;

/**
 * Answers of the sign-up form: what 1 the status (code "1" signed up, "0" not yet), what 2 the
 * submit, after which the status is asked again.
 */
class SchoolJoinHandler extends Handler {
	private ExcSchoolJoinActivity activity;

	SchoolJoinHandler(ExcSchoolJoinActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		String result = msg.getData().get("result").toString();
		State state = httpJson.get_state(result);
		// A reply that gives no status is shown as raw text, and nothing else runs.
		if (state == null) {
			activity.loader.ShowToastSimple(result);
			return;
		}
		if (msg.what == 1) {
			if (state.getCode().equals("1")) {
				activity.student = httpJson.get_user_signup(result);
				activity.statusView.setText("已报名");
				activity.submitButton.setText("报名成功");
				activity.submitButton.setEnabled(false);
				activity.submitButton.setBackgroundResource(R.drawable.btn_gray);
				// The button is locked even when no sign-up record could be read; only the field
				// filling depends on it.
				if (activity.student != null) {
					activity.nameView.setText(activity.student.getName());
					activity.phoneView.setText(activity.student.getMobile());
					// Sex "1" checks male and "0" female; any other value leaves both buttons as
					// they were.
					if (activity.student.getSex().equals("1")) {
						activity.manButton.setChecked(true);
					} else if (activity.student.getSex().equals("0")) {
						activity.womanButton.setChecked(true);
					}
					// absent fields come as the text "null"
					if (!activity.student.getAge().equals("null"))
						activity.ageView.setText(activity.student.getAge());
					if (!activity.student.getIdcard().equals("null"))
						activity.idCardView.setText(activity.student.getIdcard());
					if (!activity.student.getAddress().equals("null"))
						activity.addressView.setText(activity.student.getAddress());
				}
				activity.statusIcon.setImageResource(R.drawable.ico_white_finish);
			} else if (state.getCode().equals("0")) {
				activity.submitButton.setBackgroundResource(R.drawable.btn_theme);
				activity.submitButton.setEnabled(true);
				activity.statusIcon.setImageResource(R.drawable.ico_white_cancel);
				// The phone field is prefilled with the login name.
				activity.nameView.setText(activity.appInfo.getName());
				activity.phoneView.setText(activity.appInfo.getLoginName());
			} else {
				activity.loader.ShowToastSimple(state.getMessage());
			}
		}
		if (msg.what == 2) {
			activity.loader.ShowToastSimple(state.getMessage());
			if (state.getCode().equals("1")) {
				// The toast above shows for any submit result; only code "1" refetches, and that
				// what-1 reply then disables the submit button.
				activity.loader.ProgressStart("正在获取报名状态");
				new SignupStatusThread(activity).start();
			}
		}
	}
}
