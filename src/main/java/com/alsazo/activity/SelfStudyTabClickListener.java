/*
 * Switches the search screen to the self-study coach tab through showSelfStudyCoaches; it keeps no
 * state.
 */
package com.alsazo.activity;

import android.view.View;

/**
 * 自学直考教练页
 */
class SelfStudyTabClickListener implements View.OnClickListener {

	private ExcSearchActivity activity;

	SelfStudyTabClickListener(ExcSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showSelfStudyCoaches();
	}
}
