package com.travel.maintab.ui.square;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

/** The expandable list of the nearby-friends feed; its adapter tells the state of each group's header. */
public class PinnedHeaderExpandableListView extends ExpandableListView {

	/** What the list asks of its adapter about a group's header. */
	public interface HeaderAdapter {
		/** 0: no header shown, 1: the header stands at the top, 2: the next group pushes it up. */
		int getHeaderState(int groupPosition, int childPosition);

		void configureHeader(View header, int groupPosition, int childPosition, int alpha);

		void setGroupClickStatus(int groupPosition, int status);

		int getGroupClickStatus(int groupPosition);
	}

	public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
