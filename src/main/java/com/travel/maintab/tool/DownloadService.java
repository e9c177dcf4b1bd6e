/*
 * Downloads every URL in a list into files under downloadPath on a shared pool of ten threads and
 * reports progress to a listener. startDownload makes sure the directory exists and rebuilds the
 * pool if it was shut down. It counts a URL as done at once when a cache file for it already
 * exists in the .mapDetail folder, and otherwise queues downloadBitmap. Every finished URL,
 * skipped or downloaded, goes through statDownloadNum, which calls onFinish once the count reaches
 * the list size. finishDownLoad shuts the shared pool down for all instances.
 */
package com.travel.maintab.tool;

import android.os.Environment;

import com.travel.maintab.base.debugLogUtils.DebugLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

/**
 * 离线下载
 */
public class DownloadService {

    public static final int IO_BUFFER_SIZE = 8 * 1024;
    private static final String CACHE_FILENAME_PREFIX = "cache_file_";
    private static String TAG = "DownloadService";
    private static ExecutorService SINGLE_TASK_EXECUTOR = null;
    private static ExecutorService LIMITED_TASK_EXECUTOR = null;
    private static final ExecutorService FULL_TASK_EXECUTOR = null;
    /**
     * Shared by every instance and swapped under lock, so a startDownload after finishDownLoad
     * gets a new pool.
     */
    private static volatile ExecutorService DEFAULT_TASK_EXECUTOR;
    private static Object lock = new Object();
    /**
     * Computed per instance at construction. The constructor creates this folder, which
     * startDownload checks for existing cache files.
     */
    private String mapFolderPath = Environment.getExternalStorageDirectory().toString() + "/.mapDetail";
    private List<String> listURL;
    private String downloadPath;
    private boolean finishDownload = false;
    /**
     * Per-instance count of completed URLs, changed only under the static lock.
     */
    private int size = 0;
    private File fileFloder;

    DownloadStateListener listener;

    public interface DownloadStateListener {
        /*
         * 下载失败
		 */
        void onFailed();

		/*
         * 下载完成
		 */

        void onFinish();

        /**
         * 切图进度
         */
        void onchanged();
    }

    static {
        LIMITED_TASK_EXECUTOR = Executors.newFixedThreadPool(10);
        // 默认有限执行的任务服务
        DEFAULT_TASK_EXECUTOR = LIMITED_TASK_EXECUTOR;
    }

    // 构造器
    public DownloadService(String downloadPath, List<String> listURL, DownloadStateListener listener) {
        this.downloadPath = downloadPath;
        this.listURL = listURL;
        this.listener = listener;
        fileFloder = new File(mapFolderPath);
        if (!fileFloder.exists()) {
            fileFloder.mkdirs();
        }
        DebugLog.e("1013devuser", "           DownloadServiceDownloadServiceDownloadServiceDownloadServiceDownloadServiceDownloadService ");
    }

    public void setDefaultExecutor() {

    }

    public void startDownload() {
        File downloadDirectory = new File(downloadPath);
        if (!downloadDirectory.exists()) {
            downloadDirectory.mkdirs();
        }
        synchronized (lock) {
            if (DEFAULT_TASK_EXECUTOR.isShutdown()) {
                LIMITED_TASK_EXECUTOR = Executors.newFixedThreadPool(10);
                DEFAULT_TASK_EXECUTOR = LIMITED_TASK_EXECUTOR;
            }
        }
        for (final String url : listURL) {
            DebugLog.d("devuser123", "url 1111:    " + url);
            String CutmapFilePath = null;
            try {
                // Builds the same kind of name as createFilePath, but in the .mapDetail folder
                // rather than in downloadPath.
                CutmapFilePath = fileFloder.getAbsolutePath() + File.separator + CACHE_FILENAME_PREFIX
                        + URLEncoder.encode(url.replace("*", ""), "UTF-8");
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
            DebugLog.d("devuser123", "CutmapFilePath1111111:    " + CutmapFilePath);

            File cacheFile = new File(CutmapFilePath);
            DebugLog.d("devuser123", "cacheFile exist11111:    " + cacheFile.exists());
            // An existing file counts as finished on the calling thread, so onFinish can fire from
            // here without any network work.
            if (cacheFile.exists()) {
                statDownloadNum();
                continue;
            }

            try {
                // Each download runs on a pool thread, so onchanged, onFailed and onFinish from
                // downloads reach the listener off the calling thread.
                DEFAULT_TASK_EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        DebugLog.d("1012devuser", "url info is:  " + url);
                        downloadBitmap(url);
                    }
                });
            } catch (RejectedExecutionException e) {
                e.printStackTrace();
                DebugLog.e(TAG, "thread pool rejected error");
                // A rejected task is reported as a failure and is never counted, so onFinish will
                // not fire for this list.
                listener.onFailed();
            } catch (Exception e) {
                e.printStackTrace();
                listener.onFailed();
            }

        }
    }

    private File downloadBitmap(String urlString) {
        String fileName = urlString;
        // The file name comes from the whole URL through createFilePath.
        File cacheFile = new File(createFilePath(new File(downloadPath), fileName));
        DebugLog.d("devuser123", "urlString:     " + urlString);
        HttpURLConnection urlConnection = null;
        BufferedOutputStream out = null;

        try {
            final URL url = new URL(urlString);
            urlConnection = (HttpURLConnection) url.openConnection();
            final InputStream in = new BufferedInputStream(urlConnection.getInputStream(), IO_BUFFER_SIZE);
            out = new BufferedOutputStream(new FileOutputStream(cacheFile), IO_BUFFER_SIZE);

            int b;
            // Copies one byte at a time; both streams are buffered with IO_BUFFER_SIZE, which
            // keeps the per-byte calls cheap.
            while ((b = in.read()) != -1) {
                out.write(b);
            }
            statDownloadNum();
            DebugLog.d("1012devuser", "cacheFile is exist???  " + cacheFile.exists() + cacheFile.getPath());
            listener.onchanged();
            return cacheFile;

        } catch (final IOException e) {
            DebugLog.e("1012devuser", "download " + urlString + " error");
            // A failed download is not counted, so after any failure size never reaches the list
            // size and onFinish is not called.
            listener.onFailed();
            return null;
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            if (out != null) {
                try {
                    out.close();
                } catch (final IOException e) {
                    DebugLog.e(TAG, "Error in downloadBitmap - " + e);
                }
            }
        }
    }

    /**
     * 生成缓存文件路径
     *
     * @param cacheDir
     * @param key
     * @return
     */
    public static String createFilePath(File cacheDir, String key) {
        try {
            final String cacheKey = URLEncoder.encode(key.replace("*", ""), "UTF-8");
            return cacheDir.getAbsolutePath() + File.separator + CACHE_FILENAME_PREFIX + cacheKey;
        } catch (final UnsupportedEncodingException e) {
            DebugLog.e(TAG, "createFilePath - " + e);
        }
        return null;
    }

    private void statDownloadNum() {
        synchronized (lock) {
            size++;

            DebugLog.d("1012devuser", "size       :  " + size);

            // Equality, not greater-or-equal, so onFinish fires once per list. An empty list never
            // reaches here, so it never finishes.
            if (size == listURL.size()) {
                DebugLog.d("devuser88", "download finished total "+size);
                listener.onFinish();
            }
        }
    }

    public static void finishDownLoad() {
        synchronized (lock) {
            // Shuts down the pool shared by every instance. Tasks already queued still run, and
            // startDownload makes a new pool on its next call.
            DEFAULT_TASK_EXECUTOR.shutdown();
        }
    }
}
