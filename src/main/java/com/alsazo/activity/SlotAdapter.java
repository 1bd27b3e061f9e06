/*
 * Lists the day's bookable products, one checkbox per slot. A box is checked when filteredSlots
 * holds an entry with the same slot code. Ticking adds a map with which_day, shiduan and price,
 * and unticking removes that entry. A full slot can't be newly ticked, but a ticked one stays
 * enabled so it can be removed.
 */
package com.alsazo.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alsazo.cofig.Dic;
import com.alsazo.jdata.Product;
import com.alsazo.xueche.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 当天的时段：已选的打勾；勾选/取消即加入/移出当天已选时段(filteredSlots)。约满或已过的时段不能再选。
 */
class SlotAdapter extends BaseAdapter {

	private ExcShiduanSelsectActivity activity;
	private Context context;

	SlotAdapter(ExcShiduanSelsectActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public int getCount() {
		return activity.timeSlots.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.timeSlots.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	// 当天已选时段中与该时段代码相同的一项
	private Map chosen(String shiduan) {
		for (int i = 0; i < activity.filteredSlots.size(); i++) {
			if (((Map) activity.filteredSlots.get(i)).get("shiduan").equals(shiduan)) {
				return (Map) activity.filteredSlots.get(i);
			}
		}
		return null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call, so the checkbox state always comes from
		// filteredSlots and not from a recycled view.
		View view = LayoutInflater.from(context).inflate(R.layout.list_item_check, parent, false);
		final Product product = (Product) activity.timeSlots.get(position);
		// The slot code is what follows the first six characters of the product date; it is
		// matched against the "shiduan" key.
		final String shiduan = product.getDate().substring(6);
		TextView title = (TextView) view.findViewById(R.id.list_title);
		title.setText(Dic.timeName(shiduan) + "  ￥" + product.getPrice() + "元  可约" + product.getAvailable_num());
		final CheckBox checkBox = (CheckBox) view.findViewById(R.id.chkview);
		checkBox.setChecked(chosen(shiduan) != null);
		checkBox.setEnabled(checkBox.isChecked() || !product.getAvailable_num().equals("0"));
		checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checkBox.isChecked()) {
					Map slot = new HashMap();
					slot.put("which_day", activity.whichDay);
					slot.put("shiduan", shiduan);
					slot.put("price", product.getPrice());
					activity.filteredSlots.add(slot);
				} else {
					activity.filteredSlots.remove(chosen(shiduan));
				}
			}
		});
		return view;
	}
}
