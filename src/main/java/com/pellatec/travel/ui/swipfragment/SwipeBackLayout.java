package com.pellatec.travel.ui.swipfragment;

import android.content.Context;
import android.widget.FrameLayout;

/** The layout that holds a swipe-back fragment's views. */
public class SwipeBackLayout extends FrameLayout {
	private SwipeBackFragment fragment;

	public SwipeBackLayout(Context context) {
		super(context);
	}

	public void attachToFragment(SwipeBackFragment fragment) {
		this.fragment = fragment;
	}
}
