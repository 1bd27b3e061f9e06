/*
 * Builds a list row from two children: the content view, sized to the row's width, and a
 * horizontal menu laid out just past its right edge. The owning list passes touch events to
 * onSwipe, which scrolls the whole row horizontally to reveal the menu. A release past the halfway
 * point animates the row open; otherwise it animates back closed. Menu items come from the list's
 * menuCreator, which calls addMenuItem while the row is being constructed.
 */
package com.alsazo.listview;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 列表条目: 内容占满一行, 菜单排在内容右边, 横向滑动把菜单拉出来
 */
public class SwipeMenuView extends ViewGroup {

	private SwipeMenuListView listView;
	private int position;
	private View contentView;
	private LinearLayout menuView;
	private ValueAnimator animator;
	/**
	 * Open becomes true only on a release past the halfway point, and false on every close.
	 */
	private boolean open;
	private float downX;
	/**
	 * The touch-down position and scroll offset are kept so each move is measured from where the
	 * drag began.
	 */
	private int downScrollX;

	SwipeMenuView(SwipeMenuListView listView, View contentView, int position) {
		super(listView.getContext());
		this.listView = listView;
		this.contentView = contentView;
		this.position = position;
		menuView = new LinearLayout(getContext());
		// Content is added first and the menu second, and the menu must exist before the creator
		// runs, because addMenuItem adds its items to it.
		addView(contentView);
		addView(menuView);
		if (listView.menuCreator != null) {
			listView.menuCreator.create(this, position);
		}
	}

	/**
	 * 添加菜单项, 点击时通知列表的 OnMenuItemClickListener 并收起菜单
	 */
	public void addMenuItem(String title, int background) {
		// The index is the current child count, so items are numbered 0, 1, 2 in the order they
		// were added; this is the number the click listener receives.
		final int index = menuView.getChildCount();
		TextView item = new TextView(getContext());
		item.setText(title);
		item.setTextColor(Color.WHITE);
		item.setGravity(Gravity.CENTER);
		item.setBackgroundResource(background);
		item.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The menu starts closing before the listener runs, so the listener sees the row
				// already closing.
				closeMenu();
				if (listView.menuItemClickListener != null) {
					listView.menuItemClickListener.onMenuItemClick(position, index);
				}
			}
		});
		// Each item is 80dp wide; with two items the menu is 160dp, and that sets how far the row
		// can scroll.
		int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80,
				getResources().getDisplayMetrics());
		menuView.addView(item, new LinearLayout.LayoutParams(width, LayoutParams.MATCH_PARENT));
	}

	public boolean isOpen() {
		return open;
	}

	/**
	 * 跟随手指滑动; 抬起时滑过菜单一半就展开, 否则收起
	 */
	public boolean onSwipe(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downScrollX = getScrollX();
			break;
		case MotionEvent.ACTION_MOVE:
			// Example: scroll starts at 0 and the finger moves from x=300 to x=200, so x = 0 +
			// 100. The clamp keeps the offset between 0 and the menu width.
			int x = downScrollX + (int) (downX - ev.getX());
			scrollTo(Math.max(0, Math.min(x, menuView.getWidth())), 0);
			break;
		case MotionEvent.ACTION_UP:
			// With a 320px menu, the row opens only when scrollX is over 160; exactly 160 closes
			// it.
			if (getScrollX() > menuView.getWidth() / 2) {
				open = true;
				smoothScrollTo(menuView.getWidth(), listView.getOpenInterpolator());
			} else {
				closeMenu();
			}
			break;
		}
		// Every event is reported as handled, whatever its action.
		return true;
	}

	public void closeMenu() {
		open = false;
		smoothScrollTo(0, listView.getCloseInterpolator());
	}

	private void smoothScrollTo(int x, Interpolator interpolator) {
		// A running animation is cancelled first so two animators don't fight over the scroll
		// position.
		if (animator != null) {
			animator.cancel();
		}
		animator = ValueAnimator.ofInt(getScrollX(), x);
		animator.setInterpolator(interpolator);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				scrollTo((Integer) animation.getAnimatedValue(), 0);
			}
		});
		// Opening and closing both take 300 ms; only the interpolator differs.
		animator.setDuration(300).start();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The content gets the row's width and an unlimited height, and its measured height
		// becomes the height of the whole row.
		contentView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		int height = contentView.getMeasuredHeight();
		// The menu sizes its own width from its items and is forced to the content's height.
		menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		// The row's own width leaves out the menu, so the menu sits outside the row's bounds until
		// the row scrolls.
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = getMeasuredWidth();
		contentView.layout(0, 0, width, contentView.getMeasuredHeight());
		// The menu starts at the row's right edge, so scrolling left by the menu's width shows it
		// in full.
		menuView.layout(width, 0, width + menuView.getMeasuredWidth(), menuView.getMeasuredHeight());
	}
}
