package com.travel.maintab.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.travel.maintab.tool.CircleImageView;

/** A round image (comment and profile avatars): the app's CircleImageView. */
public class RoundImageView extends CircleImageView {

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
