/*
 * Runs the smart guide with the AMap classes under Robolectric, which instruments
 * com.amap.api.maps so two shadows can stand in for the map host. ShadowProjection maps screen
 * points to coordinates with a fixed linear rule. ShadowAMap lets each real addMarker run and
 * records the marker it returns. The store test finds a marker in that record by its position,
 * clicks it, and follows its popup to the store page and to the route toast. The tile test reports
 * a camera change and then waits until every tile has its ground overlay.
 */
package com.travel.maintab.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.Intent;
import android.graphics.Point;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.maps.AMap;

import com.amap.api.maps.Projection;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.travel.maintab.R;
import com.travel.maintab.Wait;
import com.travel.maintab.bean.smartguide.MapTile;
import com.travel.maintab.tool.JumpHemlActivity;
import com.travel.maintab.tool.Url;
import com.travel.maintab.ui.focus.AC_ScenicSmartGuide;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.reflector.ForType;

import java.util.ArrayList;
import java.util.List;

/** The map host's part: its projection lays the scenic box over the screen; it keeps the markers it adds. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {GuideHostTest.ShadowProjection.class, GuideHostTest.ShadowAMap.class}, instrumentedPackages = "com.amap.api.maps")
public class GuideHostTest {
	@Implements(value = Projection.class, isInAndroidSdk = false)
	public static class ShadowProjection {
		@Implementation
		public LatLng fromScreenLocation(Point point) {
			// The screen origin maps to 31.13 N, 120.83 E; latitude falls 0.03 degrees per 480 px
			// of y and longitude rises 0.03 per 320 px of x, so point (320, 480) gives (31.10,
			// 120.86), and a 320 by 480 screen covers that box.
			return new LatLng(31.1300 - point.y * 0.0300 / 480, 120.8300 + point.x * 0.0300 / 320);
		}
	}

	@Implements(value = AMap.class, isInAndroidSdk = false)
	public static class ShadowAMap {
		/**
		 * Static, so the test reads it without a shadow instance; it gathers markers from every
		 * AMap and every test until it is cleared.
		 */
		static final List<Marker> markers = new ArrayList<Marker>();
		@RealObject
		AMap real;

		@Implementation
		public Marker addMarker(MarkerOptions options) {
			// Going through the Direct reflector runs AMap's own addMarker instead of this shadow,
			// which would otherwise call itself without end.
			Marker marker = reflector(Direct.class, real).addMarker(options);
			markers.add(marker);
			return marker;
		}
	}

	// The @Direct method, bound to AMap by @ForType, calls the original implementation and
	// bypasses the shadow.
	@ForType(AMap.class)
	interface Direct {
		@org.robolectric.util.reflector.Direct
		Marker addMarker(MarkerOptions options);
	}

	@After
	public void closeGuide() {
		// JUnit runs this after every test, even a failed one, so no guide stays open into the
		// next test.
		Guide.close();
	}

	@Test
	public void aStoreMarkerOpensTheStorePageOrTheRouteToIt() throws Exception {
		// The list is static, so markers left by an earlier test are removed before this guide
		// adds its own.
		ShadowAMap.markers.clear();
		AC_ScenicSmartGuide guide = Guide.open(31.2000, 120.9000);
		Marker store = null;
		// Positions must match exactly; if no marker sits at the store's point, store stays null,
		// and if several do, the last one wins.
		for (Marker marker : ShadowAMap.markers) {
			if (marker.getPosition().equals(new LatLng(31.1162, 120.8445))) {
				store = marker;
			}
		}
		guide.onMarkerClick(store);
		PopupWindow popup = Guide.field(guide, "techanPopUpWindow");
		assertEquals("万三食品店", ((TextView) popup.getContentView().findViewById(R.id.tv_scenicName)).getText().toString());
		popup.getContentView().findViewById(R.id.ll_play).performClick();
		// The play button's click started this intent; the shadow hands back the next started
		// activity.
		Intent page = shadowOf(guide).getNextStartedActivity();
		assertEquals(JumpHemlActivity.class.getName(), page.getComponent().getClassName());
		// The int 41 is appended to the base string, giving the store page's address.
		assertEquals(Url.techandian_url + 41, page.getStringExtra("loadUrl"));
		// the guide faded its own green bar, not the store page's
		JumpHemlActivity storePage = Robolectric.buildActivity(JumpHemlActivity.class, page).setup().get();
		// An alpha of 255 means fully opaque: the freshly built store page's bar keeps its full
		// colour.
		assertEquals(255, ((View) storePage.findViewById(R.id.back).getParent()).getBackground().getAlpha());
		// Clicking the same marker a second time brings the popup up again, and the nav button is
		// then taken from it.
		guide.onMarkerClick(store);
		((PopupWindow) Guide.field(guide, "techanPopUpWindow")).getContentView().findViewById(R.id.ll_nav).performClick();
		// Only the prefix is checked, because the rest of the toast depends on the route that was
		// found.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("导航路线已找到"));
	}

	@Test
	public void aCameraChangeLaysTheTilesOnScreenAsGroundOverlays() throws Exception {
		AC_ScenicSmartGuide guide = Guide.open(31.1160, 120.8440);
		// Zoom 10 centred on the spot; tileArray is read after this call.
		guide.onCameraChangeFinish(new CameraPosition(new LatLng(31.1160, 120.8440), 10, 0, 0));
		List<MapTile> tiles = Guide.field(guide, "tileArray");
		assertTrue(tiles.size() > 1);
		// The overlays are filled in later, so the test polls until no tile still has a null
		// overlay.
		Wait.until(() -> {
			for (MapTile tile : tiles) {
				if (tile.overlay == null) {
					return false;
				}
			}
			return true;
		});
		assertTrue(tiles.get(0).tileUrl.endsWith("/pic/guide/tiles/2/zz_2_0_0.png"));
	}
}
