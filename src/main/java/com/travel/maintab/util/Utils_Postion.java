/*
 * Sorts scenic voice overlays by distance, and tests whether the current position in Url.Lng and
 * Url.Lat lies inside a rectangle given by its top-left and bottom-right corners.
 */
package com.travel.maintab.util;

import android.text.TextUtils;

import com.travel.maintab.bean.smartguide.ScenicVoiceOverLayBBQ;
import com.travel.maintab.tool.Url;

import java.util.List;

public final class Utils_Postion
{
	private static String TAG = Utils_Postion.class.getSimpleName();

	/**
	 * 按距离从小到大排序
	 */
	public static List<ScenicVoiceOverLayBBQ> getSortScenicVoiceOverLayList(

	List<ScenicVoiceOverLayBBQ> mScenicVoiceOverLayList)
	{

		// Sorts in place by swapping the six fields diatance, name, latitude, longitude, radius
		// and isIn between elements rather than swapping the elements, so any other field stays
		// with its list slot. A null list throws at size(); an empty one is returned as is.
		int len = mScenicVoiceOverLayList.size();

		for (int i = 0; i < len; i++)
		{
			for (int j = i; j < len; j++)
			{

				try
				{
					// For each i, every later j with a smaller distance is swapped in, which
					// leaves the smallest remaining distance at i. For example, [3,1,2] becomes
					// [1,3,2] at i=0 and [1,2,3] at i=1. An exception, such as a null element, is
					// printed and that pair is skipped.
					if (mScenicVoiceOverLayList.get(i).diatance > mScenicVoiceOverLayList.get(j).diatance)
					{
						double temp = mScenicVoiceOverLayList.get(i).diatance;
						String tempName = mScenicVoiceOverLayList.get(i).name;
						String templatitude = mScenicVoiceOverLayList.get(i).latitude;
						String templongitude = mScenicVoiceOverLayList.get(i).longitude;
						String temradius = mScenicVoiceOverLayList.get(i).radius;
						boolean tempisIn = mScenicVoiceOverLayList.get(i).isIn;
						mScenicVoiceOverLayList.get(i).diatance =
						mScenicVoiceOverLayList.get(j).diatance;
						mScenicVoiceOverLayList.get(i).name = mScenicVoiceOverLayList.get(j).name;
						mScenicVoiceOverLayList.get(i).latitude =
						mScenicVoiceOverLayList.get(j).latitude;
						mScenicVoiceOverLayList.get(i).longitude =
						mScenicVoiceOverLayList.get(j).longitude;
						mScenicVoiceOverLayList.get(i).radius =
						mScenicVoiceOverLayList.get(j).radius;
						mScenicVoiceOverLayList.get(i).isIn = mScenicVoiceOverLayList.get(j).isIn;

						mScenicVoiceOverLayList.get(j).diatance = temp;
						mScenicVoiceOverLayList.get(j).name = tempName;
						mScenicVoiceOverLayList.get(j).latitude = templatitude;
						mScenicVoiceOverLayList.get(j).longitude = templongitude;
						mScenicVoiceOverLayList.get(j).radius = temradius;
						mScenicVoiceOverLayList.get(j).isIn = tempisIn;
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}

		}

		

		for (int i = 0; i < mScenicVoiceOverLayList.size(); i++)
		{
			
			ScenicVoiceOverLayBBQ mScenicVoiceOverLayBBQ = new ScenicVoiceOverLayBBQ();
			mScenicVoiceOverLayBBQ.diatance = mScenicVoiceOverLayList.get(i).diatance;
			mScenicVoiceOverLayBBQ.name = mScenicVoiceOverLayList.get(i).name;



		}

		// The same list instance is returned.
		return mScenicVoiceOverLayList;
	}

	/**
	 *
	 * 是否位于景区
	 * @param luLongitude 左上角经度
	 * @param luLatitude 左上角纬度
	 * @param rdLongitude 右下角经度
	 * @param rdLatitude 右下角纬度
	 */
	public static Boolean isInScenic(String luLongitude,String luLatitude,String rdLongitude,String rdLatitude){
		// Any empty or null corner string counts as not inside.
		if (TextUtils.isEmpty(luLongitude)||TextUtils.isEmpty(luLatitude)||TextUtils.isEmpty(rdLongitude)||TextUtils.isEmpty(rdLatitude)){
			return false;
		}
	// Edges are exclusive and latitude falls from the top-left to the bottom-right corner. Corners
	// (120, 31) and (121, 30) contain (120.5, 30.5) but not (120, 30.5). An unparseable string
	// throws NumberFormatException.
	if (Url.Lng > Double.parseDouble(luLongitude)&&Url.Lng < Double.parseDouble(rdLongitude)&&Url.Lat < Double.parseDouble(luLatitude)&&Url.Lat > Double.parseDouble(rdLatitude)){
		return true;
	}else {
		return false;
	}

	}
}
