/*
 * Plain Serializable holder for one banner picture; only picUrl has a getter, and the other fields
 * can only be set from outside.
 */
package com.travel.maintab.bean.banner;

import java.io.Serializable;

/** A picture of a banner: its picture URL and where it leads. */
public class BN_BannerBodyBanners implements Serializable {
	private static final long serialVersionUID = 1L;

	private String date;
	private String href;
	private String id;
	private String picUrl;
	/**
	 * The count and date are kept as the text received, with no parsing here.
	 */
	private String praiseNumbser;
	private String scenicSpotName;

	public void setDate(String date) {
		this.date = date;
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

	public void setPraiseNumbser(String praiseNumbser) {
		this.praiseNumbser = praiseNumbser;
	}

	public void setScenicSpotName(String scenicSpotName) {
		this.scenicSpotName = scenicSpotName;
	}
}
