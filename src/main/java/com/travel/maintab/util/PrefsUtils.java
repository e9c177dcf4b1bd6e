package com.travel.maintab.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefsUtils {
	private static SharedPreferences prefs(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static boolean loadPrefBoolean(Context context, String key, boolean defValue) {
		return prefs(context).getBoolean(key, defValue);
	}

	public static String loadPrefString(Context context, String key, String defValue) {
		return prefs(context).getString(key, defValue);
	}

	public static void savePrefBoolean(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).commit();
	}

	public static void savePrefString(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}
}
