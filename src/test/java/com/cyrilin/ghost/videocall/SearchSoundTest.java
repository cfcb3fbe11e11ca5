package com.cyrilin.ghost.videocall;

import static com.cyrilin.ghost.videocall.CallTest.next;
import static com.cyrilin.ghost.videocall.CallTest.players;
import static com.cyrilin.ghost.videocall.CallTest.recordPlayers;
import static com.cyrilin.ghost.videocall.CallTest.waitAndIdle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrilin.ghost.servicing.MusicService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SearchSoundTest {

	/**
	 * Rows appear asynchronously, so this polls for up to 3 s until two rows show. It returns
	 * whatever is there by then.
	 */
	private static ListView openList() throws Exception {
		SearchSound sound = Robolectric.setupActivity(SearchSound.class);
		ListView list = sound.findViewById(R.id.ring_list);
		for (int i = 0; i < 30 && list.getChildCount() < 2; i++) {
			waitAndIdle(100);
		}
		return list;
	}

	@Test
	public void listsMusicAndRecordingsPlaysAndSavesTheChosenRing() throws Exception {
		recordPlayers();
		MusicService.musicMap.clear();
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		// The third value goes into IS_MUSIC. Of these rows and the two files below, only Song.mp3
		// and ring_key1.3gp are expected in the list.
		String[][] rows = {{"Song.mp3", "1"}, {"Voice.aac", "1"}, {"Alarm.mp3", "0"}};
		for (String[] row : rows) {
			ContentValues music = new ContentValues();
			music.put(MediaStore.Audio.Media.DISPLAY_NAME, row[0]);
			music.put(MediaStore.Audio.Media.TITLE, row[0]);
			music.put(MediaStore.Audio.Media.IS_MUSIC, row[1]);
			resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, music);
		}
		File dir = Environment.getExternalStorageDirectory();
		dir.mkdirs();
		File recording = new File(dir, "ring_key1.3gp");
		recording.createNewFile();
		new File(dir, "other.3gp").createNewFile();

		ListView list = openList();
		assertEquals(2, list.getChildCount());
		assertEquals("Song.mp3", ((TextView) list.getChildAt(0).findViewById(R.id.ring_name)).getText());
		assertEquals("ring_key1.3gp", ((TextView) list.getChildAt(1).findViewById(R.id.ring_name)).getText());

		// Clicking a row plays its file at once.
		list.performItemClick(list.getChildAt(1), 1, 1);
		ShadowMediaPlayer played = players.get(players.size() - 1);
		assertEquals(DataSource.toDataSource(recording.getAbsolutePath()), played.getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, played.getState());

		SearchSound sound = (SearchSound) list.getContext();
		sound.findViewById(R.id.save_button).performClick();
		SharedPreferences sp = sound.getSharedPreferences("ring_key", Context.MODE_PRIVATE);
		assertEquals(recording.getAbsolutePath(), sp.getString("ring_key", ""));
		// ring_index stores the clicked row's position, 1 here.
		assertEquals(1, sp.getInt("ring_index", 0));
		next(sound, MainActivity.class);

		list = openList();
		// On reopening, only row 1, the saved ring, shows its mark.
		waitAndIdle(1500);
		assertEquals(2, list.getCount());
		assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.ring_mark).getVisibility());
		assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.ring_mark).getVisibility());
		list.getRootView().findViewById(R.id.back_button).performClick();
		assertTrue(((SearchSound) list.getContext()).isFinishing());
	}

	@Test
	public void savingAnEmptyListSavesNothingAndGoesBack() {
		MusicService.musicMap.clear();
		SearchSound sound = Robolectric.setupActivity(SearchSound.class);
		sound.findViewById(R.id.save_button).performClick();
		assertEquals("", sound.getSharedPreferences("ring_key", Context.MODE_PRIVATE).getString("ring_key", ""));
		assertNull(ShadowToast.getTextOfLatestToast());
		next(sound, MainActivity.class);
	}
}
