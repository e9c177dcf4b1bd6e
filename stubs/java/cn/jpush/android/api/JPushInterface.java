/* Stand-in for the JPush push SDK, a push service that cannot be had here: it keeps the alias
 * that the app sets and reports success; no push arrives. */
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {

	public static void init(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	/** The id the push service gives this install: here one made from the package name. */
	public static String getRegistrationID(Context context) {
		return "standin-" + context.getPackageName();
	}

	public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
		if (callback != null) {
			callback.gotResult(0, alias, tags);
		}
	}
}
