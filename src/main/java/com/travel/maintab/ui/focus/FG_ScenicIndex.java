/*
 * Shows one scenic spot's home page and controls the download of that spot's offline package. The
 * spot id comes from the fragment arguments. Page data is fetched from the server, or replayed
 * from SharedPreferences when there is no network, and getAndShowNetData parses it into the
 * header, two auto-scrolling banners, three function buttons and a grouped, always-expanded list.
 * Download state lives in static fields so the three static broadcast receivers can reach the
 * newest page's progress ring and icon; onClick reads the same fields to pause, resume or start
 * one of three downloader singletons. A floating window is added to the WindowManager in onResume
 * and removed in onPause, and its content appears when the header image scrolls off screen.
 */
package com.travel.maintab.ui.focus;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.base.XRefreshContentViewBase;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.travel.maintab.R;
import com.travel.maintab.base.debugLogUtils.DebugLog;
import com.travel.maintab.base.net.NetClientUtils;
import com.travel.maintab.bean.banner.BN_BannerBodyBanners;
import com.travel.maintab.bean.location.BN_Location;
import com.travel.maintab.bean.scenicindex.BN_AdvertiseListBanners;
import com.travel.maintab.bean.scenicindex.BN_Function_List;
import com.travel.maintab.bean.scenicindex.BN_ScenicIndex_Child;
import com.travel.maintab.bean.scenicindex.BN_ScenicIndex_Group;
import com.travel.maintab.bean.scenicindex.BN_ScenicIndex_Shuffling;
import com.travel.maintab.bean.weather.BN_Weather;
import com.travel.maintab.lzyzsd.circleprogress.DonutProgress;
import com.travel.maintab.lzyzsd.circleprogress.Utils;
import com.travel.maintab.tool.AESEncryptionUtil;
import com.travel.maintab.tool.DecodeTheHref;
import com.travel.maintab.tool.JumpHemlActivity;
import com.travel.maintab.tool.SharedPreferencesUtils;
import com.travel.maintab.tool.Url;
import com.travel.maintab.ui.basic.FG_MainBase;
import com.travel.maintab.ui.home.GuideMeToScenic;
import com.travel.maintab.util.JsonUtil;
import com.travel.maintab.util.UtilSystem;
import com.travel.maintab.util.Util_download;
import com.travel.maintab.util.Util_download1;
import com.travel.maintab.util.Util_download2;
import com.travel.maintab.util.Utils_Animator;
import com.travel.maintab.util.Utils_ListView;
import com.travel.maintab.util.Utils_Net;
import com.travel.maintab.util.Utils_Postion;
import com.travel.maintab.util.Utils_Weather;
import com.travel.maintab.widget.BlurringView;
import com.travel.maintab.widget.CustomExpandableListView;
import com.travel.maintab.widget.DampingObservableScrollView;
import com.travel.maintab.widget.DampingScrollViewListener;
import com.travel.maintab.widget.autoscrollviewpager.AutoScrollViewPager;
import com.travel.maintab.widget.autoscrollviewpager.RecyclingPagerAdapter;
import com.travel.maintab.widget.photoview.ImagePagerActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * 景区首页
 * 
 */
