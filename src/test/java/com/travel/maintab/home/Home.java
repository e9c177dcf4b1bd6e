package com.travel.maintab.home;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.travel.maintab.tool.Url;
import com.travel.maintab.ui.AC_Main;

/** Shared steps of the home tab's tests. */
class Home {
	/** Url's fields are static: put back what these tests read. */
	static void reset() {
		Url.cityid = "1";
		Url.slogan = "最值得去的景区";
		Url.visitorId = "";
		Url.sessionId = "";
		Url.gpscityName = "";
		Url.Lat = 0.0;
		Url.Lng = 0.0;
		Url.near = new String[]{"蕲春", "昆明", "苏州"};
		Url.nearid = new String[]{"25", "24", "1"};
		Url.nearidslogan = new String[]{"最值得去的景区", "最值得去的景区", "最值得去的景区"};
	}

	static Fragment homeTab(AC_Main main) {
		return main.getSupportFragmentManager().getFragments().get(0);
	}

	/** The title of home card s, or null before the cards are built. */
	static String card(Fragment home, int s) {
		View title = home.getView().findViewById(s + 400);
		return title == null ? null : ((TextView) title).getText().toString();
	}

	/** The list's own adapter, without its header and footer rows. */
	static ListAdapter rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}
}
