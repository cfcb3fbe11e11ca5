package com.cyrilin.ghost.servicing;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ActivityService {

	private static ActivityService service = new ActivityService();

	/**
	 * 打开过的界面
	 */
	private List<WeakReference<Activity>> activityList = new ArrayList<WeakReference<Activity>>();

	private ActivityService() {

	}

	public static ActivityService getInstance() {
		return service;
	}

	public void addActivityToList(Activity activity) {
		// Weak references let finished activities be collected, but entries are never removed, so
		// the list only grows.
		activityList.add(new WeakReference<Activity>(activity));
	}
}
