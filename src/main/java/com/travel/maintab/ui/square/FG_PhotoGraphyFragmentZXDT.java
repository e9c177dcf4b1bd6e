/*
 * Shows a paged, pull-to-refresh list of media posts from the media square endpoint, plus a fan of
 * publish buttons that opens PublishActivity. getNearBySenic posts a JSON request for one page and
 * appends the parsed BN_MediaListInfo entries to photoGraphyLists, which the AD_PhotoGraphyZXDT
 * adapter renders. onRefresh clears the list and restarts at page 1, while onLoadMore and the
 * load-more footer move pageNo forward. EventBus events handled on the main thread either patch
 * comment, praise and favourite state in place, or clear and reload the list after login, logout,
 * publishing or media playback. Each request also queues a delayed message that decides 30 seconds
 * later whether to show the network error panel.
 */
package com.travel.maintab.ui.square;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.travel.maintab.R;
import com.travel.maintab.base.debugLogUtils.DebugLog;
import com.travel.maintab.base.net.NetClientUtils;
import com.travel.maintab.bean.BN_MediaInfomediaUrl;
import com.travel.maintab.bean.BN_MediaListInfo;
import com.travel.maintab.media.MyAnimations;
import com.travel.maintab.tool.Url;
import com.travel.maintab.ui.PublishActivity;
import com.travel.maintab.ui.basic.FG_MainBase;
import com.travel.maintab.ui.my.UserLoginActivity;
import com.travel.maintab.util.JsonUtil;
import com.travel.maintab.util.Utils_EventBus_Push;
import com.travel.maintab.util.Utils_Net;
import com.travel.maintab.widget.xlistview.XListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * Serves as the click listener for the load-more footer button and as the XListView listener for
 * pull-down refresh and pull-up load-more.
 */
public class FG_PhotoGraphyFragmentZXDT extends FG_MainBase implements OnClickListener, XListView.IXListViewListener {
    /**
     * The single list behind the adapter: network responses append to it, event handlers edit its
     * entries, and refresh paths clear it. It is final, so the adapter and this fragment keep
     * pointing at the same instance.
     */
    private final List<BN_MediaListInfo> photoGraphyLists = new ArrayList<BN_MediaListInfo>();
    private AD_PhotoGraphyZXDT adapter;
    private XListView listView;
    /**
     * One-based page number sent with the next request. It is reset to 1 on refresh and reload,
     * and raised by onLoadMore and the load-more button.
     */
    private int pageNo = 1;
    private String visitorId = "";
    private int visibleLastIndex = 0;
    private int visibleItemCount;
    /**
     * Runs the 2-second delayed refresh, load-more and footer actions on the thread that created
     * the fragment.
     */
    private Handler handler = new Handler();
    /**
     * Refresh generation stamp. getNearBySenic copies it when a request is sent, and onSuccess
     * drops any response whose copy no longer matches.
     */
    private int start = 0;

    /**
     * Static, so the counter keeps growing across fragment instances and each refresh gets a new
     * value for start.
     */
    private static int refreshCnt = 0;
    private View view_flag_cover;
    private Context mContext;
    private View contentView;
    private TextView loadMoreData;
    /**
     * 圈圈收起按钮
     */
    private RelativeLayout composerButtonsWrapper;
    /**
     * Tracks whether the publish button fan is expanded; showRecored flips it after each open or
     * close animation.
     */
    private boolean areButtonsShowing;
    /** * 加号收起按钮 */
    private ImageView composerButtonsShowHideButtonIcon;

    /**
     * 网络失败界面
     **/
    private RelativeLayout re_network_error;//网络不可点击
    private ImageView iv_network_error;//网络可点击

    /**
     * totalPage
     **/
    private int totalPages = 1;

