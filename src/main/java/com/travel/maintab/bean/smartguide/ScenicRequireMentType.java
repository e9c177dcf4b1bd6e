/*
 * Result subclass grouping service points under a named type: integer id, name, logo and a list of
 * ScenicRequireMentInfo entries that is null until assigned.
 */
package com.travel.maintab.bean.smartguide;

import com.travel.maintab.bean.Result;

import java.io.Serializable;
import java.util.List;

/** 服务
 * @ClassName ScenicRequireMentType
 */
public class ScenicRequireMentType extends Result implements Serializable {
	private static final long serialVersionUID = 3L + 0x0100000000L;

	public int id;
	public String name;
	public List<ScenicRequireMentInfo> infoList;
	public String logo;

	public ScenicRequireMentType(String errorCode, String errorMessage) {
		super(errorCode, errorMessage);
	}

	public ScenicRequireMentType() {
	}
}
