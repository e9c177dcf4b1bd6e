/*
 * Robolectric tests of AC_ScenicAppreciation, which shows an attraction's pictures and plays its
 * audio. Scenic.audio() is called before the activity is built. The test then reads the
 * MediaPlayer inside the activity's mVideoPlayer field. Attraction 231 shows two pictures and
 * starts with music, and tapping textView_desc switches between story and music. Attraction 232
 * starts with the story.
 */
package com.travel.maintab.scenic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.TextView;

import com.travel.maintab.R;
import com.travel.maintab.Wait;
import com.travel.maintab.ui.focus.AC_ScenicAppreciation;
import com.travel.maintab.widget.autoscrollviewpager.AutoScrollViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AppreciationTest {
	@Test
	public void showsThePicturesAndSwitchesBetweenMusicAndStory() throws Exception {
		Scenic.audio();
		Intent intent = new Intent().putExtra("attractionId", "231").putExtra("position", 1);
		AC_ScenicAppreciation activity = Robolectric.buildActivity(AC_ScenicAppreciation.class, intent).setup().get();
		AutoScrollViewPager pager = (AutoScrollViewPager) activity.findViewById(R.id.view_pager_advert);
		Wait.until(() -> pager.getAdapter() != null);
		assertEquals(2, pager.getAdapter().getCount());
		// The position extra of 1 makes the pager open on its second picture.
		assertEquals(1, pager.getCurrentItem());
		MediaPlayer player = Scenic.field(Scenic.field(activity, "mVideoPlayer"), "mediaPlayer");
		Wait.until(() -> playing(player, "scenic_music.wav"));

		TextView desc = (TextView) activity.findViewById(R.id.textView_desc);
		desc.performClick();
		// The label always names the other choice: it shows the music option while the story
		// plays.
		assertEquals("切换至音乐", desc.getText().toString());
		Wait.until(() -> playing(player, "scenic_story.wav"));
		desc.performClick();
		assertEquals("听Ta的故事", desc.getText().toString());
		Wait.until(() -> playing(player, "scenic_music.wav"));
	}

	@Test
	public void withoutMusicTheStoryPlaysFirst() throws Exception {
		Scenic.audio();
		Intent intent = new Intent().putExtra("attractionId", "232");
		AC_ScenicAppreciation activity = Robolectric.buildActivity(AC_ScenicAppreciation.class, intent).setup().get();
		MediaPlayer player = Scenic.field(Scenic.field(activity, "mVideoPlayer"), "mediaPlayer");
		Wait.until(() -> playing(player, "scenic_story.wav"));
	}

	/**
	 * Both checks are needed. isPlaying alone passes during a switch, and the data source alone
	 * passes before start. The file is matched through Scenic.url wrapped the same way Robolectric
	 * records it.
	 */
	static boolean playing(MediaPlayer player, String file) {
		return player.isPlaying() && DataSource.toDataSource(Scenic.url(file)).equals(shadowOf(player).getDataSource());
	}
}
