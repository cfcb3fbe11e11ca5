/*
 * Runnable that launches the stored intent from the stored activity when run, so a launch can be
 * handed to an executor.
 */
package com.cyrilin.ghost.tasking;

import android.app.Activity;
import android.content.Intent;

public class CallingTask implements Runnable {
	private Intent intent;
	private Activity activity;

	public CallingTask(Intent intent, Activity activity) {
		this.intent = intent;
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			activity.startActivity(intent);
		} catch (Exception e) {
		}
	}
}
