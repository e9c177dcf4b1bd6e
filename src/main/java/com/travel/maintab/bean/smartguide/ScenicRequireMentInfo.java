/*
 * Result subclass for one service point: integer id, name, scenic spot, string longitude and
 * latitude, and logo; it is the element type of ScenicRequireMentType's infoList.
 */
package com.travel.maintab.bean.smartguide;

import com.travel.maintab.bean.Result;

import java.io.Serializable;

public class ScenicRequireMentInfo extends Result implements Serializable {
	private static final long serialVersionUID = 3L + 0x0100000000L;

	public int id;
	public String name;
	public String scenicSpot;
	public String longitude;
	public String latitude;
	public String logo;

	public ScenicRequireMentInfo(String errorCode, String errorMessage) {
		super(errorCode, errorMessage);
	}

	public ScenicRequireMentInfo() {
	}
}
