/*
 * Shows a live-stream screen: a WebView plays the selected stream and a Gallery below it lists
 * every live item fetched for the current scenic spot. onCreate reads the optional extras, binds
 * the views and starts getNearBySenic, whose response fills the shared list, loads the first
 * item's "code" into the WebView and builds the Gallery through initUI. Selecting or clicking a
 * Gallery item updates currentLiveMediaId and the collect button's look; clicking also loads that
 * item's stream. The collect button sends a collect or cancel request through getData, whose
 * callback writes the new "collect" value back into list so the next tap chooses the opposite
 * action.
 */
package com.travel.maintab.live;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.travel.maintab.R;
import com.travel.maintab.base.debugLogUtils.DebugLog;
import com.travel.maintab.base.imageLoaderUtil.ImageLoaderUtil;
import com.travel.maintab.base.net.NetClientUtils;
import com.travel.maintab.tool.Url;
import com.travel.maintab.ui.basic.BaseActivity;
import com.travel.maintab.ui.my.UserLoginActivity;
import com.travel.maintab.viewplay.AC_ViewPlay;
import com.travel.maintab.widget.AlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 *  [直播画面 ac_livefluorite.xml]
 */
public class LiveFluoriteActivity extends BaseActivity implements View.OnClickListener{
    private static final String TAG = "LiveFluoriteActivity";

    private ImageView back;
    private TextView title_top,info_detail;//点击可以跳入详情页，默认隐藏，从景区主页进入显示
    private ImageView collection;//收藏按钮
    private Gallery gallery;

