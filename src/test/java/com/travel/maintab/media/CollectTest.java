/*
 * Tests collecting and uncollecting media against the stub server from three screens: the video
 * player, the camera web page in LiveFluoriteActivity and the live cameras of spot 5. A further
 * test opens collected items again from MyFavMedia. collected counts user 1's rows in the server's
 * collections table, and tapAndWait taps the collect button and waits for a given toast, so every
 * tap is checked both on screen and in the stored data. Media.login sets the visitor id and the
 * session before any screen is built.
 */
package com.travel.maintab.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.travel.maintab.R;
import com.travel.maintab.TestApp;
import com.travel.maintab.Wait;
import com.travel.maintab.bean.BN_MediaInfomediaUrl;
import com.travel.maintab.live.LiveFluoriteActivity;
import com.travel.maintab.ui.my.MyFavMedia;
import com.travel.maintab.viewplay.AC_ViewPlay;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CollectTest {
	/** Rows of user 1's collections naming the item. */
	private static int collected(String id) {
		int n = 0;
		for (JSONObject row : TestApp.server.store().where("collections", "visitorId", "1")) {
			// Counting matches, not just testing for one, means a duplicate row would show up as
			// 2.
			n += row.optString("mediaId").equals(id) ? 1 : 0;
		}
		return n;
	}

	private static void tapAndWait(Activity activity, String toast) throws Exception {
		// Resetting the toast shadow first keeps an earlier toast with the same text from ending
		// the wait at once.
		ShadowToast.reset();
		activity.findViewById(R.id.collection).performClick();
		Wait.until(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void videoIsCollectedThenUncollected() throws Exception {
		Media.login("1");
		// The player gets a one-item media list built from an empty bean, while id 77 and type 0
		// name what gets collected.
		ArrayList<BN_MediaInfomediaUrl> list = new ArrayList<BN_MediaInfomediaUrl>();
		list.add(new BN_MediaInfomediaUrl());
		Intent intent = new Intent().putExtra("listobj", list).putExtra("id", "77").putExtra("type", "0")
				.putExtra("ColStatus", false);
		Activity activity = Robolectric.buildActivity(MediaPlayActivity.class, intent).setup().get();
		// the control bar starts hidden; collect and share stay where a user can tap them
		assertTrue(activity.findViewById(R.id.collection).isShown() && activity.findViewById(R.id.share).isShown());
		tapAndWait(activity, "收藏成功");
		// The server now holds exactly one collection row for media 77 and user 1.
		assertEquals(1, collected("77"));
		tapAndWait(activity, "取消收藏成功");
		assertEquals(0, collected("77"));
	}

	@Test
	public void ezvizCameraIsCollectedOnTheFirstTap() throws Exception {
		Media.login("1");
		Activity activity = Robolectric.buildActivity(LiveFluoriteActivity.class).setup().get();
		// The camera page loads after setup, so the test waits for ys301.html before tapping; 301
		// is the id that then gets collected.
		Wait.until(() -> (Media.base() + "/live/ys301.html").equals(
				org.robolectric.Shadows.shadowOf((android.webkit.WebView) activity.findViewById(R.id.web_view)).getLastLoadedUrl()));
		tapAndWait(activity, "收藏成功");
		assertEquals(1, collected("301"));
		tapAndWait(activity, "取消收藏成功");
		assertEquals(0, collected("301"));
	}

	/** The cameras of spot 5, as the live list opens them, for user 1 on Wi-Fi. */
	private static Activity openLiveCameras() throws Exception {
		Media.login("1");
		Media.network(android.net.ConnectivityManager.TYPE_WIFI);
		com.travel.maintab.tool.Url.scenicSpotId = "5";
		Activity activity = Robolectric.buildActivity(com.travel.maintab.live.LiveActivity.class,
				new Intent().putExtra("from", "LiveViewList")).setup().get();
		// The gallery adapter is set once the camera list arrives, and collecting needs it to be
		// there.
		Wait.until(() -> ((android.widget.Gallery) activity.findViewById(R.id.mygallery)).getAdapter() != null);
		return activity;
	}

	@Test
	public void liveCameraIsCollectedThenUncollected() throws Exception {
		Activity activity = openLiveCameras();
		tapAndWait(activity, "收藏成功");
		// The first camera of spot 5 is stored under media id 201.
		assertEquals(1, collected("201"));
		tapAndWait(activity, "取消收藏成功");
		assertEquals(0, collected("201"));
	}

	@Test
	public void collectedCameraAndAlbumVideoOpenFromFavourites() throws Exception {
		// Camera 201 is collected first and album video 1 next, so the favourites list includes
		// both kinds.
		Activity live = openLiveCameras();
		tapAndWait(live, "收藏成功");
		Media.stream(Media.base() + "/files/video1.wav");
		Activity album = Robolectric.buildActivity(AC_ViewPlay.class, new Intent().putExtra("playPostion", 0)).setup().get();
		com.travel.maintab.videoplayer.VideoPlayer video1 = Media.field(album, "mVideoPlayer");
		Wait.until(() -> video1.mediaPlayer.isPlaying());
		tapAndWait(album, "收藏成功");
		MyFavMedia favourites = Robolectric.buildActivity(MyFavMedia.class).setup().get();
		ListView list = favourites.findViewById(R.id.travel_spot_list);
		// Item rows are the adapter count minus the header and footer views; the wait is for four
		// of them.
		Wait.until(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 4);
		Map<String, View> rows = new HashMap<String, View>();
		// Rows are keyed by their shown name, so the checks do not depend on row order.
		for (int i = list.getHeaderViewsCount(); i < list.getHeaderViewsCount() + 4; i++) {
			View row = list.getAdapter().getView(i, null, list);
			rows.put(((TextView) row.findViewById(R.id.spot_name)).getText().toString(), row);
		}
		rows.get("东门").findViewById(R.id.media_thumbnail).performClick();
		// The camera row opens with its device code as the code extra.
		assertEquals("32050104001310124769", shadowOf(favourites).getNextStartedActivity().getStringExtra("code"));
		rows.get("湖光山色").findViewById(R.id.media_thumbnail).performClick();
		Intent video = shadowOf(favourites).getNextStartedActivity();
		// The video row's intent is used to build MediaPlayActivity so the URL it plays can be
		// checked.
		Activity player = Robolectric.buildActivity(MediaPlayActivity.class, video).setup().get();
		assertEquals(Media.base() + "/files/video1.wav", Media.field(player, "mMediaUrl"));
		// its share link names the video
		player.findViewById(R.id.share).performClick();
		assertTrue(shadowOf(player).getNextStartedActivity().getStringExtra("share_url").endsWith("video.html?mediaId=101"));
	}

	@Test
	public void loggedOutAsksToLogIn() throws Exception {
		// An empty id signs out and clears the session as well.
		Media.login("");
		ArrayList<BN_MediaInfomediaUrl> list = new ArrayList<BN_MediaInfomediaUrl>();
		list.add(new BN_MediaInfomediaUrl());
		Activity activity = Robolectric.buildActivity(MediaPlayActivity.class,
				new Intent().putExtra("listobj", list).putExtra("id", "77").putExtra("type", "0")).setup().get();
		activity.findViewById(R.id.collection).performClick();
		// Instead of collecting, the tap shows a dialog whose txt_msg view asks the user to log
		// in.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("请先登录", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_msg)).getText().toString());
	}
}
