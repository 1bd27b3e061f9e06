/*
 * Filters the list behind the current tab by name and puts the matches in displayedCoaches, the
 * list the result adapter shows. Schools match on school name, coaches on coach name.
 */
package com.alsazo.activity;

import java.util.List;

import android.view.View;

import com.alsazo.b.Coach;
import com.alsazo.jdata.School;

/**
 * 按名称搜索当前页（searchType）的教练或驾校；关键字为空时显示该页全部
 */
class SearchButtonClickListener implements View.OnClickListener {

	private ExcSearchActivity activity;

	SearchButtonClickListener(ExcSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String keyword = activity.searchInput.getText().toString().trim();
		// Any searchType other than the three checked below falls back to the specialty coaches.
		List list = activity.specialtyCoaches;
		if (activity.searchType.equals("zixiezhikao")) {
			list = activity.selfStudyCoaches;
		} else if (activity.searchType.equals("peilian")) {
			list = activity.sparringCoaches;
		} else if (activity.searchType.equals("jiaxiao")) {
			list = activity.schools;
		}
		activity.displayedCoaches.clear();
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				String name = list.get(i) instanceof School ? ((School) list.get(i)).getSchool_name()
						: ((Coach) list.get(i)).getCoach_name();
				// contains("") is true, so an empty keyword keeps every entry that has a name;
				// null names never match.
				if (name != null && name.contains(keyword)) {
					activity.displayedCoaches.add(list.get(i));
				}
			}
		}
		activity.resultAdapter.notifyDataSetChanged();
		if (activity.displayedCoaches.size() == 0) {
			activity.loader.ShowToastSimple("未查询到符合条件的结果");
		}
	}
}
