package com.alsazo.activity;

import android.view.View;

/**
 * The title bar's back arrow: closes the sign-up form.
 */
class SchoolJoinBackListener implements View.OnClickListener {
	private ExcSchoolJoinActivity activity;

	SchoolJoinBackListener(ExcSchoolJoinActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Leaves through the activity's exit, as the other back arrows do.
		activity.exit();
	}
}
