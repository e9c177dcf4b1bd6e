package com.pellatec.travel.ui.swipfragment;

import android.support.v4.app.Fragment;

/** A fragment that SwipeBackFragmentHelper wraps in a SwipeBackLayout. */
public class SwipeBackFragment extends Fragment {
}
