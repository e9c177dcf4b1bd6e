/*
 * Routes messages to android.util.Log at five levels, each dropped while the static switch is off;
 * the switch starts on, and setLogOption flips it for every caller at once.
 */
package com.travel.maintab.util;

import android.util.Log;

/**
 * 切换Log开关
 */
public class DebugLog {
	private static boolean DEBUG = true;

	public static void setLogOption(boolean printLog){
		DEBUG = printLog;
	}
	
	/**
	 * Private, so only the static methods are used.
	 */
	private DebugLog() {
		super();
	}
	
	public static void debug(String tag, String msg) {
		if(DEBUG) {
			Log.d(tag, msg);
		}
	}
	
	public static void verbose(String tag, String msg) {
		if(DEBUG) {
			Log.v(tag, msg);
		}
	}
	
	public static void warn(String tag, String msg) {
		if(DEBUG) {
			Log.w(tag, msg);
		}
	}
	
	public static void info(String tag, String msg) {
		if(DEBUG) {
			Log.i(tag, msg);
		}
	}
	
	public static void error(String tag, String msg) {
		if(DEBUG) {
			Log.e(tag, msg);
		}
	}
}
