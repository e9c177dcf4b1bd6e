/*
 * Result subclass holding one image's id, score, level, map URL, integer x/y position and the GPS
 * longitude and latitude of its upper-left and lower-right corners; the corner values are boxed
 * Doubles, so they stay null until set.
 */
package com.travel.maintab.bean.dataUtil;

import com.travel.maintab.bean.Result;

import java.io.Serializable;

public class CutPicInfo extends Result implements Serializable{
	private static final long serialVersionUID = 3L + 0x0100000000L;
	
	public String id;
	public String score;
	public String level;
	public Double luLongitude;//image左上角的gps经度x
	public Double luLatitude;//image左上角的gps纬度y
	public Double rdLongitude;//image右下角的gps经度x
	public Double rdLatitude;//image右下角的gps纬度
	public String mapUrl;
	public int xLocation;
	public int yLocation;
	public CutPicInfo(String errorCode, String errorMessage) {
		super(errorCode, errorMessage);
	}
	public CutPicInfo(){}
}
