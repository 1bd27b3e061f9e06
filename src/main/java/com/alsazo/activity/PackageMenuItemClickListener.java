package com.alsazo.activity;

import com.alsazo.jdata.User_package;
import com.alsazo.listview.OnMenuItemClickListener;

/**
 * Starts the task of the action tapped, in the order PackageMenuCreator made the row's menu.
 */
class PackageMenuItemClickListener implements OnMenuItemClickListener {

	private ExcUserPackageActivity act;

	PackageMenuItemClickListener(ExcUserPackageActivity act) {
		this.act = act;
	}

	@Override
	public void onMenuItemClick(int position, int index) {
		User_package info = (User_package) act.packageList.get(position);
		// A paid row has one action, so any index renews. For unpaid rows, index 0 pays and any
		// other index deletes.
		if (!info.getStatus().equals("0")) {
			act.startLoadTask(info.getPackageid(), info.getPackage_name());
		} else if (index == 0) {
			// Payment goes through a check first, so an order paid meanwhile is reported rather
			// than paid again.
			act.startCheckOrderTask(info.getOrderid(), info.getPackageid());
		} else {
			act.startDeleteTask(info.getOrderid());
		}
	}
}
