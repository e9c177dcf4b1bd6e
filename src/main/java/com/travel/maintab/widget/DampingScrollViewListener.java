package com.travel.maintab.widget;

/** Told of every scroll of a DampingObservableScrollView. */
public interface DampingScrollViewListener {
	void onScrollChanged(DampingObservableScrollView scrollView, int l, int t, int oldl, int oldt);
}
