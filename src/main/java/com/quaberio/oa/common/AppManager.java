/*
 * Keeps one process-wide list of activities. Callers register each activity with addActivity, and
 * finishAllActivity finishes those not already finishing, then forgets them all.
 */
package com.quaberio.oa.common;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理打开过的 Activity，用于退出程序时全部关闭。
 */
public class AppManager {
	private static final AppManager instance = new AppManager();
	private final List<Activity> activities = new ArrayList<Activity>();

	public static AppManager getInstance() {
		return instance;
	}

	public synchronized void addActivity(Activity activity) {
		activities.add(activity);
	}

	public synchronized void finishAllActivity() {
		for (Activity activity : activities) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activities.clear();
	}
}
