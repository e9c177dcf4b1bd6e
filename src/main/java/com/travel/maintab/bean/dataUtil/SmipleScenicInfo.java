/*
 * Result subclass for a scenic spot shown on a map: identity fields, string latitude and
 * longitude, Double corner bounds, visitor count, cut URL, link, a Bitmap, pixel size and two
 * marker flags.
 */
package com.travel.maintab.bean.dataUtil;

import android.graphics.Bitmap;

import com.travel.maintab.bean.Result;

import java.io.Serializable;

public class SmipleScenicInfo extends Result implements Serializable{
    private static final long serialVersionUID = 3L + 0x0100000000L;
    public int id;
    public String status;
    public String thumbnail;
    public String name;
    public String scenicCode;
    public String latitude;
    public String longitude;
    public Double luLongitude;
    public Double luLatitude;
    public Double rdLongitude;
    public Double rdLatitude;
    public int people;
    public int exist;
    public String cutUrl;
    public String href;
    /**
     * Marked transient, so serialization skips the bitmap and any deserialized copy has it null.
     */
    public transient Bitmap bitmap;//图片
    public int width;
    public int height;
    /**
     * The defaults 0 here and 1 for sameMarker come from field initializers, which both
     * constructors run.
     */
    public int map=0;//判断是否地图标记
    public int sameMarker=1;
    
    public SmipleScenicInfo(String errorCode, String errorMessage) {
        super(errorCode, errorMessage);
    }

    public SmipleScenicInfo() {}
}
