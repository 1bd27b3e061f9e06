package com.alsazo.activity;

import android.view.View;

/**
 * The submit button: checks the form, which sends it when it is complete.
 */
class SchoolJoinSubmitListener implements View.OnClickListener {
	private ExcSchoolJoinActivity activity;

	SchoolJoinSubmitListener(ExcSchoolJoinActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Sending is left to validateForm and happens only for a complete form.
		activity.validateForm();
	}
}
