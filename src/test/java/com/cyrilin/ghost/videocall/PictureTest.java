package com.cyrilin.ghost.videocall;

import static com.cyrilin.ghost.videocall.CallTest.next;
import static com.cyrilin.ghost.videocall.CallTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PictureTest {

	/**
	 * Gives the resource id that the drawable now shown in the ImageView was created from.
	 */
	private static int shownPicture(Activity activity, int id) {
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void appPictureIsShownWhenTheCallRingsAndIsAnswered() {
		IconSelectActivity select = Robolectric.setupActivity(IconSelectActivity.class);
		GridView icons = select.findViewById(R.id.iconView);
		// Position 2 is the third icon, so image3 is expected on both call screens.
		icons.performItemClick(null, 2, 2);
		next(select, MainActivity.class);

		Calling calling = Robolectric.setupActivity(Calling.class);
		assertEquals(R.drawable.image3, shownPicture(calling, R.id.iconImage));
		assertEquals("Ghost", text(calling, R.id.inNameTip));
		AnswerCall answer = Robolectric.setupActivity(AnswerCall.class);
		assertEquals(R.drawable.image3, shownPicture(answer, R.id.answerIconImage));
		assertEquals("Ghost", text(answer, R.id.anNameTip));
	}

	@Test
	public void albumCropAndCameraPicturesAreSavedAndDrawn() {
		Picture picture = Robolectric.setupActivity(Picture.class);
		Bitmap photo = Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888);
		// Album crop and camera results are both written here, and the path is stored under
		// icon_key.
		File saved = new File(Environment.getExternalStorageDirectory(), "icon_key.png");
		SharedPreferences sp = picture.getSharedPreferences("ring_key", Context.MODE_PRIVATE);

		picture.findViewById(R.id.takeAlIcon).performClick();
		IntentForResult pick = shadowOf(picture).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		Uri album = Uri.parse("content://media/external/images/media/7");
		// An album pick does not set the picture; it only starts a crop of the picked URI.
		shadowOf(picture).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(album));
		IntentForResult crop = shadowOf(picture).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals(album, crop.intent.getData());
		// The crop returns its bitmap in the "data" extra, which the app writes to the file.
		shadowOf(picture).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		assertTrue(saved.length() > 0);
		assertEquals(saved.getAbsolutePath(), sp.getString("icon_key", ""));
		Calling calling = Robolectric.setupActivity(Calling.class);
		// Once saved, the picture replaces default_icon on the ringing screen.
		assertNotEquals(R.drawable.default_icon, shownPicture(calling, R.id.iconImage));

		// The file is deleted first, so the length check below proves that the camera result wrote
		// it again.
		saved.delete();
		picture.findViewById(R.id.takePicIcon).performClick();
		IntentForResult camera = shadowOf(picture).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		shadowOf(picture).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		assertTrue(saved.length() > 0);
	}
}
