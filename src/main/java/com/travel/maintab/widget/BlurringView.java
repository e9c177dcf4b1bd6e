/*
 * On each draw, renders blurredView into a bitmap at 1/downsample of its size and stretches it
 * over this view with bitmap filtering. It then paints a translucent white over the result.
 * downsample comes from the downsampleFactor attribute and defaults to 8.
 */
package com.travel.maintab.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.travel.maintab.R;

/**
 * Draws a blurred copy of another view (setBlurredView) under a light veil. The copy is drawn
 * at a fraction of its size and scaled back up with filtering, which softens it.
 */
public class BlurringView extends View {
	private View blurredView;
	private final int downsample;
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final Rect dst = new Rect();

	public BlurringView(Context context) {
		this(context, null);
	}

	public BlurringView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PxBlurringView);
		// Clamping to at least 1 keeps a 0 or negative attribute from dividing by zero below.
		downsample = Math.max(1, a.getInt(R.styleable.PxBlurringView_downsampleFactor, 8));
		a.recycle();
	}

	public void setBlurredView(View blurredView) {
		this.blurredView = blurredView;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// A missing view or one not yet laid out is skipped, because a bitmap cannot be created
		// with a zero size.
		if (blurredView == null || blurredView.getWidth() == 0 || blurredView.getHeight() == 0) {
			return;
		}
		// Example: 1080x1920 with a factor of 8 gives a 135x240 bitmap; max(1, …) keeps very small
		// views at 1 px or more.
		int w = Math.max(1, blurredView.getWidth() / downsample);
		int h = Math.max(1, blurredView.getHeight() / downsample);
		Bitmap small = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(small);
		// Scaling the canvas lets the whole source view fit into the small bitmap.
		c.scale(1f / downsample, 1f / downsample);
		blurredView.draw(c);
		dst.set(0, 0, getWidth(), getHeight());
		canvas.drawBitmap(small, null, dst, paint);
		// An alpha of 80 out of 255 puts roughly 31% white over the blur.
		canvas.drawColor(Color.argb(80, 255, 255, 255));
		// A new bitmap is made on every draw and recycled here once it has been drawn.
		small.recycle();
	}
}
