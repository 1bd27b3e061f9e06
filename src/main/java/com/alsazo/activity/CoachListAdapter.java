/*
 * Shows the names from a coach list handed in at construction, one list_item row each, reusing the
 * rows the list view passes back.
 */
package com.alsazo.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alsazo.jdata.Coach;
import com.alsazo.xueche.R;

import java.util.List;

/**
 * 可选教练列表：每行显示教练姓名；传入的列表为空时不显示任何行
 */
class CoachListAdapter extends BaseAdapter {

	private Context context;
	private List coaches;

	/**
	 * Rows read only the list given here, so if the caller later replaces its list object, this
	 * adapter keeps showing the old one.
	 */
	CoachListAdapter(ExcCoachSelectActivity activity, Context context, List coaches) {
		this.context = context;
		this.coaches = coaches;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so the list view asks it for no items.
		return coaches == null ? 0 : coaches.size();
	}

	@Override
	public Object getItem(int position) {
		return coaches.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item, null);
		}
		TextView title = (TextView) convertView.findViewById(R.id.list_title);
		title.setText(((Coach) coaches.get(position)).getCoach_name());
		return convertView;
	}
}
