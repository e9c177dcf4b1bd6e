/*
 * Tests MediaCommentActivity against the stub server. Posting puts the new comment at the head of
 * commentList, a blank text is refused, scrolling to the end appends the next page of ten, and a
 * post in a full thread shows at once while its count reaches the square tab of AC_Main.
 * commentList is read by reflection, and its size is polled to tell when a request has finished.
 */
package com.travel.maintab.media;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.travel.maintab.R;
import com.travel.maintab.TestApp;
import com.travel.maintab.Wait;
import com.travel.maintab.bean.dataUtil.MediaCommentUtil;
import com.travel.maintab.ui.AC_Main;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommentTest {
	@Test
	public void postedCommentsAppearNewestFirstAndEmptyIsRefused() throws Exception {
		Media.login("1");
		MediaCommentActivity activity = Robolectric.buildActivity(MediaCommentActivity.class,
				new Intent().putExtra("mediaId", "88").putExtra("type", "mediaId")).setup().get();
		List<MediaCommentUtil> comments = Media.field(activity, "commentList");
		for (String text : new String[] {"第一条", "第二条"}) {
			// The size is captured before each post so the wait asks for exactly one more row.
			int before = comments.size();
			((EditText) activity.findViewById(R.id.EditTextforvideo)).setText(text);
			activity.findViewById(R.id.group_discuss_submit).performClick();
			Wait.until(() -> comments.size() == before + 1);
		}
		// Newest first: the second post is at index 0 and the first at index 1.
		assertEquals("第二条", comments.get(0).content);
		assertEquals("第一条", comments.get(1).content);
		// The author name comes from user 1's nickName in the server store.
		assertEquals(TestApp.server.store().first("users", "id", "1").getString("nickName"), comments.get(0).nickName);
		((EditText) activity.findViewById(R.id.EditTextforvideo)).setText("  ");
		activity.findViewById(R.id.group_discuss_submit).performClick();
		assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
		assertEquals(2, ((ListView) activity.findViewById(R.id.comment_list)).getAdapter().getCount());
	}

	@Test
	public void scrollingToTheEndLoadsTheNextPage() throws Exception {
		// Twelve stored comments for media 66 make one full page of ten and a second page of two.
		for (int i = 0; i < 12; i++) {
			TestApp.server.store().table("mediaComments").put(new JSONObject().put("id", "p" + i).put("mediaId", "66")
					.put("visitorId", "2").put("content", "c" + i).put("commentsDate", "2026-05-01"));
		}
		MediaCommentActivity activity = Robolectric.buildActivity(MediaCommentActivity.class,
				new Intent().putExtra("mediaId", "66")).setup().get();
		List<MediaCommentUtil> comments = Media.field(activity, "commentList");
		Wait.until(() -> comments.size() == 10);
		ListView list = activity.findViewById(R.id.comment_list);
		// mOnScrollListener is declared on AbsListView, so that class is passed as the owner;
		// getDeclaredField on the list's own class would not find it.
		AbsListView.OnScrollListener scroll = Media.field(list, "mOnScrollListener", AbsListView.class);
		// First visible 5 with 5 shown gives a last visible position of 9, the end of a 10-item
		// list, which is what makes the next page load.
		scroll.onScroll(list, 5, 5, 10);
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		Wait.until(() -> comments.size() == 12);
		// The oldest stored comment, c0, ends up last once the second page has been appended.
		assertEquals("c0", comments.get(11).content);
	}

	@Test
	public void aCommentInALongThreadShowsAtOnceAndItsCountStaysInTheSquare() throws Exception {
		// Ten comments fill exactly one page.
		for (int i = 0; i < 10; i++) {
			TestApp.server.store().table("mediaComments").put(new JSONObject().put("id", "q" + i).put("mediaId", "9112")
					.put("visitorId", "2").put("content", "c" + i).put("commentsDate", "2026-05-01"));
		}
		Media.login("1");
		MediaCommentActivity activity = Robolectric.buildActivity(MediaCommentActivity.class,
				new Intent().putExtra("mediaId", "9112")).setup().get();
		List<MediaCommentUtil> comments = Media.field(activity, "commentList");
		Wait.until(() -> comments.size() == 10);
		((EditText) activity.findViewById(R.id.EditTextforvideo)).setText("新评论");
		activity.findViewById(R.id.group_discuss_submit).performClick();
		// The list stays at ten rows, with the new comment at the head.
		Wait.until(() -> comments.size() == 10 && "新评论".equals(comments.get(0).content));
		// the square's newest post is this one; a new main screen loads its count from the server
		AC_Main main = Robolectric.buildActivity(AC_Main.class).setup().get();
		// tab_03 opens the square.
		main.findViewById(R.id.tab_03).performClick();
		// Idling the main looper runs the tab switch's pending work before the list is read.
		shadowOf(Looper.getMainLooper()).idle();
		ListView square = main.findViewById(R.id.refresh_listview);
		// Waits for at least one item row besides the header and footer views.
		Wait.until(() -> square.getAdapter().getCount() > square.getHeaderViewsCount() + square.getFooterViewsCount());
		View row = square.getAdapter().getView(square.getHeaderViewsCount(), null, square);
		// 11 is the ten stored comments plus the new one.
		assertEquals("11", ((TextView) row.findViewById(R.id.message_nub)).getText().toString());
	}
}
