/*
 * Each tap switches the school page's coach list between shown and gone, with the arrow pointing
 * down while the list is open.
 */
package com.alsazo.activity;

import android.view.View;
import android.widget.ImageView;

import com.alsazo.xueche.R;

/**
 * Shows or hides the school's coach list and turns the arrow to match.
 */
class CoachListToggleListener implements View.OnClickListener {
	private ExcSchoolCoachActivity activity;
	private ImageView arrow;

	CoachListToggleListener(ExcSchoolCoachActivity activity, ImageView arrow) {
		this.activity = activity;
		this.arrow = arrow;
	}

	@Override
	public void onClick(View v) {
		// Only GONE counts as hidden, so a list left INVISIBLE would be hidden again instead of
		// shown.
		if (activity.coachListView.getVisibility() == View.GONE) {
			activity.coachListView.setVisibility(View.VISIBLE);
			arrow.setImageResource(R.drawable.arrow_gray_down);
		} else {
			activity.coachListView.setVisibility(View.GONE);
			arrow.setImageResource(R.drawable.arrow_gray);
		}
	}
}
