/*
 * Sums each coach's text scores as floats and divides by the coach count; teach scores 4.0 and 5.0
 * give 4.5.
 */
package com.alsazo.activity;

import android.view.View;

import com.alsazo.jdata.Coach;

/**
 * Shows how students rate the school: the mean teaching and attitude scores of its coaches.
 */
class SchoolEvaluateClickListener implements View.OnClickListener {
	private ExcSchoolCoachActivity activity;

	SchoolEvaluateClickListener(ExcSchoolCoachActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int count = activity.coaches.size();
		// The zero check comes first so the averages never divide by zero.
		if (count == 0) {
			activity.loader.ShowToastSimple("暂无评价");
			return;
		}
		float teach = 0, attitude = 0;
		for (Object o : activity.coaches) {
			teach += Float.parseFloat(((Coach) o).getTeach_score());
			attitude += Float.parseFloat(((Coach) o).getAttitude_score());
		}
		activity.loader.showAlert(String.format("%d名教练的学员评价：\n教学 %.1f分，态度 %.1f分", count, teach / count, attitude / count));
	}
}
