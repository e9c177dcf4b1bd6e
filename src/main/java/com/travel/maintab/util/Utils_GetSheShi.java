/*
 * Maps a facility type string to the drawable shown for it, falling back to R.drawable.nopic_bg.
 */
package com.travel.maintab.util;

import android.text.TextUtils;

import com.travel.maintab.R;
import com.travel.maintab.base.debugLogUtils.DebugLog;

public final class Utils_GetSheShi
{

    String TAG = Utils_GetSheShi.class.getSimpleName();

    public static int getSheShiDrawable(String type)
    {

        int resId = R.drawable.nopic_bg;
        // Null or empty input takes the else branch and returns nopic_bg without any comparison.
        if (!TextUtils.isEmpty(type))
        {
            DebugLog.v("fgh", "Utils_GetSheShi getSheShiDrawable type= " + type);

            // Each type must match exactly, including case and surrounding spaces. Only the wifi
            // check ignores case, so "WiFi" and "WIFI" both get icon_wifi. Any unmatched type gets
            // nopic_bg.
            if (type.equals("餐厅"))
            {
                resId = R.drawable.icon_canting;
            }
            else if (type.equals("超市"))
            {
                resId = R.drawable.icon_chaoshi;
            }
            else if (type.equals("厕所"))
            {
                resId = R.drawable.icon_cesuo;
            }
            else if (type.equals("停车场"))
            {
                resId = R.drawable.icon_tingchechang;
            }
            else if (type.equalsIgnoreCase("wifi"))
            {
                resId = R.drawable.icon_wifi;
            }
            else if (type.equals("特产"))
            {
                resId = R.drawable.icon_techan;
            }
            else if (type.equals("安保"))
            {
                resId = R.drawable.icon_anbao;
            }
            else
            {
                resId = R.drawable.nopic_bg;
            }

        }
        else
        {
            DebugLog.e("fgh", "Utils_GetSheShi getSheShiDrawable type= or null ");
            resId = R.drawable.nopic_bg;
        }

        return resId;
    }
}
