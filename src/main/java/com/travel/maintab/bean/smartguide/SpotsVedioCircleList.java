/*
 * Result subclass for one video-circle entry: id, name, string coordinates and radius, voice,
 * content and integer type.
 */
package com.travel.maintab.bean.smartguide;

import com.travel.maintab.bean.Result;

/** 智能讲解 轮播MEDIA视频 -事件
 * @ClassName SpotsVedioCircleList
 */
public class SpotsVedioCircleList extends Result {
	public int id;
	public String name;
	public String longitude;
	public String latitude;
	public String voice;
	/**
	 * Kept as a String, so it must be parsed before any numeric distance check.
	 */
	public String radius;
	public String content;
	public int type;
	public SpotsVedioCircleList(String errorCode, String errorMessage) {
		super(errorCode, errorMessage);
	}
	public SpotsVedioCircleList() {}
}
