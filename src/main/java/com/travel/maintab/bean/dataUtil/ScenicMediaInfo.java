/*
 * Result subclass for one scenic media item: integer id and type, name, thumbnail, media URL and a
 * collect string, all left at defaults by both constructors.
 */
package com.travel.maintab.bean.dataUtil;

import com.travel.maintab.bean.Result;

import java.io.Serializable;

public class ScenicMediaInfo  extends Result implements Serializable {
	private static final long serialVersionUID = 3L + 0x0100000000L;
	public int id;
	public int type;
	public String name;
	public String thumbnail;
	public String mediaUrl;
	public String collect;//收藏

	public ScenicMediaInfo(String errorCode, String errorMessage) {
		super(errorCode, errorMessage);
	}

	public ScenicMediaInfo() {}
	
}
