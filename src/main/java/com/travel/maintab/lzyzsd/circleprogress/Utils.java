/*
 * Turns dp into pixels for the current screen density, plus half a pixel.
 */
package com.travel.maintab.lzyzsd.circleprogress;

import android.content.res.Resources;

public final class Utils {
	private Utils() {
	}

	public static float dp2px(Resources resources, float dp) {
		return dp * resources.getDisplayMetrics().density + 0.5f;
	}
}
