/*
 * Tests the search screen against the stub server. Typing shows suggestion tips, pressing search
 * fills the result list, and tapping a result opens the spot's home fragment. A load-more and a
 * pull-to-refresh on the RefreshListView keep only the latest keyword's rows, and choosing the
 * product type sends the search to the web activity instead. The search helper treats the request
 * as done once results exist and the search button is clickable again.
 */
package com.travel.maintab.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.duguang.baseanimation.ui.listivew.refresh.view.RefreshListView;
import com.travel.maintab.R;
import com.travel.maintab.Wait;
import com.travel.maintab.base.uiUtils.AC_ContainFGBase;
import com.travel.maintab.tool.JumpHemlActivity;
import com.travel.maintab.tool.SharedPreferencesUtils;
import com.travel.maintab.tool.Url;
import com.travel.maintab.ui.focus.FG_ScenicIndex;
import com.travel.maintab.ui.home.SearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
	@Before
	public void setUp() {
		Home.reset();
	}

	/** Types the term, presses search and waits for the first result's name. */
	private static String search(SearchActivity screen, String term) throws Exception {
		ListView results = screen.findViewById(R.id.result);
		((EditText) screen.findViewById(R.id.etSearch)).setText(term);
		screen.findViewById(R.id.btnSearch).performClick();
		// Checking the button's clickable state as well as a nonempty list keeps an earlier
		// keyword's rows from ending the wait too early.
		Wait.until(() -> results.getAdapter() != null && Home.rows(results).getCount() > 0
				&& screen.findViewById(R.id.btnSearch).isClickable());
		return ((TextView) Home.rows(results).getView(0, null, results).findViewById(R.id.name)).getText().toString();
	}

	@Test
	public void searchFindsASpotByTwoKeywordsAndOpensItsScenicHome() throws Exception {
		SearchActivity screen = Robolectric.buildActivity(SearchActivity.class).setup().get();
		// The suggestion list is read from the activity's private field tipListview.
		ListView tips = ReflectionHelpers.getField(screen, "tipListview");
		((EditText) screen.findViewById(R.id.etSearch)).setText("周庄");
		// Setting the text alone, without pressing search, is enough to bring up one tip.
		Wait.until(() -> tips.getAdapter().getCount() == 1);
		assertEquals("周庄古镇", ((TextView) tips.getAdapter().getView(0, null, tips)).getText().toString());

		assertEquals("周庄古镇", search(screen, "周庄"));
		// A spot can also be found by a keyword that is not part of its name.
		assertEquals("拙政园", search(screen, "园林"));
		ListView results = screen.findViewById(R.id.result);
		// The tap goes to the basecliable view inside the row, which opens the spot.
		Home.rows(results).getView(0, null, results).findViewById(R.id.basecliable).performClick();
		Intent open = shadowOf(screen).getNextStartedActivity();
		assertEquals(AC_ContainFGBase.class.getName(), open.getComponent().getClassName());
		// The result opens AC_ContainFGBase hosting FG_ScenicIndex, with the spot id in the args
		// bundle and the spot's name left in the static Url.temp_scenicSpotName.
		assertEquals(FG_ScenicIndex.class.getName(), open.getStringExtra("fragmentName"));
		assertEquals("5", open.getBundleExtra("args").getString("scenicSpotId"));
		assertEquals("拙政园", Url.temp_scenicSpotName);

		// after a load-more, a new keyword shows its own rows alone
		assertEquals("周庄古镇", search(screen, "苏州"));
		// Measuring and laying out at a very tall height puts every row on screen, so the list
		// sees its last row when the scroll state turns idle.
		results.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
		results.layout(0, 0, 480, 100000);
		((RefreshListView) results).onScrollStateChanged(results, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// loading is a private flag of RefreshListView that stays true until the extra page
		// arrives.
		Wait.until(() -> !(Boolean) ReflectionHelpers.getField(results, "loading"));
		assertEquals("中山陵", search(screen, "南京"));
		// Only the two rows of the new keyword remain, with nothing left over from the earlier
		// load-more.
		assertEquals(2, Home.rows(results).getCount());

		// a pull down that starts on a result row refreshes
		results.layout(0, 0, 480, 100000);
		// The first child after the headers is the first result row, so the gesture starts on a
		// row and not on the header.
		View row = results.getChildAt(results.getHeaderViewsCount());
		long now = SystemClock.uptimeMillis();
		// y is the middle of the row; the steps move down by 100 and then by 200 pixels from
		// there, all at x 20 with a single down time.
		float y = row.getTop() + row.getHeight() / 2f;
		for (int[] step : new int[][] {{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_UP, 200}}) {
			results.dispatchTouchEvent(MotionEvent.obtain(now, now, step[0], 20, y + step[1], 0));
		}
		TextView header = ReflectionHelpers.getField(results, "header");
		// Right after the release, the header shows the refreshing text; it is hidden once the
		// refresh finishes.
		assertEquals("正在刷新...", header.getText().toString());
		Wait.until(() -> header.getVisibility() == View.GONE);
		// The refresh reloads the same keyword, so the count stays at 2.
		assertEquals(2, Home.rows(results).getCount());

		((EditText) screen.findViewById(R.id.etSearch)).setText("  ");
		screen.findViewById(R.id.btnSearch).performClick();
		assertEquals("请输入搜索关键字！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aProductSearchOpensTheWebResultsOnTheH5HostAndHistoryKeepsOneCopy() throws Exception {
		// The history preference is a string joined by semicolons that already holds the keyword
		// about to be searched, next to one other entry.
		SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "history", "暂无历史记录;蟹");
		SearchActivity screen = Robolectric.buildActivity(SearchActivity.class).setup().get();
		screen.findViewById(R.id.choice).performClick();
		// The choice button opens a PopupWindow, and item 1 of its content view selects the
		// product type, shown as 特产.
		ViewGroup menu = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		menu.getChildAt(1).performClick();
		assertEquals("特产", ((TextView) screen.findViewById(R.id.choice)).getText().toString());
		((EditText) screen.findViewById(R.id.etSearch)).setText("蟹");
		screen.findViewById(R.id.btnSearch).performClick();

		Intent web = shadowOf(screen).getNextStartedActivity();
		// The expected URL is the H5 host from Url.h5uri, typeid 3 and the keyword in URL-encoded
		// form.
		String url = Url.h5uri + "/H5/app/Specialty/SearchResult.html?typeid=3&searchCondition=%E8%9F%B9";
		assertEquals(url, web.getStringExtra("loadUrl"));
		// Building the web activity from that intent checks that its WebView really loads the same
		// URL.
		JumpHemlActivity page = Robolectric.buildActivity(JumpHemlActivity.class, web).setup().get();
		assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
		// After searching a keyword the history already held, the history list shows a single row,
		// so no second copy was added.
		assertEquals(1, ((ListView) screen.findViewById(R.id.hotlist)).getAdapter().getCount());
	}
}
