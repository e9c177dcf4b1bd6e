package com.travel.maintab.videoplayer;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.travel.maintab.base.debugLogUtils.DebugLog;

/** Plays one audio URL after another (background music or a story) until stopped. */
public class MyMediaPlayer {
	private final MediaPlayer mediaPlayer = new MediaPlayer();

	public MyMediaPlayer() {
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
	}

	/** Replaces what plays by the URL; called on a worker thread, since preparing waits for the network. */
	public synchronized void playUrl(String url) {
		try {
			mediaPlayer.reset();
			mediaPlayer.setDataSource(url);
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (Exception e) {
			DebugLog.e("MyMediaPlayer", "playUrl " + url + ": " + e);
		}
	}

	public synchronized void stop() {
		mediaPlayer.release();
	}
}
