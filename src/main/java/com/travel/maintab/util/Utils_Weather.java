/*
 * Maps a weather code string to its drawable: "0" through "31" and "53" each select the weather_
 * drawable with the same number, and any other string selects weather_0.
 */
package com.travel.maintab.util;

import com.travel.maintab.R;

public final class Utils_Weather
{


	/**
	 * type must not be null, since the first comparison calls type.equals. Matching is exact text,
	 * so "05", " 5" or "32" fall through to weather_0.
	 */
	public static int getWeatherPic(String type)
	{


		// Every branch below overwrites this default, the final else included, so it never reaches
		// the return on its own.
		int resID = R.drawable.weather_0;

		if (type.equals("0"))
		{
			resID = R.drawable.weather_0;
		}
		else if (type.equals("1"))
		{
			resID = R.drawable.weather_1;
		}
		else if (type.equals("2"))
		{
			resID = R.drawable.weather_2;
		}
		else if (type.equals("3"))
		{
			resID = R.drawable.weather_3;
		}
		else if (type.equals("4"))
		{
			resID = R.drawable.weather_4;
		}
		else if (type.equals("5"))
		{
			resID = R.drawable.weather_5;
		}
		else if (type.equals("6"))
		{
			resID = R.drawable.weather_6;
		}
		else if (type.equals("7"))
		{
			resID = R.drawable.weather_7;
		}
		else if (type.equals("8"))
		{
			resID = R.drawable.weather_8;
		}
		else if (type.equals("9"))
		{
			resID = R.drawable.weather_9;
		}
		else if (type.equals("10"))
		{
			resID = R.drawable.weather_10;
		}
		else if (type.equals("11"))
		{
			resID = R.drawable.weather_11;
		}
		else if (type.equals("12"))
		{
			resID = R.drawable.weather_12;
		}
		else if (type.equals("13"))
		{
			resID = R.drawable.weather_13;
		}
		else if (type.equals("14"))
		{
			resID = R.drawable.weather_14;
		}
		else if (type.equals("15"))
		{
			resID = R.drawable.weather_15;
		}
		else if (type.equals("16"))
		{
			resID = R.drawable.weather_16;
		}
		else if (type.equals("17"))
		{
			resID = R.drawable.weather_17;
		}
		else if (type.equals("18"))
		{
			resID = R.drawable.weather_18;
		}
		else if (type.equals("19"))
		{
			resID = R.drawable.weather_19;
		}
		else if (type.equals("20"))
		{
			resID = R.drawable.weather_20;
		}
		else if (type.equals("21"))
		{
			resID = R.drawable.weather_21;
		}
		else if (type.equals("22"))
		{
			resID = R.drawable.weather_22;
		}
		else if (type.equals("23"))
		{
			resID = R.drawable.weather_23;
		}
		else if (type.equals("24"))
		{
			resID = R.drawable.weather_24;
		}
		else if (type.equals("25"))
		{
			resID = R.drawable.weather_25;
		}
		else if (type.equals("26"))
		{
			resID = R.drawable.weather_26;
		}
		else if (type.equals("27"))
		{
			resID = R.drawable.weather_27;
		}
		else if (type.equals("28"))
		{
			resID = R.drawable.weather_28;
		}
		else if (type.equals("29"))
		{
			resID = R.drawable.weather_29;
		}
		else if (type.equals("30"))
		{
			resID = R.drawable.weather_30;
		}
		else if (type.equals("31"))
		{
			resID = R.drawable.weather_31;
		}
		else if (type.equals("53"))
		{
			// 53 is the only code above 31 with its own drawable; codes 32 to 52 get weather_0.
			resID = R.drawable.weather_53;
		}
		else
		{
			resID = R.drawable.weather_0;
		}


		return resID;
	}
}
