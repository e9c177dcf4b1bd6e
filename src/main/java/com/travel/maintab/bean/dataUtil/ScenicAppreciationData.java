/*
 * Result subclass carrying just a name and a thumbnail string; both stay null with either
 * constructor.
 */
package com.travel.maintab.bean.dataUtil;

import com.travel.maintab.bean.Result;

import java.io.Serializable;

public class ScenicAppreciationData extends Result implements Serializable {
	private static final long serialVersionUID = 3L + 0x0100000000L;
	public String name;
	public String thumbnail;
	
	public ScenicAppreciationData(String errorCode, String errorMessage) {
		super(errorCode, errorMessage);
	}
	
	public ScenicAppreciationData () {}
}
