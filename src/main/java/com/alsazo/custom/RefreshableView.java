/*
 * The constructor inflates the header, adds it as child 0 and hides it above the top with a
 * negative top margin; the list must be child 1. onInterceptTouchEvent notes where a touch starts
 * and takes the gesture once it moves down with the list at its top. onTouchEvent then moves the
 * header and steps the status through pull, release, refreshing and done.
 */
package com.alsazo.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alsazo.xueche.R;

/**
 * Pull to refresh around the list it holds: pulling the list down from its top shows the header
 * (layout pull_to_refresh); letting go past the header's height calls onRefresh and keeps the header
 * showing until finishRefreshing().
 */
public class RefreshableView extends LinearLayout {

	public interface PullToRefreshListener {
		public void onRefresh();
	}

	private static final int STATUS_PULL_TO_REFRESH = 0, STATUS_RELEASE_TO_REFRESH = 1, STATUS_REFRESHING = 2,
			STATUS_DONE = 3;

	private PullToRefreshListener mListener;
	private View header;
	private TextView description;
	private ProgressBar progressBar;
	private LayoutParams headerLayoutParams;
	/**
	 * Minus the header's height; used as a top margin, it sits the header just above this view.
	 */
	private int hideHeaderHeight;
	private int currentStatus = STATUS_DONE;
	/**
	 * Raw screen y of the last ACTION_DOWN; every drag distance is measured from it.
	 */
	private float yDown;

	public RefreshableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		header = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh, this, false);
		description = (TextView) header.findViewById(R.id.description);
		progressBar = (ProgressBar) header.findViewById(R.id.progress_bar);
		headerLayoutParams = (LayoutParams) header.getLayoutParams();
		// Relies on pull_to_refresh giving the header a fixed height, since wrap_content or
		// match_parent would read here as a negative constant.
		hideHeaderHeight = -headerLayoutParams.height;
		headerLayoutParams.topMargin = hideHeaderHeight;
		addView(header, 0);
	}

	// id: the screen's own id for this view; kept to match the screens' calls
	public void setOnRefreshListener(PullToRefreshListener listener, int id) {
		mListener = listener;
	}

	// 刷新完成,隐藏下拉头
	public void finishRefreshing() {
		currentStatus = STATUS_DONE;
		setHeaderTop(hideHeaderHeight);
	}

	// The list is at its top, so a downward pull belongs to this view.
	private boolean listAtTop() {
		View list = getChildAt(1);
		if (!(list instanceof AbsListView)) {
			return false;
		}
		AbsListView listView = (AbsListView) list;
		View first = listView.getChildAt(0);
		// An empty list counts as at its top; otherwise row 0 must be showing with its top not
		// above the list's top padding.
		return first == null || (listView.getFirstVisiblePosition() == 0 && first.getTop() >= listView.getPaddingTop());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			yDown = ev.getRawY();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			// Only a downward move of more than 10 pixels, made outside a refresh, takes the
			// gesture; the list keeps every other move.
			return currentStatus != STATUS_REFRESHING && ev.getRawY() - yDown > 10 && listAtTop();
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			int distance = (int) (ev.getRawY() - yDown);
			if (currentStatus == STATUS_REFRESHING || distance <= 0) {
				return false;
			}
			// 下拉距离的一半作为下拉头的位移
			setHeaderTop(distance / 2 + hideHeaderHeight);
			// With an 80-pixel header, a 120-pixel pull gives a margin of -20 (pull); a pull of
			// 162 or more makes the margin positive (release).
			currentStatus = headerLayoutParams.topMargin > 0 ? STATUS_RELEASE_TO_REFRESH : STATUS_PULL_TO_REFRESH;
			updateHeaderView();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (currentStatus == STATUS_RELEASE_TO_REFRESH) {
				currentStatus = STATUS_REFRESHING;
				setHeaderTop(0);
				updateHeaderView();
				if (mListener != null) {
					mListener.onRefresh();
				}
			} else if (currentStatus == STATUS_PULL_TO_REFRESH) {
				finishRefreshing();
			}
			return true;
		}
		return true;
	}

	private void setHeaderTop(int top) {
		headerLayoutParams.topMargin = top;
		// Setting the params again requests a layout, and that is what moves the header and the
		// list below it.
		header.setLayoutParams(headerLayoutParams);
	}

	private void updateHeaderView() {
		if (currentStatus == STATUS_REFRESHING) {
			description.setText("正在刷新…");
			progressBar.setVisibility(View.VISIBLE);
		} else {
			description.setText(currentStatus == STATUS_RELEASE_TO_REFRESH ? "释放立即刷新" : "下拉可以刷新");
			progressBar.setVisibility(View.GONE);
		}
	}
}
