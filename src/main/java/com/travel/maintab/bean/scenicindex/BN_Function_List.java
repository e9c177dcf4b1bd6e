/*
 * Plain holder for one function button. Name, subtitle, link and the hasFunction flag are
 * readable, while picture, colour, disabled picture and function type can only be set.
 */
package com.travel.maintab.bean.scenicindex;

/** One of the three function buttons of the scenic home page. */
public class BN_Function_List {
	private String href;
	private String picUrl;
	private String name;
	private String color;
	private String disablePic;
	private String functionType;
	private String subtitle;
	/**
	 * Reads false until setHasFunction(true) runs, so a button sent without the flag counts as
	 * having no function.
	 */
	private boolean hasFunction;

	public String getHref() {
		return href;
	}

	public void setHref(String href) {
		this.href = href;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public void setDisablePic(String disablePic) {
		this.disablePic = disablePic;
	}

	public void setFunctionType(String functionType) {
		this.functionType = functionType;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public boolean isHasFunction() {
		return hasFunction;
	}

	public void setHasFunction(boolean hasFunction) {
		this.hasFunction = hasFunction;
	}
}
