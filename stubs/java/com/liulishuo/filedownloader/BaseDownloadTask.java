/* Stand-in for the FileDownloader library's task (see FileDownloader.java). */
package com.liulishuo.filedownloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One download of a URL to a file. The bytes go to "<path>.temp" first, which a later task for
 * the same path resumes; the finished file is renamed to the path.
 */
public class BaseDownloadTask {
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	private final FileDownloader downloader;
	private final String url;
	private String path;
	private FileDownloadListener listener;
	private int id;
	private volatile boolean paused;

	BaseDownloadTask(FileDownloader downloader, String url) {
		this.downloader = downloader;
		this.url = url;
	}

	public BaseDownloadTask setPath(String path) {
		this.path = path;
		return this;
	}

	public BaseDownloadTask setListener(FileDownloadListener listener) {
		this.listener = listener;
		return this;
	}

	/** Starts the download on its own thread and returns the task's id (the same for the same URL and path). */
	public int start() {
		id = (url + "\n" + path).hashCode();
		BaseDownloadTask old = downloader.running.put(id, this);
		if (old != null) {
			old.pause();
		}
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				download();
			}
		}, "FileDownloader-" + id);
		thread.setDaemon(true);
		thread.start();
		return id;
	}

	void pause() {
		paused = true;
	}

	private void download() {
		File target = new File(path);
		File temp = new File(path + ".temp");
		long soFar = 0;
		long total = -1;
		try {
			if (target.exists()) {
				report(State.COMPLETED, 0, 0, null);
				return;
			}
			target.getParentFile().mkdirs();
			soFar = temp.length();
			report(State.PENDING, soFar, total, null);
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			if (soFar > 0) {
				connection.setRequestProperty("Range", "bytes=" + soFar + "-");
			}
			int code = connection.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
				throw new IOException("HTTP " + code + " for " + url);
			}
			if (code == HttpURLConnection.HTTP_OK) {
				soFar = 0;
			}
			long length = connection.getContentLength();
			total = length < 0 ? -1 : soFar + length;
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(temp, soFar > 0);
			try {
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) > 0) {
					out.write(buf, 0, n);
					soFar += n;
					if (paused) {
						break;
					}
					report(State.PROGRESS, soFar, total, null);
				}
			} finally {
				out.close();
				in.close();
				connection.disconnect();
			}
			if (paused) {
				report(State.PAUSED, soFar, total, null);
				return;
			}
			if (!temp.renameTo(target)) {
				throw new IOException("cannot move " + temp + " to " + target);
			}
			report(State.COMPLETED, soFar, total, null);
		} catch (Throwable e) {
			report(paused ? State.PAUSED : State.ERROR, soFar, total, e);
		}
	}

	private enum State {
		PENDING, PROGRESS, PAUSED, COMPLETED, ERROR
	}

	private void report(final State state, long soFar, long total, final Throwable e) {
		if (state != State.PENDING && state != State.PROGRESS) {
			downloader.running.remove(id, this);
		}
		final int so = (int) soFar;
		final int to = (int) total;
		MAIN.post(new Runnable() {
			@Override
			public void run() {
				if (listener == null) {
					return;
				}
				switch (state) {
					case PENDING:
						listener.pending(BaseDownloadTask.this, so, to);
						break;
					case PROGRESS:
						listener.progress(BaseDownloadTask.this, so, to);
						break;
					case PAUSED:
						listener.paused(BaseDownloadTask.this, so, to);
						break;
					case COMPLETED:
						listener.completed(BaseDownloadTask.this);
						break;
					default:
						listener.error(BaseDownloadTask.this, e);
						break;
				}
			}
		});
	}
}
