package com.travel.maintab.media;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

/** Animations of the publish menu: its buttons fly out of the plus button and back, the plus turns. */
public class MyAnimations {
	private static int offset = 60;

	/** The distance the buttons travel, in pixels of this screen. */
	public static void initOffset(Context context) {
		offset = (int) (40 * context.getResources().getDisplayMetrics().density);
	}

	public static Animation getRotateAnimation(float fromDegrees, float toDegrees, int durationMillis) {
		RotateAnimation rotate = new RotateAnimation(fromDegrees, toDegrees, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(durationMillis);
		rotate.setFillAfter(true);
		return rotate;
	}

	/** Shows the buttons of the menu, each coming from the corner of the plus button. */
	public static void startAnimationsIn(ViewGroup viewgroup, int durationMillis) {
		for (int i = 0; i < viewgroup.getChildCount(); i++) {
			View button = viewgroup.getChildAt(i);
			button.setVisibility(View.VISIBLE);
			button.setClickable(true);
			AnimationSet set = new AnimationSet(true);
			set.addAnimation(new TranslateAnimation(offset * (i + 1), 0, offset, 0));
			set.addAnimation(getRotateAnimation(0, 360, durationMillis));
			set.setDuration(durationMillis);
			set.setStartOffset(i * 100 / Math.max(1, viewgroup.getChildCount()));
			button.startAnimation(set);
		}
	}

	/** Takes the buttons back into the plus button and hides them. */
	public static void startAnimationsOut(ViewGroup viewgroup, int durationMillis) {
		for (int i = 0; i < viewgroup.getChildCount(); i++) {
			final View button = viewgroup.getChildAt(i);
			TranslateAnimation back = new TranslateAnimation(0, offset * (i + 1), 0, offset);
			back.setDuration(durationMillis);
			button.startAnimation(back);
			button.setClickable(false);
			button.setVisibility(View.GONE);
		}
	}
}
