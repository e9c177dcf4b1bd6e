/*
 * A builder-style wrapper around a Dialog. builder() must run first: it inflates the layout, finds
 * the four views and creates the Dialog that every setter and show() use, and before it those
 * fields are null. Both buttons start hidden and appear only when their setter is called. Each
 * button runs the caller's listener, if one was given, and then dismisses the dialog.
 */
package com.travel.maintab.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.travel.maintab.R;

/** Confirm dialog: title, message and up to two buttons (layout view_alertdialog). */
public class AlertDialog {
	private final Context context;
	private Dialog dialog;
	private TextView txt_title;
	private TextView txt_msg;
	private Button btn_neg;
	private Button btn_pos;

	public AlertDialog(Context context) {
		this.context = context;
	}

	public AlertDialog builder() {
		View view = LayoutInflater.from(context).inflate(R.layout.view_alertdialog, null);
		txt_title = (TextView) view.findViewById(R.id.txt_title);
		txt_msg = (TextView) view.findViewById(R.id.txt_msg);
		btn_neg = (Button) view.findViewById(R.id.btn_neg);
		btn_pos = (Button) view.findViewById(R.id.btn_pos);
		// Both start hidden, so a dialog given only one button shows exactly that one.
		btn_neg.setVisibility(View.GONE);
		btn_pos.setVisibility(View.GONE);
		dialog = new Dialog(context, R.style.AlertDialogStyle);
		dialog.setContentView(view);
		return this;
	}

	public AlertDialog setTitle(String title) {
		txt_title.setText(title);
		return this;
	}

	public AlertDialog setMsg(String msg) {
		txt_msg.setText(msg);
		return this;
	}

	public AlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
		return button(btn_pos, text, listener);
	}

	public AlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
		return button(btn_neg, text, listener);
	}

	/**
	 * Shared by both setters: sets the text, makes the button visible and wraps the listener so
	 * the dialog closes after it runs.
	 */
	private AlertDialog button(Button button, String text, final View.OnClickListener listener) {
		button.setText(text);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(v);
				}
				// The dismiss comes after the listener and also runs when the listener is null, so
				// any shown button closes the dialog.
				dialog.dismiss();
			}
		});
		return this;
	}

	public void show() {
		dialog.show();
	}
}
