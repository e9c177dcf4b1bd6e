/*
 * One button toggles recording: a null recorder means idle, so a tap starts recording, and
 * otherwise it stops. startRecord unlocks the camera for a MediaRecorder that writes an MP4 into
 * the cache directory. stopRecord stops it, measures length and size, saves a JPEG cover frame and
 * opens the preview screen for a result. release hands the camera back and nulls both fields,
 * which returns the screen to idle; onPause does the same, so the camera is freed when the screen
 * leaves.
 */
package com.travel.maintab.com.taobao.openimui.sample;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.travel.maintab.R;
import com.travel.maintab.base.debugLogUtils.DebugLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.UUID;

/**
 * Records a video through the camera; when recording stops, the file goes to
 * IMPlayRecordVideoActivity_XYS for preview and sending, and its result is handed back.
 */
public class IMRecordVideoActivity_ZDY extends Activity implements View.OnClickListener {
	private static final int REQUEST_PREVIEW = 1;
	private SurfaceView sv_video;
	private TextView size_video;
	private Button record_button;
	private Camera camera;
	private MediaRecorder recorder;
	private File videoFile;
	private long startTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im_record_video);
		sv_video = (SurfaceView) findViewById(R.id.sv_video);
		size_video = (TextView) findViewById(R.id.size_video);
		record_button = (Button) findViewById(R.id.record_button);
		record_button.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (recorder == null) {
			startRecord();
		} else {
			stopRecord();
		}
	}

	private void startRecord() {
		try {
			camera = Camera.open();
			// The camera must be unlocked before setCamera so MediaRecorder can drive it; release
			// locks it again.
			camera.unlock();
			recorder = new MediaRecorder();
			recorder.setCamera(camera);
			// Sources are set before the output format and the encoders after it, the order
			// MediaRecorder requires; otherwise these calls throw.
			recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
			recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
			// Named by the current time in milliseconds, so each recording gets a new file.
			videoFile = new File(getCacheDir(), "im_record_" + System.currentTimeMillis() + ".mp4");
			recorder.setOutputFile(videoFile.getAbsolutePath());
			recorder.setPreviewDisplay(sv_video.getHolder().getSurface());
			recorder.prepare();
			recorder.start();
			startTime = System.currentTimeMillis();
			record_button.setText("停止");
		} catch (Exception e) {
			DebugLog.e("xys", "录制失败:" + e);
			// Frees whatever was opened before the failure and leaves recorder null, so the next
			// tap tries to start again.
			release();
			Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
		}
	}

	private void stopRecord() {
		// Milliseconds from start to the tap; for example 4500 ms is shown as 4s below, because
		// integer division drops the remainder.
		int duration = (int) (System.currentTimeMillis() - startTime);
		try {
			// MediaRecorder.stop throws a RuntimeException when no valid data was written, as
			// after a very short take; the partial file is then deleted and nothing is sent.
			recorder.stop();
		} catch (RuntimeException e) {
			DebugLog.e("xys", "录制停止失败:" + e);
			release();
			videoFile.delete();
			record_button.setText("录制");
			Toast.makeText(this, "录制时间太短", Toast.LENGTH_SHORT).show();
			return;
		}
		// Frees the recorder and camera before moving on, so the preview screen does not find the
		// camera still held.
		release();
		record_button.setText("录制");
		size_video.setText(duration / 1000 + "s");
		Intent intent = new Intent(this, IMPlayRecordVideoActivity_XYS.class);
		intent.putExtra("videoPath", videoFile.getAbsolutePath());
		intent.putExtra("videoDuration", duration);
		// Size in bytes, cast to int.
		intent.putExtra("videoSize", (int) videoFile.length());
		intent.putExtra("uploadID", UUID.randomUUID().toString());
		intent.putExtra("uploadTarget", "");
		// The cover frame is optional: if no thumbnail can be made or saving it fails, the preview
		// simply gets no framePic extras.
		Bitmap frame = ThumbnailUtils.createVideoThumbnail(videoFile.getAbsolutePath(), MediaStore.Images.Thumbnails.MINI_KIND);
		if (frame != null) {
			File framePic = new File(getCacheDir(), videoFile.getName() + ".jpg");
			try {
				FileOutputStream out = new FileOutputStream(framePic);
				frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.close();
				intent.putExtra("framePicPath", framePic.getAbsolutePath());
				intent.putExtra("framePicWidth", frame.getWidth());
				intent.putExtra("framePicHeight", frame.getHeight());
			} catch (Exception e) {
				DebugLog.e("xys", "封面保存失败:" + e);
			}
		}
		startActivityForResult(intent, REQUEST_PREVIEW);
	}

	private void release() {
		if (recorder != null) {
			recorder.release();
			recorder = null;
		}
		if (camera != null) {
			// Relocks the camera to take it back from MediaRecorder before releasing it.
			camera.lock();
			camera.release();
			camera = null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a confirmed preview is passed back to the caller and closes this screen; a
		// cancelled preview returns here for another take.
		if (requestCode == REQUEST_PREVIEW && resultCode == RESULT_OK) {
			setResult(RESULT_OK, data);
			finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (recorder != null) {
			release();
			record_button.setText("录制");
		}
	}
}
