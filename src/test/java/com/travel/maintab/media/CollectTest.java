package com.travel.maintab.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.travel.maintab.R;
import com.travel.maintab.TestApp;
import com.travel.maintab.Wait;
import com.travel.maintab.bean.BN_MediaInfomediaUrl;
import com.travel.maintab.live.LiveFluoriteActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class CollectTest {
	/** Rows of user 1's collections naming the item. */
	private static int collected(String id) {
		int n = 0;
		for (JSONObject row : TestApp.server.store().where("collections", "visitorId", "1")) {
			n += row.optString("mediaId").equals(id) ? 1 : 0;
		}
		return n;
	}

	private static void tapAndWait(Activity activity, String toast) throws Exception {
		activity.findViewById(R.id.collection).performClick();
		Wait.until(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void videoIsCollectedThenUncollected() throws Exception {
		Media.login("1");
		ArrayList<BN_MediaInfomediaUrl> list = new ArrayList<BN_MediaInfomediaUrl>();
		list.add(new BN_MediaInfomediaUrl());
		Intent intent = new Intent().putExtra("listobj", list).putExtra("id", "77").putExtra("type", "0")
				.putExtra("ColStatus", false);
		Activity activity = Robolectric.buildActivity(MediaPlayActivity.class, intent).setup().get();
		// the control bar starts hidden; collect and share stay where a user can tap them
		assertTrue(activity.findViewById(R.id.collection).isShown() && activity.findViewById(R.id.share).isShown());
		tapAndWait(activity, "收藏成功");
		assertEquals(1, collected("77"));
		tapAndWait(activity, "取消收藏成功");
		assertEquals(0, collected("77"));
	}

	@Test
	public void ezvizCameraIsCollectedOnTheFirstTap() throws Exception {
		Media.login("1");
		Activity activity = Robolectric.buildActivity(LiveFluoriteActivity.class).setup().get();
		Wait.until(() -> (Media.base() + "/live/ys301.html").equals(
				org.robolectric.Shadows.shadowOf((android.webkit.WebView) activity.findViewById(R.id.web_view)).getLastLoadedUrl()));
		tapAndWait(activity, "收藏成功");
		assertEquals(1, collected("301"));
		tapAndWait(activity, "取消收藏成功");
		assertEquals(0, collected("301"));
	}

	@Test
	public void liveCameraIsCollectedThenUncollected() throws Exception {
		Media.login("1");
		Media.network(android.net.ConnectivityManager.TYPE_WIFI);
		com.travel.maintab.tool.Url.scenicSpotId = "5";
		Activity activity = Robolectric.buildActivity(com.travel.maintab.live.LiveActivity.class,
				new Intent().putExtra("from", "LiveViewList")).setup().get();
		Wait.until(() -> ((android.widget.Gallery) activity.findViewById(R.id.mygallery)).getAdapter() != null);
		tapAndWait(activity, "收藏成功");
		assertEquals(1, collected("201"));
		tapAndWait(activity, "取消收藏成功");
		assertEquals(0, collected("201"));
	}

	@Test
	public void loggedOutAsksToLogIn() throws Exception {
		Media.login("");
		ArrayList<BN_MediaInfomediaUrl> list = new ArrayList<BN_MediaInfomediaUrl>();
		list.add(new BN_MediaInfomediaUrl());
		Activity activity = Robolectric.buildActivity(MediaPlayActivity.class,
				new Intent().putExtra("listobj", list).putExtra("id", "77").putExtra("type", "0")).setup().get();
		activity.findViewById(R.id.collection).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("请先登录", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_msg)).getText().toString());
	}
}
