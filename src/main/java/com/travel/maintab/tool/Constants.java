/*
 * Holds three fixed string constants shared across the app: an app id, an API key and a merchant
 * id.
 */
package com.travel.maintab.tool;

public class Constants {
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
	public static final String API_KEY = "YOUR_WECHAT_API_KEY";
	public static final String MCH_ID = "YOUR_MCH_ID";
}
