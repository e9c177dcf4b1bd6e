/*
 * Robolectric tests of an attraction's photo wall and of the detail screen that plays a picture's
 * voice. The first test registers the served audio with the MediaPlayer shadow and opens the wall
 * for attraction 231. It waits for the grid to be filled from the server, clicks the first
 * picture, and builds the detail screen from the intent the wall started. On that screen it drives
 * the shared AudioPlayer through autoplay, pause, resume and a seek, then destroys the screen to
 * stop the voice. The second test opens a detail screen with an empty voice URL and expects a
 * toast instead of playback.
 */
package com.travel.maintab.scenic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.travel.maintab.R;
import com.travel.maintab.Wait;
import com.travel.maintab.ui.focus.AC_MapPhotoWall;
import com.travel.maintab.ui.focus.AC_MapPhotoWallDetail;
import com.travel.maintab.videoplayer.AudioPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhotoWallTest {
	@Test
	public void aPictureOpensItsDetailWhoseVoicePausesAndSeeks() throws Exception {
		// Without this registration the shadow player cannot prepare the served audio files, and
		// the playback waits below would never end.
		Scenic.audio();
		Intent intent = new Intent().putExtra("attractionsId", "231").putExtra("name", "双桥");
		AC_MapPhotoWall wall = Robolectric.buildActivity(AC_MapPhotoWall.class, intent).setup().get();
		GridView grid = (GridView) wall.findViewById(R.id.gridview);
		// The adapter is set only after the server's pictures arrive, so the test waits before
		// counting two cells.
		Wait.until(() -> grid.getAdapter() != null);
		assertEquals(2, grid.getAdapter().getCount());
		// A fresh cell is built with no recycled view so that its label can be read without laying
		// out the grid.
		View cell = grid.getAdapter().getView(0, null, grid);
		assertEquals("世德桥", ((TextView) cell.findViewById(R.id.tv_item)).getText().toString());
		grid.performItemClick(cell, 0, 0);

		Intent started = shadowOf(wall).getNextStartedActivity();
		assertEquals(AC_MapPhotoWallDetail.class.getName(), started.getComponent().getClassName());
		// The detail screen is built from the exact intent the wall started, so it receives the
		// same extras the app would pass.
		ActivityController<AC_MapPhotoWallDetail> screen = Robolectric.buildActivity(AC_MapPhotoWallDetail.class, started).setup();
		AC_MapPhotoWallDetail detail = screen.get();
		assertEquals("世德桥", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
		MediaPlayer player = AudioPlayer.getInstance().getPlayer();
		// The detail screen starts the voice by itself, and the player comes from the AudioPlayer
		// singleton, not from the screen.
		Wait.until(player::isPlaying);
		View play = detail.findViewById(R.id.play_button);
		play.performClick();
		assertFalse(player.isPlaying());
		play.performClick();
		Wait.until(player::isPlaying);
		SeekBar bar = (SeekBar) detail.findViewById(R.id.music_progress);
		bar.setProgress(50);
		// setProgress alone does not end a drag, so the listener's stop callback is called by hand
		// to trigger the seek.
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		// The target is at least 30000 ms, which is half of the 60000 ms duration registered in
		// Scenic.audio.
		Wait.until(() -> player.getCurrentPosition() >= 30000);
		// leaving the picture ends its voice
		screen.pause().stop().destroy();
		assertFalse(player.isPlaying());
	}

	@Test
	public void aPictureWithoutVoiceSaysSo() throws Exception {
		// The voice URL is an empty string, and no audio is registered, because none is ever
		// loaded.
		Intent intent = new Intent().putExtra("name", "永安桥").putExtra("voiceUrl", "").putExtra("detail", "石梁桥");
		AC_MapPhotoWallDetail detail = Robolectric.buildActivity(AC_MapPhotoWallDetail.class, intent).setup().get();
		detail.findViewById(R.id.play_button).performClick();
		assertEquals("暂无语音资源", ShadowToast.getTextOfLatestToast());
	}
}
