/*
 * Stand-in for the SlidingMenu library's SlidingMenu (no registry serves it): a menu on the left,
 * beside the activity's content. attachToActivity moves the content view into it and setMenu inflates
 * the menu layout behind. toggle() opens the menu (the content moves right, keeping the behind offset
 * of it in view) or closes it, and tells the open or close listener. There are no swipe gestures,
 * shadow or fade.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
    public static final int LEFT = 0;
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int SLIDING_CONTENT = 1;

    public interface OnOpenListener {
        void onOpen();
    }

    public interface OnCloseListener {
        void onClose();
    }

    private final FrameLayout above;
    private final FrameLayout behind;
    private View menu;
    private int behindOffset;
    private boolean showing;
    private OnOpenListener openListener;
    private OnCloseListener closeListener;

    public SlidingMenu(Activity activity) {
        super(activity);
        above = new FrameLayout(activity);
        behind = new FrameLayout(activity);
        behind.setVisibility(GONE);
        addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMode(int mode) {
    }

    public void setTouchModeAbove(int mode) {
    }

    public void setShadowWidthRes(int resId) {
    }

    public void setFadeDegree(float degree) {
    }

    public void setBehindOffsetRes(int resId) {
        behindOffset = getResources().getDimensionPixelSize(resId);
        ((LayoutParams) behind.getLayoutParams()).rightMargin = behindOffset;
    }

    /**
     * slideStyle is ignored, so the content's children always move, while the library's
     * SLIDING_WINDOW moves the window's decor child.
     */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        while (content.getChildCount() > 0) {
            View child = content.getChildAt(0);
            content.removeViewAt(0);
            above.addView(child);
        }
        content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMenu(int layoutRes) {
        behind.removeAllViews();
        menu = LayoutInflater.from(getContext()).inflate(layoutRes, behind, false);
        behind.addView(menu);
    }

    public View getMenu() {
        return menu;
    }

    public void setOnOpenListener(OnOpenListener listener) {
        openListener = listener;
    }

    public void setOnCloseListener(OnCloseListener listener) {
        closeListener = listener;
    }

    public void toggle() {
        showing = !showing;
        behind.setVisibility(showing ? VISIBLE : GONE);
        // The slide happens at once, while the library animates it.
        above.setTranslationX(showing ? Math.max(0, getWidth() - behindOffset) : 0);
        if (showing && openListener != null) {
            openListener.onOpen();
        } else if (!showing && closeListener != null) {
            closeListener.onClose();
        }
    }
}
