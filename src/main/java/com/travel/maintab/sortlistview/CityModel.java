package com.travel.maintab.sortlistview;

/** One city of the picker: name, id, slogan and its pinyin (sortLetters), whose first letter is its A–Z section. */
public class CityModel {
	private String name;
	private String id;
	private String slogan;
	private String sortLetters;
	private String cityCode;
	private String code;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSlogan() {
		return slogan;
	}

	public void setSlogan(String slogan) {
		this.slogan = slogan;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
