/*
 * Lets the user choose when the simulated call arrives. Each button's view id is mapped to a
 * delay: 0, 10, 30, or 1, 5, 15 and 30 times Constant.SEC_UNIT. A tap with delay 0 opens Calling
 * at once; any other delay shows a toast naming the wait, schedules a CallingTask through
 * ExecutePool with that delay, and sends the user to the home screen so the call arrives later
 * over whatever is open.
 */
package com.cyrilin.ghost.videocall;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.cyrilin.ghost.consts.Constant;
import com.cyrilin.ghost.servicing.ActivityService;
import com.cyrilin.ghost.tasking.CallingTask;
import com.cyrilin.ghost.tasking.ExecutePool;

import java.util.HashMap;
import java.util.Map;

public class CallingListActivity extends AppCompatActivity{

	private Button call_Now;
	private Button call_10sec;
	private Button call_30sec;
	private Button call_1min;
	private Button call_5min;
	private Button call_15min;
	private Button call_30min;

	/**
	 * Maps each button's view id to its call delay; onCreate fills it next to each listener, so
	 * every listener's lookup finds a value.
	 */
	private Map<Integer, Integer> callTimeMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_call_time_list);

		ActivityService.getInstance().addActivityToList(this);
		
		callTimeMap = new HashMap<Integer, Integer>();
		
		call_Now = findViewById(R.id.callTimeForNow);
		call_10sec = findViewById(R.id.callTimeFor10sec);
		call_30sec = findViewById(R.id.callTimeFor30sec);
		call_1min = findViewById(R.id.callTimeFor1min);
		call_5min = findViewById(R.id.callTimeFor5min);
		call_15min = findViewById(R.id.callTimeFor15min);
		call_30min = findViewById(R.id.callTimeFor30min);
		
		call_Now.setOnClickListener(new ClickActionListener(call_Now.getId()));
		callTimeMap.put(call_Now.getId(), 0);
		call_10sec.setOnClickListener(new ClickActionListener(call_10sec.getId()));
		callTimeMap.put(call_10sec.getId(), 10);
		call_30sec.setOnClickListener(new ClickActionListener(call_30sec.getId()));
		callTimeMap.put(call_30sec.getId(), 30);
		call_1min.setOnClickListener(new ClickActionListener(call_1min.getId()));
		callTimeMap.put(call_1min.getId(), Constant.SEC_UNIT);
		call_5min.setOnClickListener(new ClickActionListener(call_5min.getId()));
		callTimeMap.put(call_5min.getId(), 5 * Constant.SEC_UNIT);
		call_15min.setOnClickListener(new ClickActionListener(call_15min.getId()));
		callTimeMap.put(call_15min.getId(), 15 * Constant.SEC_UNIT);
		call_30min.setOnClickListener(new ClickActionListener(call_30min.getId()));
		callTimeMap.put(call_30min.getId(), 30 * Constant.SEC_UNIT);

	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private class ClickActionListener implements View.OnClickListener{

		private int buttonId;
		
		public ClickActionListener(int buttonId){
			this.buttonId = buttonId;
		}
		
		@Override
		public void onClick(View view) {
			// Unboxes the delay stored for this button's id in onCreate.
			int time = callTimeMap.get(buttonId);
			Intent intent = new Intent(CallingListActivity.this, Calling.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Zero or negative means ring now, with no toast or scheduling.
			if(time <= 0){
				CallingListActivity.this.startActivity(intent);
			}else{
				String call_tip = Constant.call_tip;
				String tip = time + Constant.SEC_UNIT_TIP;
				// Integer division picks the unit: a delay of at least one SEC_UNIT shows a whole
				// count with MIN_UNIT_TIP, smaller ones keep the raw count with SEC_UNIT_TIP; e.g.
				// 5 * SEC_UNIT gives min = 5 and the tip "5" + MIN_UNIT_TIP.
				int min = time / Constant.SEC_UNIT;
				tip = min > 0 ? min + Constant.MIN_UNIT_TIP : tip;
				// Every "#" in the template is replaced with the tip text.
				call_tip = call_tip.replaceAll("#", tip);
				Toast.makeText(CallingListActivity.this, call_tip, Toast.LENGTH_LONG).show();
				// The Calling intent is built once here and handed to CallingTask to be started
				// after the delay.
				ExecutePool.getIntance().executeScheduleTask(CallingListActivity.class,
						new CallingTask(intent, CallingListActivity.this), time);
				
				//go to home screen
				Intent i = new Intent(Intent.ACTION_MAIN);
				i.addCategory(Intent.CATEGORY_HOME);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				CallingListActivity.this.startActivity(i);
			}
		}

	}

}
