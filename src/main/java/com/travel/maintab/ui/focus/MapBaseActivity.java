package com.travel.maintab.ui.focus;

import android.app.Activity;
import android.content.Context;

import com.travel.maintab.util.Utils_Net;

/** Base of the map screens: a plain Activity that can tell whether the network is up. */
public class MapBaseActivity extends Activity {

	public boolean isNetworkAvailable(Context context) {
		return new Utils_Net().isNetworkAvailable(context);
	}
}
