/*
 * Tests the screen listing ticket holders and the form that adds or edits one. A holder is added,
 * edited and then deleted with a left swipe on its row, and the form refuses an id card or phone
 * number of the wrong length. Robolectric does not run activity results on its own, so fill opens
 * the form from the request that the list made, and each test passes the form's result back to the
 * list with receiveResult. That request is read with peek in fill and taken with get afterwards,
 * and this order has to stay.
 */
package com.travel.maintab.tickets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.travel.maintab.R;
import com.travel.maintab.TestApp;
import com.travel.maintab.Wait;
import com.travel.maintab.ui.home.scenicactivity.ScenicTicket_AddChoicholder_Activity;
import com.travel.maintab.ui.home.scenicactivity.ScenicTicket_Choicholder_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HolderTest {

	/** Fills the holder form that the list opened, confirms, and hands its result to the list. */
	static ScenicTicket_AddChoicholder_Activity fill(ScenicTicket_Choicholder_Activity holders, String name, String idCard,
			String phone) throws Exception {
		// Peeks so the request stays queued for the caller, which takes it later to deliver the
		// result.
		Intent request = shadowOf(holders).peekNextStartedActivityForResult().intent;
		final ScenicTicket_AddChoicholder_Activity form = Robolectric.buildActivity(ScenicTicket_AddChoicholder_Activity.class,
				request).setup().get();
		((EditText) form.findViewById(R.id.name)).setText(name);
		((EditText) form.findViewById(R.id.holdernum)).setText(idCard);
		((EditText) form.findViewById(R.id.phonenum)).setText(phone);
		// info_detail confirms the form: valid input finishes it with a result, invalid input
		// shows a toast and leaves it open.
		form.findViewById(R.id.info_detail).performClick();
		return form;
	}

	/**
	 * Reads the username text of a row, which shows the holder's name and phone number together.
	 */
	static String rowText(ListView list, int position) {
		return ((TextView) Tickets.row(list, position).findViewById(R.id.username)).getText().toString();
	}

	@Test
	public void aHolderIsAddedEditedAndDeleted() throws Exception {
		Tickets.login("2");
		final ScenicTicket_Choicholder_Activity holders = Robolectric.buildActivity(ScenicTicket_Choicholder_Activity.class).setup().get();
		final ListView list = (ListView) holders.findViewById(R.id.holder_list);
		holders.findViewById(R.id.ticketnamelayout).performClick();
		final ScenicTicket_AddChoicholder_Activity add = fill(holders, "李四", "320102199202021234", "13900000002");
		Wait.until(add::isFinishing);
		// Takes the request that fill only peeked at, then hands the form's result code and intent
		// to the list as its result.
		Intent request = shadowOf(holders).getNextStartedActivityForResult().intent;
		shadowOf(holders).receiveResult(request, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
		Wait.until(() -> list.getAdapter().getCount() == 1);
		// Name and phone are joined by four spaces in the row.
		assertEquals("李四    13900000002", rowText(list, 0));

		Tickets.row(list, 0).findViewById(R.id.changeicon).performClick();
		// The edit form is started with the holder's current data, as the name extra checked next
		// shows.
		final ScenicTicket_AddChoicholder_Activity edit = fill(holders, "李四四", "320102199202021234", "13900000003");
		assertEquals("李四", edit.getIntent().getStringExtra("name"));
		Wait.until(edit::isFinishing);
		// The result carries the edited row's position as the string "0", so the list replaces
		// that row instead of adding one.
		assertEquals("0", shadowOf(edit).getResultIntent().getStringExtra("position"));
		request = shadowOf(holders).getNextStartedActivityForResult().intent;
		shadowOf(holders).receiveResult(request, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		Wait.until(() -> rowText(list, 0).startsWith("李四四"));

		// Measures and lays out the list so rows have positions and widths for the touch events
		// that follow.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		View row = list.getChildAt(0);
		// Swipes left along the first row at y = 20: down at x = 400, moves to 380, 300 and 200,
		// and up at 200, 200 pixels in all.
		for (float x : new float[] {400, 380, 300, 200}) {
			list.onTouchEvent(MotionEvent.obtain(0, 0, x == 400 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, 20, 0));
		}
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 200, 20, 0));
		View delete = row.findViewById(R.id.holder);
		// The row must end scrolled by exactly the width of the delete view it reveals.
		assertTrue(row.getScrollX() > 0 && row.getScrollX() == delete.getWidth());
		delete.performClick();
		// The row leaves the adapter at once, while the server's delete of user 2's holders is
		// awaited.
		assertEquals(0, list.getAdapter().getCount());
		Wait.until(() -> TestApp.server.store().where("ticketHolders", "userId", "2").isEmpty());
	}

	@Test
	public void aWrongIdCardOrPhoneIsRefused() throws Exception {
		Tickets.login("2");
		ScenicTicket_Choicholder_Activity holders = Robolectric.buildActivity(ScenicTicket_Choicholder_Activity.class).setup().get();
		holders.findViewById(R.id.ticketnamelayout).performClick();
		// A 14-digit id card is refused first; then an 18-digit id card with a 7-digit phone
		// number is refused for the phone number.
		ScenicTicket_AddChoicholder_Activity form = fill(holders, "王五", "32010219920202", "13900000002");
		assertEquals("请输入正确身份证号", ShadowToast.getTextOfLatestToast());
		((EditText) form.findViewById(R.id.holdernum)).setText("320102199202021234");
		((EditText) form.findViewById(R.id.phonenum)).setText("1390000");
		form.findViewById(R.id.info_detail).performClick();
		assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());
		// After both refusals the form is still open and the store has no holder with this name.
		assertTrue(!form.isFinishing() && TestApp.server.store().where("ticketHolders", "name", "王五").isEmpty());
	}
}
