package com.travel.maintab.tool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.travel.maintab.base.debugLogUtils.DebugLog;
import com.travel.maintab.base.net.NetClientUtils;
import com.travel.maintab.base.uiUtils.AC_ContainFGBase;
import com.travel.maintab.live.LiveActivity;
import com.travel.maintab.live.LiveFluoriteActivity;
import com.travel.maintab.media.MediaCommentActivity;
import com.travel.maintab.ui.focus.AC_ScenicSmartGuide;
import com.travel.maintab.ui.focus.FG_ScenicIndex;
import com.travel.maintab.ui.home.GuideMeToScenic;
import com.travel.maintab.ui.home.LiveView;
import com.travel.maintab.ui.home.LocalSpecialitiesActivity;
import com.travel.maintab.ui.home.ScenicViewLive;
import com.travel.maintab.ui.home.scenicactivity.ScenicTicketActivity;
import com.travel.maintab.ui.my.UserLoginActivity;
import com.travel.maintab.umengshared.SharedActivity;
import com.travel.maintab.util.JsonUtil;
import com.travel.maintab.util.Utils_Postion;
import com.travel.maintab.viewplay.AC_ViewPlay;
import com.travel.maintab.wxapi.WXPayEntryActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * url解码后的路径
 *
 */
public class DecodeTheHref {
	private String TAG=DecodeTheHref.class.getSimpleName();
	
	/**
	 * Raw input as received; goTo tests this, not the decoded text, to pick the scheme branch, so
	 * both methods agree on which branch applies.
	 */
	private String needDecodeString;//需要解析的字符串
	 /**
	  * Filled by getDecodeString in the constructor, where every branch assigns it; goTo then
	  * slices it by character index.
	  */
	 private String theResultString = null;//解析后的字符串
	 /**
	  * Only the value FG_ScenicIndex changes behaviour, in the web-link branch of goTo; this
	  * default and any other value take the general path.
	  */
	 private String comeFrom="activity";
	 private Context context;
	 /**
	  * May be null; every launch then falls back to context and adds FLAG_ACTIVITY_NEW_TASK, which
	  * Android requires when starting an activity from a non-Activity context.
	  */
	 private Activity activity=null;
	public DecodeTheHref(String needDecodeString,Activity activity,Context context) {
		this.needDecodeString = needDecodeString;
		this.activity=activity;
		this.context=context;
		// Decoding runs here, so a badly padded Base64 payload surfaces as an
		// IllegalArgumentException from the constructor, and returnString is ready right after
		// construction.
		getDecodeString();
	}
	
	/**
	 * 设置调用来源
	 * @param comeFrom
	 */
	public  void ComeFrom(String comeFrom){
		// Stores the caller tag read later by goTo; it cannot change decoding, which already ran
		// in the constructor.
		this.comeFrom=comeFrom;
	}
	
