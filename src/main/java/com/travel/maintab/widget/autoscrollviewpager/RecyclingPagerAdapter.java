/*
 * Keeps the views of destroyed pages in a scrap list and passes the most recently dropped one to
 * the subclass's getView as convertView when a page is created. Each page's key object is its own
 * view, which is why isViewFromObject compares identity.
 */
package com.travel.maintab.widget.autoscrollviewpager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/** A PagerAdapter that hands the views of pages it has dropped back to getView for reuse, as a list adapter does. */
public abstract class RecyclingPagerAdapter extends PagerAdapter {
	private final List<View> scrap = new ArrayList<View>();

	public abstract View getView(int position, View convertView, ViewGroup container);

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View convertView = scrap.isEmpty() ? null : scrap.remove(scrap.size() - 1);
		View view = getView(position, convertView, container);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		View view = (View) object;
		container.removeView(view);
		scrap.add(view);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void notifyDataSetChanged() {
		// Scrap is emptied on a data change so views built for the old data are not handed to
		// getView again.
		scrap.clear();
		super.notifyDataSetChanged();
	}
}
