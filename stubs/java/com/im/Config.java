/* Stand-in for the IM short-video SDK's settings: the send-button style (0 blue, 1 upload) and the debug switch. */
package com.im;

public class Config {
	public static int CURRENT_TYPE = 1;

	public static boolean isDebug() {
		return false;
	}
}
