package com.alsazo.custom;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.alsazo.app.AppMap;

import java.util.HashMap;

/**
 * Button that counts down after a click (e.g. "30秒") and can be pressed again when the time is up
 * or stop() is called. A countdown still running in onDestroy is kept in AppMap.map and picked up
 * by onCreate of the next button, so it survives the screen being rebuilt.
 */
public class TimeButton extends Button implements View.OnClickListener {

	/**
	 * The default is 60 s; setLenght changes only the next countdown.
	 */
	private long lenght = 60 * 1000; // 倒计时长度,毫秒
	private long time; // 剩余时间,毫秒
	private String textafter = "秒", textbefore = "";
	private final String TIME = "time", CTIME = "ctime";
	private OnClickListener mOnclickListener;
	private boolean running = false;
	private Handler handler = new Handler();

	private Runnable tick = new Runnable() {
		public void run() {
			// The text shows whole seconds left: 60000 shows 60秒, and one tick later 59秒.
			time -= 1000;
			if (time <= 0) {
				stop();
			} else {
				setText(time / 1000 + textafter);
				handler.postDelayed(this, 1000);
			}
		}
	};

	public TimeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// This registers the button itself as the real click listener; the override below only
		// stores the caller's listener, which runs before the countdown.
		super.setOnClickListener(this);
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		mOnclickListener = l;
	}

	@Override
	public void onClick(View v) {
		if (mOnclickListener != null) {
			mOnclickListener.onClick(v);
		}
		start(lenght);
	}

	private void start(long left) {
		time = left;
		running = true;
		setEnabled(false);
		setText(time / 1000 + textafter);
		// Removing a pending tick first keeps a restart from running two ticks at once.
		handler.removeCallbacks(tick);
		handler.postDelayed(tick, 1000);
	}

	// 停止倒计时,按钮恢复可用
	public void stop() {
		handler.removeCallbacks(tick);
		running = false;
		setEnabled(true);
		setText(textbefore);
	}

	// 在Activity的onCreate中调用: 接着上次未完成的倒计时
	public void onCreate(Bundle bundle) {
		if (AppMap.map == null || !AppMap.map.containsKey(TIME)) {
			return;
		}
		// Left is the saved time minus the time since saving: 30000 ms saved 12000 ms ago gives
		// 18000 ms.
		long left = AppMap.map.get(TIME) - (SystemClock.elapsedRealtime() - AppMap.map.get(CTIME));
		// This clears the whole shared map, so only the first button to read it resumes.
		AppMap.map.clear();
		if (left > 0) {
			start(left);
		}
	}

	// 在Activity的onDestroy中调用: 保存剩余时间
	public void onDestroy() {
		if (running) {
			if (AppMap.map == null) {
				AppMap.map = new HashMap<String, Long>();
			}
			AppMap.map.put(TIME, time);
			AppMap.map.put(CTIME, SystemClock.elapsedRealtime());
		}
		handler.removeCallbacks(tick);
	}

	public TimeButton setTextAfter(String textafter) {
		this.textafter = textafter;
		return this;
	}

	public TimeButton setTextBefore(String textbefore) {
		this.textbefore = textbefore;
		// During a countdown the seconds stay on the button; the new text appears after stop.
		if (!running) {
			setText(textbefore);
		}
		return this;
	}

	public TimeButton setLenght(long lenght) {
		this.lenght = lenght;
		return this;
	}
}
