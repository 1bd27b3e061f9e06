/*
 * Keeps every entry of allSlots whose which_day differs from whichDay, then appends filteredSlots,
 * so the shown day's earlier picks are replaced.
 */
package com.alsazo.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

/**
 * 确定：其他日期的时段加上当天勾选的时段，作为新的list_data_all带回（结果码2）
 */
class ShiduanConfirmListener implements OnClickListener {

	private ExcShiduanSelsectActivity activity;

	ShiduanConfirmListener(ExcShiduanSelsectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.pendingSlots = new ArrayList();
		for (int i = 0; i < activity.allSlots.size(); i++) {
			if (!((Map) activity.allSlots.get(i)).get("which_day").equals(activity.whichDay)) {
				activity.pendingSlots.add(activity.allSlots.get(i));
			}
		}
		// Two slots on whichDay and one on another day, with three now ticked, give 1 + 3 = 4
		// entries.
		activity.pendingSlots.addAll(activity.filteredSlots);
		Intent data = new Intent();
		data.putExtra("list_data_all", (Serializable) activity.pendingSlots);
		activity.setResult(2, data);
		activity.exit();
	}
}