    /**
     * Set in onCreate right after iniView and used by onClick and the request callbacks for toasts
     * and intents; it is always this activity.
     */
    private Context mContext;
    private WebView web_view;
    private ImageAdapter adapter;
    /**
     * Shared model with one map per live item, keyed picUrl, code, flag, thumb, name, id, type and
     * collect; filled once by getNearBySenic, read by ImageAdapter and both Gallery listeners, and
     * only the "collect" value is changed later, by getData.
     */
    private List<Map<String, Object>> list = new ArrayList<>();
    /**
     * Index into list of the Gallery item last selected or clicked; it starts at 0, so a collect
     * tap before any selection acts on the first item.
     */
    private int currentLiveMediaId = 0;
    /**
     * souresActivity comes from the "from" extra and js_code from the "js" field of the list
     * response; both stay empty strings when absent.
     */
    private String souresActivity = "",js_code = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_livefluorite);
        // Extras may be null when the activity is started without any, and each key is optional,
        // so fromPage stays null unless supplied.
        Bundle bd = getIntent().getExtras();
        String fromPage = null;
        if (bd != null){
            if (bd.containsKey("from")){
                souresActivity = bd.getString("from");
            }
            if (bd.containsKey("fromPage")) {
                fromPage = bd.getString("fromPage");
            }
        }
        // Must run before the visibility calls below, because info_detail is null until
        // findViewById has bound it.
        iniView();//初始化
        mContext = LiveFluoriteActivity.this;
        // Comparing from the literal side makes a null fromPage fall into the GONE branch instead
        // of throwing.
        if ("FG_ScenicIndex".equals(fromPage)){
            info_detail.setVisibility(View.VISIBLE);
        }else {
            info_detail.setVisibility(View.GONE);
        }
        // The request is asynchronous, so the WebView and Gallery stay empty until its response
        // arrives.
        getNearBySenic();
    }

    /**
     * Called with an item's "code" value used directly as the page URL; each call also installs
     * fresh WebViewClient and WebChromeClient instances on the same WebView.
     */
    private void loadWebView(String webview_url) {
        web_view.getSettings().setJavaScriptEnabled(true);// 开启JavaScript支持
        web_view.loadUrl(webview_url);
        web_view.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view,
                                                    String url) {
                // 当点击网页中的链接的时候会回调此函数，返回true则为应用自己处理
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url,
                                      Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // 修改样式，隐藏网页中的tab-head
                web_view.loadUrl("javascript:function hideTab(){ var arr = document.getElementsByClassName('tab-head');arr[0].style.display='none';}hideTab();");
                super.onPageFinished(view, url);
            }
        });
        web_view.setWebChromeClient(new WebChromeClient() {// 接收网页标题并显示
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The page's own title replaces the header text on each load.
                title_top.setText(title);
            }
        });
    }

    /**
     * Binds the header, WebView and Gallery; the activity itself becomes the click listener for
     * back, info_detail and collection.
     */
    private void iniView() {
        back = (ImageView)findViewById(R.id.back);
        title_top = (TextView)findViewById(R.id.title);
        info_detail = (TextView)findViewById(R.id.info_detail);
        collection = (ImageView)findViewById(R.id.collection);
        web_view = (WebView)findViewById(R.id.web_view);
        gallery = (Gallery)findViewById(R.id.mygallery);
        back.setOnClickListener(this);
        info_detail.setOnClickListener(this);
        collection.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back:
                this.onBackPressed();
                break;
            case R.id.info_detail://点击进入视频详情页
                Intent intent = new Intent();
                intent.setClass(mContext, AC_ViewPlay.class);
                intent.putExtra("playPostion", 0);
                // The target is started from this activity with NEW_TASK, and finish() then
                // removes the live screen, so backing out of the player does not return here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
                finish();
                break;
            case R.id.collection://收藏按钮
                // On the first tap SEtCollection replaces this activity as the button's listener,
                // and performClick fires the new listener at once, so that tap already toggles;
                // every later tap goes straight to the new listener and no longer reaches this
                // case.
                SEtCollection();
                collection.performClick();
                break;
        }
    }

    //收藏事件
    private void SEtCollection() {
        // The listener reads currentLiveMediaId and list at tap time, not when it is installed, so
        // it always acts on the item currently chosen in the Gallery.
        collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty visitorId shows a dialog whose confirm button opens UserLoginActivity
                // and whose cancel button does nothing; no request is sent.
                if (Url.visitorId.equals("")){
                    new AlertDialog(LiveFluoriteActivity.this).builder().setTitle("友情提示")
                            .setMsg("请先登录")
                            .setPositiveButton("确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    DebugLog.e(Url.IntentTAG,"name= "+ UserLoginActivity.class.getName());
                                    startActivity(new Intent(LiveFluoriteActivity.this, UserLoginActivity.class));
                                }
                            })
                            .setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            })
                            .show();
                }else if (currentLiveMediaId < list.size()) {
                    //已收藏则取消收藏，否则收藏
                    if (Integer.valueOf(list.get(currentLiveMediaId).get("collect").toString()) == 1){
                        // A "collect" value of 1 means the item is already collected, so mode 3
                        // sends a cancel; values go through toString, so both JSON number 1 and
                        // string "1" match. Example: collect=1, id=42, type=5 gives getData("42",
                        // visitorId, 5, 3).
                        getData(list.get(currentLiveMediaId).get("id").toString(), Url.visitorId, Integer.valueOf(list.get(currentLiveMediaId).get("type").toString()), 3);
                    }else{
                        // Any other collect value, such as 0, sends mode 2, the collect request.
                        getData(list.get(currentLiveMediaId).get("id").toString(), Url.visitorId, Integer.valueOf(list.get(currentLiveMediaId).get("type").toString()),2);
                    }
                }

            }
        });
    }
    /**
     * 收藏/取消收藏
     * @param spotid 视频id
     * @param userId 用户id
     * @param favorgood 2是收藏，其他为取消收藏
     */
    private void getData(String spotid, final String userId, int type, final int favorgood) {
        // Captures the item index at request time, so the callback updates that item's entry even
        // if the user has moved the Gallery meanwhile; the button image is changed only when the
        // same item is still current.
        final int index = currentLiveMediaId;
        RequestParams params = new RequestParams();
        String requestUrl = null;
        JSONStringer spotList = null;
        try {
            // Only favorgood 2 collects; every other value, including 3 from the caller, takes the
            // cancel path.
            if (favorgood == 2){//收藏
                requestUrl =  "/geotravel/control/tourists!collect.action";
                spotList = new JSONStringer().object()
                        .key("id").value(spotid)
                        .key("visitorId").value(userId)
                        .key("sessionId").value(Url.sessionId)
                        .key("type").value(String.valueOf(type))
                        .endObject();
            }else {//取消收藏
                requestUrl = "/geotravel/control/tourists!cancelCollect.action";
                // The cancel request carries the id inside an array of one object under "ids",
                // while the collect request sends a single "id".
                JSONArray array = new JSONArray();
                JSONObject map = new JSONObject();
                map.put("id",spotid);
                array.put(map);
                spotList = new JSONStringer().object()
                        .key("ids").value(array)
                        .key("visitorId").value(userId)
                        .key("sessionId").value(Url.sessionId)
                        .key("type").value(String.valueOf(type))
                        .endObject();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DebugLog.e("orion", "###点赞spotList###" + requestUrl);
        // The JSON text goes in the single "request" form parameter; if building it throws,
        // spotList stays null and that null is what gets put.
        params.put("request", spotList);

        NetClientUtils.post(requestUrl, params, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                DebugLog.e("orion", "###onSuccess###" + response.toString());
                try {
                    if (favorgood == 2) {
                        // Success is a substring test on "state", so any state text containing
                        // "success" counts here.
                        if (((response.get("state").toString()).contains("success"))){
                            Toast.makeText(mContext,"收藏成功",Toast.LENGTH_LONG).show();
                            if (index == currentLiveMediaId) {
                                collection.setBackgroundResource(R.drawable.collection_selected);
                            }
                            // Writing the new value back keeps list in step with the server, so
                            // the next tap picks cancel instead of collect.
                            list.get(index).put("collect", 1);
                        }else {
                            Toast.makeText(mContext,"收藏失败",Toast.LENGTH_LONG).show();
                        }

                    } else {
                        if (((response.get("state").toString()).contains("success"))){
                            Toast.makeText(mContext,"取消收藏成功",Toast.LENGTH_LONG).show();
                            if (index == currentLiveMediaId) {
                                collection.setBackgroundResource(R.drawable.collection);
                            }
                            // Setting 0 makes the next tap send a collect request again.
                            list.get(index).put("collect", 0);
                        }else {
                            Toast.makeText(mContext,"取消收藏失败",Toast.LENGTH_LONG).show();
                        }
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

    //根据当前的景区ID获取所有的直播列表list
    private void getNearBySenic() {
        // Asks for the live items of Url.scenicSpotId on behalf of Url.visitorId; the result is
        // appended to list, which is not cleared first.
        RequestParams params = new RequestParams();
        JSONStringer spotList = null;
        try {
            spotList = new JSONStringer().object()
                    .key("visitorId").value(Url.visitorId)
                    .key("scenicSpotId").value(Url.scenicSpotId)
                    .endObject();
            DebugLog.i("xys", "请求用户数据为:" + spotList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("request", spotList);

        NetClientUtils.post("/geotravel/control/homepage!getYSLiveList.action", params, new JsonHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                DebugLog.i("xys", "请求失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response){
                try {
                    // Here the state must equal "success" exactly; any other state is only logged
                    // and the screen stays empty.
                    if (response.get("state").equals("success")) {
                        DebugLog.e("orion", "LiveFluoriteActivity获取视频列表=" + "成功");
                        js_code = response.getString("js");
                        DebugLog.e("xys","js代码"+js_code);
                        // Each entry is copied into a map under the same eight keys;
                        // JSONObject.get throws when a key is absent, and the catch below then
                        // stops the loop, keeping earlier items in list but skipping the WebView
                        // load and Gallery setup.
                        JSONArray array = (JSONArray) response.get("body");
                        DebugLog.e("orion", "LiveFluoriteActivity获取视频列表=" + "成功" + array.toString());
                        for (int i = 0; i < array.length(); i++) {
                            HashMap<String, Object> map = new HashMap<String, Object>();
                            map.put("picUrl",array.getJSONObject(i).get("picUrl"));
                            map.put("code",array.getJSONObject(i).get("code"));
                            map.put("flag",array.getJSONObject(i).get("flag"));
                            map.put("thumb",array.getJSONObject(i).get("thumb"));
                            map.put("name",array.getJSONObject(i).get("name"));
                            map.put("id",array.getJSONObject(i).get("id"));
                            map.put("type",array.getJSONObject(i).get("type"));
                            map.put("collect",array.getJSONObject(i).get("collect"));
                            list.add(map);
                        }
                        // The first item's stream plays at once, and the Gallery is built only
                        // when at least one item arrived; otherwise a toast is shown.
                        if (list.size() > 0) {
                            loadWebView(list.get(0).get("code").toString());
                            initUI();//初始化gallery
                        }else{
                            Toast.makeText(getApplicationContext(),"暂无直播",Toast.LENGTH_LONG).show();
                        }

                    } else {
                        DebugLog.e("orion", "LiveActivity获取视频列表=" + response.get("state"));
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
     *初始化Gallry
     */
    private void initUI() {
        gallery.setBackgroundColor(getResources().getColor(R.color.bg_gray));
        // set the alpha value
        gallery.setUnselectedAlpha(0.5f);
        // make the images in the Gallery have same space apart
        gallery.setSpacing(40);
        // set the Gallery_Adapter to Gallery
        adapter = new ImageAdapter(this);
        // The adapter reads the outer list directly instead of a copy, so its count is whatever
        // list holds when the Gallery asks.
        gallery.setAdapter(adapter);
        // (Required)set the OnItemSelectedListener
        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Because getCount returns list.size(), i is always below the size and i % size
                // equals i; with 3 items, i=2 gives index 2.
                if (Integer.valueOf(list.get(i % list.size()).get("collect").toString()) == 1) {
                    collection.setBackgroundResource(R.drawable.collection_selected);
                }else {
                    collection.setBackgroundResource(R.drawable.collection);
                }
                //给全局的当前视频id赋值(仅仅用于判断该视频已收藏还是未收藏提供给下方给按钮是否变色之用）
                currentLiveMediaId = i;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // A click both loads the stream and updates the collect target, whereas a selection by
        // scrolling alone only changes the button and currentLiveMediaId, leaving the playing
        // stream unchanged.
        gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                loadWebView(list.get(i).get("code").toString());
                if (Integer.valueOf(list.get(i).get("collect").toString()) == 1) {
                    collection.setBackgroundResource(R.drawable.collection_selected);
                }else {
                    collection.setBackgroundResource(R.drawable.collection);
                }
                //给全局的当前视频id赋值(仅仅用于判断该视频已收藏还是未收藏提供给下方给按钮是否变色之用）
                currentLiveMediaId = i;

            }
        });
    }
    /**
     * 获得Gallery所需要的item图片
     */
    public class ImageAdapter extends BaseAdapter {
        /** Context */
        private Context mContext;

        /**
         * This field belongs to the adapter and hides the activity's mContext of the same name; it
         * is only used to get the LayoutInflater.
         */
        public ImageAdapter(Context context) {
            mContext = context;
        }
        /**
         * 获得Gallery中图片的数量
         */
        @Override
        public int getCount() {
            // No notifyDataSetChanged is ever called, so the Gallery sees only items present when
            // it first queries the adapter after initUI.
            return list.size();
        }
        /**
         * 获得特定id的Item
         */
        @Override
        public Object getItem(int position) {

            return list.get(position);
        }
        /**
         * 获得特定id的Item的id (使用当前位置)
         */
        @Override
        public long getItemId(int position) {
            // Positions double as ids, since the maps carry no separate stable key for the
            // adapter.
            return position;
        }
        /**
         * 返回组合好的item视图
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is ignored, so every call inflates and fills a new item view.
            return composeItem(position);
        }
        /**
         * 在视图中填充显示布局
         */
        public View composeItem(int position) {
            // 获取布局加载器
            LayoutInflater flater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // 将自定义好的布局文件发放到该view里
            View view = flater.inflate(R.layout.gallery_imageview, null);
            // 绑定文本和图片显示视图
            TextView textview = (TextView) view.findViewById(R.id.scenic_name);
            ImageView iv = (ImageView) view.findViewById(R.id.thumbnail);
            // Guards the modulo below, which would divide by zero on an empty list; an empty list
            // leaves the inflated view unfilled.
            if (list != null && list.size() > 0) {
                textview.setText(list.get(position % list.size()).get("name").toString()); // 设置景区名
                // The image is requested only when the entry has a picUrl value; otherwise the
                // ImageView keeps what the layout gives it.
                if (list.get(position % list.size()) != null
                        && list.get(position % list.size()).get("picUrl") != null) {
                    String imgUrl = list.get(position % list.size()).get("picUrl").toString();
                    // ImageLoader fetches asynchronously into iv, using options built from
                    // default_pic and shared through ImageLoaderUtil.
                    ImageLoader.getInstance().displayImage(imgUrl,iv, ImageLoaderUtil.getInstance(mContext).createNoRoundedOptions(R.drawable.default_pic));
                    DebugLog.d("orion","pic="+list.get(position % list.size()).get("picUrl").toString());
                 }
            }
            return view;
        }
    }

}
