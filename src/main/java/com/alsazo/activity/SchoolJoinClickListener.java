/*
 * Starts the sign-up form, forwarding the schoolName extra this page was opened with, and plays
 * the forward transition.
 */
package com.alsazo.activity;

import android.content.Intent;
import android.view.View;

/**
 * Opens the sign-up form for this school.
 */
class SchoolJoinClickListener implements View.OnClickListener {
	private ExcSchoolCoachActivity activity;

	SchoolJoinClickListener(ExcSchoolCoachActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, ExcSchoolJoinActivity.class);
		// SchoolCoachLoadThread reads this same extra, so the form and the coach list refer to one
		// school.
		intent.putExtra("schoolName", activity.getIntent().getStringExtra("schoolName"));
		activity.startActivity(intent);
		activity.loader.animGo();
	}
}
