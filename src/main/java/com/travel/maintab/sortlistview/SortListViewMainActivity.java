/*
 * Shows a searchable city picker: a header with nearby, GPS and hot cities sits above a
 * pinyin-sorted list with a letter side bar and a filter box, and the chosen city goes back to the
 * caller. onCreate sets up the title bar and an hour stamp. It then calls getcitylist, which loads
 * the full list and chains to gethotcity, which loads the hot list and chains to initView. Each
 * load step reads a SharedPreferences copy stored in the same hour, or else posts to the server.
 * initView needs both lists filled, so it runs only at the end of that chain. A pick goes through
 * result, which writes the city into static Url fields and finishes with result code 1.
 */
package com.travel.maintab.sortlistview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.travel.maintab.R;
import com.travel.maintab.base.application.App;
import com.travel.maintab.base.debugLogUtils.DebugLog;
import com.travel.maintab.base.net.NetClientUtils;
import com.travel.maintab.sortlistview.SideBar.OnTouchingLetterChangedListener;
import com.travel.maintab.tool.SharedPreferencesUtils;
import com.travel.maintab.tool.Url;
import com.travel.maintab.ui.basic.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class SortListViewMainActivity extends BaseActivity implements
		OnClickListener {

	private ClearEditText mClearEditText;

	private ListView sortListView;
	private SideBar sideBar;
	private TextView dialog;
	private SortAdapter adapter;
	private PinyinComparator pinyinComparator;

	private View hotview;
	private TextView near1;
	private TextView near2;
	private TextView near3;
	private TextView choice;
	private String TAG = SortListViewMainActivity.class.getSimpleName();
	/**
	 * Full list of opened cities, filled by getcitylist from cache or server. initView sorts it in
	 * place, and filterData narrows it.
	 */
	private List<CityModel> citylist;
	/**
	 * Hot cities shown in the header grid; their count also sets the grid height in initView.
	 */
	private List<CityModel> citylisthot;
	/**
	 * True while hotview is attached as the list header. The list click handler and the text
	 * watcher both rely on it to map positions correctly.
	 */
	private boolean isadd = true;

	private ImageView back;
	private ImageView message;
	private TextView title;
	/**
	 * Current date down to the hour. It is compared with the stored "time" value to decide whether
	 * the cached JSON can be reused.
	 */
	private String time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.miantabactivity_city_layout);

		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.base_title);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		message = ((ImageView) findViewById(R.id.xiaoxi));
		message.setVisibility(View.GONE);
		title = ((TextView) findViewById(R.id.title));
		title.setText("城市选择");

		// The format stops at the hour, so visits at 10:05 and 10:55 share a stamp while one at
		// 11:00 does not, and the cache is refetched.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日HH");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		time = formatter.format(curDate);
		// Starts the load chain; the views that depend on the lists are set up only later, in
		// initView.
		getcitylist();
	}

	/**
	 * Must run after both citylist and citylisthot are set, because it reads the hot list size and
	 * sorts the full list.
	 */
	public void initView() {

		hotview = LayoutInflater
				.from(getApplicationContext())
				.inflate(R.layout.maintabactivity_city_title, null);

		GridView gridview = (GridView) hotview.findViewById(R.id.gridview);

		near1 = (TextView) hotview.findViewById(R.id.near1);
		near2 = (TextView) hotview.findViewById(R.id.near2);
		near3 = (TextView) hotview.findViewById(R.id.near3);
		choice = (TextView) hotview.findViewById(R.id.choice);

		// The labels show the near array in reverse order; onClick pairs each label with nearid
		// and nearidslogan at the same index.
		near1.setText(Url.near[2]);
		near2.setText(Url.near[1]);
		near3.setText(Url.near[0]);
		near1.setOnClickListener(this);
		near2.setOnClickListener(this);
		near3.setOnClickListener(this);
		choice.setOnClickListener(this);
		choice.setText(" " + Url.gpscityName);

		RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) gridview
				.getLayoutParams(); // 取控件gridview当前的布局参数
		// Height is ceil(size/3) rows of 41dp plus 5dp. Example: 7 hot cities gives 7%3 != 0, so
		// (2+1)*41+5 = 128dp.
		if (citylisthot.size() % 3 == 0) {
			linearParams.height = dip2px(getApplicationContext(),
					citylisthot.size() / 3 * 41 + 5);
		} else {
			linearParams.height = dip2px(getApplicationContext(),
					(citylisthot.size() / 3 + 1) * 41 + 5);
		}

		gridview.setLayoutParams(linearParams);
		gridview.setAdapter(new hotAdapter());
		gridview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				result(citylisthot.get(position).getName(),citylisthot.get(position).getId(),citylisthot.get(position).getSlogan());

			}
		});

		// 按拼音排序的比较器
		pinyinComparator = new PinyinComparator();

		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);

		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				// A value of -1 is treated as no match, so the list is left where it is.
				if (position != -1) {
					sortListView.setSelection(position);
				}

			}
		});

		sortListView = (ListView) findViewById(R.id.country_lvcountry);
		sortListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 没有头部视图时，位置不需要减去头部
				if (!isadd)
					position++;

				result(((CityModel)adapter.getItem(position-1)).getName(),((CityModel)adapter.getItem(position-1)).getId(),((CityModel)adapter.getItem(position-1)).getSlogan());

			}
		});

		// 根据a-z进行排序源数据
		Collections.sort(citylist, pinyinComparator);
		// citylist is sorted in place before the adapter takes it, so filterData("") can hand back
		// this same list in the same order.
		adapter = new SortAdapter(this, citylist);
		sortListView.addHeaderView(hotview);
		sortListView.setAdapter(adapter);

		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
		mClearEditText.getBackground().setAlpha(100);

		// 根据输入框输入值的改变来过滤搜索
		mClearEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The header is dropped while a search term is typed, so list positions map
				// straight to filtered adapter items. It is added or removed only as isadd says.
				if (isadd && s.toString().trim().length() > 0) {
					sortListView.removeHeaderView(hotview);
					isadd = false;
				} else if (!isadd && s.toString().trim().length() == 0) {
					sortListView.addHeaderView(hotview);
					isadd = true;
				}

				if (s.toString().trim().length() > 0) {
					// The term is trimmed and lowercased before filtering.
					filterData(exChange(s.toString().trim()));
				} else {
					// An empty box shows the whole list again, and a hint after 500ms.
					filterData("");
					new Handler().postDelayed(new Runnable(){    
					     public void run() {    
							 Toast.makeText(getApplicationContext(), "请输入城市名称",
										Toast.LENGTH_SHORT).show();
							 
					     }    
					  }, 500);  
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}

	/**
	 * Lowercases each uppercase character and keeps the rest as is. Null gives an empty string.
	 * Example: "BeiJing" becomes "beijing".
	 */
	public String exChange(String str) {
		DebugLog.e(TAG, "str=" + str);
		StringBuffer sb = new StringBuffer();
		if (str != null) {
			for (int i = 0; i < str.length(); i++) {
				char c = str.charAt(i);
				if (Character.isUpperCase(c)) {
					sb.append(Character.toLowerCase(c));
				} else {
					sb.append(c);
				}
			}
		}
		return sb.toString();
	}

	/**
	 * 开通城市列表
	 */
	private void getcitylist() {
		// The cache is used only when the stored JSON is longer than 2 characters and the stored
		// stamp equals the current hour. The stamp is written only after a successful hot-city
		// fetch in gethotcity.
		if (SharedPreferencesUtils.getParam(
				getApplicationContext(),"citylist", "").toString().length() > 2 && SharedPreferencesUtils.getParam(
						App.getIns(),"time", "").toString().equals(time)) {
			DebugLog.e(TAG, "本地缓存的citylist");
			DebugLog.d("0125", "runin here");
			try {
				// Any parse error is caught and printed; neither gethotcity nor initView runs
				// after it.
				JSONObject response = new JSONObject(
						SharedPreferencesUtils.getParam(
								getApplicationContext(),"citylist", "").toString());
				JSONArray array = (JSONArray) response.get("body");
				citylist = new ArrayList<CityModel>();
				for (int i = 0; i < array.length(); i++) {
					CityModel sortModel = new CityModel();
					sortModel.setName(array.getJSONObject(i).get("name")
							.toString());
					sortModel.setSortLetters(array.getJSONObject(i)
							.get("pinYing").toString());
					sortModel.setId(array.getJSONObject(i).get("id").toString());
					sortModel.setCityCode(array.getJSONObject(i).get("cityCode").toString());
					sortModel.setSlogan(array.getJSONObject(i).get("slogan")
							.toString());
					sortModel.setCode(array.getJSONObject(i).get("code")
							.toString());
					
					citylist.add(sortModel);
				}
				gethotcity();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			DebugLog.d("0125", "runin here  from net");
			RequestParams params = new RequestParams();
			JSONStringer spotList = null;
			try {
				// The request body is a JSON object with an empty lastRequestDate, sent as the
				// "request" parameter.
				spotList = new JSONStringer().object()
						.key("lastRequestDate")
						.value("")
						.endObject();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			params.put("request", spotList);

			NetClientUtils.post("/geotravel/control/homepage!getCityList.action",
					params, new JsonHttpResponseHandler() {
						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, JSONArray errorResponse) {
							super.onFailure(statusCode, headers, throwable,
									errorResponse);
							// Failure only logs. The chain stops here, so initView never runs and
							// the list stays empty.
							DebugLog.e(TAG, "SortListViewMainActivity获取已开通城市（首页）=失败");
						}

						@SuppressWarnings("deprecation")
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							try {
								if (response.get("state").equals("success")) {
									DebugLog.e(TAG, "SortListViewMainActivity获取已开通城市（首页）=成功");
									// The raw response is cached before parsing. No time stamp is
									// written here, so this cache becomes valid only once
									// gethotcity succeeds.
									SharedPreferencesUtils.setParam(
											getApplicationContext(),"citylist", response
													.toString());

									final JSONArray array = (JSONArray) response
											.get("body");

									citylist = new ArrayList<CityModel>();
									for (int i = 0; i < array.length(); i++) {
										CityModel sortModel = new CityModel();
										sortModel.setName(array.getJSONObject(i)
												.get("name").toString());
										sortModel
												.setSortLetters(array
														.getJSONObject(i)
														.get("pinYing")
														.toString());
										sortModel.setId(array.getJSONObject(i)
												.get("id").toString());
										sortModel
												.setCityCode(array
														.getJSONObject(i)
														.get("cityCode")
														.toString());
										sortModel
												.setSlogan(array
														.getJSONObject(i)
														.get("slogan")
														.toString());
										sortModel.setCode(array
												.getJSONObject(i).get("code")
												.toString());
										citylist.add(sortModel);
									}

									// Continues the load chain with the hot list.
									gethotcity();

								} else {
									DebugLog.e(
											TAG,
											"SortListViewMainActivity获取已开通城市（首页）="
													+ response.get("state"));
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
	}

	/**
	 * Mirrors getcitylist for the hot list and ends the chain by calling initView. A cache parse
	 * error or a network failure leaves the screen without its list.
	 */
	private void gethotcity() {
		if (SharedPreferencesUtils.getParam(
				getApplicationContext(),"cityhot", "").toString().length() > 2 && SharedPreferencesUtils.getParam(
						App.getIns(),"time", "").toString().equals(time)) {
			DebugLog.e(TAG, "本地缓存的hotcity");
			try {
				JSONObject response = new JSONObject(
						SharedPreferencesUtils.getParam(
								getApplicationContext(),"cityhot", "").toString());
				JSONArray array = (JSONArray) response.get("body");
				citylisthot = new ArrayList<CityModel>();
				for (int i = 0; i < array.length(); i++) {
					CityModel sortModel = new CityModel();
					sortModel.setName(array.getJSONObject(i).get("name")
							.toString());
					sortModel.setSortLetters(array.getJSONObject(i)
							.get("pinYing").toString());
					sortModel.setId(array.getJSONObject(i).get("id").toString());
					sortModel.setCityCode(array.getJSONObject(i).get("cityCode").toString());
					sortModel.setSlogan(array.getJSONObject(i).get("slogan")
							.toString());
					sortModel.setCode(array.getJSONObject(i).get("code")
							.toString());
					citylisthot.add(sortModel);
				}
				initView();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			RequestParams params = new RequestParams();
			JSONStringer spotList = null;
			try {
				spotList = new JSONStringer().object()
						.key("lastRequestDate")
						.value("")
						.endObject();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			params.put("request", spotList);

			NetClientUtils
					.post("/geotravel/control/homepage!getHotCityList.action",
							params, new JsonHttpResponseHandler() {
								@Override
								public void onFailure(int statusCode,
										Header[] headers, Throwable throwable,
										JSONArray errorResponse) {
									super.onFailure(statusCode, headers,
											throwable, errorResponse);
									DebugLog.e(TAG, "SortListViewMainActivity获取热门城市（首页）=失败");
								}

								@SuppressWarnings("deprecation")
								@Override
								public void onSuccess(int statusCode,
										Header[] headers, JSONObject response) {
									try {
										if (response.get("state")
												.equals("success")) {
											DebugLog.e(TAG, "SortListViewMainActivity获取热门城市（首页）=成功");
											SharedPreferencesUtils.setParam(
													getApplicationContext(),"cityhot", response
															.toString());

											JSONArray array = (JSONArray) response
													.get("body");

											citylisthot = new ArrayList<CityModel>();
											for (int i = 0; i < array.length(); i++) {
												CityModel sortModel = new CityModel();
												sortModel.setName(array
														.getJSONObject(i)
														.get("name").toString());
												sortModel
														.setSortLetters(array
																.getJSONObject(i)
																.get("pinYing")
																.toString());
												sortModel.setId(array
														.getJSONObject(i)
														.get("id").toString());
												sortModel
														.setCityCode(array
																.getJSONObject(i)
																.get("cityCode")
																.toString());
												sortModel
														.setSlogan(array
																.getJSONObject(i)
																.get("slogan")
																.toString());
												sortModel.setCode(array
														.getJSONObject(i)
														.get("code").toString());
												citylisthot.add(sortModel);
											}
											// The stamp is saved after the hot list parses. It
											// makes both the "citylist" and the "cityhot" caches
											// valid for the rest of this hour.
											SharedPreferencesUtils.setParam(App.getIns(),"time", time);

											initView();
										} else {
											DebugLog.e(
													TAG,
													"SortListViewMainActivity获取热门城市（首页）="
															+ response
																	.get("state"));
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}

								@Override
								public void onSuccess(int statusCode,
										Header[] headers, String responseString) {
									super.onSuccess(statusCode, headers,
											responseString);

								}
							});
		}

	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * 
	 * @param filterStr
	 */

	private void filterData(String filterStr) {
		// Builds the list shown for a search term, sorts it, and hands it to the adapter.
		List<CityModel> filterDateList = new ArrayList<CityModel>();

		DebugLog.e(TAG, "filterStr=" + filterStr);

		if (TextUtils.isEmpty(filterStr)) {
			// An empty term reuses the citylist reference itself, so the sort below then reorders
			// citylist in place.
			filterDateList = citylist;
		} else {
			filterDateList.clear();
			for (CityModel sortModel : citylist) {
				String name = sortModel.getName();
				DebugLog.d(TAG, name + "=" + PingYinUtil.getPingYin(name));

				// A term made entirely of characters in the common CJK range is matched as a
				// substring of the Chinese name. Every term is also tested with totrub against the
				// pinyin of the name.
				Pattern patternchinese = Pattern.compile("[\u4e00-\u9fa5]+");
				if (patternchinese.matcher(filterStr).matches()) {
					if (name.indexOf(filterStr.toString()) != -1) {
						filterDateList.add(sortModel);
					}
				}

				if (totrub(PingYinUtil.getPingYin(name), filterStr)) {
					filterDateList.add(sortModel);
				}
			}
		}

		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		adapter.updateListView(filterDateList);

		// A toast tells the user when no city matched the term.
		if (filterDateList.size() == 0) {
			Toast.makeText(getApplicationContext(), "没有搜索结果", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 判断eque是base的子串，或eque的字符按顺序出现在base中
	 */
	public boolean totrub(String base, String eque) {
		// The remap happens before any matching, so both the substring test and the in-order test
		// see the replaced spelling.
		if (base.endsWith("zhangchun")) {
			base = "changchun";
		}

		boolean is = true;
		int containagain = -1;
		// Scans base for each character of eque, each time starting just past the last hit.
		// Example: base "beijing", eque "bj": b is found at 0, then j at 3, so the result is true.
		// For "jb", j is at 3 and b is not found from 4 on, so it is false. An empty eque skips
		// the loop and returns true.
		for (int i = 0; i < eque.length(); i++) {
			int contain = base.indexOf(eque.charAt(i), containagain + 1);
			// This test does not depend on i, so on the first pass it ends the loop with true
			// whenever eque occurs whole in base.
			if (base.indexOf(eque) != -1) {
				is = true;
				break;
			}
			if (contain != -1 && contain > containagain) {
				is = true;
				containagain = contain;
			} else {
				is = false;
				break;
			}
		}

		return is;
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes with result code 3 and an empty intent, which differs from code 1
		// used by result for a real pick.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			setResult(3, intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Adding 0.5 before truncating rounds to the nearest pixel. Example: 128dp at density 1.5
	 * gives 192 + 0.5 = 192.5, which becomes 192.
	 */
	public int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Stores the pick in the static Url fields so other screens can read the current city. It also
	 * returns the same three values in the result bundle with code 1.
	 */
	public void result(String city,String cityid,String slogan) {
		
		Url.cityid = cityid;
		Url.slogan = slogan;
		Url.cityName = city;

		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("city",city);
		bundle.putString("cityid",cityid);
		bundle.putString("slogan",slogan);
		intent.putExtras(bundle);
		DebugLog.e(TAG, "cityid="+cityid+"   slogan="+slogan+"   city="+city);
		setResult(1, intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.near1:
			result(near1.getText().toString(), Url.nearid[2],
					Url.nearidslogan[2]);
			break;

		case R.id.near2:
			result(near2.getText().toString(), Url.nearid[1],
					Url.nearidslogan[1]);
			break;

		case R.id.near3:
			result(near3.getText().toString(), Url.nearid[0],
					Url.nearidslogan[0]);
			break;

		case R.id.choice:
			
				// Calls result for every city whose name is contained in the GPS city name.
				for (CityModel sortModel : citylist) {
					if (Url.gpscityName.contains(sortModel.getName())) {
						result(sortModel.getName(), sortModel.getId(), sortModel.getSlogan());
					}
				}
			
			break;
		}
	}

	/**
	 * Holds the grid cell's TextView; it is kept as the view tag so recycled cells skip
	 * findViewById.
	 */
	class ViewHolder {
		TextView tvTitle;
	}

	/**
	 * Grid adapter over citylisthot; an item's position doubles as its id.
	 */
	private class hotAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return citylisthot.size();
		}

		@Override
		public Object getItem(int poson) {
			return citylisthot.get(poson);
		}

		@Override
		public long getItemId(int poson) {
			return poson;
		}

		@Override
		public View getView(int poson, View view, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// A new cell is inflated only when there is no recycled view; otherwise the holder is
			// read back from the tag.
			if (view == null) {
				viewHolder = new ViewHolder();
				view = LayoutInflater
						.from(getApplicationContext())
						.inflate(R.layout.miantabactivity_city_gradview_item,
								null);
				viewHolder.tvTitle = (TextView) view.findViewById(R.id.catalog);

				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}

			viewHolder.tvTitle.setText(citylisthot.get(poson).getName());

			return view;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The page name passed to onPageStart matches the one in onPause, so the analytics library
		// can pair the start and end of each visit.
		MobclickAgent.onPageStart("SortListViewMainActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SortListViewMainActivity");
		MobclickAgent.onPause(this);
	}

}
