/*
 * Reports, by row position, when a row's swipe starts and ends.
 */
package com.alsazo.listview;

/**
 * 条目横向滑动的开始与结束
 */
public interface OnSwipeListener {
	void onSwipeStart(int position);

	void onSwipeEnd(int position);
}
