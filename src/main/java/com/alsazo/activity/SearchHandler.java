/*
 * Handles search-screen replies. A missing status is toasted raw, and a code other than "1" is
 * toasted with its message before anything changes.
 */
package com.alsazo.activity;

import android.os.Handler;
import android.os.Message;

import com.alsazo.jdata.State;
import com.alsazo.jdata.httpJson;

/**
 * 搜索页的线程应答：1为教练（附近或城市），2为驾校列表
 */
class SearchHandler extends Handler {

	private ExcSearchActivity activity;

	SearchHandler(ExcSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		String result = msg.getData().get("result").toString();
		State state = httpJson.get_state(result);
		if (state == null) {
			activity.loader.ShowToastSimple(result);
			return;
		}
		if (!state.getCode().equals("1")) {
			activity.loader.ShowToastSimple(state.getCode() + "," + state.getMessage());
			return;
		}
		if (msg.what == 1) {
			// The raw reply is stored first because loadCoachData reads intentResult, and the
			// specialty tab is shown afterwards.
			activity.intentResult = result;
			activity.loadCoachData();
			activity.showSpecialtyCoaches();
		}
		// 驾校只在仍停留在驾校页时显示
		if (msg.what == 2 && activity.searchType.equals("jiaxiao")) {
			// schools is replaced only here, so a reply that arrives after the user leaves the
			// school tab is dropped and not kept.
			activity.schools = httpJson.get_school_list(result);
			activity.displayedCoaches.clear();
			activity.displayedCoaches.addAll(activity.schools);
			activity.resultAdapter.notifyDataSetChanged();
			if (activity.schools.size() == 0) {
				activity.loader.ShowToastSimple("附近暂无驾校");
			}
		}
	}
}
