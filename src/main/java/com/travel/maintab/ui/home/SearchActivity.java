/*
 * Runs a keyword search screen with three states: a hot and history panel while the box is empty,
 * a suggestion list while typing, and a paged result list. Each text change posts the keyword and
 * selected type to the keySearch endpoint and refills searchtips. Submitting by the button or a
 * suggestion either runs getresult when type is "4", which fills searchresult page by page from
 * the search endpoint, or opens an H5 result page in JumpHemlActivity. Submitted keywords go into
 * hissearch, which onDestroy joins with ";" into the "history" preference and onCreate splits
 * back. The adapters read the activity's lists directly, so a list is changed before its adapter
 * is notified.
 */
package com.travel.maintab.ui.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.duguang.baseanimation.ui.listivew.refresh.interf.OnRefreshListener;
import com.duguang.baseanimation.ui.listivew.refresh.view.RefreshListView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.travel.maintab.R;
import com.travel.maintab.base.application.App;
import com.travel.maintab.base.debugLogUtils.DebugLog;
import com.travel.maintab.base.imageLoaderUtil.ImageLoaderUtil;
import com.travel.maintab.base.net.NetClientUtils;
import com.travel.maintab.base.uiUtils.AC_ContainFGBase;
import com.travel.maintab.tool.JumpHemlActivity;
import com.travel.maintab.tool.SharedPreferencesUtils;
import com.travel.maintab.tool.Url;
import com.travel.maintab.ui.basic.BaseActivity;
import com.travel.maintab.ui.focus.FG_ScenicIndex;
import com.travel.maintab.widget.PopupMenu;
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
 * The three panels share one screen and are switched only by visibility changes in the listeners
 * below.
 */
public class SearchActivity extends BaseActivity {
    /**
     * Suggestion adapter over searchtips, attached to tipListview in onCreate.
     */
    private searchadapter aadapter;
    private ImageView clear;
    /**
     * Created on the first successful result response, not in onCreate; see isfirst.
     */
    private resultAdapter resultadapter;
    private RelativeLayout baselayout;
    private ListView tipListview;
    private EditText search;
    private TextView btnSearch;
    private TextView choice;
    /**
     * The result page being requested. It is set to 1 on a new search and on pull-to-refresh and
     * is incremented on load-more. Page 1 clears the earlier results; later pages append to them.
     */
    private int pageNo = 1;
    private RefreshListView resultListview;
    /**
     * Stays true until the first successful result response attaches resultAdapter, then never
     * resets, so later searches reuse that adapter and only notify it.
     */
    private boolean isfirst = true;
    /**
     * Last submitted keyword, copied untrimmed from the box; getresult sends it and the history
     * loop compares entries against it.
     */
    private String name = "";
    /**
     * Category code sent to keySearch and used to pick in-app results ("4") or the H5 page; it
     * starts at "4", which the popup maps to the label "景区".
     */
    private String type = "4";

    private PopupMenu popupMenu;

    //热门和历史
    private GridView hotgrid;
    private RelativeLayout hotlayout;
    private hisAdapter hisadapter;
    private ListView hotlist;
    private hotAdapter hotadapter;

    /**
     * Filled by inithotView and read by position in hotAdapter and the hot grid click listener.
     */
    ArrayList<String> hotsearch = new ArrayList<String>();
    /**
     * Stored oldest first; hisAdapter and the history click listener read it reversed, and it
     * holds the placeholder "暂无历史记录" when no history was loaded.
     */
    ArrayList<String> hissearch = new ArrayList<String>();
    /**
     * One map per result row holding the eight keys copied in getresult's success handler.
     */
    private List<Map<String, Object>> searchresult = new ArrayList<Map<String, Object>>();
    /**
     * Maps with "name" and "type" keys; the tip click listener reads "name" by list position.
     */
    private List<Map<String, Object>> searchtips = new ArrayList<Map<String, Object>>();

