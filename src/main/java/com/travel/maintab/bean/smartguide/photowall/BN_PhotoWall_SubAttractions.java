package com.travel.maintab.bean.smartguide.photowall;

import java.util.List;

/** An attraction with the pictures of its photo wall. */
public class BN_PhotoWall_SubAttractions {
	private BN_AttractionsOne attractions;
	private List<BN_SubAttractions> subAttractions;

	public void setAttractions(BN_AttractionsOne attractions) {
		this.attractions = attractions;
	}

	public void setSubAttractions(List<BN_SubAttractions> subAttractions) {
		this.subAttractions = subAttractions;
	}
}
