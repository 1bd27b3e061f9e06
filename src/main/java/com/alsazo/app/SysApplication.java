package com.alsazo.app;

import android.app.Activity;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Keeps the app's open activities so that exit() can close them all and end the app.
 */
public class SysApplication {

	private static SysApplication instance;
	// Weak keys, so finished activities drop out by themselves.
	private Set<Activity> activitys = Collections.newSetFromMap(new WeakHashMap<Activity, Boolean>());

	private SysApplication() {
	}

	/**
	 * Synchronized so that two threads can't each create an instance.
	 */
	public synchronized static SysApplication getInstance() {
		if (instance == null) {
			instance = new SysApplication();
		}
		return instance;
	}

	// 在Activity栈中加入Activity
	public void addActivity(Activity activity) {
		// It is a set, so adding the same activity twice keeps one entry.
		activitys.add(activity);
	}

	// 关闭所有Activity并结束进程
	public void exit() {
		for (Activity activity : activitys) {
			// Activities already finishing are left alone.
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
		activitys.clear();
		// The process is killed here, so nothing after exit() runs.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
