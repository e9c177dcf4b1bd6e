/*
 * Forwards each scroll change to the listener given to setOnScrollViewListener1, passing itself
 * with the new and old offsets, after the base class has handled the change.
 */
package com.travel.maintab.widget;

import android.content.Context;
import android.util.AttributeSet;

/** A DampingScrollView that reports its scrolling to a DampingScrollViewListener. */
public class DampingObservableScrollView extends DampingScrollView {
	private DampingScrollViewListener listener;

	public DampingObservableScrollView(Context context) {
		super(context);
	}

	public DampingObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollViewListener1(DampingScrollViewListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// With no listener set, the scroll is handled but nothing is reported.
		if (listener != null) {
			listener.onScrollChanged(this, l, t, oldl, oldt);
		}
	}
}
