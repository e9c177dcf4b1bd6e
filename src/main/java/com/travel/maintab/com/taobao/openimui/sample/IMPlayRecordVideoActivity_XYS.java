/*
 * Previews a recorded video before it is sent. The launching intent's extras supply the file path,
 * frame picture path, duration, size, frame dimensions and upload identifiers. Playback follows
 * the SurfaceView's lifecycle: when the surface is created, a fresh MediaPlayer is built, prepared
 * and started, and it loops on completion. When the surface is destroyed or the activity ends, the
 * player is stopped and released. Tapping the center area toggles play and pause, and the back
 * button finishes with a cancelled result. The send button marks success and finishes with
 * RESULT_OK, and only when the configured type is 1 does it also broadcast the upload request,
 * both globally and as a local result notification.
 */
package com.travel.maintab.com.taobao.openimui.sample;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.im.Config;
import com.im.Util;
import com.im.av.logic.manage.IMCommitManager;
import com.taobao.av.logic.manage.TBAVRecorderManager;
import com.taobao.av.ui.view.NewDialog;
import com.travel.maintab.R;
import com.travel.maintab.base.debugLogUtils.DebugLog;

import java.io.IOException;

import org.json.JSONObject;

public class IMPlayRecordVideoActivity_XYS extends Activity implements View.OnClickListener {

    private TBAVRecorderManager mRecorderManager;

    private SurfaceView sv_video;

    private MediaPlayer mMediaPlayer;

    private SurfaceHolder mSurfaceHolder;

    private Handler mSafeHandler;

    private String mTempVideoPath;

    private String mTempFramePicPath;

    private ImageView iv_playbutton;

    private Bitmap mCoverBitmap;

    private ImageView mImgCover;

    private TextView size_video;
    /**
     * Copied from the launching intent's extras in onCreate and forwarded unchanged in the upload
     * broadcast; mVideoSize also feeds the size label shown under the video.
     */
    private int mVideoDuration, mVideoSize, mFramePicWidth, mFramePicHeight;
    private ImageView iv_back;

    private View rl_center;

    private JSONObject mResultObj;

    /**
     * Set only by publish; finish reads it to choose RESULT_OK over RESULT_CANCELED.
     */
    private boolean mPubSuccess;

    private String mUploadID;

    private String mUploadTarget;

    /**
     * Set once the player reports an error. After that, play and send taps only show an error
     * toast, and the fade animation leaves the play button visible.
     */
    private boolean isErrorVideo = false;

    public boolean mUploading = false;

    private boolean isSaving = false;

    private static final String TAG = "IMPlayRecordVideo";

    private Animation anim_playbutton;

    private TextView tv_previewok;

    /**
     * Read from Config.CURRENT_TYPE when the activity is constructed. A value of 1 selects one
     * button style and enables the upload on send, 0 selects the other style, and any other value
     * keeps the layout's default style and sends without uploading.
     */
    private int mType = Config.CURRENT_TYPE;

    private NewDialog mNewDialog;

