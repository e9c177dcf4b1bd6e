/*
 * Each test builds its screens under Robolectric and drives them by idling the main looper, with
 * Wait polling until answers from other threads have landed. The guide flag lives in the my_pref
 * preferences and a saved user in the "user" setting. Static fields of Url carry the session and
 * are reset before each test.
 */
package com.travel.maintab;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.travel.maintab.tool.JumpHemlActivity;
import com.travel.maintab.tool.SharedPreferencesUtils;
import com.travel.maintab.tool.Url;
import com.travel.maintab.ui.AC_Main;
import com.travel.maintab.ui.GuideActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The app's start: splash, first-run guide, main screen, restored user, festival splash. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private Context app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// Url's fields are static and outlive a test, so they are cleared to keep an earlier
		// test's user out of this one.
		Url.visitorId = "";
		Url.sessionId = "";
		Url.phone = "";
	}

	/** Runs the splash until it has started its next screen, and returns that Intent. */
	private Intent runSplash(SplashActivity splash) throws Exception {
		Wait.until(() -> {
			// Each poll moves looper time on by 500 ms, so the splash's delays pass without real
			// waiting.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			return shadowOf(splash).peekNextStartedActivity() != null;
		});
		return shadowOf(splash).getNextStartedActivity();
	}

	private void guideSeen() {
		// Marks the guide as seen: with this stored, the splash moves on to AC_Main instead of
		// GuideActivity.
		app.getSharedPreferences("my_pref", Context.MODE_PRIVATE).edit().putString("guide_activity", "false").commit();
	}

	@Test
	public void firstLaunchShowsTheGuideThenTheMainScreen() throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent next = runSplash(splash);
		assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());

		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		guide.findViewById(R.id.guide_start).performClick();
		assertEquals(AC_Main.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());

		// A second splash skips the guide, so pressing guide_start must have stored that the guide
		// was seen.
		SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals(AC_Main.class.getName(), runSplash(again).getComponent().getClassName());
	}

	@Test
	public void aFestivalAnswerThatIsNotJsonStillLeadsToTheMainScreen() throws Exception {
		guideSeen();
		// a host whose festival call answers 200 with a web page
		TestApp.server.publish("page/geotravel/control/homepage!festival.action", "<html>维护中</html>".getBytes("UTF-8"));
		String uri = Url.uri;
		// Url.uri is moved to a base under which the published HTML answers the festival call; the
		// splash must still reach AC_Main.
		Url.uri = TestApp.server.base() + "/files/page";
		try {
			SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
			assertEquals(AC_Main.class.getName(), runSplash(splash).getComponent().getClassName());
		} finally {
			// Restored even when the assertion fails, since Url.uri is static and later tests need
			// the usual base.
			Url.uri = uri;
		}
	}

	@Test
	public void savedUserIsRestoredAndItsSessionRenewed() throws Exception {
		guideSeen();
		SharedPreferencesUtils.setParam(app, "user", "{\"id\":\"1\",\"logo\":\"\",\"sex\":\"1\",\"phone\":\"13800000001\","
				+ "\"nickName\":\"小游\",\"backgroundImage\":\"\",\"visitorType\":\"0\",\"createType\":\"1\",\"signature\":\"\","
				+ "\"password\":\"e14fcd72fc01736928c70c08a0328de5\",\"referralCode\":\"R1\",\"sessionId\":\"stale\","
				+ "\"showProfit\":false,\"imUserId\":\"im1\",\"imPassword\":\"im1\"}");
		// Only setup runs here. visitorId and username are checked right after onCreate with no
		// looper idling, while the renewed session arrives later.
		Robolectric.buildActivity(SplashActivity.class).setup();
		assertEquals("1", Url.visitorId);
		assertEquals("小游", Url.username);
		Wait.until(() -> !"stale".equals(Url.sessionId));
		// The renewed id must differ from "stale", be longer than 10 characters and be saved back
		// into the stored user JSON.
		assertTrue(Url.sessionId.length() > 10);
		assertTrue(SharedPreferencesUtils.getParam(app, "user", "").toString().contains(Url.sessionId));
	}

	@Test
	public void refusedRenewalSaysTheSessionHasExpired() throws Exception {
		guideSeen();
		SharedPreferencesUtils.setParam(app, "user", "{\"id\":\"1\",\"logo\":\"\",\"sex\":\"1\",\"phone\":\"13800000001\","
				+ "\"nickName\":\"小游\",\"backgroundImage\":\"\",\"visitorType\":\"0\",\"createType\":\"1\",\"signature\":\"\","
				+ "\"password\":\"wrong\",\"referralCode\":\"R1\",\"sessionId\":\"stale\","
				+ "\"showProfit\":false,\"imUserId\":\"im1\",\"imPassword\":\"im1\"}");
		// With this stored password the renewal is refused: a toast says the session has expired,
		// and Url.sessionId keeps the stale value.
		Robolectric.buildActivity(SplashActivity.class).setup();
		Wait.until(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("sessionid已失效！请重新登录", ShadowToast.getTextOfLatestToast());
		assertEquals("stale", Url.sessionId);
	}

	private static ImageView welcome(SplashActivity splash) {
		// The splash picture is taken as the first child of the content frame.
		return (ImageView) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void festivalPictureLinksToItsPageInsideTheDateWindow() throws Exception {
		guideSeen();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Waits, in 200 ms slices of looper time, until the picture has a click listener.
		Wait.until(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			return welcome(splash).hasOnClickListeners();
		});
		welcome(splash).performClick();
		Intent page = shadowOf(splash).getNextStartedActivity();
		assertEquals(JumpHemlActivity.class.getName(), page.getComponent().getClassName());
		assertTrue(page.getStringExtra("loadUrl").contains("/H5/leyoobao/festival.html"));
	}

	@Test
	public void mainScreenHandsRowResultsToItsTabs() throws Exception {
		AC_Main main = Robolectric.buildActivity(AC_Main.class).setup().get();
		((android.widget.RadioButton) main.findViewById(R.id.tab_04)).setChecked(true);
		shadowOf(Looper.getMainLooper()).idle();
		Url.visitorId = "2";
		Url.username = "阿宝";
		Intent myPosts = new Intent(main, com.travel.maintab.ui.my.AC_MyPushMedia.class);
		main.startActivityForResult(myPosts, 101);
		shadowOf(main).receiveResult(myPosts, 101, null);
		assertEquals("阿宝", ((android.widget.TextView) main.findViewById(R.id.user_name)).getText().toString());
	}
}
