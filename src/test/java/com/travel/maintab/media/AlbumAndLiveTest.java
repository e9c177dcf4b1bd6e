/*
 * Tests the playback screens using Robolectric's MediaPlayer shadow: the album player AC_ViewPlay,
 * plus LiveActivity for the cameras of a spot, for a spot without cameras and for a favourite
 * camera code. Each stream a screen will open is registered first with Media.stream so that the
 * shadow can decode it. Media.network sets Wi-Fi before the live screens are built. Static fields
 * on Url, such as the spot id and the device id, choose what each screen loads.
 */
package com.travel.maintab.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Gallery;

import com.travel.maintab.R;
import com.travel.maintab.Wait;
import com.travel.maintab.live.LiveActivity;
import com.travel.maintab.tool.Url;
import com.travel.maintab.videoplayer.VideoPlayer;
import com.travel.maintab.viewplay.AC_ViewPlay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AlbumAndLiveTest {
	@Test
	public void albumPlaysTheFirstVideoAndSwitchesOnATap() throws Exception {
		Url.scenicSpotId = "5";
		// Both album videos are registered because tapping the second gallery item switches
		// playback to it.
		Media.stream(Media.base() + "/files/video1.wav");
		Media.stream(Media.base() + "/files/video2.wav");
		// playPostion 0 starts the album at its first video.
		AC_ViewPlay activity = Robolectric.buildActivity(AC_ViewPlay.class, new Intent().putExtra("playPostion", 0))
				.setup().get();
		// mVideoPlayer is a private field of the activity and is read by reflection.
		VideoPlayer player = Media.field(activity, "mVideoPlayer");
		Wait.until(() -> player.mediaPlayer.isPlaying());
		Gallery gallery = activity.findViewById(R.id.gallery);
		gallery.performItemClick(null, 1, 1);
		// The switch is done when the player's data source is the second file and it is playing
		// again.
		Wait.until(() -> DataSource.toDataSource(Media.base() + "/files/video2.wav")
				.equals(shadowOf(player.mediaPlayer).getDataSource()) && player.mediaPlayer.isPlaying());
		activity.findViewById(R.id.share).performClick();
		// After the switch, the share link names media 102.
		assertEquals(Url.h5uri + "/H5/leyoobao/VideoShared/video.html?mediaId=102",
				shadowOf(activity).getNextStartedActivity().getStringExtra("share_url"));
	}

	@Test
	public void liveCameraStartsAndShowsCollectOnceItPlays() throws Exception {
		Media.network(ConnectivityManager.TYPE_WIFI);
		Url.scenicSpotId = "5";
		// The camera URL carries the device code between the host and the query; once playback
		// starts, that code shows up in Url.mDeviceID.
		Media.stream("rtsp://admin:<camera_password>@127.0.0.1/32050104001310124769?streamtype=1&session=");
		LiveActivity activity = Robolectric.buildActivity(LiveActivity.class,
				new Intent().putExtra("from", "LiveViewList")).setup().get();
		// The collect button becoming visible is taken as the sign that playback has started.
		Wait.until(() -> activity.findViewById(R.id.collection).getVisibility() == View.VISIBLE);
		assertEquals("32050104001310124769", Url.mDeviceID);
	}

	@Test
	public void turningTheLiveScreenOfASpotWithoutCamerasKeepsItOpen() throws Exception {
		Media.network(ConnectivityManager.TYPE_WIFI);
		// Spot 77 has no cameras on the stub server, so the screen shows a toast instead of
		// playing.
		Url.scenicSpotId = "77";
		ActivityController<LiveActivity> live = Robolectric.buildActivity(LiveActivity.class,
				new Intent().putExtra("from", "LiveViewList")).setup();
		Wait.until(() -> "暂无直播".equals(ShadowToast.getTextOfLatestToast()));
		// A copy of the current configuration, turned to landscape, is passed to
		// configurationChange the way a device rotation would be.
		Configuration turned = new Configuration(live.get().getResources().getConfiguration());
		turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
		live.configurationChange(turned);
		assertFalse(live.get().isFinishing());
	}

	@Test
	public void favouriteCameraPlaysItsOwnCode() throws Exception {
		Media.network(ConnectivityManager.TYPE_WIFI);
		// The stored device id differs from the favourite's code in its last digit, so playing the
		// stream ending in 0 shows that the code extra is used.
		Url.mDeviceID = "32050104001310124769";
		Media.stream("rtsp://admin:<camera_password>@127.0.0.1/32050104001310124770?streamtype=1&session=");
		LiveActivity activity = Robolectric.buildActivity(LiveActivity.class, new Intent().putExtra("from", "DecodeTheHref")
				.putExtra("fromPage", "MyFavMedia").putExtra("code", "32050104001310124770")).setup().get();
		Wait.until(() -> activity.findViewById(R.id.collection).getVisibility() == View.VISIBLE);
		// When the screen is opened from favourites, the camera gallery stays hidden.
		assertEquals(View.GONE, activity.findViewById(R.id.mygallery).getVisibility());
	}
}
