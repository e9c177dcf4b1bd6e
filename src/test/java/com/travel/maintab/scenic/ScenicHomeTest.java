/*
 * Robolectric tests of a scenic spot's home page, both as the current-scenic tab and as
 * FG_ScenicIndex hosted in AC_ContainFGBase by open. They cover the content loaded from the test
 * server, the locate button switching the focus to the nearest stored spot, and the per-spot cache
 * shown when offline. They also cover the network-error panel's retry, the banner, ad, about and
 * navigation targets, and a pull-down refresh that picks up a changed price in the server's store.
 * Screens are filled asynchronously, so each test first waits on a title or price. It then checks
 * views or the next started activity. open is static so that OfflinePackageTest can reuse it for a
 * second spot.
 */
package com.travel.maintab.scenic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.travel.maintab.R;
import com.travel.maintab.TestApp;
import com.travel.maintab.Wait;
import com.travel.maintab.base.uiUtils.AC_ContainFGBase;
import com.travel.maintab.tool.JumpHemlActivity;
import com.travel.maintab.tool.SharedPreferencesUtils;
import com.travel.maintab.tool.Url;
import com.travel.maintab.ui.focus.AC_ScenicAppreciation;
import com.travel.maintab.ui.focus.FG_ScenicIndex;
import com.travel.maintab.ui.home.GuideMeToScenic;
import com.travel.maintab.widget.photoview.ImagePagerActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScenicHomeTest {
	@Test
	public void theCurrentScenicTabShowsTheFocusSpot() throws Exception {
		Scenic.online(true);
		View main = Scenic.focusTab();
		TextView title = (TextView) main.findViewById(R.id.title);
		// The title arrives from the server after setup, so the test waits for it before reading
		// the other fields.
		Wait.until(() -> "周庄古镇".equals(title.getText().toString()));
		assertEquals("5A", ((TextView) main.findViewById(R.id.tv_index_label)).getText().toString());
		assertEquals("多云 12~20 ° ", ((TextView) main.findViewById(R.id.tv_index_weather)).getText().toString());
		assertEquals("景区直播", ((TextView) main.findViewById(R.id.tv_scenery_online)).getText().toString());
		assertEquals(View.VISIBLE, main.findViewById(R.id.iv_live).getVisibility());
		ExpandableListView list = (ExpandableListView) main.findViewById(R.id.exlv);
		assertEquals(3, list.getExpandableListAdapter().getGroupCount());
		assertEquals(2, list.getExpandableListAdapter().getChildrenCount(0));

		// a scenic row opens the attraction's pictures
		View row = list.getExpandableListAdapter().getChildView(0, 0, false, null, list);
		// A child click needs its flat list position, so it is derived from the packed position of
		// group 0, child 0.
		list.performItemClick(row, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
		assertEquals(AC_ScenicAppreciation.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theLocateButtonMakesTheNearestSpotTheFocus() throws Exception {
		Scenic.online(true);
		// The stored spot list is keyed by "sceniclist" plus the city id. It holds spot 23 and
		// spot 5 with their coordinates.
		SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "sceniclist" + Url.cityid,
				"[{\"id\":\"23\",\"name\":\"周庄古镇\",\"latitude\":31.116,\"longitude\":120.844},"
						+ "{\"id\":\"5\",\"name\":\"拙政园\",\"latitude\":31.3264,\"longitude\":120.6286}]");
		// These coordinates differ from spot 5 by about 0.004 and 0.001, and from spot 23 by about
		// 0.21 and 0.21, so spot 5 is the nearest.
		Url.Lat = 31.33;
		Url.Lng = 120.63;
		View main = Scenic.focusTab();
		TextView title = (TextView) main.findViewById(R.id.title);
		Wait.until(() -> "周庄古镇".equals(title.getText().toString()));
		main.findViewById(R.id.iv_dingwei).performClick();
		Wait.until(() -> "拙政园".equals(title.getText().toString()));
		// The locate click changes the global focus id as well as the shown title.
		assertEquals("5", Url.focusscenicSpotId);
	}

	@Test
	public void aSpotPageIsCachedUnderItsOwnIdAndShownOffline() throws Exception {
		Scenic.online(true);
		// The global spot id is set to 5 while page 23 is opened, so the cache check below shows
		// the key follows the page's own argument.
		Url.scenicSpotId = "5";
		FragmentActivity page = open("23");
		TextView title = (TextView) page.findViewById(R.id.title);
		Wait.until(() -> "周庄古镇".equals(title.getText().toString()));
		// The response is cached under "result" plus the page's id, so "result23" holds the spot's
		// name.
		Wait.until(() -> SharedPreferencesUtils.getParam(page, "result23", "").toString().contains("周庄古镇"));
		assertEquals("", SharedPreferencesUtils.getParam(page, "result5", ""));

		Scenic.online(false);
		// With the network off, the reopened page is filled from the cache at once, with no wait
		// and no error panel.
		FragmentActivity offline = open("23");
		assertEquals("周庄古镇", ((TextView) offline.findViewById(R.id.title)).getText().toString());
		assertEquals(View.GONE, offline.findViewById(R.id.re_network_error).getVisibility());
	}

	@Test
	public void withoutNetworkOrCacheTheErrorPanelRetries() throws Exception {
		Scenic.online(false);
		// Spot 5 has nothing cached, so with no network the page can only show the error panel.
		FragmentActivity page = open("5");
		View error = page.findViewById(R.id.re_network_error);
		assertEquals(View.VISIBLE, error.getVisibility());
		page.findViewById(R.id.iv_network_error).performClick();
		// A retry while still offline only shows the toast and leaves the panel visible.
		assertEquals("手机网络异常,请检查网络。", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, error.getVisibility());

		Scenic.online(true);
		page.findViewById(R.id.iv_network_error).performClick();
		assertEquals(View.GONE, error.getVisibility());
		TextView title = (TextView) page.findViewById(R.id.title);
		Wait.until(() -> "拙政园".equals(title.getText().toString()));
		assertEquals(View.GONE, page.findViewById(R.id.rl_activity_entertainment).getVisibility());
	}

	@Test
	public void theBannerRowsAndNavigationOpenTheirScreens() throws Exception {
		Scenic.online(true);
		FragmentActivity page = open("23");
		TextView title = (TextView) page.findViewById(R.id.title);
		Wait.until(() -> "周庄古镇".equals(title.getText().toString()));
		ViewPager banner = (ViewPager) page.findViewById(R.id.view_pager);
		((View) banner.getAdapter().instantiateItem(banner, 3)).performClick();
		Intent pictures = shadowOf(page).getNextStartedActivity();
		assertEquals(ImagePagerActivity.class.getName(), pictures.getComponent().getClassName());
		assertEquals(Scenic.url("bg1.png"), ((List<?>) pictures.getSerializableExtra("image_urls")).get(1));
		ImagePagerActivity viewer = Robolectric.buildActivity(ImagePagerActivity.class, pictures).setup().get();
		// The viewer's root view holds the picture pager as child 0 and the page label as child 1.
		ViewGroup shown = (ViewGroup) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(1, ((ViewPager) shown.getChildAt(0)).getCurrentItem());
		// Zero-based item 1 is shown as picture 2 of 2.
		assertEquals("2/2", ((TextView) shown.getChildAt(1)).getText().toString());

		ViewPager ads = (ViewPager) page.findViewById(R.id.view_pager2);
		((View) ads.getAdapter().instantiateItem(ads, 0)).performClick();
		String ad = shadowOf(page).getNextStartedActivity().getStringExtra("loadUrl");
		// Only the start of the URL is checked, so anything appended after the ad page's path is
		// allowed.
		assertTrue(ad, ad.startsWith(TestApp.server.base() + "/H5/scenic/ad1.html"));

		page.findViewById(R.id.rl_about_scenic).performClick();
		Intent about = shadowOf(page).getNextStartedActivity();
		assertEquals(JumpHemlActivity.class.getName(), about.getComponent().getClassName());
		assertEquals(TestApp.server.base() + "/H5/scenic/about23.html", about.getStringExtra("loadUrl"));
		page.findViewById(R.id.iv_map_navigation).performClick();
		Intent route = shadowOf(page).getNextStartedActivity();
		assertEquals(GuideMeToScenic.class.getName(), route.getComponent().getClassName());
		// The stored latitude 31.116 is passed on as text with four decimals, "31.1160".
		assertEquals("31.1160", route.getStringExtra("lat"));
	}

	@Test
	public void pullingThePageDownLoadsItAgain() throws Exception {
		Scenic.online(true);
		FragmentActivity page = open("23");
		TextView price = (TextView) page.findViewById(R.id.tv_index_price);
		Wait.until(() -> "门票 100元".equals(price.getText().toString()));
		// The spot's record in the shared server store is changed in place. The finally block
		// restores it, so later tests see the first price.
		JSONObject spot = TestApp.server.store().first("scenicHomes", "id", "23");
		spot.put("ticketPrice", "门票 90元");
		try {
			View pull = page.findViewById(R.id.custom_view);
			// The touch sequence goes down at y 10, moves to y 900 and lifts there, a pull of 890
			// pixels at x 100.
			for (int[] step : new int[][] {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 900}, {MotionEvent.ACTION_UP, 900}}) {
				pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, step[0], 100, step[1], 0));
			}
			Wait.until(() -> "门票 90元".equals(price.getText().toString()));
		} finally {
			spot.put("ticketPrice", "门票 100元");
		}
	}

	static FragmentActivity open(String spotId) {
		// The page reads its spot from the "scenicSpotId" argument, and the host screen's title
		// comes from Url.scenicname.
		Bundle args = new Bundle();
		args.putString("scenicSpotId", spotId);
		return Robolectric.buildActivity(AC_ContainFGBase.class, AC_ContainFGBase.createIntent(
				RuntimeEnvironment.getApplication(), FG_ScenicIndex.class.getName(), Url.scenicname, args)).setup().get();
	}
}
