/*
 * Thin wrappers over android.util.Log: each passes the message through String.valueOf, so a null
 * message is logged as the text "null", and e(msg) uses the fixed tag "travel".
 */
package com.travel.maintab.base.debugLogUtils;

import android.util.Log;

public class DebugLog {
	private static final String TAG = "travel";

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void v(String tag, String msg) {
		Log.v(tag, String.valueOf(msg));
	}
}
