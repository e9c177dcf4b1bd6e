/*
 * Plain Serializable holder for one home banner picture: the picture URL to show and the href it
 * leads to; the id can be set but not read back.
 */
package com.travel.maintab.bean.homepage;

import java.io.Serializable;

/** One banner picture of the home page (body.shuffling[]). */
public class BN_Homepage_Shuffling implements Serializable {
	private static final long serialVersionUID = 1L;
	private String href;
	private String id;
	private String picUrl;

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
}
