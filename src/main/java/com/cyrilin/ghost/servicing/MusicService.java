/*
 * A singleton that holds a static ringtone table and a single MediaPlayer. addMusicToMap uses
 * indexOf to skip names that are already present, and gives each new entry the map's size as its
 * key. playMusic calls stopMusic first, so the previous player is released before another one is
 * created.
 */
package com.cyrilin.ghost.servicing;

import android.media.MediaPlayer;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class MusicService {

	/**
	 * Created eagerly when the class loads, so getInstance needs no locking.
	 */
	private static MusicService service = new MusicService();

	/**
	 * 铃声列表: 位置 -> {名字, 路径}
	 */
	public static Map<Integer, String[]> musicMap = new HashMap<Integer, String[]>();

	private MediaPlayer mediaPlayer;

	private MusicService() {

	}

	public static MusicService getInstance() {
		return service;
	}

	/**
	 * 添加铃声, 返回它的位置; 已有的名字不再添加
	 */
	public synchronized int addMusicToMap(String name, String path) {
		int position = indexOf(name);
		if (position < 0) {
			// This relies on the keys staying 0..size-1, so the size is the next free position;
			// with three entries, the new one gets key 3.
			position = musicMap.size();
			musicMap.put(position, new String[] { name, path });
		}
		return position;
	}

	public boolean isExist(String name) {
		return indexOf(name) > -1;
	}

	private synchronized int indexOf(String name) {
		for (Map.Entry<Integer, String[]> entry : musicMap.entrySet()) {
			if (entry.getValue()[0].equals(name)) {
				return entry.getKey();
			}
		}
		return -1;
	}

	public void playMusic(String path) {
		stopMusic();
		try {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setDataSource(path);
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (Exception e) {
			Log.e("log_tag", "-------------------" + e.getMessage(), e);
		}
	}

	public void stopMusic() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
}
