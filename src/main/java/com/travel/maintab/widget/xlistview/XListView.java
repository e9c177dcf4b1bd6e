/*
 * Wraps ListView with a header text shown while refreshing and a footer text that starts a load of
 * more rows. A drag of more than 60 dp between touch down and up asks for a refresh at the top or
 * a load at the bottom. The refreshing and loading flags block repeat calls until the caller ends
 * each one with stopRefresh or stopLoadMore.
 */
package com.travel.maintab.widget.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with a pull-down header that asks for a refresh and a footer that asks for the
 * next page (tap it, or pull up at the end of the list).
 */
public class XListView extends ListView {
	/** Told when the user asks for a refresh or for more rows. */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private final TextView header;
	private final TextView footer;
	private IXListViewListener listener;
	private boolean pullLoadEnable;
	private boolean refreshing;
	private boolean loading;
	private String refreshTime = "";
	private float downY = -1;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setPadding(0, pad, 0, pad);
		header.setVisibility(View.GONE);
		footer = new TextView(context);
		footer.setGravity(Gravity.CENTER);
		footer.setPadding(0, pad, 0, pad);
		footer.setText("查看更多");
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// the list gives a hidden header its height: a holder around it takes none
		FrameLayout holder = new FrameLayout(context);
		holder.addView(header);
		// Added as not selectable, so taps on the header are not reported as item clicks.
		addHeaderView(holder, null, false);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer is added once, on the first adapter, before super.setAdapter wraps the
		// adapter with header and footer; later calls don't add it again.
		if (getFooterViewsCount() == 0) {
			addFooterView(footer, null, false);
		}
		super.setAdapter(adapter);
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		// Loading more also needs this flag on, whether it is asked for by a tap or by a pull.
		footer.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void stopRefresh() {
		refreshing = false;
		header.setVisibility(View.GONE);
	}

	public void stopLoadMore() {
		loading = false;
		footer.setText("查看更多");
	}

	public void setRefreshTime(String time) {
		refreshTime = time;
	}

	private void startRefresh() {
		if (!refreshing && listener != null) {
			refreshing = true;
			header.setText("正在刷新... " + refreshTime);
			header.setVisibility(View.VISIBLE);
			listener.onRefresh();
		}
	}

	private void startLoadMore() {
		if (pullLoadEnable && !loading && listener != null) {
			loading = true;
			footer.setText("正在加载...");
			listener.onLoadMore();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downY = ev.getRawY();
				break;
			case MotionEvent.ACTION_UP:
				float dy = ev.getRawY() - downY;
				float pull = 60 * getResources().getDisplayMetrics().density;
				// A downY of -1 means no down was seen, and it blocks both actions. At density 2
				// the threshold is 120 pixels, so a 150-pixel drag down with the first row visible
				// refreshes. getCount includes the header and footer, so the end test needs the
				// footer's position to be visible.
				if (downY >= 0 && dy > pull && getFirstVisiblePosition() == 0) {
					startRefresh();
				} else if (downY >= 0 && -dy > pull && getLastVisiblePosition() >= getCount() - 1) {
					startLoadMore();
				}
				// Reset so that an up without a new down triggers nothing.
				downY = -1;
				break;
			default:
				break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
