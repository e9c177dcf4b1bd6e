/*
 * Shows a panel of share targets and sends a title, text, link and image to the chosen platform
 * through the Umeng share SDK. onCreate reads the link from the launching intent first, because
 * createFile picks the image based on it. initView then looks up the buttons, initData fills in
 * the title and text, and only after that are the click listeners attached. Each platform button
 * builds a fresh ShareAction from the shared fields and reports the outcome through
 * umShareListener. onActivityResult passes replies from platform apps back to the SDK.
 */
package com.travel.maintab.umengshared;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.travel.maintab.R;
import com.travel.maintab.base.debugLogUtils.DebugLog;
import com.travel.maintab.ui.basic.BaseActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

public class SharedActivity extends BaseActivity implements View.OnClickListener {


    private Drawable drawable=null;
    /**
     * An empty extra is replaced with a default link, but a missing extra stays null, and later
     * string concatenation then inserts the text "null".
     */
    private String share_url;
    /**
     * Either a local file path, set when the link contains the package name, or the image extra
     * from the intent; createFile decides which.
     */
    private String share_image;
    private String share_title;
    private String share_text;
    /**
     * Fixed remote image that every image-bearing share method uses in place of share_image
     * whenever share_url contains the package name.
     */
    private String app_shared_imageurl = "http://qr.topscan.com/api.php?text=http://a.app.qq.com/o/simple.jsp?pkgname=com.travel.maintab";
    private LinearLayout share_circleFriend;
    private LinearLayout share_wxFriend;
    private LinearLayout share_qqFriend;
    private LinearLayout share_qzone;
    private LinearLayout share_sinaWeibo;
    private LinearLayout share_shortMessage;
    private LinearLayout linearLayout_allShareButton;
    private Button share_cancel;
    /**
     * Created in initData and emptied at the start of each click, so onClick relies on onCreate
     * having finished.
     */
    private HashMap<String, Object> map;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_item_dialog);

        //1.获得传递进来的分享参数
        Intent intent = getIntent();
        share_url = intent.getStringExtra("share_url");
        DebugLog.e("test","获取的share_url="+share_url);
        // Only an empty string is replaced; null passes through and later sends createFile down
        // the intent-image branch, because TextUtils.isEmpty(null) is true.
        if (share_url != null && share_url.length() < 1) {
            share_url = "http://a.app.qq.com/o/simple.jsp?pkgname=com.travel.maintab";
        }
        DebugLog.e("test", "修正的share_url="+share_url);
        DebugLog.e("orion", "share_url=" + share_url);

        createFile();//准备分享图片
        // initView must come before initAddOnClickListener, because the listeners are attached to
        // the views it looks up.
        initView();//初始化布局

        //2.获得传递进来的分享数据：如果分享数据为空字符串的话，为其赋予默认值
        initData();

        //3.添加按钮点击事件的监听，并且触发事件
        initAddOnClickListener();
        // Config is set statically, so this flag stays on for share actions started anywhere else
        // in the process.
        Config.OpenEditor = true;
    }


    /**
     * For an app link, copies the raw resource share_app to 1.jpg at the external storage root,
     * but only when that file is absent, so an existing file is reused rather than refreshed. Any
     * exception is printed, and share_image still holds the path. For any other link, including
     * null, the image extra is used, with an empty string replaced by a default image address.
     */
    public void createFile() {

        if (!TextUtils.isEmpty(share_url) && share_url.contains("com.travel.maintab")) {
                        this.share_image = Environment.getExternalStorageDirectory().getAbsolutePath() + "/1.jpg";
            try {
                        File f = new File(share_image);
                        if (!f.exists())
                        {
                		    DebugLog.e("orion","要打开的文件不存在");
                			InputStream ins = getResources().openRawResource(R.raw.share_app);// 通过raw得到数据资源
                			try {
                			DebugLog.e("orion","开始读入");
                            // The nested finally blocks close the output file and then the raw
                            // stream, and each one runs even if the copy loop throws.
                            FileOutputStream fos = new FileOutputStream(f);
                            try {
                			DebugLog.e("orion","开始写出");
                            byte[] buffer = new byte[8192];
                            int count = 0;	// 循环写出
                            // Copies in 8 KB chunks; read returns -1 at end of stream, and a
                            // 0-length read also ends the loop.
                            while ((count = ins.read(buffer)) > 0)
                            {
                                    fos.write(buffer, 0, count);
                            }
                			DebugLog.e("orion","已经创建该文件");
                            } finally {
                			fos.close();	// 关闭文件系统
                            }
                			} finally {
                			ins.close();	// 关闭资源文件
                			}

                        }
                        else
                        {
                        	DebugLog.e("orion","文件存在");
                        }
		} catch (Exception e) {
				e.printStackTrace();
			}
        } else {
            this.share_image = getIntent().getStringExtra("share_image");
            if (share_image != null && share_image.length() < 1) {
                share_image = "http://qr.topscan.com/api.php?text=http://a.app.qq.com/o/simple.jsp?pkgname=com.travel.maintab";
            }
        }

    }

    /**
     * 将dp转成像素
     *
     * @param dp
     * @return
     */
    public int Dp2Px(float dp) {
        float scale = this.getResources().getDisplayMetrics().density;
        // Multiplies by the display density, halves, then truncates toward zero: at density 3.0,
        // 10 dp gives 10*3/2 = 15.
        return (int) (dp * scale / 2.0f);
    }

    private void initData() {

        share_title = getIntent().getStringExtra("share_title");

        DebugLog.e("test", "获取的share_title="+share_title);
        // Same rule as share_url: an empty title becomes the default and null is kept; share_text
        // below follows the same pattern.
        if (share_title != null && share_title.length() < 1) {
            share_title = "乐游宝";
        }
        DebugLog.e("test", "修正的share_title="+share_title);
        share_text = getIntent().getStringExtra("share_text");
        DebugLog.e("test", "获取的share_text="+share_text);
        if (share_text != null && share_text.length() < 1) {
            share_text = "乐游宝是一款专注于智慧旅游的App!";
        }
        DebugLog.e("test","修正的share_text="+share_text);
        map = new HashMap<String, Object>();
    }

    private void initView() {
        share_cancel = (Button)this.findViewById(R.id.share_cancel);
        share_cancel = (Button)this.findViewById(R.id.share_cancel);
        share_circleFriend = (LinearLayout) findViewById(R.id.linearLayout_ciclefriend);
        share_qqFriend = (LinearLayout) findViewById(R.id.LinearLayout_qqfriend);
        share_qzone = (LinearLayout) findViewById(R.id.linearLayout_qzone);
        share_shortMessage = (LinearLayout) findViewById(R.id.LinearLayout_shortmessage);
        share_sinaWeibo = (LinearLayout) findViewById(R.id.LinearLayout_sinaweibo);
        share_wxFriend = (LinearLayout) findViewById(R.id.linearLayout_weixin);

        // Looked up here but given no listener in initAddOnClickListener.
        linearLayout_allShareButton=(LinearLayout)this.findViewById(R.id.LinearLayout_allShareButton);

    }

    private void initAddOnClickListener() {
        share_cancel.setOnClickListener(this);
        share_circleFriend.setOnClickListener(this);
        share_qqFriend.setOnClickListener(this);
        share_qzone.setOnClickListener(this);
        share_shortMessage.setOnClickListener(this);
        share_sinaWeibo.setOnClickListener(this);
        share_wxFriend.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clears whatever the previous click left in the map before handling this one.
        if (map.size() != 0) {
            map.clear();
        }
        switch (v.getId()) {
            case R.id.linearLayout_ciclefriend:// 朋友圈
                // Every network platform goes through this connectivity check first; SMS and
                // cancel skip it.
                if (!isNetworkAvailable(this)) {
                    Toast.makeText(getApplicationContext(), "当前没有连接网络，请连接网络!", Toast.LENGTH_SHORT).show();
                } else {
                    share_CircleFriend();
                }
                break;
            case R.id.LinearLayout_qqfriend:
                if (!isNetworkAvailable(this)) {
                    Toast.makeText(getApplicationContext(), "当前没有连接网络，请连接网络!", Toast.LENGTH_SHORT).show();
                } else {
                    share_QQFriend();
                }
                break;
            case R.id.linearLayout_weixin:
                if (!isNetworkAvailable(this)) {
                    Toast.makeText(getApplicationContext(), "当前没有连接网络，请连接网络!", Toast.LENGTH_SHORT).show();
                } else {
                    share_WxFriend();
                }
                break;
            case R.id.LinearLayout_shortmessage:
                share_ShortMessage();
                break;
            case R.id.linearLayout_qzone:
                if (!isNetworkAvailable(this)) {
                    Toast.makeText(getApplicationContext(), "当前没有连接网络，请连接网络!", Toast.LENGTH_SHORT).show();
                } else {
                    share_Qzone();
                }
                break;
            case R.id.LinearLayout_sinaweibo:
                if (!isNetworkAvailable(this)) {
                    Toast.makeText(getApplicationContext(), "当前没有连接网络，请连接网络!", Toast.LENGTH_SHORT).show();
                } else {
                    share_SinaWeibo();
                }
                break;
            case R.id.share_cancel:
                finish();
                break;
            default:
                break;
        }
    }

    private void share_SinaWeibo() {
        // A new ShareAction is built on each click, so no settings carry over from an earlier
        // share.
        ShareAction shareaction = new ShareAction(this);
        shareaction.setPlatform(SHARE_MEDIA.SINA);
        shareaction.setCallback(umShareListener);
        shareaction.withTitle(share_title);
        // The link is appended directly after the text with no separator: text "Hi" and url "u"
        // give "Hiu".
        shareaction.withText(share_text + share_url);
        // An app link shares the fixed remote image; any other link shares share_image, which may
        // be null if the intent had no image extra.
        if (!TextUtils.isEmpty(share_url) && share_url.contains("com.travel.maintab")) {
            UMImage image = new UMImage(this, app_shared_imageurl);
            shareaction.withMedia(image);
        } else {
            UMImage image = new UMImage(this, share_image);
            shareaction.withMedia(image);
        }
        shareaction.withTargetUrl(share_url);
        shareaction.share();
    }

    private void share_ShortMessage() {
        ShareAction shareaction = new ShareAction(this);
        // SMS attaches no image; the link is carried both in the text and in the target URL.
        shareaction.setPlatform(SHARE_MEDIA.SMS);
        shareaction.setCallback(umShareListener);
        shareaction.withTitle(share_title);
        shareaction.withText(share_text + share_url);
        shareaction.withTargetUrl(share_url);
        shareaction.share();
    }

    private void share_QQFriend() {
        ShareAction shareaction = new ShareAction(this);
        shareaction.setPlatform(SHARE_MEDIA.QQ);
        shareaction.setCallback(umShareListener);
        shareaction.withTitle(share_title);
        // QQ, WeChat, Qzone and WeChat Moments send the text on its own, so the link reaches the
        // recipient only through withTargetUrl.
        shareaction.withText(share_text);
        if (!TextUtils.isEmpty(share_url) && share_url.contains("com.travel.maintab")) {
            UMImage image = new UMImage(this, app_shared_imageurl);
            shareaction.withMedia(image);
        } else {
            UMImage image = new UMImage(this, share_image);
            shareaction.withMedia(image);
        }
        shareaction.withTargetUrl(share_url);
        shareaction.share();
    }

    private void share_WxFriend() {
        ShareAction shareaction = new ShareAction(this);
        shareaction.setPlatform(SHARE_MEDIA.WEIXIN);
        shareaction.setCallback(umShareListener);
        shareaction.withTitle(share_title);
        shareaction.withText(share_text);
        if (!TextUtils.isEmpty(share_url) && share_url.contains("com.travel.maintab")) {
            UMImage image = new UMImage(this, app_shared_imageurl);
            shareaction.withMedia(image);
        } else {
            UMImage image = new UMImage(this, share_image);
            shareaction.withMedia(image);
        }
        shareaction.withTargetUrl(share_url);
        shareaction.share();
    }

    private void share_Qzone() {
        ShareAction shareaction = new ShareAction(this);
        shareaction.setPlatform(SHARE_MEDIA.QZONE);
        shareaction.setCallback(umShareListener);
        shareaction.withTitle(share_title);
        shareaction.withText(share_text);
        if (!TextUtils.isEmpty(share_url) && share_url.contains("com.travel.maintab")) {
            UMImage image = new UMImage(this, app_shared_imageurl);
            shareaction.withMedia(image);
        } else {
            UMImage image = new UMImage(this, share_image);
            shareaction.withMedia(image);
        }
        shareaction.withTargetUrl(share_url);
        shareaction.share();

    }

    private void share_CircleFriend() {
        ShareAction shareaction = new ShareAction(this);
        shareaction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
        shareaction.setCallback(umShareListener);
        shareaction.withTitle(share_title);
        shareaction.withText(share_text);
        if (!TextUtils.isEmpty(share_url) && share_url.contains("com.travel.maintab")) {
            UMImage image = new UMImage(this, app_shared_imageurl);
            shareaction.withMedia(image);
        } else {
            UMImage image = new UMImage(this, share_image);
            shareaction.withMedia(image);
        }
        shareaction.withTargetUrl(share_url);
        shareaction.share();
    }

    /**
     * Sends a fixed text, with no link or image, to whatever platform a share board reports; no
     * share board is opened anywhere in this class.
     */
    private ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {

        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {

            new ShareAction(SharedActivity.this).setPlatform(share_media).setCallback(umShareListener)
                    .withText("多平台分享").share();
        }
    };


    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            DebugLog.d("plat", "platform" + platform);
            // SMS results produce no toast at all.
            if (!SHARE_MEDIA.SMS.equals(platform)) {

                // Connectivity is checked again when the callback arrives, so a result reported
                // while offline is shown as a failure rather than a success.
                if (!isNetworkAvailable(SharedActivity.this)) {
                    Toast.makeText(SharedActivity.this, "分享失败！当前没有连接网络，请连接网络!", Toast.LENGTH_SHORT).show();
                } else {
                    DebugLog.e(platform + " 分享成功啦");
                    Toast.makeText(SharedActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            DebugLog.e(platform + " 分享失败啦");
            Toast.makeText(SharedActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            DebugLog.e(platform + " 分享取消了");
            Toast.makeText(SharedActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    // 将返回结果交给友盟分享处理
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding, the SDK would not receive results returned by platform apps and
        // could not invoke umShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        DebugLog.d("result", "onActivityResult");
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart here pairs with onPageEnd in onPause, so the page is timed for as long as it
        // is in the foreground.
        MobclickAgent.onPageStart("SharedActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SharedActivity");
        MobclickAgent.onPause(this);
    }

    /**
     * Downloads and decodes an image on the calling thread and blocks until it is done. A
     * malformed URL is only printed, leaving myFileUrl null for the connection attempt. Any
     * IOException is printed and the returned drawable wraps a null bitmap.
     */
    public static Drawable getHttpDrawable(String url) {
        URL myFileUrl = null;
        Bitmap bitmap = null;
        try {
            myFileUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) myFileUrl
                    .openConnection();
            // A timeout of 0 means the connect call waits indefinitely.
            conn.setConnectTimeout(0);
            conn.setDoInput(true);
            conn.connect();
            //得到输入流
            InputStream is = conn.getInputStream();
            // decodeStream returns null when the data cannot be decoded as an image, and that null
            // is what gets wrapped below.
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // 把bitmap转换成drawable并返回
        return new BitmapDrawable(bitmap);
    }
}
