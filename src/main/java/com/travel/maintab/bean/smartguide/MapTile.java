/*
 * One map tile: grid indices, image, bounds, overlay and view, plus a builder for its image path.
 */
package com.travel.maintab.bean.smartguide;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.amap.api.maps.model.GroundOverlay;
import com.amap.api.maps.model.LatLngBounds;

/** 地图图块
 * @ClassName MapTile
 */
public class MapTile {
	public Bitmap image;
	public String tileUrl;
	public int x; // 0维
	public int y; // 1维
	public int layerIndex;// 2维
	public String code;
	public LatLngBounds tileBounds;
	public GroundOverlay overlay;
	public ImageView imageV;

	/**
	 * Set x, y and layerIndex first; the path uses the code parameter, not the field. Example:
	 * cutUrl "tiles", code "A1", layer 2, x 3, y 5 gives "tiles/2/A1_2_3_5.png".
	 */
	public void makeImageUrlWithCode(String code, String cutUrl) {
		tileUrl = cutUrl + "/" + layerIndex + "/" + code + "_" + layerIndex +"_"
				+ x + "_" + y + ".png";
	}
}
