package com.travel.maintab.ui.basic;

import android.app.Activity;

/** Base of the app's plain screens (custom title bar, no action bar). */
public class BaseActivity extends Activity {
}
