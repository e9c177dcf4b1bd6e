package com.travel.maintab.tickets;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.travel.maintab.R;
import com.travel.maintab.TestApp;
import com.travel.maintab.tool.Url;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StartApi;

/** What the ticket tests share: a login on the server stand-in and a few taps. */
class Tickets {
	/** Logs the user in (as the login screen leaves it) or, for null, logs out. */
	static void login(String userId) throws Exception {
		JSONObject user = userId == null ? null : TestApp.server.store().first("users", "id", userId);
		Url.visitorId = user == null ? "" : userId;
		Url.sessionId = user == null ? "" : StartApi.login(user).getString("sessionId");
		Url.phone = user == null ? "" : user.getString("phone");
	}

	/** Row of a list, as the list's adapter builds it. */
	static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/** Taps the positive button of the dialog on screen. */
	static void confirm() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.btn_pos).performClick();
	}

	/** The Activity that the app was last asked to start, from the Activity or else the application. */
	static Intent started(Activity activity) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		return next != null ? next : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}
}
