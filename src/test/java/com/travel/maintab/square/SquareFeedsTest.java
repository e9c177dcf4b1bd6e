/*
 * Robolectric tests of the square tab's feeds (the square itself, latest, circle and nearby
 * friends) against the posts table in the server store. Before each test the user is signed out
 * and the location is set to 0.0, 0.0. pagesToTheEnd waits for the first page, clicks the list's
 * last view to load more, lets the 2 s delay pass with Square.later, and expects the no-more toast
 * on the next load. Other tests check the ordering (newest first in latest, nearest first in
 * circle), the grouping of nearby posts by poster, a like event from another screen, and the
 * network-error panel's retry.
 */
package com.travel.maintab.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.travel.maintab.R;
import com.travel.maintab.TestApp;
import com.travel.maintab.Wait;
import com.travel.maintab.bean.BN_MediaListInfo;
import com.travel.maintab.bean.BN_MediaListInfo_square;
import com.travel.maintab.bean.BNMediasList;
import com.travel.maintab.tool.Url;
import com.travel.maintab.ui.square.AC_UserPushList;
import com.travel.maintab.ui.square.PinnedHeaderExpandableAdapter;
import com.travel.maintab.ui.square.PinnedHeaderExpandableListView;
import com.travel.maintab.util.Utils_EventBus_Push;

import de.greenrobot.event.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The square tab's four feeds show the server's posts and page to the last page. */
@RunWith(RobolectricTestRunner.class)
public class SquareFeedsTest {
	@Before
	public void signOut() throws Exception {
		// The feeds are opened signed out and at a zero location unless a test sets coordinates
		// itself.
		Square.login("");
		Url.Lat = 0.0;
		Url.Lng = 0.0;
	}

	/** Loads the first page, then pulls up until the server has no more. */
	private static void pagesToTheEnd(ListView list) throws Exception {
		int total = Square.posts().length();
		// The first page holds at most 10 posts. With 14 posts on the server, for example, the
		// first page shows 10 and the next load brings the count to 14.
		Wait.until(() -> Square.adapter(list).getCount() == Math.min(10, total));
		// The outer adapter wraps the feed's own adapter, so its last view comes after the posts.
		// Clicking it asks for the next page.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		Square.later();
		Wait.until(() -> Square.adapter(list).getCount() == total);
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		Square.later();
		// A load past the last page only shows this toast and leaves the count at the total.
		assertEquals("没有更多发布内容了", ShadowToast.getTextOfLatestToast());
		assertEquals(total, Square.adapter(list).getCount());
	}

	@Test
	public void squareFeedPagesToItsLastPage() throws Exception {
		Fragment square = Square.open(0);
		// With sub-tab 0, open returns the square fragment itself, whose title bar reads the
		// square's title.
		assertEquals("广场", ((android.widget.TextView) square.getView().findViewById(R.id.title)).getText());
		pagesToTheEnd(Square.list(square));
	}

