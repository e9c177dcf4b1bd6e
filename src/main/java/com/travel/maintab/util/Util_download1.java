/*
 * Runs the second download slot and mirrors Util_download step for step: one shared instance
 * downloads a scenic spot's zip with FileDownloader, unpacks it on a worker thread and reports to
 * receivers. Its broadcasts use the action "leyoo.bao1" and the extras file_down_finish1 and
 * util_dowm_usable1, so receivers can tell the two slots apart. StartTask must run before goon or
 * any callback, since they read the context, URL and folder it stores.
 */
package com.travel.maintab.util;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.travel.maintab.event.FilePauseEvent;
import com.travel.maintab.tool.Url;

import de.greenrobot.event.EventBus;

import java.io.File;

public class Util_download1 {
    /**
     * Called once, by the eager static instance, which registers it for FilePauseEvent when the
     * class loads.
     */
    private Util_download1() {
        EventBus.getDefault().register(this);
    }

    /** The guide's pause button: pauses this task when it downloads the package the guide shows. */
    public void onEvent(FilePauseEvent event) {
        // Pauses only when the guide's current path matches this slot's; before StartTask this
        // slot's path is null, so nothing happens.
        if (event.isPause() && Url.scenicOffLinePath_falg.equals(scenicOffLinePath_falg)) {
            pause();
        }
    }

    private static Util_download1 instance = new Util_download1();

    public static Util_download1 getInstance() {
        return instance;
    }

    private String downloadUrl;
    private int scenicSpotId;
    private String scenicSpotName;
    private String mfoldername;
    private String scenicOffLinePath_falg;
    private static boolean filedown_state_flag;
    private String file_path = Environment.getExternalStorageDirectory() + File.separator + "travel";

    /**
     * Overwrites the static taskID, so a later pause() reaches only this newest task. Example: id
     * 7 and name "Bay" give folder "7Bay" and zip path Url.path_offline + "7Bay/7Bay.zip".
     */
    public void StartTask(Context ctx, String downloadUrl, int scenicSpotId, String scenicSpotName) {
        this.mctx = ctx;
        this.scenicSpotId = scenicSpotId;
        this.scenicSpotName = scenicSpotName;
        this.downloadUrl = downloadUrl;
        mfoldername = scenicSpotId + "" + scenicSpotName;
        scenicOffLinePath_falg = file_path + File.separator + mfoldername + File.separator + mfoldername;
        // 启动
        taskID = FileDownloader.getImpl().create(downloadUrl)
                .setPath(Url.path_offline + mfoldername + File.separator + mfoldername + ".zip")
                .setListener(listener1)
                .start();

    }

    /**
     * Relies on the URL and folder stored by StartTask.
     */
    public void goon() {
        taskID = FileDownloader.getImpl().create(downloadUrl)
                .setPath(Url.path_offline + mfoldername + File.separator + mfoldername + ".zip")
                .setListener(listener1)
                .start();
    }

    Context mctx;

    public FileDownloadListener listener1 = new FileDownloadListener() {
        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            Intent intent = new Intent();
            intent.setAction("leyoo.bao1");
            intent.putExtra("soFarBytes", soFarBytes);
            intent.putExtra("totalBytes", totalBytes);
            intent.putExtra("file_down_finish1", false);
            intent.putExtra("filedown_state_flag", true);
            intent.putExtra("util_dowm_usable1", false);
            intent.putExtra("scenicOffLinePath_falg", scenicOffLinePath_falg);
            intent.putExtra("Util_download_flag", "Util_download1");
            // Progress for a package other than the one Url.scenicOffLinePath_falg names is
            // dropped, though its download continues.
            if (scenicOffLinePath_falg.equals(Url.scenicOffLinePath_falg)) {
                mctx.sendBroadcast(intent);
            }
        }

        @Override
        protected void completed(BaseDownloadTask task) {
            fileUnZip();
        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            FileDownloader.getImpl().pause(taskID);
        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            // The failure broadcast goes out for any package, without the path check used for
            // progress.
            sendEnded(mctx, scenicOffLinePath_falg, false);
            Toast.makeText(mctx, "下载失败", Toast.LENGTH_SHORT).show();
            
        }

        @Override
        protected void warn(BaseDownloadTask task) {

        }
    };
    /**
     * Separate from Util_download's taskID, so each slot pauses only its own latest task.
     */
    private static int taskID;

    /**
     * 暂停下载
     */
    public static void pause() {
        FileDownloader.getImpl().pause(taskID);
    }

    /**
     * 解压包
     */
    private void fileUnZip() {
        // Fixed before the thread starts, so a later StartTask cannot change which zip this run
        // opens or which path it reports.
        final String fileName = Url.path_offline + mfoldername + File.separator + mfoldername + ".zip";
        final Context ctx = mctx;
        final String offLinePath = scenicOffLinePath_falg;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = false;
                try {
                    String descFile = Url.path_offline + mfoldername + File.separator + mfoldername;
                    ZipControl.readByApacheZipFile(fileName, descFile);
                    ok = true;
                } catch (Exception e) {
                    Log.e("xus", "run: " + e.getMessage());
                }
                final boolean ready = ok;
                // Both the end broadcast and the success toast are posted to the main looper; a
                // failure ends with only the broadcast, carrying finished false.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        sendEnded(ctx, offLinePath, ready);
                        if (ready) {
                            Toast.makeText(ctx, "亲,离线数据准备就绪...", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
        thread.start();
    }

    /** Tells the receivers that the download has ended; either way its slot is free again. */
    private static void sendEnded(Context ctx, String offLinePath, boolean finished) {
        // Every end broadcast marks the slot as usable and not downloading; only file_down_finish1
        // reflects success.
        Intent intent = new Intent();
        intent.setAction("leyoo.bao1");
        intent.putExtra("filedown_state_flag", false);
        intent.putExtra("file_down_finish1", finished);
        intent.putExtra("util_dowm_usable1", true);
        intent.putExtra("scenicOffLinePath_falg", offLinePath);
        ctx.sendBroadcast(intent);
    }
}
