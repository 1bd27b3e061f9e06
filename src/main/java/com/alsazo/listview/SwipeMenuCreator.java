package com.alsazo.listview;

/**
 * 创建条目菜单: 为 position 行往 menu 中添加菜单项
 */
public interface SwipeMenuCreator {
	/**
	 * Called from the SwipeMenuView constructor before the row is measured; add items with
	 * addMenuItem.
	 */
	void create(SwipeMenuView menu, int position);
}
