/*
 * Holds one route as a name plus an ordered list of simple locations; it extends Result and is
 * Serializable, so it can be passed whole in an Intent or Bundle.
 */
package com.travel.maintab.bean.smartguide.coordinates;

import com.travel.maintab.bean.Result;
import com.travel.maintab.bean.location.BN_LocationSimple;

import java.io.Serializable;
import java.util.List;

/** A recommended route: its name and points ("全景" has none). */
public class Coordinates extends Result implements Serializable {
	private static final long serialVersionUID = 1L;

	private String routeName;
	private List<BN_LocationSimple> coordinates;

	public String getRouteName() {
		return routeName;
	}

	public void setRouteName(String routeName) {
		this.routeName = routeName;
	}

	public List<BN_LocationSimple> getCoordinates() {
		return coordinates;
	}

	public void setCoordinates(List<BN_LocationSimple> coordinates) {
		this.coordinates = coordinates;
	}
}
