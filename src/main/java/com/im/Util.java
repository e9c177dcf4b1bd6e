package com.im;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class Util {
	/** A size in bytes as kilobytes below one megabyte, else megabytes, with the given decimals each. */
	public static String bytes2KOrM(int bytes, int kDecimals, int mDecimals) {
		if (bytes < 1024 * 1024) {
			return new BigDecimal(bytes / 1024.0).setScale(kDecimals, RoundingMode.HALF_UP) + "K";
		}
		return new BigDecimal(bytes / (1024.0 * 1024.0)).setScale(mDecimals, RoundingMode.HALF_UP) + "M";
	}
}
