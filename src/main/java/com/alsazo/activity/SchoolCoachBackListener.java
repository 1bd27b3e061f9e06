package com.alsazo.activity;

import android.view.View;

/**
 * The title bar's back arrow: closes the school's page.
 */
class SchoolCoachBackListener implements View.OnClickListener {
	private ExcSchoolCoachActivity activity;

	SchoolCoachBackListener(ExcSchoolCoachActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Leaves through the activity's exit, as the other back arrows do.
		activity.exit();
	}
}
