/*
 * Each tap flips the sort direction and shows the specialty coaches again; ascending starts false,
 * so the first tap sorts ascending.
 */
package com.alsazo.activity;

import android.view.View;

/**
 * 按距离排序专业教练：第一次升序，再点一次降序，如此交替
 */
class DistanceSortClickListener implements View.OnClickListener {

	private ExcSearchActivity activity;
	private boolean ascending = false;

	DistanceSortClickListener(ExcSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Before any search result exists there is nothing to sort, and the direction stays
		// unchanged.
		if (activity.specialtyCoaches == null) {
			return;
		}
		ascending = !ascending;
		activity.sortCoaches(ascending ? "julishengxu" : "julijiangxu");
		activity.showSpecialtyCoaches();
	}
}
