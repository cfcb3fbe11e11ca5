/*
 * Formats the time elapsed since a millisecond timestamp as minutes:seconds.
 */
package com.cyrilin.ghost.consts;

public class TimeUtil {

	/**
	 * 从开始时间到现在的通话时间, 分:秒
	 */
	public static String getTimeFormat(long startTime) {
		long sec = (System.currentTimeMillis() - startTime) / 1000;
		// For example, 125000 ms elapsed gives sec 125, so the result is "02:05".
		return String.format("%02d:%02d", sec / Constant.SEC_UNIT, sec % Constant.SEC_UNIT);
	}
}
