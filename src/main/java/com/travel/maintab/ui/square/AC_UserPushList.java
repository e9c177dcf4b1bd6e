/*
 * Shows one user's profile header and a paged, pull-to-refresh list of that user's media posts.
 * onCreate reads the intent extras, sends the profile request, builds the header, attaches the
 * adapter, registers for EventBus events and requests page 1. List responses append to
 * mMediaListInfoList. A response is dropped when its captured generation no longer equals start,
 * which onRefresh advances. EventBus events received on the main thread change counts and flags in
 * place. A login event can also reset paging and reload page 1.
 */
package com.travel.maintab.ui.square;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import de.greenrobot.event.EventBus;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.travel.maintab.R;
import com.travel.maintab.base.debugLogUtils.DebugLog;
import com.travel.maintab.base.imageLoaderUtil.ImageLoaderUtil;
import com.travel.maintab.base.net.NetClientUtils;
import com.travel.maintab.bean.BN_MediaInfomediaUrl;
import com.travel.maintab.bean.BN_MediaListInfo;
import com.travel.maintab.com.taobao.openimui.sample.FindContactActivity;
import com.travel.maintab.tool.CircleImageView;
import com.travel.maintab.tool.Url;
import com.travel.maintab.ui.basic.AC_Base;
import com.travel.maintab.util.JsonUtil;
import com.travel.maintab.util.Utils_EventBus_Push;
import com.travel.maintab.widget.picview.PicViewActivity;
import com.travel.maintab.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * 用户上传所有美拍类
 */
