/*
 * Drives the smart guide of one scenic spot end to end. Each test opens the guide through
 * Guide.open at a given position, then clicks its views or calls its map callbacks (onMapClick,
 * onLocationChanged, onCameraChangeFinish) directly, and reads popups and other fields by name
 * through Guide.field. The helper drawable tells which resource a view's picture was built from,
 * and started searches the application's started services for a class. Some tests change shared
 * preferences and write them back at the end; Guide.close runs after every test. Wait.until polls
 * for results that arrive after the triggering call returns.
 */
package com.travel.maintab.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.travel.maintab.R;
import com.travel.maintab.TestApp;
import com.travel.maintab.Wait;
import com.travel.maintab.tool.Url;
import com.travel.maintab.ui.focus.AC_MapPhotoWall;
import com.travel.maintab.ui.focus.AC_ScenicSmartGuide;
import com.travel.maintab.ui.home.GuideMeToScenic;
import com.travel.maintab.util.Utils_SharedPreferences;
import com.travel.maintab.videoplayer.AudioPlayer;
import com.travel.maintab.videoplayer.FloatingService;
import com.travel.maintab.widget.HorizontalListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** The smart guide of spot 23 against the server stand-in; the tests do the map host's part. */
@RunWith(RobolectricTestRunner.class)
public class SmartGuideTest {
	/**
	 * An ImageView with a drawable is judged by that drawable and any other view by its
	 * background; the result is the resource id, to be compared with R.drawable values.
	 */
	static int drawable(View view) {
		return shadowOf(view instanceof ImageView && ((ImageView) view).getDrawable() != null
				? ((ImageView) view).getDrawable() : view.getBackground()).getCreatedFromResId();
	}

