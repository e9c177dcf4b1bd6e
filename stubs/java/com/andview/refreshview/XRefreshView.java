/* Stand-in for the XRefreshView library's early API (not served by Maven Central in this form):
 * a small working pull-to-refresh layout. A header (child 0) grows while the content, asked through
 * XRefreshContentViewBase, is at its top and the finger drags down; released far enough, it calls
 * onRefresh until stopRefresh. With pull-load on, a drag up at the bottom calls onLoadMore. */
package com.andview.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.base.XRefreshContentViewBase;

public class XRefreshView extends LinearLayout {
	public interface XRefreshViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private final TextView header;
	private final TextView footer;
	private XRefreshContentViewBase base;
	private XRefreshViewListener listener;
	private boolean pullLoadEnable;
	private boolean pullRefreshEnable = true;
	private boolean autoRefresh;
	private boolean refreshing;
	private boolean loading;
	private boolean dragging;
	private float downY;
	private final int threshold;

	public XRefreshView(Context context) {
		this(context, null);
	}

	public XRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		threshold = (int) (60 * context.getResources().getDisplayMetrics().density);
		header = bar(context, "下拉刷新");
		footer = bar(context, "正在加载...");
		footer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	private static TextView bar(Context context, String text) {
		TextView view = new TextView(context);
		view.setGravity(Gravity.CENTER);
		view.setText(text);
		return view;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		addView(footer);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (autoRefresh && !refreshing) {
			startRefresh();
		}
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
	}

	public void setAutoRefresh(boolean autoRefresh) {
		this.autoRefresh = autoRefresh;
	}

	public void setRefreshBase(XRefreshContentViewBase base) {
		this.base = base;
	}

	public void setXRefreshViewListener(XRefreshViewListener listener) {
		this.listener = listener;
	}

	public void stopRefresh() {
		refreshing = false;
		setBarHeight(header, 0);
	}

	public void stopLoadMore() {
		loading = false;
		setBarHeight(footer, 0);
	}

	private void startRefresh() {
		refreshing = true;
		header.setText("正在刷新...");
		setBarHeight(header, threshold);
		if (listener != null) {
			listener.onRefresh();
		}
	}

	private void setBarHeight(TextView bar, int height) {
		LayoutParams params = (LayoutParams) bar.getLayoutParams();
		params.height = height;
		bar.setLayoutParams(params);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		float dy = ev.getY() - downY;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (pullRefreshEnable && !refreshing && !loading && base != null && dy > 0 && base.isTop()) {
				if (!dragging) {
					dragging = true;
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.dispatchTouchEvent(cancel);
					cancel.recycle();
				}
				header.setText(dy / 2 >= threshold ? "松开刷新" : "下拉刷新");
				setBarHeight(header, (int) (dy / 2));
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				dragging = false;
				if (dy / 2 >= threshold) {
					startRefresh();
				} else {
					stopRefresh();
				}
				return true;
			}
			if (pullLoadEnable && !refreshing && !loading && base != null && dy < -threshold && base.isBottom()) {
				loading = true;
				setBarHeight(footer, threshold);
				if (listener != null) {
					listener.onLoadMore();
				}
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