    // 界面可见时初始化并开始播放，不可见时停止播放
    private final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // The holder is stored before initVideo because initVideo attaches the new player to
            // mSurfaceHolder; startVideo then runs on that freshly prepared player.
            mSurfaceHolder = holder;
            initVideo();
            startVideo();
            DebugLog.e("xys","此方法运行了:surfaceCreated---");
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
            DebugLog.e("xys","此方法运行了:surfaceCreated---");
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Cleared so the stale holder is not reused; stopVideo releases the player, so the
            // next surfaceCreated builds a new one.
            mSurfaceHolder = null;
            stopVideo();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aliwx_sv_recorder_activity_playvideo_zidingyi);

        // 初始化播放
        sv_video = (SurfaceView) findViewById(R.id.sv_video);
        mSurfaceHolder = sv_video.getHolder();
        mSurfaceHolder.addCallback(surfaceCallback);

        mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        rl_center = findViewById(R.id.rl_center);
        rl_center.setOnClickListener(this);

        mSafeHandler = new Handler();

        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);

        iv_playbutton = (ImageView) findViewById(R.id.iv_playbutton);
        iv_playbutton.setVisibility(View.GONE);

        size_video = (TextView) findViewById(R.id.size_video);

        mImgCover = (ImageView) findViewById(R.id.img_cover);
        mImgCover.setVisibility(View.GONE);
        // If the intent carries no extras, getExtras returns null and the first read throws. The
        // exception is swallowed and mTempVideoPath stays null, so the check below finishes the
        // activity.
        try {
            Bundle bundle = getIntent().getExtras();
            mTempVideoPath = bundle.getString("videoPath");
            mTempFramePicPath = bundle.getString("framePicPath");
            mVideoDuration = bundle.getInt("videoDuration");
            mVideoSize = bundle.getInt("videoSize");
            mFramePicWidth = bundle.getInt("framePicWidth");
            mFramePicHeight = bundle.getInt("framePicHeight");
            mUploadID = bundle.getString("uploadID");
            mUploadTarget = bundle.getString("uploadTarget");
            DebugLog.e("xys","播放视屏的路径"+mTempVideoPath);
            DebugLog.e("xys","播放简图"+mTempFramePicPath);
            DebugLog.e("xys","播放视屏总时长"+mVideoDuration);
            DebugLog.e("xys","播放视屏总大小"+mVideoSize);
            DebugLog.e("xys","视频显示宽"+mFramePicWidth);
            DebugLog.e("xys","视频显示高"+mFramePicHeight);
            DebugLog.e("xys","mUploadID"+mUploadID);
            DebugLog.e("xys","mUploadTarget"+mUploadTarget);
        } catch (Exception e1) {
        }

        if (TextUtils.isEmpty(mTempVideoPath)) {
            finish();
        } else {
            size_video.setText(Util.bytes2KOrM(mVideoSize, 1, 1));

            // The cover thumbnail is generated from the video file itself, not from
            // mTempFramePicPath. The cover view stays hidden here, and the bitmap is recycled in
            // onDestroy.
            mCoverBitmap = ThumbnailUtils.createVideoThumbnail(mTempVideoPath,
                    MediaStore.Images.Thumbnails.MINI_KIND);
            mImgCover.setImageBitmap(mCoverBitmap);

            tv_previewok = (TextView) findViewById(R.id.tv_previewok);
            tv_previewok.setOnClickListener(this);

            changeStyle();
        }
    }

    // 初始化视频发送按钮样式
    private void changeStyle() {
        if (mType == 1) {
            // setBackgroundResource can replace the view's padding with the drawable's own
            // padding, so the current padding is saved first and restored after the background
            // change; the type 0 branch below does the same.
            int pl = tv_previewok.getPaddingLeft();
            int pt = tv_previewok.getPaddingTop();
            int pr = tv_previewok.getPaddingRight();
            int pb = tv_previewok.getPaddingBottom();
            tv_previewok.setBackgroundResource(R.drawable.aliwx_sv_st_button);
            tv_previewok.setPadding(pl, pt, pr, pb);
        } else if (mType == 0) {
            int pl = tv_previewok.getPaddingLeft();
            int pt = tv_previewok.getPaddingTop();
            int pr = tv_previewok.getPaddingRight();
            int pb = tv_previewok.getPaddingBottom();
            tv_previewok.setBackgroundResource(R.drawable.aliwx_sv_blue_button);
            tv_previewok.setPadding(pl, pt, pr, pb);
        }
    }

    // 初始化mMediaPlayer
    private void initVideo() {
        // A new player is created on every surface creation because stopVideo releases and nulls
        // the previous one.
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // 视频播放出错
                finishVideo();
                stopVideo();
                isErrorVideo = true;
                Toast.makeText(IMPlayRecordVideoActivity_XYS.this,
                        getString(R.string.taorecorder_videoerror), Toast.LENGTH_SHORT).show();
                return true;
            }
        });

        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                // 循环播放
                mMediaPlayer.seekTo(0);
                mMediaPlayer.start();
            }
        });

        mMediaPlayer.setDisplay(mSurfaceHolder);
        try {
            mMediaPlayer.setDataSource(mTempVideoPath);
            DebugLog.e("xys","mMediaPlayer初始化完成，准备播放，路径为:"+mTempVideoPath);
            // prepare blocks until the file is ready to play; if it or setDataSource throws one of
            // the caught exceptions, the failure is only printed and execution continues.
            mMediaPlayer.prepare();
            mMediaPlayer.start();
            DebugLog.e("xys","mMediaPlayer开始播放");
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The animation is loaded once and reused across surface recreations. When it ends it
        // hides the play button unless an error has occurred, so after an error the button stays
        // visible.
        if (anim_playbutton == null) {
            anim_playbutton = AnimationUtils.loadAnimation(getApplicationContext(),
                    R.anim.taorecorder_alpha_hide);
            anim_playbutton.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (!isErrorVideo) {
                        iv_playbutton.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    public void startVideo() {
        // Expects mMediaPlayer to be non-null: surfaceCreated calls this right after initVideo,
        // and the center tap checks for null first. The play button is shown and then faded out by
        // the animation.
        mMediaPlayer.start();
        iv_playbutton.setVisibility(View.VISIBLE);
        mImgCover.setVisibility(View.GONE);
        iv_playbutton.startAnimation(anim_playbutton);
       DebugLog.e("xys","mMediaPlayer调用播放方法了");
    }

    public void pauseVideo() {
        // Checked for null because the send button can reach this after the player was released.
        // The play button stays visible while paused, without a fade.
        if (mMediaPlayer != null && iv_playbutton != null) {
            mMediaPlayer.pause();
            iv_playbutton.setVisibility(View.VISIBLE);
            DebugLog.e("xys","mMediaPlayer调用暂停方法了");
        }
    }

    public void finishVideo() {
        // Only adjusts views, hiding the cover and showing the play button; the error listener
        // calls it just before releasing the player.
        mImgCover.setVisibility(View.GONE);
        iv_playbutton.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    private void stopVideo() {
        // The null check lets this run more than once. surfaceDestroyed, the error listener,
        // publish and onDestroy can each call it, but only the first call stops and releases the
        // player.
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }

        if (iv_playbutton != null) {
            iv_playbutton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports page visibility to IMCommitManager on each resume, and below on each pause.
        IMCommitManager.pageAppear(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        IMCommitManager.pageDisappear(this);
    }

    @Override
    protected void onDestroy() {
        // The player is released before super.onDestroy. The cover bitmap may be null when the
        // activity finished early for an empty path, hence the null and recycled checks.
        stopVideo();
        if (mRecorderManager != null) {
            mRecorderManager.destroy();
        }

        if (mCoverBitmap != null && !mCoverBitmap.isRecycled()) {
            mCoverBitmap.recycle();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_previewok:
                Toast.makeText(this,"移植的自定义视频样式......",Toast.LENGTH_SHORT).show();
                IMCommitManager.commitClick(IMCommitManager.getActivityPageName(this),
                        "Video_Send");
                // A clip that failed to play cannot be sent. Otherwise playback is paused first,
                // though publish also stops and releases the player.
                if (isErrorVideo) {
                    Toast.makeText(this, getString(R.string.taorecorder_videoerror),
                            Toast.LENGTH_SHORT).show();
                } else {
                    if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                        pauseVideo();
                    }

                    publish();
                }
                break;
            case R.id.rl_center:
                // 播放
                if (isErrorVideo || mMediaPlayer == null) {
                    Toast.makeText(this, getString(R.string.taorecorder_videoerror),
                            Toast.LENGTH_SHORT).show();
                    break;
                }
                if (mMediaPlayer.isPlaying()) {
                    pauseVideo();
                } else {
                    startVideo();
                }
                break;
        }
    }

    @Override
    public void finish() {
        // The launching intent is returned as the result data in both cases, so the caller gets
        // its own extras back alongside the result code.
        if (mPubSuccess) {
            setResult(Activity.RESULT_OK, getIntent());
        } else {
            setResult(Activity.RESULT_CANCELED, getIntent());
        }
        super.finish();
    }

    /**
     * 发表视频
     */

    private void publish() {

        stopVideo();
        // Success is set before finish so that finish reports RESULT_OK. For types other than 1,
        // no upload broadcast is sent and the activity simply closes.
        mPubSuccess = true;
        if (mType == 1) {
            uploadVideoAndFramePic();
        }
        finish();
    }

    private void uploadVideoAndFramePic() {
        //发送上传广播,通知上传服务开始上传
        Intent intent = new Intent("com.alibaba.mobileim.uploadvideo");
        intent.putExtra("videoPath", mTempVideoPath);
        intent.putExtra("framePicPath", mTempFramePicPath);
        intent.putExtra("uploadTarget", mUploadTarget);
        intent.putExtra("videoDuration", mVideoDuration);
        intent.putExtra("videoSize", mVideoSize);
        intent.putExtra("framePicWidth", mFramePicWidth);
        intent.putExtra("framePicHeight", mFramePicHeight);
        intent.putExtra("uploadID", mUploadID);
        intent.putExtra("uploadProgress", 0);
        intent.putExtra("uploadStatus", 0);
        // A clone is sent as the local result notification, so the action and uploadStatus changes
        // made there do not affect this intent, which is then broadcast globally. For example, the
        // local copy carries action uploadvideoresult with status 10, while the global one keeps
        // action uploadvideo with status 0.
        fileIOReturnResult(this, (Intent) intent.clone(), 10);
        if (Config.isDebug()) {
            Log.d("IMPlayRecordVideo@sv", "send ST_UPLOAD_ACTION Broadcast"
                    + (intent.getExtras() != null ? intent.getExtras().toString() : "extras null"));
        }
        sendBroadcast(intent);
    }

    // 拍摄文件操作返回结果，开始上传，上传结果等
    // context调用发送通知的Context（便于后续添加其他逻辑能直接使用主界面上下文）
    // actionStatus 写入广播的上传状态
    private void fileIOReturnResult(Context context, Intent intent, int actionStatus) {
        // Overwrites the caller's action and uploadStatus extra, then delivers the intent only
        // inside this app through LocalBroadcastManager.
        intent.setAction("com.alibaba.mobileim.uploadvideoresult");
        intent.putExtra("uploadStatus", actionStatus);
        if (Config.isDebug()) {
            Log.d("IMPlayRecordVideo@sv", "send ST_UPLOAD_RESULT_ACTION Broadcast"
                    + (intent.getExtras() != null ? intent.getExtras().toString() : "extras null"));
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

}
