package com.cyrilin.ghost.videocall;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.cyrilin.ghost.consts.Constant;
import com.cyrilin.ghost.consts.TimeUtil;
import com.cyrilin.ghost.servicing.ActivityService;
import com.cyrilin.ghost.servicing.MusicService;
import com.cyrilin.ghost.tasking.ExecutePool;
import com.cyrilin.ghost.tasking.UpdateViewTask;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

import java.util.Random;

/**
 * Screen shown once the fake call is answered. It shows the stored caller name, number and icon,
 * runs the call timer, and plays one of the bundled clips. Back or end call returns to
 * MainActivity after an ad.
 */
public class AnswerCall extends AppCompatActivity {

	private Button speakButton;
	private Button endCallButton;
	private Drawable drawable;
	private Drawable ondrawable;
	private Drawable curDrawable;
	private TextView inNameText;
	private TextView inNumText;
	private TextView timeView;
	private long answerTime;
	private SharedPreferences sp;
	private SharedPreferences.Editor spe;
	private Intent intent;
	private static final int[] sounds = { R.raw.s1, R.raw.s2, R.raw.s3,
			R.raw.s4, R.raw.s5, R.raw.s6, R.raw.s7 // 一共七條音頻
	};
	private MediaPlayer mediaPlayer;

	private ImageView answerIconImage;
	private Drawable defaultIcon;
	private InterstitialAd interstitial;
	private StartAppAd startAppAd = new StartAppAd(this);

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
		setContentView(R.layout.activity_answer);
		MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
		interstitial = new InterstitialAd(AnswerCall.this);
		interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);
		// Both ad paths read the intent field when they close. onKeyDown and the end-call click
		// always assign it before showing an ad.
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
			}

			@Override
			public void onAdClosed() {
				startActivity(intent);
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
			}

		});

		ActivityService.getInstance().addActivityToList(this);
		// This preferences file and its keys are shared with AnswerCallVideo.
		sp = getSharedPreferences("ring_key", MODE_PRIVATE);
		spe = sp.edit();

		speakButton = findViewById(R.id.speakButton);
		endCallButton = findViewById(R.id.endCallButton);
		inNameText = findViewById(R.id.anNameTip);
		inNumText = findViewById(R.id.anNumTip);
		answerIconImage = findViewById(R.id.answerIconImage);
		defaultIcon = answerIconImage.getDrawable();
		String iconPath = sp.getString("icon_key", "");
		// A blank value keeps the layout's default icon. An all-digit value is used as a drawable
		// resource id, and anything else as a file path.
		if (!"".equals(iconPath.trim())) {
			if (iconPath.matches("[0-9]+")) {// 正则表达式，对字符进行匹配控制
				Drawable drawable = getResources().getDrawable(
						Integer.parseInt(iconPath));
				if (drawable != null) {
					answerIconImage.setImageDrawable(drawable);
				}
			} else {
				Drawable drawable = Drawable.createFromPath(iconPath);
				if (drawable != null) {
					// The file image is redrawn at the default icon's minimum size so it fits the
					// same slot. RGB_565 is chosen only for opaque images and uses 2 bytes per
					// pixel against 4. For example, a 96×96 icon takes 18,432 bytes instead of
					// 36,864.
					Bitmap bmp = Bitmap.createBitmap(
							defaultIcon.getMinimumWidth(),
							defaultIcon.getMinimumHeight(),
							drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
									: Bitmap.Config.RGB_565);
					Canvas canvas = new Canvas(bmp);
					canvas.setBitmap(bmp);
					drawable.setBounds(0, 0, defaultIcon.getMinimumWidth(),
							defaultIcon.getMinimumHeight());
					drawable.draw(canvas);
					answerIconImage.setImageBitmap(bmp);
				}
			}
		}
		speakButton.setOnClickListener(new ButtonClickAction(""));
		endCallButton.setOnClickListener(new ButtonClickAction("end_call"));
		drawable = getResources().getDrawable(
				R.drawable.speaker);
		ondrawable = getResources().getDrawable(
				R.drawable.speaker_on);
		ondrawable.setBounds(drawable.getBounds());
		curDrawable = drawable;
		timeView = findViewById(R.id.anTypeTip);

		String userNameStr = sp.getString("name_key", "");
		// A blank stored name or number falls back to the constants.
		userNameStr = "".equals(userNameStr.trim()) ? Constant.EMPTY_NAME
				: userNameStr;

		String userNumStr = sp.getString("num_key", "");
		userNumStr = "".equals(userNumStr.trim()) ? Constant.EMPTY_NUM
				: userNumStr;

		inNameText.setText(userNameStr);
		inNumText.setText(userNumStr);
		// Start point for the elapsed time that the timer handler formats.
		answerTime = System.currentTimeMillis();

		// The no-argument Handler binds to the main thread's looper, so timeView is updated on the
		// UI thread.
		Handler updateHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				timeView.setText(TimeUtil.getTimeFormat(answerTime));
				super.handleMessage(msg);
			}

		};
		// Registered under AnswerCall.class. Both cancel calls use its simple name, so the key
		// must stay the same.
		ExecutePool.getIntance()
				.executeScheduleTask(AnswerCall.class, new UpdateViewTask(updateHandler), 0, 1);

		// Gives an index from 0 to sounds.length − 1, which is 0..6 for the seven clips.
		int soundindex = new Random().nextInt(sounds.length);
		// Failures are only logged, so mediaPlayer may stay null. onDestroy checks for that.
		try {
			mediaPlayer = MediaPlayer.create(AnswerCall.this,
					sounds[soundindex]);
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					mp.start();
				}
			});
		} catch (Exception e) {
			Log.e("log_tag", "-------------------" + e.getMessage(), e);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false for every key, so none is reported as consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			intent = new Intent(this, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			// Falls back to StartApp when the AdMob interstitial has not loaded. Either way,
			// MainActivity starts when the ad ends.
			if (interstitial.isLoaded()) {
				interstitial.show();
			} else {
				showstartapp();
			}
		}
		return false;
	}

	/**
	 * The intent starts whether the ad is hidden or never displayed, so navigation does not depend
	 * on the ad appearing.
	 */
	private void showstartapp() {
		startAppAd.showAd(new AdDisplayListener() {

			@Override
			public void adHidden(Ad ad) {
				startActivity(intent);
			}

			@Override
			public void adDisplayed(Ad ad) {

			}

			@Override
			public void adClicked(Ad ad) {

			}

			@Override
			public void adNotDisplayed(Ad ad) {
				startActivity(intent);
			}
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onResume() {
        super.onResume();
        startAppAd.onResume();
    }

	@Override
    protected void onPause() {
        super.onPause();
        startAppAd.onPause();
    }

	@Override
	protected void onDestroy() {
		// Stops timer ticks before the activity and its views are torn down.
		ExecutePool.getIntance().cancelTask(AnswerCall.class.getSimpleName());
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}

	/**
	 * "end_call" ends the call; any other opName toggles the speaker icon.
	 */
	private class ButtonClickAction implements View.OnClickListener {
		private String opName;

		public ButtonClickAction(String opName) {
			this.opName = opName;
		}

		@Override
		public void onClick(View v) {
			if (opName.equals("end_call")) {
				intent = new Intent(AnswerCall.this, MainActivity.class);
				ExecutePool.getIntance().cancelTask(AnswerCall.class.getSimpleName());
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				MusicService.getInstance().stopMusic();
				if (interstitial.isLoaded()) {
					interstitial.show();
				} else {
					showstartapp();
				}
			} else {// 点击声音按钮
				if (curDrawable == drawable) {
					// setCompoundDrawables draws with the drawable's own bounds. Sizing each icon
					// from the other's minimum size keeps the button the same size across toggles.
					ondrawable.setBounds(0, 0,
							drawable.getMinimumWidth(),
							drawable.getMinimumHeight());
					curDrawable = ondrawable;
				} else {
					drawable.setBounds(0, 0,
							ondrawable.getMinimumWidth(),
							ondrawable.getMinimumHeight());
					curDrawable = drawable;

				}
				speakButton.setCompoundDrawables(null, curDrawable, null, null);
			}
		}
	}
}
