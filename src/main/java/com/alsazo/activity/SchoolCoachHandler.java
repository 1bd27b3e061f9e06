/*
 * Runs on the main thread and turns the school's coach-list reply into the screen's list. A reply
 * with no status is toasted as raw text. A what-1 status with code "1" replaces coaches and binds
 * a fresh CoachAdapter, and any other code raises a warning.
 */
package com.alsazo.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.alsazo.jdata.Coach;
import com.alsazo.jdata.State;
import com.alsazo.jdata.httpJson;

/**
 * Fills the school's coach list from the server's answer; a row opens that coach's details.
 */
class SchoolCoachHandler extends Handler {
	private ExcSchoolCoachActivity activity;

	SchoolCoachHandler(ExcSchoolCoachActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		String result = msg.getData().get("result").toString();
		State state = httpJson.get_state(result);
		if (state == null) {
			activity.loader.ShowToastSimple(result);
		} else if (msg.what == 1) {//驾校教练列表
			if (state.getCode().equals("1")) {
				// Clearing before adding makes a repeated load replace the list instead of
				// appending to it.
				activity.coaches.clear();
				activity.coaches.addAll(httpJson.get_school_coach_list(result));
				// An empty list is still bound below, so the view empties rather than keeping old
				// rows.
				if (activity.coaches.size() == 0) {
					activity.loader.ShowToastSimple("暂无教练");
				}
				activity.adapter = new CoachAdapter(activity);
				activity.coachListView.setAdapter(activity.adapter);
				activity.coachListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
						// Row position i indexes coaches directly, and the coach goes to the
						// details screen as its "coach" extra.
						Intent intent = new Intent(activity, ExcCoachInfoActivity.class);
						intent.putExtra("coach", (Coach) activity.coaches.get(i));
						activity.startActivity(intent);
						activity.loader.animGo();
					}
				});
			} else {
				activity.loader.showAlertWarring("服务错误," + state.getMessage());
			}
		}
	}
}
