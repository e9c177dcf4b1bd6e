/*
 * Same point data as ScenicVoiceOverLay without the horn fields, plus a distance, radius and
 * in-range flag; it does not extend ScenicVoiceOverLay, so values must be copied field by field
 * between the two.
 */
package com.travel.maintab.bean.smartguide;

import com.travel.maintab.bean.Result;

import java.util.List;

/**
 * 智能讲解点，附带距离、半径和是否在范围内
 */
public class ScenicVoiceOverLayBBQ extends Result {
    public int id;
    public String name;
    public String longitude;
    public String latitude;
    public int isIndoor;
    public String voice;
    public int type;
    public String rdLongitude;//image右下角的gps经度x
    public String rdLatitude;//image右下角的gps纬度
    public String luLongitude;//image左上角的gps经度x
    public String luLatitude;//image左上角的gps纬度y
    /**
     * Boxed Double, null until assigned, while radius is a String, so comparing the two needs
     * parsing first.
     */
    public Double diatance;
    public String content;//讲解内容
    public List<SpotsShufflingList> mSpotsShufflingList;
    public List<SpotsVedioCircleList> mSpotsVedioCircleList;
    public List<SpotsLiveList> mSpotsVedioList;
    public String radius;
    public boolean isIn;

    public ScenicVoiceOverLayBBQ(String errorCode, String errorMessage) {
        super(errorCode, errorMessage);
    }

    public ScenicVoiceOverLayBBQ() {
    }
}
