/*
 * Builds the home screen entirely in code from one home-page response, all inside a single scroll
 * view. The screen holds an auto-scrolling banner with four quick-entry buttons, a slogan line, a
 * stack of overlapping scenic-spot cards and a footer image. getHomepageData picks the source: the
 * per-city cache in SharedPreferences when offline, or a server post whose handler does the same
 * work. UIdata turns the three JSON arrays into the bean lists and the uri array, and init
 * rebuilds every view from those lists. onScrollChanged then animates the cards from the scroll
 * offset: the current card slides and its status text grows, the next card brightens, passed cards
 * settle into a back position, and one shared four-button row moves between cards. The same offset
 * flips the title bar between a transparent and an opaque style, with Url.send1 holding which flip
 * is due next.
 */
package com.travel.maintab.ui.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.base.XRefreshContentViewBase;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;
import com.travel.maintab.IBtnCallListener;
import com.travel.maintab.ObservableScrollView;
import com.travel.maintab.R;
import com.travel.maintab.ScrollViewListener;
import com.travel.maintab.base.debugLogUtils.DebugLog;
import com.travel.maintab.base.net.NetClientUtils;
import com.travel.maintab.base.uiUtils.AC_ContainFGBase;
import com.travel.maintab.bean.homepage.BN_Homepage_Functional;
import com.travel.maintab.bean.homepage.BN_Homepage_Functional_All;
import com.travel.maintab.bean.homepage.BN_Homepage_ScenicSpotList;
import com.travel.maintab.bean.homepage.BN_Homepage_Shuffling;
import com.travel.maintab.sortlistview.SortListViewMainActivity;
import com.travel.maintab.tool.DecodeTheHref;
import com.travel.maintab.tool.SharedPreferencesUtils;
import com.travel.maintab.tool.Url;
import com.travel.maintab.ui.basic.FG_MainBase;
import com.travel.maintab.ui.focus.FG_ScenicIndex;
import com.travel.maintab.umengshared.SharedActivity;
import com.travel.maintab.util.UtilNetWorkType;
import com.travel.maintab.util.Utils_SharedPreferences;
import com.travel.maintab.widget.autoscrollviewpager.AutoScrollViewPager;

import java.sql.Date;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;


/**
 * Implements ScrollViewListener so the scroll view reports its offsets to this fragment directly.
 * It also implements IBtnCallListener, through which the host can ask it to reload the city
 * (setcity) or to forward a settab call once a layout exists; onAttach requires the same interface
 * of the host activity.
 */
@SuppressWarnings("deprecation")
public class FG_HomePageFragment extends FG_MainBase implements ScrollViewListener, IBtnCallListener {
    /**
     * Banner pager, created anew by each init. onResume and onPause start and stop its auto-scroll
     * and check it for null, because it stays null until the first successful build.
     */
    public AutoScrollViewPager viewPager;
    /**
     * A 4x5 ColorMatrix in row-major order: the identity, plus the values at indices 4, 9 and 14,
     * which are added to red, green and blue. The array is shared by every card. init and
     * onScrollChanged rewrite those three offsets just before building each filter from it, from
     * -110 (dimmed) up to 0 (unchanged).
     */
    public final float[] DARK = new float[]{
            1, 0, 0, 0, -110, 0, 1, 0, 0, -110, 0, 0, 1, 0, -110, 0, 0, 0, 1, 0};
    /**
     * Host activity, cast in onAttach. init calls its settab once a request recorded by this
     * fragment's own settab is pending.
     */
    IBtnCallListener mbtnListener;
    private String TAG = FG_HomePageFragment.class.getSimpleName();
    /**
     * Thumbnail URL per scenic spot, filled by UIdata in the same order as bn_scenicSpotLists. Its
     * length sets the number of cards, so init and onScrollChanged rely on it matching that list's
     * size; the catch in UIdata trims it to keep them equal.
     */
    private String[] uri;
    private RelativeLayout layoutRoot;
    /**
     * Inflated scroll view; once init has run it holds layoutRoot as its only child.
     */
    private ObservableScrollView main;
    /**
     * Last scroll offset in raw pixels. onResume uses it to reapply the title style for the
     * position where the page was left.
     */
    private int nowy = 0;
    /**
     * Index of the card being animated, derived from the offset in dp as (dp - 60) / 110 with
     * integer division; for example, 200 dp gives 1.
     */
    private int showid = 0;
    /**
     * 1 once the offset passes 170 dp and 0 otherwise. It is compared against Url.send1 to decide
     * when the title style changes.
     */
    private int send = 0;
    /**
     * showid from the previous scroll event; a change tells onScrollChanged to move the shared
     * button row. onCreateView and setcity reset it to 0 so that tracking starts from card 0.
     */
    private int kep = -1;
    /**
     * Index into itemfunctionals for the card that currently carries Buttonlayoutbs. The row's
     * click handlers read it at tap time, so one set of buttons serves any card.
     */
    private int item = 0;
    /**
     * Top margin of 160 dp, used whenever Buttonlayoutbs is attached to a card; it places the row
     * over the lower part of the 220 dp image.
     */
    private RelativeLayout.LayoutParams llLayoutParams1;
    /**
     * Shared four-button row built by buttonlayout. onScrollChanged detaches it and attaches it to
     * one card at a time.
     */
    private RelativeLayout Buttonlayoutbs;
    /**
     * Card image height of 220 dp. min, half of it, is the 110 dp step between card tops that
     * every margin formula uses.
     */
    private int max = 220;
    private int min = max / 2;
    /**
     * Set by settab and cleared by init after init forwards the call, so a request that arrives
     * before the layout is built waits for the next init.
     */
    private boolean canset = false;
    private Context ctx;
    private XRefreshView refreshView;
    public String nowcityid = "";
    /**
     * Top quick-entry items from the top-level functional array; init reads indexes 0 to 3.
     */
    List<BN_Homepage_Functional> bn_functionals = new ArrayList<BN_Homepage_Functional>();
    /**
     * Scenic spots in response order; card s shows entry s.
     */
    List<BN_Homepage_ScenicSpotList> bn_scenicSpotLists = new ArrayList<BN_Homepage_ScenicSpotList>();
    /**
     * Per spot, its own functional list, at the same index as bn_scenicSpotLists. buttonlayout and
     * onScrollChanged read entries 0 to 3 of a card's list, so each list needs at least four
     * items.
     */
    List<List<BN_Homepage_Functional_All>> itemfunctionals = new ArrayList<List<BN_Homepage_Functional_All>>();
    /**
     * Banner items. init hands this list object itself to the banner adapter.
     */
    List<BN_Homepage_Shuffling> bn_shufflings = new ArrayList<BN_Homepage_Shuffling>();

    /**
     * Title bar views, bound in createFloatViewHome and toggled by onResume, onPause and
     * onScrollChanged.
     */
    private RelativeLayout rl_baseTitle;
    private RelativeLayout rl_iconBaseTitle;
    /**
     * White backing, shown only in the opaque title style.
     */
    private RelativeLayout rl_baseTitle_background;

    /**
     * Created in init, which releases the previous pool first, and released again in onDestroy. It
     * stays null until the first build, which is why every play call checks it.
     */
    private SoundPool soundPool;//声音池
    /**
     * Sample id returned by load in init and passed to play.
     */
    private int hitOkSfx;

    /**
     * Current time to the hour, formatted once per onCreateView and saved under homepageTime on
     * each successful network load.
     */
    private String timeString;// 获取系统的当前时间

