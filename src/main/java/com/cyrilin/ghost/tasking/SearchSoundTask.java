package com.cyrilin.ghost.tasking;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;

import com.cyrilin.ghost.servicing.MusicService;
import com.cyrilin.ghost.videocall.SearchSound;

import java.io.File;
import java.util.Map;

/**
 * Scans the MediaStore audio table, then the top level of external storage, and registers every
 * match with MusicService by display name and path. Completion is always reported, even when the
 * scan fails.
 */
public class SearchSoundTask implements Runnable {
	private Context content;
	private String[] musicTypes;
	private File fileDir;

	public SearchSoundTask(Context content, String[] musicTypes) {
		this.content = content;
		this.musicTypes = musicTypes;
	}

	@Override
	public void run() {
		try {
			ContentResolver resolver = content.getContentResolver();
			// A null projection returns every column. Rows come back sorted by the "title_key"
			// column.
			Cursor cursor = resolver.query(
					MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null,
					null, "title_key");
			// A null cursor or an empty result skips straight to the storage scan.
			if (cursor != null && cursor.moveToFirst()) {
				int dataIndex = 0;
				int isMusicIndex = 0;
				String path = null;
				String displayName = "title";
				do {
					dataIndex = cursor
							.getColumnIndex(MediaStore.Audio.Media.DATA);
					path = cursor.getString(dataIndex);
					isMusicIndex = cursor
							.getColumnIndex(MediaStore.Audio.Media.IS_MUSIC);
					int isMusic = cursor.getInt(isMusicIndex);
					// Only rows flagged as music are kept. The break stops after the first
					// matching suffix, so a path is added at most once per row.
					if (isMusic != 0) {
						for (int i = 0; i < musicTypes.length; i++) {
							if (path.endsWith(musicTypes[i])) {
								int songsIndex = cursor
										.getColumnIndex(displayName);
								MusicService.getInstance().addMusicToMap(
										cursor.getString(songsIndex), path);
								break;
							}
						}
					}

				} while (cursor.moveToNext());

			}
			// 搜索SD卡中的个性设置
			File sdDir = Environment.getExternalStorageDirectory();
			if (sdDir.isDirectory()) {
				File[] files = sdDir.listFiles();
				if (files != null) {
					for (int i = 0; i < files.length; i++) {
						if (!files[i].isDirectory()) {
							String path = files[i].getAbsolutePath();
							// Only plain files directly in the storage root are checked, not
							// subfolders. Both substrings may appear anywhere in the path.
							if (path.indexOf("ring_key") > -1
									&& path.lastIndexOf(".3gp") > -1) {
								MusicService.getInstance().addMusicToMap(
										files[i].getName(), path);
							}
						}
					}
				}
			}
		} catch (Exception e) {

		} finally {
			// This runs even if the scan throws, so whoever waits on the SearchSound state is
			// always released.
			ExecutePool.getIntance().addStateToMap(
					SearchSound.class.getSimpleName());
		}
	}

	/**
	 * Recursive walk that adds {name, path} pairs under the key musicMap.size(). Starting from an
	 * empty map, the keys are 0, 1, 2 and so on. A null argument does nothing, and an unreadable
	 * directory (listFiles returns null) is skipped.
	 */
	private void search(File fileDirectory, String[] musicTypes,
			Map<Integer, String[]> musicMap) {
		if (fileDirectory != null) {
			if (!fileDirectory.isDirectory()) {
				String path = fileDirectory.getAbsolutePath();
				for (int i = 0; i < musicTypes.length; i++) {
					if (path.endsWith(musicTypes[i])) {
						musicMap.put(musicMap.size(), new String[] {
								fileDirectory.getName(), path });
						break;
					}
				}
			} else {
				File[] files = fileDirectory.listFiles();
				if (files != null) {
					for (int i = 0; i < files.length; i++) {
						search(files[i], musicTypes, musicMap);
					}
				}
			}
		}
	}
}
