/*
 * Plain Serializable holder for one global function icon: its name, picture URL and the link it
 * opens; each field is text and reads null until set.
 */
package com.travel.maintab.bean.homepage;

import java.io.Serializable;

/** One of the home page's four global function icons (body.functional[]). */
public class BN_Homepage_Functional implements Serializable {
	private static final long serialVersionUID = 1L;
	private String href;
	private String name;
	private String picUrl;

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
