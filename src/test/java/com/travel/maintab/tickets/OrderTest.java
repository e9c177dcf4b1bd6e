/*
 * Tests booking a ticket from the ticket page of spot 1 through to the payment screen, against the
 * test server's store. book logs user 1 in, marks coupon 201 as unused and opens the order form
 * from a ticket group. pickDayAndHolder then fills the form from the calendar and the holder list,
 * and open and reply carry each of those screens' requests and results, since Robolectric does not
 * deliver results by itself. The tests check the ordered price and saved order, refusal when stock
 * is short or the day is too soon, and the binding screen when no phone is bound.
 */
package com.travel.maintab.tickets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.travel.maintab.R;
import com.travel.maintab.TestApp;
import com.travel.maintab.Wait;
import com.travel.maintab.tool.Url;
import com.travel.maintab.ui.my.BindActivity;
import com.travel.maintab.ui.home.scenicactivity.ScenicTicketActivity;
import com.travel.maintab.ui.home.scenicactivity.ScenicTicketTimeActivity;
import com.travel.maintab.ui.home.scenicactivity.ScenicTicket_Choicholder_Activity;
import com.travel.maintab.ui.home.scenicactivity.ScenicTicket_sure_Activity;
import com.travel.maintab.wxapi.WXPayEntryActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OrderTest {

	/** Opens the screen that the form asked for a result from. */
	static <T extends Activity> T open(Activity form, Class<T> screen) {
		// Peeks so the request stays queued for reply, which takes it after the screen has set its
		// result.
		Intent request = shadowOf(form).peekNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(screen, request).setup().get();
	}

	/** Hands the screen's result back to the form. */
	static void reply(Activity form, Activity screen) {
		// Takes the request queued for the form and delivers the screen's result code and intent
		// as the form's result.
		Intent request = shadowOf(form).getNextStartedActivityForResult().intent;
		shadowOf(form).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	/** The first day cell of the price calendar that shows a price. */
	static View pricedDay(View view) {
		TextView price = (TextView) view.findViewById(R.id.tv_calendar);
		if (price != null && price.getText().length() > 0) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = pricedDay(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Logs user 1 in, with the coupon unused, and opens the order form from the book button of a group's first ticket. */
	static ScenicTicket_sure_Activity book(int group) throws Exception {
		Tickets.login("1");
		// Resetting the coupon first lets every test that books apply coupon 201, even after an
		// earlier test used it.
		TestApp.server.store().first("ticketCoupons", "id", "201").put("used", false);
		ScenicTicketActivity page = TicketPageTest.open("1");
		// Row 1 of the ticket page holds the groups; group selects a group, and the first ticket's
		// pay button starts the order form.
		ListView groups = (ListView) Tickets.row((ListView) page.findViewById(R.id.mainview), 1).findViewById(R.id.tickelistview);
		ListView tickets = (ListView) Tickets.row(groups, group).findViewById(R.id.tickeitemlist);
		Tickets.row(tickets, 0).findViewById(R.id.ticketpay).performClick();
		final ScenicTicket_sure_Activity form = Robolectric.buildActivity(ScenicTicket_sure_Activity.class,
				Tickets.started(page)).setup().get();
		// The coupon layout becomes visible once the form has loaded the coupon, so the form is
		// ready when book returns.
		Wait.until(() -> form.findViewById(R.id.couponLayout).getVisibility() == View.VISIBLE);
		return form;
	}

	/** Picks the first priced day of the calendar and the first ticket holder; gives the day's price. */
	static String pickDayAndHolder(ScenicTicket_sure_Activity form) throws Exception {
		form.findViewById(R.id.suretime).performClick();
		ScenicTicketTimeActivity calendar = open(form, ScenicTicketTimeActivity.class);
		final LinearLayout months = (LinearLayout) calendar.findViewById(R.id.calendarlayout);
		Wait.until(() -> months.getChildCount() > 0);
		View day = pricedDay(months);
		// substring(1) drops the first character, the sign in front of the amount, so BigDecimal
		// can parse the rest.
		String dayPrice = ((TextView) day.findViewById(R.id.tv_calendar)).getText().toString().substring(1);
		day.performClick();
		// The calendar must set result code 103 when a day is picked, or the form ignores the
		// reply.
		assertEquals(103, shadowOf(calendar).getResultCode());
		reply(form, calendar);

		form.findViewById(R.id.choiceuser).performClick();
		ScenicTicket_Choicholder_Activity holders = open(form, ScenicTicket_Choicholder_Activity.class);
		final ListView list = (ListView) holders.findViewById(R.id.holder_list);
		Wait.until(() -> list.getAdapter().getCount() > 0);
		// Clicking item 0 chooses the first holder, expected to be the one shown as the name and
		// phone in the form.
		list.performItemClick(null, 0, 0);
		reply(form, holders);
		return dayPrice;
	}

	@Test
	public void twoTicketsWithACouponAreOrderedAtTheServerPriceAndStayUnpaid() throws Exception {
		final ScenicTicket_sure_Activity form = book(0);
		assertTrue(((ToggleButton) form.findViewById(R.id.couponButton)).isChecked());
		// The expected price below is for two tickets, so one press of add must take the count to
		// two.
		form.findViewById(R.id.add).performClick();
		String dayPrice = pickDayAndHolder(form);
		assertEquals("张三   13800000001", ((TextView) form.findViewById(R.id.holdername)).getText().toString());

		form.findViewById(R.id.surepay).performClick();
		Wait.until(form::isFinishing);
		Intent payment = Tickets.started(form);
		String price = payment.getStringExtra("price");
		// Expects twice the day price minus 10 for the coupon: a day price of 80.00 gives 150.00.
		// compareTo ignores scale, so "150" and "150.00" are equal.
		assertEquals(0, new BigDecimal(dayPrice).multiply(new BigDecimal(2)).subtract(new BigDecimal("10")).compareTo(new BigDecimal(price)));
		assertEquals("￥" + price, ((TextView) form.findViewById(R.id.sumprice)).getText().toString());
		JSONArray orders = TestApp.server.store().table("ticketOrders");
		// The last order in the table is the one just made; its number must match the one passed
		// to payment.
		JSONObject order = orders.getJSONObject(orders.length() - 1);
		assertEquals(payment.getStringExtra("ticketOrderNo"), order.getString("ticketOrderNo"));
		assertEquals("201", order.getString("couponId"));

		final WXPayEntryActivity pay = Robolectric.buildActivity(WXPayEntryActivity.class, payment).setup().get();
		final TextView outcome = (TextView) pay.findViewById(R.id.pay_desc);
		// Paying before choosing a method gives a not-paid outcome, and choosing p2 then paying
		// gives another outcome that is still not paid.
		pay.findViewById(R.id.surepay).performClick();
		assertTrue(outcome.getText().toString().contains("未支付"));
		pay.findViewById(R.id.p2).performClick();
		pay.findViewById(R.id.surepay).performClick();
		Wait.until(() -> outcome.getText().toString().startsWith("支付宝"));
		assertTrue(outcome.getText().toString().contains("未支付"));
		// The order stays unpaid in the store whatever the payment screen shows.
		assertEquals("unpaid", order.getString("state"));
	}

	@Test
	public void moreTicketsThanInStockAreRefusedAsSoldOut() throws Exception {
		JSONObject ticket = TestApp.server.store().first("tickets", "id", "11");
		// Stock 1 against two tickets must be refused with a dialog, with the form left open and
		// no order added; stock is set to 100 at the end.
		ticket.put("stock", 1);
		ScenicTicket_sure_Activity form = book(0);
		form.findViewById(R.id.add).performClick();
		pickDayAndHolder(form);
		int orders = TestApp.server.store().table("ticketOrders").length();
		form.findViewById(R.id.surepay).performClick();
		Wait.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		assertTrue(!form.isFinishing());
		assertEquals(orders, TestApp.server.store().table("ticketOrders").length());
		ticket.put("stock", 100);
	}

	@Test
	public void aDayTooSoonForTheTicketIsRefused() throws Exception {
		// The first ticket of group 1 does not accept the first priced day, so submitting shows
		// the date-error toast.
		ScenicTicket_sure_Activity form = book(1);
		pickDayAndHolder(form);
		form.findViewById(R.id.surepay).performClick();
		assertEquals("检测到您选择的出行日期有误，请重新选择", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void orderingWithoutABoundPhoneOpensBinding() throws Exception {
		ScenicTicket_sure_Activity form = book(0);
		pickDayAndHolder(form);
		// Clears the static Url.phone after the form is filled, so submitting leads to the binding
		// screen once the confirm dialog is accepted.
		Url.phone = "";
		form.findViewById(R.id.surepay).performClick();
		Tickets.confirm();
		assertEquals(BindActivity.class.getName(), Tickets.started(form).getComponent().getClassName());
	}
}
