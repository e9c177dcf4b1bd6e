/*
 * Tests the screen listing all comments of a scenic spot's ticket page against the test server's
 * store. One test writes a four-star comment from that screen, checks that the store saved it with
 * its score, and checks that the comment is listed first once the list screen resumes. The other
 * adds ten comments and checks that an idle scroll at the end of the list loads a second page.
 * Both tests remove the comment rows they added before they end.
 */
package com.travel.maintab.tickets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.duguang.baseanimation.ui.listivew.refresh.view.RefreshListView;
import com.travel.maintab.R;
import com.travel.maintab.TestApp;
import com.travel.maintab.Wait;
import com.travel.maintab.ui.home.scenicactivity.ScenicTicketActivity;
import com.travel.maintab.ui.home.scenicactivity.ScenicTicket_Comments_Activity;
import com.travel.maintab.ui.home.scenicactivity.ScenicTicket_Usercomment_Activity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CommentTest {

	@Test
	public void aFourStarCommentAppearsFirstInAllComments() throws Exception {
		Tickets.login("1");
		ScenicTicketActivity page = TicketPageTest.open("1");
		// Row 3 of the ticket page is the comments block; its loadmore button starts the
		// all-comments screen, built next from the intent it started.
		Tickets.row((ListView) page.findViewById(R.id.mainview), 3).findViewById(R.id.loadmore).performClick();
		ActivityController<ScenicTicket_Comments_Activity> all = Robolectric.buildActivity(ScenicTicket_Comments_Activity.class,
				Tickets.started(page)).setup();
		final ListView list = (ListView) all.get().findViewById(R.id.comment_list);
		// The list's adapter is a HeaderViewListAdapter because the list has header or footer
		// views; the wrapped adapter's count includes comments only.
		final ListAdapter comments = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		Wait.until(() -> comments.getCount() >= 2);

		all.get().findViewById(R.id.Commentlayout).performClick();
		ScenicTicket_Usercomment_Activity write = Robolectric.buildActivity(ScenicTicket_Usercomment_Activity.class,
				Tickets.started(all.get())).setup().get();
		// score4 chooses four stars, which the saved record must carry as score 4.
		write.findViewById(R.id.score4).performClick();
		((EditText) write.findViewById(R.id.EditTextforvideo)).setText("值得一去");
		write.findViewById(R.id.Commentlayout).performClick();
		// Submitting finishes the write screen right away, so the save is awaited in the store
		// separately.
		assertTrue(write.isFinishing());
		Wait.until(() -> TestApp.server.store().first("ticketComments", "content", "值得一去") != null);
		JSONObject saved = TestApp.server.store().first("ticketComments", "content", "值得一去");
		assertEquals(4, saved.getInt("score"));

		// Pausing and resuming the list screen makes it fetch again; the new comment must then be
		// at position 0.
		all.pause().resume();
		Wait.until(() -> comments.getCount() > 0
				&& "值得一去".equals(((TextView) comments.getView(0, null, list).findViewById(R.id.usercontent)).getText().toString()));
		TestApp.server.store().remove("ticketComments", saved);
	}

	@Test
	public void reachingTheLastCommentLoadsTheNextPage() throws Exception {
		// Adds ten comments for spot 1 with ids "90" to "99", which the cleanup loop at the end
		// finds again by id.
		for (int i = 0; i < 10; i++) {
			TestApp.server.store().table("ticketComments").put(new JSONObject().put("id", "9" + i).put("spotId", "1")
					.put("userId", "2").put("content", "c" + i).put("score", 4).put("createDate", "2026-11-01 10:00"));
		}
		ActivityController<ScenicTicket_Comments_Activity> all = Robolectric.buildActivity(ScenicTicket_Comments_Activity.class,
				new Intent().putExtra("scenicSpotId", "1")).setup();
		RefreshListView list = (RefreshListView) all.get().findViewById(R.id.comment_list);
		final ListAdapter comments = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// The first page holds exactly ten comments; TicketPageTest sees two comments on spot 1,
		// which fits the total of twelve awaited after the next page loads.
		Wait.until(() -> comments.getCount() == 10);
		// Measures and lays out the list at a 100000-pixel height so every row is laid out and the
		// last one is on screen; the idle scroll-state call then starts the end-of-list load.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 100000);
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		Wait.until(() -> comments.getCount() == 12);
		for (int i = 0; i < 10; i++) {
			TestApp.server.store().remove("ticketComments", TestApp.server.store().first("ticketComments", "id", "9" + i));
		}
	}
}
