package com.travel.maintab.ui.basic;

import android.support.v4.app.FragmentActivity;

/** Base of the screens that host support fragments. */
public class AC_Base extends FragmentActivity {
}
