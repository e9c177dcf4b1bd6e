package com.travel.maintab.sortlistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.travel.maintab.R;

import java.util.List;

/** The A–Z city list: each row shows its section letter when it is the first city of that letter. */
public class SortAdapter extends BaseAdapter {
	private final Context context;
	private List<CityModel> list;

	public SortAdapter(Context context, List<CityModel> list) {
		this.context = context;
		this.list = list;
	}

	public void updateListView(List<CityModel> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.maintabactivity_city_listviewitem, parent, false);
		}
		TextView letter = (TextView) view.findViewById(R.id.catalog);
		int section = getSectionForPosition(position);
		letter.setVisibility(getPositionForSection(section) == position ? View.VISIBLE : View.GONE);
		letter.setText(String.valueOf((char) section));
		((TextView) view.findViewById(R.id.title)).setText(list.get(position).getName());
		return view;
	}

	/** The upper-case first letter of the city's pinyin, or '#'. */
	public int getSectionForPosition(int position) {
		String letters = list.get(position).getSortLetters();
		char first = letters == null || letters.isEmpty() ? '#' : Character.toUpperCase(letters.charAt(0));
		return first >= 'A' && first <= 'Z' ? first : '#';
	}

	/** The position of the first city in the section, or -1. */
	public int getPositionForSection(int sectionChar) {
		for (int i = 0; i < list.size(); i++) {
			if (getSectionForPosition(i) == sectionChar) {
				return i;
			}
		}
		return -1;
	}
}
