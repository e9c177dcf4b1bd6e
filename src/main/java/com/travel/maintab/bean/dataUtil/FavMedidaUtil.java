/*
 * Result subclass for one collected item: id, collectId, attraction and scenic spot names,
 * thumbnail, integer type and a list of BN_MediaInfomediaUrl entries, which is null until
 * assigned.
 */
package com.travel.maintab.bean.dataUtil;

import com.travel.maintab.bean.BN_MediaInfomediaUrl;
import com.travel.maintab.bean.Result;

import java.io.Serializable;
import java.util.List;

public class FavMedidaUtil extends Result implements Serializable{
	private static final long serialVersionUID = 1L + 0x0100000000L;
	
	public String id;
	public int collectId;
	public String attractionsName;
	public String scenicSpotName;
	public String thumbnail;
	public int type;
	public List<BN_MediaInfomediaUrl> mMediaUrlItems;
	
	public FavMedidaUtil(String errorCode, String errorMessage) {
		super(errorCode, errorMessage);
	}

	public FavMedidaUtil(){}
}
