/*
 * Result subclass grouping three home page lists, functional entries, scenic spots and shuffling
 * items, behind getters and setters. Each list is null until its setter runs, and each getter
 * returns the stored list itself, so changes made through it show in this object.
 */
package com.travel.maintab.bean.homepage;

import com.travel.maintab.bean.Result;

import java.io.Serializable;
import java.util.List;

/**
 * 线上首页导出实体类
 */
public class BN_Homepage extends Result implements Serializable{

	private static final long serialVersionUID = 3L + 0x0100000000L;
	private List<BN_Homepage_Functional> functional;
	private List<BN_Homepage_ScenicSpotList> scenicSpotList;
	private List<BN_Homepage_Shuffling> shuffling;
	
    public BN_Homepage() {}

    public BN_Homepage(String errorCode, String errorMessage) {
        super(errorCode, errorMessage);
    }

	public List<BN_Homepage_Functional> getFunctional() {
		return functional;
	}

	/**
	 * Stores the reference exactly as given, null included; no copy is made.
	 */
	public void setFunctional(List<BN_Homepage_Functional> functional) {
		this.functional = functional;
	}

	public List<BN_Homepage_ScenicSpotList> getScenicSpotList() {
		return scenicSpotList;
	}

	public void setScenicSpotList(List<BN_Homepage_ScenicSpotList> scenicSpotList) {
		this.scenicSpotList = scenicSpotList;
	}

	public List<BN_Homepage_Shuffling> getShuffling() {
		return shuffling;
	}

	public void setShuffling(List<BN_Homepage_Shuffling> shuffling) {
		this.shuffling = shuffling;
	}
}
