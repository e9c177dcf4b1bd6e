/*
 * Robolectric tests of the spot list that a home link screen hands on to. A link activity is
 * started for city 1, it finishes, and its next started intent builds a LiveViewList whose rows
 * are then checked and tapped. Which activity a row tap opens depends on which link screen started
 * the list: LiveActivity from ScenicViewLive, AC_ScenicSmartGuide from LiveView. Home.reset runs
 * before each test so that shared home state from an earlier test does not carry over.
 */
package com.travel.maintab.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.travel.maintab.R;
import com.travel.maintab.Wait;
import com.travel.maintab.live.LiveActivity;
import com.travel.maintab.ui.focus.AC_ScenicSmartGuide;
import com.travel.maintab.ui.home.LiveView;
import com.travel.maintab.ui.home.LiveViewList;
import com.travel.maintab.ui.home.ScenicViewLive;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LiveListTest {
	@Before
	public void setUp() {
		Home.reset();
	}

	/** Opens the link target for city 1 and returns the list it hands on to. */
	private static LiveViewList list(Class<? extends ScenicViewLive> target) throws Exception {
		ScenicViewLive start = Robolectric.buildActivity(target, new Intent().putExtra("cityId", "1")).setup().get();
		// The link screen forwards and then finishes, so waiting for isFinishing makes sure the
		// next started intent is already queued and not null.
		Wait.until(start::isFinishing);
		Intent next = shadowOf(start).getNextStartedActivity();
		// Building the list from the forwarded intent keeps the extras that the link screen put on
		// it.
		return Robolectric.buildActivity(LiveViewList.class, next).setup().get();
	}

	@Test
	public void scenicLiveListOpensTheLiveCamerasOfASpotThatHasThem() throws Exception {
		LiveViewList screen = list(ScenicViewLive.class);
		ListView spots = screen.findViewById(R.id.near_listview);
		assertEquals(3, spots.getAdapter().getCount());
		// Position 2 is the spot without cameras; its name is in the view with id ticket_price and
		// its status is in near_name, whatever those ids suggest.
		android.view.View row = spots.getAdapter().getView(2, null, spots);
		assertEquals("虎丘", ((TextView) row.findViewById(R.id.ticket_price)).getText().toString());
		assertEquals("该景区暂无直播", ((TextView) row.findViewById(R.id.near_name)).getText().toString());

		// Tapping a spot without cameras only shows a toast, and the toast is polled because it
		// can come after a load.
		spots.performItemClick(null, 2, 2);
		Wait.until(() -> "该景区暂无视频摄像头".equals(ShadowToast.getTextOfLatestToast()));
		spots.performItemClick(null, 1, 1);
		// Row 1 has cameras; peek leaves the intent queued so that the next line can take it.
		Wait.until(() -> shadowOf(screen).peekNextStartedActivity() != null);
		Intent live = shadowOf(screen).getNextStartedActivity();
		assertEquals(LiveActivity.class.getName(), live.getComponent().getClassName());
		// The from extra tells LiveActivity which list opened it.
		assertEquals("LiveViewList", live.getStringExtra("from"));
	}

	@Test
	public void guideListOpensTheSmartGuideOfASpot() throws Exception {
		LiveViewList screen = list(LiveView.class);
		ListView spots = screen.findViewById(R.id.near_listview);
		spots.performItemClick(null, 1, 1);
		Intent guide = shadowOf(screen).getNextStartedActivity();
		assertEquals(AC_ScenicSmartGuide.class.getName(), guide.getComponent().getClassName());
		// In this list, row 1 is spot 5, and its id and name are passed on as string extras.
		assertEquals("5", guide.getStringExtra("scenicId"));
		assertEquals("拙政园", guide.getStringExtra("scenicName"));
	}
}
