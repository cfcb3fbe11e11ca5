/*
 * Lists sounds known to MusicService, plays one when tapped, and saves the checked one's path and
 * index in the "ring_key" preferences. The list opens at the index stored under "ring_index".
 * onCreate starts a SearchSoundTask on ExecutePool, plus a scheduled UpdateViewTask that is given
 * viewHandler. Each message the handler receives re-attaches ringAdapter to the list, rebuilding
 * its rows. Playback is stopped when the activity is destroyed.
 */
package com.cyrilin.ghost.videocall;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.cyrilin.ghost.consts.Constant;
import com.cyrilin.ghost.servicing.ActivityService;
import com.cyrilin.ghost.servicing.MusicService;
import com.cyrilin.ghost.servicing.RingAdapter;
import com.cyrilin.ghost.tasking.ExecutePool;
import com.cyrilin.ghost.tasking.SearchSoundTask;
import com.cyrilin.ghost.tasking.UpdateViewTask;

import java.util.Map;

public class SearchSound extends AppCompatActivity {
    private ListView ringList;
    private Button backButton;
    private Button saveButton;
    private RingAdapter ringAdapter;

    private SharedPreferences sp;
    private SharedPreferences.Editor spe;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_musics);
        ActivityService.getInstance().addActivityToList(this);
        sp = getSharedPreferences("ring_key", MODE_PRIVATE);
        spe = sp.edit();

        // Defaults to the first row when nothing has been saved yet.
        int pos = sp.getInt("ring_index", 0);

        ringAdapter = new RingAdapter(SearchSound.this, pos);

        ringList = findViewById(R.id.ring_list);
        ringList.setAdapter(ringAdapter);
        ringList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        ringList.setOnItemClickListener(mOnItemClickListener);
        // Skips setSelection when the saved index is past the current rows; for example, index 5
        // with 3 rows leaves the list at the top.
        if (ringAdapter.getCount() > pos) {
            ringList.setSelection(pos);
        }

        backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(mOnClickListener);
        saveButton = findViewById(R.id.save_button);
        saveButton.setOnClickListener(mOnClickListener);

        // Created on the UI thread in onCreate, so handleMessage runs there and may touch the
        // ListView.
        viewHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                ringList.setAdapter(ringAdapter);
                super.handleMessage(msg);
            }
        };
        ExecutePool.getIntance().executeTask(new SearchSoundTask(this, Constant.MUSIC_TYPES));
        ExecutePool.getIntance().executeScheduleTask(SearchSound.class,
                new UpdateViewTask(SearchSound.class.getSimpleName(), viewHandler), 0, 1);

    }
    /**
     * Assigned in onCreate; null before then.
     */
    public Handler viewHandler;

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            RingAdapter.ViewHolder holder = new RingAdapter.ViewHolder(parent);

            holder.getIv().setClickable(false);

            ringAdapter.notifyDataSetChanged();
            // Records the tapped row on the adapter.
            ringAdapter.curPosition = position;

            Log.i("log_tag", " click item position ---------------> " + position);
            // musicMap is keyed by row position, and each value holds the file path at index 1.
            Map<Integer, String[]> musicMap = MusicService.musicMap;
            int len = musicMap.size();
            if (position >= 0 && position <= len) {
                String[] temp = musicMap.get(position);
                String path = temp[1];
                MusicService.getInstance().playMusic(path);
            }
        }
    };


    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.back_button:
                    finish();
                    break;
                case R.id.save_button:
                    // Returns -1 when no row is checked, which falls back to row 0; if that row
                    // has no map entry, break skips saving, but the code after the switch still
                    // opens MainActivity.
                    int curPosition = ringList.getCheckedItemPosition();
                    Log.i("log_tag", " save path  ---------------> " + curPosition);
                    if (curPosition < 0) curPosition = 0;
                    if (MusicService.musicMap.get(curPosition) == null) break;
                    String path = MusicService.musicMap.get(curPosition)[1];

                    spe.putString("ring_key", path).commit();
                    spe.putInt("ring_index", curPosition).commit();
                    Toast.makeText(SearchSound.this, "Save sucessfully!", Toast.LENGTH_SHORT).show();
                    break;
            }
            // Runs after both cases, so the back button also starts MainActivity with CLEAR_TOP
            // after calling finish.
            Intent mIntent = new Intent(SearchSound.this, MainActivity.class);
            mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(mIntent);
        }
    };

    @Override
    protected void onDestroy() {
        // Stops playback started by item taps before the activity goes away.
        MusicService.getInstance().stopMusic();
        super.onDestroy();
    }

    private class MusicCannerClient implements MediaScannerConnection.MediaScannerConnectionClient {

        @Override
        public void onMediaScannerConnected() {
        }

        @Override
        public void onScanCompleted(String path, Uri uri) {

        }
    }

}
