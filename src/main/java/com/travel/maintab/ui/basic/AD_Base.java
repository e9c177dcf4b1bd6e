package com.travel.maintab.ui.basic;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/** Adapter over a list that its caller keeps and changes. */
public abstract class AD_Base<T> extends BaseAdapter {
	protected List<T> ts = new ArrayList<T>();
	protected LayoutInflater inflater;

	public AD_Base(Context context) {
		this.inflater = LayoutInflater.from(context);
	}

	public void setDatas(List<T> ts) {
		this.ts = ts;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return ts == null ? 0 : ts.size();
	}

	@Override
	public Object getItem(int position) {
		return ts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
