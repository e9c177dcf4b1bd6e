/* Stand-in for the IM short-video SDK's usage statistics, a service that cannot be had here: it logs. */
package com.im.av.logic.manage;

import android.app.Activity;
import android.util.Log;

public class IMCommitManager {
	private static final String TAG = "IMCommitManager";

	public static void pageAppear(Activity activity) {
		Log.d(TAG, "appear " + getActivityPageName(activity));
	}

	public static void pageDisappear(Activity activity) {
		Log.d(TAG, "disappear " + getActivityPageName(activity));
	}

	public static void commitClick(String page, String control) {
		Log.d(TAG, page + " click " + control);
	}

	public static String getActivityPageName(Activity activity) {
		return activity.getClass().getSimpleName();
	}
}
