package com.travel.maintab.ui.home;

/**
 * Smart guide of a city (link key 107, extra "cityId"): the city's scenic spots listed in
 * LiveViewList, where a tap opens the spot's smart guide.
 */
public class LiveView extends ScenicViewLive {

	@Override
	protected String listType() {
		return "guide";
	}
}
