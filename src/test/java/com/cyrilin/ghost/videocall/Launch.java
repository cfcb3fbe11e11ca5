package com.cyrilin.ghost.videocall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The app's start with Robolectric as its host: `mvn -B -q test -Dtest=Launch` starts the launcher
 * activity that the manifest names, lets the splash delay pass, and prints the screen that is then up.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void start() throws Exception {
		// This resolves whichever activity the manifest marks as launcher for this package.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
		Activity splash = Robolectric.buildActivity(
				Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main).setup().get();
		System.out.println("started " + launcher.activityInfo.name);
		// 3500 ms of looper time covers the splash delay, as in SplashActivityTest.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));

		Dialog dialog = ShadowDialog.getLatestDialog();
		// On first launch the splash shows the consent dialog and starts no screen, so the
		// dialog's text is printed instead.
		if (dialog != null && dialog.isShowing()) {
			System.out.println("screen: the consent dialog of " + splash.getClass().getSimpleName());
			print(dialog.getWindow().getDecorView());
			return;
		}
		Intent next = shadowOf(splash).getNextStartedActivity();
		Activity screen = Robolectric.buildActivity(
				Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		System.out.println("screen: " + screen.getClass().getSimpleName());
		print(screen.getWindow().getDecorView());
	}

	/**
	 * Walks the views depth first and prints each visible TextView, including subclasses such as
	 * Button. Only a view's own visibility is checked, so a hidden parent does not hide its
	 * children.
	 */
	private static void print(View view) {
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
