/*
 * Draws each of the user's packages with its name, subject, remaining hours, creation date, amount
 * due and paid status, reading packageList from the activity on every call.
 */
package com.alsazo.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsazo.cofig.Dic;
import com.alsazo.jdata.User_package;
import com.alsazo.xueche.R;

/**
 * Rows of ExcUserPackageActivity.packageList (User_package).
 */
class PackageAdapter extends BaseAdapter {

	private ExcUserPackageActivity act;

	PackageAdapter(ExcUserPackageActivity act) {
		this.act = act;
	}

	@Override
	public int getCount() {
		return act.packageList.size();
	}

	@Override
	public Object getItem(int position) {
		return act.packageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		User_package info = (User_package) act.packageList.get(position);
		// convertView is not reused, so every call inflates a fresh row.
		View itemView = act.getLayoutInflater().inflate(R.layout.list_user_package, null);
		((TextView) itemView.findViewById(R.id.package_name_view)).setText("套餐名称:" + info.getPackage_name());
		((TextView) itemView.findViewById(R.id.package_subject_view)).setText("科目类型：" + Dic.SubjectName(info.getSubject()));
		((TextView) itemView.findViewById(R.id.paceage_ms_view)).setText("可用课时:" + info.getPackage_available());
		((TextView) itemView.findViewById(R.id.Create_date)).setText(info.getCreate_date());
		((TextView) itemView.findViewById(R.id.order_price)).setText("￥" + info.getNeed_pay() + "元");
		// Status "0" is unpaid and shown in red; any other value counts as paid and uses the theme
		// colour, the same rule the handler and the row menu follow.
		boolean unpaid = info.getStatus().equals("0");
		((TextView) itemView.findViewById(R.id.status)).setText(unpaid ? "未付款" : "已付款");
		((LinearLayout) itemView.findViewById(R.id.LinPayStatus)).setBackgroundResource(unpaid ? R.color.red : R.color.theme);
		return itemView;
	}
}
