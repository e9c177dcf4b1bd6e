package com.travel.maintab.guide;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.GridView;

import com.amap.api.location.AMapLocation;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.travel.maintab.R;
import com.travel.maintab.TestApp;
import com.travel.maintab.Wait;
import com.travel.maintab.tool.Url;
import com.travel.maintab.ui.focus.AC_ScenicSmartGuide;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** Helpers of the smart guide tests: the guide of spot 23 opened with the user at a position. */
class Guide {
	static final String VOICE = "/files/pic/guide/voice.wav";

	static ActivityController<AC_ScenicSmartGuide> opened;

	/** Closes the guide that the test opened, which stops its timer. */
	static void close() {
		if (opened != null) {
			opened.pause().stop().destroy();
			opened = null;
		}
	}

	static AC_ScenicSmartGuide open(double lat, double lng) throws Exception {
		Url.Lat = lat;
		Url.Lng = lng;
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(TestApp.server.base() + VOICE),
				new ShadowMediaPlayer.MediaInfo(60000, 0));
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Intent intent = new Intent().putExtra("scenicId", "23").putExtra("scenicName", "周庄古镇");
		opened = Robolectric.buildActivity(AC_ScenicSmartGuide.class, intent).setup();
		AC_ScenicSmartGuide guide = opened.get();
		// five answers, on a machine that may be busy: up to three waits
		for (int tries = 1;; tries++) {
			try {
				Wait.until(() -> ((List<?>) field(guide, "mScenicVoiceOverLayList")).size() == 2
						&& field(guide, "roadInfo") != null && ((List<?>) field(guide, "listCoordinates")).size() == 2
						&& ((GridView) guide.findViewById(R.id.requirement_info)).getAdapter() != null);
				break;
			} catch (AssertionError late) {
				if (tries == 3) {
					throw late;
				}
			}
		}
		// the delayed camera steps after the answers
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return guide;
	}

	/** Binds the download library's services for the app, as the device would start them. */
	static void downloadService() {
		// the library keeps its link to the service of an earlier test's application: drop it
		FileDownloader.getImpl().unBindService();
		Application app = RuntimeEnvironment.getApplication();
		for (Class<? extends Service> kind : Arrays.asList(FileDownloadService.SharedMainProcessService.class,
				FileDownloadService.SeparateProcessService.class)) {
			Intent intent = new Intent(app, kind);
			shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, kind),
					Robolectric.buildService(kind, intent).create().get().onBind(intent));
		}
	}

	static AMapLocation fix(double lat, double lng) {
		AMapLocation location = new AMapLocation("gps");
		location.setLatitude(lat);
		location.setLongitude(lng);
		return location;
	}

	@SuppressWarnings("unchecked")
	static <T> T field(Object target, String name) throws Exception {
		Field field = target.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return (T) field.get(target);
	}
}
