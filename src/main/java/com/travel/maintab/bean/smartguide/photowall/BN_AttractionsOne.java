/*
 * Plain holder for an attraction's id, name and thumbnail; id and name have only setters, so only
 * the thumbnail can be read back.
 */
package com.travel.maintab.bean.smartguide.photowall;

/** The attraction whose photo wall is shown. */
public class BN_AttractionsOne {
	private String attractionId;
	private String name;
	private String thumbnail;

	public void setAttractionId(String attractionId) {
		this.attractionId = attractionId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}
}
