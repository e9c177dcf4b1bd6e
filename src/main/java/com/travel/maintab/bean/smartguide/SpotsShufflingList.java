/*
 * Result subclass holding only one picture URL for a guided point's carousel.
 */
package com.travel.maintab.bean.smartguide;

import com.travel.maintab.bean.Result;

/** 智能讲解轮播图MEDIA图片
 * @ClassName SpotsShufflingList
 */
public class SpotsShufflingList extends Result {
	public String picUrl;
	public SpotsShufflingList(String errorCode, String errorMessage) {
		super(errorCode, errorMessage);
	}
	public SpotsShufflingList() {
	}
}
