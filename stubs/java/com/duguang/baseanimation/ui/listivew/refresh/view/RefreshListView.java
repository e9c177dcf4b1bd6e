/* Stand-in for the pull-to-refresh list of the duguang "baseanimation" demo library, which no
 * registry serves: a ListView with a header that asks for a refresh when pulled down from the top
 * and let go, and a footer that asks for more rows when the last row comes into view. */
package com.duguang.baseanimation.ui.listivew.refresh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.duguang.baseanimation.ui.listivew.refresh.interf.OnRefreshListener;

public class RefreshListView extends ListView implements AbsListView.OnScrollListener {
	private static final int PULL_TO_REFRESH = 60;
	private TextView header, footer;
	private OnRefreshListener listener;
	private View bottomBar;
	private float downY = -1;
	private boolean refreshing, loading;

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = label(context, "下拉刷新");
		footer = label(context, "正在加载...");
		// the list gives a hidden header or footer its height: a holder around it takes none
		addHeaderView(holder(header), null, false);
		addFooterView(holder(footer), null, false);
		header.setVisibility(GONE);
		footer.setVisibility(GONE);
		setOnScrollListener(this);
	}

	private static FrameLayout holder(View view) {
		FrameLayout holder = new FrameLayout(view.getContext());
		holder.addView(view);
		return holder;
	}

	private static TextView label(Context context, String text) {
		TextView view = new TextView(context);
		view.setText(text);
		view.setGravity(Gravity.CENTER);
		view.setPadding(0, 20, 0, 20);
		return view;
	}

	/** The view (a bar under the list) that is hidden while the list scrolls and shown at rest. */
	public void init(View bottomBar) {
		this.bottomBar = bottomBar;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	/** Ends a refresh or a load-more: hides the header and footer. */
	public void onRefreshFinish() {
		refreshing = false;
		loading = false;
		header.setVisibility(GONE);
		footer.setVisibility(GONE);
	}

	/** Sees the whole gesture, also one that starts on a row that takes the touch. */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (downY >= 0 && !refreshing && ev.getY() - downY > 0) {
				header.setVisibility(VISIBLE);
				header.setText(ev.getY() - downY > PULL_TO_REFRESH ? "松开刷新" : "下拉刷新");
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (downY >= 0 && !refreshing && ev.getY() - downY > PULL_TO_REFRESH && listener != null) {
				refreshing = true;
				header.setText("正在刷新...");
				listener.onRefresh();
			} else if (!refreshing) {
				header.setVisibility(GONE);
			}
			downY = -1;
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (bottomBar != null) {
			bottomBar.setVisibility(scrollState == SCROLL_STATE_IDLE ? VISIBLE : GONE);
		}
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			loadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int first, int visible, int total) {
	}

	private void loadMore() {
		if (!loading && !refreshing && listener != null && getCount() > getHeaderViewsCount() + getFooterViewsCount()) {
			loading = true;
			footer.setVisibility(VISIBLE);
			listener.onLoadMoring();
		}
	}
}
