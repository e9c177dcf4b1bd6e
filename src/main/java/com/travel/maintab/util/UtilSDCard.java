package com.travel.maintab.util;

import android.os.Environment;

/** External storage state. */
public class UtilSDCard {
	public static boolean hasSdcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
