/*
 * Plain Serializable holder for one function icon on a scenic card. Beside the name, link and
 * picture it carries a colour and a disabled-state picture, both text and settable only.
 */
package com.travel.maintab.bean.homepage;

import java.io.Serializable;

/** One function icon of a scenic card (scenicSpotList[].functional[]). */
public class BN_Homepage_Functional_All implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * The colour is kept as the text received and is not parsed here.
	 */
	private String color;
	private String disablePic;
	private String href;
	private String name;
	private String picUrl;

	public void setColor(String color) {
		this.color = color;
	}

	public void setDisablePic(String disablePic) {
		this.disablePic = disablePic;
	}

	public String getHref() {
		return href;
	}

	public void setHref(String href) {
		this.href = href;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
}