	@Test
	public void theSquareTabShowsItsFeedAgainAfterAnotherTab() throws Exception {
		// A sub-feed is opened first, and its parent is the square fragment that holds the radio
		// group.
		Fragment square = Square.open(R.id.tab_square_02).getParentFragment();
		RadioGroup tabs = (RadioGroup) square.getView().findViewById(R.id.rg_square_tab);
		tabs.getChildAt(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Clicking the first radio child removes the sub-feed fragment and unchecks tab_square_02.
		// The square then shows its own 10-post list again.
		assertNull(square.getChildFragmentManager().findFragmentById(R.id.fragment));
		assertFalse(((RadioButton) tabs.findViewById(R.id.tab_square_02)).isChecked());
		Wait.until(() -> Square.adapter(Square.list(square)).getCount() == 10);
	}

	@Test
	public void latestPostsPageToTheLastPage() throws Exception {
		ListView list = Square.list(Square.open(R.id.tab_square_01));
		pagesToTheEnd(list);
		// Dates are compared as strings, so the loop keeps the largest string, and the feed's
		// first item must carry that date.
		String newest = Square.posts().getJSONObject(0).optString("pushDate");
		for (int i = 0; i < Square.posts().length(); i++) {
			newest = newest.compareTo(Square.posts().getJSONObject(i).optString("pushDate")) > 0 ? newest
					: Square.posts().getJSONObject(i).optString("pushDate");
		}
		assertEquals(newest, ((BN_MediaListInfo) Square.adapter(list).getItem(0)).getPushDate());
	}

	@Test
	public void circleShowsThePostsNearestFirst() throws Exception {
		// The circle feed is ordered by distance from this point, so the first item must be the
		// post whose address is nearest to it.
		Url.Lat = 25.05;
		Url.Lng = 102.70;
		ListView list = Square.list(Square.open(R.id.tab_square_02));
		Wait.until(() -> Square.adapter(list).getCount() == 10);
		assertEquals("昆明市翠湖", ((BN_MediaListInfo) Square.adapter(list).getItem(0)).getAddress());
		pagesToTheEnd(list);
	}

	@Test
	public void nearbyFriendsAreGroupedByUser() throws Exception {
		Fragment feed = Square.open(R.id.tab_square_03);
		PinnedHeaderExpandableListView list = (PinnedHeaderExpandableListView) feed.getView().findViewById(R.id.explistview);
		PinnedHeaderExpandableAdapter adapter = (PinnedHeaderExpandableAdapter) list.getExpandableListAdapter();
		// Distinct visitor ids on the server give the expected number of groups.
		java.util.Set<String> users = new java.util.HashSet<String>();
		for (int i = 0; i < Square.posts().length(); i++) {
			users.add(Square.posts().getJSONObject(i).optString("visitorId"));
		}
		Wait.until(() -> adapter.getGroupCount() == users.size());
		int posts = 0;
		for (int g = 0; g < users.size(); g++) {
			BN_MediaListInfo_square group = (BN_MediaListInfo_square) adapter.getGroup(g);
			// Each group's child count must equal the server's post count for that group's poster.
			// The sum over all groups must equal the whole table.
			assertEquals(Square.postsOf(((BNMediasList) adapter.getChild(g, 0)).getVisitorId()), adapter.getChildrenCount(g));
			assertTrue(group.getJuli(), group.getJuli().endsWith("km"));
			assertTrue(list.isGroupExpanded(g));
			posts += adapter.getChildrenCount(g);
		}
		assertEquals(Square.posts().length(), posts);
		// a poster's page is opened with the poster's createType
		adapter.getGroupView(0, true, null, list).findViewById(R.id.user_icon).performClick();
		Intent page = shadowOf(feed.getActivity()).getNextStartedActivity();
		assertEquals(AC_UserPushList.class.getName(), page.getComponent().getClassName());
		assertEquals(TestApp.server.store().first("users", "id", page.getStringExtra("pushUserId")).optString("createType"),
				page.getStringExtra("createType"));
		// a like made on another screen reaches a post of the second group too
		BNMediasList last = (BNMediasList) adapter.getChild(1, adapter.getChildrenCount(1) - 1);
		int likes = Integer.parseInt(last.getThumbSum());
		EventBus.getDefault().post(new Utils_EventBus_Push(last.getMediaId(), "pushgood", "userpush", "userpush"));
		// The count is checked right after posting, with no looper idle, so the subscriber must
		// update the bean during the post call.
		assertEquals(likes + 1, Integer.parseInt(last.getThumbSum()));
		assertTrue(last.isSelectZAN());
	}

	@Test
	public void networkErrorPanelRetriesOnceTheNetworkIsBack() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network is kept so that the same object can be restored later in the test.
		android.net.NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		Fragment feed = Square.open(R.id.tab_square_01);
		View panel = feed.getView().findViewById(R.id.re_network_error);
		assertEquals(View.VISIBLE, panel.getVisibility());
		// While the panel is showing, the test still expects the first 10 posts to appear in the
		// list.
		Wait.until(() -> Square.adapter(Square.list(feed)).getCount() == 10);
		feed.getView().findViewById(R.id.iv_network_error).performClick();
		assertEquals("手机网络异常,请检查网络。", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, panel.getVisibility());
		shadowOf(cm).setActiveNetworkInfo(network);
		// With the network restored, a retry hides the panel and the list fills with 10 posts
		// again.
		feed.getView().findViewById(R.id.iv_network_error).performClick();
		assertEquals(View.GONE, panel.getVisibility());
		Wait.until(() -> Square.adapter(Square.list(feed)).getCount() == 10);
	}
}