    /**
     * 界面发出请求后如果30秒没有反应就会提示网络故障
     **/
    private Handler networkHandler = new Handler() {
        // The message is posted 30 seconds after each request. The panel appears only if the list
        // is still empty and the device reports a network; with entries loaded, or with no network
        // at all, the panel is hidden.
        public void handleMessage(Message msg) {
            if (msg.what == 1178) {
                if (photoGraphyLists.size() < 1) {
                    if (new Utils_Net().isNetworkAvailable(getActivity())) {
                        re_network_error.setVisibility(View.VISIBLE);
                    } else {
                        re_network_error.setVisibility(View.GONE);
                    }
                } else {
                    re_network_error.setVisibility(View.GONE);
                }
            }
            // Chains to the Handler base implementation after the timeout check.
            super.handleMessage(msg);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with EventBus in onCreate and unregisters in onDestroy, so onEventMainThread
        // receives pushes for the fragment's whole lifetime, even while its view is detached.
        setNeedEventBus(true);
        EventBus.getDefault().register(this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view tree is built only once. On later calls the cached contentView is reused, and
        // only the network error panel is refreshed from the current connectivity.
        if (contentView != null) {
            DebugLog.e("orion", "缓存的contentView");
            if (!new Utils_Net().isNetworkAvailable(getActivity())) {
                re_network_error.setVisibility(View.VISIBLE);
            } else {
                re_network_error.setVisibility(View.GONE);
            }
        } else {
            initNetDataShow(inflater);
        }
        // A cached view may still be attached to the container it was given last time. Detaching
        // it first lets the framework add it again without an error about the view already having
        // a parent.
        ViewGroup parent = (ViewGroup) contentView.getParent();
        if (parent != null) {
            parent.removeView(contentView);
        }
        return contentView;

    }


    /**
     * 初始化控件和网络数据显示
     **/
    private void initNetDataShow(LayoutInflater inflater) {
        DebugLog.e("orion", "加载contentView");
        // Inflated with no parent; onCreateView detaches it from any parent before returning it,
        // so it can be reattached each time.
        contentView = inflater.inflate(R.layout.photographyfragmentzxdt_layout, null);
        /** 初始化加载UI*/
        loadMoreData = (TextView) getActivity().getLayoutInflater().inflate(
                R.layout.load_more_data, null).findViewById(R.id.loadMoreButton);
        loadMoreData.setOnClickListener(this);

        view_flag_cover = (View) contentView.findViewById(R.id.view_flag_cover);

        visitorId = Url.visitorId;

        /** 动画设置*/
        MyAnimations.initOffset(getActivity());
        composerButtonsWrapper = (RelativeLayout) contentView.findViewById(R.id.composer_buttons_wrapper);
        // The fan starts with a fully transparent background; showRecored switches it between
        // alpha 150 when open and 0 when closed.
        composerButtonsWrapper.getBackground().setAlpha(0);
        final RelativeLayout composerButtonsShowHideButton = (RelativeLayout) contentView.findViewById(R.id.composer_buttons_show_hide_button);
        composerButtonsShowHideButtonIcon = (ImageView) contentView.findViewById(R.id.composer_buttons_show_hide_button_icon);

        /** 网络设置*/
        re_network_error = (RelativeLayout) contentView.findViewById(R.id.re_network_error);
        iv_network_error = (ImageView) contentView.findViewById(R.id.iv_network_error);
        // Shows the error panel at once when there is no network, before any request has had time
        // to fail.
        if (!new Utils_Net().isNetworkAvailable(getActivity())) {
            re_network_error.setVisibility(View.VISIBLE);
        } else {
            re_network_error.setVisibility(View.GONE);
        }
        /** 网络可点击点击刷新数据*/
        iv_network_error.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!new Utils_Net().isNetworkAvailable(getActivity())) {
                    Toast.makeText(getActivity(), "手机网络异常,请检查网络。", Toast.LENGTH_SHORT).show();
                } else {
                    // Reloads page 1 after the 2-second delay in onRefresh, and hides the panel
                    // right away.
                    onRefresh();
                    re_network_error.setVisibility(View.GONE);
                }
            }
        });

        composerButtonsShowHideButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                showRecored();
            }
        });
        // Spins the toggle button through one full turn (0 to 360 degrees over 200 ms) when the
        // view is first built.
        composerButtonsShowHideButton.startAnimation(MyAnimations.getRotateAnimation(0, 360, 200));

        /** listview设置*/
        mContext = getActivity();
        listView = (XListView) contentView.findViewById(R.id.refresh_listview);
        listView.setPullLoadEnable(true);//启用上拉加载
        // The adapter is built with the visitor id current at creation time; later changes to
        // Url.visitorId do not reach it through this constructor.
        adapter = new AD_PhotoGraphyZXDT(getActivity(), Url.visitorId);

        listView.setAdapter(adapter);
        listView.setXListViewListener(this);

        // Starts loading page 1 as soon as the view is built.
        getNearBySenic(Url.visitorId, pageNo);
        for (int i = 0; i < composerButtonsWrapper.getChildCount(); i++) {
            composerButtonsWrapper.getChildAt(i).setOnClickListener(new OnClickListener() {
                @SuppressLint("NewApi")
                @Override
                public void onClick(View arg0) {
                    // An empty visitorId means no one is logged in, so a tap on any fan button
                    // opens the login screen instead of publishing.
                    if (Url.visitorId.equals("")) {
                        getActivity().startActivity(new Intent(getActivity(), UserLoginActivity.class));
                    } else {
                        // Marks this tab as the publish source. The gcfabu event handled below
                        // checks for the same "zuixindongtai" value before it reloads this list.
                        Url.pudate_tab = "zuixindongtai";
                        Intent intent = new Intent();
                        String str = "";
                        // Each known button sets the "send" extra and closes the fan. Any other
                        // child id still opens PublishActivity, with an empty extra and the fan
                        // left open.
                        switch (arg0.getId()) {
                            case R.id.take_photo:
                                str = "record";
                                showRecored();
                                break;
                            case R.id.choose_pic:
                                str = "photo";
                                showRecored();

                                break;
                            case R.id.take_record:
                                str = "pic";
                                showRecored();
                                break;
                        }
                        intent.putExtra("send", str);
                        intent.setClass(getActivity(), PublishActivity.class);
                        DebugLog.e(Url.IntentTAG, "name= " + PublishActivity.class.getName());
                        // Request code 45; this fragment handles no result, so the list is
                        // reloaded only through the gcfabu EventBus event.
                        startActivityForResult(intent, 45);
                    }
                }
            });
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /** 发布动弹的圈圈 */
    public void showRecored() {

        // Toggles the fan. Opening sets alpha 150, animates the children in and turns the icon 0
        // to -270 degrees; closing reverses each of those steps over 300 ms.
        if (!areButtonsShowing) {
            composerButtonsWrapper.getBackground().setAlpha(150);
            MyAnimations.startAnimationsIn(composerButtonsWrapper, 300);
            composerButtonsShowHideButtonIcon.startAnimation(MyAnimations.getRotateAnimation(0, -270, 300));
        } else {
            composerButtonsWrapper.getBackground().setAlpha(0);
            MyAnimations.startAnimationsOut(composerButtonsWrapper, 300);
            composerButtonsShowHideButtonIcon.startAnimation(MyAnimations.getRotateAnimation(-270, 0, 300));
        }
        areButtonsShowing = !areButtonsShowing;
    }

    public void onStart() {
        super.onStart();
    }

    public void onResume() {
        DebugLog.e("fgh", "广场 onResume=--");
        super.onResume();
    }

    public void onPause() {
        super.onPause();

    }

    /**
     * Events are matched by fixed string values in their fields. Several branches may run for one
     * event, because every check is a separate if.
     */
    public void onEventMainThread(Utils_EventBus_Push event) {
        // 收到评论推送后更新评论数
        if ("push".equals(event.getPushflag())) {
            if ("pushmessage".equals(event.getPushmessage())) {
                // Adds one to the comment count of each entry whose id matches the pushed id.
                // Integer.parseInt throws NumberFormatException if the stored count is not a
                // decimal integer.
                for (int i = 0; i < photoGraphyLists.size(); i++) {
                    if (photoGraphyLists.get(i).getId().equals(event.getPushId())) {
                        int comments = Integer.parseInt(photoGraphyLists.get(i).getComments()) + 1;
                        photoGraphyLists.get(i).setComments(comments + "");
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }
        // A praise push adds one to the count and marks the entry as praised, for example "12"
        // becomes "13". Pushes from the "publicpush" page are ignored here.
        if ("pushgood".equals(event.getPushgood()) && !"publicpush".equals(event.getPushpage())) {
            for (int j = 0; j < photoGraphyLists.size(); j++) {
                if (photoGraphyLists.get(j).getId().equals(event.getPushId())) {
                    int goodNumbser = Integer.parseInt(photoGraphyLists.get(j).getPraiseNumbser()) + 1;

                    photoGraphyLists.get(j).setPraiseNumbser(goodNumbser + "");
                    photoGraphyLists.get(j).setSelectZAN(true);
                }
            }
            adapter.notifyDataSetChanged();
        }
        // Favourite pushes carry "ok" or "cancel" in pushpage1, which sets or clears the favourite
        // flag on matching entries.
        if ("pushcollect".equals(event.getPushgood()) && !"publicpush".equals(event.getPushpage()) && "ok".equals(event.getPushpage1())) {
            for (int j = 0; j < photoGraphyLists.size(); j++) {
                if (photoGraphyLists.get(j).getId().equals(event.getPushId())) {
                    photoGraphyLists.get(j).setSelectFAV(true);
                }
            }
            adapter.notifyDataSetChanged();

        }
        if ("pushcollect".equals(event.getPushgood()) && !"publicpush".equals(event.getPushpage()) && "cancel".equals(event.getPushpage1())) {
            for (int j = 0; j < photoGraphyLists.size(); j++) {
                if (photoGraphyLists.get(j).getId().equals(event.getPushId())) {
                    photoGraphyLists.get(j).setSelectFAV(false);
                }
            }
            adapter.notifyDataSetChanged();

        }
        /** 在主界面登录成功后的数据处理*/
        if ("login".equals(event.getPushgood()) && "chenggong".equals(event.getPushpage())) {
            // After login the list is reloaded from page 1 only when no entry is marked as
            // praised, so a list the user has already praised keeps its local state.
            boolean flag_have_zan = false;
            for (int i = 0; i < photoGraphyLists.size(); i++) {
                if (photoGraphyLists.get(i).getSelectZAN() == true) {
                    flag_have_zan = true;
                }
            }
            // The logged-in visitor and session ids come from the event and are stored in the
            // shared Url fields, which every later request reads.
            Url.visitorId = event.getPushId();
            Url.sessionId = event.getPushpage1();
            // The reload is skipped when the view was never built, since the adapter and list view
            // do not exist yet.
            if (contentView != null) {
                if (!flag_have_zan) {
                    photoGraphyLists.clear();
                    pageNo = 1;
                    getNearBySenic(Url.visitorId, pageNo);
                    adapter.notifyDataSetChanged();
                }

            }

        }
        /** 在主界面退出登录后的数据处理*/
        if ("tuichu".equals(event.getPushgood()) && "tuichudenglv".equals(event.getPushpage())) {
            // Logout stores the ids carried by the event and always reloads page 1 with them.
            Url.visitorId = event.getPushId();
            Url.sessionId = event.getPushpage1();
            photoGraphyLists.clear();
            pageNo = 1;
            getNearBySenic(Url.visitorId, pageNo);
            adapter.notifyDataSetChanged();
        }
        /** 点击发布动态 拍照 录音 相册*/
        if ("gcfabu".equals(event.getPushgood()) && "gcfabu".equals(event.getPushpage()) && "zuixindongtai".equals(event.getPushpage1())) {
            Url.visitorId = event.getPushId();
            photoGraphyLists.clear();
            pageNo = 1;
            getNearBySenic(Url.visitorId, pageNo);
            adapter.notifyDataSetChanged();
        }
        /** 进入mediaPlay刷新列表*/
        if ("mediaplay".equals(event.getPushgood()) && "mediaplay".equals(event.getPushpage())) {
            // Reloads page 1 with the current visitor id, without changing it.
            photoGraphyLists.clear();
            pageNo = 1;
            getNearBySenic(Url.visitorId, pageNo);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The visitorId parameter is not used; the request body reads Url.visitorId, Url.sessionId and
     * the Url.Lat and Url.Lng coordinates directly.
     */
    private void getNearBySenic(String visitorId, final int pageno) {

        // Every call queues a new timeout message, so several overlapping requests each trigger
        // their own 30-second check.
        networkHandler.sendEmptyMessageDelayed(1178, 30 * 1000);
        // Capturing start here lets onSuccess spot a refresh that started while this request was
        // in flight. For example, a request sent with start 0 is dropped if onRefresh has since
        // set start to 1.
        final int requestStart = start;
        RequestParams params = new RequestParams();
        JSONStringer spotList = null;
        try {
            // pageNo is sent as a string, and type is always "1".
            spotList = new JSONStringer().object()
                    .key("visitorId").value(Url.visitorId)
                    .key("sessionId").value(Url.sessionId)
                    .key("pageNo").value(String.valueOf(pageno))
                    .key("latitude").value(Url.Lat)
                    .key("longitude").value(Url.Lng)
                    .key("type").value("1")
                    .endObject();
            // 请求体含sessionId，不写入日志
            DebugLog.e("orion", "###getNearBySenice###最新动态 pageNo=" + pageno);
        } catch (JSONException e) {
            // If building the JSON fails, spotList stays null and the post still goes out with
            // that null request value.
            e.printStackTrace();
        }
        params.put("request", spotList);
        NetClientUtils.post("/geotravel/control/mediasquare!mediaSquare.action", params,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONArray errorResponse) {
                        // Failures only call the default handler. The list and the pull indicators
                        // are left as they were, and only the 30-second timeout message reacts.
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        // Stale responses return before touching the list, so they also skip
                        // onLoad.
                        if (requestStart != start) {
                            return;
                        }
                        try {
                            // totalPages is the upper bound onLoadMore checks before asking for
                            // another page.
                            totalPages = JsonUtil.getJsonInt(response, "totalPages");
                            DebugLog.i("xys", "附近朋友返回总页数" + totalPages);
                            // A missing "body" key or a non-array value throws, and the catch
                            // block below then just republishes the list as it stands.
                            JSONArray array = (JSONArray) response.get("body");
                            for (int j = 0; j < array.length(); j++) {
                                JSONObject item = array.getJSONObject(j);

                                // 是否已收藏
                                boolean collect = JsonUtil.getJsonBoolean(item, "collect");

                                BN_MediaListInfo bn_PhotoGraphy = new BN_MediaListInfo();
                                bn_PhotoGraphy.setCollect(collect);
                                bn_PhotoGraphy.setComments(JsonUtil.getJsonString(item, "commentsNum"));
                                bn_PhotoGraphy.setContent(JsonUtil.getJsonString(item, "content"));
                                bn_PhotoGraphy.setCreateType(JsonUtil.getJsonString(item, "createType"));
                                bn_PhotoGraphy.setId(JsonUtil.getJsonString(item, "mediaId"));
                                bn_PhotoGraphy.setLogo(JsonUtil.getJsonString(item, "logo"));
                                bn_PhotoGraphy.setThumb(JsonUtil.getJsonBoolean(item, "thumb"));
                                bn_PhotoGraphy.setPraiseNumbser(JsonUtil.getJsonString(item, "thumbSum"));
                                bn_PhotoGraphy.setPushDate(JsonUtil.getJsonString(item, "pushDate"));
                                bn_PhotoGraphy.setPushName(JsonUtil.getJsonString(item, "visitorName"));
                                bn_PhotoGraphy.setPushUserId(JsonUtil.getJsonString(item, "visitorId"));
                                bn_PhotoGraphy.setAddress(JsonUtil.getJsonString(item, "address"));
                                bn_PhotoGraphy.setImUserId(JsonUtil.getJsonString(item, "imUserId"));
                                bn_PhotoGraphy.setImPassword(JsonUtil.getJsonString(item, "imPassword"));
                                DebugLog.i("xys", "pushUserId长什么样子" + JsonUtil.getJsonString(item, "visitorId"));

                                // The server's collect and thumb flags set the local favourite and
                                // praise selection state, which the push events later change on
                                // the client.
                                if (bn_PhotoGraphy.getCollect()) {
                                    bn_PhotoGraphy.setSelectFAV(true);
                                } else {
                                    bn_PhotoGraphy.setSelectFAV(false);
                                }
                                if (bn_PhotoGraphy.getThumb()) {
                                    bn_PhotoGraphy.setSelectZAN(true);
                                } else {
                                    bn_PhotoGraphy.setSelectZAN(false);
                                }
                                bn_PhotoGraphy.setShareUrl(JsonUtil.getJsonString(item, "shareUrl"));
                                bn_PhotoGraphy.setThumbnail(JsonUtil.getJsonString(item, "thumbnail"));
                                bn_PhotoGraphy.setTitle(JsonUtil.getJsonString(item, "title"));
                                bn_PhotoGraphy.setType(JsonUtil.getJsonInt(item, "type"));

                                List<BN_MediaInfomediaUrl> bn_mMediaUrlItems = new ArrayList<BN_MediaInfomediaUrl>();

                                // optJSONArray returns null when "mediaPics" is missing, so such
                                // entries get an empty picture list instead of an error.
                                final JSONArray mediaUrl = item.optJSONArray("mediaPics");

                                if (mediaUrl != null && mediaUrl.length() != 0) {
                                    for (int x = 0; x < mediaUrl.length(); x++) {
                                        JSONObject sourceStrArray = mediaUrl.getJSONObject(x);
                                        BN_MediaInfomediaUrl bn_MediaInfomediaUrl = new BN_MediaInfomediaUrl();
                                        // Each picture takes the parent post's mediaId and
                                        // thumbnail, not values from its own JSON object.
                                        bn_MediaInfomediaUrl.setId(JsonUtil.getJsonInt(item, "mediaId"));
                                        bn_MediaInfomediaUrl.setMediaItemUrl(JsonUtil.getJsonString(sourceStrArray, "thumbnails"));
                                        bn_MediaInfomediaUrl.setMediaUrl(JsonUtil.getJsonString(sourceStrArray, "pic"));
                                        bn_MediaInfomediaUrl.setHeight(JsonUtil.getJsonInt(sourceStrArray, "height"));
                                        bn_MediaInfomediaUrl.setWidth(JsonUtil.getJsonInt(sourceStrArray, "width"));

                                        bn_MediaInfomediaUrl.setThumbnail(JsonUtil.getJsonString(item, "thumbnail"));
                                        bn_mMediaUrlItems.add(bn_MediaInfomediaUrl);
                                    }
                                }
                                bn_PhotoGraphy.setmMediaUrlItems(bn_mMediaUrlItems);

                                // Entries are appended in response order, so each page follows the
                                // ones already loaded.
                                photoGraphyLists.add(bn_PhotoGraphy);

                            }
                            // The same list instance is handed to the adapter every time, followed
                            // by onLoad to stop the refresh and load-more indicators.
                            adapter.setDatas(photoGraphyLists);
                            adapter.notifyDataSetChanged();
                            onLoad();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // On a parse error, entries parsed before the failure stay in the list
                            // and are still shown.
                            adapter.setDatas(photoGraphyLists);
                            adapter.notifyDataSetChanged();
                            onLoad();
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          String responseString) {
                        // String responses fall through to the library's default handling and do
                        // not update the list.
                        super.onSuccess(statusCode, headers, responseString);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        int key = v.getId();
        switch (key) {
            case R.id.loadMoreButton:
                // The footer raises pageNo only while it is below 3, so from page 3 on the same
                // page is requested again. For example, 2 becomes 3, then 3 stays 3.
                if (pageNo < 3) {
                    pageNo++;
                }
                loadMoreData();
                break;

            default:
                break;
        }
    }

    private void loadMoreData() {
        loadMoreData.setText("loading...");
        // Waits 2 seconds, then requests pageNo and scrolls to visibleLastIndex minus
        // visibleItemCount. Both fields start at 0 and are never updated here, so the selection is
        // position 0.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getNearBySenic(Url.visitorId, pageNo);
                adapter.notifyDataSetChanged();
                listView.setSelection(visibleLastIndex - visibleItemCount);
                loadMoreData.setText("load more");
            }
        }, 2000);
    }

    /**
     * Closes both XListView indicators. It is called after parsing a response and also straight
     * after a new request is sent.
     */
    private void onLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime("");

    }

    /** 下拉刷新 */
    @Override
    public void onRefresh() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Raising start before the request makes any response still in flight from an
                // earlier generation fail the check in onSuccess.
                start = ++refreshCnt;
                photoGraphyLists.clear();
                pageNo = 1;
                getNearBySenic(Url.visitorId, pageNo);
                // Setting the adapter again makes the list view redraw from the now empty list
                // while page 1 loads.
                listView.setAdapter(adapter);
                onLoad();
            }
        }, 2000);
    }

    /** 上拉加载更多 */
    @Override
    public void onLoadMore() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // pageNo is raised before the check. For example, with totalPages 3 and pageNo 3,
                // it becomes 4, a toast is shown and no request is sent.
                pageNo++;
                if (pageNo > totalPages) {
                    Toast.makeText(mContext, "没有更多发布内容了", Toast.LENGTH_SHORT).show();
                    adapter.notifyDataSetChanged();
                    onLoad();
                } else {
                    getNearBySenic(Url.visitorId, pageNo);
                    adapter.notifyDataSetChanged();
                    onLoad();
                }
            }
        }, 2000);
    }
}
