/*
 * Shows paged comments for the scenic spot whose id arrives in the "scenicSpotId" extra. Every
 * onResume calls onRefresh, which clears the list and requests page 1. Load-more requests the next
 * page while pageNo is below the totalPages the server last reported. requestSeq grows only on
 * page-1 requests, and a reply or failure carrying an older sequence is ignored, so late answers
 * from before a refresh cannot add to or change the new list. Tapping the comment bar opens the
 * comment-writing screen, or first offers login when Url.visitorId is empty.
 */
package com.travel.maintab.ui.home.scenicactivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duguang.baseanimation.ui.listivew.refresh.interf.OnRefreshListener;
import com.duguang.baseanimation.ui.listivew.refresh.view.RefreshListView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.travel.maintab.R;
import com.travel.maintab.base.debugLogUtils.DebugLog;
import com.travel.maintab.base.net.NetClientUtils;
import com.travel.maintab.tool.Url;
import com.travel.maintab.ui.basic.BaseActivity;
import com.travel.maintab.ui.my.UserLoginActivity;
import com.travel.maintab.widget.AlertDialog;
import com.umeng.analytics.MobclickAgent;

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
 * @describe 全部评论
 */
public class ScenicTicket_Comments_Activity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private RelativeLayout Commentlayout; //评论
    private RefreshListView listView;
    private ImageView back;
    private TextView title;
    /**
     * The default is replaced in onCreate by the extra of the same name.
     */
    private String scenicSpotId = "5";
    private int pageNo = 1;
    private List<Map<String, Object>> ticketCommentslist = new ArrayList<>();
    private Adapt_tickets_buttom mCommentadapter;
    private View loadMoreView;
    private int visibleLastIndex = 0;   //最后的可视项索引
    private int visibleItemCount;       // 当前窗口可见项总数
    private int totalPages = 1;
    private boolean scrollFlag = false; //滑动标记
    private int lastVisibleItemPosition = 0;
    /**
     * Generation of the current page-1 load. Each response handler compares its captured copy
     * against this value before acting.
     */
    private int requestSeq = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.scenictick_comments_activity_layout);
        getWindow().setFeatureInt(
                Window.FEATURE_CUSTOM_TITLE,
                R.layout.base_title);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setText("全部评论");
        scenicSpotId = getIntent().getExtras().getString("scenicSpotId");
        initView();
    }


    public void initView() {
        loadMoreView = getLayoutInflater().inflate(R.layout.load_more_data, null);
        listView = (RefreshListView) findViewById(R.id.comment_list);
        Commentlayout = (RelativeLayout) findViewById(R.id.Commentlayout);
        Commentlayout.setOnClickListener(this);
        listView.init(Commentlayout);
        mCommentadapter = new Adapt_tickets_buttom(getApplicationContext(), ticketCommentslist);
        listView.setAdapter(mCommentadapter);
        listView.onRefreshFinish();
        listView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh does the same as onRefresh: it clears the rows, resets to page 1
                // and fetches.
                ticketCommentslist.clear();
                mCommentadapter.notifyDataSetChanged();
                pageNo = 1;
                getCmmentData();
            }

            @Override
            public void onLoadMoring() {
                // Example: with totalPages 3 and pageNo 3, no request is sent and only the loading
                // indicator is finished; with pageNo 2, page 3 is requested.
                if (pageNo < totalPages) {
                    pageNo = pageNo + 1;
                    getCmmentData();
                }
                else
                    listView.onRefreshFinish();
            }
        });
        // 首次加载由 onResume 中的 onRefresh 完成
    }


    //获取评论数据
    private void getCmmentData() {
        RequestParams params = new RequestParams();
        JSONStringer Stringer = null;
        try {
            Stringer = new JSONStringer().object()
                    .key("scenicSpotId").value(scenicSpotId)
                    .key("pageNo").value(pageNo)
                    .endObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("request", Stringer);
        // Example: the first onResume raises requestSeq from 0 to 1, so page 1 and any later
        // load-more pages carry seq 1. A new refresh raises it to 2, and a late page-2 reply with
        // seq 1 is then dropped.
        final int seq = pageNo == 1 ? ++requestSeq : requestSeq;
        NetClientUtils.post("/geotravel/control/ticket!moreComments.action", params, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                onCommentRequestFailed(seq);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                onCommentRequestFailed(seq);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                onCommentRequestFailed(seq);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // Stale replies return before touching the list or the indicator; the current
                // request finishes it.
                if (seq != requestSeq) return;
                try {
                    // Only a "success" state appends data; any other state is logged. Both finish
                    // the refresh indicator.
                    if (response.get("state").equals("success")) {
                        // totalPages is refreshed from every successful reply and bounds the next
                        // load-more.
                        totalPages = Integer.parseInt(response.get("totalPages").toString());
                        JSONArray result = (JSONArray) response.get("body");
                        // Rows are collected before addAll, so a JSONException in the middle of
                        // parsing adds none of this page's rows.
                        List<Map<String, Object>> rows = new ArrayList<>();
                        for (int i = 0; i < result.length(); i++) {
                            JSONObject Comments = result.getJSONObject(i);
                            Map<String, Object> tipmapcom = new HashMap<>();
                            tipmapcom.put("content", Comments.get("content")); //评论内容
                            tipmapcom.put("id", Comments.get("id")); //评论ID
                            tipmapcom.put("logo", Comments.get("logo")); //评论用户头像
                            tipmapcom.put("createDate", Comments.get("createDate")); //评论创建时间
                            tipmapcom.put("visitor", Comments.get("visitor")); //评论用户名称
                            tipmapcom.put("score", Comments.get("score")); //评分
                            rows.add(tipmapcom);
                        }
                        ticketCommentslist.addAll(rows);
                        mCommentadapter.notifyDataSetChanged();
                        listView.onRefreshFinish();
                    } else {
                        DebugLog.e("orion", "MyReleaseActivity获取我的发布=" + response.get("state"));
                        listView.onRefreshFinish();
                    }

                } catch (JSONException e) {
                    // On a parse error the indicator is finished and pageNo keeps its advanced
                    // value, unlike the failure path.
                    e.printStackTrace();
                    mCommentadapter.notifyDataSetChanged();
                    listView.onRefreshFinish();
                }

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
            }
        });
    }


    /**
     * Failures from an older generation are ignored. Otherwise pageNo steps back so the next
     * load-more asks for the same page again, e.g. a failed page 2 sets pageNo to 1 and the retry
     * requests 2. Page 1 stays at 1.
     */
    private void onCommentRequestFailed(int seq) {
        if (seq != requestSeq) return;
        if (pageNo > 1) pageNo--;
        listView.onRefreshFinish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.Commentlayout:
                // An empty visitor id is treated as not logged in, and the user is offered the
                // login screen instead of the comment screen.
                if (Url.visitorId.equals("")) {
                    new AlertDialog(this).builder()
                            .setTitle("友情提示")
                            .setMsg("请先登录")
                            .setPositiveButton("确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    DebugLog.e(Url.IntentTAG,  "name= " + UserLoginActivity.class.getName());
                                    startActivity(new Intent(ScenicTicket_Comments_Activity.this, UserLoginActivity.class));
                                }
                            })
                            .setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            }).show();
                    // This break keeps a visitor who is not logged in from falling through to the
                    // comment screen.
                    break;
                }
                DebugLog.e(Url.IntentTAG,  "name= " + ScenicTicket_Usercomment_Activity.class.getName());
                Intent mIntent = new Intent();
                mIntent.putExtra("scenicSpotId", scenicSpotId);
                mIntent.setClass(ScenicTicket_Comments_Activity.this, ScenicTicket_Usercomment_Activity.class);
                startActivity(mIntent);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on every resume reloads page 1 after returning from login or from writing a
        // comment. Because it raises requestSeq, any request still in flight is then ignored.
        onRefresh();
        MobclickAgent.onPageStart("ScenicTicket_Comments_Activity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ScenicTicket_Comments_Activity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onRefresh() {
        // Clearing and notifying before the fetch empties the screen at once, and pageNo goes back
        // to 1 so the request is counted as a new generation.
        ticketCommentslist.clear();
        mCommentadapter.notifyDataSetChanged();
        pageNo = 1;
        getCmmentData();
    }
}
