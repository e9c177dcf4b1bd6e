package com.travel.maintab.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils_Date {
	/** The time of day, for the lists' "last refreshed" line. */
	public static String getTime() {
		return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date());
	}
}
