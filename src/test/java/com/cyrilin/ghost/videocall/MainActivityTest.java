package com.cyrilin.ghost.videocall;

import static com.cyrilin.ghost.videocall.CallTest.next;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void eachButtonOpensItsScreen() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		int[] buttons = {R.id.voiceCall, R.id.videoCall, R.id.takePicture, R.id.takeRing, R.id.takeRecord};
		Class<?>[] screens = {CallingListActivity.class, CallingListActivity.class, Picture.class,
				SearchSound.class, RecordActivity.class};
		// The voice call button stores MODE 1 and every other button stores MODE 2. MODE is read
		// back after each click.
		int[] modes = {1, 2, 2, 2, 2};
		for (int i = 0; i < buttons.length; i++) {
			main.findViewById(buttons[i]).performClick();
			next(main, screens[i]);
			assertEquals(modes[i], main.getSharedPreferences("ring_key", Context.MODE_PRIVATE).getInt("MODE", 0));
		}
	}
}
