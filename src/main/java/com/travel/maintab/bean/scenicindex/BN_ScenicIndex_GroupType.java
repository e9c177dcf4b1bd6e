/*
 * Plain holder for one list row: title, subtitle, thumbnail and link are readable, while the info
 * id and the coordinates can only be set; every field is text and null until set.
 */
package com.travel.maintab.bean.scenicindex;

/** A row of the food or leisure list. */
public class BN_ScenicIndex_GroupType {
	private String title;
	/**
	 * Latitude and longitude stay text; nothing here parses or checks them.
	 */
	private String latitude;
	private String longitude;
	private String scenicInfoId;
	private String subTitle;
	private String thumbnail;
	private String href;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setScenicInfoId(String scenicInfoId) {
		this.scenicInfoId = scenicInfoId;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public String getHref() {
		return href;
	}

	public void setHref(String href) {
		this.href = href;
	}
}
