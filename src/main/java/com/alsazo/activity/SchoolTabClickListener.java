/*
 * Switches the search screen to the school tab by calling showSchools; the listener holds no
 * state.
 */
package com.alsazo.activity;

import android.view.View;

/**
 * 驾校页
 */
class SchoolTabClickListener implements View.OnClickListener {

	private ExcSearchActivity activity;

	SchoolTabClickListener(ExcSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showSchools();
	}
}
