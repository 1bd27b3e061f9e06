/*
 * Adapts selectedDayShiduans, the confirm screen's picks for the current day, to rows. Each entry
 * is a map whose "shiduan" code becomes a label through Dic.timeName, followed by its "price".
 */
package com.alsazo.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alsazo.cofig.Dic;
import com.alsazo.xueche.R;

import java.util.Map;

/**
 * 当前日期已选的时段：每行显示时段和单价
 */
class TimeSlotAdapter extends BaseAdapter {

	private ExcOrderConfirmActivity activity;
	private Context context;

	TimeSlotAdapter(ExcOrderConfirmActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public int getCount() {
		return activity.selectedDayShiduans.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.selectedDayShiduans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused and only their title is rewritten, so each row depends only on
		// its position.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item, parent, false);
		}
		// Entries carry the same keys SlotAdapter puts in its picked-slot maps.
		Map shiduan = (Map) activity.selectedDayShiduans.get(position);
		TextView title = (TextView) convertView.findViewById(R.id.list_title);
		title.setText(Dic.timeName((String) shiduan.get("shiduan")) + "    ￥" + shiduan.get("price") + "元");
		return convertView;
	}
}
