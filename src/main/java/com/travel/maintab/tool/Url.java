/*
 * Holds app-wide mutable static state that any code may read or reassign. It covers the base URLs,
 * default city and scenic ids, location, user and session data, and IM fields.
 */
package com.travel.maintab.tool;

import android.os.Environment;
import android.text.TextUtils;

import com.travel.maintab.base.application.MApplication;

import java.io.File;

public class Url {
    /**正式环境*/
    public static String interface_url = "http://mall.example";
    public static String h5_url= "http://mall.example";
/**测试环境*/
    public static String interface_url_test = "http://mall.example";
    public static String h5_url_test = "http://mall.example";
/*************************************************************************************/
    /**测试专用*/
    public static String switchUrl = SharedPreferencesUtils.getParam(MApplication.getContext(), "switchUrl", "").toString();
    public static String switchH5Url = SharedPreferencesUtils.getParam(MApplication.getContext(), "switchH5Url", "").toString();

    /**
     * An empty override selects the test address, not interface_url. The choice is made once at
     * class load, so a later preference change takes effect only if code reassigns uri.
     */
    public static String uri = TextUtils.isEmpty(switchUrl) ? interface_url_test : switchUrl;
    public static String h5uri = TextUtils.isEmpty(switchH5Url) ? h5_url_test : switchH5Url;

    public static int picture_position;
    public static boolean isOpenSwitchLineOrTest = true;//true时表示可以使用自测的接口 false是停止使用自测接口
/***************************************************************************************/
    public static String[] near = {"蕲春", "昆明", "苏州"};
    public static String[] nearid = {"25", "24", "1"};
    public static String[] nearidslogan = {"最值得去的景区", "最值得去的景区", "最值得去的景区"};
    public static String slogan = "最值得去的景区";

    public static String mDeviceID = "32050104001310124769";

    public static String cityid = "1";
    public static String focussceniccityid = "1";
    public static String scenicname = "苏州市";
    public static String focusscenicSpotId = "23";

    public static String scenicSpotId = "5";
    public static String focusscenicname = "周庄古镇";
    public static String receivervalue = "";

    public static int y = 0;
    public static int firstVisibleItem = 100;
    public static int send1 = 1;
    /**
     * 删除我的方案的id
     */
    public static String plareid = "3";
    /**
     * 游客登录 id
     */
    public static String visitorId = "";
    public static String mediaId = "";

    // 经纬度
    public static Double Lat = 0.0;
    public static Double Lng = 0.0;
    public static String cityName = "苏州";
    public static String gpscityName = "";

    public static String username = "暂无";
    public static String password = "";
    public static String createType = "1";
    public static String visitorType = "0";
    public static String logo = "";
    public static String backgroundImage = "";
    public static String signature = "";
    public static String phone = "";

    public static String sessionId = "";
    public static String referralCode = "";

    public static int sex = 1;

    public static int height = 1;
    public static int width = 1;

    public static boolean changecity = false;

    public static float density = 1.5f;
    public static String imageUrl = "";
    public static String hrefString = "";

    public static String versionCode = "";
    public static boolean showProfit = false;
    public static String IntentTAG = "createIntent";

    /**
     * Ends with a separator, so names can be appended directly.
     */
    public static String path_offline = Environment.getExternalStorageDirectory() + File.separator + "travel" + File.separator;
    public static String scenicOffLinePath_falg = "";
    public static String temp_scenicSpotName = "纳米科技园";
    public static int pageNo = 1;

    public static int request_count = 0;
    /**
     * im
     */
    public static String
            imUserId = "",
            imPassword = "",
            APP_KEY = "YOUR_IM_APP_KEY",
            imUsername = "",
            pudate_tab = "",
            im_menber = "",
            unReadCount = "0"; //初始化未读消息数

    /**
     * 特产商城页面的URL
     */
    public static String techandian_url = "http://mall.example/H5/shopapp/Specialty/ShopMallhome.html?salesAgentId=";

}
