/*
 * Records microphone audio to a timestamped 3GP file on external storage, plays it back, and can
 * save it as the chosen ringtone. The record button starts or stops recording depending on whether
 * mRecorder is null. If RECORD_AUDIO is missing, it asks for it first and resumes in
 * onRequestPermissionsResult under request code 10. The click listener and the lifecycle methods
 * share outfile and isSave. An unsaved take is deleted when a new recording starts, when back is
 * pressed, or when the activity is destroyed. Saving registers the file with MusicService, stores
 * its path and index in the "ring_key" preferences and opens SearchSound.
 */
package com.cyrilin.ghost.videocall;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.cyrilin.ghost.servicing.ActivityService;
import com.cyrilin.ghost.servicing.MusicService;

import java.io.File;
import java.io.IOException;

public class RecordActivity extends AppCompatActivity {

    private AdView adView1;
    private Button backButton;
    private Button listenRecord;
    private Button saveRecord;
    private ImageView addRecord;

    private Drawable offReDra;
    private Drawable onReDra;
    /**
     * Non-null only between startRecord and stopRecord; the record button uses this to choose
     * between starting and stopping.
     */
    private MediaRecorder mRecorder;
    /**
     * Directory in which every recording file is created, set once in onCreate.
     */
    private File file;

    /**
     * Set only by the save button; while false, the current outfile is a throwaway take that the
     * next recording, the back button or onDestroy deletes.
     */
    boolean isSave = false;

    private SharedPreferences sp;
    private SharedPreferences.Editor spe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_view);
        ActivityService.getInstance().addActivityToList(this);
        adView1 = findViewById(R.id.adView);
        AdRequest adRequest1 = new AdRequest.Builder().build();
        adView1.loadAd(adRequest1);
        // SearchSound reads the same preference file and uses "ring_index" as its initially
        // selected row.
        sp = getSharedPreferences("ring_key", MODE_PRIVATE);
        spe = sp.edit();

        addRecord = findViewById(R.id.opRecord);
        listenRecord = findViewById(R.id.listenRecord);
        saveRecord = findViewById(R.id.saveRecord);
        backButton = findViewById(R.id.recordBack);
        addRecord.setOnClickListener(new ClickActionListener(R.id.opRecord));
        listenRecord.setOnClickListener(new ClickActionListener(R.id.listenRecord));
        saveRecord.setOnClickListener(new ClickActionListener(R.id.saveRecord));
        backButton.setOnClickListener(new ClickActionListener(R.id.recordBack));
        onReDra = getResources().getDrawable(R.drawable.start_record);
        offReDra = getResources().getDrawable(R.drawable.end_record);

        file = Environment.getExternalStorageDirectory();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 10 matches the request made by the record button, and only the first result is
        // checked because only RECORD_AUDIO is requested.
        if (requestCode == 10 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startRecord();
        }
    }

    private void startRecord(){
        offReDra.setBounds(0, 0, onReDra.getMinimumWidth(), onReDra.getMinimumHeight());
        addRecord.setBackgroundResource(R.drawable.record_off);

        String path = file.getPath();
        // Drops the previous take unless it was saved, so an unsaved recording is not left on disk
        // when a new one replaces it.
        if (outfile != null && !isSave && outfile.exists()) {
            outfile.delete();
        }
        // The millisecond timestamp gives each take its own name; for example, a start at
        // 123456789 ms yields ring_key123456789.3gp.
        String fileName = "ring_key" + System.currentTimeMillis() + ".3gp";
        outfile = new File(path, fileName);
        isSave = false;

        // The setters run in the order MediaRecorder requires: source, then output format, then
        // encoder and output file, all before prepare.
        mRecorder = new MediaRecorder();
        // set sound source
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);

        // set output format
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);

        // audio encoder
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);

        // set output file
        mRecorder.setOutputFile(outfile.getAbsolutePath());

        // prepare
        try {
            mRecorder.prepare();
            // start
            mRecorder.start();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when no recorder exists, so the listen button and onDestroy can call it in any
     * state.
     */
    public void stopRecord() {
        if (null != mRecorder) {
            try {
                mRecorder.stop();
            } catch (IllegalStateException e) {
                mRecorder = null;
                mRecorder = new MediaRecorder();
            }
            mRecorder.release();
            mRecorder = null;

            onReDra.setBounds(0, 0, offReDra.getMinimumWidth(), offReDra.getMinimumHeight());
            addRecord.setBackgroundResource(R.drawable.record_on);
        }
    }

    /**
     * The latest recording; null until the first recording starts, and the listen and save buttons
     * check this before acting.
     */
    File outfile;

    /**
     * One listener class dispatches on the view id captured at construction. Only the save button
     * (for a newly registered file) and the back button build an intent, which is then started
     * with FLAG_ACTIVITY_CLEAR_TOP.
     */
    private class ClickActionListener implements View.OnClickListener {
        private int buttonId;

        public ClickActionListener(int id) {
            buttonId = id;
        }

        @Override
        public void onClick(View v) {

            Intent intent = null;
            if (buttonId == R.id.opRecord) {
                if (mRecorder == null) {
                    int result = ActivityCompat.checkSelfPermission(RecordActivity.this, Manifest.permission.RECORD_AUDIO);
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(RecordActivity.this, new String[] {Manifest.permission.RECORD_AUDIO}, 10);
                    } else {
                        startRecord();
                    }
                } else {
                    stopRecord();
                }
            } else if (buttonId == R.id.listenRecord) {
                if (outfile == null) {
                    Toast.makeText(RecordActivity.this, getString(R.string.listen_record_tip), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Ends any recording still in progress before the file is handed to MusicService
                // for playback.
                stopRecord();
                MusicService.getInstance().playMusic(outfile.getAbsolutePath());
            } else if (buttonId == R.id.saveRecord) {
                if (outfile == null) {
                    Toast.makeText(RecordActivity.this, getString(R.string.listen_record_tip), Toast.LENGTH_SHORT).show();
                    return;
                }
                isSave = true;
                MusicService.getInstance().stopMusic();

                Log.i("log_tag", " ================save record ============ " + outfile.getAbsolutePath());

                // Registration is checked by file name; if the file is already known, no intent is
                // built and the user stays on this screen.
                boolean isExist = MusicService.getInstance().isExist(outfile.getName());
                if (!isExist) {
                    int curPosition =
                            MusicService.getInstance().addMusicToMap(
                                    outfile.getName(), outfile.getAbsolutePath());

                    Toast.makeText(RecordActivity.this, getString(R.string.save_tip), Toast.LENGTH_SHORT).show();
                    // The path and index are each committed so SearchSound can preselect this
                    // entry.
                    spe.putString("ring_key", outfile.getAbsolutePath()).commit();
                    spe.putInt("ring_index", curPosition).commit();

                    //设置铃声
                    intent = new Intent(RecordActivity.this, SearchSound.class);
                }

            } else if (buttonId == R.id.recordBack) {
                // Leaving through the back button discards an unsaved take before returning to
                // MainActivity.
                if (outfile != null && !isSave && outfile.exists()) {
                    outfile.delete();
                }
                intent = new Intent(RecordActivity.this, MainActivity.class);
            }
            if (intent != null) {
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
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
        // Releases the recorder if a recording was still running; the unsaved file is then
        // deleted.
        stopRecord();
        if (outfile != null && !isSave && outfile.exists()) {
            outfile.delete();
        }
    }

}
