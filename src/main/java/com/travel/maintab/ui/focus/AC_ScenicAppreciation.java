/*
 * Shows a full-screen slideshow of pictures for one attraction while playing its audio, either
 * background music or a spoken story. onCreate reads the attraction id and the starting slide from
 * the intent extras, then calls getViewInfo. Its success callback fills the banner list, sets up
 * the auto-scrolling pager and then calls playMusic. The storyMusic flag is shared by playMusic
 * and the description-text click listener, so each tap switches to the other audio URL, and every
 * playback request runs on a new thread. Auto-scroll and analytics follow onResume/onPause, and
 * the player is stopped in onDestroy.
 */
package com.travel.maintab.ui.focus;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.travel.maintab.R;
import com.travel.maintab.base.debugLogUtils.DebugLog;
import com.travel.maintab.base.net.NetClientUtils;
import com.travel.maintab.bean.banner.BN_BannerBodyBanners;
import com.travel.maintab.ui.basic.BaseActivity;
import com.travel.maintab.util.JsonUtil;
import com.travel.maintab.videoplayer.MyMediaPlayer;
import com.travel.maintab.widget.autoscrollviewpager.AdvertImagePagerAdapter;
import com.travel.maintab.widget.autoscrollviewpager.AutoScrollViewPager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class AC_ScenicAppreciation extends BaseActivity {
	private String TAG = AC_ScenicAppreciation.class.getSimpleName();

	private Context mContext;

	private AutoScrollViewPager viewPager;
	private MyMediaPlayer mVideoPlayer;
	private String backgroundMusicUrl = "";
	private String storyUrl = "";
	private TextView textView_desc;
	private ImageView back;
	/**
	 * True while the story URL is the one playing; playMusic sets it for the first track and each
	 * tap on the description text flips it.
	 */
	private boolean storyMusic;
	/**
	 * Delay between automatic slide changes, in milliseconds, handed to setInterval once the
	 * banners arrive.
	 */
	private int bannerTime = 3000;
	private List<BN_BannerBodyBanners> banners = new ArrayList<BN_BannerBodyBanners>();
	private static String SCREEN = "AC_ScenicAppreciation";
	/**
	 * Slide index to open on, read from the "position" extra; it stays 0 when there are no extras.
	 */
	int position;

	@SuppressLint("NewApi")
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ac_scenic_appreciation);
		mContext = this;
		viewPager = (AutoScrollViewPager) findViewById(R.id.view_pager_advert);
		textView_desc = (TextView) findViewById(R.id.textView_desc);
		back = (ImageView) findViewById(R.id.bcak_button);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AC_ScenicAppreciation.this.finish();

			}
		});

		mVideoPlayer = new MyMediaPlayer();
		Bundle bd = getIntent().getExtras();
		String attractionId = "";
		// Without extras or without this key, the request is sent with an empty attraction id.
		if (bd != null && bd.containsKey("attractionId")) {
			attractionId = bd.getString("attractionId");
		}
		if (bd != null) {
			// getInt gives 0 when the key is absent, so the pager then starts on the first slide.
			position = bd.getInt("position");
		}
		
		getViewInfo(attractionId);		//获取详细数据，里面有playMusic方法
		// Alpha 100 out of 255 leaves the label background at about 39% opacity.
		textView_desc.getBackground().setAlpha(100); // 设置背景透明度 0到255
		
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Resumes the sliding that onPause stopped.
		viewPager.startAutoScroll();

		// The listener is rebuilt on every resume. For example, after playMusic chose music (flag
		// false), the first tap plays the story and relabels the text, and the next tap goes back
		// to music.
		textView_desc.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("ShowToast")
			@Override
			public void onClick(View v) {
				if (!storyMusic) {
					storyMusic = true;
					textView_desc.setText("切换至音乐");
					// playUrl runs off the UI thread, with one new thread per tap.
					new Thread(new Runnable() {
						@Override
						public void run() {
							mVideoPlayer.playUrl(storyUrl);
						}
					}).start();

				} else {
					storyMusic = false;
					textView_desc.setText("听Ta的故事");
					new Thread(new Runnable() {
						@Override
						public void run() {
							mVideoPlayer.playUrl(backgroundMusicUrl);
						}
					}).start();
				}

			}
		});



		// Page start and resume here pair with the page end and pause calls in onPause.
		MobclickAgent.onPageStart(SCREEN);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {

		super.onPause();
		viewPager.stopAutoScroll();
		MobclickAgent.onPageEnd(SCREEN);
		MobclickAgent.onPause(this);
	}
	
	/**   
	 * Description 优先听音乐 ,若无音乐则播放故事
	 */
	public void playMusic() {
		// URLs of two characters or fewer count as absent, so an empty backgroundMusic value falls
		// back to the story URL.
		if (backgroundMusicUrl.length() > 2) { // 若长度小于2，说明该字段为空
			storyMusic = false;
			new Thread(new Runnable() {
				@Override
				public void run() {
					mVideoPlayer.playUrl(backgroundMusicUrl);
				}
			}).start();

		} else {
			storyMusic = true; // 若该音乐为空，此时标记记录此时播放的为故事
			new Thread(new Runnable() {
				@Override
				public void run() {
					mVideoPlayer.playUrl(storyUrl);
				}
			}).start();

		}
	}
	
	@Override
	protected void onDestroy() {
		// The player is stopped before super.onDestroy so the audio ends with the screen.
		mVideoPlayer.stop();
		super.onDestroy();
	}
	
	/**   
	 * Description 网络请求，获取轮播图数据
	 * @param scenicSpotId
	 */	
	private void getViewInfo(String scenicSpotId){
		RequestParams params = new RequestParams();
		JSONStringer spotList = null;
		try {
			// The request body is a JSON object whose single key, attractionsId, holds the id. If
			// building it throws, null is put under "request".
			spotList = new JSONStringer().object().key("attractionsId")
					.value(scenicSpotId).endObject();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("request", spotList);
		DebugLog.d(TAG, "spotList=" + spotList);
		// The failure and string-response callbacks only call the superclass, so on those paths no
		// banners are shown and no audio starts.
		NetClientUtils.post("/geotravel/control/scenic!getAttractionsShuffling.action", params,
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
							DebugLog.d(TAG, "response=" + response);
							// A missing body or shuffling key throws into the catch below, which
							// skips the pager setup and playMusic.
							JSONObject body = response.getJSONObject("body");
							backgroundMusicUrl = JsonUtil.getJsonString(body,
									"backgroundMusic"); // 获取音乐网址	
							storyUrl = JsonUtil.getJsonString(body, "story");	// 获取故事网址
							JSONArray shuffling = body.getJSONArray("shuffling");	// 获取轮播图信息
							// Each shuffling entry becomes one banner, in the order the server
							// sent them.
							for (int i = 0; i < shuffling.length(); i++) {
								// 加入各轮播图所记录的信息
								BN_BannerBodyBanners itemBanner = new BN_BannerBodyBanners();
								itemBanner.setDate(JsonUtil.getJsonString(
										shuffling.getJSONObject(i), "date"));
								itemBanner.setHref(JsonUtil.getJsonString(
										shuffling.getJSONObject(i), "href"));
								itemBanner.setId(JsonUtil.getJsonString(
										shuffling.getJSONObject(i), "id"));
								itemBanner.setPicUrl(JsonUtil.getJsonString(
										shuffling.getJSONObject(i), "picUrl"));
								itemBanner.setPraiseNumbser(JsonUtil
										.getJsonString(shuffling
												.getJSONObject(i),
												"praiseNumbser"));
								itemBanner.setScenicSpotName(JsonUtil
										.getJsonString(shuffling
												.getJSONObject(i),
												"scenicSpotName"));
								banners.add(itemBanner);
							}
							// 在ViewPager中加载各个轮播图
							viewPager.setAdapter(new AdvertImagePagerAdapter(
									mContext, banners));
							// Jumps to the starting index taken from the intent extras.
							viewPager.setCurrentItem(position);
							viewPager.setInterval(bannerTime);
							viewPager.startAutoScroll();
							// Every time a page is transformed, the show animation is attached to
							// it again.
							ViewPager.PageTransformer pageTransformer = new ViewPager.PageTransformer() {

								@Override
								public void transformPage(View page,
										float position) {
									page.setAnimation(AnimationUtils
											.loadAnimation(
													mContext,
													R.anim.found_viewpager_show_anim));

								}
							};
							viewPager.setPageTransformer(true, pageTransformer);
							
							// Audio starts only after the two URLs above are stored, which is why
							// playMusic is called here and not in onCreate.
							playMusic();
						} catch (Exception e) {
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
