/*
 * Closes the search screen through its exit method when the back control is tapped.
 */
package com.alsazo.activity;

import android.view.View;

/**
 * 返回
 */
class SearchBackListener implements View.OnClickListener {

	private ExcSearchActivity activity;

	SearchBackListener(ExcSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.exit();
	}
}