public class FG_ScenicIndex extends FG_MainBase implements View.OnClickListener,
		DampingScrollViewListener {
	
	/**
	 * Used as the log tag and passed to DecodeTheHref.ComeFrom, so each link opened from this page
	 * is marked with this class's simple name.
	 */
	private String TAG = FG_ScenicIndex.class.getSimpleName();
    /**
     * One free-slot flag per downloader singleton (Util_download, Util_download1, Util_download2).
     * Each starts true, and only the matching receiver changes it, reading its extra with a
     * default of true. onClick takes the first slot whose flag is true. Because the flags are
     * static, they outlive any single page.
     */
    private static boolean util_dowm_usable=true;//开启同步离线的标志位
    private static boolean util_dowm_usable1=true;//开启同步离线的标志位
    private static boolean util_dowm_usable2=true;//开启同步离线的标志位
    /**
     * True while the reported download is running, when the icon shows iv_download_zanting, and
     * false while it is paused. Both the receivers and the pause/resume branches in onClick write
     * it.
     */
    private static boolean filedown_state_flag=false;//断点续传，来改图标，用于工具类的
    /**
     * True when the current page's finished package file exists. initView and onResume set it
     * again from the file system, and a receiver sets it when a finish broadcast carries this
     * page's path.
     */
    private static boolean file_state_finish=false;//断点续传，来改图标，用于工具类的
    /**
     * True when the in-progress folder exists, or after the offline-download request succeeds.
     * initView hides the progress ring while it is false.
     */
    private static boolean file_down_doing=false;//断点续传，来改图标，用于工具类的
    /**
     * Slot number, 1 to 3, handed to fileDownLoad; its switch maps it to a downloader singleton.
     */
    private static int filag_int_show=0;//断点续传，来改图标，用于工具类的
    /**
     * The hosting activity, set in onCreateView before initView runs. Click handlers cast it to
     * Activity for DecodeTheHref and the animation helper.
     */
    private Context mContext;
    /**
     * Package path carried by the last download broadcast. It is compared with
     * Url.scenicOffLinePath_falg to decide whether the reported download belongs to the page now
     * on screen.
     */
    private static String  scenicOffLinePath_falg_guangbo="";//接收下载广播传的值，依此值改变图标
    /**
     * Name of the downloader that sent the last broadcast. onClick switches on it to pause or
     * resume the right singleton.
     */
    private static String  mUtil_download_flag="";

	/**
	 * 景区首页的滚动视图
	 */
	DampingObservableScrollView scrollviewall;

	/**
	 * 景区首页的轮播图
	 */
	public AutoScrollViewPager viewPager;
	/**
	 * 景区首页的轮播图2
	 */
	public AutoScrollViewPager viewPager2;
	/**
	 * 景区名称
	 */
	public String scenicSpotName;
	/**
	 * 景区弹性listview
	 */
	public CustomExpandableListView exlv;
	/**
	 * 网络异常页面
	 */
	private RelativeLayout re_network_error;
	/**
	 * 网络异常页面的重试按钮
	 */
	private ImageView iv_network_error;
	/**
	 * 下拉刷新控件
	 */
	private XRefreshView refreshView;
	/**
	 * Header views are filled by getAndShowNetData: level label, ticket price, current
	 * temperature, weather text and weather icon. iv_live is shown only when the second function
	 * entry has hasFunction set.
	 */
	public ImageView iv_index_back;
	public ImageView iv_index_weather;
	public ImageView iv_live;
	public TextView tv_index_label;
	public TextView tv_index_price;
	public TextView tv_index_time;
	public TextView tv_index_weather;
	public ImageView iv_map_navigation;
	public TextView title;

	/**
	 * 景区简介布局
	 */
	public RelativeLayout rl_about_scenic;
	/**
	 * 热门活动布局
	 */
	public RelativeLayout rl_activity_entertainment;

	/**
	 * 第一个功能按钮的文字
	 */
	public TextView tv_product_good_gift;
	/**
	 * 第一个功能按钮的备注
	 */
	public TextView tv_product_good_gift_note;
	/**
	 * 第一个功能按钮
	 */
	public RelativeLayout rl_product_good_gift;

	/**
	 * 第二个功能按钮<br>
	 */
	public RelativeLayout rl_scenery_online;
	/**
	 * 第二个功能按钮的文字<br>
	 */
	public TextView tv_scenery_online;
	/**
	 * 第二个功能按钮的备注<br>
	 */
	public TextView tv_scenery_online_note;
	/**
	 * 横幅图片<br>
	 */
	public ImageView iv_scenery_online_header;

	/**
	 * 第三个功能按钮
	 */
	public RelativeLayout rl_discount_tickets;
	/**
	 * 第三个功能按钮的文字
	 */
	public TextView tv_discount_tickets;
	/**
	 * 第三个功能按钮的备注
	 */
	public TextView tv_discount_tickets_note;

	/**
	 * 每个景区对应的 ID<br>
	 */
	public String spotId;

	/**
	 * 第一个轮播图的数据
	 */
	public List<BN_BannerBodyBanners> banners = new ArrayList<BN_BannerBodyBanners>();

	/**
	 * 第二个轮播图的广告数据<br>
	 */
	public List<BN_AdvertiseListBanners> advertiseListBanners = new ArrayList<BN_AdvertiseListBanners>();

	/**
	 * 轮播数据<br>
	 */
	public BN_ScenicIndex_Shuffling bn_ScenicIndex_Shuffling = new BN_ScenicIndex_Shuffling();
	/**
	 * 三个功能按钮对应的外部链接<br>
	 */
	public List<BN_Function_List> bn_Function_List = new ArrayList<BN_Function_List>();
	/**
	 * 景区的兴趣点和景区名称<br>
	 */
	public List<BN_ScenicIndex_Group> groups;
	/**
	 * 次级数据<br>
	 */
	public List<List<BN_ScenicIndex_Child>> childs;

	/**
	 * 跳转景区导航页面的数据<br>
	 */
	public BN_Location bn_Location;

	/**
	 * 景区首页的第一个轮播图片延迟的时间
	 */
	public int bannerTime1 = 8000;

	/**
	 * 下拉列表的适配器
	 */
	public AD_ScenicIndex_ExpandableListview adapter = null;
	/**
	 * Set only when the finished package file exists at page creation; otherwise it keeps its
	 * previous value and is only logged.
	 */
	private String scenicOffLinePath;
	/**
	 * Folder of the package being downloaded: file_path/<spotId><Url.temp_scenicSpotName>. The
	 * finished package is a file with the same name inside this folder, which is how onResume
	 * finds it.
	 */
	private String scenicOffLinePath_doing="";

	// 悬浮窗口
	WindowManager mWindowManager;
	/**
	 * Built by getParamsZNDY; used in both the addView call in onResume and the removeView call in
	 * onPause.
	 */
	WindowManager.LayoutParams wmParams;
	LayoutInflater inflater;
	ImageView iv_dingwei;
	/**
	 * Static so the static receivers can update them. Each new page overwrites them in initView,
	 * so broadcasts always drive the views of the newest page.
	 */
	private static ImageView iv_guide_download;
    private static DonutProgress donut_progressmart;
    // 悬浮窗口相关View的声明
	LinearLayout mlayoutZNDY;
	LinearLayout ll_index_zndy;
	ImageView iv_index_zndy;
	public RelativeLayout rl_top_title;
	DisplayImageOptions mOptions;
	/**
	 * The spot's "href" from the scenicSpot object. Both the header image and the floating button
	 * open it through DecodeTheHref.
	 */
	String strHref;
	/**
	 * 用于显示模糊图
	 */
	BlurringView mBlurringView;
	View blurredView;
	/**
	 * 第二个轮播图的间隔时间
	 */
	public int bannerTime = 8000;

	/**
	 * Lets the fly-in animation run once per exit of the header image from the screen.
	 * onScrollChanged resets it when the header comes back into view.
	 */
	boolean isShow = true;
	/**
	 * Root folder for offline packages on external storage. Every package path below is built from
	 * it.
	 */
	String file_path = Environment.getExternalStorageDirectory()+File.separator+"travel";
	private String foldername;

	// 请求发出30秒后检查网络状态
	private Handler networkHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Fires once, 30 s after each getViewInfo call. The error page is shown if the list
			// is still empty while the network is up, otherwise it is hidden.
			if (msg.what == 1230) {
				// bn_Function_List is refilled only by getAndShowNetData, so an empty list 30 s
				// after a request means no page data was parsed. Each getViewInfo call queues its
				// own message, so two quick refreshes give two checks.
				re_network_error.setVisibility(bn_Function_List != null
						&& bn_Function_List.isEmpty()
						&& new Utils_Net().isNetworkAvailable(getActivity()) ? View.VISIBLE : View.GONE);
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Arguments are optional. Without them spotId stays null, and it is concatenated as null
		// into the cache key and package paths.
		View view = inflater.inflate(R.layout.fg_scenic_index, container,
				false);
		mContext = getActivity();
		Bundle args = getArguments();
		if (args != null) {
			spotId = args.getString("scenicSpotId");
			scenicSpotName = args.getString("scenicSpotName");
			DebugLog.d(TAG, "spotId= " + spotId);
		}
		// 判断网络是否可用，不可用情况下加载sp缓存数据
		initView(view);
	       // initView runs first because both branches below use re_network_error, the title and
	       // the other views it binds.
	       if (!new Utils_Net().isNetworkAvailable(getActivity())) {
        		   try {
		        		    // The body that getViewInfo cached on success is stored under
		        		    // "result"+spotId. With nothing cached, the default "" makes the
		        		    // JSONObject constructor throw JSONException, and the catch shows the
		        		    // error page.
		        		    JSONObject result_lixian = new JSONObject(SharedPreferencesUtils.getParam(getActivity(), "result"+spotId, "").toString());

		        	        // Skips near-empty cache entries: "{}" has length 2, so it is not
		        	        // replayed.
		        	        if (!TextUtils.isEmpty(result_lixian.toString())&&result_lixian.toString().length()>10) {

		        	            DebugLog.e("xys", "该景区缓存的离线数据为:" +result_lixian.toString());

		        	            // getAndShowNetData catches its own exceptions, so a partly
		        	            // invalid cache leaves earlier sections filled and the rest
		        	            // untouched.
		        	            getAndShowNetData(result_lixian);

		        	        }
		        	    } catch (JSONException e) {
		        	    	
		        	        DebugLog.e("xys", "该景区缓存的离线数据为:容错处理");
		             	   re_network_error.setVisibility(View.VISIBLE);
		        	        e.printStackTrace();
		        	    }
        	
        	} else {
        	
        	    // The error page is hidden right away; networkHandler checks again 30 s later
        	    // whether any data arrived.
        	    getViewInfo(spotId);// 数据加载
                re_network_error.setVisibility(View.GONE);

        	}
		return view;
	}

	/**
	 * 初始化控件
	 * 
	 * @param view
	 */
	public void initView(View view) {
		// This layout is the source that mBlurringView blurs. It is attached as the source only
		// after a first-banner image has finished loading.
		blurredView=(RelativeLayout)view.findViewById(R.id.blurred_view);
		mBlurringView = (BlurringView) view.findViewById(R.id.blurring_view);
		// Options used for the first banner's image loads: disk and memory caching, with nopic_bg
		// shown both while loading and on failure.
		mOptions = new DisplayImageOptions.Builder().cacheOnDisk(true)
				.cacheInMemory(true) // 每次调用缓存 设为true
				.showImageOnLoading(R.drawable.nopic_bg).showImageOnFail(R.drawable.nopic_bg)
				.bitmapConfig(Bitmap.Config.ARGB_8888).build();

		// 界面总的滚动视图
		scrollviewall = (DampingObservableScrollView) view
				.findViewById(R.id.scrollviewall);
		// Sends scroll changes to onScrollChanged, which shows or hides the floating window
		// depending on where the header image is.
		scrollviewall.setOnScrollViewListener1(this);
		// 下拉列表
		exlv = (CustomExpandableListView) view.findViewById(R.id.exlv);
		// Groups are forced open and cannot collapse, so the expand/collapse indicator is removed.
		exlv.setGroupIndicator(null);
		// banner第一个轮播图
		viewPager = (AutoScrollViewPager) view.findViewById(R.id.view_pager);
		// banner第二个轮播图
		viewPager2 = (AutoScrollViewPager) view.findViewById(R.id.view_pager2);
		// 顶部栏
		rl_top_title = (RelativeLayout) view.findViewById(R.id.rl_top_title);
		// Alpha runs from 0 to 255, so 76 leaves the title bar background about 30% opaque (76 /
		// 255 ≈ 0.30).
		rl_top_title.getBackground().setAlpha(76);// 0~255透明度值
		// 返回按钮
		iv_index_back = (ImageView) view.findViewById(R.id.iv_index_back);
		// 地图导航
		iv_map_navigation = (ImageView) view
				.findViewById(R.id.iv_map_navigation);
		// 景区名称
		title = (TextView) view.findViewById(R.id.title);
		// 景区简介布局
		rl_about_scenic = (RelativeLayout) view
				.findViewById(R.id.rl_about_scenic);
		// 热门活动布局
		rl_activity_entertainment = (RelativeLayout) view
				.findViewById(R.id.rl_activity_entertainment);
		// 标签
		tv_index_label = (TextView) view.findViewById(R.id.tv_index_label);
		// 门票
		tv_index_price = (TextView) view.findViewById(R.id.tv_index_price);
		// 气温
		tv_index_time = (TextView) view.findViewById(R.id.tv_index_time);
		// 天气
		tv_index_weather = (TextView) view.findViewById(R.id.tv_index_weather);
		// 天气图标
		iv_index_weather = (ImageView) view
				.findViewById(R.id.iv_index_weather);
		// 横幅图片
		iv_scenery_online_header = (ImageView) view
				.findViewById(R.id.iv_scenery_online_header);
		// 第一个功能按钮
		rl_product_good_gift = (RelativeLayout) view
				.findViewById(R.id.rl_product_good_gift);
		// 第二个功能按钮
		rl_scenery_online = (RelativeLayout) view
				.findViewById(R.id.rl_scenery_online);
		// 第三个功能按钮
		rl_discount_tickets = (RelativeLayout) view
				.findViewById(R.id.rl_discount_tickets);
		// 第一个功能按钮文字
		tv_product_good_gift = (TextView) view
				.findViewById(R.id.tv_product_good_gift);
		// 第一个功能按钮 备注
		tv_product_good_gift_note = (TextView) view
				.findViewById(R.id.tv_product_good_gift_note);
		// 第二个功能按钮文字
		tv_scenery_online = (TextView) view
				.findViewById(R.id.tv_scenery_online);
		// 第二个功能按钮文字 备注
		tv_scenery_online_note = (TextView) view
				.findViewById(R.id.tv_scenery_online_note);
		// 第三个功能按钮文字
		tv_discount_tickets = (TextView) view
				.findViewById(R.id.tv_discount_tickets);
		// 第三个功能按钮文字 备注
		tv_discount_tickets_note = (TextView) view
				.findViewById(R.id.tv_discount_tickets_note);
		
		iv_dingwei = (ImageView) view.findViewById(R.id.iv_dingwei);

		iv_guide_download = (ImageView) view.findViewById(R.id.iv_guide_download);
		
		donut_progressmart=(DonutProgress) view.findViewById(R.id.donut_progressmart);

        // Finished-package path, for example file_path/12X/12X for spotId "12" with temp name "X":
        // a file inside a folder of the same name. It is published to Url.scenicOffLinePath_falg
        // so the receivers can compare broadcast paths with the current page.
        String scenicOffLinePath_falg=file_path+ File.separator+spotId+Url.temp_scenicSpotName+File.separator+spotId+Url.temp_scenicSpotName;

        Url.scenicOffLinePath_falg=scenicOffLinePath_falg;

         File file_flag= new File(scenicOffLinePath_falg);
         file_state_finish=false;// the flag is shared by all pages: an earlier page's package is not this one's
         // The file exists only after a completed download, so its presence alone marks this
         // spot's package as finished.
         if (file_flag.exists()){
        	 file_state_finish=true;//断点续传，来改图标，用于工具类的
             DebugLog.i("xys", "离线数据的文件存在:"+true);
             scenicOffLinePath=scenicOffLinePath_falg;
         }
        
         DebugLog.i("xys", "离线数据的路径:"+scenicOffLinePath);
      	   // Finished state: the progress ring is hidden and the button shows the finish icon.
      	   if (file_state_finish) {
			donut_progressmart.setVisibility(View.GONE);
			iv_guide_download.setBackgroundResource(R.drawable.iv_download_finish);
		}
        
		// 下载中文件夹的路径
         scenicOffLinePath_doing=file_path+ File.separator+spotId+Url.temp_scenicSpotName;

            // The folder exists once a download has begun writing, so its existence is the
            // in-progress signal for this spot.
            File file_flag_doing= new File(scenicOffLinePath_doing);
            if (file_flag_doing.exists()){
            	file_down_doing=true;//断点续传，来改图标，用于工具类的
            } else {
            	file_down_doing=false;//断点续传，来改图标，用于工具类的
            }
            //没有下载中的文件时隐藏进度圈
	        if (!file_down_doing) {
             donut_progressmart.setVisibility(View.GONE);
			} 
        //当BroadcastReceiver响应后,进度条和下载的状态也响应不同状态的更改,当三个线程都不可用时.切换成可用的状态
                  if(!TextUtils.isEmpty(scenicOffLinePath_falg_guangbo)&&Url.scenicOffLinePath_falg.equals(scenicOffLinePath_falg_guangbo)&&filedown_state_flag||!TextUtils.isEmpty(scenicOffLinePath_falg_guangbo)&&Url.scenicOffLinePath_falg.equals(scenicOffLinePath_falg_guangbo)&&!filedown_state_flag){
                	  donut_progressmart.setVisibility(View.VISIBLE); 
                  }

                  // When slots 1 and 2 are busy and slot 3 is free, the ring is hidden and the
                  // button shows iv_download_filely.
                  if (!util_dowm_usable&&!util_dowm_usable1&&util_dowm_usable2) {
				donut_progressmart.setVisibility(View.GONE); 
				iv_guide_download.setBackgroundResource(R.drawable.iv_download_filely);
			}
                  //网络异常界面控件
      re_network_error=(RelativeLayout) view.findViewById(R.id.re_network_error);  
      // The network error page and its retry button. When the network is up the page is hidden
      // here; otherwise onCreateView decides its visibility.
      iv_network_error=(ImageView) view.findViewById(R.id.iv_network_error);
       //网络可用时隐藏网络异常界面
      if (new Utils_Net().isNetworkAvailable(getActivity())) {
    	  re_network_error.setVisibility(View.GONE);
		}
      //点击重试
      iv_network_error.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
			 	// Retry only toasts while offline. Online, it refetches and hides the error page,
			 	// and networkHandler checks again after 30 s.
			 	if (!new Utils_Net().isNetworkAvailable(getActivity())) {

   	    		Toast.makeText(getActivity(), "手机网络异常,请检查网络。", Toast.LENGTH_SHORT).show();
				
		    } else {
		    	getViewInfo(spotId);
		    	re_network_error.setVisibility(View.GONE);
			}
			}
		});
		// Made visible in getAndShowNetData when the second function entry has hasFunction set;
		// nothing shown here hides it again.
		iv_live = (ImageView) view.findViewById(R.id.iv_live);

		// All these views share onClick, which dispatches on the view id.
		iv_index_back.setOnClickListener(this);
		iv_map_navigation.setOnClickListener(this);
		rl_about_scenic.setOnClickListener(this);
		rl_activity_entertainment.setOnClickListener(this);
		rl_product_good_gift.setOnClickListener(this);
		rl_scenery_online.setOnClickListener(this);
		rl_discount_tickets.setOnClickListener(this);
		iv_scenery_online_header.setOnClickListener(this);
		iv_guide_download.setOnClickListener(this);

		// initWindowZNDY needs mContext, which onCreateView sets before calling initView.
		dealBack();
		dealPostion();
		initWindowZNDY();

		// 下拉刷新

		refreshView = (XRefreshView) view.findViewById(R.id.custom_view);
		// Load-more has no data source: onLoadMore only stops its indicator after 2000 ms.
		refreshView.setPullLoadEnable(true);
		refreshView.setAutoRefresh(false);
		// isTop is true only at scrollY 0, so a pull starts a refresh only when the page is
		// scrolled to the top. isBottom always returns false.
		refreshView.setRefreshBase(new XRefreshContentViewBase() {
			@Override
			public boolean isTop() {
				final DampingObservableScrollView scrollView = scrollviewall;
				if (scrollView.getScrollY() == 0) {
					return true;
				}
				return false;
			}

			@Override
			public boolean isBottom() {
				return false;
			}
		});
		// 下拉刷新的监听器
		refreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
			@Override
			public void onRefresh() {
				DebugLog.d("fgh", "name= onRefresh");
				// A pull refresh refetches the page; the indicator is stopped on success or in
				// onViewInfoFailed.
				getViewInfo(spotId);
			}

			@Override
			public void onLoadMore() {
				DebugLog.d("fgh", "name= onLoadMore");
				// 2秒后结束加载更多
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						refreshView.stopLoadMore();
					}
				}, 2000);
			}
		});
	}

	/**
	 * Fragment 不可见时隐藏悬浮窗口<br>
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Only the inner layout is hidden. The floating window itself stays attached until onPause
		// removes it. The null check covers a call made before initWindowZNDY has bound the
		// layout.
		if (hidden && ll_index_zndy != null) {
			ll_index_zndy.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Opens the spot link first, then warns with a long toast (duration 1 is LENGTH_LONG)
			// if the GPS provider is off. The warning does not stop the navigation.
			case R.id.iv_scenery_online_header:
				if(!TextUtils.isEmpty(strHref)){
					DecodeTheHref tDecodeTheHref = new DecodeTheHref(strHref, (Activity) mContext, mContext);
					tDecodeTheHref.ComeFrom(TAG);
					tDecodeTheHref.goTo();
					
					Boolean isOpen = ((LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER);
		        	if(!isOpen){
		        		Toast.makeText(mContext, "检测到您未开启定位权限，" +
		    				  		"为了您更好的体验，" +
		    				  		"请到“手机设置”中来开启该权限后“重启乐游宝”！", 1).show();
		        	}
				}
				break;
			case R.id.iv_index_back:
				submitBack();
				break;
				
			// Decision order: finished, then a running download of this page (pause), then a
			// paused one (resume), then a new start in the first free slot 1 to 3, and the limit
			// toast only when all three slots are busy.
			case R.id.iv_guide_download:
				   
				 DebugLog.e("xys", "文件断点下载"+spotId+"名称"+Url.temp_scenicSpotName);
				
		         //如果文件已经下载完毕，重置背景显示下载完毕图标
			   	   if (file_state_finish) {
					donut_progressmart.setVisibility(View.GONE);
					iv_guide_download.setBackgroundResource(R.drawable.iv_download_finish);
				}
				//文件下载完毕后，点击下载图标后则提示文件已下载完毕
				   if (file_state_finish) {
					Toast.makeText(mContext, "亲,离线数据已下载...", Toast.LENGTH_SHORT).show();
					// 只有当暂停或者开始下载，filedown_state_flag才添加到true和false，用户点击文件后可能filedown_state_flag=true也可能false，要依据状态改变来处理背景图
				   } else if (!TextUtils.isEmpty(scenicOffLinePath_falg_guangbo)&&Url.scenicOffLinePath_falg.equals(scenicOffLinePath_falg_guangbo)&&filedown_state_flag){//开始更改
					  	   switch (mUtil_download_flag) {
						case "Util_download":
							 DebugLog.e("xa", "Util_download用于下载中暂停的代码是否执行了");
							 Util_download.pause();
							 filedown_state_flag=false;//暂停
							 iv_guide_download.setBackgroundResource(R.drawable.iv_download_filely);
							break;
						case "Util_download1":
							 DebugLog.e("xa", "Util_download1用于下载中暂停的代码是否执行了");
							 Util_download1.pause();
							 filedown_state_flag=false;//暂停
							 iv_guide_download.setBackgroundResource(R.drawable.iv_download_filely);
							break;
						case "Util_download2":
							 DebugLog.e("xa", "Util_download2用于下载中暂停的代码是否执行了");
							 Util_download2.pause();
							 filedown_state_flag=false;//暂停
							 iv_guide_download.setBackgroundResource(R.drawable.iv_download_filely);
							break;
						default:
						}
		        	   
		        	   // Leaves the outer switch right away; the later break after the start
		        	   // branches has the same effect.
		        	   break;
					}else if (!TextUtils.isEmpty(scenicOffLinePath_falg_guangbo)&&Url.scenicOffLinePath_falg.equals(scenicOffLinePath_falg_guangbo)&&!filedown_state_flag){
							  // Paused download of this page: the named singleton resumes with
							  // goon(), the flag becomes true, and the icon shows
							  // iv_download_zanting.
							  switch (mUtil_download_flag) {
							case "Util_download":
		        		        	DebugLog.e("xa", "Util_download用于下载中开始的代码是否执行了");
		        		        	Util_download.getInstance().goon();
		        		        	filedown_state_flag=true;//开始
		        		        	iv_guide_download.setBackgroundResource(R.drawable.iv_download_zanting);
								break;
								
							case "Util_download1":
		        		        	DebugLog.e("xa", "Util_download1用于下载中开始的代码是否执行了");
		        		        	Util_download1.getInstance().goon();
		        		        	filedown_state_flag=true;//开始
		        		        	iv_guide_download.setBackgroundResource(R.drawable.iv_download_zanting);
								break;
								
							case "Util_download2":
		        		        	DebugLog.e("xa", "Util_download2用于下载中开始的代码是否执行了");
		        		        	Util_download2.getInstance().goon();
		        		        	filedown_state_flag=true;//开始
		        		        	iv_guide_download.setBackgroundResource(R.drawable.iv_download_zanting);
								break;

							default:
							}
							  
								  break;
							}else if (util_dowm_usable) {   
		         		        filag_int_show=1;
		        	            fileDownLoad(mContext, spotId,filag_int_show);
		         		        DebugLog.e("xa","第一个下载线程开启了.......");
		         			}else if (util_dowm_usable1) {
		         			    filag_int_show=2;
		        	            fileDownLoad(mContext, spotId,filag_int_show);
		         		        DebugLog.e("xa","第二个下载线程开启了.......");
		         			}else if (util_dowm_usable2) {
		         			    filag_int_show=3;
		        	            fileDownLoad(mContext, spotId,filag_int_show);
		         		        DebugLog.e("xa","第三个下载线程开启了.......");
				        	} else {
				        	    Toast.makeText(mContext, "稍后再试，超过同步离线下载上限3个...", Toast.LENGTH_SHORT).show();
		         		        DebugLog.e("xa","稍后再试，超过同步离线下载上限3个...");
						}

				break;
				
			case R.id.iv_map_navigation:
				// Needs parsed page data: bn_Location stays null until getAndShowNetData runs, and
				// the latitude is the decrypted string.
				if (bn_Location != null && !TextUtils.isEmpty(bn_Location.getLatitude())) {
					Intent guideIntent = new Intent();
					guideIntent.putExtra("scenicName", scenicSpotName);
					guideIntent.putExtra("lat", bn_Location.getLatitude());
					guideIntent.putExtra("lng", bn_Location.getLongitude());
					guideIntent.setClass(getActivity(), GuideMeToScenic.class);
					DebugLog.d(Url.IntentTAG,
							"name= " + GuideMeToScenic.class.getName());
					getActivity().startActivity(guideIntent);
				}
				break;

			case R.id.rl_about_scenic:
				// Opens the about-spot URL in JumpHemlActivity under the "loadUrl" extra; an empty
				// URL makes the click do nothing.
				if (!TextUtils.isEmpty(bn_ScenicIndex_Shuffling
						.getAboutSpotHref())) {
					Intent intentMyOrder = new Intent();
					intentMyOrder.putExtra("loadUrl",
							bn_ScenicIndex_Shuffling.getAboutSpotHref());
					intentMyOrder.setClass(mContext, JumpHemlActivity.class);

					DebugLog.d(Url.IntentTAG,
							"name= " + JumpHemlActivity.class.getName());
					startActivity(intentMyOrder);
				}
				break;

			case R.id.rl_activity_entertainment:
				// Same as the about entry, with the activity URL. getAndShowNetData hides this
				// entry when that URL is empty.
				if (!TextUtils.isEmpty(bn_ScenicIndex_Shuffling.getActivityUrl())) {
					Intent intentActivity = new Intent();
					intentActivity.putExtra("loadUrl",
							bn_ScenicIndex_Shuffling.getActivityUrl());
					intentActivity.setClass(mContext, JumpHemlActivity.class);

					DebugLog.d(Url.IntentTAG,
							"name= " + JumpHemlActivity.class.getName());
					startActivity(intentActivity);
				}
				break;

			case R.id.rl_product_good_gift:
				// The three function buttons map to list indexes 0, 1 and 2. With only two
				// entries, for example, the third button does nothing because the size check
				// fails.
				if (bn_Function_List != null && bn_Function_List.size() > 0) {
					// 第一个功能按钮的跳转逻辑
					DecodeTheHref tDe = new DecodeTheHref(
							bn_Function_List.get(0).getHref(), (Activity) mContext,
							mContext);
					tDe.ComeFrom(TAG);
					tDe.goTo();
				}
				break;

			case R.id.rl_scenery_online:
				if (bn_Function_List != null && bn_Function_List.size() > 1) {
					// 第二个功能按钮 跳转到指定列表内容
					DecodeTheHref tDe = new DecodeTheHref(
							bn_Function_List.get(1).getHref(), (Activity) mContext,
							mContext);
					tDe.ComeFrom(TAG);
					tDe.goTo();
				}

				break;

			case R.id.rl_discount_tickets:
				if (bn_Function_List != null && bn_Function_List.size() > 2) {
					// 第三个功能按钮 跳转到指定列表内容
					DecodeTheHref tDe = new DecodeTheHref(
							bn_Function_List.get(2).getHref(), (Activity) mContext,
							mContext);
					tDe.ComeFrom(TAG);
					tDe.goTo();
				}
				break;

			// The floating button behaves exactly like the header image: it opens strHref, then
			// shows the GPS warning if needed.
			case R.id.iv_index_zndy:
				if(!TextUtils.isEmpty(strHref)){
					DecodeTheHref tDecodeTheHref = new DecodeTheHref(strHref, (Activity) mContext, mContext);
					tDecodeTheHref.ComeFrom(TAG);
					tDecodeTheHref.goTo();
					Boolean isOpen = ((LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER);
		        	if(!isOpen){
		        		Toast.makeText(mContext, "检测到您未开启定位权限，" +
		    				  		"为了您更好的体验，" +
		    				  		"请到“手机设置”中来开启该权限后“重启乐游宝”！", 1).show();
		        	}
				}
				break;

			default:
				break;
		}
	}


	public void dealBack() {
		// 返回按钮的状态
		iv_index_back.setVisibility(View.VISIBLE);
	}

	// Fragment 内部触发返回，关闭所在Activity
	public void submitBack() {
		// Returning closes the whole host activity, not just this fragment.
		getActivity().finish();
	}

	public void dealPostion() {
		// The locate button is hidden, and its click handler only logs.
		iv_dingwei.setVisibility(View.GONE);
		iv_dingwei.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DebugLog.v("fgh", "定位按钮  ");

			}
		});
	}

	/**
	 * 开始轮播并添加悬浮窗口
	 */
	@Override
	public void onResume() {
		super.onResume();

		// Only viewPager is null-checked; viewPager2 is bound alongside it in initView.
		if (viewPager != null) {
			viewPager.startAutoScroll();
			viewPager2.startAutoScroll();
		}
		// The flag is shared by all pages: it is taken again from this page's package folder.
		File finished = new File(scenicOffLinePath_doing);
		// For example, with scenicOffLinePath_doing ending in 12X, the flag becomes true only if
		// the file .../12X/12X exists, the same path initView builds.
		file_state_finish = new File(finished, finished.getName()).exists();
		// Pairs with the removeView in onPause, so the floating window is attached only while the
		// page is resumed.
		if (mWindowManager != null) {
			mWindowManager.addView(mlayoutZNDY, wmParams);
		}
	}

	/**
	 * 停止轮播并移除悬浮窗口<br>
	 */
	@Override
	public void onPause() {
		super.onPause();

		// An instanceof test on a field of that declared type is true only when it is non-null, so
		// this acts as a null check.
		if (viewPager instanceof AutoScrollViewPager) {
			viewPager.stopAutoScroll();
			viewPager2.stopAutoScroll();
		}
		// mWindowManager instanceof WindowManager is likewise a null check, made before removing
		// the window that onResume added.
		if (mlayoutZNDY != null && mWindowManager instanceof WindowManager) {
			mWindowManager.removeView(mlayoutZNDY);
		}

	}

	/**
	 * 获取景区首页数据：ScenicSpot 基础信息 Shuffling 轮播信息 functionList 功能按钮 advertiseList 广告 infoList 列表
	 */

	public void getViewInfo(String spotId) {
		
		// 30秒后检查网络状态
		networkHandler.sendEmptyMessageDelayed(1230, 30000);
		// 参数的合并
		RequestParams params = new RequestParams();

		// The request body is the JSON object {"scenicSpotId": id}. The parameter shadows the
		// spotId field, though callers pass that field.
		JSONStringer spotList = null;
		try {
			spotList = new JSONStringer().object().key("scenicSpotId")
					.value(spotId).endObject();

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// 请求参数
		DebugLog.e("xys", "焦点页请求参数为:"+spotList);
		// The built JSON is logged, then sent as the "request" form parameter.
		params.put("request", spotList);

		NetClientUtils.post("/geotravel/control/scenichome!getScenicHome.action",
				params, new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						try {
							// The body is cached under "result"+spotId before parsing, so a later
							// offline start in onCreateView can replay it.
							JSONObject result = response
									.getJSONObject("body");
							SharedPreferencesUtils
							.setParam(getActivity(), "result"+ spotId, result.toString());
							DebugLog.i("fgh",
									"新景区首页接口数据 build.gradlegetViewInfo result= "
											+ result);
							getAndShowNetData(result);
							// Reached only when the body parses without exception. A parse failure
							// is handled in the catch below.
							refreshView.stopRefresh();
						} catch (Exception e) {
							e.printStackTrace();
							onViewInfoFailed();
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						// Each of the JSON-failure variants ends in onViewInfoFailed, which stops
						// the refresh indicator and shows a toast.
						onViewInfoFailed();
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						onViewInfoFailed();
						super.onFailure(statusCode, headers, responseString,
								throwable);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONArray errorResponse) {
						DebugLog.e("xys", "数据加载失败回执行此方法吗");
						onViewInfoFailed();
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						// A success with a plain-string body goes only to the base class; it is
						// neither parsed nor cached.
						super.onSuccess(statusCode, headers, responseString);

					}
				});
	}
	
	/**
	 * Shared failure path for a failed request or a body that throws while being read.
	 */
	private void onViewInfoFailed() {
		refreshView.stopRefresh();
		Toast.makeText(mContext, "数据加载失败，请重试", Toast.LENGTH_SHORT).show();
	}

	/**
	 * 解析并显示景区首页数据<br>
	 * @param result
	 */
	public void  getAndShowNetData(JSONObject result){

		try {

			// getJSONObject and getJSONArray throw when a key is missing, which ends parsing in
			// the catch below. Sections already applied stay on screen: for example, with no
			// "advertiseList" the header, first banner and buttons update, but the second banner
			// and the list do not.
			JSONObject scenicSpot = result
					.getJSONObject("scenicSpot");
			// JsonUtil reads optional fields, while the structural objects and arrays are read
			// with the throwing getters.
			scenicSpotName = JsonUtil.getJsonString(scenicSpot, "scenicSpotName");
			strHref = JsonUtil.getJsonString(scenicSpot, "href");
			if (!TextUtils.isEmpty(scenicSpotName)) {
				title.setText(scenicSpotName);
			}
			JSONObject shuffling = result.getJSONObject("shuffling");
			JSONObject weather = shuffling
					.getJSONObject("weather");
			BN_Weather bn_Weather = new BN_Weather();
			bn_Weather.setCurrentTemperature(JsonUtil
					.getJsonString(weather, "currentTemperature"));
			bn_Weather.setDay(JsonUtil.getJsonString(weather, "day"));
			bn_Weather.setForecastTemperature(JsonUtil
					.getJsonString(weather, "forecastTemperature"));
			bn_Weather
					.setImg(JsonUtil.getJsonString(weather, "img"));
			bn_Weather.setWeather(JsonUtil.getJsonString(weather,
					"weather"));

			bn_ScenicIndex_Shuffling.setWeather(bn_Weather);

			bn_ScenicIndex_Shuffling.setLevel(JsonUtil
					.getJsonString(shuffling, "level"));

			bn_ScenicIndex_Shuffling
					.setTicketPrice(JsonUtil.getJsonString(shuffling,
							"ticketPrice"));

			bn_ScenicIndex_Shuffling.setHasScenicActivity(JsonUtil
					.getJsonBoolean(shuffling, "hasScenicActivity"));

			bn_ScenicIndex_Shuffling.setActivityUrl(JsonUtil
					.getJsonString(shuffling, "activityUrl"));
			
			//没有活动链接时隐藏活动入口
			String flag_activity_showorhide=JsonUtil.getJsonString(shuffling, "activityUrl");
			// The activity entry is shown only when activityUrl is non-empty, so its click handler
			// always has a URL.
			if (TextUtils.isEmpty(flag_activity_showorhide)) {
				rl_activity_entertainment.setVisibility(View.GONE);
			} else {
				rl_activity_entertainment.setVisibility(View.VISIBLE);
			}
			
			bn_ScenicIndex_Shuffling.setAboutSpotHref(JsonUtil
					.getJsonString(shuffling, "aboutSpotHref"));
			// 门票和等级处理
			tv_index_label
					.setText(bn_ScenicIndex_Shuffling
							.getLevel());
			tv_index_price
					.setText(bn_ScenicIndex_Shuffling
							.getTicketPrice());
			// 温度和天气处理
			tv_index_time.setText(bn_Weather.getCurrentTemperature()
					+ " °");
			// Shows the weather text, a space, the forecast temperature and " ° ", for example
			// "Sunny 20~28 ° ".
			tv_index_weather.setText(((bn_Weather.getWeather())
					+ " " + bn_Weather
					.getForecastTemperature())
					+ " ° ");
			// Utils_Weather maps the img code to a drawable id for the weather icon.
			iv_index_weather.setImageDrawable(getResources()
					.getDrawable(Utils_Weather.getWeatherPic(bn_Weather.getImg())));

			JSONObject location = shuffling
					.getJSONObject("location");
			bn_Location = new BN_Location();
			// Each coordinate arrives encrypted and is decrypted with AESEncryptionUtil. The lu
			// and rd pairs are used only in the Utils_Postion.isInScenic check below.
			bn_Location.setLatitude(AESEncryptionUtil.decrypt(JsonUtil
					.getJsonString(location, "latitude")));
			bn_Location.setLongitude(AESEncryptionUtil.decrypt(JsonUtil
					.getJsonString(location, "longitude")));

			bn_Location.setLuLatitude(AESEncryptionUtil.decrypt(JsonUtil
					.getJsonString(location, "luLatitude")));
			bn_Location.setLuLongitude(AESEncryptionUtil.decrypt(JsonUtil
					.getJsonString(location, "luLongitude")));

			bn_Location.setRdLatitude(AESEncryptionUtil.decrypt(JsonUtil
					.getJsonString(location, "rdLatitude")));
			bn_Location.setRdLongitude(AESEncryptionUtil.decrypt(JsonUtil
					.getJsonString(location, "rdLongitude")));
			bn_ScenicIndex_Shuffling
					.setLocation(bn_Location);

			// banner项目图集
			JSONArray mapMedias = shuffling
					.getJSONArray("mapMedias");
			// Cleared and refilled in place; the first banner adapter receives this same list
			// object.
			banners.clear();
			for (int i = 0; i < mapMedias.length(); i++) {
				BN_BannerBodyBanners bn_BannerBodyBanners = new BN_BannerBodyBanners();
				bn_BannerBodyBanners
						.setHref(JsonUtil
								.getJsonString(
										(JSONObject) mapMedias
												.getJSONObject(i),
										"href"));
				bn_BannerBodyBanners
						.setPicUrl(JsonUtil
								.getJsonString(
										(JSONObject) mapMedias
												.getJSONObject(i),
										"picUrl"));
				banners.add(bn_BannerBodyBanners);
			}


				// A new adapter is built on every load. It loops without end when there is more
				// than one banner, at an interval of bannerTime1 ms.
				viewPager.setAdapter(new AD_ScenicIndexFirstBanner(
						mContext, spotId, banners));
				
				viewPager.setInterval(bannerTime1);
				viewPager.startAutoScroll();
				
				
				// Each load replaces the listener; only scroll-state changes redraw the blur.
				viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					@Override
					public void onPageSelected(int position) {
					}

					@Override
					public void onPageScrolled(int position,
							float positionOffset, int positionOffsetPixels) {
					}

					@Override
					public void onPageScrollStateChanged(int state) {
						// 滚动状态变化时刷新模糊图
						mBlurringView.invalidate();
					}
					
				});
				
				ViewPager.PageTransformer transformer = new ViewPager.PageTransformer() {
					@Override
					public void transformPage(View view, float position) {
						
						 // transformPage is called for each page while scrolling, and each call
						 // loads and sets location_carousel_set on that page.
						 view.setAnimation(AnimationUtils.loadAnimation(mContext,
				                    R.anim.location_carousel_set));
					}
				};
				viewPager.setPageTransformer(false, transformer);

			JSONArray functionList = result
					.getJSONArray("functionList");

			// Cleared before parsing. If an entry throws midway, the list keeps the entries parsed
			// so far, and the 30 s check then sees it as non-empty.
			bn_Function_List.clear();
			for (int i = 0; i < functionList.length(); i++) {
				BN_Function_List bn_Function = new BN_Function_List();
				bn_Function.setHref(JsonUtil.getJsonString(functionList.getJSONObject(i), "href"));
				bn_Function.setPicUrl(JsonUtil.getJsonString(functionList.getJSONObject(i), "picUrl"));
				bn_Function.setName(JsonUtil.getJsonString(functionList.getJSONObject(i), "name"));
				bn_Function.setColor(JsonUtil.getJsonString(functionList.getJSONObject(i), "color"));
				bn_Function.setDisablePic(JsonUtil.getJsonString(functionList.getJSONObject(i), "disablePic"));
				bn_Function.setFunctionType(JsonUtil.getJsonString(functionList.getJSONObject(i), "functionType"));
				bn_Function.setHasFunction(JsonUtil.getJsonBoolean(functionList.getJSONObject(i), "hasFunction"));
				bn_Function.setSubtitle(JsonUtil.getJsonString(functionList.getJSONObject(i), "subtitle"));
				bn_Function_List.add(bn_Function);
			}
			if (bn_Function_List != null
					&& bn_Function_List.size() > 0) {
				// Button labels come from each entry's name and subtitle. A button without an
				// entry keeps its current text.
				tv_product_good_gift.setText(bn_Function_List.get(0)
						.getName());
				tv_product_good_gift_note.setText(bn_Function_List
						.get(0).getSubtitle());
			}
			if (bn_Function_List != null
					&& bn_Function_List.size() > 1) {
				tv_scenery_online.setText(bn_Function_List.get(1)
						.getName());
				tv_scenery_online_note.setText(bn_Function_List
						.get(1).getSubtitle());
				// iv_live is made visible here but never hidden, so it stays visible even if a
				// later load reports no function.
				if (bn_Function_List.get(1).isHasFunction()) {
					iv_live.setVisibility(View.VISIBLE);
				}
			}
			if (bn_Function_List != null
					&& bn_Function_List.size() > 2) {
				tv_discount_tickets.setText(bn_Function_List.get(2)
						.getName());
				tv_discount_tickets_note
						.setText(bn_Function_List.get(2).getSubtitle());
			}

			JSONArray advertiseList = result
					.getJSONArray("advertiseList");
			advertiseListBanners.clear();
			for (int i = 0; i < advertiseList.length(); i++) {
				BN_AdvertiseListBanners bn_AdvertiseListBanners = new BN_AdvertiseListBanners();
				bn_AdvertiseListBanners
						.setHref(JsonUtil
								.getJsonString(
										(JSONObject) advertiseList
												.getJSONObject(i),
										"href"));
				bn_AdvertiseListBanners
						.setId(JsonUtil
								.getJsonString(
										(JSONObject) advertiseList
												.getJSONObject(i),
										"id"));
				bn_AdvertiseListBanners
						.setPicUrl(JsonUtil
								.getJsonString(
										(JSONObject) advertiseList
												.getJSONObject(i),
										"picUrl"));
				bn_AdvertiseListBanners
						.setName(JsonUtil
								.getJsonString(
										(JSONObject) advertiseList
												.getJSONObject(i),
										"name"));
				// 解析数据完毕，使用内部集合类来存储，剩余banner图集
				advertiseListBanners.add(bn_AdvertiseListBanners);
			}
			// The advertisement banner gets a new adapter over the refilled list and scrolls every
			// bannerTime ms.
			viewPager2.setAdapter(new AD_ScenicIndexAdvert(mContext,
					advertiseListBanners));
			viewPager2.setInterval(bannerTime);
			viewPager2.startAutoScroll();
			// 解析infoList生成二级下拉列表
			JSONArray infoList = result.getJSONArray("infoList");
			// 下拉列表 集合
			groups = new ArrayList<BN_ScenicIndex_Group>();
			// New lists are made on every load. The click listener reads the groups and childs
			// fields when clicked, so it always sees the newest data.
			childs = new ArrayList<List<BN_ScenicIndex_Child>>();

			for (int i = 0; i < infoList.length(); i++) {
				BN_ScenicIndex_Group bn_ScenicIndex_Group = new BN_ScenicIndex_Group();
				bn_ScenicIndex_Group.setName(JsonUtil.getJsonString(
						infoList.getJSONObject(i), "name"));
				bn_ScenicIndex_Group.setTotalCount(JsonUtil.getJsonInt(
						infoList.getJSONObject(i), "totalCount"));
				bn_ScenicIndex_Group.setType(JsonUtil.getJsonString(
						infoList.getJSONObject(i), "type"));

				groups.add(bn_ScenicIndex_Group);
				// 子项内容
				List<BN_ScenicIndex_Child> child = new ArrayList<BN_ScenicIndex_Child>();
				// Each group carries its own nested "infoList" array of children, read as a
				// JSONArray.
				JSONArray infoListChild = (JSONArray) infoList.getJSONObject(i)
						.get("infoList");

				for (int j = 0; j < infoListChild.length(); j++) {
					BN_ScenicIndex_Child child1Data = new BN_ScenicIndex_Child();
					child1Data.setAttractionId(JsonUtil.getJsonString(
							infoListChild.getJSONObject(j), "attractionId"));
					child1Data.setName(JsonUtil.getJsonString(
							infoListChild.getJSONObject(j), "name"));
					child1Data.setHref(JsonUtil.getJsonString(
							infoListChild.getJSONObject(j), "href"));
					// Child coordinates are decrypted the same way as the spot location before
					// they reach the adapter.
					child1Data.setLatitude(AESEncryptionUtil.decrypt(JsonUtil.getJsonString(
							infoListChild.getJSONObject(j), "latitude")));
					child1Data.setLongitude(AESEncryptionUtil.decrypt(JsonUtil.getJsonString(
							infoListChild.getJSONObject(j), "longitude")));
					child1Data.setSubTitle(JsonUtil.getJsonString(
							infoListChild.getJSONObject(j), "subTitle"));
					child1Data.setThumbnail(JsonUtil.getJsonString(
							infoListChild.getJSONObject(j), "thumbnail"));
					child.add(child1Data);
				}
				childs.add(child);

			}
			
			// Tells whether the device is inside the spot, using the lu and rd coordinate pairs;
			// the result is handed to the list adapter.
			Boolean isInScenic=Utils_Postion.isInScenic(bn_Location.getLuLongitude(),
					bn_Location.getLuLatitude(),
					bn_Location.getRdLongitude(),
					bn_Location.getRdLatitude());
			DebugLog.d(TAG, "isInScenic= "+isInScenic);
			adapter = new AD_ScenicIndex_ExpandableListview(
					mContext, spotId,
					scenicSpotName, bn_Location.getLongitude(),
					bn_Location.getLatitude(),
					isInScenic, groups , childs);

			exlv.setAdapter(adapter);
			// 展开所有组，组无法关闭
			int groupCount = exlv.getCount();
			for (int i = 0; i < groupCount; ++i) {
				exlv.expandGroup(i);
			}

			// The list sits inside a scroll view, so its height is set to fit all expanded rows.
			Utils_ListView.setListViewHeight(exlv);

			exlv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
				@Override
				public boolean onChildClick(ExpandableListView arg0,
						View arg1, int groupPosition, int childPosition,
						long id) {
					DebugLog.d("test", "GroupPosition is " + groupPosition);
					DebugLog.d("test", "ChildPosition is" + childPosition);

					String type = groups.get(groupPosition).getType();

					BN_ScenicIndex_Child unitData = childs
							.get(groupPosition).get(childPosition);
					// A child whose group type equals the scenicindex_group_type_scenic string
					// opens AC_ScenicAppreciation with attractionId and position. Any other type
					// opens the child's href in JumpHemlActivity, but only when the href is
					// non-empty.
					if (type.equals(mContext.getResources().getString(
							R.string.scenicindex_group_type_scenic))) {
						Intent intentfjxs = new Intent();

						intentfjxs.putExtra("attractionId", ""
								+ unitData.getAttractionId());
						intentfjxs.putExtra("position", childPosition);
						intentfjxs.setClass(mContext,
								AC_ScenicAppreciation.class);
						DebugLog.d(Url.IntentTAG,
								"name= "
										+ AC_ScenicAppreciation.class.getName());
						mContext.startActivity(intentfjxs);
					} else {
						if (!TextUtils.isEmpty(unitData.getHref())) {
							Intent intentMyOrder = new Intent();
							intentMyOrder.putExtra("loadUrl",
									unitData.getHref());
							intentMyOrder.setClass(mContext,
									JumpHemlActivity.class);
							DebugLog.d(Url.IntentTAG,
									"name= "
											+ JumpHemlActivity.class.getName());
							mContext.startActivity(intentMyOrder);
						}
					}

					// Returning false leaves the click unconsumed, so the list's default click
					// handling still runs.
					return false;
				}
			});

			exlv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
				@Override
				public boolean onGroupClick(ExpandableListView parent,
						View v, int groupPosition, long id) {
					// Consuming every group click keeps the groups that were expanded above from
					// collapsing.
					return true;
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}


	}

	// 悬浮窗口的初始化
	private void initWindowZNDY() {

		// Builds the floating window once per view. The window itself is attached in onResume, not
		// here.
		mWindowManager = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		wmParams = getParamsZNDY(wmParams);
		// 整个布局居于左下角
		wmParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
		// With BOTTOM | LEFT gravity, x is measured from the left edge and y from the bottom edge,
		// so the window sits 50 px right and 150 px up from the bottom-left corner.
		wmParams.x = 50;
		wmParams.y = 150;
		/*
		 *获取LayoutInflater对象， LayoutInflater作用是将XML layout文件 加载到
		 *linearlayout对应的View对象
		 */
		inflater = LayoutInflater.from(mContext);
		// 获取浮动窗口视图所在布局
		mlayoutZNDY = (LinearLayout) inflater.inflate(
				R.layout.scenic_index_floating_layout_zndy, null);

		ll_index_zndy = (LinearLayout) mlayoutZNDY
				.findViewById(R.id.ll_index_zndy);

		// Hidden at first; the scroll animation reveals it once the header image leaves the
		// screen.
		ll_index_zndy.setVisibility(View.GONE);
		iv_index_zndy = (ImageView) mlayoutZNDY
				.findViewById(R.id.iv_index_zndy);
		iv_index_zndy.setOnClickListener(this);
	}

	/**
	 * The incoming argument is replaced at once, so the result is always a fresh LayoutParams.
	 */
	public WindowManager.LayoutParams getParamsZNDY(
			WindowManager.LayoutParams wmParams) {
		// 浮动窗口参数
		wmParams = new WindowManager.LayoutParams();
		// Chooses the window type by API level: TYPE_PHONE below 19, TYPE_TOAST from 19 on.
		if (UtilSystem.getSDKVersionNumber() < 19) {
			wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		}else {
			wmParams.type = WindowManager.LayoutParams.TYPE_TOAST;
		}
		// 设置图片格式，效果为背景透明
		wmParams.format = PixelFormat.RGBA_8888;
		// 不能获取焦点
			wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
					| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
					| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
					| WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
					| WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;

		// WRAP_CONTENT sizes the window to the floating layout's content.
		wmParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;

		wmParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

		return wmParams;
	}



	@Override
	public void onScrollChanged(DampingObservableScrollView scrollView, int l,
			int t, int oldl, int oldt) {

		// 横幅图片滚出屏幕时运行动画显示悬浮窗口
		 int location[] = new int[2];
			// A negative y on screen means the header image's top edge has scrolled above the
			// screen; for example, y = -40 triggers the fly-in once.
			iv_scenery_online_header.getLocationOnScreen(location);
			int ScreenLocationx = location[0];
			int ScreenLocationy = location[1];

			if(ScreenLocationy<0){
				if(isShow){
					// 运行动画
					int[] startLocation = new int[2];
		            iv_scenery_online_header.getLocationInWindow(startLocation);// 获取起点坐标
		            ImageView ball = new ImageView(mContext);
		            ball.setImageResource(R.drawable.spot_guide);
		            // A temporary spot_guide image is animated from the header's window position,
		            // with 60 and the screen height passed as targets. Utils.dp2px of 0 is 0, so
		            // the second value equals the full screen height, and ll_index_zndy is the
		            // view handed to the animation.
		            Utils_Animator.setAnim(ball, startLocation, (Activity) mContext,60,UtilSystem.getHeight(mContext)-(int)Utils.dp2px(getResources(), 0),ll_index_zndy );
		            
					isShow = false;
				}
			}
			else{
				isShow = true;
					// Once the header image is visible again, the floating content is hidden and
					// the animation is re-armed through isShow.
					ll_index_zndy.setVisibility(View.GONE);
			}
	}
	
	/**
	 * 下载离线数据
	 * @param context
	 * @param scenicId
	 * @param flag_int 使用的下载线程 1~3
	 */
	public void fileDownLoad(Context context,String scenicId,final int flag_int) {
		// Asks the server for the spot's package URL, stores the URL and the folder name in
		// SharedPreferences, then starts the downloader singleton chosen by flag_int.
		DebugLog.e("xiazai", "fileDownLoad景区ID:"+scenicId);
		RequestParams params = new RequestParams();
		JSONStringer spotList = null;
		try {
			spotList = new JSONStringer().object()
					.key("scenicSpotId").value(scenicId).endObject();
			DebugLog.i("xiazai", "请求参数："+spotList);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// 请求参数
		params.put("request", spotList);

		DebugLog.d("lllllllllll", "the test the result is" + params.toString());
		NetClientUtils.post("/geotravel/control/app!offlineDownload.action", params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						try {

							JSONObject flineDownload = response
									.getJSONObject("body");
							int scenicSpotId = JsonUtil.getJsonInt(
									flineDownload, "scenicSpotId");
							String scenicSpotName = JsonUtil.getJsonString(
									flineDownload, "scenicSpotName");
							String downloadUrl = JsonUtil.getJsonString(
									flineDownload, "downloadUrl");
							SharedPreferencesUtils.setParam(mContext,
									 "downloadUrl", downloadUrl);

							// The folder name is the id followed by the name; for example, id 12
							// with name "X" gives "12X".
							foldername = scenicSpotId + scenicSpotName;
							DebugLog.e("xiazai", "数据返回成功:"+foldername);
							DebugLog.e("xiazai", "数据返回成功网址信息:"+downloadUrl);

							SharedPreferencesUtils.setParam(mContext,
									"foldername", foldername);
							file_down_doing=true;//断点续传，来改图标，用于工具类的
					        // Values 1 to 3 pick a downloader; any other value starts nothing.
					        switch (flag_int) {
							case 1:
								Util_download.getInstance().StartTask(mContext, downloadUrl,scenicSpotId,scenicSpotName);
								break;
							case 2:
								Util_download1.getInstance().StartTask(mContext, downloadUrl,scenicSpotId,scenicSpotName);
								break;
							case 3:
								Util_download2.getInstance().StartTask(mContext, downloadUrl,scenicSpotId,scenicSpotName);
								break;
							default:
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONArray errorResponse) {
						// Only this failure variant shows the error toast; other failure and
						// string-success callbacks go straight to the base class.
						Toast.makeText(mContext, "离线数据包下载出错，请重试", Toast.LENGTH_SHORT).show();
						super.onFailure(statusCode, headers, throwable,
								errorResponse);

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						super.onSuccess(statusCode, headers, responseString);
					}
				});
	}


	/**
	 * Static receiver that reaches the page only through the static ring and icon fields. The
	 * isInstance test is false for null, so broadcasts that arrive before any page has bound the
	 * ring are ignored.
	 */
	public static class DownloadScenicReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

            if(intent.getAction().equals("leyoo.bao")) {
                if (DonutProgress.class.isInstance(donut_progressmart)) {
                	// The first slot's flag is read with a default of true, so a broadcast without
                	// the extra frees the slot.
                	util_dowm_usable=intent.getBooleanExtra("util_dowm_usable", true);
                	filedown_state_flag=intent.getBooleanExtra("filedown_state_flag", false);
                	scenicOffLinePath_falg_guangbo=intent.getStringExtra("scenicOffLinePath_falg");
            	       mUtil_download_flag=intent.getStringExtra("Util_download_flag");
            	       if (!intent.getBooleanExtra("file_down_finish", false)) {
							int soFarBytes=intent.getIntExtra("soFarBytes", 0);
							int totalBytes=intent.getIntExtra("totalBytes", 0);
		        	       DebugLog.e("xa", "用于注册广播的接收--线程一下载进度"+soFarBytes+"当前"+totalBytes);
                        	 // Both values are offset by 2, so the ring's max is never 0: 0 of 0
                        	 // bytes becomes 2 of 2, and 50 of 100 becomes 52 of 102.
                        	 donut_progressmart.setProgress(soFarBytes+2);
                             donut_progressmart.setMax(totalBytes+2);
                             // The icon follows the reported state: iv_download_zanting while
                             // running, iv_download_filely while paused.
                             if (filedown_state_flag) {
   							  iv_guide_download.setBackgroundResource(R.drawable.iv_download_zanting);
   						   } else {
							  iv_guide_download.setBackgroundResource(R.drawable.iv_download_filely);
						   }
                             donut_progressmart.setVisibility(View.VISIBLE);
						} else {
							DebugLog.e("xys", "回传的文件路径0:"+scenicOffLinePath_falg_guangbo);
							DebugLog.e("xys", "本地文件路径0:"+Url.scenicOffLinePath_falg);
							//开启下载后，如果，本地文件路径和广播传过来的值相同，说明数据已经下载完后更改图标
							if (!TextUtils.isEmpty(scenicOffLinePath_falg_guangbo)&&!TextUtils.isEmpty(Url.scenicOffLinePath_falg)&&scenicOffLinePath_falg_guangbo.equals(Url.scenicOffLinePath_falg)) {
							 iv_guide_download.setBackgroundResource(R.drawable.iv_download_finish);
							 file_state_finish=true;
							}
							// On finish the ring is set to 100 of 100 and hidden, whichever spot
							// finished.
							donut_progressmart.setProgress(100);
							donut_progressmart.setMax(100);
							donut_progressmart.setVisibility(View.GONE);
						}


                }
            }
		}
	}


	/**
	 * Same as DownloadScenicReceiver for the second slot: its own usable flag and finish extra,
	 * with shared progress keys.
	 */
	public static class DownloadScenicReceiver1 extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

            if(intent.getAction().equals("leyoo.bao1")) {

                if (DonutProgress.class.isInstance(donut_progressmart)) {
                	util_dowm_usable1=intent.getBooleanExtra("util_dowm_usable1", true);
                	filedown_state_flag=intent.getBooleanExtra("filedown_state_flag", false);
                	scenicOffLinePath_falg_guangbo=intent.getStringExtra("scenicOffLinePath_falg");
            	    mUtil_download_flag=intent.getStringExtra("Util_download_flag");
                	
            	       // A missing file_down_finish1 extra defaults to false, so such broadcasts
            	       // are treated as progress updates.
            	       if (!intent.getBooleanExtra("file_down_finish1", false)) {
							int soFarBytes1=intent.getIntExtra("soFarBytes", 0);
							int totalBytes1=intent.getIntExtra("totalBytes", 0);
		        	       DebugLog.e("xa", "用于注册广播的接收--线程二下载进度"+soFarBytes1+"当前"+totalBytes1);
                        	 donut_progressmart.setProgress(soFarBytes1+2);
                             donut_progressmart.setMax(totalBytes1+2);
                             if (filedown_state_flag) {
    							  iv_guide_download.setBackgroundResource(R.drawable.iv_download_zanting);
    						   } else {
							  iv_guide_download.setBackgroundResource(R.drawable.iv_download_filely);
						   }             
                             donut_progressmart.setVisibility(View.VISIBLE);
						} else {
							DebugLog.e("xys", "回传的文件路径1:"+scenicOffLinePath_falg_guangbo);
							DebugLog.e("xys", "本地文件路径1:"+Url.scenicOffLinePath_falg);
							if (!TextUtils.isEmpty(scenicOffLinePath_falg_guangbo)&&!TextUtils.isEmpty(Url.scenicOffLinePath_falg)&&scenicOffLinePath_falg_guangbo.equals(Url.scenicOffLinePath_falg)) {
							 iv_guide_download.setBackgroundResource(R.drawable.iv_download_finish);
							 file_state_finish=true;
							}
							donut_progressmart.setProgress(100);
							donut_progressmart.setMax(100);
							donut_progressmart.setVisibility(View.GONE);
						}      
                }
            }
		}
	}


	/**
	 * Same as DownloadScenicReceiver for the third slot, reading util_dowm_usable2 and
	 * file_down_finish2.
	 */
	public static class DownloadScenicReceiver2 extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

            if(intent.getAction().equals("leyoo.bao2")) {
                if (DonutProgress.class.isInstance(donut_progressmart)) {
                	util_dowm_usable2=intent.getBooleanExtra("util_dowm_usable2", true);
                	filedown_state_flag=intent.getBooleanExtra("filedown_state_flag", false);
                	scenicOffLinePath_falg_guangbo=intent.getStringExtra("scenicOffLinePath_falg");
            	      mUtil_download_flag=intent.getStringExtra("Util_download_flag");

            	       // A missing file_down_finish2 extra defaults to false, so the broadcast is
            	       // handled as progress.
            	       if (!intent.getBooleanExtra("file_down_finish2", false)) {
							int soFarBytes2=intent.getIntExtra("soFarBytes", 0);
							int totalBytes2=intent.getIntExtra("totalBytes", 0);
		        	       DebugLog.e("xa", "用于注册广播的接收--线程三下载进度"+soFarBytes2+"当前"+totalBytes2);
                        	 donut_progressmart.setProgress(soFarBytes2+2);
                             donut_progressmart.setMax(totalBytes2+2);
                             if (filedown_state_flag) {
    							  iv_guide_download.setBackgroundResource(R.drawable.iv_download_zanting);
    						   } else {
							  iv_guide_download.setBackgroundResource(R.drawable.iv_download_filely);
						   }
                           donut_progressmart.setVisibility(View.VISIBLE);
						} else {
							DebugLog.e("xys", "回传的文件路径2:"+scenicOffLinePath_falg_guangbo);
							DebugLog.e("xys", "本地文件路径2:"+Url.scenicOffLinePath_falg);
							if (!TextUtils.isEmpty(scenicOffLinePath_falg_guangbo)&&!TextUtils.isEmpty(Url.scenicOffLinePath_falg)&&scenicOffLinePath_falg_guangbo.equals(Url.scenicOffLinePath_falg)) {
							 iv_guide_download.setBackgroundResource(R.drawable.iv_download_finish);
							 file_state_finish=true;
							}
							donut_progressmart.setProgress(100);
							donut_progressmart.setMax(100);
							donut_progressmart.setVisibility(View.GONE);
						}
                }
            }
		}
	}
	// Fragment 内部绑定适配器
	/**
	 * 作为viewPager的adapter<br>
	 * 
	 */
	public class AD_ScenicIndexFirstBanner extends RecyclingPagerAdapter {

		/**
		 * Pager adapter for the first banner. It holds the fragment's banner list and the image
		 * options, and on click opens ImagePagerActivity with every banner URL.
		 */
		private Context context;
		private List<BN_BannerBodyBanners> banners;
		private int size;
		private boolean isInfiniteLoop;
		private String spotId;

		public AD_ScenicIndexFirstBanner(Context context, String id,
				List<BN_BannerBodyBanners> imageIdList) {
			this.context = context;
			this.spotId = id;
			this.banners = imageIdList;
			// The size is captured once at construction; getPosition uses it even if the list
			// changes later.
			this.size = imageIdList.size();
			if (banners.size() > 1) {
				isInfiniteLoop = true;
			} else {
				isInfiniteLoop = false;
			}
		}

		@Override
		public int getCount() {
			// Infinite loop
			return isInfiniteLoop ? Integer.MAX_VALUE : banners.size();
		}

		/**
		 * get really position
		 * 
		 * @param position
		 * @return
		 */
		private int getPosition(int position) {
			// Maps a virtual position to a real index: position 7 with 3 banners gives 1.
			return position % size;
		}

		@Override
		public View getView(final int position, View view, ViewGroup container) {
			ViewHolder holder;

			if (view == null) {
				holder = new ViewHolder();
				// A recycled view reuses its holder, so only the image URL and click listener are
				// set again on each bind.
				view = holder.imageView = new ImageView(context);
				holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			 // Final copy for the async listener. If the view is recycled before loading ends, the
			 // late image is dropped because the holder's url no longer matches.
			 final ViewHolder holderForListener =holder;  


			// The holder keeps the URL it expects. The listener compares it on completion, so an
			// image that arrives for an old URL is not drawn.
			holder.url = banners.get(position % banners.size()).getPicUrl();
			ImageLoader.getInstance().loadImage(
					holder.url,
					mOptions, new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
						}

						@Override
						// 当加载完成时，更新模糊图
					public void onLoadingComplete(String imageUri, View view,
								Bitmap loadedImage) {
							if (loadedImage != null && TextUtils.equals(imageUri, holderForListener.url)) {
								holderForListener.imageView.setImageBitmap(loadedImage);
								// After the image is drawn, the blur source is set and redrawn, so
								// the blurred backdrop follows the banner content.
								mBlurringView.setBlurredView(blurredView);
								mBlurringView.invalidate();
							}

						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {
						}
					}
			);

			holder.imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Collects every banner URL in list order, so the viewer can page through all
					// of them starting at the clicked index.
					ArrayList<String> imageUrls = new ArrayList<String>();
					if (banners != null && banners.size() > 0) {
						for (int i = 0; i < banners.size(); i++) {
							imageUrls.add(banners.get(i).getPicUrl());
						}
					}

					Intent intent = new Intent(mContext,
							ImagePagerActivity.class);
					// 图片url和当前位置
					intent.putExtra("image_urls", imageUrls);
					// The same modulo as in binding, so the viewer opens on the clicked banner:
					// virtual position 7 with 3 banners opens index 1.
					intent.putExtra("image_index", position % banners.size());
					DebugLog.d(Url.IntentTAG,
							"name= " + ImagePagerActivity.class.getName());
					mContext.startActivity(intent);
				}
			});

			return view;
		}

		public boolean isInfiniteLoop() {
			return isInfiniteLoop;
		}

		public AD_ScenicIndexFirstBanner setInfiniteLoop(
				boolean isInfiniteLoop) {
			// Returns this so the call can be chained; getCount uses the new value on its next
			// call.
			this.isInfiniteLoop = isInfiniteLoop;
			return this;
		}

		/**
		 * Per-view holder stored in the view's tag: the image view and the URL it is currently
		 * meant to show.
		 */
		public class ViewHolder {
			ImageView imageView;
			String url;
		}

	}
	
}
