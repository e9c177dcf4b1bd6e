/*
 * Supplies pixel sizes for grid layouts from the screen width reported by UtilSystem.getWidth, and
 * splits a screen width into columns. getLength picks a size by item position, and getWidth and
 * getHeight pick one of five sizes by width band. calculateColumnWidthAndCountInRow derives a
 * column count and width from a reference width and padding.
 */
package com.travel.maintab.util;

import android.content.Context;

import com.travel.maintab.base.debugLogUtils.DebugLog;

public final class Utils_gridView
{

	/**
	 * Every width band gives the same sizes: position 0 gets 250, 1 gets 220, 2 gets 125, 3 gets
	 * 85 and 4 gets 60, and any other position keeps 100.
	 */
	public static int getLength(int position,Context mContext)
	{
		int length = 100;
		int screenWidth = UtilSystem.getWidth(mContext);

		DebugLog.e("fgh", "getLength screenWidth= " + screenWidth);

		if (screenWidth <= 600)
		{
			if (position == 0)
			{
				length = 250;
			}
			else if (position == 1)
			{
				length = 220;
			}
			else if (position == 2)
			{
				length = 125;
			}
			else if (position == 3)
			{
				length = 85;
			}
			else if (position == 4)
			{
				length = 60;
			}
		}
		else if ((screenWidth > 600) && (screenWidth <= 800))
		{
			if (position == 0)
			{
				length = 250;
			}
			else if (position == 1)
			{
				length = 220;
			}
			else if (position == 2)
			{
				length = 125;
			}
			else if (position == 3)
			{
				length = 85;
			}
			else if (position == 4)
			{
				length = 60;
			}
		}
		else if ((screenWidth > 800) && (screenWidth <= 1100))
		{
			if (position == 0)
			{
				length = 250;
			}
			else if (position == 1)
			{
				length = 220;
			}
			else if (position == 2)
			{
				length = 125;
			}
			else if (position == 3)
			{
				length = 85;
			}
			else if (position == 4)
			{
				length = 60;
			}
		}
		else if ((screenWidth > 1100) && (screenWidth <= 1300))
		{
			if (position == 0)
			{
				length = 250;
			}
			else if (position == 1)
			{
				length = 220;
			}
			else if (position == 2)
			{
				length = 125;
			}
			else if (position == 3)
			{
				length = 85;
			}
			else if (position == 4)
			{
				length = 60;
			}
		}
		else
		{
			if (position == 0)
			{
				length = 250;
			}
			else if (position == 1)
			{
				length = 220;
			}
			else if (position == 2)
			{
				length = 125;
			}
			else if (position == 3)
			{
				length = 85;
			}
			else if (position == 4)
			{
				length = 60;
			}
		}
		
		return length;
	}
	
	/**
	 * 计算列表中每一列的宽度和公共列的数量
	 * 
	 * @param screenWidth
	 *            屏幕宽度(px)
	 * @param width
	 *            列表项的（参考）宽度(px)
	 * @param padding
	 *            列表项之间的间隔(px)
	 * @return 每行列数和列宽
	 */
	public static ColumnInfo calculateColumnWidthAndCountInRow(int screenWidth,
			int width, int padding)
	{
		ColumnInfo colInfo = new ColumnInfo();

		int colCount;
		// The leftover pixels decide the count. A remainder of at least half a column keeps the
		// whole-column count and widens each column, and a smaller one adds a column and narrows
		// each. width must be positive. A screenWidth below width with a remainder of at least
		// half leaves colCount at 0, and the widening step then throws ArithmeticException.
		int space = screenWidth % width;
		if (space == 0)
		{
			colCount = screenWidth / width;
		}
		else if (space >= width / 2)
		{
			// Screen 720 and width 200: the remainder 120 is at least 100, so there are 3 columns
			// of 200 + 80/3 = 226.
			colCount = screenWidth / width;
			width = width + (width - space) / colCount;
		}
		else
		{
			// Screen 1080 and width 200: the remainder 80 is under 100, so there are 6 columns of
			// 200 - 80/6 = 187.
			colCount = screenWidth / width + 1;
			width = width - space / colCount;
		}

		colInfo.countInRow = colCount;
		// Padding is deducted per column as (colCount + 1) * padding / colCount in integer steps,
		// so 6 columns with padding 10 give 187 - 70/6 = 176.
		colInfo.width = width - (colCount + 1) * padding / colCount;

		DebugLog.d("", "colInfo.countInRow= " + colInfo.countInRow);
		DebugLog.d("", "colInfo.width= " + colInfo.width);

		return colInfo;
	}

	 /**
	  * Returns an item width, not the screen width: 135, 180, 270, 360 or 500 across the bands
	  * bounded by 600, 800, 1100 and 1300.
	  */
	 public static int getWidth(Context mContext)
		{
			int length = 100;
			int screenWidth = UtilSystem.getWidth(mContext);

			DebugLog.e("fgh", "getLength screenWidth= " + screenWidth);

			if (screenWidth <= 600)
			{
				{
					length = 135;
				}
				
			}
			else if ((screenWidth > 600) && (screenWidth <= 800))
			{
				{
					length = 180;
				}
				
			}
			else if ((screenWidth > 800) && (screenWidth <= 1100))
			{
				{
					length = 270;
				}
				
			}
			else if ((screenWidth > 1100) && (screenWidth <= 1300))
			{
				{
					length = 360;
				}
				
			}
			else
			{
				{
					length = 500;
				}
				
			}
			
			return length;
		}
	    /**
	     * Uses the same width bands as getWidth and returns 220, 300, 440, 550 or 650.
	     */
	    public static int getHeight(Context mContext)
		{
			int length = 100;
			int screenWidth = UtilSystem.getWidth(mContext);

			DebugLog.e("fgh", "getLength screenWidth= " + screenWidth);

			if (screenWidth <= 600)
			{
				{
					length = 220;
				}
				
			}
			else if ((screenWidth > 600) && (screenWidth <= 800))
			{
				{
					length = 300;
				}
				
			}
			else if ((screenWidth > 800) && (screenWidth <= 1100))
			{
				{
					length = 440;
				}
				
			}
			else if ((screenWidth > 1100) && (screenWidth <= 1300))
			{
				{
					length = 550;
				}
				
			}
			else
			{
				{
					length = 650;
				}
				
			}
			
			return length;
		}

}
