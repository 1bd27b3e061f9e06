/*
 * Pops the page's introduction field up in a dialog, with no request to the server.
 */
package com.alsazo.activity;

import android.view.View;

/**
 * Shows the school's introduction.
 */
class SchoolProfileClickListener implements View.OnClickListener {
	private ExcSchoolCoachActivity activity;

	SchoolProfileClickListener(ExcSchoolCoachActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loader.showAlert(activity.introduction);
	}
}
