/*
 * Switches the search screen to the sparring coach tab through showSparringCoaches; it keeps no
 * state.
 */
package com.alsazo.activity;

import android.view.View;

/**
 * 陪练教练页
 */
class SparringTabClickListener implements View.OnClickListener {

	private ExcSearchActivity activity;

	SparringTabClickListener(ExcSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showSparringCoaches();
	}
}
