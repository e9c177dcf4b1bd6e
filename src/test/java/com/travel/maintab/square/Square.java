package com.travel.maintab.square;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.travel.maintab.R;
import com.travel.maintab.TestApp;
import com.travel.maintab.tool.Url;
import com.travel.maintab.ui.AC_Main;

import org.json.JSONArray;
import org.robolectric.Robolectric;

import java.time.Duration;

import stubserver.StartApi;

/** Helpers of the square tests: the square tab of the main screen, a signed-in user, the server's posts. */
class Square {
	/** The square tab of a new main screen; with a sub-tab id, that feed's fragment. */
	static Fragment open(int subTab) {
		AC_Main main = Robolectric.buildActivity(AC_Main.class).setup().get();
		main.findViewById(R.id.tab_03).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Fragment square = main.getSupportFragmentManager().findFragmentById(R.id.main_frame);
		if (subTab == 0) {
			return square;
		}
		square.getView().findViewById(subTab).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return square.getChildFragmentManager().findFragmentById(R.id.fragment);
	}

	static ListView list(Fragment feed) {
		return (ListView) feed.getView().findViewById(R.id.refresh_listview);
	}

	static BaseAdapter adapter(ListView list) {
		return (BaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/** Lets the 2 s delays of refresh and load-more pass. */
	static void later() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
	}

	/** Signs the user in on the server and in the app; an empty id signs out. */
	static void login(String id) throws Exception {
		Url.visitorId = id;
		Url.sessionId = id.isEmpty() ? "" : StartApi.login(TestApp.server.store().first("users", "id", id)).getString("sessionId");
	}

	static JSONArray posts() {
		return TestApp.server.store().table("medias");
	}

	static int postsOf(String visitorId) {
		return TestApp.server.store().where("medias", "visitorId", visitorId).size();
	}
}
