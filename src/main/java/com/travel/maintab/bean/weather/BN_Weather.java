/*
 * Serializable holder of five strings for one day's weather: current and forecast temperature,
 * day, condition text and image code. The day has only a setter, so it is written but never read
 * back through this class.
 */
package com.travel.maintab.bean.weather;

import java.io.Serializable;

/** Today's weather at a scenic spot; img is the weather code that Utils_Weather maps to a picture. */
public class BN_Weather implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Temperatures are kept as text, so any numeric use must parse them.
	 */
	private String currentTemperature;
	private String day;
	private String forecastTemperature;
	private String img;
	private String weather;

	public String getCurrentTemperature() {
		return currentTemperature;
	}

	public void setCurrentTemperature(String currentTemperature) {
		this.currentTemperature = currentTemperature;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public String getForecastTemperature() {
		return forecastTemperature;
	}

	public void setForecastTemperature(String forecastTemperature) {
		this.forecastTemperature = forecastTemperature;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getWeather() {
		return weather;
	}

	public void setWeather(String weather) {
		this.weather = weather;
	}
}
