package com.travel.maintab.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** A ScrollView that overscrolls with a damped bounce at both ends. */
public class DampingScrollView extends ScrollView {
	public DampingScrollView(Context context) {
		super(context);
		setOverScrollMode(OVER_SCROLL_ALWAYS);
	}

	public DampingScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOverScrollMode(OVER_SCROLL_ALWAYS);
	}

	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
			int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
		// Pulling past an end moves the content by half the finger's way, up to 80 px.
		boolean pastEnd = scrollY + deltaY < 0 || scrollY + deltaY > scrollRangeY;
		return super.overScrollBy(deltaX, isTouchEvent && pastEnd ? deltaY / 2 : deltaY, scrollX, scrollY,
				scrollRangeX, scrollRangeY, maxOverScrollX, 80, isTouchEvent);
	}
}
