package com.travel.maintab.videoplayer;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.widget.SeekBar;

/**
 * Plays a video URL on the public mediaPlayer (its display is set by the screen) and moves the
 * SeekBar along with it. playUrl blocks while the stream is prepared, so callers run it on a
 * worker thread. The screen may set its own listeners on mediaPlayer.
 */
public class VideoPlayer {
	public MediaPlayer mediaPlayer;
	private final SeekBar seekBar;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private volatile boolean prepared;

	private final Runnable progress = new Runnable() {
		public void run() {
			MediaPlayer mp = mediaPlayer;
			if (mp != null && prepared && mp.isPlaying()) {
				if (mp.getDuration() > 0) {
					seekBar.setProgress((int) ((long) seekBar.getMax() * mp.getCurrentPosition() / mp.getDuration()));
				}
				handler.postDelayed(this, 1000);
			}
		}
	};

	public VideoPlayer(SeekBar seekBar) {
		this.seekBar = seekBar;
		mediaPlayer = new MediaPlayer();
		handler.post(progress);
	}

	public void playUrl(String url) {
		try {
			prepared = false;
			mediaPlayer.reset();
			mediaPlayer.setDataSource(url);
			mediaPlayer.prepare();
			prepared = true;
			mediaPlayer.start();
			handler.removeCallbacks(progress);
			handler.post(progress);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void play() {
		if (prepared && mediaPlayer != null) {
			mediaPlayer.start();
			handler.removeCallbacks(progress);
			handler.post(progress);
		}
	}

	public void pause() {
		if (prepared && mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
	}
}
