/*
 * Lists the ticket holders saved for the current visitor and hands the tapped one back to the
 * calling screen with result code 102. On start, the rows come from a SharedPreferences entry
 * keyed "tickholder" plus Url.visitorId when that entry is non-empty; otherwise they are fetched
 * from the server. A server reply that yields at least one row is written back to that entry.
 * Adding or editing a holder opens ScenicTicket_AddChoicholder_Activity for a result, and a 102
 * result triggers a fresh fetch. Deleting a holder empties the cache entry, sends a delete request
 * and drops the row locally, all through the shared holder list that also backs the adapter.
 */
package com.travel.maintab.ui.home.scenicactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.travel.maintab.R;
import com.travel.maintab.base.debugLogUtils.DebugLog;
import com.travel.maintab.base.net.NetClientUtils;
import com.travel.maintab.tool.CustomSwipeListView;
import com.travel.maintab.tool.SharedPreferencesUtils;
import com.travel.maintab.tool.SwipeItemView;
import com.travel.maintab.tool.Url;
import com.travel.maintab.ui.basic.BaseActivity;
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
 * @describe 选取联系人
 */
public class ScenicTicket_Choicholder_Activity extends BaseActivity implements View.OnClickListener {

    private ImageView back;
    private TextView title;
    private CustomSwipeListView holder_list;
    /**
     * Rows backing the list. Each map holds the keys name, id, phone and idCard copied from one
     * JSON element, and adapter positions index straight into this list.
     */
    private List<Map<String, Object>> holder = new ArrayList<>();
    private HolderAdapter holderadapter;
    private LinearLayout ticketnamelayout;
    private ImageView choiced;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView or Android throws; setFeatureInt
        // after it installs base_title as the custom title bar that back and title are then found
        // in.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.scenicticketactivity_choiceholder_main);
        getWindow().setFeatureInt(
                Window.FEATURE_CUSTOM_TITLE,
                R.layout.base_title);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setText("选取联系人");
        init();
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ScenicTicket_Choicholder_Activity");
        MobclickAgent.onResume(this);
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ScenicTicket_Choicholder_Activity");
        MobclickAgent.onPause(this);
    }

    public void init() {
        holder_list = (CustomSwipeListView) findViewById(R.id.holder_list);
        ticketnamelayout = (LinearLayout) findViewById(R.id.ticketnamelayout);
        choiced = (ImageView) findViewById(R.id.choiced);
        ticketnamelayout.setOnClickListener(this);
        holder_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent mIntent = new Intent();
                // Each value goes through toString, so a JSON null arrives as JSONObject.NULL and
                // is passed on as its text. Result code 102 carries the holder's name, phone and
                // ID-card number back to whichever activity started this one.
                mIntent.putExtra("payname", holder.get(position).get("name").toString());
                mIntent.putExtra("telephone", holder.get(position).get("phone").toString());
                mIntent.putExtra("usernumber", holder.get(position).get("idCard").toString());
                setResult(102, mIntent);
                finish();
            }
        });
        holderadapter = new HolderAdapter();
        holder_list.setAdapter(holderadapter);
        // The key includes Url.visitorId, so each visitor id has its own cache. An empty string is
        // both the default and the value written on delete, and it sends the code to the network
        // fetch instead.
        if (SharedPreferencesUtils.getParam(getApplicationContext(), "tickholder" + Url.visitorId, "").toString().length() > 0) {
            SharedPreferencesUtils.getParam(getApplicationContext(), "tickholder" + Url.visitorId, "").toString();
            JSONObject jsdon = null;
            try {
                // The cached text must have the same shape as the server reply: an object with a
                // "data" array. If parsing fails partway, rows added before the failure stay in
                // holder, but notifyDataSetChanged is skipped.
                jsdon = new JSONObject(SharedPreferencesUtils.getParam(getApplicationContext(), "tickholder" + Url.visitorId, "").toString());
                DebugLog.e("orion", "holdercontent=" + jsdon.toString());
                JSONArray result = jsdon.getJSONArray("data");
                for (int j = 0; j < result.length(); j++) {
                    JSONObject tmpobj = result.getJSONObject(j);
                    Map<String, Object> maptemp = new HashMap<>();
                    maptemp.put("name", tmpobj.get("name"));
                    maptemp.put("id", tmpobj.get("id"));
                    maptemp.put("phone", tmpobj.get("phone"));
                    maptemp.put("idCard", tmpobj.get("idCard"));
                    holder.add(maptemp);
                }
                holderadapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            getTicketReceiver();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.ticketnamelayout:
                Intent mIntent1 = new Intent();
                mIntent1.putExtra("intent", "add");
                mIntent1.setClass(ScenicTicket_Choicholder_Activity.this, ScenicTicket_AddChoicholder_Activity.class);
                DebugLog.e(Url.IntentTAG,  "name= " + ScenicTicket_AddChoicholder_Activity.class.getName());
                // Request code 102 is used here and for edits, but onActivityResult only checks
                // the result code.
                startActivityForResult(mIntent1, 102);
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any child result of 102, from either an add or a change, reloads from the server.
        // onSuccess clears holder first, so the reply replaces the rows.
        if (resultCode == 102) {
            getTicketReceiver();
        }
    }

    /**
     * 获取联系人列表数据
     */
    private void getTicketReceiver() {
        // Posts the visitor and session ids as a JSON string in the form field "request". A failed
        // request leaves holder and the cache untouched.
        RequestParams params = new RequestParams();
        JSONStringer stringer = null;
        try {
            stringer = new JSONStringer().object()
                    .key("visitorId").value(Url.visitorId)
                    .key("sessionId").value(Url.sessionId)
                    .endObject();
            DebugLog.e("orion", stringer.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("request", stringer);
        NetClientUtils.post("/geotravel/control/ticket!getTicketReceiver.action", params, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                DebugLog.e("orion", response.toString());
                try {
                    JSONArray result = response.getJSONArray("data");
                    // The clear runs only after "data" was read as an array, so a reply without
                    // that array keeps the old rows on screen.
                    holder.clear();
                    for (int j = 0; j < result.length(); j++) {
                        JSONObject tmpobj = result.getJSONObject(j);
                        Map<String, Object> maptemp = new HashMap<>();
                        maptemp.put("name", tmpobj.get("name"));
                        maptemp.put("id", tmpobj.get("id"));
                        maptemp.put("phone", tmpobj.get("phone"));
                        maptemp.put("idCard", tmpobj.get("idCard"));
                        holder.add(maptemp);
                    }
                    // An empty data array does not write the cache.
                    if (holder.size()>0){
                    // The whole response text is stored, which is exactly what init later parses
                    // back by its "data" array.
                    SharedPreferencesUtils.setParam(getApplicationContext(), "tickholder" + Url.visitorId, response.toString());}
                    holderadapter.notifyDataSetChanged();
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
     * 删除联系人
     */
    private void deleteTicketReceiver(String id) {
        // Posts {"id": id} under "request"; the reply is only logged, and the caller has already
        // updated the local list whatever the outcome.
        RequestParams params = new RequestParams();
        JSONStringer stringer = null;
        try {
            stringer = new JSONStringer().object()
                    .key("id").value(id)
                    .endObject();
            DebugLog.e("orion", stringer.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("request", stringer);
        NetClientUtils.post("/geotravel/control/ticket!deleteTicketReceiver.action", params, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                DebugLog.e("orion", response.toString());
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
            }
        });
    }

    class HolderAdapter extends BaseAdapter {
        /**
         * Row that last reported slide status 2, kept so it can be shrunk when a different row
         * slides.
         */
        private SwipeItemView mLastSlideViewWithStatusOn;

        @Override
        public int getCount() {
            return holder.size();
        }

        @Override
        public Object getItem(int i) {
            return holder.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            // A recycled convertView is reused as a SwipeItemView. A new one wraps the inflated
            // item layout and keeps its ViewHolder in the tag so later binds skip the findViewById
            // calls.
            SwipeItemView slideView = (SwipeItemView) convertView;
            ViewHolder convertHolder;
            if (slideView == null) {
                View itemView = LayoutInflater.from(getApplicationContext()).inflate(
                        R.layout.scenicticketactivity_choiceholder_item, null);
                slideView = new SwipeItemView(getApplicationContext());
                slideView.setContentView(itemView);
                convertHolder = new ViewHolder(slideView);
                slideView.setOnSlideListener(new SwipeItemView.OnSlideListener() {
                    @Override
                    public void onSlide(View view, int status) {
                        DebugLog.e("orion", "status=" + status);
                        // Rows record themselves here only when the reported status equals 2; any
                        // slide by another row first shrinks the recorded one.
                        if (mLastSlideViewWithStatusOn != null && mLastSlideViewWithStatusOn != view) {
                            mLastSlideViewWithStatusOn.shrink();
                        }
                        if (status == 2) {
                            mLastSlideViewWithStatusOn = (SwipeItemView) view;
                        }
                    }
                });
                slideView.setTag(convertHolder);
            } else {
                convertHolder = (ViewHolder) slideView.getTag();
            }
            // Each bind shrinks the list's static focused item, if there is one.
            if (CustomSwipeListView.mFocusedItemView != null) {
                CustomSwipeListView.mFocusedItemView.shrink();
            }
            // Name and phone share one line, joined by four spaces.
            convertHolder.username.setText(holder.get(position).get("name").toString() + "    " + holder.get(position).get("phone").toString());
            convertHolder.usernum.setText(holder.get(position).get("idCard").toString());
            // Listeners are set again on every bind because a recycled row now shows a different
            // position; the final position is captured by each new listener.
            convertHolder.changeicon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DebugLog.e(Url.IntentTAG,  "name= " + ScenicTicket_AddChoicholder_Activity.class.getName());
                    Intent mIntent1 = new Intent();
                    mIntent1.putExtra("name", holder.get(position).get("name").toString());
                    mIntent1.putExtra("id", holder.get(position).get("id").toString());
                    mIntent1.putExtra("phone", holder.get(position).get("phone").toString());
                    mIntent1.putExtra("idCard", holder.get(position).get("idCard").toString());
                    // The position is passed as a string, together with mode "change", so the
                    // editor can tell an edit from an add.
                    mIntent1.putExtra("position", String.valueOf(position));
                    mIntent1.putExtra("intent", "change");
                    mIntent1.setClass(ScenicTicket_Choicholder_Activity.this, ScenicTicket_AddChoicholder_Activity.class);
                    startActivityForResult(mIntent1, 102);

                }
            });
            // Deleting empties the whole cache entry, so the next init fetches from the server. It
            // then sends the server delete and removes the row at once, without waiting for the
            // reply. Removal goes by map equality, so it removes the first map whose contents
            // match this row's.
            convertHolder.deleteHolder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //删除数据
                    SharedPreferencesUtils.setParam(getApplicationContext(), "tickholder" + Url.visitorId, "");
                    deleteTicketReceiver(holder.get(position).get("id").toString());
                    holder.remove(holder.get(position));
                    notifyDataSetChanged();
                }
            });
            return slideView;
        }
    }


    /**
     * Caches the child views of one item layout. deleteHolder is the view with id holder, which
     * receives the delete click.
     */
    class ViewHolder {
        public ImageView choiced;
        public ImageView changeicon;
        public TextView username; //用户名
        public TextView usernum; //身份证
        public LinearLayout choicelayout; //选择布局
        public ViewGroup deleteHolder;

        ViewHolder(View view) {
            changeicon = (ImageView) view.findViewById(R.id.changeicon);
            username = (TextView) view.findViewById(R.id.username);
            usernum = (TextView) view.findViewById(R.id.usernum);
            choicelayout = (LinearLayout) view.findViewById(R.id.choicelayout);
            deleteHolder = (ViewGroup) view.findViewById(R.id.holder);
        }

    }

}
