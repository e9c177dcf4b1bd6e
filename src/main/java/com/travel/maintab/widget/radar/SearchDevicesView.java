/*
 * Draws three rings and, while searching, a 45-degree wedge that starts at angle. Each such draw
 * moves angle on and asks for another draw 30 ms later, so the animation runs only while searching
 * is true. Turning it off ends the loop at the next draw and keeps angle for a restart.
 */
package com.travel.maintab.widget.radar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** Radar animation of the find button: rings and a sweeping beam that turns while searching. */
public class SearchDevicesView extends View {
	private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint beam = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean searching;
	private float angle;

	public SearchDevicesView(Context context) {
		this(context, null);
	}

	public SearchDevicesView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ring.setStyle(Paint.Style.STROKE);
		ring.setStrokeWidth(2);
		ring.setColor(Color.rgb(0x2e, 0xb8, 0x72));
		beam.setColor(Color.argb(0x80, 0x2e, 0xb8, 0x72));
	}

	public void setSearching(boolean searching) {
		this.searching = searching;
		invalidate();
	}

	public boolean isSearching() {
		return searching;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// Fits the largest circle to the shorter side: a 300 by 200 view has r = 100 and rings of
		// radius about 33, 67 and 100.
		float r = Math.min(cx, cy);
		for (int i = 1; i <= 3; i++) {
			canvas.drawCircle(cx, cy, r * i / 3f, ring);
		}
		if (searching) {
			canvas.drawArc(cx - r, cy - r, cx + r, cy + r, angle, 45, true, beam);
			// At 6 degrees per 30 ms frame, a full turn takes 60 frames, about 1.8 s.
			angle = (angle + 6) % 360;
			postInvalidateDelayed(30);
		}
	}
}
