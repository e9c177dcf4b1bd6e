package com.travel.maintab.base.application;

import android.content.Context;

/** Second name of the one Application, read by Url when it loads. */
public class MApplication {
	public static Context getContext() {
		return App.getIns();
	}
}
