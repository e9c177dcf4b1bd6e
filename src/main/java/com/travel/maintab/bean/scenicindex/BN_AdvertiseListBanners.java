/*
 * Plain holder for one advert banner page: href and picUrl can be read back, while id and name can
 * only be set; every field is text and null until set.
 */
package com.travel.maintab.bean.scenicindex;

/** A page of the scenic home page's advert banner. */
public class BN_AdvertiseListBanners {
	private String href;
	private String id;
	private String picUrl;
	private String name;

	public String getHref() {
		return href;
	}

	public void setHref(String href) {
		this.href = href;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public void setName(String name) {
		this.name = name;
	}
}
