/*
 * Shows a simulated incoming-call screen with an animated loader and the caller name, number and
 * picture saved in the "ring_key" preferences, and sets up the device's default ringtone to loop.
 * Tapping answer opens AnswerCall or AnswerCallVideo depending on the stored "MODE" value, while
 * tapping hang-up returns to MainActivity. The ringtone player is stopped before either navigation
 * and again in onDestroy, which also stops MusicService playback.
 */
package com.cyrilin.ghost.videocall;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cyrilin.ghost.consts.Constant;
import com.cyrilin.ghost.consts.PowerImageView;
import com.cyrilin.ghost.servicing.ActivityService;
import com.cyrilin.ghost.servicing.MusicService;

public class Calling extends AppCompatActivity{

	//动画效果
	private LoadingView ani_imageview;
	//接听按钮
	private ImageView answerImage;
	//挂机按钮
	private ImageView hookImage;
	//来电人
	private TextView inNameText;
	//来电号码
	private TextView inNumText;
	//来电时间显示
	private TextView timeView;

	private ImageView iconImage;

	private PowerImageView answerGif, hookGif;

	private SharedPreferences sp;
	private SharedPreferences.Editor spe;

	/**
	 * Marks the answer listener; the hang-up listener gets an empty string, and onClick treats any
	 * value other than this one as hang-up.
	 */
	private static final String CALL_KEY = "call_action";

	/**
	 * Read once in onCreate: 1 selects the voice answer screen, 2 the video one.
	 */
	private int startmode;

	//默认图片
	private Drawable defaultIcon;

	/**
	 * Stays null if setup fails, and is set back to null after release so a later stopAlarm does
	 * nothing.
	 */
	private MediaPlayer mediaPlayer;

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calling);
		ActivityService.getInstance().addActivityToList(this);

		sp = getSharedPreferences("ring_key", Context.MODE_PRIVATE);
		spe = sp.edit();
		// Falls back to 0 when no mode has been saved.
		startmode = sp.getInt("MODE", 0);

		//设置加载动画
		ani_imageview = findViewById(R.id.ani_imageview);
		// The frame ids must be set before startAnim runs on the thread below.
		initLoadingImages();
		new Thread() {
			public void run() {
				ani_imageview.startAnim();
			};
		}.start();

		Log.i("log_tag", " ================GIRD VIEW START============ ");
		inNameText = findViewById(R.id.inNameTip);
		inNumText = findViewById(R.id.inNumTip);
		String name = sp.getString("name_key", "");
		// Blank or whitespace-only values fall back to the Constant placeholders, so a saved name
		// of "  " displays Constant.EMPTY_NAME.
		name = "".equals(name.trim()) ? Constant.EMPTY_NAME : name;
		String num = sp.getString("num_key", "");
		num = "".equals(num.trim()) ? Constant.EMPTY_NUM : num;
		inNameText.setText(name);
		inNumText.setText(num);

		answerImage = findViewById(R.id.answerView);
		answerImage.setOnClickListener(new ClickListener(CALL_KEY));

		hookImage = findViewById(R.id.hookView);
		hookImage.setOnClickListener(new ClickListener(""));
		Log.i("log_tag", " ================GIRD VIEW END============ ");

		timeView = findViewById(R.id.anTypeTip);

		iconImage = findViewById(R.id.iconImage);
		// Keeps the layout's own drawable; its minimum size is the target box for a custom picture
		// loaded from a file.
		defaultIcon = iconImage.getDrawable();
		iconImage.setImageDrawable(defaultIcon);
		String picPath = sp.getString("icon_key", "");
		if(!"".equals(picPath.trim())){
			// icon_key holds either a drawable resource id written as digits (from
			// IconSelectActivity) or a file path (from Picture); an all-digit value is parsed as a
			// resource id.
			if(picPath.matches("[0-9]+")){
				Drawable d = getResources().getDrawable(Integer.parseInt(picPath));
				if(d != null)
					iconImage.setImageDrawable(d);
			}else{
				Drawable d = Drawable.createFromPath(picPath);
				if(d != null){
					// Redraws the file image into a bitmap the size of the default icon, so a
					// photo of any size is scaled to the same box; non-opaque images use ARGB_8888
					// to keep transparency, opaque ones the smaller RGB_565.
					Bitmap bitmap = Bitmap.createBitmap(defaultIcon.getMinimumWidth(),
							defaultIcon.getMinimumHeight(),
							d.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
					Canvas canvas = new Canvas(bitmap);  
					canvas.setBitmap(bitmap);  
					d.setBounds(0, 0, defaultIcon.getMinimumWidth(), defaultIcon.getMinimumHeight());  
					d.draw(canvas);  
					iconImage.setImageBitmap(bitmap);
				}
			}
		}

		// The ringtone is set up only after every view has been filled.
		startAlarm();
	}
	
	private void startAlarm(){
        try {  
            System.out.println("-------------------" + getSystemDefultRingtoneUri());
            
            // MediaPlayer.create returns null when the Uri cannot be loaded; the following calls
            // then throw and the catch below logs it, leaving the screen without sound.
            mediaPlayer = MediaPlayer.create(this, getSystemDefultRingtoneUri());

            mediaPlayer.setLooping(true);
            
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer mp) {
					
					mp.start();
				}
            	
            });
            
        } catch (Exception ex) {  
            Log.e("log_tag", "-------------------" + ex.getMessage(), ex);  
        }  
	}
	
	private Uri getSystemDefultRingtoneUri() {
		
		return RingtoneManager.getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE);

	}
	
	/**
	 * Stops and releases only while playing; any exception is swallowed so the navigation or
	 * destroy that follows still runs.
	 */
	private void stopAlarm() {
		try {
			if(mediaPlayer != null && mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
			}
		} catch (Exception e) {
		}
		
	}

	private void initLoadingImages(){
		ani_imageview.setImageIds(new int[]{
				R.drawable.loader_frame_1,
				R.drawable.loader_frame_2,
				R.drawable.loader_frame_3,
				R.drawable.loader_frame_4});
	}

	private class ClickListener implements View.OnClickListener{

		private String clickName;

		public ClickListener(String clickName){
			this.clickName = clickName;
		}

		@Override
		public void onClick(View view) {
			Intent intent = null;
			if(clickName.equals(CALL_KEY)){
				if(startmode == 1){
					intent = new Intent(Calling.this, AnswerCall.class);
				}else if(startmode == 2){
					intent = new Intent(Calling.this, AnswerCallVideo.class);
				}
			}else{
				intent = new Intent(Calling.this, MainActivity.class);
			}
			// Silences the ringtone before the next screen is started.
			stopAlarm();

			// If the target is already in the back stack, the activities above it are removed
			// instead of stacking a new copy.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Calling.this.startActivity(intent);
		}

	}

	@Override
	protected void onDestroy() {
		stopAlarm();
		MusicService.getInstance().stopMusic();
		super.onDestroy();
	}

}
