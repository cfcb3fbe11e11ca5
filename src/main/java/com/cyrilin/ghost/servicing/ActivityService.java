package com.cyrilin.ghost.servicing;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityService {

	private static ActivityService service = new ActivityService();

	/**
	 * 打开过的界面
	 */
	private List<Activity> activityList = new ArrayList<Activity>();

	private ActivityService() {

	}

	public static ActivityService getInstance() {
		return service;
	}

	public void addActivityToList(Activity activity) {
		activityList.add(activity);
	}
}
