/*
 * Lets the user pick a travel date for one ticket. onCreate reads the ticket id from the launching
 * intent and posts it to the price-calendar endpoint. On a "success" reply, the handler fills
 * policyList, startDate and endDate. It then calls init(), which adds one MyCalendar view per
 * month returned by getDateList() and registers this activity as each view's day listener.
 * onDaySelectListener rejects days before today or after endDate, reads the policy id and price
 * from the tapped day view, and returns them with result code 103. init relies on startDate and
 * endDate from the reply, so it runs only from the success handler.
 */
package com.travel.maintab.ui.home.scenicactivity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.travel.maintab.R;
import com.travel.maintab.base.debugLogUtils.DebugLog;
import com.travel.maintab.base.net.NetClientUtils;
import com.travel.maintab.ui.basic.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * 预订日期选择页
 */
@SuppressLint("SimpleDateFormat")
public class ScenicTicketTimeActivity extends BaseActivity implements MyCalendar.OnDaySelectListener {
	
	private ImageView back;
	private TextView title;
	MyCalendar c1;
	LinearLayout calendarLayout;
	Date date;
	SimpleDateFormat sd1, sd2;
	String nowday;
	/**
	 * Milliseconds in one day: 1000 * 24 * 60 * 60 = 86,400,000.
	 */
	long nd = 1000 * 24 * 60 * 60;
	/**
	 * Pattern yyyy-MM-dd, shared for parsing month entries, today, tapped days and endDate; it is
	 * created in onCreate before any of those uses.
	 */
	SimpleDateFormat simpleDateFormat;
	private String startDate, endDate;// 预订开始日期、结束日期
	/**
	 * A single list instance that is cleared and refilled on each success reply and handed to
	 * every month view.
	 */
	private List<Policy> policyList = new ArrayList<Policy>();// 门票日历
	private String scenicTicketId = "";// 门票的id
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A window feature has to be requested before setContentView, otherwise Android throws
		// when the content is already set.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.scenictickettimeactivity_layout);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.base_title);
		
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		title = (TextView) findViewById(R.id.title);
		title.setText("选择出行日期");
		// 获取传递过来的门票的id
		scenicTicketId = getIntent().getExtras().getString("scenicTicketId");
		simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		// 当天的日期
		nowday = simpleDateFormat.format(new Date());
		sd1 = new SimpleDateFormat("yyyy");
		sd2 = new SimpleDateFormat("dd");
		
		calendarLayout = (LinearLayout) findViewById(R.id.calendarlayout);
		
