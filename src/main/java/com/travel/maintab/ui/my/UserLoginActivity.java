/*
 * Runs a login screen with three ways in: account plus MD5-hashed password, phone number plus SMS
 * code, or QQ, WeChat or Sina authorization through the Umeng social SDK. The password and code
 * paths go from onClick to login(). The third-party path goes from doOauthVerify to
 * getPlatformInfo, then longinUMengTrigonal fills the profile fields and posts MSG_USERID_FOUND to
 * mHandler, which calls loginByThreePlat. On a "success" reply, both server logins copy the
 * returned body into static Url fields and SharedPreferences, sign in to the IM kit, post an
 * EventBus event, set result 40 and finish. The loginbyid flag picks the mode, and mHandler also
 * drives the 60-second countdown on the code button.
 */
package com.travel.maintab.ui.my;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.mobileim.IYWLoginService;
import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.travel.maintab.R;
import com.travel.maintab.base.debugLogUtils.DebugLog;
import com.travel.maintab.base.net.NetClientUtils;
import com.travel.maintab.tool.MD5Util;
import com.travel.maintab.tool.SharedPreferencesUtils;
import com.travel.maintab.tool.Url;
import com.travel.maintab.util.Utils_EventBus_Push;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.view.UMFriendListener;

import de.greenrobot.event.EventBus;

import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 *
 * @描述:登录页面
 *
 */

public class UserLoginActivity extends Activity implements Handler.Callback, View.OnClickListener   {
    /**
     * Created in onCreate as an anonymous subclass bound to the main thread's looper, so SDK
     * callbacks and countdown ticks that go through it touch views on the UI thread; onDestroy
     * clears its queue.
     */
    private Handler mHandler;
    private static final int MSG_USERID_FOUND = 1;
    /**
     * Despite its name, this code serves only as the one-second countdown tick for the SMS code
     * button in mHandler.
     */
    private static final int MSG_LOGIN = 2;
    private static final int MSG_AUTH_CANCEL = 3;
    private static final int MSG_AUTH_ERROR = 4;
    private static final int MSG_AUTH_COMPLETE = 5;
    private Context mContext;
    /**
     * Obtained in onCreate; onActivityResult must forward results to it, or the authorization
     * listeners below are never called back.
     */
    private UMShareAPI mShareAPI = null;
    /**
     * True means account/password mode and false means phone/code mode. The tab clicks set it, and
     * both onClick and login() read it to choose the request body and endpoint.
     */
    private boolean loginbyid = true;

    @Override
    @SuppressLint({ "NewApi", "HandlerLeak" })
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires the custom title feature to be requested before setContentView, and the
        // title layout can only be set after the content is in place, so these three calls must
        // keep this order.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.login1);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.base_title);
        mShareAPI = UMShareAPI.get(this);
        // Must run before the lines below, which use back, message and title; those fields stay
        // null until findView assigns them.
        findView();

