package com.cyrilin.ghost.videocall;

import static com.cyrilin.ghost.videocall.CallTest.next;
import static com.cyrilin.ghost.videocall.CallTest.players;
import static com.cyrilin.ghost.videocall.CallTest.recordPlayers;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.Environment;

import com.cyrilin.ghost.servicing.MusicService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class RecordActivityTest {

	/**
	 * The first click only asks for the microphone and creates no file. The granted result with
	 * request code 10 creates outfile, named ring_key followed by digits plus .3gp, in external
	 * storage.
	 */
	private static File record(RecordActivity record) throws Exception {
		String[] microphone = {Manifest.permission.RECORD_AUDIO};
		record.findViewById(R.id.opRecord).performClick();
		assertArrayEquals(microphone, shadowOf(record).getLastRequestedPermission().requestedPermissions);
		assertNull(record.outfile);
		shadowOf(record.getApplication()).grantPermissions(microphone);
		record.onRequestPermissionsResult(10, microphone, new int[] {PackageManager.PERMISSION_GRANTED});
		assertTrue(record.outfile.getName().matches("ring_key[0-9]+\\.3gp"));
		assertEquals(Environment.getExternalStorageDirectory(), record.outfile.getParentFile());
		assertEquals(R.drawable.record_off, recordPicture(record));
		// The file is created here so that later existence checks have a file on disk.
		record.outfile.getParentFile().mkdirs();
		record.outfile.createNewFile();
		return record.outfile;
	}

	private static int recordPicture(RecordActivity record) {
		return shadowOf(record.findViewById(R.id.opRecord).getBackground()).getCreatedFromResId();
	}

	@Test
	public void recordsListensAndSavesIntoTheRingList() throws Exception {
		recordPlayers();
		MusicService.musicMap.clear();
		RecordActivity record = Robolectric.setupActivity(RecordActivity.class);
		File recording = record(record);
		// The recorder is a private field, so it is read by reflection.
		ShadowMediaRecorder recorder = shadowOf((MediaRecorder) ReflectionHelpers.getField(record, "mRecorder"));
		int[] recorderAtPlay = new int[1];
		// Records the recorder's state at the moment the playback player is created, so the test
		// can require that recording was released before listening began.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> {
			recorderAtPlay[0] = recorder.getState();
			players.add(shadow);
		});
		record.findViewById(R.id.listenRecord).performClick();
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorderAtPlay[0]);
		assertEquals(R.drawable.record_on, recordPicture(record));
		assertEquals(DataSource.toDataSource(recording.getAbsolutePath()), players.get(players.size() - 1).getDataSource());

		record.findViewById(R.id.saveRecord).performClick();
		// musicMap was cleared above, so the saved recording must be entry 0 with ring_index 0.
		assertEquals(recording.getName(), MusicService.musicMap.get(0)[0]);
		SharedPreferences sp = record.getSharedPreferences("ring_key", Context.MODE_PRIVATE);
		assertEquals(recording.getAbsolutePath(), sp.getString("ring_key", ""));
		assertEquals(0, sp.getInt("ring_index", -1));
		assertEquals(record.getString(R.string.save_tip), ShadowToast.getTextOfLatestToast());
		next(record, SearchSound.class);

		// After a save, going back must keep the file.
		record.findViewById(R.id.recordBack).performClick();
		assertTrue(recording.exists());
	}

	@Test
	public void nothingRecordedSaysSoAndBackDeletesWhatWasNotSaved() throws Exception {
		RecordActivity record = Robolectric.setupActivity(RecordActivity.class);
		record.findViewById(R.id.listenRecord).performClick();
		assertEquals(record.getString(R.string.listen_record_tip), ShadowToast.getTextOfLatestToast());
		// The toast is reset so that the next assert proves the save click showed the tip again.
		ShadowToast.reset();
		record.findViewById(R.id.saveRecord).performClick();
		assertEquals(record.getString(R.string.listen_record_tip), ShadowToast.getTextOfLatestToast());

		File recording = record(record);
		// The second click stops recording without saving, and going back must then delete the
		// file.
		record.findViewById(R.id.opRecord).performClick();
		assertEquals(R.drawable.record_on, recordPicture(record));
		record.findViewById(R.id.recordBack).performClick();
		assertFalse(recording.exists());
		next(record, MainActivity.class);
	}

	@Test
	public void closingWhileRecordingReleasesTheMicrophone() throws Exception {
		ActivityController<RecordActivity> controller = Robolectric.buildActivity(RecordActivity.class).setup();
		File recording = record(controller.get());
		MediaRecorder recorder = ReflectionHelpers.getField(controller.get(), "mRecorder");
		// Destroying the screen mid-recording must release the recorder and delete the unsaved
		// file.
		controller.destroy();
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
		assertFalse(recording.exists());
	}
}