    /**
     * Sound setting, read in onResume with true as the default. It gates both the pull-to-refresh
     * sound and the sound played when scrolling stops.
     */
    boolean isCheckedHOMESOUNDEFFECT;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNeedEventBus(true);
    }

    @Override
    public void onResume() {
        // This uses the same 170 dp threshold as onScrollChanged.
        // From there on the opaque title style is restored, otherwise the transparent one.
        if (px2dip(nowy) > 170) {
            rl_baseTitle.setVisibility(View.VISIBLE);
            rl_baseTitle_background.setVisibility(View.VISIBLE);
            city.setTextColor(getResources().getColor(R.color.gray));
            share.setImageDrawable(getResources().getDrawable(R.drawable.fenxiang1));
            code.setImageDrawable(getResources().getDrawable(R.drawable.saosao1));
        } else {
            rl_baseTitle.setVisibility(View.VISIBLE);
            rl_baseTitle_background.setVisibility(View.GONE);
            city.setTextColor(getResources().getColor(R.color.white));
            share.setImageDrawable(getResources().getDrawable(R.drawable.fenxiang));
            code.setImageDrawable(getResources().getDrawable(R.drawable.saosao));
        }
        // The pager exists only after init; onPause stops its auto-scroll and this call resumes
        // it.
        if (viewPager != null) {
            viewPager.startAutoScroll();
        }

        //每次进入首页检测一下音效设置
        isCheckedHOMESOUNDEFFECT = new Utils_SharedPreferences(ctx).getBoolean("set_homeSoundEffect", true);//通过SharedPreferences读取用户选择的音效
        DebugLog.d("fgh", "index onResume=--isCheckedHOMESOUNDEFFECT= " + isCheckedHOMESOUNDEFFECT);

        Intent intent_close = new Intent();
        intent_close.setAction("leyoo.bao.audioplay.statusisclose");
        intent_close.putExtra("statusisclose", 1);
        ctx.sendBroadcast(intent_close);

        super.onResume();
    }

    @Override
    public void onPause() {
        // Tapping the city label sets Url.changecity, so leaving for the picker scrolls the page
        // back to the top and clears the flag; the reload after a pick then starts from offset 0.
        if (Url.changecity) {
            main.scrollTo(0, 0);
            Url.changecity = false;
        }
        // Url.send1 is 1 after the transparent style was last applied, and in that case the whole
        // title is hidden; otherwise only the opaque backing is hidden. onResume shows
        // rl_baseTitle again and chooses the backing from nowy.
        if (Url.send1 == 1) {
            rl_baseTitle.setVisibility(View.GONE);
        } else {
            rl_baseTitle_background.setVisibility(View.GONE);
        }
        if (viewPager != null) {
            viewPager.stopAutoScroll();
        }

        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // ctx is taken here and later used by onResume, the title click handlers and
        // onActivityResult, so all of those depend on this method having run.
        ctx = getActivity();

        DebugLog.e(TAG, "加载main");


        // Starts scroll tracking at card 0, so the first change of showid counts as moving on from
        // card 0.
        kep = 0;
        DebugLog.e(TAG, "HomePageFragment-onCreateView");

        View view = inflater.inflate(R.layout.fg_home_page, container, false);
        main = (ObservableScrollView) view.findViewById(R.id.main);
        main.setBackgroundColor(Color.parseColor("#f6f6f6"));
        // Every scroll offset now reaches onScrollChanged.
        main.setScrollViewListener(this);

        RelativeLayout.LayoutParams layoutParamsRoot = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // layoutRoot is created here but added to main only by init, after data has been parsed.
        layoutRoot = new RelativeLayout(getActivity());
        layoutRoot.setLayoutParams(layoutParamsRoot);


        //创建一个SimpleDateFormat对象，用于设置日期的格式
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日HH");
        //定义一个Date类型的对象，通过System.currentTimeMillis()获取当前时间的毫秒数
        Date curDate = new Date(System.currentTimeMillis());
        //调用formatter对象中的format方法格式化时间
        timeString = formatter.format(curDate);

        /**
         * 试探缓存 如果没有可以缓存数据
         */
        getHomepageData();

        //首页音效设置
        setHomeSoundEffect();


        // Title views are bound after the data call. init does not touch them, but they must exist
        // before the first onResume or scroll event.
        createFloatViewHome(view);


        //----------------上下拉刷新首页------------------
        refreshView = (XRefreshView) view.findViewById(R.id.custom_view);
        // Load-more is switched on, but onLoadMore fetches nothing; it only closes the footer
        // after 2000 ms.
        refreshView.setPullLoadEnable(true);
        refreshView.setAutoRefresh(false);
        refreshView.setMotionEventSplittingEnabled(true);
        // Pull-to-refresh applies only while the scroll view sits at offset 0, as isTop reports.
        // isBottom always answers false.
        refreshView.setRefreshBase(new XRefreshContentViewBase() {
            @Override
            public boolean isTop() {
                return main.getScrollY() == 0;
            }

            @Override
            public boolean isBottom() {
                return false;
            }
        });

        refreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {

            @Override
            public void onRefresh() {
                DebugLog.d("fgh", "name= onRefresh" + " 首页数据接口刷新");
                // A pull always goes to the network, whatever the connectivity. The response
                // handler ends the refresh animation on success and in each failure overload.
                getNetHomepageData();

                if (isCheckedHOMESOUNDEFFECT && soundPool != null) {
                    soundPool.play(hitOkSfx, 1, 1, 0, 0, 1);
                }
            }

            @Override
            public void onLoadMore() {
                DebugLog.d("fgh", "name= onLoadMore");
                // Handler() binds to the looper of the calling thread, here the UI thread, so
                // stopLoadMore runs there.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshView.stopLoadMore();
                    }
                }, 2000);
            }
        });
        //----------------首页上下拉刷新首页end------------------


        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    public void init() {

        // uri must already have been set by UIdata. Both callers run init only when
        // bn_scenicSpotLists is non-empty.
        DebugLog.e(TAG, "U=" + uri.length);

        // Both views come from onCreateView; before it has run, nothing is built.
        if (main != null && layoutRoot != null) {

            // Builds Buttonlayoutbs first. It reads entries 0 to 3 of itemfunctionals.get(0), so
            // the first spot needs at least four functional items.
            buttonlayout();


            // 设置首页轮播图
            RelativeLayout.LayoutParams tablayoutRoot = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            // 设置外边距单位是px
            tablayoutRoot.setMargins(0, 0, 0, 0);
            RelativeLayout tablayout = new RelativeLayout(getActivity());
            tablayout.setLayoutParams(tablayoutRoot);

            RelativeLayout.LayoutParams layoutParamsImageMain = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, dip2px(240));
            // 设置外边距单位是px
            layoutParamsImageMain.setMargins(0, 0, 0, 0);
            // A fresh pager on each build, 240 dp tall, over the current bn_shufflings, switching
            // pages every 2000 ms and started at once.
            viewPager = new AutoScrollViewPager(getActivity());
            // The adapter receives bn_shufflings itself, so it shows whatever UIdata left in that
            // list.
            viewPager.setAdapter(new AD_HomePageBanner(getActivity(), bn_shufflings));
            viewPager.setInterval(2000);
            viewPager.startAutoScroll();
            viewPager.setLayoutParams(layoutParamsImageMain);
            tablayout.addView(viewPager);

            LinearLayout.LayoutParams buttonParam = new LinearLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Row of four quick-entry buttons from bn_functionals 0 to 3, each given equal width
            // by weight 1. The row's own background is fully transparent (alpha 0).
            LinearLayout Buttonlay = new LinearLayout(getActivity());
            Buttonlay.setBackgroundColor(Color.parseColor("#FFFFF0"));
            Buttonlay.getBackground().setAlpha(0);
            Buttonlay.setId(100);
            Buttonlay.setLayoutParams(buttonParam);

            LinearLayout.LayoutParams layoutParamsButtonCancel1 = new LinearLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Each slot is 60 dp high with 15 dp side margins and a 5 dp bottom margin. Inside it,
            // the icon takes 40 dp and the label 20 dp.
            layoutParamsButtonCancel1.setMargins(dip2px(15), 0, dip2px(15), dip2px(5));
            layoutParamsButtonCancel1.height = dip2px(60);
            layoutParamsButtonCancel1.weight = 1;

            LinearLayout.LayoutParams layoutParamsButtonCance21 = new LinearLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParamsButtonCance21.gravity = Gravity.CENTER;
            layoutParamsButtonCance21.height = dip2px(40);
            layoutParamsButtonCance21.weight = 1;


            LinearLayout.LayoutParams layoutParamsButtonCance31 = new LinearLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParamsButtonCance31.height = dip2px(20);
            layoutParamsButtonCance31.weight = 1;

            LinearLayout Buttonlayouttow = new LinearLayout(getActivity());
            Buttonlayouttow.setOrientation(LinearLayout.VERTICAL);
            Buttonlayouttow.setLayoutParams(layoutParamsButtonCancel1);
            ImageView buttonw = new ImageView(getActivity());
            // Entries 0, 2 and 3 are read without a size check, so bn_functionals needs at least
            // four items. An empty picUrl falls back to the placeholder drawable; both paths
            // decode as RGB_565 at 50 dp square.
            if (bn_functionals.get(0).getPicUrl() != null && bn_functionals.get(0).getPicUrl().length() > 0) {
                Picasso.with(getActivity()).load(bn_functionals.get(0).getPicUrl()).
                        config(Bitmap.Config.RGB_565).
                        resize(dip2px(50), dip2px(50)).into(buttonw);
            } else {
                Picasso.with(getActivity()).load(R.drawable.nopic_bg).
                        config(Bitmap.Config.RGB_565).
                        resize(dip2px(50), dip2px(50)).
                        into(buttonw);
            }
            buttonw.setLayoutParams(layoutParamsButtonCance21);
            Buttonlayouttow.addView(buttonw);
            buttonw.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Only hrefs longer than two characters are passed to DecodeTheHref, whose
                    // goTo performs the navigation.
                    if (bn_functionals.get(0).getHref() != null && bn_functionals.get(0).getHref().length() > 2) {
                        DecodeTheHref href = new DecodeTheHref(bn_functionals.get(0).getHref(), getActivity(), getActivity());
                        href.goTo();
                    }

                }
            });
            TextView text0w = new TextView(getActivity());
            text0w.setGravity(Gravity.CENTER);
            text0w.setTextSize(12);
            text0w.setTextColor(Color.parseColor("#FFFFFF"));
            text0w.setText(bn_functionals.get(0).getName());
            text0w.setLayoutParams(layoutParamsButtonCance31);
            Buttonlayouttow.addView(text0w);
            Buttonlay.addView(Buttonlayouttow);


            LinearLayout Buttonlayoutto1w = new LinearLayout(getActivity());
            Buttonlayoutto1w.setOrientation(LinearLayout.VERTICAL);
            Buttonlayoutto1w.setLayoutParams(layoutParamsButtonCancel1);
            ImageView button1w = new ImageView(getActivity());
            if (bn_functionals.get(1).getPicUrl() != null && bn_functionals.get(1).getPicUrl().length() > 0) {
                Picasso.with(getActivity()).load(bn_functionals.get(1).getPicUrl()).
                        config(Bitmap.Config.RGB_565).
                        resize(dip2px(50), dip2px(50)).into(button1w);
            } else {
                Picasso.with(getActivity()).load(R.drawable.nopic_bg).
                        config(Bitmap.Config.RGB_565).
                        resize(dip2px(50), dip2px(50)).
                        into(button1w);
            }
            button1w.setLayoutParams(layoutParamsButtonCance21);
            Buttonlayoutto1w.addView(button1w);
            button1w.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Slot 1 also checks the list size before reading entry 1, both here and for
                    // its label.
                    if (bn_functionals != null && bn_functionals.size() > 1 && bn_functionals.get(1).getHref() != null && bn_functionals.get(1).getHref().length() > 2) {
                        DecodeTheHref href = new DecodeTheHref(bn_functionals.get(1).getHref(), getActivity(), getActivity());
                        href.goTo();
                    }

                }
            });
            TextView text1w = new TextView(getActivity());
            text1w.setGravity(Gravity.CENTER);
            text1w.setTextSize(12);
            text1w.setTextColor(Color.parseColor("#FFFFFF"));
            if (bn_functionals != null && bn_functionals.size() > 1) {
                text1w.setText(bn_functionals.get(1).getName());
            }

            text1w.setLayoutParams(layoutParamsButtonCance31);
            Buttonlayoutto1w.addView(text1w);
            Buttonlay.addView(Buttonlayoutto1w);


            LinearLayout Buttonlayoutto2w = new LinearLayout(getActivity());
            Buttonlayoutto2w.setOrientation(LinearLayout.VERTICAL);
            Buttonlayoutto2w.setLayoutParams(layoutParamsButtonCancel1);
            ImageView button2w = new ImageView(getActivity());
            if (bn_functionals.get(2).getPicUrl() != null && bn_functionals.get(2).getPicUrl().length() > 0) {
                Picasso.with(getActivity()).load(bn_functionals.get(2).getPicUrl()).
                        config(Bitmap.Config.RGB_565).
                        resize(dip2px(50), dip2px(50)).into(button2w);
            } else {
                Picasso.with(getActivity()).load(R.drawable.nopic_bg).
                        config(Bitmap.Config.RGB_565).
                        resize(dip2px(50), dip2px(50)).
                        into(button2w);
            }
            button2w.setLayoutParams(layoutParamsButtonCance21);
            button2w.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (bn_functionals.get(2).getHref() != null && bn_functionals.get(2).getHref().length() > 2) {
                        DecodeTheHref href = new DecodeTheHref(bn_functionals.get(2).getHref(), getActivity(), getActivity());
                        href.goTo();
                    }

                }
            });
            Buttonlayoutto2w.addView(button2w);
            TextView text2w = new TextView(getActivity());
            text2w.setGravity(Gravity.CENTER);
            text2w.setTextSize(12);
            text2w.setTextColor(Color.parseColor("#FFFFFF"));
            text2w.setText(bn_functionals.get(2).getName());
            text2w.setLayoutParams(layoutParamsButtonCance31);
            Buttonlayoutto2w.addView(text2w);
            Buttonlay.addView(Buttonlayoutto2w);

            LinearLayout Buttonlayoutto3w = new LinearLayout(getActivity());
            Buttonlayoutto3w.setOrientation(LinearLayout.VERTICAL);
            Buttonlayoutto3w.setLayoutParams(layoutParamsButtonCancel1);
            ImageView button3w = new ImageView(getActivity());
            if (bn_functionals.get(3).getPicUrl() != null && bn_functionals.get(3).getPicUrl().length() > 0) {
                Picasso.with(getActivity()).load(bn_functionals.get(3).getPicUrl()).
                        config(Bitmap.Config.RGB_565).
                        resize(dip2px(50), dip2px(50)).into(button3w);
            } else {
                Picasso.with(getActivity()).load(R.drawable.nopic_bg).
                        config(Bitmap.Config.RGB_565).
                        resize(dip2px(50), dip2px(50)).
                        into(button3w);
            }
            button3w.setLayoutParams(layoutParamsButtonCance21);
            Buttonlayoutto3w.addView(button3w);
            button3w.setOnClickListener(new OnClickListener() {

                @Override

                public void onClick(View v) {
                    if (bn_functionals.get(3).getHref() != null && bn_functionals.get(3).getHref().length() > 2) {
                        DecodeTheHref href = new DecodeTheHref(bn_functionals.get(3).getHref(), getActivity(), getActivity());
                        href.goTo();
                    }

                }
            });
            TextView text3w = new TextView(getActivity());
            text3w.setGravity(Gravity.CENTER);
            text3w.setTextSize(12);
            text3w.setTextColor(Color.parseColor("#FFFFFF"));
            text3w.setText(bn_functionals.get(3).getName());
            text3w.setLayoutParams(layoutParamsButtonCance31);
            Buttonlayoutto3w.addView(text3w);
            Buttonlay.addView(Buttonlayoutto3w);

            // Buttonbase stacks a translucent strip behind the button row. The strip is 45 dp
            // high, 20 dp down, with background alpha 80 of 255.
            RelativeLayout.LayoutParams base = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            RelativeLayout Buttonbase = new RelativeLayout(getActivity());
            RelativeLayout.LayoutParams ss = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, dip2px(45));
            ss.setMargins(0, dip2px(20), 0, 0);
            RelativeLayout s1 = new RelativeLayout(getActivity());
            s1.setBackgroundColor(Color.parseColor("#FFFFF0"));
            s1.setLayoutParams(ss);
            s1.getBackground().setAlpha(80);
            Buttonbase.addView(s1);
            // s1 goes in first so that the buttons draw over the strip.
            Buttonbase.addView(Buttonlay, base);

            // Placed 175 dp below the banner top with an 80 dp height. Against the 240 dp banner,
            // it overlaps the banner's lower 65 dp and reaches 15 dp below it.
            RelativeLayout.LayoutParams layoutParamsImageMainbutton = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, dip2px(80));
            // 设置外边距单位是px
            layoutParamsImageMainbutton.setMargins(0, dip2px(175), 0, 0);
            tablayout.addView(Buttonbase, layoutParamsImageMainbutton);

            layoutRoot.addView(tablayout);


            // Slogan line, 40 dp high, placed at 240 dp, just under the banner. It shows
            // Url.slogan with the arrow drawable to its right.
            RelativeLayout.LayoutParams layoutParamstext = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, dip2px(40));
            // 设置外边距单位是px
            layoutParamstext.setMargins(0, dip2px(240), 0, 0);
            RelativeLayout textlayout = new RelativeLayout(getActivity());

            RelativeLayout.LayoutParams layoutParamsTextInfo = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParamsTextInfo.addRule(RelativeLayout.CENTER_IN_PARENT);
            final TextView textInfo = new TextView(getActivity());
            Drawable nav_up = getResources().getDrawable(R.drawable.arrow);
            // setCompoundDrawables needs explicit bounds, so the drawable's minimum size is used.
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(),
                    nav_up.getMinimumHeight());
            textInfo.setCompoundDrawables(null, null, nav_up, null);
            textInfo.setGravity(Gravity.CENTER);

            textInfo.setText(Url.slogan);

            textInfo.setTextSize(17);
            textInfo.setTextColor(Color.parseColor("#a4a4a4"));
            textlayout.addView(textInfo, layoutParamsTextInfo);
            layoutRoot.addView(textlayout, layoutParamstext);


            // One card per thumbnail. IDs encode the card index so onScrollChanged can find the
            // parts later: card s, image s + 100, status line s + 300, title s + 400.
            for (int s = 0; s < uri.length; s++) {
                // 设置首页景区info
                RelativeLayout.LayoutParams mainBottom = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                RelativeLayout mainlayout = new RelativeLayout(getActivity());
                mainlayout.setLayoutParams(mainBottom);
                mainlayout.setId(s);


                RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, dip2px(220));
                ImageView imageview = new ImageView(getActivity());
                imageview.setLayoutParams(imgParams);
                // The image is max (220 dp) high and stretched with FIT_XY, whatever size the
                // thumbnail was decoded at.
                imageview.setScaleType(ScaleType.FIT_XY);
                imageview.setId(s + 100);


                // Every card except the first starts darkened, with DARK's offsets put back to
                // -110 before the card's filter is built.
                if (s != 0) {
                    DARK[4] = DARK[9] = DARK[14] = -110;
                    imageview.setColorFilter(new ColorMatrixColorFilter(DARK));
                }

                // Captured per card for the log and Url.temp_scenicSpotName; the spot id itself is
                // looked up from the tapped view's id.
                final String scenicSpotName = bn_scenicSpotLists.get(s).getName();//景区名称
                imageview.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // The tapped image's id minus 100 gives the card index; for example, id
                        // 102 selects spot 2. Its id and name go into the Url fields and the
                        // bundle before FG_ScenicIndex opens.
                        Url.scenicSpotId = bn_scenicSpotLists.get(v.getId() - 100).getId() + "";//景区Id

                        DebugLog.i("xys", "需要传递的景区名称" + scenicSpotName + "ID:" + Url.scenicSpotId);

                        Url.temp_scenicSpotName = scenicSpotName;
                        Bundle b2 = new Bundle();
                        b2.putString("scenicSpotId", Url.scenicSpotId);
                        Intent itScenicIndex = AC_ContainFGBase.createIntent(getActivity(), FG_ScenicIndex.class.getName(), Url.scenicname, b2);
                        startActivity(itScenicIndex);


                    }
                });

                mainlayout.addView(imageview);
                RelativeLayout.LayoutParams layoutParamsTextInfortitle = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParamsTextInfortitle
                        .setMargins(dip2px(80), dip2px(30), dip2px(60), 0);
                final TextView textInfortitle = new TextView(getActivity());
                textInfortitle.setId(s + 400);
                textInfortitle.setGravity(Gravity.CENTER);


                // Single-line white name with a grey shadow, so it stays readable over the photo.
                // The title sits 30 dp into the card, with 80 dp and 60 dp side margins.
                textInfortitle.setText(bn_scenicSpotLists.get(s).getName());
                textInfortitle.setSingleLine(true);
                textInfortitle.setShadowLayer(10, 0, 0, Color.parseColor("#666666"));
                textInfortitle.setTextColor(Color.parseColor("#FFFFFF"));


                if (s == 0) {
                    textInfortitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                } else {
                    textInfortitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                }
                mainlayout.addView(textInfortitle, layoutParamsTextInfortitle);


                // resulte[0] receives the distance in metres from Location.distanceBetween. It
                // stays 0 when Url.Lat is null, which shows as 0.0km.
                float[] resulte = new float[1];//从当前地点到点击的景区 的距离
                DecimalFormat df = new DecimalFormat("0.0");
                df.format((resulte[0] / 1000));

                if (Url.Lat != null) {
                    Location.distanceBetween(Url.Lat, Url.Lng,
                            Double.valueOf(bn_scenicSpotLists.get(s).getLatitude().toString()),
                            Double.valueOf(bn_scenicSpotLists.get(s)
                                    .getLongitude().toString()), resulte);

                }

                RelativeLayout.LayoutParams layoutParamsTextInfor = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParamsTextInfor.setMargins(dip2px(80), dip2px(60),
                        dip2px(60), 0);
                final TextView textInfor = new TextView(getActivity());
                textInfor.setId(s + 300);
                textInfor.setGravity(Gravity.CENTER);

                //人流等状态的显示方式
                if (bn_scenicSpotLists.get(s).getPeople() != null
                        && bn_scenicSpotLists.get(s).getPeople().equals("0")) {
                    textInfor.setTextColor(Color.parseColor("#90cc39"));
                    DecimalFormat df1 = new DecimalFormat("0.0");

                    textInfor.setText(df1.format((resulte[0] / 1000)) + "km | 人流量正常");
                } else {
                    if (bn_scenicSpotLists.get(s).getStatus() != null
                            && bn_scenicSpotLists.get(s).getStatus()
                            .equals("0")) {
                        textInfor.setTextColor(Color.parseColor("#90cc39"));
                    } else if ("1".equals(bn_scenicSpotLists.get(s).getStatus())) {
                        textInfor.setTextColor(Color.parseColor("#d40000"));
                    } else {
                        textInfor.setTextColor(Color.parseColor("#f49e17"));
                    }
                    DecimalFormat df1 = new DecimalFormat("0.0");
                    textInfor.setText(df1.format((resulte[0] / 1000))
                            + "km | "
                            + bn_scenicSpotLists.get(s).getPeople()
                            .toString() + "人");

                }

                // A latitude below 1 hides the status line.
                if (Url.Lat < 1) {
                    textInfor.setVisibility(View.GONE);
                }
                // Card 0 starts with 10 sp status text and the rest with 8 sp; onScrollChanged
                // enlarges them as they come forward.
                if (s == 0) {

                    textInfor.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                } else {
                    textInfor.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
                }
                mainlayout.addView(textInfor, layoutParamsTextInfor);
                if (uri[s] != null && uri[s].length() > 0) {
                    DecimalFormat df1 = new DecimalFormat("0.0");
                    // 330 divided by density, taken as dp, converts back to about 330 px. For
                    // example, density 3 gives 110.0, and dip2px(110) is 330, so thumbnails decode
                    // at roughly 330 px square on any screen.
                    String b = df1.format((float) 330 / Url.density);
                    Picasso.with(getActivity()).load(uri[s]).
                            config(Bitmap.Config.RGB_565).
                            resize(dip2px(Float.parseFloat(b)),
                                    dip2px(Float.parseFloat(b))).into(imageview);
                } else {
                    DecimalFormat df1 = new DecimalFormat("0.0");
                    String b = df1.format((float) 330 / Url.density);
                    Picasso.with(getActivity()).load(R.drawable.nopic_bg).
                            config(Bitmap.Config.RGB_565).
                            resize(dip2px(Float.parseFloat(b)),
                                    dip2px(Float.parseFloat(b)))
                            .into(imageview);
                }
                RelativeLayout.LayoutParams llLayoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,//宽
                        RelativeLayout.LayoutParams.WRAP_CONTENT);//高
                // Resting tops: card 0 at 280 dp and card s at 110 * s + 335 dp, so card 1 is at
                // 445 and card 2 at 555. Later cards are added later and draw over the lower half
                // of the 220 dp image before them.
                if (s == 0) {//轮播下方的第一个推荐景区
                    llLayoutParams.setMargins(0, dip2px(280), 0, 0);
                } else {
                    llLayoutParams.setMargins(0, dip2px(min * s + 335), 0, 0);
                }
                layoutRoot.addView(mainlayout, llLayoutParams);
            }

            RelativeLayout.LayoutParams logobaseParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Footer starts 110 dp below the last card's resting top; with three cards, that is
            // 110 * 2 + 445 = 665 dp.
            logobaseParams.setMargins(0, dip2px(min * (uri.length - 1) + 445), 0, 0);
            RelativeLayout logobaselayout = new RelativeLayout(getActivity());


            RelativeLayout.LayoutParams imlogoParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, Url.height - dip2px(283));
            ImageView imlogo = new ImageView(getActivity());
            imlogo.setLayoutParams(imlogoParams);
            imlogo.setScaleType(ScaleType.FIT_XY);
            Picasso.with(getActivity()).load(R.drawable.nmain)
                    .config(Bitmap.Config.RGB_565)
                    .resize(Url.width, Url.width)
                    .into(imlogo);
            RelativeLayout.LayoutParams imlogoLayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            logobaselayout.addView(imlogo,
                    imlogoLayoutParams);


            RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            ImageView logo = new ImageView(getActivity());
            logo.setLayoutParams(logoParams);
            logo.setScaleType(ScaleType.FIT_XY);
            // Logo decoded at 110 x 85 dp with centre crop and centred in the footer.
            Picasso.with(getActivity()).load(R.drawable.inmain)
                    .config(Bitmap.Config.RGB_565)
                    .resize(dip2px(110), dip2px(85)).centerCrop()
                    .into(logo);
            RelativeLayout.LayoutParams logoLayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            logoLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            logobaselayout.addView(logo,
                    logoLayoutParams);

            layoutRoot.addView(logobaselayout, logobaseParams);


            // 为主滚动视图添加 根布局
            main.addView(layoutRoot);

            //首页音效设置

            // 最大同时播放流数, 音频流类型, 采样质量
            if (soundPool != null) {
                // Each build releases the previous pool before creating a new one, so only one
                // pool is held at a time. hitOkSfx is reloaded with it, because sample ids belong
                // to their pool.
                soundPool.release();
            }
            soundPool = new SoundPool(3, AudioManager.STREAM_SYSTEM, 3);
            hitOkSfx = soundPool.load(getActivity(), R.raw.home, 1);
            // A settab request recorded while no layout existed is forwarded to the host now and
            // then cleared.
            if (canset) {
                mbtnListener.settab();
                canset = false;
            }
        }

    }


    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y,
                                int oldx, int oldy) {

        nowy = y;
        if (px2dip(y) > 170) {
            send = 1;
        } else {
            send = 0;
        }
        // Url.send1 holds the state whose arrival triggers the next flip: it becomes 0 after the
        // opaque style is applied and 1 after the transparent one. The styles are therefore set
        // only when the 170 dp line is crossed, not on every scroll event.
        if (send == Url.send1) {
            if (Url.send1 == 1) {
                rl_baseTitle.setVisibility(View.VISIBLE);
                rl_baseTitle_background.setVisibility(View.VISIBLE);
                city.setTextColor(getResources().getColor(R.color.gray));
                share.setImageDrawable(getResources().getDrawable(R.drawable.fenxiang1));
                code.setImageDrawable(getResources().getDrawable(R.drawable.saosao1));
                Url.send1 = 0;
            } else {
                rl_baseTitle.setVisibility(View.VISIBLE);
                rl_baseTitle_background.setVisibility(View.GONE);
                city.setTextColor(getResources().getColor(R.color.white));
                share.setImageDrawable(getResources().getDrawable(R.drawable.fenxiang));
                code.setImageDrawable(getResources().getDrawable(R.drawable.saosao));
                Url.send1 = 1;
            }

        }
        // Below 60 dp the cards rest (the else branch at the end). From 60 dp on, each 110 dp of
        // scroll hands the animation to the next card: 60 to 169 dp is card 0, 170 to 279 card 1,
        // and so on.
        if (px2dip(y) >= 60) {
            showid = (px2dip(y) - 60) / 110;


            // All cards but the last. The current card's top is 220 * showid + 340 - dp, so it
            // rises 1 dp per dp scrolled on top of the scroll itself. For card 0 at 60 dp this
            // gives its resting 280. At the end of the range it reaches the back position 110 *
            // showid + 170; for example, showid 1 at 279 dp gives 281.
            if (showid < uri.length - 1) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layoutRoot
                        .findViewById(showid).getLayoutParams();

                int topMargin = layoutParams.topMargin;

                layoutParams.setMargins(0,
                        dip2px((showid * 220 + 340 - px2dip(y))), 0, 0);


                // From 55 dp into the range, the next card follows too, with top 220 * showid +
                // 560 - dp. At that point this equals its resting top; for example, showid 0 at
                // 115 dp gives 445. It also meets the current-card formula when showid advances:
                // card 1 at 169 dp is 391 and at 170 dp 390.
                if (px2dip(y) >= showid * 110 + 115) {
                    RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) layoutRoot
                            .findViewById(showid + 1).getLayoutParams();


                    layoutParams1.setMargins(
                            0,
                            dip2px((showid * 220 + 560 - px2dip(y))), 0, 0);

                    // Next, the next card brightens. The offset 2 * dp - 220 * showid - 340 runs
                    // from -110 at 55 dp into the range toward 0 at its end; for example, showid 0
                    // at 140 dp gives -60. Its image is found as id showid + 101, which is (showid
                    // + 1) + 100.
                    layoutRoot.findViewById(showid + 1).setLayoutParams(layoutParams1);

//				图片明暗

                    DARK[4] = px2dip(y) * 2 - showid * 220
                            - 340;
                    DARK[9] = px2dip(y) * 2 - showid * 220
                            - 340;
                    DARK[14] = px2dip(y) * 2 - showid * 220
                            - 340;


                    ((ImageView) layoutRoot.findViewById(showid + 1)
                            .findViewById(showid + 101))
                            .setColorFilter(new ColorMatrixColorFilter(DARK));

//				文字大小
                    if (((px2dip(y) - (((showid + 1) * 110) + 60)) / 7.0F) >= 7.0F) {
                        ((TextView) layoutRoot.findViewById(showid + 1)
                                .findViewById(showid + 301))
                                .setTextSize(
                                        TypedValue.COMPLEX_UNIT_SP,
                                        (px2dip(y) - (((showid + 1) * 110) + 60)) / 7.0F);
                    }

                }

                // The current card's new margin is applied only now, after the next card has been
                // handled.
                layoutRoot.findViewById(showid).setLayoutParams(layoutParams);

                // Status text grows as (dp - (110 * showid + 60)) / 7 sp once that reaches 8,
                // which is from 56 dp into the range. It peaks just under 110 / 7, about 15.7 sp.
                if (((px2dip(y) - (showid * 110 + 60)) / 7.0F) >= 8.0F) {
                    ((TextView) layoutRoot.findViewById(showid)
                            .findViewById(showid + 300)).setTextSize(
                            TypedValue.COMPLEX_UNIT_SP,
                            (px2dip(y) - (showid * 110 + 60)) / 7.0F);
                }

//	            动画效果
                for (int s = 0; s < showid; s++) {
                    // Cards already passed go to the back position 110 * s + 170 dp, with 110 / 7
                    // sp text and no colour filter. This is reapplied on every event, so a fast
                    // jump over several ranges still leaves them consistent.
                    RelativeLayout.LayoutParams layoutParamsback = (RelativeLayout.LayoutParams) layoutRoot
                            .findViewById(s).getLayoutParams();
                    layoutParamsback.setMargins(0, dip2px(min * s + 170), 0, 0);
                    layoutRoot.findViewById(s).setLayoutParams(
                            layoutParamsback);
                    ((TextView) layoutRoot.findViewById(s)
                            .findViewById(s + 300)).setTextSize(
                            TypedValue.COMPLEX_UNIT_SP, min / 7.0F);


                    ((ImageView) layoutRoot.findViewById(s).findViewById(
                            s + 100)).clearColorFilter();


                }
                // Card showid + 1 is skipped here, because the block above positions it.
                for (int s = showid + 2; s < uri.length; s++) {

                    // Cards from showid + 2 onward go back to their resting state: margin 110*s +
                    // 335 dp, 8 sp text and -110 darkness. The loop runs through the last card,
                    // index uri.length - 1.
                    RelativeLayout.LayoutParams layoutParamsad = (RelativeLayout.LayoutParams) layoutRoot
                            .findViewById(s).getLayoutParams();
                    layoutParamsad.setMargins(0, dip2px(min * s + 335), 0, 0);
                    layoutRoot.findViewById(s).setLayoutParams(layoutParamsad);
                    ((TextView) layoutRoot.findViewById(s)
                            .findViewById(s + 300)).setTextSize(
                            TypedValue.COMPLEX_UNIT_SP, 8);


                    DARK[4] = DARK[9] = DARK[14] = -110;


                    ((ImageView) layoutRoot.findViewById(s).findViewById(
                            s + 100)).setColorFilter(new ColorMatrixColorFilter(
                            DARK));

                }
            } else if (px2dip(y) <= showid * 110 + 115
                    && showid < uri.length) {
                // Last card (showid == uri.length - 1) until 55 dp into its range. It keeps moving
                // by the same formula, and its text grows from a 5 dp base; for example, showid 2
                // at 281 dp gives (281 - 225) / 7 = 8 sp.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layoutRoot
                        .findViewById(showid).getLayoutParams();

                int topMargin = layoutParams.topMargin;

                layoutParams.setMargins(0,
                        dip2px((showid * 220 + 340 - px2dip(y))), 0, 0);

                layoutRoot.findViewById(showid).setLayoutParams(layoutParams);

                if (((px2dip(y) - (showid * 110 + (60 - 55))) / 7.0F) >= 8.0F) {
                    ((TextView) layoutRoot.findViewById(showid)
                            .findViewById(showid + 300)).setTextSize(
                            TypedValue.COMPLEX_UNIT_SP,
                            (px2dip(y) - (showid * 110 + (60 - 55))) / 7.0F);
                }
            } else if (showid < uri.length) {
                // Past that point, earlier cards go to the back position and the last card freezes
                // at 110 * (uri.length - 1) + 225 dp, the value the moving formula reaches at 55
                // dp into the range. Once showid reaches uri.length, no branch matches and nothing
                // moves.
                for (int s = 0; s < showid; s++) {
                    RelativeLayout.LayoutParams layoutParamsback = (RelativeLayout.LayoutParams) layoutRoot
                            .findViewById(s).getLayoutParams();
                    layoutParamsback.setMargins(0, dip2px(min * s + 170), 0, 0);
                    layoutRoot.findViewById(s).setLayoutParams(
                            layoutParamsback);
                    ((TextView) layoutRoot.findViewById(s)
                            .findViewById(s + 300)).setTextSize(
                            TypedValue.COMPLEX_UNIT_SP, min / 7.0F);
                }
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layoutRoot
                        .findViewById(uri.length - 1).getLayoutParams();
                layoutParams.setMargins(0,
                        dip2px(110 * (uri.length - 1) + 225), 0, 0);
                layoutRoot.findViewById(uri.length - 1).setLayoutParams(
                        layoutParams);

            }

            // When showid changes, the row is taken off every card (removeView ignores a view that
            // is not a child). It is then attached to the lower-indexed of the old and new cards:
            // going from card 1 to 2 puts it on card 1, and going back from 2 to 1 also puts it on
            // card 1.
            if (kep != showid && kep < itemfunctionals.size()) {
                for (int s = 0; s < uri.length; s++) {
                    RelativeLayout layoutss1 = (RelativeLayout) layoutRoot
                            .findViewById(s);
                    layoutss1.removeView(Buttonlayoutbs);

                }
                if (kep < showid) {
                    RelativeLayout layouts = (RelativeLayout) layoutRoot
                            .findViewById(kep);


                    // Refills the four slots (ids 1001 to 1004 and 10001 to 10004, set in
                    // buttonlayout) with that card's functional entries 0 to 3. It then sets item
                    // so that taps use the same card's hrefs.
                    for (int p = 1; p < 5; p++) {
                        if (itemfunctionals.get(kep).get(p - 1).getPicUrl() != null
                                && itemfunctionals.get(kep).get(p - 1).getPicUrl().length() > 0) {
                            Picasso.with(getActivity()).load(itemfunctionals.get(kep).get(p - 1).getPicUrl()).
                                    config(Bitmap.Config.RGB_565).
                                    resize(dip2px(50), dip2px(50)).into(((ImageView) Buttonlayoutbs
                                    .findViewById(p + 1000)));
                        } else {
                            Picasso.with(getActivity()).load(R.drawable.nopic_bg).
                                    config(Bitmap.Config.RGB_565).
                                    resize(dip2px(50), dip2px(50)).
                                    into(((ImageView) Buttonlayoutbs
                                            .findViewById(p + 1000)));
                        }
                        ((TextView) Buttonlayoutbs
                                .findViewById(p + 10000)).setText(itemfunctionals
                                .get(kep).get(p - 1).getName());


                    }
                    layouts.addView(Buttonlayoutbs, llLayoutParams1);
                    item = kep;
                } else {
                    RelativeLayout layouts = (RelativeLayout) layoutRoot
                            .findViewById(showid);
                    for (int t = 1; t < 5; t++) {
                        if (itemfunctionals.get(showid).get(t - 1).getPicUrl() != null
                                && itemfunctionals.get(showid).get(t - 1).getPicUrl().length() > 0) {
                            Picasso.with(getActivity()).load(itemfunctionals.get(showid).get(t - 1).getPicUrl()).
                                    config(Bitmap.Config.RGB_565).
                                    resize(dip2px(50), dip2px(50)).
                                    into(((ImageView) Buttonlayoutbs
                                            .findViewById(t + 1000)));
                        } else {
                            Picasso.with(getActivity()).load(R.drawable.nopic_bg).
                                    config(Bitmap.Config.RGB_565).
                                    resize(dip2px(50), dip2px(50)).
                                    into(((ImageView) Buttonlayoutbs
                                            .findViewById(t + 1000)));
                        }
                        ((TextView) Buttonlayoutbs
                                .findViewById(t + 10000)).setText(itemfunctionals
                                .get(showid).get(t - 1).getName());


                    }
                    layouts.addView(Buttonlayoutbs, llLayoutParams1);
                    item = showid;
                }
            }
            // Remembered for the next event, whether or not the row moved.
            kep = showid;
        } else {
            // Within the first 60 dp, the row is taken off card 0 and every card returns to its
            // resting top; card ids not found are skipped.
            RelativeLayout layoutss1 = (RelativeLayout) layoutRoot
                    .findViewById(0);
            layoutss1.removeView(Buttonlayoutbs);
            for (int s = 0; s < uri.length; s++) {
                if (layoutRoot.findViewById(s) == null) {
                    continue;
                }
                RelativeLayout.LayoutParams layoutParamss = (RelativeLayout.LayoutParams) layoutRoot
                        .findViewById(s).getLayoutParams();
                if (s == 0) {
                    layoutParamss.setMargins(0, dip2px(280), 0, 0);
                } else {
                    layoutParamss.setMargins(0, dip2px(min * s + 335), 0,
                            0);
                }
                layoutRoot.findViewById(s).setLayoutParams(layoutParamss);

            }


        }

    }


    /**
     * Converts dp to px, rounding to nearest; 170 dp at density 3 gives 510. Needs the fragment
     * attached, since getActivity supplies the display metrics.
     */
    public int dip2px(float dpValue) {
        final float scale = getActivity().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Converts px to dp, rounding to nearest; 511 px at density 3 gives 170. Every scroll
     * threshold compares these whole dp values.
     */
    public int px2dip(float pxValue) {
        final float scale = getActivity().getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Builds the shared four-slot row once per init, filled from card 0's functional list. Fixed
     * ids let onScrollChanged refill it for another card. The click handlers read
     * itemfunctionals.get(item) at tap time rather than the entries shown at build, so one row
     * serves every card.
     */
    public void buttonlayout() {

        llLayoutParams1 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        llLayoutParams1.setMargins(0, dip2px(160), 0, 0);


        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout Buttonlayout = new LinearLayout(getActivity());
        Buttonlayout.setBackgroundColor(Color.parseColor("#FFFFF0"));
        // The row itself is transparent; the visible band comes from the 40 dp strip s1 placed
        // behind it.
        Buttonlayout.getBackground().setAlpha(0);
        // Id 1000 for the row itself, distinct from the slot ids 1001 to 1004 and 10001 to 10004
        // that onScrollChanged looks up.
        Buttonlayout.setId(1000);
        Buttonlayout.setLayoutParams(buttonParams);

        LinearLayout.LayoutParams layoutParamsButtonCancel = new LinearLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsButtonCancel.setMargins(dip2px(15), 0, dip2px(15), dip2px(5));
        layoutParamsButtonCancel.height = dip2px(60);
        layoutParamsButtonCancel.weight = 1;

        LinearLayout.LayoutParams layoutParamsButtonCance2 = new LinearLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsButtonCance2.gravity = Gravity.CENTER;
        layoutParamsButtonCance2.height = dip2px(40);
        layoutParamsButtonCance2.weight = 1;


        LinearLayout.LayoutParams layoutParamsButtonCance3 = new LinearLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsButtonCance3.height = dip2px(20);
        layoutParamsButtonCance3.weight = 1;

        LinearLayout Buttonlayoutto = new LinearLayout(getActivity());
        Buttonlayoutto.setOrientation(LinearLayout.VERTICAL);
        Buttonlayoutto.setLayoutParams(layoutParamsButtonCancel);
        ImageView button = new ImageView(getActivity());
        button.setId(1001);
        if (itemfunctionals.get(0).get(0).getPicUrl() != null && itemfunctionals.get(0).get(0).getPicUrl().length() > 0) {

            Picasso.with(getActivity()).load(itemfunctionals.get(0).get(0).getPicUrl()).
                    config(Bitmap.Config.RGB_565).
                    resize(dip2px(50), dip2px(50)).into(button);
        } else {
            Picasso.with(getActivity()).load(R.drawable.nopic_bg).
                    config(Bitmap.Config.RGB_565).
                    resize(dip2px(50), dip2px(50)).
                    into(button);
        }

        button.setLayoutParams(layoutParamsButtonCance2);
        button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // item is read when the tap happens, so the href comes from the card the row is
                // on. Only hrefs longer than two characters navigate.
                if (itemfunctionals.get(item).get(0).getHref() != null && itemfunctionals.get(item).get(0).getHref().length() > 2) {
                    DecodeTheHref href = new DecodeTheHref(itemfunctionals.get(item).get(0).getHref(), getActivity(), getActivity());
                    href.goTo();
                }

            }
        });
        Buttonlayoutto.addView(button);
        TextView text0 = new TextView(getActivity());
        text0.setGravity(Gravity.CENTER);
        text0.setTextSize(12);
        text0.setId(10001);
        text0.setTextColor(Color.parseColor("#FFFFFF"));
        text0.setText(itemfunctionals.get(0).get(0).getName());
        text0.setLayoutParams(layoutParamsButtonCance3);
        Buttonlayoutto.addView(text0);
        Buttonlayout.addView(Buttonlayoutto);


        LinearLayout Buttonlayoutto1 = new LinearLayout(getActivity());
        Buttonlayoutto1.setOrientation(LinearLayout.VERTICAL);
        Buttonlayoutto1.setLayoutParams(layoutParamsButtonCancel);
        ImageView button1 = new ImageView(getActivity());
        button1.setId(1002);
        if (itemfunctionals.get(0).get(1).getPicUrl() != null && itemfunctionals.get(0).get(1).getPicUrl().length() > 0) {

            Picasso.with(getActivity()).load(itemfunctionals.get(0).get(1).getPicUrl()).
                    config(Bitmap.Config.RGB_565).
                    resize(dip2px(50), dip2px(50)).into(button1);
        } else {
            Picasso.with(getActivity()).load(R.drawable.nopic_bg).
                    config(Bitmap.Config.RGB_565).
                    resize(dip2px(50), dip2px(50)).
                    into(button1);
        }
        button1.setLayoutParams(layoutParamsButtonCance2);
        button1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (itemfunctionals.get(item).get(1).getHref() != null && itemfunctionals.get(item).get(1).getHref().length() > 2) {
                    DecodeTheHref href = new DecodeTheHref(itemfunctionals.get(item).get(1).getHref(), getActivity(), getActivity());
                    href.goTo();
                }

            }
        });
        Buttonlayoutto1.addView(button1);
        TextView text1 = new TextView(getActivity());
        text1.setGravity(Gravity.CENTER);
        text1.setTextSize(12);
        text1.setId(10002);
        text1.setTextColor(Color.parseColor("#FFFFFF"));
        text1.setText(itemfunctionals.get(0).get(1).getName());
        text1.setLayoutParams(layoutParamsButtonCance3);
        Buttonlayoutto1.addView(text1);
        Buttonlayout.addView(Buttonlayoutto1);


        LinearLayout Buttonlayoutto2 = new LinearLayout(getActivity());
        Buttonlayoutto2.setOrientation(LinearLayout.VERTICAL);
        Buttonlayoutto2.setLayoutParams(layoutParamsButtonCancel);
        ImageView button2 = new ImageView(getActivity());
        button2.setId(1003);
        if (itemfunctionals.get(0).get(2).getPicUrl() != null && itemfunctionals.get(0).get(2).getPicUrl().length() > 0) {

            Picasso.with(getActivity()).load(itemfunctionals.get(0).get(2).getPicUrl()).
                    config(Bitmap.Config.RGB_565).
                    resize(dip2px(50), dip2px(50)).into(button2);
        } else {
            Picasso.with(getActivity()).load(R.drawable.nopic_bg).
                    config(Bitmap.Config.RGB_565).
                    resize(dip2px(50), dip2px(50)).
                    into(button2);
        }
        button2.setLayoutParams(layoutParamsButtonCance2);
        button2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (itemfunctionals.get(item).get(2).getHref() != null && itemfunctionals.get(item).get(2).getHref().length() > 2) {
                    DecodeTheHref href = new DecodeTheHref(itemfunctionals.get(item).get(2).getHref(), getActivity(), getActivity());
                    href.goTo();
                }

            }
        });
        Buttonlayoutto2.addView(button2);
        TextView text2 = new TextView(getActivity());
        text2.setGravity(Gravity.CENTER);
        text2.setTextSize(12);
        text2.setId(10003);
        text2.setTextColor(Color.parseColor("#FFFFFF"));
        text2.setText(itemfunctionals.get(0).get(2).getName());
        text2.setLayoutParams(layoutParamsButtonCance3);
        Buttonlayoutto2.addView(text2);
        Buttonlayout.addView(Buttonlayoutto2);

        LinearLayout Buttonlayoutto3 = new LinearLayout(getActivity());
        Buttonlayoutto3.setOrientation(LinearLayout.VERTICAL);
        Buttonlayoutto3.setLayoutParams(layoutParamsButtonCancel);
        ImageView button3 = new ImageView(getActivity());
        button3.setId(1004);
        if (itemfunctionals.get(0).get(3).getPicUrl() != null && itemfunctionals.get(0).get(3).getPicUrl().length() > 0) {

            Picasso.with(getActivity()).load(itemfunctionals.get(0).get(3).getPicUrl()).
                    config(Bitmap.Config.RGB_565).
                    resize(dip2px(50), dip2px(50)).into(button3);
        } else {
            Picasso.with(getActivity()).load(R.drawable.nopic_bg).
                    config(Bitmap.Config.RGB_565).
                    resize(dip2px(50), dip2px(50)).
                    into(button3);
        }
        button3.setLayoutParams(layoutParamsButtonCance2);
        button3.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (itemfunctionals.get(item).get(3).getHref() != null && itemfunctionals.get(item).get(3).getHref().length() > 2) {
                    DecodeTheHref href = new DecodeTheHref(itemfunctionals.get(item).get(3).getHref(), getActivity(), getActivity());
                    href.goTo();
                }

            }
        });
        Buttonlayoutto3.addView(button3);
        TextView text3 = new TextView(getActivity());
        text3.setGravity(Gravity.CENTER);
        text3.setTextSize(12);
        text3.setId(10004);
        text3.setTextColor(Color.parseColor("#FFFFFF"));
        text3.setText(itemfunctionals.get(0).get(3).getName());
        text3.setLayoutParams(layoutParamsButtonCance3);
        Buttonlayoutto3.addView(text3);
        Buttonlayout.addView(Buttonlayoutto3);

        RelativeLayout.LayoutParams base = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Replaced on each call; the earlier row goes away with the old card views that the reload
        // removed.
        Buttonlayoutbs = new RelativeLayout(getActivity());
        RelativeLayout.LayoutParams ss = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, dip2px(40));
        ss.setMargins(0, dip2px(20), 0, 0);
        RelativeLayout s1 = new RelativeLayout(getActivity());
        s1.setBackgroundColor(Color.parseColor("#FFFFF0"));
        s1.setLayoutParams(ss);
        s1.getBackground().setAlpha(80);
        Buttonlayoutbs.addView(s1);
        // s1 is added before the row, so the buttons draw on top of the strip.
        Buttonlayoutbs.addView(Buttonlayout);
    }

    /**
     * Chooses the data source: the per-city cache when there is no network, otherwise a server
     * request whose handler performs the same rebuild.
     */
    public void getHomepageData() {
        // 没有网络 获取缓存数据
        if (!UtilNetWorkType.checkNetworkState(getActivity())) {
            DebugLog.e(TAG, "没有网络000 ");


            JSONArray arrayFunctional = null;
            JSONArray arrayScenicSpotList = null;
            JSONArray arrayShuffling = null;
            try {
                // Cache keys are the section name plus Url.cityid, as the network path writes
                // them. If any of the three fails to parse, control jumps to the catch before
                // UIdata, leaving the current lists and views untouched.
                arrayFunctional = new JSONArray(SharedPreferencesUtils.getParam(getActivity(), "function" + Url.cityid, "").toString());
                arrayScenicSpotList = new JSONArray(SharedPreferencesUtils.getParam(getActivity(), "sceniclist" + Url.cityid, "").toString());
                arrayShuffling = new JSONArray(SharedPreferencesUtils.getParam(getActivity(), "shuffling" + Url.cityid, "").toString());
                UIdata(arrayFunctional, arrayScenicSpotList, arrayShuffling);

                // Views are cleared before init because init adds layoutRoot to main again, and a
                // ScrollView accepts one child; scrolling to the top first makes the new cards
                // start at offset 0.
                if (main != null) {
                    main.scrollTo(0, 0);
                    layoutRoot.removeAllViews();
                    main.removeAllViews();
                    DebugLog.e(TAG, " 2222545  removeAllViews");

                }
                // With no spots, nothing is rebuilt, so the page stays empty after the clear.
                if (bn_scenicSpotLists.size() > 0) {
                    init();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }


        } else {
            getNetHomepageData();
        }
    }

    /**
     * Posts cityId, pageNo 0 and the current coordinates as one JSON string under the request
     * parameter. The reply is handled asynchronously by the handler below.
     */
    public void getNetHomepageData() {
        DebugLog.i(TAG, "getNetHomepageData----------------");
        RequestParams params = new RequestParams();

        JSONStringer spotList = null;
        try {


            spotList = new JSONStringer().object().key("cityId")
                    .value(Url.cityid)
                    .key("pageNo").value(0)
                    .key("latitude").value(Url.Lat)
                    .key("longitude").value(Url.Lng).endObject();

        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("request", spotList);
        NetClientUtils.post(getResources().getString(R.string.url_scenicgetHomepage), params, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // instanceof is false for null, so this doubles as a null check. Each failure
                // overload only stops the pull animation and changes nothing else.
                if (refreshView instanceof XRefreshView) {
                    refreshView.stopRefresh();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                if (refreshView instanceof XRefreshView) {
                    refreshView.stopRefresh();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                if (refreshView instanceof XRefreshView) {
                    refreshView.stopRefresh();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                if (refreshView instanceof XRefreshView) {
                    refreshView.stopRefresh();//停止加载
                }
                // The reply may arrive after the fragment has left its activity, and the later
                // steps need one for resources, preferences and views.
                if (getActivity() == null) {
                    return;
                }
                DebugLog.i(TAG, "首页 response= " + response.toString());
                try {
                    // Only a state equal to "success" is used; any other reply keeps the current
                    // page. A missing key throws JSONException, which the catch below absorbs.
                    if (response.get("state").equals("success")) {
                        JSONObject body = (JSONObject) response.get("body");

                        JSONArray arrayFunctional = (JSONArray) body.get("functional");
                        JSONArray arrayScenicSpotList = (JSONArray) body.get("scenicSpotList");
                        JSONArray arrayShuffling = (JSONArray) body.get("shuffling");

                        try {
                            // timeString was fixed in onCreateView, so it records that hour rather
                            // than when this response arrived. The key is the home page's own:
                            // "time" is the city picker's cache stamp.
                            SharedPreferencesUtils.setParam(getActivity(), "homepageTime", timeString);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        // Caching happens only when a GPS city name of two or more characters is
                        // known. The arrays are stored as strings under the keys getHomepageData
                        // reads when offline.
                        if (Url.gpscityName != null && Url.gpscityName.length() > 1) {
                            SharedPreferencesUtils.setParam(getActivity(), "function" + Url.cityid, arrayFunctional.toString());
                            SharedPreferencesUtils.setParam(getActivity(), "sceniclist" + Url.cityid, arrayScenicSpotList.toString());
                            SharedPreferencesUtils.setParam(getActivity(), "shuffling" + Url.cityid, arrayShuffling.toString());
                        }
                        UIdata(arrayFunctional, arrayScenicSpotList, arrayShuffling);

                        // Same teardown as the offline path: return to the top and clear both
                        // containers, so init can add layoutRoot again.
                        if (main != null) {
                            main.scrollTo(0, 0);
                            layoutRoot.removeAllViews();
                            main.removeAllViews();
                            DebugLog.e(TAG, " 5421353215  removeAllViews");

                        }
                        if (bn_scenicSpotLists.size() > 0) {
                            init();
                        }


                    }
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
     * Rebuilds the four lists and uri from scratch. Each JSON key is read with get, so a missing
     * key throws. Numeric fields fall back to 0 only on an empty string; other non-numeric text
     * throws from parseInt or parseDouble, and every such failure lands in the single catch at the
     * end.
     */
    public void UIdata(JSONArray arrayFunctional, JSONArray arrayScenicSpotList, JSONArray arrayShuffling) {
        try {
            // Clearing first means that a failure partway leaves only the entries parsed before
            // it.
            bn_functionals.clear();
            bn_scenicSpotLists.clear();
            itemfunctionals.clear();
            bn_shufflings.clear();
            if (arrayFunctional != null && arrayFunctional.length() > 0) {
                for (int i = 0; i < arrayFunctional.length(); i++) {
                    BN_Homepage_Functional bn_functional = new BN_Homepage_Functional();
                    bn_functional.setHref(arrayFunctional.getJSONObject(i).get("href").toString());
                    bn_functional.setName(arrayFunctional.getJSONObject(i).get("name").toString());
                    bn_functional.setPicUrl(arrayFunctional.getJSONObject(i).get("picUrl").toString());
                    bn_functionals.add(bn_functional);

                }
            }
            if (arrayScenicSpotList != null) {
                // Sized to the full array up front; the catch trims it if parsing stops early.
                uri = new String[arrayScenicSpotList.length()];
                for (int j = 0; j < arrayScenicSpotList.length(); j++) {
                    BN_Homepage_ScenicSpotList bn_scenicSpotList = new BN_Homepage_ScenicSpotList();
                    bn_scenicSpotList.setCode(arrayScenicSpotList.getJSONObject(j).get("code").toString());
                    bn_scenicSpotList.setCutUrl(arrayScenicSpotList.getJSONObject(j).get("cutUrl").toString());
                    bn_scenicSpotList.setDistance(arrayScenicSpotList.getJSONObject(j).get("distance").toString());

                    String exist = arrayScenicSpotList.getJSONObject(j).get("exist").toString();

                    // "12" becomes 12 and an empty string becomes 0; the same pattern repeats for
                    // each numeric field below.
                    if (!TextUtils.isEmpty(exist)) {
                        bn_scenicSpotList.setExist(Integer.parseInt(exist));
                    } else {
                        bn_scenicSpotList.setExist(0);
                    }

                    String height = arrayScenicSpotList.getJSONObject(j).get("height").toString();
                    if (!TextUtils.isEmpty(height)) {
                        bn_scenicSpotList.setHeight(Integer.parseInt(height));
                    } else {
                        bn_scenicSpotList.setHeight(0);
                    }

                    String width = arrayScenicSpotList.getJSONObject(j).get("width").toString();
                    if (!TextUtils.isEmpty(width)) {
                        bn_scenicSpotList.setWidth(Integer.parseInt(width));
                    } else {
                        bn_scenicSpotList.setWidth(0);
                    }

                    String id = arrayScenicSpotList.getJSONObject(j).get("id").toString();
                    if (!TextUtils.isEmpty(id)) {
                        bn_scenicSpotList.setId(Integer.parseInt(id));
                    } else {
                        bn_scenicSpotList.setId(0);
                    }

                    String latitude = arrayScenicSpotList.getJSONObject(j).get("latitude").toString();
                    if (!TextUtils.isEmpty(latitude)) {
                        bn_scenicSpotList.setLatitude(Double.parseDouble(latitude));
                    } else {
                        bn_scenicSpotList.setLatitude(0.0);
                    }

                    String longitude = arrayScenicSpotList.getJSONObject(j).get("longitude").toString();
                    if (!TextUtils.isEmpty(longitude)) {
                        bn_scenicSpotList.setLongitude(Double.parseDouble(longitude));
                    } else {
                        bn_scenicSpotList.setLongitude(0.0);
                    }

                    String luLatitude = arrayScenicSpotList.getJSONObject(j).get("luLatitude").toString();
                    if (!TextUtils.isEmpty(luLatitude)) {
                        bn_scenicSpotList.setLuLatitude(Double.parseDouble(luLatitude));
                    } else {
                        bn_scenicSpotList.setLuLatitude(0.0);
                    }

                    String luLongitude = arrayScenicSpotList.getJSONObject(j).get("luLongitude").toString();
                    if (!TextUtils.isEmpty(luLongitude)) {
                        bn_scenicSpotList.setLuLongitude(Double.parseDouble(luLongitude));
                    } else {
                        bn_scenicSpotList.setLuLongitude(0.0);
                    }

                    String map = arrayScenicSpotList.getJSONObject(j).get("map").toString();
                    if (!TextUtils.isEmpty(map)) {
                        bn_scenicSpotList.setMap(Integer.parseInt(map));
                    } else {
                        bn_scenicSpotList.setMap(0);
                    }

                    String picCutLeavel = arrayScenicSpotList.getJSONObject(j).get("picCutLeavel").toString();
                    if (!TextUtils.isEmpty(picCutLeavel)) {
                        bn_scenicSpotList.setPicCutLeavel(Integer.parseInt(picCutLeavel));
                    } else {
                        bn_scenicSpotList.setPicCutLeavel(0);
                    }

                    String rdLatitude = arrayScenicSpotList.getJSONObject(j).get("rdLatitude").toString();
                    if (!TextUtils.isEmpty(rdLatitude)) {
                        bn_scenicSpotList.setRdLatitude(Double.parseDouble(rdLatitude));
                    } else {
                        bn_scenicSpotList.setRdLatitude(0.0);
                    }

                    String rdLongitude = arrayScenicSpotList.getJSONObject(j).get("rdLongitude").toString();
                    if (!TextUtils.isEmpty(rdLongitude)) {
                        bn_scenicSpotList.setRdLongitude(Double.parseDouble(rdLongitude));
                    } else {
                        bn_scenicSpotList.setRdLongitude(0.0);
                    }

                    bn_scenicSpotList.setIntroduction(arrayScenicSpotList.getJSONObject(j).get("introduction").toString());
                    bn_scenicSpotList.setName(arrayScenicSpotList.getJSONObject(j).get("name").toString());
                    bn_scenicSpotList.setPainting(arrayScenicSpotList.getJSONObject(j).get("painting").toString());
                    bn_scenicSpotList.setPeople(arrayScenicSpotList.getJSONObject(j).get("people").toString());
                    bn_scenicSpotList.setStatus(arrayScenicSpotList.getJSONObject(j).get("status").toString());
                    bn_scenicSpotList.setThumbnail(arrayScenicSpotList.getJSONObject(j).get("thumbnail").toString());
                    bn_scenicSpotList.setType(arrayScenicSpotList.getJSONObject(j).get("type").toString());
                    bn_scenicSpotList.setWelcomeAudio(arrayScenicSpotList.getJSONObject(j).get("welcomeAudio").toString());
                    List<BN_Homepage_Functional_All> functionalIN = new ArrayList<BN_Homepage_Functional_All>();
                    JSONArray arrayFunctionalIN = (JSONArray) arrayScenicSpotList.getJSONObject(j).get("functional");
                    // The spot's own functional array. Its first four entries are what the shared
                    // button row shows while attached to this card.
                    for (int m = 0; m < arrayFunctionalIN.length(); m++) {
                        BN_Homepage_Functional_All bn_Functional_All = new BN_Homepage_Functional_All();
                        bn_Functional_All.setColor(arrayFunctionalIN.getJSONObject(m).get("color").toString());
                        bn_Functional_All.setDisablePic(arrayFunctionalIN.getJSONObject(m).get("disablePic").toString());
                        bn_Functional_All.setHref(arrayFunctionalIN.getJSONObject(m).get("href").toString());
                        bn_Functional_All.setName(arrayFunctionalIN.getJSONObject(m).get("name").toString());
                        bn_Functional_All.setPicUrl(arrayFunctionalIN.getJSONObject(m).get("picUrl").toString());
                        functionalIN.add(bn_Functional_All);
                    }
                    // Added to itemfunctionals just before the spot itself, so both lists keep the
                    // same index.
                    itemfunctionals.add(functionalIN);
                    bn_scenicSpotList.setFunctional(functionalIN);
                    bn_scenicSpotLists.add(bn_scenicSpotList);

                    // Written last, so uri[j] is set only for spots that were fully added.
                    uri[j] = arrayScenicSpotList.getJSONObject(j).get("thumbnail").toString();
                }
            }


            if (arrayShuffling != null) {
                // Banner entries, kept in response order; a failure here comes after all spots
                // were added, so uri needs no trimming then.
                for (int k = 0; k < arrayShuffling.length(); k++) {
                    BN_Homepage_Shuffling bn_Shuffling = new BN_Homepage_Shuffling();
                    bn_Shuffling.setHref(arrayShuffling.getJSONObject(k).get("href").toString());
                    bn_Shuffling.setId(arrayShuffling.getJSONObject(k).get("id").toString());
                    bn_Shuffling.setPicUrl(arrayShuffling.getJSONObject(k).get("picUrl").toString());
                    bn_shufflings.add(bn_Shuffling);
                }
            }


        } catch (Exception e1) {
            e1.printStackTrace();
            // Trims uri to the spots actually added, so init loops only over entries it can read.
            // For example, with five spots and the third failing, two remain in the list and uri
            // shrinks from 5 to 2. A failure before the spot loop leaves the previous uri beside
            // an empty list, which trims it to 0.
            if (uri != null && uri.length > bn_scenicSpotLists.size()) {
                uri = Arrays.copyOf(uri, bn_scenicSpotLists.size());
            }
        }

    }


    @Override
    public void transfermsg() {

    }

    /**
     * Only records the request; init carries it out when the layout next finishes.
     */
    @Override
    public void settab() {
        canset = true;

    }

    /**
     * Called by the host and after a city pick. Tracking restarts at card 0, and the page reloads
     * through the same cache-or-network choice.
     */
    @Override
    public void setcity() {
        kep = 0;
        DebugLog.e(TAG, "setcity------------------");
        getHomepageData();
    }

    /**
     * The host must implement IBtnCallListener; any other host fails here with a
     * ClassCastException that names the activity.
     */
    @Override
    public void onAttach(Activity activity) {
        try {
            mbtnListener = (IBtnCallListener) activity;
        } catch (Exception e) {
            throw new ClassCastException(activity.toString() + "must implement mbtnListener");
        }
        super.onAttach(activity);
    }

    /**
     * This title callback and the location and GPS callbacks below it do nothing on the home page.
     */
    @Override
    public void setbaseTitleLayout() {

    }

    @Override
    public void removebaseTitleLayout() {

    }

    @Override
    public void seticonBaseTitle() {

    }

    @Override
    public void removeiconBaseTitle() {

    }

    @Override
    public void setlocationTip() {

    }

    @Override
    public void removelocationTip() {

    }

    @Override
    public void setgpsIcon() {

    }

    @Override
    public void removegpsIcon() {

    }


    private TextView boadcontent;
    private TextView city;
    private TextView focusscenicname;
    ImageView code;
    ImageView share;

    /**
     * Binds the title bar and wires its four actions: search, city picker, share and scan.
     */
    private void createFloatViewHome(View view) {

        rl_baseTitle = (RelativeLayout) view.findViewById(R.id.rl_baseTitle);//title
        rl_iconBaseTitle = (RelativeLayout) view.findViewById(R.id.rl_iconBaseTitle);//title+图标
        rl_baseTitle_background = (RelativeLayout) view.findViewById(R.id.rl_baseTitle_background);//背景全白色
        // Backing alpha is 252 of 255, nearly opaque; the search box below uses 50 of 255.
        rl_baseTitle_background.getBackground().setAlpha(252);//设置透明度

        EditText searchbox = (EditText) view.findViewById(R.id.searchbox);
        searchbox.getBackground().setAlpha(50);//设置透明度
        searchbox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DebugLog.v(Url.IntentTAG, "name= " + SearchActivity.class.getName());
                startActivity(new Intent(ctx, SearchActivity.class));
            }
        });


        city = (TextView) view.findViewById(R.id.city);
        code = (ImageView) view.findViewById(R.id.code);
        share = (ImageView) view.findViewById(R.id.share);
        city.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before leaving, so onPause scrolls the page back to the top.
                Url.changecity = true;
                Intent intent = new Intent();
                intent.setClass(ctx, SortListViewMainActivity.class);
                DebugLog.v(Url.IntentTAG, "name= " + SortListViewMainActivity.class.getName());
                // Request code 1; the pick returns through onActivityResult with result code 1.
                startActivityForResult(intent, 1);
            }
        });


        share.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //分享
                Intent intent = new Intent();
                intent.putExtra("share_url", "http://a.app.qq.com/o/simple.jsp?pkgname=com.travel.maintab");//分享的链接
                // The shared image is read from 1.jpg at the external storage root.
                intent.putExtra("share_image", Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "1.jpg");//分享的图片链接
                intent.putExtra("share_title", "乐游宝");
                intent.putExtra("share_text", "乐游宝是一款专注于智慧旅游的App!");
                intent.setClass(ctx, SharedActivity.class);
                DebugLog.v(Url.IntentTAG, "name= " + SharedActivity.class.getName());
                startActivity(intent);
            }
        });


//二维码功能
        code.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DebugLog.v(Url.IntentTAG, "name= " + FG_Scan.class.getName());
                // Opens FG_Scan inside AC_ContainFGBase with an empty title and no arguments.
                Intent itScenicIndex = AC_ContainFGBase.createIntent(ctx, FG_Scan.class.getName(), "", null);
                startActivity(itScenicIndex);
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Dispatch is on the result code the launched screen returns, not the request code. Code 1
        // carries city, cityid and slogan extras and needs a non-null data intent.
        switch (resultCode) {
            case 1:
                Bundle b = data.getExtras(); //data为B中回传的Intent
                city.setText(b.getString("city"));
                // The label changes first, then setcity resets card tracking and reloads the page.
                setcity();
                //移動城市標籤
                if (Url.near[1].equals(b.getString("city"))) {
                    Url.near[1] = Url.near[2];
                    Url.nearid[1] = Url.nearid[2];
                    Url.nearidslogan[1] = Url.nearidslogan[2];
                    Url.near[2] = b.getString("city");
                    Url.nearid[2] = b.getString("cityid");
                    Url.nearidslogan[2] = b.getString("slogan");
                } else if (Url.near[2].equals(b.getString("city"))) {
                    Url.near[2] = b.getString("city");
                    Url.nearid[2] = b.getString("cityid");
                    Url.nearidslogan[2] = b.getString("slogan");
                } else {
                    Url.near[0] = Url.near[1];
                    Url.nearid[0] = Url.nearid[1];
                    Url.nearidslogan[0] = Url.nearidslogan[1];
                    Url.near[1] = Url.near[2];
                    Url.nearid[1] = Url.nearid[2];
                    Url.nearidslogan[1] = Url.nearidslogan[2];
                    Url.near[2] = b.getString("city");
                    Url.nearid[2] = b.getString("cityid");
                    Url.nearidslogan[2] = b.getString("slogan");
                }
                // Kept for the next start, where SplashActivity reads them back.
                SharedPreferencesUtils.setParam(ctx, "near", TextUtils.join("/", Url.near));
                SharedPreferencesUtils.setParam(ctx, "nearid", TextUtils.join("/", Url.nearid));
                SharedPreferencesUtils.setParam(ctx, "nearidslogan", TextUtils.join("/", Url.nearidslogan));

                break;
            case 2:
                // Result code 2 only shows a toast.
                Toast.makeText(ctx,
                        " 随意拖动",
                        Toast.LENGTH_LONG).show();
                break;
            default:
                break;
        }

    }


    //	监听触摸事件
    public void setHomeSoundEffect() {
        // On finger release, polls the scroll offset every 5 ms until two samples match, then
        // plays the home sound if the setting is on and a pool exists. Returning false leaves the
        // touch to the scroll view, so scrolling is unaffected.
        main.setOnTouchListener(new View.OnTouchListener() {

            private int lastY = 0;
            // Tags the poll messages, so handleMessage ignores any other message.
            private int touchEventId = -9983761;
            // Created while the view is built, so this Handler is bound to the UI thread's looper,
            // where the scroll offset is read.
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    View scroller = (View) msg.obj;
                    if (msg.what == touchEventId) {
                        // Example: offsets 300, 340, 360, 360 stop on the fourth sample. lastY
                        // carries over between gestures, so a release at the offset where the last
                        // poll stopped matches on the first check and plays at once.
                        if (lastY == scroller.getScrollY()) {
                            handleStop(scroller);
                        } else {
                            handler.sendMessageDelayed(handler.obtainMessage(touchEventId, scroller), 5);
                            lastY = scroller.getScrollY();
                        }
                    }
                }
            };

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    handler.sendMessageDelayed(handler.obtainMessage(touchEventId, v), 5);
                }
                return false;
            }

            private void handleStop(Object view) {
                ScrollView view1 = (ScrollView) view;

                if (isCheckedHOMESOUNDEFFECT && soundPool != null) {//选项框的状态 true  小开关
                    soundPool.play(hitOkSfx, 1, 1, 0, 0, 1);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the last pool that init created.
        if (soundPool != null) {
            soundPool.release();
        }
    }


}
