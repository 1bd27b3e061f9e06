/*
 * Switches the search screen to the specialty coach tab through showSpecialtyCoaches; it keeps no
 * state.
 */
package com.alsazo.activity;

import android.view.View;

/**
 * 专业教练页
 */
class SpecialtyTabClickListener implements View.OnClickListener {

	private ExcSearchActivity activity;

	SpecialtyTabClickListener(ExcSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showSpecialtyCoaches();
	}
}
