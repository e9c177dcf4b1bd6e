/*
 * Shows nearby users in a pinned-header expandable list, each group holding that user's posts,
 * loaded page by page from the squareNearFriend endpoint and appended to photoGraphyLists, which
 * the adapter renders. The root view is built once in onCreateView and reused on later calls.
 * Pull-to-refresh clears the list and reloads page 1, while pull-up raises pageNo and appends the
 * next page. Scroll callbacks set is_top and is_buttom, which the refresh view reads to decide
 * when a pull may start. EventBus events either update comment, like and favourite state in place
 * or clear the list and reload, and a floating composer menu opens PublishActivity.
 */
package com.travel.maintab.ui.square;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.base.XRefreshContentViewBase;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.travel.maintab.R;
import com.travel.maintab.base.debugLogUtils.DebugLog;
import com.travel.maintab.base.net.NetClientUtils;
import com.travel.maintab.bean.BNMediasList;
import com.travel.maintab.bean.BN_MediaInfomediaUrl;
import com.travel.maintab.bean.BN_MediaListInfo_square;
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
 * Registered with EventBus in onCreate and unregistered in onDestroy, so onEventMainThread
 * receives Utils_EventBus_Push events for the fragment's whole lifetime, including while its view
 * is detached.
 */
public class FG_PhotoGraphyFragmentFJPY extends FG_MainBase implements OnClickListener{

