/*
 * Drives the post rows of the square tab under Robolectric against the test server held by
 * TestApp, checking both what a row shows and what the server's store records. Each test logs a
 * user in through Square (tests of logged-out behaviour pass an empty id), opens a feed, and waits
 * with Wait.until for its adapter to fill. It then clicks views inside rows built with getView and
 * reads the started intents, the toasts or the store's tables. The list field is set by openLatest
 * and read by row and post, so those two helpers work only after openLatest has run in the same
 * test.
 */
package com.travel.maintab.square;

import static org.junit.Assert.assertEquals;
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
import com.travel.maintab.bean.BN_MediaListInfo;
import com.travel.maintab.com.taobao.openimui.sample.FindContactActivity;
import com.travel.maintab.media.MediaPlayActivity;
import com.travel.maintab.ui.my.UserLoginActivity;
import com.travel.maintab.ui.square.AC_UserPushList;
import com.travel.maintab.util.Utils_EventBus_Push;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The actions on a post of the latest feed, and a poster's page. */
@RunWith(RobolectricTestRunner.class)
public class SquareRowTest {
	private ListView list;

	/**
	 * Builds a new view for position 0 with no convertView, so each call shows the adapter's
	 * current data; the tests call it again after each tap instead of reusing an older view.
	 */
	private View row() {
		return Square.adapter(list).getView(0, null, list);
	}

	/**
	 * Casts because the adapter's getItem returns Object; this is the post behind the view that
	 * row builds.
	 */
	private BN_MediaListInfo post() {
		return (BN_MediaListInfo) Square.adapter(list).getItem(0);
	}

	/**
	 * Keeps the list of the tab opened with tab_square_01, then waits because the feed is filled
	 * by a server call rather than during open.
	 */
	private void openLatest(String user) throws Exception {
		Square.login(user);
		list = Square.list(Square.open(R.id.tab_square_01));
		Wait.until(() -> Square.adapter(list).getCount() > 0);
	}