public class AC_UserPushList extends AC_Base implements View.OnClickListener,
        AbsListView.OnScrollListener, XListView.IXListViewListener{
    /**
     * Static, so one counter is shared by every instance; onRefresh takes the next value from it
     * as the new generation.
     */
    private static int refreshCnt = 0;
    private AD_UserPushList adapter;
    /**
     * Backing list that the adapter receives by setDatas; the response handlers and the event
     * handler mutate it in place, then notify the adapter.
     */
    private final List<BN_MediaListInfo> mMediaListInfoList = new ArrayList<BN_MediaListInfo>();

    private Context mContext;
    public ViewGroup mFrameViews = null;

    /**
     * Last page number requested, starting at 1; onLoadMore advances it before checking it against
     * totalPages.
     */
    private int pageNo = 1;
    /**
     * Position of the last visible row as reported by onScroll; it counts the XListView header
     * rows too.
     */
    private int visibleLastIndex = 0;
    private int visibleItemCount;
    private Handler handler = new Handler();
    private TextView loadMoreData;
    private TextView tvuserName;
    private TextView tvheaderTitle;
    private TextView tvuser_location;
    private ImageView user_sex;
    private CircleImageView ivmCircleImageView;
    private ImageView ivbackground;
    private ImageView ivback;
    private String userIconUrl="";
    private String userBgUrl="";
    private String usersignature="";
    private int sex;
    private View view_flag_cover;
    private  String  pushUserId;
    private  String  pusherName;
    private boolean flag_dowing = false;
    private  XListView listView;
    /**
     * Current request generation; each list request captures it, and a response whose captured
     * value differs is ignored.
     */
    private  int start=0;
    private ImageView iv_add_friend;

    private boolean flag_create_method = false;
    private String createType;
    private String imUserId;

    /**
     * Page count from the most recent accepted list response; stays 1 until the first one arrives.
     */
    private int totalPages = 1;

    /**
     * Any of the four string extras may be absent and read as null; only createType gets a
     * default.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.my_push_media);
        mContext = this;
        pushUserId = getIntent().getStringExtra("pushUserId");
        pusherName = getIntent().getStringExtra("pusherName");
        createType = getIntent().getStringExtra("createType");
        imUserId = getIntent().getStringExtra("imUserId");
        DebugLog.v("fgh","用户发布pusherName= "+pusherName);
        listView = (XListView) findViewById(R.id.travel_spot_list);
        listView.setPullLoadEnable(true);
        // An empty or missing createType is sent as "1" to the profile request.
        if(TextUtils.isEmpty(createType)){
            getUserInfo(pushUserId,"1");
        }else{
            getUserInfo(pushUserId,createType);
        }

        // The profile header is added as a list header before setAdapter, which older ListView
        // versions require.
        RelativeLayout headerTitleView = (RelativeLayout) View.inflate(AC_UserPushList.this, R.layout.uer_push_title_header, null);
        initHeaderTitleView(headerTitleView);
        listView.addHeaderView(headerTitleView);

        View moreView = getLayoutInflater().inflate(R.layout.load_more_data, null);
        loadMoreData = (TextView) moreView.findViewById(R.id.loadMoreButton);
        loadMoreData.setOnClickListener(this);
        mFrameViews = (ViewGroup) findViewById(R.id.main_frame);
        view_flag_cover = (View)findViewById(R.id.view_flag_cover);
        adapter = new AD_UserPushList(mContext,Url.visitorId);
        listView.setAdapter(adapter);
        listView.setXListViewListener(AC_UserPushList.this);
        listView.setOnScrollListener(this);
        // Registration must happen before any event can reach onEventMainThread; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        // First page request runs with generation start = 0 and pageNo = 1.
        getNearBySenic(pageNo);
        flag_create_method = true;
    }
    private void initHeaderTitleView(RelativeLayout headerTitleView){
        tvuserName = (TextView) headerTitleView.findViewById(R.id.user_name);
        tvheaderTitle = (TextView) headerTitleView.findViewById(R.id.header_title);
        tvuser_location = (TextView) headerTitleView.findViewById(R.id.user_location);
        user_sex = (ImageView) headerTitleView.findViewById(R.id.user_sex);
        ivmCircleImageView = (CircleImageView) headerTitleView.findViewById(R.id.user_img);
        ivbackground = (ImageView)headerTitleView.findViewById(R.id.background);
        ivback = (ImageView)headerTitleView.findViewById(R.id.btn_header_back);
        iv_add_friend = (ImageView)headerTitleView.findViewById(R.id.iv_add_friend);
        // Wraps the single background URL in a one-element list for PicViewActivity; before the
        // profile response arrives the URL is still the empty string.
        ivbackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<BN_MediaInfomediaUrl> info = new ArrayList<BN_MediaInfomediaUrl>();
                BN_MediaInfomediaUrl mMediaInfomediaUrl = new BN_MediaInfomediaUrl();
                mMediaInfomediaUrl.setMediaUrl(userBgUrl);
                info.add(mMediaInfomediaUrl);
                Intent intent = new Intent();
                intent.putExtra("listobj", info);
                intent.setClass(mContext, PicViewActivity.class);
                DebugLog.e(Url.IntentTAG, "name= " + PicViewActivity.class.getName());
                mContext.startActivity(intent);
            }
        });
        // Same viewer launch as the background, using the avatar URL.
        ivmCircleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<BN_MediaInfomediaUrl> info = new ArrayList<BN_MediaInfomediaUrl>();
                BN_MediaInfomediaUrl mMediaInfomediaUrl = new BN_MediaInfomediaUrl();
                mMediaInfomediaUrl.setMediaUrl(userIconUrl);
                info.add(mMediaInfomediaUrl);
                Intent intent = new Intent();
                intent.putExtra("listobj", info);
                intent.setClass(mContext, PicViewActivity.class);
                DebugLog.e(Url.IntentTAG, "name= " + PicViewActivity.class.getName());
                mContext.startActivity(intent);
            }
        });

        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Result code 101 is set before finishing; onDestroy sets the same code again.
                setResult(101);
                finish();
            }
        });
        iv_add_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The IM id reaches FindContactActivity through the static Url.im_menber field,
                // not through an intent extra.
                Url.im_menber = imUserId;
                Intent intent = new Intent().setClass(mContext, FindContactActivity.class);

                mContext.startActivity(intent);
            }
        });
    }

    /**
     * 获取用户基本数据
     * @param visitorId
     */
    private void getUserInfo(String visitorId,String createType) {
        // The whole request is one JSON object serialized by JSONStringer and sent as the
        // "request" form field, holding the shown user's id and the current session id.
        RequestParams params = new RequestParams();
        JSONStringer  spotList = null;
        try {
            spotList = new JSONStringer().object()
                    .key("visitorId").value(visitorId)
                    .key("sessionId").value(Url.sessionId)
                    .key("createType").value(createType)
                    .endObject();
            DebugLog.i("xys", "请求用户数据为:" + visitorId + "," + createType);
        } catch (JSONException e) {
            e.printStackTrace();
       }
        params.put("request", spotList);
        NetClientUtils.post("/geotravel/control/tourists!getTouristsDetails.action", params,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);

                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                         // Reads the "body" object; a missing or non-object body throws, and the
                         // catch leaves the header unchanged.
                         JSONObject array = null;
                         try {
                             array = (JSONObject) response.get("body");
                             DebugLog.e("yh","用户返回的数据为:"+response.toString());
                             userIconUrl = JsonUtil.getJsonString(array,"logo");
                             userBgUrl = JsonUtil.getJsonString(array,"backgroundImage");
                             usersignature = JsonUtil.getJsonString(array,"signature");
                             sex = JsonUtil.getJsonInt(array,"sex");
                             // With no pusherName extra, the name and title fall back to the
                             // static Url.phone value.
                             if(TextUtils.isEmpty(pusherName)){
                                 tvuserName.setText(Url.phone);
                                 tvheaderTitle.setText(Url.phone+"的发布");
                             }else{
                                 tvuserName.setText(pusherName);
                                 tvheaderTitle.setText(pusherName+"的发布");
                             }

                             // Only sex value 0 selects R.drawable.nv; any other value, including
                             // a missing field if getJsonInt yields another number, selects
                             // R.drawable.nan.
                             if(sex ==  0){
                                 user_sex.setBackgroundResource(R.drawable.nv);
                             }else{
                                 user_sex.setBackgroundResource(R.drawable.nan);
                             }
                             // The signature row stays as the layout left it unless a non-empty
                             // signature arrives.
                             if(!TextUtils.isEmpty(usersignature)){
                                 if(usersignature.length() > 0){
                                     tvuser_location.setVisibility(View.VISIBLE);
                                     tvuser_location.setText(usersignature);
                                 }
                             }
                             // Both images load asynchronously with placeholders, so an empty URL
                             // leaves the default drawable.
                             ImageLoader.getInstance().displayImage(userIconUrl, ivmCircleImageView, ImageLoaderUtil.getInstance(mContext).createNoRoundedOptions(R.drawable.user_default));
                             ImageLoader.getInstance().displayImage(userBgUrl, ivbackground, ImageLoaderUtil.getInstance(mContext).createNoRoundedOptions(R.drawable.my_push_bg));
                        }catch (JSONException e){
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
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        flag_create_method =false;
        super.onPause();
    }

    /**
     * 获取用户上传的图片
     * @param  pageno
     */
    private void getNearBySenic(int pageno) {
        // The page number is sent as a string, along with the shown user's id and the session id.
        RequestParams params = new RequestParams();
        JSONStringer  spotList = null;
        try {
            spotList = new JSONStringer().object()
                    .key("visitorId").value(pushUserId)
                    .key("sessionId").value(Url.sessionId)
                    .key("pageNo").value(String.valueOf(pageno))
                    .endObject();
            DebugLog.i("xys", "用户发布请求参数" + pushUserId + "," + pageno);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("request", spotList);
        // Generation and page are captured per request so the callbacks can tell whether a refresh
        // or a later page has happened since.
        final int gen = start;
        final int requestedPage = pageno;
        NetClientUtils.post("/geotravel/control/mediasquare!newGetUserMedia.action", params,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);

                    }
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        // Rolls back a failed load-more. Example: pageNo 2, pull-up makes it 3,
                        // page 3 fails, pageNo returns to 2 so the next pull asks for 3 again. No
                        // rollback happens for page 1, after a refresh, or after a later page was
                        // requested.
                        if (gen == start && requestedPage > 1 && requestedPage == pageNo) {
                            pageNo--;
                        }
                    }
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                         // Each response appends to mMediaListInfoList and never clears it, so
                         // every caller that restarts at page 1 must clear the list first.
                         // totalPages is overwritten by every current response, including refreshes.
                         if (gen != start) {
                             // A stale response from before a refresh is dropped here, so it
                             // neither appends items nor changes totalPages.
                             return;
                         }
                         try {
                             totalPages = JsonUtil.getJsonInt(response,"totalPages");
                             // A missing or non-array body throws JSONException; items parsed
                             // before the exception stay in the list, but the adapter is not
                             // notified and onLoad is not called.
                             JSONArray array= (JSONArray) response.get("body");
                             for (int j = 0; j < array.length(); j++) {
                                 JSONObject item = array.getJSONObject(j);
                                 boolean collect  = JsonUtil.getJsonBoolean(item,"collect");
                                 BN_MediaListInfo bn_PhotoGraphy = new BN_MediaListInfo();

                                 bn_PhotoGraphy.setCollect(collect);
                                 bn_PhotoGraphy.setComments(JsonUtil.getJsonString(item,"commentsNum"));
                                 bn_PhotoGraphy.setContent(JsonUtil.getJsonString(item,"content"));
                                 bn_PhotoGraphy.setCreateType(JsonUtil.getJsonString(item,"createType"));
                                 bn_PhotoGraphy.setId(JsonUtil.getJsonString(item,"mediaId"));
                                 bn_PhotoGraphy.setLogo(JsonUtil.getJsonString(item,"logo"));
                                 bn_PhotoGraphy.setThumb(JsonUtil.getJsonBoolean(item,"thumb"));
                                 bn_PhotoGraphy.setPraiseNumbser(JsonUtil.getJsonString(item,"thumbSum"));
                                 bn_PhotoGraphy.setPushDate(JsonUtil.getJsonString(item,"pushDate"));
                                 bn_PhotoGraphy.setPushName(JsonUtil.getJsonString(item,"visitorName"));
                                 bn_PhotoGraphy.setPushUserId(JsonUtil.getJsonString(item,"visitorId"));
                                 bn_PhotoGraphy.setAddress(JsonUtil.getJsonString(item,"address"));

                                 // The selected-favourite and selected-like flags start as copies
                                 // of the server's collect and thumb booleans; events change them
                                 // later.
                                 if(bn_PhotoGraphy.getCollect())
                                 {
                                     bn_PhotoGraphy.setSelectFAV(true);
                                 }else{
                                     bn_PhotoGraphy.setSelectFAV(false);
                                 }
                                 if(bn_PhotoGraphy.getThumb())
                                 {
                                     bn_PhotoGraphy.setSelectZAN(true);
                                 }else{
                                     bn_PhotoGraphy.setSelectZAN(false);
                                 }
                                 bn_PhotoGraphy.setShareUrl(JsonUtil.getJsonString(item,"shareUrl"));
                                 bn_PhotoGraphy.setThumbnail(JsonUtil.getJsonString(item,"thumbnail"));
                                 bn_PhotoGraphy.setTitle(JsonUtil.getJsonString(item,"title"));
                                 bn_PhotoGraphy.setType(JsonUtil.getJsonInt(item,"type"));

                                 List<BN_MediaInfomediaUrl> bn_mMediaUrlItems = new ArrayList<BN_MediaInfomediaUrl>();
                                 // mediaPics is optional; when it is missing or empty the item
                                 // gets an empty picture list, never null.
                                 JSONArray mediaUrl=item.optJSONArray("mediaPics");
                                 if(mediaUrl != null && mediaUrl.length() != 0){
                                     for (int i = 0; i < mediaUrl.length(); i++) {
                                         JSONObject sourceStrArray = mediaUrl.getJSONObject(i);
                                         BN_MediaInfomediaUrl bn_MediaInfomediaUrl = new BN_MediaInfomediaUrl();
                                         // Each picture takes the post's mediaId, read as an int,
                                         // and the post-level thumbnail, while its URLs and size
                                         // come from the picture entry.
                                         bn_MediaInfomediaUrl.setId(JsonUtil.getJsonInt(item,"mediaId"));
                                         bn_MediaInfomediaUrl.setMediaItemUrl(JsonUtil.getJsonString(sourceStrArray,"thumbnails"));
                                         bn_MediaInfomediaUrl.setMediaUrl(JsonUtil.getJsonString(sourceStrArray,"pic"));
                                         bn_MediaInfomediaUrl.setThumbnail(JsonUtil.getJsonString(item,"thumbnail"));
                                         bn_MediaInfomediaUrl.setHeight(JsonUtil.getJsonInt(sourceStrArray,"height"));
                                         bn_MediaInfomediaUrl.setWidth(JsonUtil.getJsonInt(sourceStrArray,"width"));
                                         bn_mMediaUrlItems.add(bn_MediaInfomediaUrl);
                                     }
                                 }
                                 bn_PhotoGraphy.setmMediaUrlItems(bn_mMediaUrlItems);
                                 mMediaListInfoList.add(bn_PhotoGraphy);
                             }
                             // The same list instance is handed over each time, so later in-place
                             // edits by the event handler show after notifyDataSetChanged.
                             adapter.setDatas(mMediaListInfoList);
                             adapter.notifyDataSetChanged();
                             // Stops both the refresh and load-more indicators once the data is
                             // in.
                             onLoad();
                        }catch (JSONException e){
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
     * 加载数据
     */
    private void loadData() {

        pageNo++;
        getNearBySenic(pageNo);
    }

    @Override
    public void onClick(View v) {
        int key = v.getId();
        Fragment f = null;
        switch (key) {
            case R.id.user_img:
                entrySubFragment(f);
                break;
        }
    }

    @SuppressLint("NewApi")
    public void entrySubFragment(Fragment fragment) {
        // A null fragment makes this a no-op; otherwise the fragment's simple class name is both
        // its tag and its back-stack entry name.
        if (null != fragment) {
            String tag = fragment.getClass().getSimpleName();
            DebugLog.e("orion", "tag=" + tag);
            mFrameViews.setVisibility(View.VISIBLE);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.setCustomAnimations(R.anim.slide_in_from_right,
                    R.anim.slide_out_from_right, R.anim.slide_in_from_right,
                    R.anim.slide_out_from_right);
            ft.add(R.id.main_frame, fragment, tag);
            ft.addToBackStack(tag);
            // commitAllowingStateLoss commits even after the activity state was saved, at the cost
            // of losing the transaction on restore.
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back always hides the fragment container first, then super handles the key, either
            // popping the back stack or finishing.
            mFrameViews.setVisibility(View.INVISIBLE);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Example: 10 posts give lastIndex 10. Reaching it while idle only writes a log line; real
        // loading comes from XListView's onLoadMore.
        int itemsLastIndex = adapter.getCount() - 1; // 数据集最后一项的索引
        int lastIndex = itemsLastIndex + 1; // 加上底部的loadMoreView项
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && visibleLastIndex == lastIndex) {
            DebugLog.i("LOADMORE", "loading...");
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        this.visibleItemCount = visibleItemCount;
        // Example: first visible row 5 with 4 rows shown gives visibleLastIndex 8.
        visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
    }

    public void onEventMainThread(Utils_EventBus_Push event) {
        /**
         * 当评论成功后，评论数量自加一
         */
        if ("push".equals(event.getPushflag()) && "pushmessage".equals(event.getPushmessage())) {
            int Comments;
            // Every post whose id matches gets its comment count raised by one; the stored count
            // must parse as an int, otherwise parseInt throws.
            for(int x =0;x<mMediaListInfoList.size();x++){
                if (mMediaListInfoList.get(x).getId().equals(event.getPushId())) {
                    Comments = (Integer.parseInt(mMediaListInfoList.get(x).getComments()) + 1);
                    mMediaListInfoList.get(x).setComments("" + Comments);
                }
            }
            adapter.notifyDataSetChanged();
        }

        // Like events raised from the user-push page itself are skipped here. Otherwise each
        // matching post gets likes + 1 and is marked liked, e.g. "7" becomes "8".
        if ("pushgood".equals(event.getPushgood())&&!"userpush".equals(event.getPushpage())  ) {
            int zanCounts;
            for(int x =0;x<mMediaListInfoList.size();x++){
                if (mMediaListInfoList.get(x).getId().equals(event.getPushId())) {
                    zanCounts = (Integer.parseInt(mMediaListInfoList.get(x).getPraiseNumbser()) + 1);
                    mMediaListInfoList.get(x).setPraiseNumbser("" + zanCounts);
                    mMediaListInfoList.get(x).setSelectZAN(true);
                }
            }
                adapter.notifyDataSetChanged();
        }
        // The two collect branches differ only in the pushpage1 value: "ok" marks matching posts
        // as favourites, "cancel" clears the mark.
        if ("pushcollect".equals(event.getPushgood())&&!"userpush".equals(event.getPushpage())  &&"ok".equals(event.getPushpage1())) {
                for(int x =0;x<mMediaListInfoList.size();x++){
                    if (mMediaListInfoList.get(x).getId().equals(event.getPushId())){
                        mMediaListInfoList.get(x).setSelectFAV(true);
                    }
                }
                adapter.notifyDataSetChanged();
        }
        if ("pushcollect".equals(event.getPushgood())&&!"userpush".equals(event.getPushpage())  &&"cancel".equals(event.getPushpage1())) {
                for(int x =0;x<mMediaListInfoList.size();x++){
                    if (mMediaListInfoList.get(x).getId().equals(event.getPushId())){
                        mMediaListInfoList.get(x).setSelectFAV(false);
                    }
                }
                adapter.notifyDataSetChanged();
        }

        // Successful login replaces the static visitor and session ids with the event's pushId and
        // pushpage1.
        if("login".equals(event.getPushgood())&&"chenggong".equals(event.getPushpage())){
            boolean flag_have_zan = false;
            // Checks whether any loaded post is already marked liked.
            for(int x = 0;x<mMediaListInfoList.size();x++){
                if(mMediaListInfoList.get(x).getSelectZAN()){
                    flag_have_zan = true;
                }
            }
            Url.visitorId = event.getPushId();
            Url.sessionId = event.getPushpage1();
            // The list is reloaded from page 1 only when no post is marked liked; otherwise the
            // posts stay as they are and only the credentials change. This path does not advance
            // start.
            if(!flag_have_zan) {

                mMediaListInfoList.clear();
                pageNo = 1;
                getNearBySenic(pageNo);
                adapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    protected void onDestroy() {
        // Drops pending refresh and load-more runnables so they cannot run on a destroyed
        // activity.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        setResult(101);
        finish();
    }

    private void onLoad() {
        // Stops both pull indicators and clears the last-refresh label.
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime("");
    }

    @Override
    public void onRefresh() {
        // The refresh work runs after a fixed 2000 ms delay on the main-thread handler.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Advancing the generation makes every response still in flight from before this
                // refresh be ignored when it arrives.
                start = ++refreshCnt;
                mMediaListInfoList.clear();
                pageNo = 1;
                getNearBySenic(pageNo);
                // Setting the same adapter again rebinds the list, which puts it back at the top.
                listView.setAdapter(adapter);
                // Called right after sending the request, so the indicator stops without waiting
                // for the response.
                onLoad();
            }
        }, 2000);
    }

    @Override
    public void onLoadMore() {
        // Load-more also waits 2000 ms. Example: totalPages 3 and pageNo 3 give pageNo 4, which is
        // above 3, so the toast shows.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pageNo++;
                // A page is requested while the advanced pageNo stays within totalPages, which
                // the most recent list response set. Otherwise the toast shows and the pull-up
                // indicator is stopped without any request.
                if(pageNo > totalPages){
                    Toast.makeText(mContext, "没有更多发布内容了", Toast.LENGTH_SHORT).show();
                    adapter.notifyDataSetChanged();
                    onLoad();
                }else {
                    // The indicator is stopped here right away; the success handler calls onLoad
                    // again when the page arrives.
                    getNearBySenic(pageNo);
                    adapter.notifyDataSetChanged();
                    onLoad();
                }
            }
        }, 2000);
    }
}
