/*
 * Result subclass for one live entry of a guided point: integer id, name, type, code, voice and
 * picture URL.
 */
package com.travel.maintab.bean.smartguide;

import com.travel.maintab.bean.Result;

/** 智能讲解 轮播MEDIA直播
 * @ClassName SpotsLiveList
 */
public class SpotsLiveList extends Result {
	public int id;
	public String name;
	public String type;
	public String code;
	public String voice;
	public String picUrl;
	public SpotsLiveList(String errorCode, String errorMessage) {
		super(errorCode, errorMessage);
	}
	public SpotsLiveList() {
	}
}
