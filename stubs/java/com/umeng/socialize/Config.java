/* Stand-in for the Umeng social SDK's settings (see ShareAction): the share editor switch only. */
package com.umeng.socialize;

public class Config {
	public static boolean OpenEditor = false;
}
