package com.travel.maintab.util;

import android.content.Context;

public class Utils_Net {
	public boolean isNetworkAvailable(Context context) {
		return UtilNetWorkType.checkNetworkState(context);
	}
}
