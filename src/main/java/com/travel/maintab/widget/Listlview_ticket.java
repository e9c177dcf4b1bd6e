package com.travel.maintab.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The full-height ListView of the ticket groups on the ticket page (see Listlview).
 */
public class Listlview_ticket extends ListView {

	public Listlview_ticket(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
