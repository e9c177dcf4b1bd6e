/*
 * Shared setup for the scenic tests, built on Robolectric shadows and the test server. It turns
 * the emulated network on or off, registers audio durations, binds the download library's
 * services, and opens the main screen on its current-scenic tab for spot 23. url turns a served
 * file name into a full server URL, and audio uses it to register the files. field reads a private
 * field by name from an object or from any of its superclasses. Most helpers change static or
 * process-wide state (Url fields, shadows, the connectivity service), so each test calls the ones
 * it needs before it builds a screen.
 */
package com.travel.maintab.scenic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioButton;

import com.liulishuo.filedownloader.services.FileDownloadService;
import com.travel.maintab.R;
import com.travel.maintab.TestApp;
import com.travel.maintab.tool.Url;
import com.travel.maintab.ui.AC_Main;
import com.travel.maintab.ui.focus.FG_FocusScenicIndex;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.Arrays;

/** Helpers of the scenic tests: server URLs, decodable audio, a screen's private parts. */
class Scenic {
	/**
	 * Gives the full URL of a file served from the server's /files/ path. The audio registration
	 * and several URL assertions use it.
	 */
	static String url(String file) {
		return TestApp.server.base() + "/files/" + file;
	}

	/** Lets the MediaPlayer shadow decode the served audio files. */
	static void audio() {
		for (String file : new String[] {"scenic_music.wav", "scenic_story.wav"}) {
			// MediaInfo takes a duration of 60000 ms and a preparation delay of 0, so the player
			// prepares at once and a seek to half lands at 30000 ms.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url(file)), new ShadowMediaPlayer.MediaInfo(60000, 0));
		}
	}

	/** Turns the device's network on or off. */
	static void online(boolean on) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network reads as offline. Otherwise the device reports a connected Wi-Fi
		// network.
		shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	/** The page of the app's second tab, the current scenic (spot 23). */
	static View focusTab() {
		// The focus spot is taken from these static fields, so they are set before the activity is
		// built.
		Url.focusscenicSpotId = "23";
		Url.focusscenicname = "周庄古镇";
		AC_Main main = Robolectric.buildActivity(AC_Main.class).setup().get();
		((RadioButton) main.findViewById(R.id.tab_02)).setChecked(true);
		// Idling runs the fragment transaction that checking the radio button started, so the
		// tab's fragment exists before the search.
		shadowOf(Looper.getMainLooper()).idle();
		// The first FG_FocusScenicIndex in the activity's fragments is returned. If there is none,
		// the test fails with an AssertionError.
		for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
			if (tab instanceof FG_FocusScenicIndex) {
				return tab.getView();
			}
		}
		throw new AssertionError("no current-scenic tab");
	}

	/** Binds the download library's service for the app, as the device would start it. */
	static void downloadService() {
		Application app = RuntimeEnvironment.getApplication();
		// Both the shared-main-process and separate-process service classes are bound, because the
		// test does not fix which one the library binds.
		for (Class<? extends Service> kind : Arrays.asList(FileDownloadService.SharedMainProcessService.class,
				FileDownloadService.SeparateProcessService.class)) {
			Intent intent = new Intent(app, kind);
			// Once this is registered, the app's bindService call receives the binder of a service
			// that was created here.
			shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, kind),
					Robolectric.buildService(kind, intent).create().get().onBind(intent));
		}
	}

	@SuppressWarnings("unchecked")
	static <T> T field(Object target, String name) throws Exception {
		for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field field = c.getDeclaredField(name);
				field.setAccessible(true);
				return (T) field.get(target);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new NoSuchFieldException(name);
	}
}
