/*
 * Tests the home tab of AC_Main against the test server. Home.card reads a card's title from view
 * id 400 plus the card index; ids 300 to 302 are the cards' distance and crowd labels, 100 is the
 * function row, and 1003 and 1004 are a card's ticket and video links. Before each test Home.reset
 * puts the static Url fields back. The tests open a scenic home from a card, reload by pulling
 * down while a sound plays, read the feed from the city cache when offline, follow the function
 * icons, share and scan buttons and a card's links, and reload the cards with their distance after
 * the first location fix.
 */
package com.travel.maintab.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.travel.maintab.R;
import com.travel.maintab.TestApp;
import com.travel.maintab.Wait;
import com.travel.maintab.base.uiUtils.AC_ContainFGBase;
import com.travel.maintab.tool.SharedPreferencesUtils;
import com.travel.maintab.tool.Url;
import com.travel.maintab.ui.AC_Main;
import com.travel.maintab.ui.focus.FG_ScenicIndex;
import com.travel.maintab.ui.home.FG_Scan;
import com.travel.maintab.ui.home.LiveView;
import com.travel.maintab.ui.home.LocalSpecialitiesActivity;
import com.travel.maintab.ui.home.ScenicViewLive;
import com.travel.maintab.ui.home.scenicactivity.ScenicTicketActivity;
import com.travel.maintab.umengshared.SharedActivity;
import com.travel.maintab.viewplay.AC_ViewPlay;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {
	@Before
	public void setUp() {
		Home.reset();
	}

	@Test
	public void homeTabShowsTheServersCardsAndACardOpensItsScenicHome() throws Exception {
		// A position set before start lets the cards show a distance in their crowd labels.
		Url.Lat = 31.3;
		Url.Lng = 120.6;
		AC_Main main = Robolectric.buildActivity(AC_Main.class).setup().get();
		Fragment home = Home.homeTab(main);
		Wait.until(() -> Home.card(home, 2) != null);
		assertEquals("周庄古镇", Home.card(home, 0));
		assertEquals("拙政园", Home.card(home, 1));
		// crowd status colours: people "0" normal (green), status "1" crowded (red)
		TextView crowd = home.getView().findViewById(302);
		assertEquals(Color.parseColor("#d40000"), crowd.getCurrentTextColor());
		assertTrue(crowd.getText().toString().endsWith("km | 800人"));
		assertEquals(Color.parseColor("#90cc39"), ((TextView) home.getView().findViewById(301)).getCurrentTextColor());

		// Clicking view 100 inside card 0 opens the scenic home of spot 23 in the container
		// activity and stores the spot's name in Url.
		home.getView().findViewById(0).findViewById(100).performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(AC_ContainFGBase.class.getName(), open.getComponent().getClassName());
		assertEquals(FG_ScenicIndex.class.getName(), open.getStringExtra("fragmentName"));
		assertEquals("23", open.getBundleExtra("args").getString("scenicSpotId"));
		assertEquals("周庄古镇", Url.temp_scenicSpotName);
	}

	@Test
	public void pullingDownReloadsTheFeedWithTheSound() throws Exception {
		// The server's stored spot 6 is edited in place, so the next fetch returns the new name;
		// the finally block restores it even if the test fails.
		JSONObject spot = TestApp.server.store().first("homeSpots", "id", 6);
		AC_Main main = Robolectric.buildActivity(AC_Main.class).setup().get();
		Fragment home = Home.homeTab(main);
		Wait.until(() -> "虎丘".equals(Home.card(home, 2)));
		// The field is read before the pull, and the check below asks whether this sound pool
		// played the refresh sound.
		Object pool = ReflectionHelpers.getField(home, "soundPool");
		try {
			spot.put("name", "虎丘山");
			View refresh = home.getView().findViewById(R.id.custom_view);
			long t = SystemClock.uptimeMillis();
			// A drag of 390 px downward over 100 ms; the up event ends the pull and starts the
			// reload.
			refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
			refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 400, 0));
			refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 400, 0));
			assertTrue(shadowOf((android.media.SoundPool) pool).wasResourcePlayed(R.raw.home));
			Wait.until(() -> "虎丘山".equals(Home.card(home, 2)));
		} finally {
			spot.put("name", "虎丘");
		}
	}

	@Test
	public void offlineTheFeedComesFromTheCityCache() throws Exception {
		// The GPS city is set before the online start that fills the cache.
		Url.gpscityName = "苏州市";
		AC_Main online = Robolectric.buildActivity(AC_Main.class).setup().get();
		Wait.until(() -> Home.card(Home.homeTab(online), 2) != null);
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the next start counts as offline.
		shadowOf(cm).setActiveNetworkInfo(null);
		AC_Main offline = Robolectric.buildActivity(AC_Main.class).setup().get();
		// The check runs without a wait, so the cached cards must be on screen as soon as setup
		// ends.
		assertEquals("虎丘", Home.card(Home.homeTab(offline), 2));
	}

	@Test
	public void theFunctionIconsFollowTheirLinksToTheCitysScreens() throws Exception {
		AC_Main main = Robolectric.buildActivity(AC_Main.class).setup().get();
		Fragment home = Home.homeTab(main);
		Wait.until(() -> Home.card(home, 0) != null);
		ViewGroup icons = home.getView().findViewById(100);
		Class<?>[] targets = {ScenicViewLive.class, LiveView.class, LocalSpecialitiesActivity.class};
		for (int k = 0; k < targets.length; k++) {
			((ViewGroup) icons.getChildAt(k)).getChildAt(0).performClick();
			Intent open = shadowOf(main).getNextStartedActivity();
			assertEquals(targets[k].getName(), open.getComponent().getClassName());
		}
		// Following the icons leaves the city id at 1.
		assertEquals("1", Url.cityid);
	}

	@Test
	public void shareAndScanOpenTheirScreens() throws Exception {
		AC_Main main = Robolectric.buildActivity(AC_Main.class).setup().get();
		View page = Home.homeTab(main).getView();
		page.findViewById(R.id.share).performClick();
		assertEquals(SharedActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		page.findViewById(R.id.code).performClick();
		Intent scan = shadowOf(main).getNextStartedActivity();
		assertEquals(FG_Scan.class.getName(), scan.getStringExtra("fragmentName"));
		AC_ContainFGBase screen = Robolectric.buildActivity(AC_ContainFGBase.class, scan).setup().get();
		// isShown needs the view and all its parents visible, so the scan fragment really is on
		// screen.
		assertTrue(screen.findViewById(R.id.ll_fragment_scan).isShown());
	}

	@Test
	public void theFirstFixReloadsTheCardsWithTheirDistance() throws Exception {
		AC_Main main = Robolectric.buildActivity(AC_Main.class).setup().get();
		Fragment home = Home.homeTab(main);
		Wait.until(() -> Home.card(home, 0) != null);
		// Reset left no position, so card 0's distance label starts hidden.
		assertEquals(View.GONE, home.getView().findViewById(300).getVisibility());
		AMapLocation fix = new AMapLocation("gps");
		fix.setLatitude(31.3);
		fix.setLongitude(120.6);
		fix.setCity("苏州市");
		// a smart guide opened from a card located first: it writes the same shared fields
		Url.Lat = 31.3;
		Url.Lng = 120.6;
		// The fix brings a reload in which the label turns visible with a distance; the city list
		// is then saved in preferences.
		main.onLocationChanged(fix);
		Wait.until(() -> home.getView().findViewById(300).getVisibility() == View.VISIBLE);
		assertTrue(((TextView) home.getView().findViewById(300)).getText().toString().endsWith("km | 3000人"));
		assertTrue(SharedPreferencesUtils.getParam(main, "sceniclist1", "").toString().contains("周庄古镇"));
	}

	@Test
	public void aCardsTicketAndVideoLinksOpenTheirScreens() throws Exception {
		AC_Main main = Robolectric.buildActivity(AC_Main.class).setup().get();
		Fragment home = Home.homeTab(main);
		Wait.until(() -> Home.card(home, 2) != null);
		// scrolled on to card 1, the function row stands on card 0
		home.getView().findViewById(R.id.main).scrollTo(0, (int) (200 * Url.density));
		View card = home.getView().findViewById(0);
		card.findViewById(1003).performClick();
		ScenicTicketActivity tickets = Robolectric.buildActivity(ScenicTicketActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		// Polls until the ticket list has an adapter, which shows that the ticket data has
		// arrived.
		Wait.until(() -> ((ListView) tickets.findViewById(R.id.mainview)).getAdapter() != null);
		assertEquals("周庄古镇", ((TextView) tickets.findViewById(R.id.title)).getText().toString());
		card.findViewById(1004).performClick();
		AC_ViewPlay album = Robolectric.buildActivity(AC_ViewPlay.class, shadowOf(main).getNextStartedActivity()).setup().get();
		// The album counts as loaded once its gallery has an adapter.
		Wait.until(() -> ((Gallery) album.findViewById(R.id.gallery)).getAdapter() != null);
	}
}
