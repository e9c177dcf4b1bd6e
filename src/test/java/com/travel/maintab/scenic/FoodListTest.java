/*
 * Robolectric test of the food group on the scenic focus tab. Scenic.online(true) and
 * Scenic.focusTab() supply the tab's page. Tapping the group's header starts a separate list
 * activity. The list shows 5 rows, grows to 7 after one footer tap, then shows a finished toast
 * and stays at 7. loadMore taps the footer and advances the clock past the list's delay.
 */
package com.travel.maintab.scenic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.travel.maintab.R;
import com.travel.maintab.Wait;
import com.travel.maintab.base.uiUtils.AC_ContainFGBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FoodListTest {
	@Test
	public void theFoodGroupsMoreOpensAListThatPagesToTheEnd() throws Exception {
		Scenic.online(true);
		View page = Scenic.focusTab();
		ExpandableListView groups = (ExpandableListView) page.findViewById(R.id.exlv);
		Wait.until(() -> groups.getExpandableListAdapter() != null);
		// Group 1 of the expandable list is the food group, and its "more" link must be visible.
		View food = groups.getExpandableListAdapter().getGroupView(1, true, null, groups);
		assertEquals(View.VISIBLE, food.findViewById(R.id.tv_more).getVisibility());
		food.findViewById(R.id.rl_group).performClick();
		// The start is made from the application context, so it is read from the application's
		// shadow rather than an activity's.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		FragmentActivity list = Robolectric.buildActivity(AC_ContainFGBase.class, started).setup().get();
		assertEquals("美食推荐", ((TextView) list.findViewById(R.id.title)).getText().toString());
		// the scenic tab faded its own black bar, not this one
		assertEquals(255, ((View) list.findViewById(R.id.title).getParent()).getBackground().getAlpha());

		ListView rows = (ListView) list.findViewById(R.id.xListView);
		// Unwrapping the header adapter gives counts and positions for data rows only, without the
		// list's header and footer.
		ListAdapter adapter = ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter();
		Wait.until(() -> adapter.getCount() == 5);
		View first = adapter.getView(0, null, rows);
		assertEquals("TOP 1", ((TextView) first.findViewById(R.id.tv_index_top)).getText().toString());
		assertEquals("万三蹄", ((TextView) first.findViewById(R.id.tv_child_name)).getText().toString());

		loadMore(rows);
		Wait.until(() -> adapter.getCount() == 7);
		// Row 5, the first row of the second page, hides its TOP badge.
		assertEquals(View.INVISIBLE, adapter.getView(5, null, rows).findViewById(R.id.rl_index_top).getVisibility());
		loadMore(rows);
		assertEquals("已加载完毕", ShadowToast.getTextOfLatestToast());
		assertEquals(7, adapter.getCount());
	}

	/** Taps the list's footer and lets the list's two seconds pass. */
	static void loadMore(ListView rows) {
		// On the wrapped adapter the last position is the footer view, so clicking it asks for the
		// next page.
		rows.getAdapter().getView(rows.getAdapter().getCount() - 1, null, rows).performClick();
		// idleFor moves the looper clock forward two seconds, which runs the delayed page request.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}
}
