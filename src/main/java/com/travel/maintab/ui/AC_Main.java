package com.travel.maintab.ui;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.travel.maintab.IBtnCallListener;
import com.travel.maintab.R;
import com.travel.maintab.bean.eventtype.ET_ScenicIndexSpecialLogic;
import com.travel.maintab.tool.SharedPreferencesUtils;
import com.travel.maintab.tool.Url;
import com.travel.maintab.ui.basic.AC_Base;
import com.travel.maintab.ui.focus.FG_FocusScenicIndex;
import com.travel.maintab.ui.home.FG_HomePageFragment;
import com.travel.maintab.ui.my.FG_UserCenterFragment;
import com.travel.maintab.ui.square.FG_PhotoGraphyFragment;
import com.travel.maintab.util.Utils_EventBus_Push;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The main screen: four tabs (home, current scenic, square, my), switched by show and hide. */
public class AC_Main extends AC_Base implements IBtnCallListener, AMapLocationListener {
	private final Fragment[] tabs = new Fragment[4];
	private final int[] tabIds = {R.id.tab_01, R.id.tab_02, R.id.tab_03, R.id.tab_04};
	private TextView unreadMyTab;
	private AMapLocationClient locationClient;
	/** Whether this screen had its own first fix (the smart guide also writes Url.Lat). */
	private boolean located;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_main);
		// the screen size that the home page lays its footer out by
		Url.width = getResources().getDisplayMetrics().widthPixels;
		Url.height = getResources().getDisplayMetrics().heightPixels;
		Url.density = getResources().getDisplayMetrics().density;
		unreadMyTab = (TextView) findViewById(R.id.unread_my_tab);
		RadioGroup group = (RadioGroup) findViewById(R.id.rg_main_tab);
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				showTab(checkedId);
			}
		});
		showTab(R.id.tab_01);
		EventBus.getDefault().register(this);
		startLocation();
	}

	/** The fragment of a tab, created the first time the tab is shown. */
	private Fragment createTab(int index) {
		switch (index) {
		case 0:
			return new FG_HomePageFragment();
		case 1:
			return new FG_FocusScenicIndex();
		case 2:
			return new FG_PhotoGraphyFragment();
		case 3:
			return new FG_UserCenterFragment();
		default:
			return null;
		}
	}

	private void showTab(int checkedId) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < tabIds.length; i++) {
			if (tabIds[i] == checkedId && tabs[i] == null) {
				tabs[i] = createTab(i);
				if (tabs[i] != null) {
					ft.add(R.id.main_frame, tabs[i]);
				}
			}
			if (tabs[i] != null) {
				if (tabIds[i] == checkedId) {
					ft.show(tabs[i]);
				} else {
					ft.hide(tabs[i]);
				}
			}
		}
		ft.commitAllowingStateLoss();
	}

	private void startLocation() {
		try {
			locationClient = new AMapLocationClient(getApplicationContext());
			locationClient.setLocationListener(this);
			locationClient.startLocation();
		} catch (Exception e) {
			locationClient = null;
		}
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		if (location == null || location.getErrorCode() != 0) {
			return;
		}
		boolean first = !located;
		located = true;
		Url.Lat = location.getLatitude();
		Url.Lng = location.getLongitude();
		if (!TextUtils.isEmpty(location.getCity())) {
			Url.gpscityName = location.getCity();
		}
		// the home page built its cards before the first fix: it loads again, as a city pick does,
		// for the distances and the city's cached spot list (which the locate button reads)
		if (first && tabs[0].getView() != null) {
			((IBtnCallListener) tabs[0]).setcity();
		}
	}

	/** Results of screens that rows started on this Activity (such as 101) go on to the tabs. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode >> 16 == 0) {
			for (Fragment tab : tabs) {
				if (tab != null) {
					tab.onActivityResult(requestCode, resultCode, data);
				}
			}
		}
	}

	public void onEventMainThread(Utils_EventBus_Push push) {
		if ("unReadCount".equals(push.getPushgood()) && "unReadCount".equals(push.getPushpage())) {
			Url.unReadCount = TextUtils.isEmpty(push.getPushpage1()) ? "0" : push.getPushpage1();
			unreadMyTab.setText(Url.unReadCount);
			unreadMyTab.setVisibility("0".equals(Url.unReadCount) ? View.GONE : View.VISIBLE);
		}
	}

	/** The current-scenic tab's locate button: locate again, take the nearest scenic spot as the focus and reload the tab. */
	public void onEventMainThread(ET_ScenicIndexSpecialLogic event) {
		if (event.taskId != ET_ScenicIndexSpecialLogic.TASKID_POSTION) {
			return;
		}
		if (locationClient != null) {
			locationClient.startLocation();
		}
		chooseFocusScenic();
		EventBus.getDefault().post(new ET_ScenicIndexSpecialLogic(ET_ScenicIndexSpecialLogic.TASKID_REFRESH));
	}

	/** Makes the spot of the city's list (as the home page last loaded it) nearest to Url.Lat/Url.Lng the focus scenic. */
	private void chooseFocusScenic() {
		if (Url.Lat == null || Url.Lng == null) {
			return;
		}
		try {
			JSONArray spots = new JSONArray(SharedPreferencesUtils.getParam(this, "sceniclist" + Url.cityid, "[]").toString());
			float nearest = Float.MAX_VALUE;
			float[] distance = new float[1];
			for (int i = 0; i < spots.length(); i++) {
				JSONObject spot = spots.getJSONObject(i);
				Location.distanceBetween(Url.Lat, Url.Lng, spot.getDouble("latitude"), spot.getDouble("longitude"), distance);
				if (distance[0] < nearest) {
					nearest = distance[0];
					Url.focusscenicSpotId = spot.getString("id");
					Url.focusscenicname = spot.getString("name");
					Url.focussceniccityid = Url.cityid;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		if (locationClient != null) {
			locationClient.onDestroy();
		}
		super.onDestroy();
	}

	@Override
	public void settab() {
	}

	@Override
	public void setbaseTitleLayout() {
	}

	@Override
	public void removebaseTitleLayout() {
	}

	@Override
	public void seticonBaseTitle() {
	}

	@Override
	public void removeiconBaseTitle() {
	}

	@Override
	public void setgpsIcon() {
	}

	@Override
	public void removegpsIcon() {
	}

	@Override
	public void setcity() {
	}

	@Override
	public void setlocationTip() {
	}

	@Override
	public void removelocationTip() {
	}

	@Override
	public void transfermsg() {
	}
}
