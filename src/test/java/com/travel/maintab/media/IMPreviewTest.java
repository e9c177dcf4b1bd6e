/*
 * Tests the chat video preview activity. It shows the file size from its extras, and its send
 * button broadcasts an upload request with the upload id and sets RESULT_OK. When the MediaPlayer
 * shadow reports an error during playback, the activity shows a toast and stays open.
 */
package com.travel.maintab.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.TextView;

import com.travel.maintab.R;
import com.travel.maintab.com.taobao.openimui.sample.IMPlayRecordVideoActivity_XYS;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class IMPreviewTest {
	@Test
	public void previewShowsTheSizeAndSendAsksForTheUpload() {
		IMPlayRecordVideoActivity_XYS activity = Robolectric.buildActivity(IMPlayRecordVideoActivity_XYS.class,
				new Intent().putExtra("videoPath", "/sdcard/v.mp4").putExtra("videoSize", 1572864)
						.putExtra("uploadID", "u1")).setup().get();
		// 1572864 bytes is 1.5 × 1048576, shown as 1.5M.
		assertEquals("1.5M", ((TextView) activity.findViewById(R.id.size_video)).getText().toString());
		activity.findViewById(R.id.tv_previewok).performClick();
		// The upload request is the first broadcast the application sent.
		Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals("com.alibaba.mobileim.uploadvideo", upload.getAction());
		assertEquals("u1", upload.getStringExtra("uploadID"));
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
	}

	@Test
	public void previewSurvivesADecoderError() {
		// Media lasting 10000 ms with no preparation delay, with an error scheduled 100 ms into
		// playback.
		ShadowMediaPlayer.MediaInfo refused = new ShadowMediaPlayer.MediaInfo(10000, 0);
		refused.scheduleErrorAtOffset(100, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/bad.mp4"), refused);
		IMPlayRecordVideoActivity_XYS activity = Robolectric.buildActivity(IMPlayRecordVideoActivity_XYS.class,
				new Intent().putExtra("videoPath", "/sdcard/bad.mp4")).setup().get();
		// Robolectric does not create surfaces on its own, so the holder callbacks are called by
		// hand to let the activity start playing.
		Media.surfaceCreated(activity.findViewById(R.id.sv_video));
		// Advancing the main looper by one second goes past the 100 ms error offset.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("视频无法播放", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
	}
}
