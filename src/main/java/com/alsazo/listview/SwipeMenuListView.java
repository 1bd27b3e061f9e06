/*
 * Extends ListView so a horizontal drag on a row reaches that row's SwipeMenuView while vertical
 * drags still scroll the list. onTouchEvent records where a touch went down, sorts the gesture as
 * horizontal or vertical once it passes a slop distance, and keeps a reference to the row whose
 * menu is being dragged or is open. setAdapter wraps any adapter in a SwipeMenuAdapter that is
 * given this list, and the package-visible creator and click listener fields are left for that
 * adapter to use. The interpolators are only stored here for callers to read.
 */
package com.alsazo.listview;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 可滑动弹出菜单的列表
 */
public class SwipeMenuListView extends ListView {

	/**
	 * Gesture state: NONE until a slop is passed, X for a menu swipe, Y for an ordinary scroll.
	 */
	private static final int TOUCH_STATE_NONE = 0;
	private static final int TOUCH_STATE_X = 1;
	private static final int TOUCH_STATE_Y = 2;

	SwipeMenuCreator menuCreator;// 创建菜单
	OnMenuItemClickListener menuItemClickListener;// 条目点击事件
	private OnSwipeListener swipeListener;// 滑动事件

	/**
	 * These start in dp and become px in initSwipe, which must run only once or they would be
	 * scaled twice.
	 */
	private int maxVerticalSlop = 5; // 垂直拖动阈值
	private int maxHorizontalSlop = 3; // 水平拖动阈值

	private int touchedPosition;
	private float downX;
	private float downY;
	private int swipeState;
	/**
	 * The row currently receiving swipe events; it is kept after ACTION_UP while its menu stays
	 * open.
	 */
	SwipeMenuView openMenuView;
	private Interpolator openInterpolator;
	private Interpolator closeInterpolator;

	public SwipeMenuListView(Context context) {
		super(context);
		initSwipe();
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initSwipe();
	}

	public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initSwipe();
	}

	private int dpToPx(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getContext().getResources().getDisplayMetrics());
	}

	// 将拖动阈值由 dp 转为 px
	private void initSwipe() {
		// At a density of 3.0, 3 dp becomes 9 px and 5 dp becomes 15 px.
		maxHorizontalSlop = dpToPx(maxHorizontalSlop);
		maxVerticalSlop = dpToPx(maxVerticalSlop);
		swipeState = TOUCH_STATE_NONE;
	}

	public Interpolator getCloseInterpolator() {
		return closeInterpolator;
	}

	public Interpolator getOpenInterpolator() {
		return openInterpolator;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// With no open menu, every event except the first down goes straight to ListView.
		if (ev.getAction() != MotionEvent.ACTION_DOWN && openMenuView == null) {
			return super.onTouchEvent(ev);
		}
		MotionEventCompat.getActionMasked(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			int oldPos = touchedPosition;
			downX = ev.getX();
			downY = ev.getY();
			swipeState = TOUCH_STATE_NONE;

			touchedPosition = pointToPosition((int) ev.getX(), (int) ev.getY());

			// A second touch on the row whose menu is already open continues the swipe on that
			// row, so the event is consumed.
			if (touchedPosition == oldPos && openMenuView != null&& openMenuView.isOpen()) {
				swipeState = TOUCH_STATE_X;
				openMenuView.onSwipe(ev);
				return true;
			}

			// Adapter positions are turned into child indexes; touched position 12 with first
			// visible 10 gives child 2.
			View view = getChildAt(touchedPosition - getFirstVisiblePosition());

			// A touch on a different row closes the open menu and then behaves as a normal list
			// touch.
			if (openMenuView != null && openMenuView.isOpen()) {// 已打开状态显示
				openMenuView.closeMenu();
				openMenuView = null;
				return super.onTouchEvent(ev);
			}

			if (view instanceof SwipeMenuView) {
				openMenuView = (SwipeMenuView) view;
			}

			if (openMenuView != null) {
				openMenuView.onSwipe(ev);
			}
			break;
		case MotionEvent.ACTION_UP:
			// Only an up that ends a horizontal swipe is handled here; if the row's menu ended
			// closed, the position is reset to -1 before the listener sees it.
			if (swipeState == TOUCH_STATE_X) {
				if (openMenuView != null) {
					openMenuView.onSwipe(ev);
					if (!openMenuView.isOpen()) {
						touchedPosition = -1;
						openMenuView = null;
					}
				}
				if (swipeListener != null) {
					swipeListener.onSwipeEnd(touchedPosition);
				}

				// The up is turned into a cancel before ListView sees it, so the row does not also
				// register a click.
				ev.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(ev);
				return true;
			}

			break;
		case MotionEvent.ACTION_MOVE:
			float dy = Math.abs((ev.getY() - downY));
			float dx = Math.abs((ev.getX() - downX));
			if (swipeState == TOUCH_STATE_X) {
				if (openMenuView != null) {
					openMenuView.onSwipe(ev);
				}
				// Clears the selector's pressed state so the row is not highlighted while it is
				// being dragged.
				getSelector().setState(new int[] { 0 });
				ev.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(ev);
				return true;
			} else if (swipeState == TOUCH_STATE_NONE) {
				// Vertical is tested first, so with 15 px and 9 px slops a move of dx 20, dy 16
				// becomes a scroll.
				if (Math.abs(dy) > maxVerticalSlop) {
					swipeState = TOUCH_STATE_Y;
				} else if (dx > maxHorizontalSlop) {
					swipeState = TOUCH_STATE_X;
					if (swipeListener != null) {
						swipeListener.onSwipeStart(touchedPosition);
					}
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Every adapter set on this list is wrapped, so getAdapter returns the SwipeMenuAdapter,
		// not the one passed in.
		super.setAdapter(new SwipeMenuAdapter(this, getContext(), adapter));
	}

	public void setCloseInterpolator(Interpolator interpolator) {
		closeInterpolator = interpolator;
	}

	public void setMenuCreator(SwipeMenuCreator creator) {
		menuCreator = creator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
		menuItemClickListener = onMenuItemClickListener;
	}

	public void setOnSwipeListener(OnSwipeListener onSwipeListener) {
		swipeListener = onSwipeListener;
	}

	public void setOpenInterpolator(Interpolator interpolator) {
		openInterpolator = interpolator;
	}
}
