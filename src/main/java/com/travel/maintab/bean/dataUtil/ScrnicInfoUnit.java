/*
 * Result subclass describing a scenic area's map: identity and text fields, tile-cut level and
 * base URL, the GPS corners of the map image, a single image longitude and latitude, and pixel
 * width and height.
 */
package com.travel.maintab.bean.dataUtil;

import com.travel.maintab.bean.Result;

import java.io.Serializable;

/**
 * 景区地图信息单元类
 */
public class ScrnicInfoUnit extends Result implements Serializable{
	private static final long serialVersionUID = 3L + 0x0100000000L;
	public int id;
	public String status;
	public String thumbnail;
	public String name;//景区名
	public String introduction;
	public String people;//人数
	public String code;
	public int exist;
	public String painting;
	public int picCutLeavel;
	public String cutUrl;
	/**
	 * These coordinates are boxed Doubles that stay null until set, so unboxing them into double
	 * arithmetic throws NullPointerException.
	 */
	public Double luLongitude;//image左上角的gps经度x
	public Double luLatitude;//image左上角的gps纬度y
	public Double rdLongitude;//image右下角的gps经度x
	public Double rdLatitude;//image右下角的gps纬度
	public Double longitude;//图片经度
	public Double latitude;//图片纬度
	public int width;
	public int height;
	
	public ScrnicInfoUnit(String errorCode, String errorMessage) {
		super(errorCode, errorMessage);
	}
	
	public ScrnicInfoUnit () {
		
	}
}
