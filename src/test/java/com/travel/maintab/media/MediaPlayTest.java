/*
 * Robolectric tests drive MediaPlayActivity through playback controls and through a start with no
 * network. Each test sets the connectivity type with Media.network before building the activity,
 * then calls Media.surfaceCreated on surfaceView1. That callback is what leads to playback, or to
 * the no-network dialog. The first test also registers the clip's URL with Media.stream before the
 * player is built. It then reads the activity's MediaPlayer to check play state and position
 * directly.
 */
package com.travel.maintab.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.SurfaceView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.travel.maintab.R;
import com.travel.maintab.Wait;
import com.travel.maintab.bean.BN_MediaInfomediaUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MediaPlayTest {
	/**
	 * Builds the activity from an intent holding a one-item list under "listobj". The item's URL
	 * is the same one the first test registers with Media.stream. The string extras id, type and
	 * ColStatus go with it.
	 */
	private MediaPlayActivity open() {
		BN_MediaInfomediaUrl item = new BN_MediaInfomediaUrl();
		item.setMediaUrl(Media.base() + "/files/video1.wav");
		ArrayList<BN_MediaInfomediaUrl> list = new ArrayList<BN_MediaInfomediaUrl>();
		list.add(item);
		Intent intent = new Intent().putExtra("listobj", list).putExtra("id", "1").putExtra("type", "0")
				.putExtra("ColStatus", "1");
		// setup() runs the activity through create, start and resume, so its views and listeners
		// exist before the test touches them.
		return Robolectric.buildActivity(MediaPlayActivity.class, intent).setup().get();
	}

	@Test
	public void playsPausesAndRestartsAfterTheEnd() throws Exception {
		Media.network(ConnectivityManager.TYPE_WIFI);
		Media.stream(Media.base() + "/files/video1.wav");
		MediaPlayActivity activity = open();
		Media.surfaceCreated((SurfaceView) activity.findViewById(R.id.surfaceView1));
		// Reaches the MediaPlayer held inside the activity's player field, so state is read from
		// the player itself rather than from the UI.
		MediaPlayer mp = Media.field(Media.field(activity, "player"), "mediaPlayer");
		// Preparing the stream finishes later than the surface callback, so the taps below only
		// make sense once playback has actually begun.
		Wait.until(mp::isPlaying);
		// the control bar stays hidden: a tap on the picture pauses and resumes
		activity.findViewById(R.id.surfaceView1).performClick();
		assertFalse(mp.isPlaying());
		assertEquals("pause", activity.findViewById(R.id.play_button).getTag());
		// dragging the seek bar to its middle seeks to the middle of the 10 s video
		SeekBar seek = activity.findViewById(R.id.skbProgress);
		assertTrue(seek.isShown());
		// Setting progress alone only moves the bar. The seek happens in onStopTrackingTouch, and
		// the idle runs what it posts. Half of the bar on the 10 s clip is 10000 / 2 = 5000 ms.
		seek.setProgress(seek.getMax() / 2);
		shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(5000, mp.getCurrentPosition());
		activity.findViewById(R.id.surfaceView1).performClick();
		assertTrue(mp.isPlaying());
		// Simulates the end of the clip by calling the completion handler directly. The next tap
		// must start playback again rather than leave it stopped.
		activity.onCompleteListener();
		activity.findViewById(R.id.surfaceView1).performClick();
		assertTrue(mp.isPlaying());
	}

	@Test
	public void withoutNetworkTheDialogClosesThePlayer() throws Exception {
		// -1 matches no connection type, so the activity finds no network when the surface
		// appears.
		Media.network(-1);
		MediaPlayActivity activity = open();
		Media.surfaceCreated((SurfaceView) activity.findViewById(R.id.surfaceView1));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("您当前并没有接入网络!", ((TextView) dialog.findViewById(R.id.txt_msg)).getText().toString());
		dialog.findViewById(R.id.btn_pos).performClick();
		// The positive button's handling is posted to the main looper, so it must run before
		// isFinishing can turn true.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}
}
