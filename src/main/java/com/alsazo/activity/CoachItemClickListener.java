/*
 * Returns the tapped coach's id and name to the page that opened the coach picker, then closes the
 * picker.
 */
package com.alsazo.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alsazo.jdata.Coach;

/**
 * 点击教练：带回所选教练（RESULT_OK，"coachid"、"coachname"）
 */
class CoachItemClickListener implements AdapterView.OnItemClickListener {

	private ExcCoachSelectActivity activity;

	CoachItemClickListener(ExcCoachSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Coach coach = (Coach) activity.coaches.get(position);
		Intent data = new Intent();
		data.putExtra("coachid", coach.getCoachid());
		data.putExtra("coachname", coach.getCoach_name());
		// Unlike the city and district pickers, this one answers with RESULT_OK and closes with
		// finish instead of exit.
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
	}
}
