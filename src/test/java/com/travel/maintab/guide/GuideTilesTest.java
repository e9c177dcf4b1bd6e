package com.travel.maintab.guide;

import static org.junit.Assert.assertTrue;

import android.graphics.Point;

import com.amap.api.maps.Projection;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.travel.maintab.Wait;
import com.travel.maintab.bean.smartguide.MapTile;
import com.travel.maintab.ui.focus.AC_ScenicSmartGuide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;

/** The hand-drawn map: the host's projection lays the scenic box over the screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GuideTilesTest.ShadowProjection.class, instrumentedPackages = "com.amap.api.maps")
public class GuideTilesTest {
	@Implements(value = Projection.class, isInAndroidSdk = false)
	public static class ShadowProjection {
		@Implementation
		public LatLng fromScreenLocation(Point point) {
			return new LatLng(31.1300 - point.y * 0.0300 / 480, 120.8300 + point.x * 0.0300 / 320);
		}
	}

	@Test
	public void aCameraChangeLaysTheTilesOnScreenAsGroundOverlays() throws Exception {
		AC_ScenicSmartGuide guide = Guide.open(31.1160, 120.8440);
		guide.onCameraChangeFinish(new CameraPosition(new LatLng(31.1160, 120.8440), 10, 0, 0));
		List<MapTile> tiles = Guide.field(guide, "tileArray");
		assertTrue(tiles.size() > 1);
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
