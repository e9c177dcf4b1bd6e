/*
 * Binds a list of maps to rows inflated from the notices item layout, writing each map's title and
 * content values into the row's two TextViews. Rows are inflated once and then reused through
 * convertView. The constructor keeps the caller's list reference, so later changes to that list
 * appear after a data-set change notice.
 */
package com.travel.maintab.ui.home.scenicactivity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.travel.maintab.R;

import java.util.List;
import java.util.Map;

/**
 * Booking notices of the ticket page: one row a notice, its "title" over its "content".
 */
public class Adapt_tickets_notices extends BaseAdapter {
	private Context context;
	private List<Map<String, Object>> notices;

	public Adapt_tickets_notices(Context context, List<Map<String, Object>> notices) {
		this.context = context;
		this.notices = notices;
	}

	@Override
	public int getCount() {
		return notices.size();
	}

	@Override
	public Object getItem(int position) {
		return notices.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change whenever items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A missing title or content key shows as the text "null", because String.valueOf turns
		// null into that word.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.scenicticketactivity_layout_noticesitem, parent, false);
		}
		((TextView) convertView.findViewById(R.id.title)).setText(String.valueOf(notices.get(position).get("title")));
		((TextView) convertView.findViewById(R.id.content)).setText(String.valueOf(notices.get(position).get("content")));
		return convertView;
	}
}
