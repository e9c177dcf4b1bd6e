/*
 * The MediaPlayer exists only while the surface does: surfaceCreated builds it and starts a
 * once-a-second progress loop, and surfaceDestroyed stops the loop and releases it. playUrl resets
 * the player and prepares the URL asynchronously. prepared stays false until onPrepared starts
 * playback, so play, pause, seek and seek-bar drags do nothing until then. Player callbacks feed
 * the SeekBar, with the playing position as progress and buffering as secondary progress.
 */
package com.travel.maintab.media;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.SeekBar;

/**
 * Plays a video URL with a MediaPlayer on the SurfaceView and keeps the SeekBar in step (dragging
 * it seeks). Reports to its PlayerListener: onInited once the surface is ready, then start, pause,
 * seek, progress, load progress, completion, and stop when the surface goes.
 */
public class Player implements SurfaceHolder.Callback, MediaPlayer.OnPreparedListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnVideoSizeChangedListener, SeekBar.OnSeekBarChangeListener {

	public interface PlayerListener {
		void onPlayProgressChangeListener(int current, int max);

		void onLoadProgressChangeListener(int percent);

		void onCompleteListener();

		void onStartListener(int start);

		void onPauseListener(int position);

		void onStopListener();

		void onSeekListener(int seekto);

		void onInited();
	}

	private final SurfaceView surfaceView;
	private final SeekBar skbProgress;
	private final PlayerListener listener;
	private final int displayHeight, displayWidth;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private MediaPlayer mediaPlayer;
	/**
	 * True only from onPrepared until the next playUrl or surface destruction; every call that
	 * needs a prepared player checks it.
	 */
	private boolean prepared;

	/**
	 * For example, with a SeekBar max of 100, position 30000 ms of 120000 ms gives progress 25;
	 * the long cast keeps max times position from overflowing int.
	 */
	private final Runnable progress = new Runnable() {
		public void run() {
			if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
				int duration = mediaPlayer.getDuration();
				int position = mediaPlayer.getCurrentPosition();
				if (duration > 0) {
					skbProgress.setProgress((int) ((long) skbProgress.getMax() * position / duration));
				}
				listener.onPlayProgressChangeListener(position, duration);
			}
			// Reposts itself even when idle or paused, so the loop keeps running until
			// surfaceDestroyed removes it.
			handler.postDelayed(this, 1000);
		}
	};

	public Player(SurfaceView surfaceView, SeekBar skbProgress, PlayerListener listener, int displayHeight,
			int displayWidth) {
		this.surfaceView = surfaceView;
		this.skbProgress = skbProgress;
		this.listener = listener;
		this.displayHeight = displayHeight;
		this.displayWidth = displayWidth;
		skbProgress.setOnSeekBarChangeListener(this);
		surfaceView.getHolder().addCallback(this);
	}

	/**
	 * Must follow onInited: before surfaceCreated the player is null, and the call ends inside the
	 * try with only a printed stack trace.
	 */
	public void playUrl(String url) {
		try {
			prepared = false;
			// reset returns the player to idle, so a new data source can be set even after an
			// earlier URL.
			mediaPlayer.reset();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setDataSource(url);
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void play() {
		if (prepared) {
			mediaPlayer.start();
			listener.onStartListener(mediaPlayer.getCurrentPosition());
		}
	}

	public void pause() {
		if (prepared) {
			mediaPlayer.pause();
			listener.onPauseListener(mediaPlayer.getCurrentPosition());
		}
	}

	public void seek(int ms) {
		if (prepared) {
			mediaPlayer.seekTo(ms);
			listener.onSeekListener(ms);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setDisplay(holder);
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setOnBufferingUpdateListener(this);
		mediaPlayer.setOnVideoSizeChangedListener(this);
		handler.post(progress);
		// Tells the owner the player now exists, the earliest point at which playUrl can work.
		listener.onInited();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Removed first so the loop never touches the player after it is released.
		handler.removeCallbacks(progress);
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
			prepared = false;
			listener.onStopListener();
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		prepared = true;
		mp.start();
		// Reports position 0, since playback right after prepare begins at the start.
		listener.onStartListener(0);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		skbProgress.setProgress(skbProgress.getMax());
		listener.onCompleteListener();
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		// For example, a max of 1000 with 40 percent buffered gives secondary progress 400.
		skbProgress.setSecondaryProgress(skbProgress.getMax() * percent / 100);
		listener.onLoadProgressChangeListener(percent);
	}

	/** Fits the video to the display width, no taller than the display. */
	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		if (width > 0 && height > 0) {
			ViewGroup.LayoutParams params = surfaceView.getLayoutParams();
			params.width = displayWidth;
			// For example, a 1080-wide display and a 1280 by 720 video give 1080 by 607; a taller
			// video is capped at displayHeight, which can change its aspect.
			params.height = Math.min(displayHeight, displayWidth * height / width);
			surfaceView.setLayoutParams(params);
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if (prepared) {
			// Seeks only when the drag ends; for example, progress 25 of 100 on a 120000 ms video
			// seeks to 30000 ms.
			seek((int) ((long) mediaPlayer.getDuration() * seekBar.getProgress() / seekBar.getMax()));
		}
	}
}
