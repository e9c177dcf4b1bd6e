/*
 * Result subclass for one guided-explanation point: position as strings, indoor flag, voice, type,
 * image corner coordinates, horn position, explanation text, and lists of picture, video-circle
 * and live entries.
 */
package com.travel.maintab.bean.smartguide;

import com.travel.maintab.bean.Result;

import java.util.List;

/** 智能讲解βVoiceOverLay
 * @ClassName ScenicVoiceOverLay
 */
public class ScenicVoiceOverLay extends Result {
	public int id;
	public String name;
	public String longitude;
	public String latitude;
	/**
	 * An int rather than a boolean; both constructors leave it 0.
	 */
	public int isIndoor;
	public String voice;
	public int type;
	public String rdLongitude;//image右下角的gps经度x
	public String rdLatitude;//image右下角的gps纬度
	public String luLongitude;//image左上角的gps经度x
	public String luLatitude;//image左上角的gps纬度y
	public String horn_latitude;//   喇叭地址纬度
	public String horn_longitude;  //喇叭地址经度
	public String content;//讲解内容
	public List<SpotsShufflingList> mSpotsShufflingList;
	public List<SpotsVedioCircleList> mSpotsVedioCircleList;
	public List<SpotsLiveList> mSpotsVedioList;
	
	public ScenicVoiceOverLay(String errorCode, String errorMessage) {
		super(errorCode, errorMessage);
	}

	public ScenicVoiceOverLay() {
	}
}