    /* DARK 是变暗滤镜 */
    public final float[] DARK = new float[]{
            1, 0, 0, 0, -1 * 110,
            0, 1, 0, 0, -1 * 110,
            0, 0, 1, 0, -1 * 110,
            0, 0, 0, 1, 0};

    /**
     * hotlayout and hisadapter are assigned in inithotView, which runs last here; the listeners
     * that use them only fire after onCreate returns.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.searchactivity_layout);
        popupMenu= new PopupMenu(this);
        clear = (ImageView) findViewById(R.id.ivDeleteText);
        search = (EditText) findViewById(R.id.etSearch);//输入内容
        choice = (TextView) findViewById(R.id.choice);//选择类型
        btnSearch = (TextView) findViewById(R.id.btnSearch);//搜索按钮
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the trimmed text must be non-empty; name keeps the untrimmed text, so " a "
                // is searched with its spaces.
                if (search.getText().toString().trim().length() > 0) {
                    name = search.getText().toString();
                    // With the values 3, 4 and 5 set by the popup, this test matches only "4".
                    if (type.endsWith("4")) {
                        // The button stays unclickable until a getresult handler re-enables it, so
                        // a second tap can't start another request while one is pending.
                        btnSearch.setClickable(false);
                        hotlayout.setVisibility(View.GONE);
                        tipListview.setVisibility(View.GONE);
                        resultListview.setVisibility(View.VISIBLE);
                        // Resetting to page 1 makes getresult clear the previous keyword's rows
                        // before appending.
                        pageNo = 1;
                        getresult();
                    }else{
                        DebugLog.e("orion", "type="+type);

                        Intent intentsearch = new Intent();
                        // Uri.encode keeps spaces and Chinese characters intact in the query;
                        // typeid carries the current category code.
                        String UrlString = Url.h5uri + "/H5/app/Specialty/SearchResult.html?typeid=" + type + "&searchCondition=" + Uri.encode(name);
                        intentsearch.putExtra("loadUrl", UrlString);
                        intentsearch.putExtra("type", "indesearch");
                        intentsearch.setClass(SearchActivity.this, JumpHemlActivity.class);
                        DebugLog.e(Url.IntentTAG, "name= " + JumpHemlActivity.class.getName());
                        startActivity(intentsearch);
                    }
                    // The new keyword is appended last, then earlier copies and the placeholder
                    // are removed. Example: ["a","b"] plus "a" gives ["a","b","a"], and the loop
                    // drops index 0, leaving ["b","a"].
                    hissearch.add(search.getText().toString());
                    // The bound size()-1 skips the entry just appended, so it is never removed;
                    // i-- rechecks the index after a removal shifts the list.
                    for(int i =0;i<hissearch.size()-1;i++){
                        if(hissearch.get(i).equals(name)||hissearch.get(i).contains("暂无历史")){
                            hissearch.remove(i);
                            i--;
                        }
                    }

                    // Without this the history panel keeps showing the old list until it next
                    // redraws.
                    hisadapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(getApplicationContext(), "请输入搜索关键字！", Toast.LENGTH_LONG).show();
                }

            }
        });
        tipListview = (ListView) findViewById(R.id.helptip);//联想词
        resultListview = (RefreshListView) findViewById(R.id.result);//搜索结果
        // Pull-to-refresh restarts at page 1; load-more advances pageNo before fetching so the
        // next page is appended.
        resultListview.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNo = 1;
                getresult();
            }

            @Override
            public void onLoadMoring() {
                pageNo++;
                getresult();
            }
        });
        aadapter = new searchadapter();
        tipListview.setAdapter(aadapter);
        // setText runs the TextWatcher first, which shows tipListview and requests suggestions;
        // the visibility calls below then override it to show results. Unlike the button path, the
        // button is not disabled here.
        tipListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                search.setText(searchtips.get(position).get("name").toString());
                name = search.getText().toString();
                if (type.endsWith("4")) {
                    hotlayout.setVisibility(View.GONE);
                    tipListview.setVisibility(View.GONE);
                    resultListview.setVisibility(View.VISIBLE);
                    pageNo = 1;
                    getresult();
                }else{
                    DebugLog.e("orion", "type="+type);

                    Intent intentsearch = new Intent();
                    String UrlString = Url.h5uri + "/H5/app/Specialty/SearchResult.html?typeid=" + type + "&searchCondition=" + Uri.encode(name);
                    intentsearch.putExtra("loadUrl", UrlString);
                    intentsearch.putExtra("type", "indesearch");
                    intentsearch.setClass(SearchActivity.this, JumpHemlActivity.class);
                    DebugLog.e(Url.IntentTAG, "name= " + JumpHemlActivity.class.getName());
                    startActivity(intentsearch);
                }
                // Same history update as the button path, comparing against name set just above.
                hissearch.add(search.getText().toString());
                for(int i =0;i<hissearch.size()-1;i++){
                    if(hissearch.get(i).equals(name)||hissearch.get(i).contains("暂无历史")){
                        hissearch.remove(i);
                        i--;
                    }
                }
                hisadapter.notifyDataSetChanged();
            }
        });
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Emptying the box makes afterTextChanged hide both lists and show the hot panel.
                search.setText("");
            }
        });
        choice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               popupMenu.showLocation(R.id.top);
              // Maps the menu label to a category code; any other label is shown on the button but
              // leaves type unchanged.
              popupMenu.setOnItemListener( new PopupMenu.OnItemListener() {
                  @Override
                  public void onClick(PopupMenu.MENUITEM menuItem,String str) {
                      choice.setText(str);
                      if(str.equals("景区"))
                          type = "4";
                      else if(str.equals("特产"))
                          type = "3";
                      else if(str.equals("商铺"))
                          type = "5";

                      // Suggestions are refetched for the new type; gethelptip drops responses
                      // whose type no longer matches, so the old type's request cannot overwrite
                      // them.
                      if (search.getText().toString().trim().length() > 0)
                          gethelptip(search.getText().toString());
                  }
              });

            }
        });
        search.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Runs on every edit: an empty box shows the hot panel, and any other text shows
            // suggestions and posts one request per change. Typing "ab" posts requests for "a" and
            // "ab"; only the one matching the current text is applied.
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    clear.setVisibility(View.GONE);
                    tipListview.setVisibility(View.GONE);
                    resultListview.setVisibility(View.GONE);
                    hotlayout.setVisibility(View.VISIBLE);
                } else {
                    clear.setVisibility(View.VISIBLE);
                    hotlayout.setVisibility(View.GONE);
                    resultListview.setVisibility(View.GONE);
                    tipListview.setVisibility(View.VISIBLE);
                    gethelptip(s.toString());
                }
            }
        });
        // A stored string longer than two characters is split on ";"; "a;b" loads ["a","b"]. A
        // value of at most two characters, including the empty default, loads only the
        // placeholder.
        if(SharedPreferencesUtils.getParam(getApplicationContext(),"history","").toString().length()>2)
        {String []his = SharedPreferencesUtils.getParam(getApplicationContext(),"history","").toString().split(";");
        for(int i=0;i<his.length;i++)
        {hissearch.add(his[i]);}}
        else hissearch.add("暂无历史记录");
        inithotView();
    }

    /**
     * Fills the eight hot labels and binds the grid to hotAdapter and the history list to
     * hisAdapter. A hot label click only fills the box; the TextWatcher then fetches suggestions,
     * with no direct search.
     */
    public void inithotView() {
        hotsearch.add("热门景区");
        hotsearch.add("工艺礼品");
        hotsearch.add("休闲食品");
        hotsearch.add("熟食干货");
        hotsearch.add("工艺礼品");
        hotsearch.add("生鲜水果");
        hotsearch.add("鲜活水产");
        hotsearch.add("滋补保健");

        hotlayout = (RelativeLayout) findViewById(R.id.hotlayout);
        hotgrid = (GridView) findViewById(R.id.hotgrid);
        hotlist = (ListView) findViewById(R.id.hotlist);

        hotadapter = new hotAdapter();
        hisadapter = new hisAdapter();
        hotgrid.setAdapter(hotadapter);
        hotlist.setAdapter(hisadapter);
        hotgrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
               search.setText(hotsearch.get(position));

            }
        });
        hotlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Rows are shown newest first, so position 0 maps to the last index, matching
                // hisAdapter; the placeholder row does nothing.
                if(!hissearch.get(hissearch.size()-1-position).equals("暂无历史记录"))
                search.setText(hissearch.get(hissearch.size()-1-position));
            }
        });
    }

    /**
     * Adds 0.5 before truncating to round: 3dp at density 1.5 gives 4.5 + 0.5 = 5px, and 10dp at
     * density 2.0 gives 20.5, truncated to 20px.
     */
    public int dip2px(float dpValue) {
        final float scale = getApplicationContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    //获取搜索结果
    private void getresult() {
        // The clear is not followed by a notify; the list redraws with the new rows when the
        // success handler notifies.
        if (pageNo == 1)
            searchresult.clear();
        RequestParams params = new RequestParams();
        JSONStringer spotList = null;
        try {
            // Sends the literal "4" rather than the type field; the submit paths call this only
            // when type is "4".
            spotList = new JSONStringer().object().key("type").value("4")
                    .key("name").value(name)
                    .key("pageNo").value(pageNo).endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DebugLog.e("seach", "请求接口参数:" + spotList);
        params.put("request", spotList);
        // All three failure overloads re-enable the button and end the refresh or load-more
        // indicator, so the list is not left in a loading state.
        NetClientUtils.post("/geotravel/control/homepage!search.action", params, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                btnSearch.setClickable(true);
                resultListview.onRefreshFinish();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                btnSearch.setClickable(true);
                resultListview.onRefreshFinish();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                btnSearch.setClickable(true);
                resultListview.onRefreshFinish();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    // A missing "body" or missing row field throws JSONException; rows added
                    // before the failing one stay in searchresult, and the catch restores the
                    // button and indicator.
                    JSONArray array = (JSONArray) response.get("body");
                    int length = array.length();
                    for (int s = 0; s < length; s++) {
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("id", array.getJSONObject(s).get("id"));
                        map.put("thumbnail", array.getJSONObject(s).get("thumbnail"));
                        map.put("price", array.getJSONObject(s).get("price"));
                        map.put("name", array.getJSONObject(s).get("name"));
                        map.put("type", array.getJSONObject(s).get("type"));
                        map.put("level", array.getJSONObject(s).get("level"));
                        map.put("cityName", array.getJSONObject(s).get("cityName"));
                        map.put("introduction", array.getJSONObject(s).get("introduction"));
                        DebugLog.e("orion", "name*******" + array.getJSONObject(s).get("name"));
                        DebugLog.e("orion", "introduction*******" + array.getJSONObject(s).get("introduction"));
                        searchresult.add(map);
                    }
                    // Attaching the adapter here ensures it exists before the notify below.
                    if (isfirst) {
                        resultadapter = new resultAdapter();
                        resultListview.setAdapter(resultadapter);
                        resultadapter.notifyDataSetChanged();
                        isfirst = false;
                    }
                    resultadapter.notifyDataSetChanged();
                    resultListview.onRefreshFinish();
                    // Checks the total, not the page: an empty page 2 after ten rows shows no
                    // toast, while an empty page 1 does.
                    if (searchresult.size() < 1)
                        Toast.makeText(getApplicationContext(), "没有搜索结果", Toast.LENGTH_LONG).show();
                    btnSearch.setClickable(true);
                } catch (JSONException e) {
                    e.printStackTrace();
                    btnSearch.setClickable(true);
                    resultListview.onRefreshFinish();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);

            }
        });
    }

    //获取搜索联想
    private void gethelptip(String tip) {
        // Old suggestions are cleared when the response for the current text and type has been
        // received. The adapter is only notified once the response has been parsed.
        final String reqTip = tip;
        final String reqType = type;
        RequestParams params = new RequestParams();
        JSONStringer spotList = null;
        try {
            // pageNo is written as a long; suggestions never page.
            spotList = new JSONStringer().object().key("type").value(type).key("name").value(tip).key("pageNo").value(1L).endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DebugLog.e("orion", "首页(搜关键");
        params.put("request", spotList);
        NetClientUtils.post("/geotravel/control/homepage!keySearch.action", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                DebugLog.e("orion", "首页(搜关键字)成功" + response.toString());
                // Responses arrive out of order, so one whose keyword or type differs from the
                // current state is dropped. Example: the "a" response arriving after the text
                // became "ab" is ignored.
                if (!reqTip.equals(search.getText().toString()) || !reqType.equals(type))
                    return;
                try {
                    JSONArray array = (JSONArray) response.get("body");
                    DebugLog.e("orion", "首页(搜关键字)成功" + "");
                    // The clear happens only after "body" is read, so a malformed response leaves
                    // the previous suggestions in place.
                    searchtips.clear();
                    int length = array.length();
                    for (int s = 0; s < length; s++) {
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("name", array.getJSONObject(s).get("name"));
                        map.put("type", array.getJSONObject(s).get("type"));
                        searchtips.add(map);
                    }
                    aadapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A failure changes nothing, so earlier suggestions stay visible.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
            }
        });
    }
    /**
     * Joins the history with ";" and no trailing separator: ["a","b","c"] becomes "a;b;c". A lone
     * placeholder is saved too and, being longer than two characters, loads back as an entry until
     * the next submit removes it.
     */
    @Override
    protected void onDestroy() {
        String his ="";
        StringBuilder builder = new StringBuilder("");
        for(int i =0;i<hissearch.size();i++)
        {if(i != hissearch.size()-1)
            builder.append(hissearch.get(i)+";");
        else builder.append(hissearch.get(i));}

        his = builder.toString();
        SharedPreferencesUtils.setParam(App.getIns(),"history",his);
        super.onDestroy();

    }

    /**
     * sdk页面统计
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SearchActivity");
        MobclickAgent.onResume(SearchActivity.this);          //统计时长
    }
    @Override
    protected void onPause() {
        DebugLog.e("orion","onPause=");
        super.onPause();
        MobclickAgent.onPageEnd("SearchActivity");
        MobclickAgent.onPause(SearchActivity.this);
    }


    /**
     * Shared by all four adapters; each fills only the fields its row layout uses.
     */
    class ViewHolder {
        public RelativeLayout basecliable;
        public TextView helptip, tvTitle;
        public TextView name, city, level;
        public ImageView image;

    }

    /**
     * Shows each suggestion's "name"; clicks are handled by tipListview's listener in onCreate.
     */
    class searchadapter extends BaseAdapter {

        @Override
        public int getCount() {
            return searchtips.size();
        }

        @Override
        public Object getItem(int poson) {
            return searchtips.get(poson);
        }

        @Override
        public long getItemId(int poson) {
            return poson;
        }


        @Override
        public View getView(int poson, View view, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (null == view) {
                viewHolder = new ViewHolder();
                view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.searchhelp_item, null);
                viewHolder.helptip = (TextView) view.findViewById(R.id.helptip);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            viewHolder.helptip.setText(searchtips.get(poson).get("name").toString());

            return view;
        }
    }


    /**
     * getItem returns the position, not the map; rows read searchresult directly.
     */
    private class resultAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return searchresult.size();
        }

        @Override
        public Object getItem(int poson) {
            return poson;
        }

        @Override
        public long getItemId(int poson) {
            return poson;
        }


        @Override
        public View getView(final int position, View view, ViewGroup parent) {

            ViewHolder viewHolder = null;
            if (null == view) {
                viewHolder = new ViewHolder();
                view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.searchactivity_searchresult_item, null);
                viewHolder.name = (TextView) view.findViewById(R.id.name);
                viewHolder.image = (ImageView) view.findViewById(R.id.image);
                viewHolder.level = (TextView) view.findViewById(R.id.level);
                viewHolder.city = (TextView) view.findViewById(R.id.city);
                viewHolder.basecliable =(RelativeLayout)view.findViewById(R.id.basecliable);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            // The listener is set on every bind so a recycled row opens the item now at its
            // position. The static Url fields are written before FG_ScenicIndex starts, alongside
            // the id in the bundle.
            viewHolder.basecliable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The list can shrink between drawing and tapping, for example when page 1
                    // clears it, so stale positions are ignored.
                    if (searchresult.size() > position) {
                        Url.scenicSpotId = searchresult.get(position).get("id").toString();
                        Url.scenicname =  searchresult.get(position).get("name").toString();
                        Url.temp_scenicSpotName = Url.scenicname;
                        Bundle b = new Bundle();
                        b.putString("scenicSpotId", searchresult.get(position).get("id").toString());
                        Intent itScenicIndex = AC_ContainFGBase.createIntent(SearchActivity.this, FG_ScenicIndex.class.getName(), Url.scenicname, b);
                        startActivity(itScenicIndex);
                    }
                }
            });
            // A null thumbnail skips the load; otherwise the loader gets options built from
            // default_pic by ImageLoaderUtil.
            if (searchresult != null && searchresult.get(position).get("thumbnail") != null) {
                ImageLoader.getInstance().displayImage(searchresult.get(position).get("thumbnail").toString(), viewHolder.image, ImageLoaderUtil.getInstance(getApplicationContext()).createNoRoundedOptions(R.drawable.default_pic));
            }
            viewHolder.name.setText(searchresult.get(position).get("name").toString());
            viewHolder.city.setText(searchresult.get(position).get("cityName").toString());
            // An empty level clears the text left from a recycled row.
            if (searchresult.get(position).get("level").toString().length() > 0)
                viewHolder.level.setText(searchresult.get(position).get("level").toString());
            else
                viewHolder.level.setText("");
            return view;
        }
    }

    /**
     * Same row layout as the suggestions, but lists history newest first.
     */
    private class hisAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return hissearch.size();
        }

        @Override
        public Object getItem(int poson) {
            return hissearch.get(poson);
        }

        @Override
        public long getItemId(int poson) {
            return poson;
        }

        @Override
        public View getView(int poson, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder = null;
            if (null == view) {
                viewHolder = new ViewHolder();
                view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.searchhelp_item, null);
                viewHolder.tvTitle = (TextView) view.findViewById(R.id.helptip);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            // Reversed index: with three entries, position 0 shows index 2, the latest search.
            viewHolder.tvTitle.setText(hissearch.get(hissearch.size()-1-poson));

            return view;
        }
    }

    /**
     * One grid cell per hot label, in the order inithotView added them.
     */
    private class hotAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return hotsearch.size();
        }

        @Override
        public Object getItem(int poson) {
            return hotsearch.get(poson);
        }

        @Override
        public long getItemId(int poson) {
            return poson;
        }

        @Override
        public View getView(int poson, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder = null;
            if (null == view) {
                viewHolder = new ViewHolder();
                view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.searchactivity_hot_layout, null);
                viewHolder.tvTitle = (TextView) view.findViewById(R.id.catalog);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            viewHolder.tvTitle.setText(hotsearch.get(poson));

            return view;
        }
    }

}
