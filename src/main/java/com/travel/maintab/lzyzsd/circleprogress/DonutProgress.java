/*
 * The constructor reads colours, stroke widths, max, progress and start angle from XML attributes,
 * using defaults where they are missing. onDraw paints two stroked arcs that together close the
 * circle: the finished part from the start angle and the unfinished rest after it. Each setter
 * calls invalidate, so a change is redrawn on the next frame.
 */
package com.travel.maintab.lzyzsd.circleprogress;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.travel.maintab.R;

/** A ring that fills clockwise with progress / max (the download progress around a button). */
public class DonutProgress extends View {
	private final Paint finishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint unfinishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF box = new RectF();
	private int progress;
	/**
	 * Kept positive by setMax, since onDraw divides by it.
	 */
	private int max = 100;
	private int startingDegree;

	public DonutProgress(Context context) {
		this(context, null);
	}

	public DonutProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DonutProgress);
		float stroke = Utils.dp2px(getResources(), 3);
		finishedPaint.setColor(a.getColor(R.styleable.DonutProgress_donut_finished_color, Color.rgb(66, 145, 241)));
		finishedPaint.setStrokeWidth(a.getDimension(R.styleable.DonutProgress_donut_finished_stroke_width, stroke));
		unfinishedPaint.setColor(a.getColor(R.styleable.DonutProgress_donut_unfinished_color, Color.rgb(204, 204, 204)));
		unfinishedPaint.setStrokeWidth(a.getDimension(R.styleable.DonutProgress_donut_unfinished_stroke_width, stroke));
		max = a.getInt(R.styleable.DonutProgress_donut_max, 100);
		progress = a.getInt(R.styleable.DonutProgress_donut_progress, 0);
		// Canvas angles run clockwise from three o'clock, so the default of 270 starts the ring at
		// the top.
		startingDegree = a.getInt(R.styleable.DonutProgress_donut_circle_starting_degree, 270);
		a.recycle();
		finishedPaint.setStyle(Paint.Style.STROKE);
		unfinishedPaint.setStyle(Paint.Style.STROKE);
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}

	public int getMax() {
		return max;
	}

	public void setMax(int max) {
		if (max > 0) {
			this.max = max;
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Inset by half the wider stroke so the stroke's outer edge stays inside the view; for
		// example a 6 px stroke gives a 3 px inset.
		float inset = Math.max(finishedPaint.getStrokeWidth(), unfinishedPaint.getStrokeWidth()) / 2;
		box.set(inset, inset, getWidth() - inset, getHeight() - inset);
		// the callers set the progress before the max, so it is bounded only here
		float sweep = 360f * Math.min(progress, max) / max;
		// Starts where the finished arc ends and covers the remaining angle, so the two arcs never
		// overlap.
		canvas.drawArc(box, startingDegree + sweep, 360 - sweep, false, unfinishedPaint);
		canvas.drawArc(box, startingDegree, sweep, false, finishedPaint);
	}
}