	/**
	 * 解简base64到一个字符串
	 */
	private void getDecodeString() {
		DebugLog.e("orion", "待解析的协议="
				+ needDecodeString);
		
		if (needDecodeString.indexOf("LYB://")!= -1
				||needDecodeString.indexOf("lyb://")!= -1) {
			
			int analyString=needDecodeString.indexOf("_");
			if(analyString !=-1){
				String getNeedString=needDecodeString.substring(analyString, needDecodeString.length());
				String basicInfo=needDecodeString.substring(0, analyString);
				byte[] b = Base64.decode(getNeedString, Base64.DEFAULT);
				StringBuffer allString=new StringBuffer(basicInfo).append("_").append(new String(b));
				theResultString=allString.toString();
			}else{
				theResultString=needDecodeString;
			}
			
		} else {
			// Any occurrence of http anywhere in the string keeps it undecoded; only strings
			// without it are treated as Base64.
			if(needDecodeString.contains("http")){
				theResultString=needDecodeString;
			}else{
				byte[] b = Base64.decode(needDecodeString, Base64.DEFAULT);
				 // new String uses the platform default charset for the decoded bytes.
				 theResultString = new String(b);
			}
		}
		DebugLog.e("orion", "解析后的协议="
				+ theResultString);
	}
	/**
	 * 跳到相关类
	 */
	public void goTo(){
		
		if (needDecodeString.indexOf("LYB://")!= -1
				||needDecodeString.indexOf("lyb://")!= -1) {
			
			// All three positions are first occurrences in the decoded string. start is shared by
			// most cases below; when there is no ? it is -1, so substring(start+1) returns the
			// whole string.
			int startNub=theResultString.indexOf("//");
			int start = theResultString.indexOf("?");
			int endnub=theResultString.indexOf("_");
			int key;
			DebugLog.e("orion", "endnub="+endnub);
			if(endnub==-1){ 
				 key=Integer.valueOf(theResultString.substring(startNub + 2));
			}else{
				 key=Integer.valueOf(theResultString.substring(startNub + 2,endnub));
			}
			DebugLog.e("orion", "needDecodeString="+needDecodeString);
			DebugLog.e("orion", "key="+key);
			// Keys not listed here have no default branch, so goTo returns without doing anything.
			switch (key) {
			case 105:// 分享
				// Only TITLE? and _URL? are checked. The slicing below also needs the markers in
				// the order TENT?, _URL?, _IMAGE, _TITLE, or substring throws
				// StringIndexOutOfBoundsException.
				if(theResultString.indexOf("TITLE?")!=-1 && theResultString.indexOf("_URL?")!=-1){
					// The URL part is itself Base64 and is decoded a second time for share_url.
					String URL=theResultString.substring(theResultString.indexOf("_URL?")+5, theResultString.indexOf("_IMAGE"));
					Intent intentshare=new Intent();
					intentshare.putExtra("share_url", new String(Base64.decode(URL,0)));
					// +7 skips _IMAGE plus the one character after it, just as +6 skips TITLE? and
					// +5 skips TENT? or _URL?.
					intentshare.putExtra("share_image", theResultString.substring(theResultString.indexOf("_IMAGE")+7, theResultString.indexOf("_TITLE")));
					intentshare.putExtra("share_text",theResultString.substring(theResultString.indexOf("TENT?")+5, theResultString.indexOf("_URL")));
					intentshare.putExtra("share_title", theResultString.substring(theResultString.indexOf("TITLE?")+6));
					// Every launch in this class follows this pattern: start from the activity
					// when one was given, otherwise from the context with NEW_TASK and CLEAR_TOP.
					if(activity!=null){
						intentshare.setClass(activity,
								SharedActivity.class);
						DebugLog.e(Url.IntentTAG, "name= " + SharedActivity.class.getName());
						activity.startActivity(intentshare);
					}else{
						intentshare.setClass(context,
								SharedActivity.class);
						intentshare.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
						DebugLog.e(Url.IntentTAG, "name= " + SharedActivity.class.getName());
						context.startActivity(intentshare);
					}
					
				}
				
				break;
			case 106:// 风景直播
				
				// Everything after the first ? becomes the city id, stored both in the static Url
				// field and in the cityId extra.
				Url.cityid = theResultString.substring(start+1);
				DebugLog.e("orion", "伪协议解析风景直播Url.cityid="
						+ Url.cityid);
				Intent intentfjzb = new Intent();
				intentfjzb.putExtra("cityId", Url.cityid);
				if(activity!=null){
					intentfjzb.setClass(activity,
							ScenicViewLive.class);
					DebugLog.e(Url.IntentTAG, "name= " + ScenicViewLive.class.getName());
					activity.startActivity(intentfjzb);
				}else{
					intentfjzb.setClass(context,
							ScenicViewLive.class);
					intentfjzb.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					DebugLog.e(Url.IntentTAG, "name= " + ScenicViewLive.class.getName());
					context.startActivity(intentfjzb);
				}
				
				break;
			case 107:// 智能导游

				// Same extraction as 106; only the target screen differs.
				Url.cityid = theResultString.substring(start+1);
				DebugLog.e("orion", "伪协议解析智能导游Url.cityid="
						+ Url.cityid);
				Intent intentzndy = new Intent();
				intentzndy.putExtra("cityId", Url.cityid);
				if(activity!=null){
					intentzndy.setClass(activity,
							LiveView.class);
					DebugLog.e(Url.IntentTAG, "name= " + LiveView.class.getName());
					activity.startActivity(intentzndy);
				}else{
					intentzndy.setClass(context,
							LiveView.class);
					intentzndy.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					DebugLog.e(Url.IntentTAG, "name= " + LiveView.class.getName());
					context.startActivity(intentzndy);
				}
				break;
				
			case 108:

				// Here the city id goes only to Url.cityid; the intent itself carries no extras.
				Url.cityid = theResultString.substring(start+1);
				DebugLog.e("orion", "伪协议解析城市当地特产Url.cityid="
						+ Url.cityid);
				
				DebugLog.e(Url.IntentTAG, "name= " + LocalSpecialitiesActivity.class.getName());
				
				if(activity!=null){
					Intent	intent_laucher=new Intent(activity,
							LocalSpecialitiesActivity.class);
					activity.startActivity(intent_laucher);
				}else{
					Intent	intent_laucher=new Intent();
					intent_laucher.setClass(context,
							LocalSpecialitiesActivity.class);
					intent_laucher.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(intent_laucher);
				}
				break;
			case 110:

				// The scenic id and a fixed device id are written to Url; the intent carries only
				// the from marker.
				Url.scenicSpotId = theResultString.substring(start+1);
				DebugLog.e("orion", "伪协议解析景区在线直播Url.scenicSpotId="
						+ Url.scenicSpotId);

				Url.mDeviceID = "32050104001310124769";
				Intent intentDecodeTheHref = new Intent();
				intentDecodeTheHref.putExtra("from", "DecodeTheHref");
				DebugLog.e(Url.IntentTAG, "name= " + LiveActivity.class.getName());
				
				if(activity!=null){
					intentDecodeTheHref.setClass(activity,
							LiveActivity.class);
					activity.startActivity(intentDecodeTheHref);
				}else{
					intentDecodeTheHref.setClass(context,
							LiveActivity.class);
					intentDecodeTheHref.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(intentDecodeTheHref);
				}
				
				break;
			case 111:

				// The id goes into both Url.scenicSpotId and the scenicId extra.
				Url.scenicSpotId = theResultString.substring(start+1);
				DebugLog.e("orion", "伪协议解析语音导游Url.scenicSpotId="
						+ Url.scenicSpotId);
				Intent intentyydy = new Intent();
				intentyydy.putExtra("scenicId", Url.scenicSpotId);
				DebugLog.e(Url.IntentTAG, "name= " + AC_ScenicSmartGuide.class.getName());
				
				if(activity!=null){
					intentyydy.setClass(activity,
							AC_ScenicSmartGuide.class);
					activity.startActivity(intentyydy);
				}else{
					intentyydy.setClass(context,
							AC_ScenicSmartGuide.class);
					intentyydy.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(intentyydy);
				}
				
				
				break;
			case 114:
				Intent intentF = new Intent();
				DebugLog.e(Url.IntentTAG, "name= " + JumpHemlActivity.class.getName());
				// A fixed page address is loaded; nothing from the decoded string is read.
				intentF.putExtra("loadUrl", "http://mall.example/H5/app/WiFi/wifi_Android.html");
				
				if(activity!=null){
					intentF.setClass(activity,
							JumpHemlActivity.class);
					activity.startActivity(intentF);
				}else{
					intentF.setClass(context,
							JumpHemlActivity.class);
					intentF.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(intentF);
				}
				
				break;
			case 115:

				// Same target and extra as 111, without that branch's log line.
				Url.scenicSpotId = theResultString.substring(start+1);
				DebugLog.e(Url.IntentTAG, "name= " + AC_ScenicSmartGuide.class.getName());
				Intent intentfwss = new Intent();
				intentfwss.putExtra("scenicId", Url.scenicSpotId);
				
				if(activity!=null){
					intentfwss.setClass(activity,
							AC_ScenicSmartGuide.class);
					activity.startActivity(intentfwss);
				}else{
					intentfwss.setClass(context,
							AC_ScenicSmartGuide.class);
					intentfwss.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(intentfwss);
				}
				
				break;
			case 134:
					// No data is read from the string; the key alone decides the target.
					DebugLog.e(Url.IntentTAG, "name= " + UserLoginActivity.class.getName());
					
					
					if(activity!=null){
						Intent intent_laucher=new Intent(activity,
								UserLoginActivity.class);
						activity.startActivity(intent_laucher);
					}else{
						Intent	intent_laucher=new Intent();
						intent_laucher.setClass(context,
								UserLoginActivity.class);
						intent_laucher.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
						context.startActivity(intent_laucher);
					}
					
				break;
			case 138:// 景区首页
				
				Url.scenicSpotId = theResultString.substring(start+1);
				DebugLog.d("orion", "伪协议解析景区首页Url.scenicSpotId="
						+ Url.scenicSpotId);
				DebugLog.d(Url.IntentTAG, "name= " + FG_ScenicIndex.class.getName());
				
				if(activity!=null){
					// The id goes into a Bundle under scenicSpotId, and Url.scenicname supplies
					// the title argument of the AC_ContainFGBase intent helper.
					Bundle b = new Bundle();
					b.putString("scenicSpotId", theResultString.substring(start+1));
					Intent itScenicIndex = AC_ContainFGBase.createIntent(activity,
							FG_ScenicIndex.class.getName(), Url.scenicname, b);
					activity.startActivity(itScenicIndex);
				}else{
					Bundle b = new Bundle();
					b.putString("scenicSpotId", theResultString.substring(start+1));
					// createIntentFlags is the context variant and receives the NEW_TASK and
					// CLEAR_TOP flags directly.
					Intent itScenicIndex = AC_ContainFGBase.createIntentFlags(context,FG_ScenicIndex.class.getName(), Url.scenicname, b, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(itScenicIndex);
				}
				
				break;
			case 139:// 显示提示
				if(activity!=null){
					// The text after the first ? is shown as a long toast.
					Toast.makeText(activity,theResultString.substring(start+1),
							Toast.LENGTH_LONG).show();
				}else{
					Toast.makeText(context,theResultString.substring(start+1),
							Toast.LENGTH_LONG).show();
				}
				
				break;
			case 140:// 关闭当前页面
				// With only a context there is no page to finish, so this key does nothing in that
				// case.
				if(activity!=null){
					activity.finish();
				}
				break;
			case 141:// 景区门票
				
				Intent intentjqmp = new Intent();
				// The scenicId extra carries everything after the first ?.
				intentjqmp.putExtra("scenicId", theResultString.substring(start+1));
				DebugLog.e(Url.IntentTAG, "name= " + ScenicTicketActivity.class.getName());
				
				if(activity!=null){
					intentjqmp.setClass(activity,
							ScenicTicketActivity.class);
					activity.startActivity(intentjqmp);
				}else{
					intentjqmp.setClass(context,
							ScenicTicketActivity.class);
					intentjqmp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(intentjqmp);
				}
				
				break;
			case 142:// 媒体评论列表
				Intent intentpl = new Intent();
				// 142 and 143 open the same screen with the same mediaId; only 142 adds
				// type=mediaId.
				intentpl.putExtra("mediaId", theResultString.substring(start+1));
				intentpl.putExtra("type", "mediaId");
				DebugLog.e(Url.IntentTAG, "name= " + MediaCommentActivity.class.getName());
				
				if(activity!=null){
					intentpl.setClass(activity,
							MediaCommentActivity.class);
					activity.startActivity(intentpl);
				}else{
					intentpl.setClass(context,
							MediaCommentActivity.class);
					intentpl.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(intentpl);
				}
				
				break;
			case 143:// 评论
				Intent intentsy = new Intent();
				intentsy.putExtra("mediaId", theResultString.substring(start+1));
				DebugLog.e(Url.IntentTAG, "name= " + MediaCommentActivity.class.getName());
				
				if(activity!=null){
					intentsy.setClass(activity,
							MediaCommentActivity.class);
					activity.startActivity(intentsy);
				}else{
					intentsy.setClass(context,
							MediaCommentActivity.class);
					intentsy.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(intentsy);
				}
				
				break;
			case 144:// 微信支付宝支付

				// Fields are cut between fixed markers that must appear in the order tradeNO?,
				// _productName?, _amount?, _url?, _notifyMethodName?, _wxNotifyMethodName?; each
				// offset equals its marker's length (8, 12, 8, 5, 18, 20). Matching is
				// case-sensitive, so _notifyMethodName? is not found inside _wxNotifyMethodName?.
				String tradeNO = theResultString.substring(theResultString.indexOf("tradeNO?")+8, theResultString.indexOf("_productName"));
				String productName=theResultString.substring(theResultString.indexOf("productName?")+12, theResultString.indexOf("_amount?"));
				String amount= theResultString.substring(theResultString.indexOf("_amount?")+8, theResultString.indexOf("_url?"));
				String success_url=theResultString.substring(theResultString.indexOf("_url?")+5, theResultString.indexOf("_notifyMethodName?"));
				// Each notify address is Url.uri plus /geotravel/control/ plus a method name from
				// the string; the weixin one takes everything after its marker.
				String alipaynotify_url=Url.uri
						+ "/geotravel/control/"
						+theResultString.substring(theResultString.indexOf("_notifyMethodName?")+18, theResultString.indexOf("_wxNotifyMethodName?"));
				String weixinnotify_url=Url.uri
						+ "/geotravel/control/"
						+theResultString.substring(theResultString.indexOf("_wxNotifyMethodName?")+20);
				DebugLog.e("orion", "tradeNO  =  "+tradeNO);
				DebugLog.e("orion", "productName  =  "+productName);
				DebugLog.e("orion", "amount  =  "+amount);
				DebugLog.e("orion", "success_url  =  "+success_url);
				DebugLog.e("orion", "alipaynotify_url  =  "+alipaynotify_url);
				DebugLog.e("orion", "weixinnotify_url  =  "+weixinnotify_url);
				
				
				Intent cs = new Intent();
				cs.putExtra("ticket", productName);
				cs.putExtra("price", amount);
				// comeFrom=html is always put on this intent, whatever this object's comeFrom
				// field holds.
				cs.putExtra("comeFrom", "html");
				cs.putExtra("ticketOrderNo",tradeNO);
				cs.putExtra("alipaynotify_url", alipaynotify_url);
				cs.putExtra("weixinnotify_url", weixinnotify_url);
				cs.putExtra("success_url", success_url);
				DebugLog.v(Url.IntentTAG, "name= " + WXPayEntryActivity.class.getName());
				
				if(activity!=null){
					cs.setClass(activity,
							WXPayEntryActivity.class);
					activity.startActivity(cs);
				}else{
					cs.setClass(context,
							WXPayEntryActivity.class);
					cs.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(cs);
				}
				
				
				break;
			case  148:  //景区导游
				
				DebugLog.d(TAG, "theResultString="+theResultString);
				String all148=theResultString.substring(start+1);
				
				int start148=all148.indexOf("?");
				int endnub148=all148.indexOf("_");
				// all148 must contain an underscore, else substring(0,-1) throws.
				String scenicSpotId=all148.substring(0,endnub148);
				String strPostion=all148.substring(start148+1);
				String LONGITUDE=strPostion.substring(0,strPostion.indexOf("_"));
				String LATITUDE=strPostion.substring(strPostion.indexOf("?")+1);
				DebugLog.d(TAG, "伪协议解析导航scenicSpotId="+scenicSpotId);
				DebugLog.d(TAG, "伪协议解析导航LONGITUDE="+LONGITUDE);
				DebugLog.d(TAG, "伪协议解析导航LATITUDE="+LATITUDE);
				// No screen opens in this branch; which one opens is decided later in the request
				// callback.
				Url.scenicSpotId = scenicSpotId;
				DebugLog.e("orion", "伪协议解析语音导游Url.scenicSpotId="
						+ Url.scenicSpotId);

				//判断是否在景区范围内
				getscenicBasicInnfo(scenicSpotId, LONGITUDE, LATITUDE);
				break;
				
					case 150:
						// Everything after the first ? is the visitor id appended to the coupon
						// page address on Url.h5uri.
						String visitorid=theResultString.substring(start+1);
							DebugLog.d(TAG, "150  visitorid= "+visitorid);
							if(activity!=null){
								Intent intent_laucher=new Intent();
								String UrlStringOrder=Url.h5uri
										+ "/H5/leyoobao/My/MyCoupon.html?visitorId="
										+ visitorid;
								intent_laucher.putExtra("loadUrl", UrlStringOrder);
								intent_laucher.setClass(activity,
										JumpHemlActivity.class);
								DebugLog.e(Url.IntentTAG, "name= " + JumpHemlActivity.class.getName());
								activity.startActivity(intent_laucher);
							}else{
									Intent	intent_laucher=new Intent();
									String UrlStringOrder=Url.h5uri
											+ "/H5/leyoobao/My/MyCoupon.html?visitorId="
											+ visitorid;
									intent_laucher.putExtra("loadUrl", UrlStringOrder);
									intent_laucher.setClass(context,
											JumpHemlActivity.class);
									intent_laucher.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
									DebugLog.e(Url.IntentTAG, "name= " + JumpHemlActivity.class.getName());
									context.startActivity(intent_laucher);
							}
						
					break;
				
					case 151:
						
						// Same split as 148: the id runs up to the first underscore of the tail,
						// and ISCAMERA_151 is the text after its first ?.
						String all_151=theResultString.substring(start+1);
						
						int start151=all_151.indexOf("?");
						int endnub151=all_151.indexOf("_");
						
						String ISCAMERA_151=all_151.substring(start151+1,all_151.length());
						Url.scenicSpotId = all_151.substring(0,endnub151);
						
						DebugLog.e("xys", "伪协议解析景区在线直播ISCAMERA="
								+ ISCAMERA_151);
						
						DebugLog.e("xys", "伪协议解析景区在线直播Url.scenicSpotId="
								+ Url.scenicSpotId);
						DebugLog.e("xys", "伪协议解析景区ISCAMERA_151：逻辑判断值"
								+ ISCAMERA_151);
						
						// A fixed device id is stored on Url as in 110, and the intent adds
						// fromPage=FG_ScenicIndex.
						Url.mDeviceID = "32050104001310124769";
						Intent intent151 = new Intent();
						intent151.putExtra("from", "DecodeTheHref");
						intent151.putExtra("fromPage", "FG_ScenicIndex");
					
						DebugLog.e(Url.IntentTAG, "name= " + LiveActivity.class.getName());
						
						
						if(activity!=null){
							intent151.setClass(activity,
									LiveActivity.class);
							activity.startActivity(intent151);
						}else{
							intent151.setClass(context,
									LiveActivity.class);
							intent151.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
							context.startActivity(intent151);
						}
						
					break;
					case 152:
						
						// Parsed exactly like 151; only the target, LiveFluoriteActivity, differs.
						String all_152=theResultString.substring(start+1);
						
						int start152=all_152.indexOf("?");
						int endnub152=all_152.indexOf("_");
						
						String ISCAMERA_152=all_152.substring(start152+1,all_152.length());
						Url.scenicSpotId = all_152.substring(0,endnub152);
						
						DebugLog.e("xys", "伪协议解析景区在线直播ISCAMERA="
								+ ISCAMERA_152);
						
						DebugLog.e("xys", "伪协议解析景区在线直播Url.scenicSpotId="
								+ Url.scenicSpotId);
						DebugLog.e("xys", "伪协议解析景区ISCAMERA_151：逻辑判断值"
								+ ISCAMERA_152);
						
						Url.mDeviceID = "32050104001310124769";
						Intent intent152 = new Intent();
						intent152.putExtra("from", "DecodeTheHref");
						intent152.putExtra("fromPage", "FG_ScenicIndex");
					
						DebugLog.e(Url.IntentTAG, "name= " + LiveFluoriteActivity.class.getName());
						
						
						if(activity!=null){
							intent152.setClass(activity,
									LiveFluoriteActivity.class);
							activity.startActivity(intent152);
						}else{
							intent152.setClass(context,
									LiveFluoriteActivity.class);
							intent152.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
							context.startActivity(intent152);
						}
					
					break;
					case 153:
						// Same parse as 151; the id reaches only Url.scenicSpotId, as this intent
						// has no extras.
						String all_153=theResultString.substring(start+1);
						
						int start153=all_153.indexOf("?");
						int endnub153=all_153.indexOf("_");
						
						String ISCAMERA_153=all_153.substring(start153+1,all_153.length());
						Url.scenicSpotId = all_153.substring(0,endnub153);
						DebugLog.d(TAG, "伪协议解析景区在线直播ISCAMERA="
								+ ISCAMERA_153);
						
						DebugLog.d(TAG, "伪协议解析景区在线直播Url.scenicSpotId="
								+ Url.scenicSpotId);
						DebugLog.d(Url.IntentTAG, "name= " + AC_ViewPlay.class.getName());
						Intent intent153=new Intent();
						if(activity!=null){
							intent153.setClass(activity,
									AC_ViewPlay.class);
							activity.startActivity(intent153);
						}else{
							intent153.setClass(context,
									AC_ViewPlay.class);
							intent153.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
							context.startActivity(intent153);
						}
						break;
			
			}
		} else {
			// 普通网页地址，本站地址补上访客、城市和会话参数后打开
			String UrlStrings;
			// Links whose host is not ours go out unchanged; own-host links gain parameters below.
			if(!isOwnHost(theResultString)){
				UrlStrings=theResultString;
			}else if(comeFrom.equals("FG_ScenicIndex")){
				if(theResultString.indexOf("?")!=-1){
					// length() is called on Url.visitorId, so that field must be non-null here; an
					// empty id leaves visitorId out.
					if(Url.visitorId.length()>0){
						UrlStrings=theResultString+"&visitorId="+Url.visitorId;
					}else{
						UrlStrings=theResultString;
					}
				}else if(Url.visitorId.length()>0){
					UrlStrings=theResultString+"?visitorId="+Url.visitorId+"&cityId="+Url.focussceniccityid
							+"&sessionId="+Url.sessionId;
				}else{
					UrlStrings=theResultString+"?cityId="+Url.focussceniccityid+"&sessionId="+Url.sessionId;
				}
			}else if(theResultString.indexOf("?")!=-1){
				if(Url.visitorId.length()>0){
					UrlStrings=theResultString+"&visitorId="+Url.visitorId+"&cityId="+Url.cityid
							+"&sessionId="+Url.sessionId;
				}else{
					UrlStrings=theResultString+"&cityId="+Url.cityid+"&sessionId="+Url.sessionId;
				}
			}else if(Url.visitorId.length()>0){
				UrlStrings=theResultString+"?visitorId="+Url.visitorId+"&cityId="+Url.cityid+"&sessionId="
						+Url.sessionId;
			}else{
				UrlStrings=theResultString+"?cityId="+Url.cityid+"&sessionId="+Url.sessionId;
			}
			DebugLog.d(TAG, "UrlStrings= "+UrlStrings);
			// Whichever branch ran, the final address opens in JumpHemlActivity.
			Intent intentF = new Intent();
			intentF.putExtra("loadUrl", UrlStrings);
			DebugLog.e(Url.IntentTAG, "name= " + JumpHemlActivity.class.getName());
			if(activity!=null){
				intentF.setClass(activity,
						JumpHemlActivity.class);
				activity.startActivity(intentF);
			}else{
				intentF.setClass(context,
						JumpHemlActivity.class);
				intentF.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intentF);
			}
		}

	}
	
	
	/**
	 * Decides whether a web link gets the extra parameters. A link with no host, such as a bare
	 * path, counts as own; otherwise the host must match, ignoring case, the host of Url.uri or of
	 * Url.h5uri.
	 */
	private boolean isOwnHost(String link){
		String host=Uri.parse(link).getHost();
		if(host==null){
			return true;
		}
		return host.equalsIgnoreCase(Uri.parse(Url.uri).getHost())
				||host.equalsIgnoreCase(Uri.parse(Url.h5uri).getHost());
	}
	
