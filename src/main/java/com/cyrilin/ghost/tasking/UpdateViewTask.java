/*
 * Posts an empty message to the handler so its thread can refresh a view, then, if the task name
 * is flagged in the pool, clears that flag and cancels its future.
 */
package com.cyrilin.ghost.tasking;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class UpdateViewTask implements Runnable {

	private String taskName;

	private Handler handler;

	public UpdateViewTask(String taskName, Handler handler) {
		this.taskName = taskName;
		this.handler = handler;
	}

	/**
	 * Leaves taskName null, so the pool check finds no flag unless a null key was flagged.
	 */
	public UpdateViewTask(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		try {

			// 发送消息，更新View
			Message msg = new Message();
			handler.sendMessage(msg);

			if (ExecutePool.getIntance().checkTaskState(taskName)) {
				// 任务做完，清除并取消掉该任务
				ExecutePool.getIntance().clearStateAndCancel(taskName);
				Log.i("log_tag", "----update view task ----- " + taskName);

			}
		} catch (Exception e) {

		}
	}
}
