/*
 * Adapts a list of Coordinates to one centered black TextView per item showing its route name,
 * with the list passed to the base class through setDatas and read back from its ts field.
 */
package com.travel.maintab.ui.home;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.travel.maintab.bean.smartguide.coordinates.Coordinates;
import com.travel.maintab.ui.basic.AD_Base;
import com.travel.maintab.util.Utils_DpPx;

import java.util.List;

/** The recommended routes of a scenic area, one name per item. */
public class HorizontalListViewAdapter extends AD_Base<Coordinates> {
	private final Context context;

	public HorizontalListViewAdapter(Context context, List<Coordinates> coordinates) {
		super(context);
		this.context = context;
		setDatas(coordinates);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused only when it is a TextView; a null convertView gets a new one.
		// Padding, gravity and color are set on every call, so reused and new views look the same.
		TextView name = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		int pad = Utils_DpPx.dip2px(context, 12);
		name.setPadding(pad, 0, pad, 0);
		name.setGravity(Gravity.CENTER);
		name.setTextColor(Color.BLACK);
		name.setText(ts.get(position).getRouteName());
		return name;
	}
}