		// Only the request starts here; the month views appear once the reply arrives.
		getCmmentData();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ScenicTicketTimeActivity"); // 统计页面
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ScenicTicketTimeActivity"); // 保证 onPageEnd
																// 在onPause 之前调用
		MobclickAgent.onPause(this);
	}

	/**
	 * 初始化UI
	 */
	private void init() {
		// One string per month in the booking range, each for the first day of that month.
		List<String> listDate = this.getDateList();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// A new MyCalendar is created per month, so c1 ends up pointing at the last month added.
		for (int i = 0; i < listDate.size(); i++) {
			c1 = new MyCalendar(ScenicTicketTimeActivity.this);
			c1.setLayoutParams(params);

			// If an entry fails to parse, date stays null and the view still gets added.
			Date date = null;
			try {
				date = simpleDateFormat.parse(listDate.get(i));
			} catch (ParseException e) {
				e.printStackTrace();
			}

			// Every month view receives the same bounds and the whole shared policy list.
			c1.setStartDay(startDate);
			c1.setEndDay(endDate);
			c1.setPolicy(policyList);
			c1.setTheDay(date);
			c1.setOnDaySelectListener(ScenicTicketTimeActivity.this);

			calendarLayout.addView(c1);
		}
	}
	
	/**
	 * 获取政策
	 */
	private void getCmmentData() {
		DebugLog.e("orion", "scenicTicketId="+scenicTicketId);
		RequestParams params = new RequestParams();
		JSONStringer spotList = null;
		try {
			// Request body is {"scenicTicketId": id}, sent as the "request" form parameter.
			spotList = new JSONStringer().object().key("scenicTicketId")
					.value(scenicTicketId).endObject();
		} catch (Exception e) {
			e.printStackTrace();
		}
		params.put("request", spotList);
		NetClientUtils.post(
				"/geotravel/control/ticket!getPriceCalendar.action", params,
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONArray errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  JSONObject response) {
						try {
							// JSONObject结构开始
							if (response.get("state").equals("success")) {
								// Clearing first keeps a repeated reply from doubling the
								// policies.
								policyList.clear();
								// 预订开始日期
								startDate = response.get("startDate")
										.toString();
								// 预订结束日期
								endDate = response.get("endDate").toString();
								// policyTypes数组开始
								JSONArray policyTypes = (JSONArray) response
										.get("policyTypes");
								// The reply nests policyTypes[] -> policy[] -> policyData[];
								// policies from all types are flattened into one list.
								for (int ii = 0; ii < policyTypes.length(); ii++) {

									// policy对象开始
									JSONArray policyobj = (JSONArray) policyTypes
											.getJSONObject(ii).get("policy");
									for (int iii = 0; iii < policyobj.length(); iii++) {
										JSONObject policybody = policyobj
												.getJSONObject(iii);

										// policyData数组对象
										Policy policy = new Policy();
										policy.setPolicyId(policybody
												.getString("policyId"));
										policy.setPolicyName(policybody
												.getString("policyName"));
										policy.setPolicyType(policybody
												.getString("policyType"));
										policy.setPrice(policybody
												.getString("price"));

										// policyData数组开始
										JSONArray policybodyarray = (JSONArray) policybody
												.get("policyData");

										// Each policyData entry becomes a map whose startDate,
										// endDate and day values are kept as strings.
										List<Map<String, String>> policyData = new ArrayList<Map<String, String>>();
										
										for (int iiii = 0; iiii < policybodyarray
												.length(); iiii++) {
											JSONObject policybodyarraybaby = policybodyarray
													.getJSONObject(iiii);
											
											 
											Map<String, String> tipmapcom = new HashMap<String, String>();
											tipmapcom.put(
													"startDate",
													policybodyarraybaby.get(
															"startDate")
															.toString());
											tipmapcom.put("endDate",
													policybodyarraybaby.get(
															"endDate")
															.toString());
											tipmapcom.put("day",
													policybodyarraybaby.get(
															"day").toString());
											policyData.add(tipmapcom);
										}// end for
									
										// policyData数组结束
										policy.setPolicyData(policyData);
										policyList.add(policy);
									}// end for
								}// end for
								// 更新UI
								init();
							} // end if
							// JSONObject结束
						} catch (JSONException e) {
							// A missing key or wrong type stops parsing at that point: policies
							// already added stay, init is skipped and no calendar is shown.
							e.printStackTrace();
						}

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						// A non-JSON reply goes only to the base handler, and the page stays
						// empty.
						super.onSuccess(statusCode, headers, responseString);
					}

				});

	}

	@Override
	public void onDaySelectListener(View view, String date) {
		/**
		 * 预订日期不可以小于当前日期
		 */
		try {
			// Both sides are parsed with the same pattern, so they are midnight times; any day
			// earlier than today gets the toast.
			if (simpleDateFormat.parse(date).getTime() < simpleDateFormat
					.parse(nowday).getTime()) {
				Toast.makeText(getApplicationContext(), "不能预订过期门票", Toast.LENGTH_LONG)
						.show();
				
			} // end if
			else if (simpleDateFormat.parse(date).getTime() > simpleDateFormat
					.parse(endDate).getTime()){
				Toast.makeText(getApplicationContext(), "暂不支持购买该天门票", Toast.LENGTH_LONG)
				.show();
				
			} else {
				 
				
				// The price and policy id are read back from the tapped day view's own text
				// fields.
				TextView textpolicyId = (TextView) view
						.findViewById(R.id.policyId);
				TextView textprice = (TextView) view
						.findViewById(R.id.tv_calendar);
				String policyId = textpolicyId.getText().toString();
				// Text such as "x￥80" splits into two parts, and "80" becomes the price. Text
				// without the sign gives one part, so the day counts as having no ticket.
				String[] dateprice = textprice.getText().toString().split("￥");

				if (policyId.length() > 0 && dateprice.length == 2) {
					// The highlight is shown just before the page closes and the result goes back.
					view.setBackgroundColor(Color.parseColor("#33B5E5"));
					Intent mIntent = new Intent();
					mIntent.putExtra("policyid", policyId);
					mIntent.putExtra("date", date);
					mIntent.putExtra("price", dateprice[1]);
					// 设置结果，并进行传送
					setResult(103, mIntent);
					ScenicTicketTimeActivity.this.finish();
				} else {
					Toast.makeText(getApplicationContext(), "暂无当天门票",
							Toast.LENGTH_LONG).show();
				}

			}
		} catch (ParseException e1) {
			// An unparsable date ends the handler with no message.
			e1.printStackTrace();
		}

	}

	/**
	 * String类型转换成date类型
	 */
	public Date stringToDate(String str) {

		// The parse result is discarded; a failure is only printed.
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		try {
			df.parse(str);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// The return value comes from java.sql.Date.valueOf, which accepts yyyy-[m]m-[d]d and
		// throws IllegalArgumentException on other text.
		return java.sql.Date.valueOf(str);
	}

	/**
	 * 截取startDate 和endDate之间的日期
	 * */
	@SuppressLint("SimpleDateFormat")
	public List<String> getDateList() {
		// Built from startDate and endDate, so it must run after a success reply has set both.
		List<String> listDate = new ArrayList<String>();
		Date start = stringToDate(startDate);
		Date end = stringToDate(endDate);

		Calendar cStart = Calendar.getInstance();
		cStart.setTime(start);

		Calendar cEnd = Calendar.getInstance();
		cEnd.setTime(end);

		int endY = cEnd.get(Calendar.YEAR);
		int startY = cStart.get(Calendar.YEAR);

		// Calendar.MONTH is zero-based; adding 1 gives months 1 to 12.
		int endM = cEnd.get(Calendar.MONTH) + 1;
		int startM = cStart.get(Calendar.MONTH) + 1;

		// each month entry is the 1st of its month, so no short month rolls over into the next
		int startD = 1;

		// Walks every year from startY to endY inclusive. For example, start month 11 of year Y
		// and end month 2 of Y+1 give Y-11, Y-12, (Y+1)-01 and (Y+1)-02: four entries.
		for (int i = 0; i <= endY - startY; i++) {
			// 当前取得的数据的年份
			int nowYear = startY + i;

			if ((nowYear) <= endY) {
				// 当前年份是结束日期的年份
				if (nowYear == endY) {
					// 开始年份和结束年份相同，区间在同一年内，从起始月份到结束月份
					if (nowYear == startY) {
						// Within one year the list runs from the start month to the end month; an
						// end month before the start month adds nothing.
						for (int j = 0; j <= endM - startM; j++) {
							listDate.add(nowYear + "-" + getMon(startM + j)
									+ "-" + startD);
						}
					} else {
						// 从1月开始到结束的月份
						for (int j = 1; j <= endM; j++) {
							listDate.add(nowYear + "-" + getMon(j) + "-"
									+ startD);
						}
					}

				} else {
					// 当前年份是开始日期的年份，显示当年从起始月份到12月
					if (nowYear == startY) {
						for (int j = startM; j <= 12; j++) {
							listDate.add(nowYear + "-" + getMon(j) + "-"
									+ startD);
						}
					} else {
						for (int j = 1; j <= 12; j++) {

							listDate.add(nowYear + "-" + getMon(j) + "-"
									+ startD);
						}
					}

				}

			}
		}
		return listDate;
	}

	/**
	 * 用来格式化 月份，判断是否大于等于10，如果大于，那么保持两位。如果小于，添0
	 * */

	public String getMon(int num) {
		// Months 1 to 9 gain a leading zero and 10 to 12 stay as they are; values above 12 wrap
		// without padding, so 14 gives "2".
		String mon = "";
		if (num < 10) {
			mon = "0" + num;
		} else if (num > 12) {
			int newYuefen = num - 12;
			mon = "" + newYuefen;
		} else {
			mon = num + "";
		}
		return mon;
	}

}
