package com.travel.maintab;

import static org.junit.Assert.*;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.travel.maintab.base.net.NetClientUtils;
import com.travel.maintab.ui.AC_Main;

import org.apache.http.Header;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
	@Test
	public void mainAndServer() throws Exception {
		AC_Main main = Robolectric.buildActivity(AC_Main.class).setup().get();
		assertNotNull(main.findViewById(R.id.rg_main_tab));
		final JSONObject[] got = new JSONObject[1];
		RequestParams p = new RequestParams();
		p.put("request", "{\"phone\":\"13800000001\",\"password\":\"e10adc3949ba59abbe56e057f20f883e\"}");
		NetClientUtils.post("/geotravel/control/tourists!login.action", p, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				got[0] = response;
			}
		});
		Wait.until(() -> got[0] != null);
		assertEquals("success", got[0].getString("state"));
	}
}