	/**
	 * Resets ShadowToast first so an earlier toast with the same text cannot end the wait; the
	 * expected toast marks the end of the server round trip the click started.
	 */
	private static void tap(View row, int id, String toast) throws Exception {
		ShadowToast.reset();
		row.findViewById(id).performClick();
		Wait.until(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Counts the rows of the table for this mediaId whose visitorId is "1", the id the like and
	 * collect test logs in with; e.g. two rows for the post, one from visitor "1", gives 1.
	 * optString yields an empty string when visitorId is absent, so such rows add nothing.
	 */
	private static int rows(String table, String mediaId) {
		int n = 0;
		for (JSONObject row : TestApp.server.store().where(table, "mediaId", mediaId)) {
			n += row.optString("visitorId").equals("1") ? 1 : 0;
		}
		return n;
	}

	@Test
	public void likeAndCollectChangeTheServerAndTheRow() throws Exception {
		openLatest("1");
		String id = post().getId();
		// Read before the tap so the expected count afterwards is likes + 1; parseInt throws if
		// the field holds no number.
		int likes = Integer.parseInt(post().getPraiseNumbser());
		tap(row(), R.id.lay_good_icon, "点赞成功");
		assertEquals(1, rows("praises", id));
		assertEquals(String.valueOf(likes + 1), ((TextView) row().findViewById(R.id.add_good_times)).getText().toString());
		// getCreatedFromResId gives the resource the background drawable was loaded from, so this
		// checks that the row switched to the hearted1 image.
		assertEquals(R.drawable.hearted1, shadowOf(row().findViewById(R.id.good_icon).getBackground()).getCreatedFromResId());
		// A second like must show a different toast and leave the store with still one praise row
		// for user "1".
		tap(row(), R.id.lay_good_icon, "重复点赞无效");
		assertEquals(1, rows("praises", id));

		tap(row(), R.id.lay_add_fav, "收藏成功");
		assertEquals(1, rows("collections", id));
		assertEquals(R.drawable.collection_selected1, shadowOf(row().findViewById(R.id.add_fav).getBackground()).getCreatedFromResId());
		// the square feed shows the server's collect flag
		ListView square = Square.list(Square.open(0));
		Wait.until(() -> Square.adapter(square).getCount() > 0);
		boolean shown = false;
		for (int i = 0; i < Square.adapter(square).getCount(); i++) {
			BN_MediaListInfo post = (BN_MediaListInfo) Square.adapter(square).getItem(i);
			// The |= keeps shown true once any item has the collected post's id with isSelectFAV
			// set.
			shown |= post.getId().equals(id) && post.isSelectFAV();
		}
		assertEquals(true, shown);
		// row() still reads the list from openLatest, so this second collect tap on the same post
		// removes the collection.
		tap(row(), R.id.lay_add_fav, "取消收藏成功");
		assertEquals(0, rows("collections", id));
	}

	@Test
	public void commentCountFollowsTheCommentEvent() throws Exception {
		openLatest("");
		int comments = Integer.parseInt(post().getComments());
		// Posts the event with the first post's id; the next line reads the count with no Wait, so
		// the row must update while the event is delivered.
		EventBus.getDefault().post(new Utils_EventBus_Push("push", post().getId(), "pushmessage"));
		assertEquals(String.valueOf(comments + 1), ((TextView) row().findViewById(R.id.message_nub)).getText().toString());
	}

	@Test
	public void loggedOutActionsAskToLogIn() throws Exception {
		openLatest("");
		// The list's context is the activity hosting the feed, and its shadow records the intents
		// that clicks start.
		Activity main = (Activity) list.getContext();
		// getNextStartedActivity removes the intent it returns, so each pass of the loop reads the
		// intent started by its own click.
		for (int id : new int[] {R.id.lay_good_icon, R.id.lay_add_fav, R.id.lay_message_icon}) {
			row().findViewById(id).performClick();
			assertEquals(UserLoginActivity.class.getName(),
					shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
		// Logged out, the add-friend button on the row is hidden entirely, not only disabled.
		assertEquals(View.GONE, row().findViewById(R.id.iv_add_friend).getVisibility());
	}

	@Test
	public void avatarOpensThePostersPage() throws Exception {
		openLatest("");
		BN_MediaListInfo post = post();
		row().findViewById(R.id.user_icon).performClick();
		Intent intent = shadowOf((Activity) list.getContext()).getNextStartedActivity();
		// Builds the poster's page from the exact intent the avatar click started, so it gets the
		// same extras.
		Activity page = Robolectric.buildActivity(AC_UserPushList.class, intent).setup().get();
		ListView posts = (ListView) page.findViewById(R.id.travel_spot_list);
		// The poster's user record; its signature field is what the page should show in
		// user_location.
		JSONObject user = TestApp.server.store().first("users", "id", post.getPushUserId());
		// Waits for both conditions at once: every post of the poster (as counted by
		// Square.postsOf) is listed, and the signature has arrived.
		Wait.until(() -> Square.adapter(posts).getCount() == Square.postsOf(post.getPushUserId())
				&& user.optString("signature").equals(((TextView) page.findViewById(R.id.user_location)).getText().toString()));
		assertEquals(post.getPushName(), ((TextView) page.findViewById(R.id.user_name)).getText().toString());
		for (int i = 0; i < Square.adapter(posts).getCount(); i++) {
			String id = ((BN_MediaListInfo) Square.adapter(posts).getItem(i)).getId();
			// Each listed post's medias record must carry the poster's id as visitorId, so no
			// other user's post appears on the page.
			assertEquals(post.getPushUserId(), TestApp.server.store().first("medias", "mediaId", id).optString("visitorId"));
		}
	}

	@Test
	public void addFriendAddsThePosterAsAContact() throws Exception {
		openLatest("1");
		row().findViewById(R.id.iv_add_friend).performClick();
		Intent intent = shadowOf((Activity) list.getContext()).getNextStartedActivity();
		// The contact screen is built from the intent the add-friend click started; it should show
		// the post's IM user id as the name.
		Activity contact = Robolectric.buildActivity(FindContactActivity.class, intent).setup().get();
		assertEquals(post().getImUserId(), ((TextView) contact.findViewById(R.id.contact_show_name)).getText().toString());
		contact.findViewById(R.id.add).performClick();
		// Read at once after the click, with no Wait, so the toast must appear during the click.
		assertEquals("已添加好友", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void picturesOpenFullScreenAtTheTappedPicture() throws Exception {
		openLatest("");
		// Skips row 0 and uses the first later post with exactly one picture; the viewer must open
		// at index 0 with that picture's url first.
		for (int i = 0; i < Square.adapter(list).getCount(); i++) {
			BN_MediaListInfo post = (BN_MediaListInfo) Square.adapter(list).getItem(i);
			if (i > 0 && post.getmMediaUrlItems().size() == 1) {
				Square.adapter(list).getView(i, null, list).findViewById(R.id.iv_dantu_xianshi).performClick();
				Intent pager = shadowOf((Activity) list.getContext()).getNextStartedActivity();
				assertEquals(0, pager.getIntExtra("image_index", -1));
				assertEquals(post.getmMediaUrlItems().get(0).getMediaUrl(),
						((java.util.List<?>) pager.getSerializableExtra("image_urls")).get(0));
				return;
			}
		}
		// Fails instead of passing with nothing checked when the feed holds no one-picture post
		// after the first row.
		throw new AssertionError("no one-picture post after the first row");
	}

	@Test
	public void squareFeedHandsEachPictureItsOwnUrl() throws Exception {
		Square.login("");
		ListView square = Square.list(Square.open(0));
		Wait.until(() -> Square.adapter(square).getCount() > 0);
		for (int i = 0; i < Square.adapter(square).getCount(); i++) {
			BN_MediaListInfo post = (BN_MediaListInfo) Square.adapter(square).getItem(i);
			if (post.getmMediaUrlItems().size() > 1) {
				// Clicking the thumbnail of a post with several pictures opens PicViewActivity,
				// which is built from that intent to read the url list it received.
				Square.adapter(square).getView(i, null, square).findViewById(R.id.media_thumbnail).performClick();
				Intent viewer = shadowOf((Activity) square.getContext()).getNextStartedActivity();
				Activity pictures = Robolectric.buildActivity(com.travel.maintab.widget.picview.PicViewActivity.class, viewer).setup().get();
				java.util.List<?> urls = (java.util.List<?>) pictures.getIntent().getSerializableExtra("image_urls");
				assertEquals(post.getmMediaUrlItems().size(), urls.size());
				for (Object url : urls) {
					// No url may contain a semicolon, so the list has one separate url per
					// picture, matching the size check above.
					assertEquals(-1, url.toString().indexOf(';'));
				}
				return;
			}
		}
		throw new AssertionError("no post with several pictures");
	}

	@Test
	public void longTextFoldsAndUnfolds() throws Exception {
		openLatest("");
		for (int i = 0; i < Square.adapter(list).getCount(); i++) {
			String content = ((BN_MediaListInfo) Square.adapter(list).getItem(i)).getContent();
			// Posts longer than 70 characters are folded: a 75-character text shows its first 70
			// characters plus "...", 73 characters in all.
			if (content.length() > 70) {
				View row = Square.adapter(list).getView(i, null, list);
				TextView text = (TextView) row.findViewById(R.id.push_location);
				TextView toggle = (TextView) row.findViewById(R.id.txt_kongzhi);
				assertEquals(content.substring(0, 70) + "...", text.getText().toString());
				// The first click unfolds the full text and changes the toggle label; the second
				// folds it back and restores the first label.
				toggle.performClick();
				assertEquals(content, text.getText().toString());
				assertEquals("[收起]", toggle.getText().toString());
				toggle.performClick();
				assertEquals(content.substring(0, 70) + "...", text.getText().toString());
				assertEquals("[展开]", toggle.getText().toString());
				return;
			}
		}
		throw new AssertionError("no long post");
	}

	/**
	 * Gives the index of the first item whose getType() is 0, and throws when there is none so a
	 * test cannot pass without a video post.
	 */
	private static int firstVideo(ListView list) {
		for (int i = 0; i < Square.adapter(list).getCount(); i++) {
			if (((BN_MediaListInfo) Square.adapter(list).getItem(i)).getType() == 0) {
				return i;
			}
		}
		throw new AssertionError("no video post");
	}

	@Test
	public void videoPlaysWithItsCollectState() throws Exception {
		openLatest("1");
		int video = firstVideo(list);
		// Collects the first video post in the latest feed, so the player opened from the other
		// feed should report it as collected.
		tap(Square.adapter(list).getView(video, null, list), R.id.lay_add_fav, "收藏成功");
		ListView square = Square.list(Square.open(0));
		Wait.until(() -> Square.adapter(square).getCount() > 0);
		// Takes the post at the first video index of the square feed, which need not be the same
		// index as in the latest feed.
		BN_MediaListInfo post = (BN_MediaListInfo) Square.adapter(square).getItem(firstVideo(square));
		Square.adapter(square).getView(firstVideo(square), null, square).findViewById(R.id.media_thumbnail).performClick();
		Intent play = shadowOf((Activity) square.getContext()).getNextStartedActivity();
		assertEquals(MediaPlayActivity.class.getName(), play.getComponent().getClassName());
		// false is the default, so a missing ColStatus extra fails this check as well as a false
		// one.
		assertEquals(true, play.getBooleanExtra("ColStatus", false));
		assertEquals(post.getmMediaUrlItems().get(0).getMediaUrl(),
				((java.util.List<BN_MediaInfomediaUrl>) play.getSerializableExtra("listobj")).get(0).getMediaUrl());
		// Removes the collection made at the start, leaving the post's collect records in the
		// store as they were before the test.
		tap(Square.adapter(list).getView(video, null, list), R.id.lay_add_fav, "取消收藏成功");
	}
}
