/*
 * Builds a popup of three centred text rows in code and drops it below an anchor that is looked up
 * by id on the given activity. Each row's listener closes the window first and then passes the
 * row's MENUITEM and label text to the current listener, which may be unset.
 */
package com.travel.maintab.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/** The search type menu: 景区, 特产, 商铺, dropped under an anchor view; a pick tells the listener and closes it. */
public class PopupMenu {
	public enum MENUITEM {
		ITEM1, ITEM2, ITEM3
	}

	public interface OnItemListener {
		void onClick(MENUITEM item, String str);
	}

	private static final String[] LABELS = {"景区", "特产", "商铺"};
	private final Activity activity;
	private final PopupWindow window;
	private OnItemListener listener;

	public PopupMenu(Activity activity) {
		this.activity = activity;
		LinearLayout list = new LinearLayout(activity);
		list.setOrientation(LinearLayout.VERTICAL);
		list.setBackgroundColor(Color.parseColor("#424242"));
		float density = activity.getResources().getDisplayMetrics().density;
		for (int i = 0; i < LABELS.length; i++) {
			// Row i takes the i-th enum constant, so LABELS and MENUITEM must list the same number
			// of entries in the same order; a longer LABELS would index past values().
			final MENUITEM item = MENUITEM.values()[i];
			final TextView label = new TextView(activity);
			label.setText(LABELS[i]);
			label.setTextColor(Color.WHITE);
			label.setGravity(Gravity.CENTER);
			label.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					window.dismiss();
					if (listener != null) {
						listener.onClick(item, label.getText().toString());
					}
				}
			});
			// Sizes are in dp scaled by density: at density 2 each row is 160 by 80 pixels.
			list.addView(label, new LinearLayout.LayoutParams((int) (80 * density), (int) (40 * density)));
		}
		// The window is focusable, has a background and takes outside touches, so a touch outside
		// the rows closes it.
		window = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setOutsideTouchable(true);
	}

	public void setOnItemListener(OnItemListener listener) {
		this.listener = listener;
	}

	/** Shows the menu under the view with this id. */
	public void showLocation(int anchorViewId) {
		window.showAsDropDown(activity.findViewById(anchorViewId));
	}
}
