package com.travel.maintab.sortlistview;

import java.util.Comparator;

/** Orders cities by their pinyin, ignoring case; a city without letters goes last. */
public class PinyinComparator implements Comparator<CityModel> {

	@Override
	public int compare(CityModel o1, CityModel o2) {
		return key(o1).compareTo(key(o2));
	}

	private static String key(CityModel city) {
		String letters = city.getSortLetters() == null ? "" : city.getSortLetters().toLowerCase();
		return letters.length() > 0 && Character.isLetter(letters.charAt(0)) ? letters : "\uffff" + letters;
	}
}
