/*
 * One Runnable on the Handler of the thread that builds the view drives the pages. startAutoScroll
 * sets the flag and posts it, each run turns a page and posts itself again, and stopAutoScroll
 * clears the flag and removes it. A finger held down pauses the pending turn.
 */
package com.travel.maintab.widget.autoscrollviewpager;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/** A ViewPager that turns to the next page every interval ms while auto scroll is on; a touch holds it. */
public class AutoScrollViewPager extends ViewPager {
	private long interval = 1500;
	private boolean autoScroll;
	private final Handler handler = new Handler();
	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			PagerAdapter adapter = getAdapter();
			if (adapter != null && adapter.getCount() > 1) {
				// Wraps to the first page after the last: with 3 pages, page 2 goes to (2 + 1) % 3
				// = 0. With fewer than two pages nothing turns, but the loop keeps posting.
				setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
			}
			schedule();
		}
	};

	public AutoScrollViewPager(Context context) {
		super(context);
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void startAutoScroll() {
		autoScroll = true;
		schedule();
	}

	public void stopAutoScroll() {
		autoScroll = false;
		handler.removeCallbacks(next);
	}

	private void schedule() {
		// Removing first keeps at most one pending turn, so repeated starts or touch ends don't
		// speed the pager up.
		handler.removeCallbacks(next);
		if (autoScroll) {
			handler.postDelayed(next, interval);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			handler.removeCallbacks(next);
		} else if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
			// A lifted or cancelled touch restarts a full interval, but only while auto scroll is
			// on.
			schedule();
		}
		return super.dispatchTouchEvent(ev);
	}
}
