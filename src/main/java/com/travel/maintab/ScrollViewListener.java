/*
 * Callback for scroll changes of an ObservableScrollView, with new and old offsets.
 */
package com.travel.maintab;

public interface ScrollViewListener {
	void onScrollChanged(ObservableScrollView scrollView, int x, int y,
			int oldx, int oldy);
}
