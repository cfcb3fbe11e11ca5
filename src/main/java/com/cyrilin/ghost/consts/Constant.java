/*
 * Shared constants: placeholder caller name and number, pieces of the delayed-call tip, the
 * seconds-per-minute divisor, and the file extensions that ringtone search matches.
 */
package com.cyrilin.ghost.consts;

public class Constant {

	/**
	 * 没有选择来电人时显示的名字和号码
	 */
	public static final String EMPTY_NAME = "Unknown";
	public static final String EMPTY_NUM = "Private number";

	/**
	 * 延时来电提示, #为延时
	 */
	public static final String call_tip = "The ghost will call you in #";
	public static final String SEC_UNIT_TIP = " sec";
	public static final String MIN_UNIT_TIP = " min";
	/**
	 * Seconds per minute: TimeUtil divides by it for minutes and takes the remainder for seconds.
	 */
	public static final int SEC_UNIT = 60;

	/**
	 * 要搜索的铃声类型
	 */
	public static final String[] MUSIC_TYPES = {".mp3", ".wav", ".ogg", ".m4a", ".amr", ".3gp"};
}
