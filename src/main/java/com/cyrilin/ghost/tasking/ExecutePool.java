/*
 * Wraps one shared two-thread scheduled executor in a singleton for running, delaying and
 * repeating tasks. Scheduled futures are kept under the simple name of the given class, so
 * scheduling again under the same class cancels the earlier future. A separate map holds flags
 * under string keys: addStateToMap sets one, isGoRun and checkTaskState read it, and
 * clearStateAndCancel removes it and cancels the future stored under that key.
 */
package com.cyrilin.ghost.tasking;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ExecutePool {

	/**
	 * 执行器
	 */
	private static final ScheduledThreadPoolExecutor eventExecute = new ScheduledThreadPoolExecutor(
			2);
	/**
	 * 调度任务句柄map
	 */
	private static final Map<String, Future<?>> futureMap = new HashMap<String, Future<?>>();

	/**
	 * 调度任务状态map
	 */
	private static final Map<String, Boolean> judeMap = new HashMap<String, Boolean>();

	private static ExecutePool executor = new ExecutePool();

	private ExecutePool() {

	}

	public static ExecutePool getIntance() {
		return executor;
	}

	/**
	 * 使用定时任务处理任务
	 * 
	 * @param workTask
	 */
	public void executeTask(Runnable workTask) {
		eventExecute.execute(workTask);
	}

	/**
	 * 执行一个调度任务
	 */

	public Future<?> executeScheduleTask(Class<?> taskName, Runnable work,
			long delay) {

		// The delay is read as seconds.
		return executeScheduleTask(taskName, work, delay, TimeUnit.SECONDS);

	}

	/**
	 * 执行一个调度任务
	 */
	public Future<?> executeScheduleTask(Class<?> taskName, Runnable work,
			long delay, TimeUnit unit) {

		ScheduledFuture<?> schedule = eventExecute.schedule(work, delay, unit);

		addFutureToMap(taskName, schedule);
		return schedule;
	}

	public Future<?> executeScheduleTask(Class<?> taskName, Runnable work,
			long delay, long period) {
		return executeScheduleTask(taskName, work, delay, period,
				TimeUnit.SECONDS);

	}

	public Future<?> executeScheduleTask(Class<?> taskName, Runnable work,
			long delay, long period, TimeUnit unit) {
		// Fixed delay: each run starts period units after the previous run finishes.
		ScheduledFuture<?> schedule = eventExecute.scheduleWithFixedDelay(work,
				delay, period, unit);
		addFutureToMap(taskName, schedule);
		return schedule;
	}

	private String getClassName(Class<?> one) {
		return one.getSimpleName();
	}

	/**
	 * 添加Future到Map
	 */
	private void addFutureToMap(Class<?> one, Future<?> future) {
		// Two classes with the same simple name in different packages share this slot.
		String key = getClassName(one);
		Future<?> task = futureMap.get(key);
		if (task != null) {
			// 先取消掉上一次任务
			task.cancel(true);
		}
		futureMap.put(key, future);
	}

	/**
	 * 取消掉Future
	 */
	public void cancelTask(String key) {
		// Futures are stored under class simple names, so the key must equal one of those names to
		// cancel anything.
		Future<?> task = futureMap.get(key);
		if (task != null) {
			task.cancel(true);
		}
	}

	/**
	 * 保存状态
	 */
	public void addStateToMap(String key) {
		judeMap.put(key, true);
	}

	/**
	 * 当前要运行的任务，是否需要运行,如果之前存在的任务没有运行结束，则取消掉，提高UI响应
	 */
	public boolean isGoRun(String key) {
		// True only when no flag is stored; a flagged key means an earlier task is still
		// registered, so its future is cancelled and false returned.
		Boolean flag = judeMap.get(key) == null ? true : false;
		if (!flag) {
			cancelTask(key);
		}
		return flag;
	}

	/**
	 * 清除状态并取消掉任务
	 */
	public void clearStateAndCancel(String key) {
		if (!checkTaskState(key)) {
			return;
		}
		judeMap.remove(key);
		cancelTask(key);
	}

	/**
	 * 检查状态
	 */
	public boolean checkTaskState(String key) {
		return judeMap.get(key) == null ? false : true;
	}
}
