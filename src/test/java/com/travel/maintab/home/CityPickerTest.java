/*
 * Tests the city picker of the home tab against the test server, with Home.reset setting the
 * static Url fields before each test. The first test stores a stale one-city list, waits for the
 * home cards, opens the picker through the city button, picks a hot city, and hands the result
 * back to the main screen by hand; home then reloads, the recent cities and their ids are saved,
 * and a splash restart reads them back. The second test filters the list by pinyin initials or by
 * Chinese characters, clears the filter, and picks a city from the full list.
 */
package com.travel.maintab.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.travel.maintab.R;
import com.travel.maintab.Wait;
import com.travel.maintab.sortlistview.CityModel;
import com.travel.maintab.sortlistview.SortListViewMainActivity;
import com.travel.maintab.tool.SharedPreferencesUtils;
import com.travel.maintab.tool.Url;
import com.travel.maintab.ui.AC_Main;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class CityPickerTest {
	@Before
	public void setUp() {
		Home.reset();
	}

	@Test
	public void aPickedCityReloadsHomeAndIsKeptAmongTheRecentCities() throws Exception {
		// a stale city list with no stamp of this hour: loading home must not make it look fresh
		SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "citylist",
				"{\"body\":[{\"name\":\"旧城\",\"pinYing\":\"jiucheng\",\"id\":\"99\",\"cityCode\":\"\",\"slogan\":\"\",\"code\":\"\"}]}");
		AC_Main main = Robolectric.buildActivity(AC_Main.class).setup().get();
		Fragment home = Home.homeTab(main);
		// The first card must come from the server; the stale stored list must not stand in for
		// it.
		Wait.until(() -> "周庄古镇".equals(Home.card(home, 0)));

		home.getView().findViewById(R.id.city).performClick();
		// The city button starts the picker for a result; its intent is kept, so the picker can be
		// built from it and the result returned under it.
		ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
		SortListViewMainActivity picker = Robolectric.buildActivity(SortListViewMainActivity.class, pick.intent).setup().get();
		ListView list = picker.findViewById(R.id.country_lvcountry);
		Wait.until(() -> list.getAdapter() != null);
		// Eight rows, not the one stored city, show that the picker loaded the full list.
		assertEquals(8, Home.rows(list).getCount());
		GridView hot = list.findViewById(R.id.gridview);
		// Position 1 of the hot grid is the second hot city, which the checks below show to be
		// Nanjing.
		hot.performItemClick(null, 1, 1);

		// The picker is built apart from main, so its result code and intent are passed back to
		// main here.
		shadowOf(main).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		Wait.until(() -> "中山陵".equals(Home.card(home, 0)));
		assertEquals("南京", ((android.widget.TextView) home.getView().findViewById(R.id.city)).getText().toString());
		// The newest city goes to the end and the oldest drops out: from reset's Qichun, Kunming,
		// Suzhou with ids 25/24/1, picking Nanjing gives three names and the ids 24/1/2.
		assertEquals("昆明/苏州/南京", SharedPreferencesUtils.getParam(RuntimeEnvironment.getApplication(), "near", ""));
		assertEquals("24/1/2", SharedPreferencesUtils.getParam(RuntimeEnvironment.getApplication(), "nearid", ""));
		// a restart: the splash reads the recent cities back
		Url.near = new String[] {"蕲春", "昆明", "苏州"};
		Robolectric.buildActivity(com.travel.maintab.SplashActivity.class).setup();
		assertEquals("南京", Url.near[2]);
	}

	@Test
	public void theSearchBoxFiltersByPinyinOrChineseAndClearingShowsAllAgain() throws Exception {
		SortListViewMainActivity picker = Robolectric.buildActivity(SortListViewMainActivity.class).setup().get();
		ListView list = picker.findViewById(R.id.country_lvcountry);
		Wait.until(() -> list.getAdapter() != null);
		EditText filter = picker.findViewById(R.id.filter_edit);
		// The initials NJ match one city only.
		filter.setText("NJ");
		assertEquals(1, Home.rows(list).getCount());
		assertEquals("南京", ((CityModel) Home.rows(list).getItem(0)).getName());
		// A single character matches the two cities whose names contain it.
		filter.setText("州");
		assertEquals(2, Home.rows(list).getCount());
		filter.setText("");
		assertEquals(8, Home.rows(list).getCount());
		// a typed space and a clear keep the list as it was
		filter.setText(" ");
		filter.setText("");
		int hangzhou = 0;
		// Finds Hangzhou's index in the wrapped adapter; it throws if the city is missing.
		while (!"杭州".equals(((CityModel) Home.rows(list).getItem(hangzhou)).getName())) {
			hangzhou++;
		}
		// The list's positions count its header rows, so the header count is added to the index in
		// the wrapped adapter.
		list.performItemClick(null, hangzhou + list.getHeaderViewsCount(), 1);
		assertEquals(1, shadowOf(picker).getResultCode());
		assertEquals("杭州", shadowOf(picker).getResultIntent().getStringExtra("city"));
		// The returned city id must equal the static Url.cityid at the moment of the check.
		assertEquals(Url.cityid, shadowOf(picker).getResultIntent().getStringExtra("cityid"));
	}
}
