package com.travel.maintab;

import com.travel.maintab.base.application.App;
import com.travel.maintab.tool.SharedPreferencesUtils;

import stubserver.StubServer;

/** The app as tests run it: pointed at the server stand-in through the switchUrl setting; each test
 * starts from the server's seed data. */
public class TestApp extends App {
	public static StubServer server;

	@Override
	public void onCreate() {
		try {
			if (server == null) {
				server = StubServer.start(0);
			} else {
				server.reset();
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		SharedPreferencesUtils.setParam(this, "switchUrl", server.base());
		SharedPreferencesUtils.setParam(this, "switchH5Url", server.base());
		super.onCreate();
	}
}
