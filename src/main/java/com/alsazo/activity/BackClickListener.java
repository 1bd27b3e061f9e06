/*
 * Closes the package page through its closePage method when the back button is tapped.
 */
package com.alsazo.activity;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * The title bar's back button of ExcUserPackageActivity.
 */
class BackClickListener implements OnClickListener {

	private ExcUserPackageActivity act;

	BackClickListener(ExcUserPackageActivity act) {
		this.act = act;
	}

	@Override
	public void onClick(View v) {
		act.closePage();
	}
}
