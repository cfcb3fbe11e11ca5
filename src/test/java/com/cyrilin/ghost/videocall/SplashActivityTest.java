package com.cyrilin.ghost.videocall;

import static com.cyrilin.ghost.videocall.CallTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	private SplashActivity launch() {
		SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
		// 3500 ms of looper time covers the splash delay before the dialog or the next screen
		// appears.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
		return splash;
	}

	/**
	 * LOGINUE in the "guanka" preferences counts launches; it is 0 before the first one.
	 */
	private int logins() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("guanka", Context.MODE_PRIVATE)
				.getInt("LOGINUE", 0);
	}

	@Test
	public void firstLaunchAsksConsentThenOpensMain() {
		SplashActivity splash = launch();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(true, dialog.isShowing());

		dialog.findViewById(R.id.policy).performClick();
		Intent policy = shadowOf(splash).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, policy.getAction());
		assertEquals("https://privacy.example/policy", policy.getDataString());

		dialog.findViewById(R.id.accept).performClick();
		next(splash, MainActivity.class);
		// Accepting the dialog raises the count from 0 to 1.
		assertEquals(1, logins());
		assertEquals(false, dialog.isShowing());
	}

	@Test
	public void laterLaunchCountsUpAndSkipsDialog() {
		// A count of 1 means consent was given, so the dialog is skipped and the count becomes 2.
		RuntimeEnvironment.getApplication().getSharedPreferences("guanka", Context.MODE_PRIVATE)
				.edit().putInt("LOGINUE", 1).commit();
		SplashActivity splash = launch();
		assertNull(ShadowDialog.getLatestDialog());
		next(splash, MainActivity.class);
		assertEquals(2, logins());
	}
}