        // Kept for the SharedPreferences writes inside the network response handlers, where this
        // refers to the handler object and not the activity.
        mContext = this;
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        message.setVisibility(View.GONE);
        title.setText("登录");

        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_USERID_FOUND:
                        // Reads the profile fields that longinUMengTrigonal assigned just before
                        // sending this message, so those fields must be written before the send.
                        loginByThreePlat(openID,sex,logo,nickName,unionid);
                        break;
                    case MSG_LOGIN:
                        // 验证码倒计时
                        if (randomtime > 1){
                            randomtime--;
                            phone_random.setText(randomtime + "s");

                            mHandler.sendEmptyMessageDelayed(MSG_LOGIN,1000);
                        }else {
                            phone_random.setText("获取验证码");
                        }
                        break;
                }
            }
        };
    }

    /**
     * Binds every view field and registers this activity as the click listener. The tab switches
     * listen on the id_layout and phone_layout containers rather than on their text labels.
     */
    private void findView() {

        this.back = ((ImageView) findViewById(R.id.back));
        this.message = ((ImageView) findViewById(R.id.xiaoxi));
        this.title = ((TextView) findViewById(R.id.title));

        login_et_name = (EditText) findViewById(R.id.login_et_name);
        login_et_password = (EditText) findViewById(R.id.login_et_password);
        login_btn_login = (TextView) findViewById(R.id.login_btn_login);
        login_btn_login.setOnClickListener(this);

        login = ((TextView) findViewById(R.id.login));
        login.setOnClickListener(this);
        getpass = ((TextView) findViewById(R.id.getpass));
        getpass.setOnClickListener(this);

        qq = (ImageView) findViewById(R.id.qq);
        weix = (ImageView) findViewById(R.id.weix);
        sina = (ImageView) findViewById(R.id.sina);
        qq.setOnClickListener(this);
        weix.setOnClickListener(this);
        sina.setOnClickListener(this);

        login_byid = (TextView) findViewById(R.id.login_byid);
        login_byphone = (TextView) findViewById(R.id.login_byphone);

        phone_random = (Button) findViewById(R.id.phone_random);
        login_phone_random = (EditText) findViewById(R.id.login_phone_random);
        login_et_phone = (EditText) findViewById(R.id.login_et_phone);

        // The same button shows the countdown text and triggers sending a code; onClick tells the
        // two states apart by its current text.
        phone_random.setOnClickListener(this);
        idLyout = (LinearLayout) findViewById(R.id.idloadlayout);
        phoneLyout = (LinearLayout) findViewById(R.id.phoneloadlayout);
        id_layout = (RelativeLayout) findViewById(R.id.id_layout);
        phone_layout = (RelativeLayout) findViewById(R.id.phone_layout);

        login_byid_line = (View) findViewById(R.id.login_byid_line);
        login_byphone_line = (View) findViewById(R.id.login_byphone_line);

        id_layout.setOnClickListener(this);
        phone_layout.setOnClickListener(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The page name given here must match the one passed to onPageEnd in onPause, or the
        // analytics session for this screen is not paired.
        MobclickAgent.onPageStart("UserLoginActivity");
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("UserLoginActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
        // Stays null unless one of the three social cases runs; those are the only cases that set
        // flag_isregister, so doOauthVerify below never receives a null platform.
        SHARE_MEDIA platform = null;
        switch (v.getId()) {

            // 登录按钮
            case R.id.login_btn_login:
                if (loginbyid){
                    // 账户密码登录
                    Url.phone = login_et_name.getText().toString();
                    Url.password = MD5Util.md5(login_et_password.getText().toString());
                    login();
                }else {
                    // 验证码登录
                    if (login_phone_random.getText().toString().equals(getrandom)) {
                        if ((login_et_phone.getText().toString()).equals(randomphone)) {
                            login();
                        }else {
                            Toast.makeText(getApplicationContext(), "手机号与验证码不匹配", Toast.LENGTH_LONG).show();
                        }
                    }else {
                        Toast.makeText(getApplicationContext(), "验证码错误", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            // 账户登录切换
            case R.id.id_layout:
                // Switches to account mode and swaps visibility and highlight colours between the
                // two tabs; phone_layout below does the mirror image.
                loginbyid = true;
                idLyout.setVisibility(View.VISIBLE);
                phoneLyout.setVisibility(View.GONE);

                login_byid.setTextColor(Color.parseColor("#7ac728"));
                login_byid_line.setBackgroundColor(Color.parseColor("#7ac728"));
                login_byphone.setTextColor(Color.parseColor("#808080"));
                login_byphone_line.setBackgroundColor(Color.parseColor("#dcdcdc"));
                break;
            // 验证码登录切换
            case R.id.phone_layout:
                loginbyid = false;
                idLyout.setVisibility(View.GONE);
                phoneLyout.setVisibility(View.VISIBLE);

                login_byid.setTextColor(Color.parseColor("#808080"));
                login_byid_line.setBackgroundColor(Color.parseColor("#dcdcdc"));
                login_byphone.setTextColor(Color.parseColor("#7ac728"));
                login_byphone_line.setBackgroundColor(Color.parseColor("#7ac728"));
                break;
            case R.id.phone_random:
                // The pattern accepts 11 digits starting with 1 and a second digit from 3 to 9:
                // "13812345678" matches, while "12812345678" and "1381234567" do not.
                String telRegex = "^1[3-9]\\d{9}$";
                // While counting down, the button shows digits and "s" without this word, so taps
                // during the countdown are ignored until the handler restores the label.
                if ((phone_random.getText().toString()).contains("验证")) {
                    if ((login_et_phone.getText().toString()).matches(telRegex)) {
                        // 发送验证码并开始倒计时
                        randomtime = 60;
                        phone_random.setText(randomtime + "s");
                        mHandler.sendEmptyMessageDelayed(MSG_LOGIN,1000);
                        random();
                    }else {
                        Toast.makeText(getApplicationContext(), "请输入正确手机号", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case R.id.getpass:// 跳转到忘记密码
                Intent intent1 = new Intent();
                intent1.setClass(this, UserGetpassActivity.class);
                DebugLog.e(Url.IntentTAG, "name= " + UserGetpassActivity.class.getName());
                // Request code 103 (and 102 for registration below) reaches onActivityResult,
                // which only forwards results to the social SDK.
                startActivityForResult(intent1, 103);
                break;
            case R.id.login:// 跳转到注册
                Intent intent = new Intent();
                intent.setClass(this, UserRegisterActivity.class);
                DebugLog.e(Url.IntentTAG, "name= " + UserRegisterActivity.class.getName());
                startActivityForResult(intent, 102);
                break;
            case R.id.qq:
                // isweix tells loginByThreePlat whether to add unionid to the request; only the
                // WeChat case sets it true.
                isweix = false;
                flag_isregister = true;
                platform = SHARE_MEDIA.QQ;
                break;
            case R.id.weix:
                isweix = true;
                flag_isregister = true;
                platform = SHARE_MEDIA.WEIXIN;
                break;
            case R.id.sina:
                isweix = false;
                flag_isregister = true;
                platform = SHARE_MEDIA.SINA;
                break;
            default:
                break;
        }
        // 友盟第三方授权
        if (flag_isregister){
            mShareAPI.doOauthVerify(this, platform, umAuthListener);
            flag_isregister = false;
        }
    }

    public void getFriendbyClick(View view) {
    }

    /**
     * On a successful authorization, the returned map is not used; the listener asks the platform
     * for the user profile, which arrives in umAuthListener_customer.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            mShareAPI.getPlatformInfo(UserLoginActivity.this, platform, umAuthListener_customer);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(UserLoginActivity.this, "授权失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(UserLoginActivity.this, "授权取消", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Receives the platform profile; a null map is dropped without any message to the user.
     */
    private UMAuthListener umAuthListener_customer =new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            DebugLog.e("xys", "平台为:" + platform + "action为" + action
                    + "成功返回的数据为:" + data);
            if (data != null) {
                longinUMengTrigonal(platform, data);
            }
        }



        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(getApplicationContext(), "get fail", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(getApplicationContext(), "get cancel",  Toast.LENGTH_SHORT).show();
        }
    };



    /**
     * Logs a friend-list result on success and shows a toast on error or cancel.
     */
    private UMFriendListener umGetfriendListener=new UMFriendListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, Object> data) {
            DebugLog.e("xys", "平台为:" + platform + "action为" + action
                    + "成功返回的数据为:" + data);
        }
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(getApplicationContext(), "get fail", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(getApplicationContext(), "get cancel",  Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * These profile fields are shared between longinUMengTrigonal, which writes them, and the
     * MSG_USERID_FOUND handler, which passes them to loginByThreePlat. sex defaults to 1.
     */
    private String openID = "";
    private int sex = 1;
    private String logo = "";
    private String nickName = "";
    private String unionid = "";
    private boolean isweix = false;
    private boolean flag_isregister = false;
    //授权完成后获取信息
    private void longinUMengTrigonal(SHARE_MEDIA platform, Map<String, String> data) {
        if (SHARE_MEDIA.QQ.equals(platform)) {
            nickName = data.get("screen_name").toString();
            openID = data.get("openid").toString();
            logo = data.get("profile_image_url").toString();
            String sex_string = data.get("gender").toString();
            // QQ reports gender as Chinese text; the male form maps to 1 and the female form to 0.
            if ("男".equals(sex_string)) {
                sex = 1;
            } else if ("女".equals(sex_string)) {
                sex = 0;
            }
            DebugLog.e("orion","nickName" + nickName + "===openID" + openID + "logo===" + logo + "===sex" + sex);
            Message msg = new Message();
            msg.what = MSG_USERID_FOUND;
            mHandler.sendMessage(msg);
        } else if (SHARE_MEDIA.SINA.equals(platform)) {
            // Sina puts its profile as a JSON string under "result"; if parsing fails, the
            // exception is only printed.
            String result = data.get("result");
            JSONObject data_sina = null;
            try {
                data_sina = new JSONObject(result.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                nickName = data_sina.getString("screen_name").toString();
                openID = data_sina.getString("idstr").toString();
                logo = data_sina.get("profile_image_url").toString();
                String sex_string = data_sina.get("gender").toString();
                // Sina's gender codes "m" and "w" map to 1 and 0.
                if ("m".equals(sex_string)) {
                    sex = 1;
                } else if ("w".equals(sex_string)) {
                    sex = 0;
                }
                DebugLog.e("orion","nickName" + nickName + "===openID" + openID + "logo===" + logo + "===sex" + sex);
                Message msg = new Message();
                msg.what = MSG_USERID_FOUND;
                mHandler.sendMessage(msg);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (SHARE_MEDIA.WEIXIN.equals(platform)) {
            nickName = data.get("nickname").toString();
            openID = data.get("openid").toString();
            logo = data.get("headimgurl").toString();
            // WeChat sends gender as a numeric string, and it is stored as parsed without any
            // remapping.
            sex = Integer.parseInt(data.get("sex").toString());
            DebugLog.e("orion","nickName" + nickName + "===openID" + openID + "logo===" + logo + "===sex" + sex);
            // Only this branch sets unionid; for QQ and Sina it keeps its old value, but
            // loginByThreePlat sends it only when isweix is true.
            unionid = data.get("unionid").toString();
            Message msg = new Message();
            msg.what = MSG_USERID_FOUND;
            mHandler.sendMessage(msg);
        }
    }

    private LinearLayout idLyout = null;
    private TextView login_byid = null;
    private View login_byid_line = null;
    private RelativeLayout id_layout = null;
    private LinearLayout phoneLyout = null;
    private TextView login_byphone = null;
    private View login_byphone_line = null;
    private RelativeLayout phone_layout = null;
    private ImageView back = null;
    private ImageView message = null;
    private TextView title = null;
    private Button phone_random = null;
    private ImageView qq = null;
    private ImageView weix = null;
    private ImageView sina = null;


    private TextView login = null, getpass = null;// 跳转按钮
    private TextView login_btn_login = null; // 登录按钮
    private EditText login_et_name = null;// 账号
    private EditText login_et_password = null;// 密码

    private EditText login_phone_random = null;// 短信验证
    private EditText login_et_phone = null;// 手机号

    // 登录按钮点击事件处理
    private void login() {

        // The button stays disabled until onFinish, so repeated taps cannot send a second request
        // while one is pending.
        login_btn_login.setClickable(false);

        RequestParams params = new RequestParams();
        JSONStringer spotList = null;
        String url = "";
        try {
            // Account mode sends phone and hashed password from Url; code mode sends the typed
            // phone and getrandom, which onClick has already checked against the typed code.
            if (loginbyid){
                url = "/geotravel/control/tourists!login.action";
                spotList = new JSONStringer().object().key("phone").value(Url.phone).key("password").value(Url.password).endObject();
            }else {
                url = "/geotravel/control/tourists!fastLogin.action";
                spotList = new JSONStringer().object().key("phone").value(login_et_phone.getText().toString()).key("code").value(getrandom).endObject();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The server expects the whole JSON body as a single form parameter named "request".
        params.put("request", spotList);
        NetClientUtils.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                DebugLog.e("orion", "UserLoadActivity=失败");
            }

            @Override
            public void onFinish() {
                // onFinish runs after both success and failure, so the button is re-enabled in
                // either case.
                login_btn_login.setClickable(true);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                DebugLog.e("orion", "ssssssssssssss=" + response.opt("state"));
                DebugLog.e("xys", "账号登录数据返回结果为:"
                        + response.opt("state"));


                try {
                    // Only the state "success" counts. The raw body is then saved under "user",
                    // copied field by field into Url, and the IM credentials are persisted. After
                    // that come the IM login, the EventBus post, result 40 and finish. Each listed
                    // key must exist; a missing key throws JSONException, which skips the
                    // remaining steps and keeps the screen open.
                    if (response.get("state").equals("success")) {
                        // 保存当前登录用户的信息在本地
                        JSONObject baby = (JSONObject) response.get("body");
                        SharedPreferencesUtils.setParam(
                                getApplicationContext(), "user",
                                baby.toString());
                        // 保存登录后获取的用户信息到url
                        Url.visitorId = baby.getString("id");// 当前用户ID
                        Url.logo = baby.getString("logo");// 用户头像
                        Url.sex = Integer.valueOf(baby.getString("sex"));// 用户性别
                        Url.phone = baby.getString("phone");// 用户号码
                        Url.username = baby.getString("nickName");// 用户名
                        Url.backgroundImage = baby
                                .getString("backgroundImage");// 用户背景图片
                        Url.visitorType = baby.getString("visitorType");// 用户类型
                        Url.createType = baby.getString("createType");// 创建类型
                        Url.signature = baby.getString("signature");// 个人介绍
                        Url.password = baby.getString("password");// 用户登录密码
                        Url.referralCode = baby.getString("referralCode");// 邀请码
                        Url.sessionId = baby.getString("sessionId");// 登录会话标识
                        Url.showProfit = baby.getBoolean("showProfit");// 是否显示收益信息
                        Url.imUserId = baby.getString("imUserId");
                        Url.imPassword = baby.getString("imPassword");
                        Url.imUsername = baby.getString("nickName");
                        SharedPreferencesUtils.setParam(mContext,"imUserId",baby.getString("imUserId"));
                        SharedPreferencesUtils.setParam(mContext,"imPassword",baby.getString("imPassword"));
                        SharedPreferencesUtils.setParam(mContext,"imUsername",baby.getString("nickName"));
                        // The IM login is asynchronous, and finish() below does not wait for it.
                        loginOpenIMDemo(Url.imUserId,Url.imPassword);
                        EventBus.getDefault().post(new Utils_EventBus_Push(baby.getString("id"), "login", "chenggong", baby.getString("sessionId")));

                        // Result code 40 tells the calling screen that a login completed.
                        setResult(40);
                        UserLoginActivity.this.finish();
                    } else {
                        // Every state other than "success" shows the same wrong account or
                        // password toast, in both password and code mode.
                        DebugLog.e("orion", "UserLoadActivity=" + response.get("state"));
                        Toast.makeText(getApplicationContext(),
                                "密码或账号错误！", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
            }
        });
    }

    /**
     * Both values stay empty until random() receives a "success" reply; onClick compares the typed
     * code and phone against them.
     */
    private String getrandom = "", randomphone = "";
    // 验证码倒计时秒数
    private int randomtime = 60;
    // 发送验证码
    private void random() {
        RequestParams params = new RequestParams();
        JSONStringer spotList = null;
        try {
            spotList = new JSONStringer().object()
                    .key("phone").value(login_et_phone.getText().toString())
                    .endObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("request", spotList);
        NetClientUtils.post("/geotravel/control/business!getCaptchaApp.action",
                params, new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONArray errorResponse) {
                        super.onFailure(statusCode, headers, throwable,errorResponse);
                        DebugLog.e("orion", "random=失败");
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        DebugLog.e("orion", "random=" + response.toString());
                        try {
                            if (response.get("state").equals("success")) {
                                Toast.makeText(getApplicationContext(),"验证码已发送", Toast.LENGTH_LONG).show();
                                JSONObject baby = (JSONObject) response.get("body");
                                getrandom = baby.get("captcha").toString();
                                randomphone = baby.get("phone").toString();
                            } else {
                                DebugLog.e("orion", "random=" + response.get("state"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          String responseString) {
                        super.onSuccess(statusCode, headers, responseString);
                    }
                });
    }

    // 第三方登录后的登录操作
    private void loginByThreePlat(String openID, int sex,String logo,String nickName,String unionid) {
        RequestParams params = new RequestParams();
        JSONStringer spotList = null;
        try {
            if (isweix){
                spotList = new JSONStringer().object().key("openId").value(openID)
                        .key("nickname").value(nickName)
                        .key("sex").value(sex)
                        .key("logo").value(logo)
                        .key("unionid").value(unionid)
                        .endObject();
            }else {
                spotList = new JSONStringer().object().key("openId").value(openID)
                        .key("nickname").value(nickName)
                        .key("sex").value(sex)
                        .key("logo").value(logo)
                        .endObject();
            }
            SharedPreferencesUtils.setParam(getApplicationContext(),"ThreePlat",spotList.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("request", spotList);
        NetClientUtils.post("/geotravel/control/tourists!thirdPartyLogin.action", params, new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        DebugLog.e("orion", "UserLoadActivity=失败");
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        DebugLog.e("orion", "ssssssssssssss=" + response.opt("state"));
                        DebugLog.e("xys", "账号登录数据返回结果为:"
                                + response.opt("state"));


                        try {
                            // Requires the same body keys as login(); a missing key throws
                            // JSONException, which stops the sequence partway with the screen
                            // still open.
                            if (response.get("state").equals("success")) {
                                // 保存当前登录用户的信息在本地
                                JSONObject baby = (JSONObject) response.get("body");
                                SharedPreferencesUtils.setParam(
                                        getApplicationContext(), "user",baby.toString());
                                // 保存登录后获取的用户信息到url
                                Url.visitorId = baby.getString("id");// 当前用户ID
                                Url.logo = baby.getString("logo");// 用户头像
                                Url.sex = Integer.valueOf(baby.getString("sex"));// 用户性别
                                Url.phone = baby.getString("phone");// 用户号码
                                Url.username = baby.getString("nickName");// 用户名
                                Url.backgroundImage = baby.getString("backgroundImage");// 用户背景图片
                                Url.visitorType = baby.getString("visitorType");// 用户类型
                                Url.createType = baby.getString("createType");// 创建类型
                                Url.signature = baby.getString("signature");// 个人介绍
                                Url.password = baby.getString("password");// 用户登录密码
                                Url.referralCode = baby.getString("referralCode");// 邀请码
                                Url.sessionId = baby.getString("sessionId");// 登录会话标识
                                Url.showProfit = baby.getBoolean("showProfit");// 是否显示收益信息
                                Url.imUserId = baby.getString("imUserId");
                                Url.imPassword = baby.getString("imPassword");
                                Url.imUsername = baby.getString("nickName");
                                SharedPreferencesUtils.setParam(mContext,"imUserId",baby.getString("imUserId"));
                                SharedPreferencesUtils.setParam(mContext,"imPassword",baby.getString("imPassword"));
                                SharedPreferencesUtils.setParam(mContext,"imUsername",baby.getString("nickName"));
                                loginOpenIMDemo(Url.imUserId,Url.imPassword);

                                EventBus.getDefault().post(new Utils_EventBus_Push(baby.getString("id"), "login", "chenggong", baby.getString("sessionId")));
                                // visitorId is written to SharedPreferences only in this
                                // third-party path, not in login().
                                SharedPreferencesUtils.setParam(mContext,"visitorId",baby.getString("id"));

                                setResult(40);
                                UserLoginActivity.this.finish();
                            } else {
                                DebugLog.e("orion", "UserLoadActivity=" + response.get("state"));
                                Toast.makeText(getApplicationContext(),
                                        "密码或账号错误！", Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        super.onSuccess(statusCode, headers, responseString);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Drops pending countdown ticks and any queued MSG_USERID_FOUND, so no message reaches the
        // handler after the activity is gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1 :
                Toast.makeText(this, R.string.userid_found, Toast.LENGTH_SHORT).show();
                break;

            case 2 :
                // Inserts msg.obj into the format string R.string.logining.
                String text = getString(R.string.logining, msg.obj);
                Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
                DebugLog.e("orion","---------------");
                break;

            case 3 : {
                DebugLog.e("orion","-------MSG_AUTH_CANCEL--------");
                break;
            }

            case 4 : {
                Toast.makeText(this, "授权失败！", Toast.LENGTH_SHORT).show();
                DebugLog.e("orion","-------MSG_AUTH_ERROR--------");
                break;
            }

            case 5 : {

                DebugLog.e("orion","--------MSG_AUTH_COMPLETE-------");
                break;
            }
        }
        return false;
    }

    /**
     * Gets the IM kit for this user id and Url.APP_KEY and logs in. On success, it reads the total
     * unread count and posts it on EventBus as a string in the event's last field. Progress and
     * errors are only logged.
     */
    private void loginOpenIMDemo(String imUserId,String imPassword){
        DebugLog.e("xys","云旺登录需要请求的参数为:" + "APP_KEY" + Url.APP_KEY + "imUserId:"+ imUserId);

        final YWIMKit mIMKit = YWAPI.getIMKitInstance(imUserId, Url.APP_KEY);
        IYWLoginService loginService = mIMKit.getLoginService();
        YWLoginParam loginParam = YWLoginParam.createLoginParam(imUserId, imPassword);
        loginService.login(loginParam, new IWxCallback() {
            @Override
            public void onSuccess(Object... arg0) {
                //登录成功
                DebugLog.e("xys", "阿里云旺登录成功");
                // 获取会话列表
                IYWConversationService mConversationService = mIMKit .getConversationService();
                // 获取所有的未读消息数
                int unReadCount = mConversationService.getAllUnreadCount();
                DebugLog.e("xys","刚登录时获取未读消息总数:"+unReadCount);

                EventBus.getDefault().post(new Utils_EventBus_Push("7777","unReadCount","unReadCount", "" + unReadCount));
            }
            @Override
            public void onProgress(int arg0) {
                //登录中
                DebugLog.e("xys", "阿里云旺登录进行中");
            }
            @Override
            public void onError(int errCode, String description) {
                //登录失败
                DebugLog.e("xys", "阿里云旺登录失败");
            }
        });
    }
}
