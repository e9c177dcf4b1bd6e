/*
 * Helpers for the media tests that set state before a screen is built: the active network, streams
 * the MediaPlayer shadow can decode, and the signed-in visitor in Url. They also read private
 * fields by reflection. surfaceCreated calls a SurfaceView's holder callbacks, which Robolectric
 * does not do by itself.
 */
package com.travel.maintab.media;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.travel.maintab.TestApp;
import com.travel.maintab.tool.Url;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;

import stubserver.StartApi;

/** Helpers of the media tests: the device's network and surface, decodable streams, a signed-in user. */
class Media {
	static void network(int type) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A negative type leaves no active network; any other type becomes a connected network of
		// that kind, such as TYPE_WIFI.
		shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
	}

	static void surfaceCreated(SurfaceView view) {
		SurfaceHolder holder = view.getHolder();
		// Each callback registered on the view's fake holder gets surfaceCreated with the view's
		// own holder.
		for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(holder);
		}
	}

	/** Lets the MediaPlayer shadow decode the stream. */
	static void stream(String url) {
		// The stream is given a duration of 10000 ms and a preparation delay of 0 ms.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(10000, 0));
	}

	static String base() {
		return TestApp.server.base();
	}

	/** Signs user 1 in on the server and in the app; an empty id signs out. */
	static void login(String id) throws Exception {
		Url.visitorId = id;
		// The session id comes from logging in the user row from the stub's users table, so the
		// server accepts the app's requests; an empty id clears both.
		Url.sessionId = id.isEmpty() ? "" : StartApi.login(TestApp.server.store().first("users", "id", id)).getString("sessionId");
	}

	static <T> T field(Object target, String name) throws Exception {
		// Looks the field up on the object's own class; a field declared on a superclass needs the
		// three-argument form with the class that declares it.
		return field(target, name, target.getClass());
	}

	@SuppressWarnings("unchecked")
	static <T> T field(Object target, String name, Class<?> owner) throws Exception {
		Field field = owner.getDeclaredField(name);
		field.setAccessible(true);
		// The cast is unchecked, so a wrong T only fails where the value is used.
		return (T) field.get(target);
	}
}
