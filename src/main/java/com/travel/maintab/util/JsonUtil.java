/*
 * Reads typed values from a JSONObject without throwing JSONException: each getter returns a fixed
 * fallback (null, -1, false, 0.0 or an empty list) when the key is absent, holds JSON null, or
 * cannot be read as that type, and prints the stack trace in that last case. A null jsonObject
 * throws NullPointerException at isNull.
 */
package com.travel.maintab.util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
    /** 取得JSON中字符串类型的值 */
    public static String getJsonString(JSONObject jsonObject, String name){
        String value = null;
        // isNull is true both for a missing key and for an explicit JSON null, so neither case
        // reaches getString.
        if (! jsonObject.isNull(name)){
            try {
                value = jsonObject.getString(name);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    /** 取得JSON中整数类型的值 */
    public static int getJsonInt(JSONObject jsonObject, String name){
        // -1 is also the fallback, so a stored -1 cannot be told apart from a missing key.
        int value = -1;
        if (! jsonObject.isNull(name)){
            try {
                value = jsonObject.getInt(name);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    /** 取得JSON中布尔类型的值 */
    public static boolean getJsonBoolean(JSONObject jsonObject, String name){
        boolean value = false;
        if (! jsonObject.isNull(name)){
            try {
                value = jsonObject.getBoolean(name);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    /** 取得JSON中浮点类型的值 */
    public static double getJsonDouble(JSONObject jsonObject, String name){
        double value = 0.0;
        if (! jsonObject.isNull(name)){
            try {
                value = jsonObject.getDouble(name);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    /** 取得JSON中字符串类型数组 */
    public static List<String> getJsonStringArray(JSONObject jsonObject, String name){
        List<String> value = new ArrayList<String>();
        if (! jsonObject.isNull(name)){
            try {
                JSONArray array = jsonObject.getJSONArray(name);
                // If one element fails, the catch ends the loop and the elements added before it
                // are still returned.
                for(int i=0; i<array.length(); i++){
                    value.add(array.getString(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return value;
    }
}
