package com.travel.maintab.media;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.travel.maintab.R;
import com.travel.maintab.com.taobao.openimui.sample.IMPlayRecordVideoActivity_XYS;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IMPreviewTest {
	@Test
	public void previewShowsTheSizeAndSendAsksForTheUpload() {
		IMPlayRecordVideoActivity_XYS activity = Robolectric.buildActivity(IMPlayRecordVideoActivity_XYS.class,
				new Intent().putExtra("videoPath", "/sdcard/v.mp4").putExtra("videoSize", 1572864)
						.putExtra("uploadID", "u1")).setup().get();
		assertEquals("1.5M", ((TextView) activity.findViewById(R.id.size_video)).getText().toString());
		activity.findViewById(R.id.tv_previewok).performClick();
		Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals("com.alibaba.mobileim.uploadvideo", upload.getAction());
		assertEquals("u1", upload.getStringExtra("uploadID"));
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
	}
}
