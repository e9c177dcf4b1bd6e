/*
 * Mirrors one set of stored preferences in public static fields: loadFromPref copies the stored
 * values into the fields and saveToPref writes the fields back, both through PrefsUtils under the
 * same 23 keys. Callers read and change the fields directly, so loadFromPref must run before they
 * are read, and saveToPref must run after any change that should outlive the process; otherwise
 * the fields hold their initializers or the change is lost at exit.
 */
package com.travel.maintab.util;

import android.content.Context;

public class PrefsConfig {
	private static String TAG="Config";
	
	public static String last_city_code = "";
	public static String location_city_code = "";
	public static String last_city_name = "";
	/**
	 * Starts as null, unlike its neighbours; loadFromPref passes "" as its default, not null.
	 */
	public static String last_lat = null;
	public static String last_lng = "";

	/**
	 * login_third, has_login, signature and Tag are neither loaded nor saved below, so they return
	 * to these initializers on every process start.
	 */
	public static boolean login_third = false;
	//登录
	public static String password = "";
	public static String uuid = "";
	public static String account = "";
	public static String nickname = "";
	public static String sex = "";
	public static String email = "";
	public static String iconPath = "";
	public static String phone = "";
	public static String signature = "";
	public static String city_version = "";
	public static String last_title = "";
	public static String last_content = "";
	/**
	 * Initialized to "0", but loadFromPref passes null as the default for its key, so its value
	 * after a load depends on what PrefsUtils returns for that null default.
	 */
	public static String mCityId = "0";
	public static boolean Tag = true;

	public static boolean open_trace = true;
	public static boolean auto_login = false;
	public static boolean wifi_list = true;
	
	public static boolean has_login = false;
	public static boolean has_shortcut = false;
	public static boolean has_show_guide = false;

	public static String scenicID = null;

	/**
	 * Overwrites every persisted field, passing each call its own default; the keys here must
	 * match those in saveToPref character for character, or a saved value never comes back.
	 */
	public static void loadFromPref(Context context) {

		has_shortcut = PrefsUtils.loadPrefBoolean(context, "has_shortcut", false);

		last_city_code = PrefsUtils.loadPrefString(context, "last_city_code", "");
		location_city_code = PrefsUtils.loadPrefString(context, "location_city_code", "");
		last_city_name = PrefsUtils.loadPrefString(context, "last_city_name", "");
		last_lat = PrefsUtils.loadPrefString(context, "last_lat", "");
		last_lng = PrefsUtils.loadPrefString(context, "last_lng", "");

		account = PrefsUtils.loadPrefString(context, "account", "");
		password = PrefsUtils.loadPrefString(context, "password", "");
		uuid = PrefsUtils.loadPrefString(context, "uuid", "");
		auto_login = PrefsUtils.loadPrefBoolean(context, "auto_login", false);
		sex = PrefsUtils.loadPrefString(context, "sex", "");
		email = PrefsUtils.loadPrefString(context, "email", "");
		iconPath = PrefsUtils.loadPrefString(context, "iconPath", "");
		phone = PrefsUtils.loadPrefString(context, "phone", "");
		nickname = PrefsUtils.loadPrefString(context, "nickname", "");

		has_show_guide = PrefsUtils.loadPrefBoolean(context, "has_show_guide", false);

		// The default "0" differs from the field's initializer "".
		city_version = PrefsUtils.loadPrefString(context, "city_version", "0");

		last_title = PrefsUtils.loadPrefString(context, "last_title","");
		last_content = PrefsUtils.loadPrefString(context, "last_content","");
		
		wifi_list = PrefsUtils.loadPrefBoolean(context, "wifi_list", true);

		open_trace = PrefsUtils.loadPrefBoolean(context, "open_trace", true);
		// Both keys, scenic_ID and city_ID, differ from their field names, and both defaults are
		// null.
		scenicID = PrefsUtils.loadPrefString(context, "scenic_ID",null);
		mCityId = PrefsUtils.loadPrefString(context, "city_ID",null);
	}
	
	public static void saveToPref(Context context){
		PrefsUtils.savePrefBoolean(context, "has_shortcut", has_shortcut);
		
		PrefsUtils.savePrefString(context, "last_city_code", last_city_code);
		PrefsUtils.savePrefString(context, "location_city_code", location_city_code);
		PrefsUtils.savePrefString(context, "last_city_name", last_city_name);
		PrefsUtils.savePrefString(context, "last_lat", last_lat);
		PrefsUtils.savePrefString(context, "last_lng", last_lng);

		PrefsUtils.savePrefBoolean(context, "auto_login", auto_login);
		PrefsUtils.savePrefString(context, "password", password);
		PrefsUtils.savePrefString(context, "uuid", uuid);
		PrefsUtils.savePrefString(context, "account", account);
		PrefsUtils.savePrefString(context, "phone", phone);
		PrefsUtils.savePrefString(context, "iconPath", iconPath);
		PrefsUtils.savePrefString(context, "email", email);
		PrefsUtils.savePrefString(context, "sex", sex);
		PrefsUtils.savePrefString(context, "nickname", nickname);

		PrefsUtils.savePrefBoolean(context, "has_show_guide",has_show_guide);
		PrefsUtils.savePrefString(context, "city_version",city_version);
		
		PrefsUtils.savePrefString(context, "last_title", last_title);
		PrefsUtils.savePrefString(context, "last_content", last_content);
		PrefsUtils.savePrefBoolean(context, "wifi_list", wifi_list);
		PrefsUtils.savePrefBoolean(context, "open_trace", open_trace);
		PrefsUtils.savePrefString(context, "scenic_ID",scenicID);
		PrefsUtils.savePrefString(context, "city_ID", mCityId);

	}
}
