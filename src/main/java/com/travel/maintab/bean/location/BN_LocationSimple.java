package com.travel.maintab.bean.location;

/** One point of a scenic route: the latitude and longitude of BN_Location. */
public class BN_LocationSimple extends BN_Location {
	private static final long serialVersionUID = 1L;
}
