/*
 * Tests the local products screen against the stub server. The list fills in pages: scrolling to
 * the footer fetches the next page, and after the visitor id changes, the first resume reloads
 * page 1 while later resumes keep the rows. A second test posts an unread count over EventBus and
 * checks the message badge and the chat intent. Home.reset runs at the start of each test and
 * again in tearDown, which clears static state such as the Url.visitorId set here.
 */
package com.travel.maintab.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.travel.maintab.R;
import com.travel.maintab.Wait;
import com.travel.maintab.com.taobao.openimui.sample.FragmentTabs;
import com.travel.maintab.tool.JumpHemlActivity;
import com.travel.maintab.tool.Url;
import com.travel.maintab.ui.home.LocalSpecialitiesActivity;
import com.travel.maintab.util.Utils_EventBus_Push;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LocalProductsTest {
	@After
	public void tearDown() {
		Home.reset();
	}

	/** Scrolls to the footer and waits for the next page. */
	private static void nextPage(ListView list, int rows) throws Exception {
		// The scroll listener is a private field of AbsListView, so it is read by reflection and
		// driven directly instead of scrolling the view.
		AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
		int shown = Home.rows(list).getCount();
		// Reports first item 1 with all loaded rows shown out of shown+1 items, so the last
		// visible position reaches the footer; with 5 rows this is onScroll(list, 1, 5, 6).
		scroll.onScroll(list, 1, shown, shown + 1);
		// The idle state that follows that scroll is what asks for the next page.
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// rows is the expected total after the load, not the page size; a first page of 5 plus 2
		// more gives 7.
		Wait.until(() -> Home.rows(list).getCount() == rows);
	}

	@Test
	public void productsLoadPageByPageAndReloadOnceAfterALogin() throws Exception {
		Home.reset();
		ActivityController<LocalSpecialitiesActivity> controller = Robolectric.buildActivity(LocalSpecialitiesActivity.class).setup();
		ListView list = controller.get().findViewById(R.id.local);
		Wait.until(() -> Home.rows(list).getCount() == 5);
		View row = Home.rows(list).getView(0, null, list);
		assertEquals("大闸蟹", ((TextView) row.findViewById(R.id.title)).getText().toString());
		// Tapping the image inside the row, not the row itself, opens the product page in
		// JumpHemlActivity.
		row.findViewById(R.id.image).performClick();
		Intent page = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(JumpHemlActivity.class.getName(), page.getComponent().getClassName());
		// contains is used because the host part of the URL comes from the app's configured base.
		assertTrue(page.getStringExtra("loadUrl").contains("/H5/app/Specialty/product.html?id=1"));
		nextPage(list, 7);
		assertEquals("檀香扇", ((TextView) Home.rows(list).getView(6, null, list).findViewById(R.id.title)).getText().toString());

		// logged in now: the first resume starts again from page 1, later ones keep the list
		Url.visitorId = "1";
		// pause then resume runs onResume with the new visitor id.
		controller.pause().resume();
		Wait.until(() -> Home.rows(list).getCount() == 5);
		nextPage(list, 7);
		// A second resume with the same id keeps all 7 loaded rows, checked with no wait.
		controller.pause().resume();
		assertEquals(7, Home.rows(list).getCount());
	}

	@Test
	public void theMessageIconOpensTheChatAndShowsTheUnreadCount() throws Exception {
		Home.reset();
		Url.visitorId = "1";
		LocalSpecialitiesActivity screen = Robolectric.buildActivity(LocalSpecialitiesActivity.class).setup().get();
		// An unReadCount push of 3 goes through the default EventBus, and the badge is checked
		// right after it with no wait.
		EventBus.getDefault().post(new Utils_EventBus_Push("7777", "unReadCount", "unReadCount", "3"));
		TextView badge = screen.findViewById(R.id.Yuan);
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("3", badge.getText().toString());
		screen.findViewById(R.id.xiaoxi).performClick();
		Intent chat = shadowOf(screen).getNextStartedActivity();
		assertEquals(FragmentTabs.class.getName(), chat.getComponent().getClassName());
		// With visitor id 1 set, the chat intent carries the loginSuccess extra.
		assertEquals("loginSuccess", chat.getStringExtra("loginSuccess"));
	}
}
