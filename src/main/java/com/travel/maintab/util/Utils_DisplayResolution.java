/*
 * Returns a fixed height for the screen width held in ConstantParams.DisplayWidth: 200 up to 600,
 * 250 up to 800, 350 up to 1100, 450 up to 1300, and 550 above that, each bound inclusive.
 */
package com.travel.maintab.util;

public final class Utils_DisplayResolution
{  
    public static int getFloatHeight()
    {
        int length;
        int screenWidth = ConstantParams.DisplayWidth;
        com.travel.maintab.base.debugLogUtils.DebugLog.e("fgh", "getLength screenWidth= " + screenWidth);
        // A 1080-wide screen falls in the third band and gets 350.
        if (screenWidth <= 600)
        {
                length = 200;
           
        }
        else if ((screenWidth > 600) && (screenWidth <= 800))
        {
            
                length = 250;
           
        }
        else if ((screenWidth > 800) && (screenWidth <= 1100))
        {
            
                length = 350;
          
        }
        else if ((screenWidth > 1100) && (screenWidth <= 1300))
        {
            
                length = 450;
          
        }
        else
        {
            
                length = 550;
            
        }

        return length;
    }
}
