/*
 * Shows a grid of eight built-in caller pictures under a banner ad. Tapping one stores its
 * drawable resource id, as a decimal string, under "icon_key" and its label under "name_key" in
 * the "ring_key" preferences that Calling reads, then returns to MainActivity. getIconData turns
 * the parallel iconArr and nameArr arrays into the maps that SimpleAdapter binds to each grid
 * cell.
 */
package com.cyrilin.ghost.videocall;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.cyrilin.ghost.servicing.ActivityService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IconSelectActivity extends AppCompatActivity{

	private List<Map<String, Object>> dataList = null;

	private GridView iconView;

	private SimpleAdapter viewAdapter;

	/**
	 * Parallel to nameArr: getIconData reads both at the same index, so nameArr needs at least as
	 * many entries as this array.
	 */
	private int[] iconArr = {R.drawable.image1, R.drawable.image2, R.drawable.image3, R.drawable.image4,
			R.drawable.image5, R.drawable.image6, R.drawable.image7, R.drawable.image8};

	//图标简介
	private String[] nameArr = {"Ghost", "Ghost", "Ghost", "Ghost", "Ghost", "Ghost", "Ghost", "Ghost"};

	private SharedPreferences sp;
	private SharedPreferences.Editor spe;

	private AdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_icon_view);
		ActivityService.getInstance().addActivityToList(this);

		//设置广告
		adView = findViewById(R.id.adView);
		AdRequest request = new AdRequest.Builder().build();
		adView.loadAd(request);

		// Must be filled by getIconData before the adapter is built around it.
		dataList = new ArrayList<Map<String, Object>>();
		iconView = findViewById(R.id.iconView);
		getIconData();
		// These keys match the map keys in getIconData; SimpleAdapter binds "viewIcon" to
		// R.id.viewIcon, treating the Integer as a drawable resource id, and "viewText" to
		// R.id.viewText.
		String[] viewMap = {"viewIcon", "viewText"};
		viewAdapter = new SimpleAdapter(this, dataList, R.layout.icon_item, viewMap,
				new int[]{R.id.viewIcon, R.id.viewText});
		iconView.setAdapter(viewAdapter);
		iconView.setOnItemClickListener(new ItemClickListener());

		sp = getSharedPreferences("ring_key", Context.MODE_PRIVATE);
		spe = sp.edit();
	}

	private void getIconData(){
		for(int i = 0; i < iconArr.length; i++){
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("viewIcon", iconArr[i]);
			map.put("viewText", nameArr[i]);
			dataList.add(map);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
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

	private class ItemClickListener implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			int listCount = dataList.size();
			// Ignores positions outside the list.
			if(position < 0 || position >= listCount){
				return;
			}
			Map map = dataList.get(position);
			Log.i("log_tag", map.get("viewIcon") + " ================ view data ============ " + map.get("viewText"));
			// Appending "" writes the Integer id as decimal digits, which Calling recognizes with
			// its "[0-9]+" check and parses back into a resource id; commit writes synchronously
			// before MainActivity opens.
			spe.putString("icon_key", map.get("viewIcon") + "").commit();
			spe.putString("name_key", map.get("viewText") + "").commit();
			Intent intent = new Intent(IconSelectActivity.this, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			IconSelectActivity.this.startActivityForResult(intent, 100);
		}

	}

}
