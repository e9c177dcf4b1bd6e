package com.travel.maintab.bean.scenicindex;

/** A group of the scenic home page's info list (scenic, food or leisure). */
public class BN_ScenicIndex_Group {
	private String name;
	private String type;
	private int totalCount;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
}
