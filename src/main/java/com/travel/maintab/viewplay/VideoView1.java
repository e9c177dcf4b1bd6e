package com.travel.maintab.viewplay;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/** A VideoView for the album screen's layout. */
public class VideoView1 extends VideoView {
	public VideoView1(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
