package com.travel.maintab.videoplayer;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.widget.SeekBar;

import com.travel.maintab.base.debugLogUtils.DebugLog;

/**
 * Plays one voice URL at a time and moves a SeekBar along with it. The player created last is
 * the shared instance that getInstance() returns (null until one is created).
 */
public class AudioPlayer {
	private static AudioPlayer instance;

	private final MediaPlayer mediaPlayer = new MediaPlayer();
	private final SeekBar seekBar;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			try {
				if (mediaPlayer.isPlaying() && seekBar != null && mediaPlayer.getDuration() > 0) {
					seekBar.setProgress((int) ((long) seekBar.getMax() * mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()));
				}
				if (mediaPlayer.isPlaying()) {
					handler.postDelayed(this, 1000);
				}
			} catch (IllegalStateException e) {
				DebugLog.e("AudioPlayer", e.toString());
			}
		}
	};

	public AudioPlayer(Context ctx, SeekBar seekBar) {
		this.seekBar = seekBar;
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				if (AudioPlayer.this.seekBar != null) {
					AudioPlayer.this.seekBar.setProgress(AudioPlayer.this.seekBar.getMax());
				}
			}
		});
		instance = this;
	}

	private void track() {
		handler.removeCallbacks(tick);
		handler.post(tick);
	}

	public static AudioPlayer getInstance() {
		return instance;
	}

	public MediaPlayer getPlayer() {
		return mediaPlayer;
	}

	/** Loads the URL and starts it; called on a worker thread, since preparing waits for the network. */
	public void playUrl(String url) {
		try {
			mediaPlayer.reset();
			mediaPlayer.setDataSource(url);
			mediaPlayer.prepare();
			mediaPlayer.start();
			track();
		} catch (Exception e) {
			DebugLog.e("AudioPlayer", "playUrl " + url + ": " + e);
		}
	}

	public void play() {
		mediaPlayer.start();
		track();
	}

	public void pause() {
		mediaPlayer.pause();
	}
}
