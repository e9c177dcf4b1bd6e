package com.travel.maintab.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

/** Flies an icon across the screen into a target, which then shows. */
public class Utils_Animator {
	/**
	 * Moves ball from startLocation (window coordinates) to x = endX, y = endY over the
	 * activity's content; at the end the ball goes and target becomes visible.
	 */
	public static void setAnim(final ImageView ball, int[] startLocation, Activity activity, int endX, int endY,
			final LinearLayout target) {
		final ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
		final FrameLayout layer = new FrameLayout(activity);
		root.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = startLocation[0];
		lp.topMargin = startLocation[1];
		layer.addView(ball, lp);
		TranslateAnimation move = new TranslateAnimation(0, endX - startLocation[0], 0, endY - startLocation[1]);
		move.setDuration(600);
		move.setFillAfter(true);
		move.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				ball.setVisibility(View.GONE);
				root.post(new Runnable() {
					@Override
					public void run() {
						root.removeView(layer);
					}
				});
				target.setVisibility(View.VISIBLE);
			}
		});
		ball.startAnimation(move);
	}
}
