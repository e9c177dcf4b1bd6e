/*
 * Plain holder for one photo-wall picture: two image strings, name, introduction, id and voice.
 * The id has a setter but no getter, so it is written and never read back through this class.
 */
package com.travel.maintab.bean.smartguide.photowall;

/** A picture of the photo wall: a part of an attraction with its text and voice. */
public class BN_SubAttractions {
	private String thumbnail;
	private String name;
	private String introduction;
	private String minThumbnail;
	private String subAttractionId;
	private String voice;

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getMinThumbnail() {
		return minThumbnail;
	}

	public void setMinThumbnail(String minThumbnail) {
		this.minThumbnail = minThumbnail;
	}

	public void setSubAttractionId(String subAttractionId) {
		this.subAttractionId = subAttractionId;
	}

	public String getVoice() {
		return voice;
	}

	public void setVoice(String voice) {
		this.voice = voice;
	}
}
