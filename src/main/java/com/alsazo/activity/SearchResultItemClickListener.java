/*
 * Opens what a result row holds, chosen by its runtime type. A School opens the school page with
 * its name, address, image and introduction as extras. A Coach either goes back to the caller or
 * opens its details.
 */
package com.alsazo.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alsazo.b.Coach;
import com.alsazo.jdata.School;

/**
 * 点击驾校打开驾校页；点击教练打开教练详情，选择模式下带回教练（"coachid"，"coachname"）
 */
class SearchResultItemClickListener implements AdapterView.OnItemClickListener {

	private ExcSearchActivity activity;

	SearchResultItemClickListener(ExcSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes displayedCoaches, the list the result adapter shows.
		Object item = activity.displayedCoaches.get(position);
		if (item instanceof School) {
			School school = (School) item;
			Intent intent = new Intent(activity, ExcSchoolCoachActivity.class);
			intent.putExtra("schoolName", school.getSchool_name());
			intent.putExtra("schoolAddress", school.getAddress());
			intent.putExtra("schoolImage", school.getImage());
			intent.putExtra("introduction", school.getIntroduction());
			activity.startActivity(intent);
			return;
		}
		Coach coach = (Coach) item;
		// In select mode the screen returns RESULT_OK with the coach's id and name and finishes
		// instead of opening details.
		if (activity.selectMode) {
			Intent data = new Intent();
			data.putExtra("coachid", coach.getCoachid());
			data.putExtra("coachname", coach.getCoach_name());
			activity.setResult(Activity.RESULT_OK, data);
			activity.finish();
		} else {
			Intent intent = new Intent(activity, ExcCoachInfoActivity.class);
			intent.putExtra("coach", coach);
			activity.startActivity(intent);
		}
	}
}
