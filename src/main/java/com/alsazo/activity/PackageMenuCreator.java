package com.alsazo.activity;

import com.alsazo.jdata.User_package;
import com.alsazo.listview.SwipeMenuCreator;
import com.alsazo.listview.SwipeMenuView;
import com.alsazo.xueche.R;

/**
 * A row's actions: an unpaid package is paid or deleted, a paid one bought again.
 */
class PackageMenuCreator implements SwipeMenuCreator {

	private ExcUserPackageActivity act;

	PackageMenuCreator(ExcUserPackageActivity act) {
		this.act = act;
	}

	@Override
	public void create(SwipeMenuView menu, int position) {
		// Unpaid rows get pay at index 0 and delete at index 1. Paid rows get renew only, at index
		// 0. PackageMenuItemClickListener relies on this order.
		if (((User_package) act.packageList.get(position)).getStatus().equals("0")) {
			menu.addMenuItem("付款", R.color.theme);
			menu.addMenuItem("删除", R.color.red);
		} else {
			menu.addMenuItem("续购", R.color.theme);
		}
	}
}