    private XListView listView;
    private TextView loadMoreData;
    /**
     * Set by the scroll listener when the list settles at its first row and read by isTop, so a
     * pull-down refresh can start only then. It is cleared after each refresh and whenever a drag
     * or fling starts.
     */
    boolean is_top=false;
    /**
     * Counterpart of is_top for the last row. isBottom reads it to allow pull-up loading, and it
     * is cleared after each load and on every drag or fling.
     */
    boolean is_buttom=false;
    private RelativeLayout re_network_error;
    private ImageView iv_network_error;
    /**
     * Inflated once and kept across onCreateView calls. A non-null value means every view field
     * below is already bound.
     */
    private View contentView;
    private PinnedHeaderExpandableListView mPinnedList;
    private FrameLayout frame_layout_flag;
    private Context mContext;
    private PinnedHeaderExpandableAdapter adapter;
    /**
     * Groups from every loaded page, in request order. Callers clear it before any reload so page
     * 1 starts fresh, and the whole list is passed to the adapter after each response.
     */
    private final List<BN_MediaListInfo_square> photoGraphyLists = new ArrayList<BN_MediaListInfo_square>();
    /**
     * Next page to request, counted from 1. A pull-up compares it with totalPages before loading.
     */
    private int pageNo = 1;
    private String visitorId = "";
    private int visibleLastIndex = 0;
    private int visibleItemCount = 0;
    private ImageView composerButtonsShowHideButtonIcon;
    private RelativeLayout composerButtonsWrapper;
    /**
     * False while the composer buttons are hidden. showRecored flips it after starting the
     * matching animation.
     */
    private boolean areButtonsShowing;
    private View view_flag_cover;
    private XRefreshView refreshView;
    private static int refreshCnt = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here rather than in onCreateView ties the subscription to the fragment
        // instead of its view, which matches the unregister in onDestroy.
        setNeedEventBus(true);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // On a return visit the cached view is reused, and only the network-error panel is updated
        // to match current connectivity.
        if (contentView != null) {
            DebugLog.e("orion", "缓存的contentView");
            if(!new Utils_Net().isNetworkAvailable(getActivity())){
                re_network_error.setVisibility(View.VISIBLE);
            }else{
                re_network_error.setVisibility(View.GONE);
            }
        } else {
            DebugLog.e("orion", "加载contentView");
            // Inflated with a null root so it is not attached here. The container adds it once the
            // view is returned.
            contentView = inflater.inflate(R.layout.photographyfragmentfjpy_layout, null);
            // Only the button is kept from the separately inflated load_more_data layout, and its
            // clicks go to this fragment's onClick.
            loadMoreData = (TextView) ((LayoutInflater) getActivity()
                    .getLayoutInflater()).inflate(
                    R.layout.load_more_data, null)
                    .findViewById(R.id.loadMoreButton);
            loadMoreData.setOnClickListener(this);
            view_flag_cover = contentView.findViewById(R.id.view_flag_cover);
            visitorId=Url.visitorId;
            // Called before any MyAnimations animation is started in this fragment.
            MyAnimations.initOffset(getActivity());
            composerButtonsWrapper = (RelativeLayout) contentView
                    .findViewById(R.id.composer_buttons_wrapper);
            // Alpha 0 makes the wrapper's backdrop invisible until showRecored raises it to 150
            // when the menu opens.
            composerButtonsWrapper.getBackground().setAlpha(0);

            RelativeLayout composerButtonsShowHideButton = (RelativeLayout) contentView
                    .findViewById(R.id.composer_buttons_show_hide_button);
            composerButtonsShowHideButtonIcon = (ImageView) contentView
                    .findViewById(R.id.composer_buttons_show_hide_button_icon);

            frame_layout_flag= (FrameLayout) contentView.findViewById(R.id.frame_layout_flag);

            refreshView = (XRefreshView) contentView.findViewById(R.id.custom_view);
            // Both pull directions are enabled but automatic refresh is off, so the first load
            // comes from the explicit getNearBySenic call further down.
            refreshView.setPullLoadEnable(true);
            refreshView.setAutoRefresh(false);
            refreshView.setPullRefreshEnable(true);
            refreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {

                @Override
                public void onRefresh() {
                    // The reload runs 2 seconds after the pull. The indicator is stopped first,
                    // then the list is cleared and pageNo reset so that page 1 replaces the old
                    // data instead of being appended to it.
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            refreshView.stopRefresh();
                            // Clearing is_top means another pull needs the list to settle at the
                            // top again first.
                            is_top = false;
                            photoGraphyLists.clear();
                            pageNo = 1;
                            getNearBySenic(Url.visitorId,pageNo);
                        }
                    }, 2000);
                }

                @Override
                public void onLoadMore() {
                    // Also delayed 2 seconds. is_buttom is cleared so another pull-up needs a
                    // fresh idle stop at the end of the list.
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            refreshView.stopLoadMore();
                            is_buttom = false;
                            // The page number is raised before the check. With totalPages 3, the
                            // pulls request pages 2 and 3, and the third shows the no-more toast.
                            // pageNo keeps rising on each later pull.
                            pageNo++;
                            if(pageNo > totalPages){
                                Toast.makeText(mContext,"没有更多发布内容了",Toast.LENGTH_SHORT).show();
                            }else{
                                getNearBySenic(Url.visitorId, pageNo);
                                // This notify runs before the request returns, so it only redraws
                                // the current data. The new page reaches the adapter later,
                                // through setGroupData in onSuccess.
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }, 2000);
                }
            });

            mPinnedList = (PinnedHeaderExpandableListView) contentView.findViewById(R.id.explistview);
            re_network_error=(RelativeLayout) contentView.findViewById(R.id.re_network_error);
            iv_network_error=(ImageView) contentView.findViewById(R.id.iv_network_error);

            if(!new Utils_Net().isNetworkAvailable(getActivity())){
                re_network_error.setVisibility(View.VISIBLE);
            }else{
                re_network_error.setVisibility(View.GONE);
            }
            // Tapping the error icon only rechecks connectivity. It hides the panel when a network
            // is present but does not request data again.
            iv_network_error.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!new Utils_Net().isNetworkAvailable(getActivity())){
                        Toast.makeText(getActivity(), "手机网络异常,请检查网络。", Toast.LENGTH_SHORT).show();
                    }else{
                        re_network_error.setVisibility(View.GONE);
                    }
                }
            });

            composerButtonsShowHideButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showRecored();
                }
            });
            // One full 200 ms turn of the toggle button when the view is first built.
            composerButtonsShowHideButton.startAnimation(MyAnimations.getRotateAnimation(
                    0, 360, 200));
            // mContext must be set before the adapter is created, and the load-more callback also
            // uses it for its toast.
            mContext = getActivity();
            adapter = new PinnedHeaderExpandableAdapter(mContext, mPinnedList);
            mPinnedList.setAdapter(adapter);
            // 分组条目点击事件
            mPinnedList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                        // Returning true consumes group clicks, so a tap on a header neither
                        // expands nor collapses it and groups stay as the adapter sets them.
                        public boolean onGroupClick(ExpandableListView parent,
                                                    View v, int groupPosition, long id) {
                            return true;
                        }
                    });
            // A one-element array lets the anonymous listener change the flag. Only the idle state
            // sets it, and nothing resets it, so edge detection starts only after the user has
            // scrolled once and let the list settle.
            final boolean stop_scroll[]={false};
            mPinnedList.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    switch (scrollState) {
                        case SCROLL_STATE_IDLE: {
                            stop_scroll[0]=true;
                        }
                        break;
                        // A drag or fling clears both edge flags, so a refresh cannot begin from a
                        // stale edge while the list is moving.
                        case SCROLL_STATE_TOUCH_SCROLL: {
                            is_top = false;
                            is_buttom = false;
                        }
                        break;
                        case SCROLL_STATE_FLING: {
                            is_top = false;
                            is_buttom = false;
                        }
                        break;
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem,
                                     int visibleItemCount, int totalItemCount) {
                    DebugLog.e("asas", "firstVisibleItem:" + firstVisibleItem + "visibleItemCount" + visibleItemCount
                            + "totalItemCount" + totalItemCount);
                    // The bottom is reached when the last visible row is the last item, for
                    // example first 10 plus visible 5 equals total 15. The top check needs row 0
                    // first and at most 6 rows visible. A 4-row list fully on screen gives 0 + 4
                    // == 4, so it matches the first branch and sets is_buttom rather than is_top.
                    // Neither flag is cleared here.
                    if (firstVisibleItem + visibleItemCount == totalItemCount && stop_scroll[0]) {
                        is_buttom = true;
                    } else if (firstVisibleItem == 0 && visibleItemCount <= 6 && stop_scroll[0]){
                        is_top = true;
                    }
                }
            });
            // First page request for a newly built view. Url.visitorId may be empty before login,
            // which is the case the check below treats as not logged in.
            getNearBySenic(Url.visitorId, pageNo);
            // Every child of the wrapper gets the same listener. With an empty visitor id it opens
            // UserLoginActivity; otherwise it closes the menu and opens PublishActivity with a
            // send extra chosen by the child's id. A child whose id matches none of the three
            // cases sends an empty string and leaves the menu open.
            for (int i = 0; i < composerButtonsWrapper.getChildCount(); i++) {
                composerButtonsWrapper.getChildAt(i).setOnClickListener(new OnClickListener() {
                    @SuppressLint("NewApi")
                    @Override
                    public void onClick(View arg0) {
                        if (Url.visitorId.equals("")) {
                            getActivity().startActivity(new Intent(getActivity(), UserLoginActivity.class));
                        } else {
                            // Set to the same value that the gcfabu event below checks in
                            // pushpage1 before it reloads this list.
                            Url.pudate_tab="fujinpengyou";
                            Intent intent = new Intent();
                            String str = "";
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
                            startActivityForResult(intent, 45);
                        }
                    }
                });
            }
            // The refresh view asks these two methods whether the content is at an edge. They only
            // report the flags kept by the scroll listener and cleared after each pull.
            refreshView.setRefreshBase(new XRefreshContentViewBase() {
                @Override
                public boolean isTop() {
                    return is_top;
                }

                @Override
                public boolean isBottom() {
                    return is_buttom;
                }
            });
        }
        // 缓存的rootView需要判断是否已经被加过parent， 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) contentView.getParent();
        if (parent != null) {
            parent.removeView(contentView);
        }
        return contentView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Toggles the composer menu. Opening raises the backdrop alpha to 150, animates the children
     * in over 300 ms and turns the icon from 0 to -270 degrees; closing reverses each step. The
     * flag flips after the animations start, so each call does the opposite of the previous one.
     */
    public void showRecored() {
        if (!areButtonsShowing) {
            composerButtonsWrapper.getBackground().setAlpha(150);
            MyAnimations.startAnimationsIn(composerButtonsWrapper, 300);
            composerButtonsShowHideButtonIcon.startAnimation(MyAnimations.getRotateAnimation(0,
                    -270, 300));
        } else {
            composerButtonsWrapper.getBackground().setAlpha(0);
            MyAnimations.startAnimationsOut(composerButtonsWrapper, 300);
            composerButtonsShowHideButtonIcon.startAnimation(MyAnimations.getRotateAnimation(-270,
                    0, 300));
        }
        areButtonsShowing = !areButtonsShowing;
    }
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        DebugLog.e("fgh","广场 onResume=--");
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * EventBus calls this on the main thread for each Utils_EventBus_Push. Several independent if
     * blocks run in turn, so one event can match more than one. Count and flag events edit posts
     * found by mediaId, while login, logout, publish and mediaplay events clear the list and
     * reload page 1.
     */
    public void onEventMainThread(final Utils_EventBus_Push event) {
        // the posts of every group, searched by mediaId
        final List<BNMediasList> medias = new ArrayList<BNMediasList>();
        for (BN_MediaListInfo_square group : photoGraphyLists) {
            medias.addAll(group.getMedias());
        }
        // The string literals sit on the left of each equals call, so a null field in the event
        // simply fails the test instead of throwing.
        if("push".equals(event.getPushflag())&&"pushmessage".equals(event.getPushmessage())){
            for(int i=0;i<medias.size();i++){
                if(medias.get(i).getMediaId().equals(event.getPushId())){
                    // Counts are stored as decimal strings, so each bump parses the value, adds
                    // one and writes it back: 7 becomes 8. Every post with a matching id is
                    // updated, not just the first.
                    int comments = Integer.parseInt(medias.get(i).getCommentsNum()) + 1;
                    medias.get(i).setCommentsNum("" + comments);
                }
            }
            adapter.notifyDataSetChanged();
            adapter.setGroupData(photoGraphyLists);
            adapter.notifyDataSetChanged();
        }
        // Like events are skipped only when pushpage is publicpush, and a null pushpage passes the
        // test. A match adds one to thumbSum and marks the post liked.
        if("pushgood".equals(event.getPushgood())&&!"publicpush".equals(event.getPushpage())){
            for(int i=0;i<medias.size();i++){
                if(medias.get(i).getMediaId().equals(event.getPushId())){
                    int goodNumbser = Integer.parseInt(medias.get(i).getThumbSum()) + 1;
                    medias.get(i).setThumbSum("" + goodNumbser);
                    medias.get(i).setSelectZAN(true);
                }
            }
            adapter.notifyDataSetChanged();
        }
        // Favourite events come in two forms, told apart by pushpage1: ok sets the flag here and
        // cancel clears it in the next block. The favourite count itself is left unchanged.
        if("pushcollect".equals(event.getPushgood())&&!"publicpush".equals(event.getPushpage())&&"ok".equals(event.getPushpage1())){
            for(int i=0;i<medias.size();i++){
                if(medias.get(i).getMediaId().equals(event.getPushId())){
                    medias.get(i).setSelectFAV(true);
                }
            }
            adapter.notifyDataSetChanged();
        }

        if("pushcollect".equals(event.getPushgood())&&!"publicpush".equals(event.getPushpage())&&"cancel".equals(event.getPushpage1())){
            for(int i=0;i<medias.size();i++){
                if(medias.get(i).getMediaId().equals(event.getPushId())){
                    medias.get(i).setSelectFAV(false);
                }
            }
            adapter.notifyDataSetChanged();
        }

        // The new id and session are stored on every successful login. The list reloads only if no
        // loaded post is marked liked and a view has been built; otherwise the current data stays.
        if("login".equals(event.getPushgood())&&"chenggong".equals(event.getPushpage())){
            boolean flag_have_zan=false;
            for(int i=0;i<medias.size();i++){
                if (medias.get(i).getSelectZAN()) {
                    flag_have_zan = true;
                }
            }
            Url.visitorId = event.getPushId();
            Url.sessionId = event.getPushpage1();
            if(contentView!=null &&!flag_have_zan){
                photoGraphyLists.clear();
                pageNo=1;
                getNearBySenic(Url.visitorId, pageNo);
                adapter.notifyDataSetChanged();
            }
        }
        // Logout, publish-from-this-tab and mediaplay events all reset to page 1 and reload.
        // Logout also replaces the session, and logout and publish replace the visitor id first.
        if("tuichu".equals(event.getPushgood())&&"tuichudenglv".equals(event.getPushpage())){
            Url.visitorId = event.getPushId();
            Url.sessionId = event.getPushpage1();
            photoGraphyLists.clear();
            pageNo=1;
            getNearBySenic(Url.visitorId, pageNo);
            adapter.notifyDataSetChanged();
        }
        if("gcfabu".equals(event.getPushgood())&&"gcfabu".equals(event.getPushpage())&&"fujinpengyou".equals(event.getPushpage1())){
            Url.visitorId = event.getPushId();
            photoGraphyLists.clear();
            pageNo=1;
            getNearBySenic(Url.visitorId, pageNo);
            adapter.notifyDataSetChanged();
        }
        if("mediaplay".equals(event.getPushgood())&&"mediaplay".equals(event.getPushpage())){
            photoGraphyLists.clear();
            pageNo=1;
            getNearBySenic(Url.visitorId, pageNo);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops further events, and removing pending 1178 messages keeps the delayed
        // network check from reaching the views after destruction.
        EventBus.getDefault().unregister(this);
        networkHandler.removeMessages(1178);
    }

    /**
     * Handles the delayed network check posted by getNearBySenic; 1178 is the only message code it
     * acts on. Once any group has loaded, the error panel is hidden.
     */
    private Handler networkHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1178){
                if(photoGraphyLists.size()<1){
                    if(new Utils_Net().isNetworkAvailable(getActivity())){
                        re_network_error.setVisibility(View.VISIBLE);
                    }else{
                       re_network_error.setVisibility(View.GONE);
                    }
                }else{
                    re_network_error.setVisibility(View.GONE);
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Replaced by each successful response. It starts at 1, so a pull-up before the first response
     * raises pageNo to 2 and shows the no-more toast.
     */
    private int totalPages = 1;
    /**
     * Posts one page request and appends its groups on success. It never clears the list, so
     * callers that want a fresh page 1 clear photoGraphyLists and set pageNo first.
     */
    private void getNearBySenic(String visitorId, int pageno) {
        // Each call schedules a network check 30 seconds later, so calls made close together queue
        // several checks.
        networkHandler.sendEmptyMessageDelayed(1178, 30000);
        RequestParams params = new RequestParams();
        JSONStringer spotList = null;
        try {
            // The request body is one JSON object holding visitorId, pageNo as a string, and the
            // stored latitude and longitude. It is sent as the single request form field.
            spotList = new JSONStringer()
                    .object()
                    .key("visitorId")
                    .value(Url.visitorId)
                    .key("pageNo")
                    .value(String.valueOf(pageno))
                    .key("latitude")
                    .value(Url.Lat)
                    .key("longitude")
                    .value(Url.Lng)
                    .endObject();
            DebugLog.e("orion", "###getNearBySenice###附近朋友" + spotList.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("request",spotList);
        NetClientUtils.post("/geotravel/control/mediasquare!squareNearFriend.action",params, new JsonHttpResponseHandler() {
            // A failure with an array body only defers to the base handler. The list is not
            // changed, and any pageNo rise from a pull-up stays.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
                try {
                    // Each successful response replaces totalPages, so the pull-up bound follows
                    // the latest server answer.
                    totalPages =JsonUtil.getJsonInt(response,"totalPages");
                    DebugLog.i("xys", "附近朋友返回总页数" + totalPages);
                    // Each body entry is one nearby user's group. Its medias array becomes that
                    // group's post list, and each post's mediaPics array becomes that post's image
                    // list. Groups are appended in response order after any already loaded.
                    JSONArray array = (JSONArray) response.get("body");
                    for (int j = 0; j < array.length(); j++) {
                        JSONObject item = array.getJSONObject(j);
                        BN_MediaListInfo_square bn_PhotoGraphy = new BN_MediaListInfo_square();
                        bn_PhotoGraphy.setImPassword(JsonUtil.getJsonString(item, "imPassword"));
                        bn_PhotoGraphy.setImUserId(JsonUtil.getJsonString(item, "imUserId"));
                        bn_PhotoGraphy.setJuli(JsonUtil.getJsonString(item, "juli"));
                        bn_PhotoGraphy.setLogo(JsonUtil.getJsonString(item, "logo"));
                        bn_PhotoGraphy.setVisitorId(JsonUtil.getJsonString(item, "visitorId"));
                        bn_PhotoGraphy.setVisitorName(JsonUtil.getJsonString(item, "visitorName"));
                        bn_PhotoGraphy.setAddress(JsonUtil.getJsonString(item, "address"));
                        List<BNMediasList> bn_mMedisList_medias = new ArrayList<BNMediasList>();
                        JSONArray medias = (JSONArray) item.get("medias");
                        for (int i = 0; i < medias.length(); i++) {
                            JSONObject item_medias = medias.getJSONObject(i);
                            BNMediasList bn_MedisList = new BNMediasList();
                            bn_MedisList.setCollect(JsonUtil.getJsonBoolean(item_medias, "collect"));
                            bn_MedisList.setCollectSum("" + JsonUtil.getJsonInt(item_medias, "collectSum"));
                            bn_MedisList.setThumbSum("" + JsonUtil.getJsonInt(item_medias, "thumbSum"));
                            bn_MedisList.setCommentsNum("" + JsonUtil.getJsonInt(item_medias, "commentsNum"));
                            bn_MedisList.setContent(JsonUtil.getJsonString(item_medias, "content"));
                            bn_MedisList.setCreateType("" + JsonUtil.getJsonInt(item_medias, "createType"));
                            bn_MedisList.setImUserId(JsonUtil.getJsonString(item_medias, "imUserId"));
                            bn_MedisList.setImPassword(JsonUtil.getJsonString(item_medias, "imPassword"));
                            bn_MedisList.setLogo(JsonUtil.getJsonString(item_medias, "logo"));
                            bn_MedisList.setMediaId("" + JsonUtil.getJsonInt(item_medias, "mediaId"));
                            bn_MedisList.setPushDate(JsonUtil.getJsonString(item_medias, "pushDate"));
                            bn_MedisList.setShareUrl(JsonUtil.getJsonString(item_medias, "shareUrl"));
                            bn_MedisList.setThumb(JsonUtil.getJsonBoolean(item_medias, "thumb"));
                            bn_MedisList.setThumbnail(JsonUtil.getJsonString(item_medias, "thumbnail"));
                            bn_MedisList.setTitle(JsonUtil.getJsonString(item_medias, "title"));
                            bn_MedisList.setType(JsonUtil.getJsonInt(item_medias, "type"));
                            bn_MedisList.setAddress(JsonUtil.getJsonString(item_medias, "address"));
                            // SelectFAV and SelectZAN copy the server's collect and thumb flags at
                            // load time. Later events change only these Select flags.
                            if (bn_MedisList.getCollect()) {
                                bn_MedisList.setSelectFAV(true);
                            } else {
                                bn_MedisList.setSelectFAV(false);
                            }
                            if (bn_MedisList.getThumb()) {
                                bn_MedisList.setSelectZAN(true);
                            } else {
                                bn_MedisList.setSelectZAN(false);
                            }
                            List<BN_MediaInfomediaUrl> bn_mMediaUrlItems = new ArrayList<BN_MediaInfomediaUrl>();
                            JSONArray mediaPics = (JSONArray) item_medias.get("mediaPics");
                            // For each picture, the url, item url, height and width come from the
                            // picture entry. The id and thumbnail are read from the enclosing
                            // post, so every picture of one post carries the same two values.
                            for (int k = 0; k < mediaPics.length(); k++) {
                                JSONObject item_media = mediaPics.getJSONObject(k);
                                BN_MediaInfomediaUrl bn_media = new BN_MediaInfomediaUrl();
                                bn_media.setThumbnail(JsonUtil.getJsonString(item_medias, "thumbnail"));
                                bn_media.setId(JsonUtil.getJsonInt(item_medias, "mediaId"));
                                bn_media.setMediaItemUrl(JsonUtil.getJsonString(item_media, "thumbnails"));
                                bn_media.setMediaUrl(JsonUtil.getJsonString(item_media, "pic"));
                                bn_media.setHeight(JsonUtil.getJsonInt(item_media,"height"));
                                bn_media.setWidth(JsonUtil.getJsonInt(item_media,"width"));
                                bn_mMediaUrlItems.add(bn_media);
                            }
                            bn_MedisList.setVisitorId(JsonUtil.getJsonString(item_medias, "visitorId"));
                            bn_MedisList.setVisitorName(JsonUtil.getJsonString(item_medias, "visitorName"));
                            bn_MedisList.setMediaUrlItems(bn_mMediaUrlItems);
                            bn_mMedisList_medias.add(bn_MedisList);
                        }
                        bn_PhotoGraphy.setMedias(bn_mMedisList_medias);
                        photoGraphyLists.add(bn_PhotoGraphy);
                    }
                    Log.i("data", "onSuccess: " + photoGraphyLists.size());
                    // The whole accumulated list, not just this page, is handed to the adapter.
                    adapter.setGroupData(photoGraphyLists);
                } catch (JSONException e) {
                    Log.e("error ", "onFailed: " + e.getMessage());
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
    public void onClick(View v) {
        // A load-more click raises pageNo only while it is below 3. Starting from 1, clicks
        // request pages 2, 3 and then page 3 again.
        int key = v.getId();
        switch (key) {
            case R.id.loadMoreButton:
                if (pageNo < 3) {
                    pageNo++;
                }
                loadMoreData();
                break;
        }
    }

    /**
     * Main-thread handler used only for the load-more delay.
     */
    private Handler handler = new Handler();
    private int start = 0;

    /**
     * Shows loading... for 2 seconds, then requests the current pageNo and restores the button
     * label. The new groups reach the adapter when the response arrives.
     */
    private void loadMoreData() {
        loadMoreData.setText("loading...");
        handler.postDelayed(new Runnable() {
            public void run() {
                getNearBySenic(Url.visitorId,pageNo);
                adapter.notifyDataSetChanged();
                loadMoreData.setText("load more");
            }
        }, 2000);
    }
}
