package com.travel.maintab.util;

import android.content.Context;
import android.content.SharedPreferences;

/** The user's settings (auto-play, messages, home sound effect). */
public class Utils_SharedPreferences {
	private final SharedPreferences sp;

	public Utils_SharedPreferences(Context context) {
		sp = context.getSharedPreferences(ConstantParams.sharePreferenceFileName, Context.MODE_PRIVATE);
	}

	public boolean getBoolean(String key, boolean defValue) {
		return sp.getBoolean(key, defValue);
	}

	public void put(String key, boolean value) {
		sp.edit().putBoolean(key, value).commit();
	}
}