	/**
	 * 返回解析后的字符串
	 * @return
	 */
	public String returnString(){
		// Returns the text decoded once in the constructor; nothing is decoded again here.
		if(theResultString!=null){
			return theResultString;
		}
		return null;
	}
	
	
	/**
	 * Posts the scenic spot id to the detail endpoint and returns at once. When the response
	 * arrives, the callback opens the smart guide if Utils_Postion.isInScenic reports true for the
	 * returned area bounds, otherwise GuideMeToScenic with the spot's name and coordinates.
	 */
	private   void getscenicBasicInnfo(String id, final String LONGITUDE2, final String LATITUDE2) {

		RequestParams params = new RequestParams();
		JSONStringer jsonStr = null;
		try {
			// The request is the JSON object {"scenicSpotId": id}, sent as the request form field;
			// if building it throws, jsonStr stays null and null is posted.
			jsonStr = new JSONStringer().object().key("scenicSpotId").value(id)
					.endObject();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("request", jsonStr);
		NetClientUtils.post("/geotravel/control/scenic!getScenicDetails.action", params,
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode,
							org.apache.http.Header[] headers,
							Throwable throwable, JSONArray errorResponse) {

						// A failed request only defers to the library; no screen opens and nothing
						// is shown.
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						
					}
					@Override
					public void onSuccess(int statusCode,
							org.apache.http.Header[] headers,
							JSONObject response) {
						try {
							// A response without a body object throws JSONException, caught below,
							// so no screen opens.
							JSONObject item = (JSONObject) response.get("body");
							String luLongitude = JsonUtil.getJsonString(item, "luLongitude");
							String luLatitude = JsonUtil.getJsonString(item, "luLatitude");
							String rdLongitude = JsonUtil.getJsonString(item, "rdLongitude");
							String rdLatitude = JsonUtil.getJsonString(item, "rdLatitude");
							// 解密景区范围坐标
							luLongitude = AESEncryptionUtil.decrypt(luLongitude);
							luLatitude = AESEncryptionUtil.decrypt(luLatitude);
							rdLongitude = AESEncryptionUtil.decrypt(rdLongitude);
							rdLatitude = AESEncryptionUtil.decrypt(rdLatitude);
							
							String id = JsonUtil.getJsonString(item, "id");
							String name= JsonUtil.getJsonString(item, "name");
							String scenicLongitude = JsonUtil.getJsonString(item, "longitude");
							String scenicLatitude = JsonUtil.getJsonString(item, "latitude");
							
							Boolean isInScenic = Utils_Postion.isInScenic(luLongitude, luLatitude,rdLongitude,rdLatitude);
							DebugLog.d(TAG, "isInScenic= "+ isInScenic);
							if(isInScenic){
								Intent intent = new Intent();
								// This id comes from the server response and shadows the method
								// parameter of the same name.
								intent.putExtra("scenicId", id);
								DebugLog.v(Url.IntentTAG, "name= " + AC_ScenicSmartGuide.class.getName());
								if(activity!=null){
									intent.setClass(activity,
											AC_ScenicSmartGuide.class);
									activity.startActivity(intent);
								}else{
									intent.setClass(context,
											AC_ScenicSmartGuide.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
									context.startActivity(intent);
								}
							}else{
								Intent intent = new Intent();
								// lat and lng are the spot's own coordinates from the response,
								// passed on as strings.
								intent.putExtra("scenicName", name);
								intent.putExtra("lat", scenicLatitude);
								intent.putExtra("lng", scenicLongitude);
								DebugLog.v(Url.IntentTAG, "name= " + GuideMeToScenic.class.getName());
								if(activity!=null){
									intent.setClass(activity,
											GuideMeToScenic.class);
									activity.startActivity(intent);
								}else{
									intent.setClass(context,
											GuideMeToScenic.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
									context.startActivity(intent);
								}
							}

						} catch (JSONException e) {
							e.printStackTrace();

						}
					}

					@Override
					public void onSuccess(int statusCode,
							org.apache.http.Header[] headers, String responseString) {
						// A plain-text response goes to the library default; only a JSON object
						// response can open a screen.
						super.onSuccess(statusCode, headers, responseString);
					}

				}

				);
	}

}
