/*
 * Opens the period picker for the order being confirmed, handing it the coach, the page type, the
 * shown day and the periods already chosen.
 */
package com.alsazo.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import java.io.Serializable;

/**
 * 添加时段：打开时段选择页（请求码1），带上教练、页面类型、当前日期(yyyyMMdd)和已选的全部时段
 */
class AddShiDuanClickListener implements OnClickListener {

	private ExcOrderConfirmActivity activity;

	AddShiDuanClickListener(ExcOrderConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The year, month and day characters are stripped from the shown date, and the remaining
		// digits are sent as which_day.
		String whichDay = activity.dayView.getText().toString().replace("年", "").replace("月", "").replace("日", "");
		Intent intent = new Intent(activity, ExcShiduanSelsectActivity.class);
		intent.putExtra("coachid", activity.coachId);
		intent.putExtra("pageType", activity.pageType);
		intent.putExtra("which_day", whichDay);
		// The cast to Serializable throws at run time if the list's actual type is not
		// serializable.
		intent.putExtra("list_data_all", (Serializable) activity.shiduanList);
		activity.startActivityForResult(intent, 1);
	}
}