	/**
	 * Each getNextStartedService call takes its intent off the queue, so a search also consumes
	 * the intents before the match; it returns false once the queue is empty, and Wait.until calls
	 * it again.
	 */
	static boolean started(Application app, Class<?> service) {
		for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null;) {
			if (intent.getComponent().getClassName().equals(service.getName())) {
				return true;
			}
		}
		return false;
	}

	@After
	public void closeGuide() {
		Guide.close();
	}

	@Test
	public void spotListPlaysAnOutdoorSpotAndOpensThePhotoWallOfAnIndoorOne() throws Exception {
		AC_ScenicSmartGuide guide = Guide.open(31.1160, 120.8440);
		GridView facilities = (GridView) guide.findViewById(R.id.requirement_info);
		// The facility grid holds two entries.
		assertEquals(2, facilities.getAdapter().getCount());
		facilities.performItemClick(null, 0, 0);
		guide.findViewById(R.id.iv_guide_point).performClick();
		PopupWindow window = Guide.field(guide, "window");
		ListView list = (ListView) window.getContentView().findViewById(R.id.lv);
		assertEquals(2, list.getAdapter().getCount());
		// a row of the indoor spot (no live video) reused for the bridge shows the bridge's video icon
		View row = list.getAdapter().getView(0, list.getAdapter().getView(1, null, list), list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.vedio_icon).getVisibility());
		// Row 0 is the bridge, an outdoor spot: picking it opens the player with that spot's name.
		list.performItemClick(null, 0, 0);
		assertEquals(View.VISIBLE, guide.findViewById(R.id.SurfaceViewLayout).getVisibility());
		assertEquals("双桥", ((TextView) guide.findViewById(R.id.spot_name)).getText().toString());
		guide.findViewById(R.id.iv_guide_point).performClick();
		// The list is fetched again from the window field, which the second click on
		// iv_guide_point opened once more.
		list = (ListView) ((PopupWindow) Guide.field(guide, "window")).getContentView().findViewById(R.id.lv);
		// Row 1 is the indoor spot, so picking it starts the photo wall.
		list.performItemClick(null, 1, 1);
		assertEquals(AC_MapPhotoWall.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aTapOnASpotPlaysItOrFindsTheWalkingRouteFromTheFirstRouteStart() throws Exception {
		// Here the guide opens at a position outside the scenic area.
		AC_ScenicSmartGuide guide = Guide.open(31.2000, 120.9000);
		guide.onMapClick(new LatLng(31.1172, 120.8452));
		PopupWindow popup = Guide.field(guide, "playNavPopUpWindow");
		assertEquals("双桥", ((TextView) popup.getContentView().findViewById(R.id.tv_scenicName)).getText().toString());
		popup.getContentView().findViewById(R.id.ll_nav).performClick();
		// The toast is passed as the message, so a failure shows what it actually said; the
		// distance after the prefix varies.
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("导航路线已找到，总路程约"));
		guide.onMapClick(new LatLng(31.1172, 120.8452));
		((PopupWindow) Guide.field(guide, "playNavPopUpWindow")).getContentView().findViewById(R.id.ll_play).performClick();
		assertEquals(View.VISIBLE, guide.findViewById(R.id.SurfaceViewLayout).getVisibility());
		// Playback starts after the play click returns, so the test polls the shared player.
		Wait.until(() -> AudioPlayer.getInstance().getPlayer().isPlaying());
		guide.findViewById(R.id.play_button).performClick();
		assertFalse(AudioPlayer.getInstance().getPlayer().isPlaying());
		// After the pause, the button's picture switches to the play icon.
		assertEquals(R.drawable.play_icon, drawable(guide.findViewById(R.id.play_button)));
		guide.findViewById(R.id.close_button).performClick();
		assertEquals(View.GONE, guide.findViewById(R.id.SurfaceViewLayout).getVisibility());
	}

	@Test
	public void welcomeVoiceOutsideTheAreaRunsTheFloatingPlayerThatPausesAndClosesIt() throws Exception {
		AC_ScenicSmartGuide guide = Guide.open(31.2000, 120.9000);
		Application app = RuntimeEnvironment.getApplication();
		// Opening the guide outside the area plays the welcome voice and starts FloatingService,
		// which may come some time after open returns.
		Wait.until(() -> started(app, FloatingService.class));
		assertTrue(AudioPlayer.getInstance().getPlayer().isPlaying());
		// A separate service instance is built; its play view acts on the same AudioPlayer
		// singleton the guide uses.
		FloatingService floating = Robolectric.buildService(FloatingService.class).create().get();
		((ImageView) Guide.field(floating, "play")).performClick();
		assertFalse(AudioPlayer.getInstance().getPlayer().isPlaying());
		// The guide's button follows a pause made from the floating player, though only after a
		// delay.
		Wait.until(() -> drawable(guide.findViewById(R.id.play_button)) == R.drawable.play_icon);
		guide.findViewById(R.id.iv_guide_down).performClick();
		((LinearLayout) Guide.field(floating, "window")).getChildAt(1).performClick();
		assertEquals(View.GONE, guide.findViewById(R.id.SurfaceViewLayout).getVisibility());
		assertEquals(FloatingService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void aFixInsideASpotCircleNarratesItOnce() throws Exception {
		AC_ScenicSmartGuide guide = Guide.open(31.1160, 120.8440);
		List<Location> shown = new ArrayList<Location>();
		// shown::add takes the place of the map's location listener and records each location
		// handed to it.
		guide.activate(shown::add);
		// This fix lies inside the bridge's circle: a toast names the spot, one location reaches
		// the map, and the player shows the spot.
		guide.onLocationChanged(Guide.fix(31.1170, 120.8451));
		assertEquals("你在景点：双桥", ShadowToast.getTextOfLatestToast());
		assertEquals(1, shown.size());
		assertEquals("双桥", ((TextView) guide.findViewById(R.id.spot_name)).getText().toString());
		// reset clears the recorded toasts, so the null check below refers only to the next fix.
		ShadowToast.reset();
		// A second fix still inside the same circle must not narrate the spot again.
		guide.onLocationChanged(Guide.fix(31.1170, 120.8450));
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void theNearestSpotsGetTheirCirclesOnTheTimerThatAlsoOffersAutoPlay() throws Exception {
		Utils_SharedPreferences prefs = new Utils_SharedPreferences(RuntimeEnvironment.getApplication());
		// Auto-play off and a first visit together make opening the guide show a dialog, which is
		// kept as first.
		prefs.put("set_autoPlay", false);
		prefs.put("dy_isfirstin", true);
		AC_ScenicSmartGuide guide = Guide.open(31.1168, 120.8449);
		Dialog first = ShadowDialog.getLatestDialog();
		// The test passes once circle2 is set and a newer dialog than first has appeared.
		Wait.until(() -> Guide.field(guide, "circle2") != null && ShadowDialog.getLatestDialog() != first);
		// The defaults are written back so later tests start from them.
		prefs.put("set_autoPlay", true);
		prefs.put("dy_isfirstin", false);
	}

	@Test
	public void autoPlayIsAskedWhenOffAndSwitchedByTheVoiceButton() throws Exception {
		Utils_SharedPreferences prefs = new Utils_SharedPreferences(RuntimeEnvironment.getApplication());
		prefs.put("set_autoPlay", false);
		AC_ScenicSmartGuide guide = Guide.open(31.1160, 120.8440);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// Accepting the dialog stores auto-play as on.
		dialog.findViewById(R.id.btn_ok).performClick();
		assertTrue(prefs.getBoolean("set_autoPlay", false));
		// The voice button turns auto-play off and shows the closed-voice picture.
		guide.findViewById(R.id.voice_button).performClick();
		assertFalse(prefs.getBoolean("set_autoPlay", true));
		assertEquals(R.drawable.close_voice_button, drawable(guide.findViewById(R.id.voice_button)));
		prefs.put("set_autoPlay", true);
	}

	@Test
	public void findRadarShowsTheFindsOfATypeAndAFindOffTheRoadsHasNoRoute() throws Exception {
		AC_ScenicSmartGuide guide = Guide.open(31.2000, 120.9000);
		// The camera is centred on the spot at zoom 16 before the finds are asked for.
		guide.onCameraChangeFinish(new CameraPosition(new LatLng(31.1160, 120.8440), 16, 0, 0));
		guide.findViewById(R.id.iv_find).performClick();
		Gallery gallery = (Gallery) guide.findViewById(R.id.mygallery);
		// more than three finds make the gallery endless
		Wait.until(() -> gallery.getAdapter() != null && gallery.getAdapter().getCount() == Integer.MAX_VALUE);
		PopupWindow menu = Guide.field(guide, "findPopupWindow");
		// Choosing the food type narrows the gallery to two finds; the loading happens later,
		// hence the wait.
		menu.getContentView().findViewById(R.id.ll_find_yummy).performClick();
		Wait.until(() -> gallery.getAdapter().getCount() == 2);
		View far = gallery.getAdapter().getView(1, null, gallery);
		assertEquals("湖边农家菜", ((TextView) far.findViewById(R.id.tv_child_name)).getText().toString());
		// The second find lies off the roads, so its route button gives the failure toast.
		far.findViewById(R.id.tv_guide).performClick();
		assertEquals("无法继续，寻路失败", ShadowToast.getTextOfLatestToast());
		// Clicking the find itself opens its page, whose address is built on the test server's
		// base.
		gallery.performItemClick(far, 1, 1);
		assertEquals(TestApp.server.base() + "/H5/guide/find4.html",
				shadowOf(guide).getNextStartedActivity().getStringExtra("loadUrl"));
	}

	@Test
	public void aRecommendedRouteIsDrawnWithItsEndsAndTheLocationButtonMarksTheUser() throws Exception {
		AC_ScenicSmartGuide guide = Guide.open(31.1160, 120.8440);
		guide.findViewById(R.id.location_line).performClick();
		PopupWindow routes = Guide.field(guide, "scenicLinePopWindow");
		HorizontalListView list = (HorizontalListView) routes.getContentView().findViewById(R.id.horizon_listview);
		assertEquals(2, list.getAdapter().getCount());
		// Picking the first of the two routes draws one polyline and sets the end marker.
		list.performItemClick(null, 0, 0);
		assertEquals(1, ((List<?>) Guide.field(guide, "recommendPolylineLList")).size());
		assertNotNull(Guide.field(guide, "markerRecommendLineEnd"));
		// The location button sets locationMarker.
		guide.findViewById(R.id.location_trip).performClick();
		assertNotNull(Guide.field(guide, "locationMarker"));
	}

	@Test
	public void theDownloadButtonAsksForThisGuidesPackageWhichTheNextGuideReads() throws Exception {
		Guide.downloadService();
		// the library's own download is covered by the scenic tests; this one lands elsewhere
		Url.path_offline = Environment.getExternalStorageDirectory() + File.separator + "fetched" + File.separator;
		// The guide is expected to announce this folder, named after spot 23, as the place of its
		// package.
		File folder = new File(Environment.getExternalStorageDirectory(), "travel/23周庄古镇/23周庄古镇");
		AC_ScenicSmartGuide guide = Guide.open(31.1160, 120.8440);
		View download = guide.findViewById(R.id.iv_guide_download);
		download.performClick();
		// While the package downloads, the button shows the pause picture.
		assertEquals(R.drawable.down_pause, drawable(download));
		// The guide writes the target folder to Url.scenicOffLinePath_falg once the download
		// starts, and the test waits for it.
		Wait.until(() -> folder.getPath().equals(Url.scenicOffLinePath_falg));
		// what the download helper does once the package is in
		try (ZipInputStream zip = new ZipInputStream(new URL(TestApp.server.base() + "/files/offline/23.zip").openStream())) {
			// Directory entries are skipped; parent folders are made for every file.
			for (ZipEntry entry; (entry = zip.getNextEntry()) != null;) {
				File out = new File(folder, entry.getName());
				out.getParentFile().mkdirs();
				if (!entry.isDirectory()) {
					Files.copy(zip, out.toPath());
				}
			}
		}
		// The broadcast says the download has finished; idling the main looper delivers it before
		// the picture is checked.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("leyoo.bao").putExtra("file_down_finish", true));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(R.drawable.down_finish, drawable(download));
		// Once the package is in, a click only reports that the data is already there.
		download.performClick();
		assertEquals("亲,离线数据已下载...", ShadowToast.getTextOfLatestToast());
		Guide.close();
		// A guide opened after the close reads its data from the unpacked folder.
		AC_ScenicSmartGuide offline = Guide.open(31.1160, 120.8440);
		assertEquals(folder.getPath(), Guide.field(offline, "dataSDPath"));
		// A pause and resume of that guide must not lose the downloaded state.
		Guide.opened.pause().resume();
		offline.findViewById(R.id.iv_guide_download).performClick();
		assertEquals("亲,离线数据已下载...", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theWayToASpotFromOutsideFramesTheUserAndTheSpot() throws Exception {
		// The coordinates travel as strings.
		Intent intent = new Intent().putExtra("scenicName", "周庄古镇").putExtra("lat", "31.1160").putExtra("lng", "120.8440");
		GuideMeToScenic way = Robolectric.buildActivity(GuideMeToScenic.class, intent).setup().get();
		assertEquals("周庄古镇", ((TextView) way.findViewById(R.id.title)).getText().toString());
		List<Location> shown = new ArrayList<Location>();
		way.activate(shown::add);
		// A fix far from the spot is still passed on once to the map.
		way.onLocationChanged(Guide.fix(31.3000, 120.6000));
		assertEquals(1, shown.size());
	}
}
