package com.travel.maintab.ui.basic;

import android.app.Activity;
import android.content.Context;

import com.travel.maintab.util.Utils_Net;

/** Base of the app's plain screens (custom title bar, no action bar). */
public class BaseActivity extends Activity {
	public boolean isNetworkAvailable(Context context) {
		return new Utils_Net().isNetworkAvailable(context);
	}
}
