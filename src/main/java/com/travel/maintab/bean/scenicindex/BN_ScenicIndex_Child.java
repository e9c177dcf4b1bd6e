/*
 * Plain holder for one row of an info-list group: an attraction id, name, subtitle, thumbnail and
 * link, plus a position that can be set but not read back; every field is text and null until set.
 */
package com.travel.maintab.bean.scenicindex;

/** A row of a group of the scenic home page's info list. */
public class BN_ScenicIndex_Child {
	private String attractionId;
	private String name;
	private String href;
	/**
	 * Coordinates are kept as the text received and are not parsed here.
	 */
	private String latitude;
	private String longitude;
	private String subTitle;
	private String thumbnail;

	public String getAttractionId() {
		return attractionId;
	}

	public void setAttractionId(String attractionId) {
		this.attractionId = attractionId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHref() {
		return href;
	}

	public void setHref(String href) {
		this.href = href;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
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
}
