package com.cyrilin.ghost.videocall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.cyrilin.ghost.consts.Constant;
import com.cyrilin.ghost.consts.TimeUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CallTest {

	/**
	 * Static and shared with other test classes: it holds the shadows of players created since the
	 * last recordPlayers call, in creation order, so the last element is the newest player.
	 */
	static final List<ShadowMediaPlayer> players = new ArrayList<>();

	@Before
	public void setUp() {
		recordPlayers();
	}

	static void recordPlayers() {
		players.clear();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		// Every source gets a 1000 ms length and no preparation delay, so any URI, path or
		// resource can be set and started.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	/**
	 * Consumes the next started intent and fails unless it targets the given screen. The intent is
	 * returned so that screen can be built from it.
	 */
	static Intent next(Activity from, Class<?> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * commit writes synchronously, so the Calling screen sees this MODE when it is set up. Tests
	 * use 1 to reach AnswerCall and 2 to reach AnswerCallVideo.
	 */
	static Calling answerAs(int mode) {
		RuntimeEnvironment.getApplication().getSharedPreferences("ring_key", Context.MODE_PRIVATE)
				.edit().putInt("MODE", mode).commit();
		Calling calling = Robolectric.setupActivity(Calling.class);
		calling.findViewById(R.id.answerView).performClick();
		return calling;
	}

	/**
	 * The real sleep lets work on other threads post to the main looper; idle then runs what was
	 * posted.
	 */
	static void waitAndIdle(long millis) throws InterruptedException {
		Thread.sleep(millis);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void nowRingsWithAnimationAndHangUpGoesToMain() throws Exception {
		Uri ringtone = Uri.parse("content://media/internal/audio/media/1");
		RingtoneManager.setActualDefaultRingtoneUri(RuntimeEnvironment.getApplication(), RingtoneManager.TYPE_RINGTONE, ringtone);
		CallingListActivity list = Robolectric.setupActivity(CallingListActivity.class);
		list.findViewById(R.id.callTimeForNow).performClick();
		Calling calling = Robolectric.buildActivity(Calling.class, next(list, Calling.class)).setup().get();
		assertEquals(Constant.EMPTY_NAME, text(calling, R.id.inNameTip));
		assertEquals(Constant.EMPTY_NUM, text(calling, R.id.inNumTip));
		ShadowMediaPlayer ring = players.get(0);
		assertEquals(ringtone, ring.getSourceUri());
		assertEquals(ShadowMediaPlayer.State.STARTED, ring.getState());

		ImageView frames = calling.findViewById(R.id.ani_imageview);
		waitAndIdle(300);
		Drawable frame = frames.getDrawable();
		waitAndIdle(300);
		// After 300 ms more the frame animation must show another frame.
		assertNotSame(frame, frames.getDrawable());

		calling.findViewById(R.id.hookView).performClick();
		next(calling, MainActivity.class);
		assertEquals(ShadowMediaPlayer.State.END, ring.getState());
	}

	@Test
	public void delayedCallShowsTipGoesHomeAndRingsLater() throws Exception {
		CallingListActivity list = Robolectric.setupActivity(CallingListActivity.class);
		list.findViewById(R.id.callTimeFor1min).performClick();
		assertEquals("The ghost will call you in 1 min", ShadowToast.getTextOfLatestToast());
		list.findViewById(R.id.callTimeFor10sec).performClick();
		assertEquals("The ghost will call you in 10 sec", ShadowToast.getTextOfLatestToast());
		// The first started intent is dropped; only the one after it must be the home screen.
		shadowOf(list).getNextStartedActivity();
		Intent home = shadowOf(list).getNextStartedActivity();
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));

		// At 9 s into the 10 s delay nothing may have started yet. After that, up to 3 s more are
		// polled in 100 ms steps.
		Thread.sleep(9000);
		assertNull(shadowOf(list).peekNextStartedActivity());
		for (int i = 0; i < 30 && shadowOf(list).peekNextStartedActivity() == null; i++) {
			Thread.sleep(100);
		}
		next(list, Calling.class);
	}

	@Test
	public void voiceCallPlaysGhostSoundRunsTimerAndEnds() throws Exception {
		Calling calling = answerAs(1);
		AnswerCall answer = Robolectric.buildActivity(AnswerCall.class, next(calling, AnswerCall.class)).setup().get();
		ShadowMediaPlayer sound = players.get(players.size() - 1);
		// This check holds only while the ids of s2 to s6 lie between those of s1 and s7.
		assertTrue(sound.getSourceResId() >= R.raw.s1 && sound.getSourceResId() <= R.raw.s7);
		assertEquals(ShadowMediaPlayer.State.STARTED, sound.getState());

		waitAndIdle(1100);
		assertEquals("00:01", text(answer, R.id.anTypeTip));
		// A start 75000 ms ago formats as minutes and seconds, giving 01:15.
		assertEquals("01:15", TimeUtil.getTimeFormat(System.currentTimeMillis() - 75000));

		Button speaker = answer.findViewById(R.id.speakButton);
		speaker.performClick();
		// Index 1 is the drawable above the text. Each click swaps it, so the third click restores
		// the first one.
		Drawable on = speaker.getCompoundDrawables()[1];
		speaker.performClick();
		assertNotSame(on, speaker.getCompoundDrawables()[1]);
		speaker.performClick();
		assertEquals(on, speaker.getCompoundDrawables()[1]);

		answer.findViewById(R.id.endCallButton).performClick();
		next(answer, MainActivity.class);
	}

	@Test
	public void videoCallPlaysGhostVideoAndRingThenEnds() {
		RuntimeEnvironment.getApplication().getSharedPreferences("ring_key", Context.MODE_PRIVATE)
				.edit().putString("ring_key", "/sdcard/ring_key1.3gp").commit();
		Calling calling = answerAs(2);
		AnswerCallVideo answer = Robolectric.buildActivity(AnswerCallVideo.class, next(calling, AnswerCallVideo.class)).setup().get();
		VideoView video = answer.findViewById(R.id.answervideoView);
		assertEquals("android.resource://com.cyrilin.ghost.videocall/" + R.raw.chat_video,
				shadowOf(video).getVideoURIString());
		ShadowMediaPlayer ring = players.get(players.size() - 1);
		assertEquals(DataSource.toDataSource("/sdcard/ring_key1.3gp"), ring.getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, ring.getState());

		answer.findViewById(R.id.endCallButton).performClick();
		next(answer, MainActivity.class);
		assertEquals(ShadowMediaPlayer.State.END, ring.getState());
	}

	@Test
	public void leavingACallStopsItsTimer() throws Exception {
		// For both answer screens, the timer text must not change during 1.2 s after destroy.
		for (Class<? extends Activity> screen : Arrays.asList(AnswerCall.class, AnswerCallVideo.class)) {
			ActivityController<? extends Activity> call = Robolectric.buildActivity(screen).setup();
			waitAndIdle(100);
			String time = text(call.get(), R.id.anTypeTip);
			call.destroy();
			waitAndIdle(1200);
			assertEquals(time, text(call.get(), R.id.anTypeTip));
		}
	}
}
