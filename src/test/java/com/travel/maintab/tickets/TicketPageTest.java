/*
 * Tests the ticket page of a scenic spot as filled from the test server: title, telephone, ticket
 * groups, notices and comments. It also tests which screens the header buttons, ticket notes and
 * booking start. open builds the page from a scenicId extra and waits for its adapter, and
 * firstTicket walks the nested lists down to a single ticket row. OrderTest and CommentTest also
 * use open. Each test here logs out through Tickets.login(null) before opening the page.
 */
package com.travel.maintab.tickets;

import static com.travel.maintab.tickets.Tickets.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.travel.maintab.R;
import com.travel.maintab.Wait;
import com.travel.maintab.ui.home.GuideMeToScenic;
import com.travel.maintab.ui.home.scenicactivity.ScenicTicketActivity;
import com.travel.maintab.ui.home.scenicactivity.ScenicTicket_introduction_Activity;
import com.travel.maintab.umengshared.SharedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TicketPageTest {

	/** Opens the ticket page as the link router does (key 141) and waits for the server's answer. */
	static ScenicTicketActivity open(String scenicId) throws Exception {
		Intent intent = new Intent().putExtra("scenicId", scenicId);
		final ScenicTicketActivity page = Robolectric.buildActivity(ScenicTicketActivity.class, intent).setup().get();
		final ListView main = (ListView) page.findViewById(R.id.mainview);
		// The main list gets its adapter only after the data arrives, so a non-null adapter means
		// the page is filled.
		Wait.until(() -> main.getAdapter() != null);
		return page;
	}

	/** The first ticket row of the first group. */
	static View firstTicket(ScenicTicketActivity page) {
		ListView main = (ListView) page.findViewById(R.id.mainview);
		View group = row((ListView) row(main, 1).findViewById(R.id.tickelistview), 0);
		return row((ListView) group.findViewById(R.id.tickeitemlist), 0);
	}

	@Test
	public void showsTheSpotTicketsNoticesAndComments() throws Exception {
		Tickets.login(null);
		ScenicTicketActivity page = open("1");
		ListView main = (ListView) page.findViewById(R.id.mainview);
		View header = row(main, 0);
		assertEquals("云湖风景区", ((TextView) page.findViewById(R.id.title)).getText().toString());
		// The telephone text starts with a space, which the dialed URI checked in the next test
		// does not have.
		assertEquals(" 025-80000001", ((TextView) header.findViewById(R.id.telephone)).getText().toString());
		View ticket = firstTicket(page);
		assertEquals("成人全价票", ((TextView) ticket.findViewById(R.id.tikename)).getText().toString());
		assertEquals("80.00", ((TextView) ticket.findViewById(R.id.ticketprice)).getText().toString());
		ListView notices = (ListView) row(main, 2).findViewById(R.id.noticelistview);
		assertEquals("开放时间", ((TextView) row(notices, 0).findViewById(R.id.title)).getText().toString());
		View comments = row(main, 3);
		// The comment count is shown in brackets, "(2)" for the spot's two comments.
		assertEquals("(2)", ((TextView) comments.findViewById(R.id.commentNumber)).getText().toString());
		ListView commentList = (ListView) comments.findViewById(R.id.buttomlistview);
		assertEquals("人有点多", ((TextView) row(commentList, 0).findViewById(R.id.usercontent)).getText().toString());
	}

	@Test
	public void headerCallsRoutesSharesAndOpensAllComments() throws Exception {
		Tickets.login(null);
		ScenicTicketActivity page = open("1");
		ListView main = (ListView) page.findViewById(R.id.mainview);
		View header = row(main, 0);
		header.findViewById(R.id.customer).performClick();
		Intent call = Tickets.started(page);
		// The customer button dials at once with ACTION_CALL and a tel: URI, rather than opening
		// the dialer.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:025-80000001", call.getDataString());
		header.findViewById(R.id.addresslayout).performClick();
		Intent route = Tickets.started(page);
		assertEquals(GuideMeToScenic.class.getName(), route.getComponent().getClassName());
		// The route screen gets the latitude as a string extra.
		assertEquals("32.06", route.getStringExtra("lat"));
		page.findViewById(R.id.xiaoxi).performClick();
		assertEquals(SharedActivity.class.getName(), Tickets.started(page).getComponent().getClassName());
		row(main, 3).findViewById(R.id.loadmore).performClick();
		// loadmore passes the spot's id as scenicSpotId, the extra that CommentTest also starts
		// the comments screen with.
		assertEquals("1", Tickets.started(page).getStringExtra("scenicSpotId"));
	}

	@Test
	public void ticketNotesShowTheServerInstructions() throws Exception {
		Tickets.login(null);
		ScenicTicketActivity page = open("1");
		firstTicket(page).findViewById(R.id.paylayout).performClick();
		Intent notes = Tickets.started(page);
		assertEquals(ScenicTicket_introduction_Activity.class.getName(), notes.getComponent().getClassName());
		ActivityController<ScenicTicket_introduction_Activity> controller =
				Robolectric.buildActivity(ScenicTicket_introduction_Activity.class, notes).setup();
		final ListView list = (ListView) controller.get().findViewById(R.id.mainview);
		// The notes screen lists two entries from the server; entry 1 is the refund and change
		// rules.
		Wait.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		assertEquals("成人全价票", ((TextView) controller.get().findViewById(R.id.type)).getText().toString());
		assertEquals("退改规则", ((TextView) row(list, 1).findViewById(R.id.title)).getText().toString());
	}

	@Test
	public void bookingWhileLoggedOutOpensLogin() throws Exception {
		Tickets.login(null);
		ScenicTicketActivity page = open("1");
		firstTicket(page).findViewById(R.id.ticketpay).performClick();
		// The booking click shows a dialog first; only after confirming it is the login screen
		// started.
		Tickets.confirm();
		Intent login = Tickets.started(page);
		assertTrue(login.getComponent().getClassName().endsWith("ui.my.UserLoginActivity"));
	}
}
