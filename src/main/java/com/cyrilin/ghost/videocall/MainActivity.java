/*
 * The home screen: each of its five buttons opens a different activity. A single listener class,
 * keyed by the button's view id, picks the destination. The two call buttons first store MODE in
 * the "ring_key" preferences (1 for voice, 2 for video) and then open CallingListActivity, which
 * can read the value. The activity registers itself with ActivityService when it is created.
 */
package com.cyrilin.ghost.videocall;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.cyrilin.ghost.servicing.ActivityService;

public class MainActivity extends AppCompatActivity {

	/**
	 * The editor is created once in onCreate and reused by every listener.
	 */
	private SharedPreferences.Editor spe;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ActivityService.getInstance().addActivityToList(this);
		spe = getSharedPreferences("ring_key", Context.MODE_PRIVATE).edit();

		findViewById(R.id.voiceCall).setOnClickListener(new ClickActionListener(R.id.voiceCall));
		findViewById(R.id.videoCall).setOnClickListener(new ClickActionListener(R.id.videoCall));
		findViewById(R.id.takePicture).setOnClickListener(new ClickActionListener(R.id.takePicture));
		findViewById(R.id.takeRing).setOnClickListener(new ClickActionListener(R.id.takeRing));
		findViewById(R.id.takeRecord).setOnClickListener(new ClickActionListener(R.id.takeRecord));
	}

	/**
	 * Each button gets its own instance, and the stored id decides what onClick does.
	 */
	private class ClickActionListener implements View.OnClickListener {

		private int buttonId;

		public ClickActionListener(int buttonId) {
			this.buttonId = buttonId;
		}

		@Override
		public void onClick(View view) {
			Intent intent = null;
			if (buttonId == R.id.voiceCall) {
				// commit writes synchronously, so MODE is saved before CallingListActivity starts.
				spe.putInt("MODE", 1).commit();
				intent = new Intent(MainActivity.this, CallingListActivity.class);
			} else if (buttonId == R.id.videoCall) {
				spe.putInt("MODE", 2).commit();
				intent = new Intent(MainActivity.this, CallingListActivity.class);
			} else if (buttonId == R.id.takePicture) {
				intent = new Intent(MainActivity.this, Picture.class);
			} else if (buttonId == R.id.takeRing) {
				intent = new Intent(MainActivity.this, SearchSound.class);
			} else if (buttonId == R.id.takeRecord) {
				intent = new Intent(MainActivity.this, RecordActivity.class);
			}
			MainActivity.this.startActivity(intent);
		}
	}
}
