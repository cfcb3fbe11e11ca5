/*
 * Lets the user pick the caller picture in one of three ways: a built-in icon through
 * IconSelectActivity, an album image that is then cropped to a 250x250 square, or a camera
 * snapshot. Results come back to onActivityResult by request code: the album result starts the
 * crop, and the cropped or captured bitmap is written as PNG to icon_key.png in the external
 * storage root. Its absolute path is saved under "icon_key", which Calling loads as a file because
 * it is not all digits, and MainActivity is opened.
 */
package com.cyrilin.ghost.videocall;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.cyrilin.ghost.servicing.ActivityService;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class Picture extends AppCompatActivity {
	
	private File file;
	//app icon
	private Button appIconButton;
	//album icon
	private Button albumIconButton;
	//taked picture
	private Button picIconButton;
	
	private SharedPreferences sp;
	private SharedPreferences.Editor spe;
	
	// 文件保存目录
	private static final String pic_save_path = "ghostpics";
	
	/**
	 * Request codes: the album result chains into the crop, and the crop and camera results both
	 * save the picture.
	 */
	private final static int ALBUM_SELECTION_TYPE = 100;
	private final static int ZOOM_TYPE = 200;
	private final static int PICTURE_TYPE = 300;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_picture);
		ActivityService.getInstance().addActivityToList(this);
		sp = getSharedPreferences("ring_key", Context.MODE_PRIVATE);
		spe = sp.edit();
		// External storage root; every saved picture goes to icon_key.png directly inside it.
		file = Environment.getExternalStorageDirectory();
		appIconButton = findViewById(R.id.takeAppIcon);
		albumIconButton = findViewById(R.id.takeAlIcon);
		picIconButton = findViewById(R.id.takePicIcon);
		
		appIconButton.setOnClickListener(new ClickButtonAction(R.id.takeAppIcon));
		albumIconButton.setOnClickListener(new ClickButtonAction(R.id.takeAlIcon));
		picIconButton.setOnClickListener(new ClickButtonAction(R.id.takePicIcon));
	}

	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data){
		// Each case does nothing when data is null, for example when the picker or camera returns
		// no intent.
		String path = file.getPath();
		switch(requestCode){
			case ALBUM_SELECTION_TYPE:
				if(data != null){
					Uri uri = data.getData();
					if(uri != null){
						startZoom(uri);
					}
				}
			break;
			case ZOOM_TYPE:
				if(data != null){
					// The bitmap arrives in the "data" extra because startZoom asked for
					// return-data.
					Bitmap bt = data.getParcelableExtra("data");
					File f = new File(path, "icon_key.png");
					saveFile(bt, f, 80);
					spe.putString("icon_key", f.getAbsolutePath()).commit();
					
					Intent intent = new Intent(Picture.this, MainActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
			break;
			case PICTURE_TYPE:
				if(data != null){
					Bitmap bt = data.getParcelableExtra("data");
					if(bt != null){
						File f = new File(path, "icon_key.png");
						// Bitmap.compress ignores the quality value for PNG since that format is
						// lossless, so 10 here and 80 above give the same output.
						saveFile(bt, f, 10);
						
						spe.putString("icon_key", f.getAbsolutePath()).commit();
						
						Intent intent = new Intent(Picture.this, MainActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
				}
			break;
		}
	}
	
	/**
	 * Sends the picked image to a crop activity for a 1:1 crop scaled to 250x250, returned as a
	 * bitmap in the result intent rather than written to a file.
	 */
	private void startZoom(Uri uri){
		Intent intent = new Intent();
		intent.setAction("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		
		intent.putExtra("crop", true);
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 250);
		intent.putExtra("outputY", 250);
		intent.putExtra("return-data", true);
		
		intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
		intent.putExtra("noFaceDetection", true);
		
		startActivityForResult(intent, ZOOM_TYPE);
	}
	
	
	private 	void saveFile(Bitmap photo, File savedFile, int quality) {

		if (savedFile == null) {
			return;
		}

		// The stream below opens in append mode, so without this delete the new PNG bytes would
		// follow the old file's bytes.
		if (savedFile.exists()) {
			savedFile.delete();
		}

		ByteArrayOutputStream photoOut = null;
		OutputStream out = null;
		FileOutputStream fos =null;
		try {
			photoOut = new ByteArrayOutputStream();
			// The whole image is compressed into memory first and then written in one call.
			photo.compress(Bitmap.CompressFormat.PNG, quality, photoOut);
			byte[] buffer = photoOut.toByteArray();
			fos =  new FileOutputStream(savedFile, true);
			
			out = new BufferedOutputStream(fos);
			out.write(buffer);
			
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			
			// Each stream is closed in its own try, so one failed close does not skip the others;
			// closing out also flushes its buffer into fos.
			if (photoOut != null) {
				try {
					photoOut.close();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
			
			if (out != null) {
				try {
					out.close();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
			
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
			
			// Inside finally, so MainActivity is started whether or not the write succeeded.
			Intent intent = new Intent(Picture.this, MainActivity.class);
			startActivity(intent);

		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private class ClickButtonAction implements View.OnClickListener {

		private int buttonId;
		
		public ClickButtonAction(int buttonId){
			this.buttonId = buttonId;
		}
		
		@Override
		public void onClick(View view) {
			if(buttonId == R.id.takeAppIcon){
				Intent intent = new Intent(Picture.this, IconSelectActivity.class);
				Picture.this.startActivity(intent);
			}else if(buttonId == R.id.takeAlIcon){
				Intent intent = new Intent();
				intent.setType("image/*");
				intent.setAction(Intent.ACTION_PICK);
				Picture.this.startActivityForResult(intent, ALBUM_SELECTION_TYPE);
			}else if(buttonId == R.id.takePicIcon){
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		        // Without an output Uri the camera returns a small bitmap in the "data" extra,
		        // which the PICTURE_TYPE case reads.
		        intent.putExtra("return-data", true);
		        Picture.this.startActivityForResult(intent, PICTURE_TYPE);
			}
		}

	}

}
