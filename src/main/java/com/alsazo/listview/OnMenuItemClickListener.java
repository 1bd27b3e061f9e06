package com.alsazo.listview;

/**
 * 菜单项点击: position 行的第 index 个菜单项
 */
public interface OnMenuItemClickListener {
	/**
	 * index counts from 0 in the order addMenuItem added the items; the menu has already started
	 * closing when this is called.
	 */
	void onMenuItemClick(int position, int index);
}
