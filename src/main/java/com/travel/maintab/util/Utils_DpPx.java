package com.travel.maintab.util;

import android.content.Context;

public class Utils_DpPx {
	public static int dip2px(Context context, float dpValue) {
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
