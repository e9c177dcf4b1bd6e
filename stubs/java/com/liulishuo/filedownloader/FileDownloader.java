/*
 * Stand-in for the FileDownloader library (com.liulishuo.filedownloader), written for this
 * project: only the members the app calls. It really downloads over HTTP on a thread of its own,
 * resumes a partial file with a Range request, and reports to the task's listener on the main
 * thread.
 */
package com.liulishuo.filedownloader;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FileDownloader {
	private static final FileDownloader IMPL = new FileDownloader();

	final Map<Integer, BaseDownloadTask> running = new ConcurrentHashMap<Integer, BaseDownloadTask>();

	public static FileDownloader getImpl() {
		return IMPL;
	}

	public BaseDownloadTask create(String url) {
		return new BaseDownloadTask(this, url);
	}

	/** Stops the running task with this id; its listener hears paused(). */
	public void pause(int id) {
		BaseDownloadTask task = running.get(id);
		if (task != null) {
			task.pause();
		}
	}
}
