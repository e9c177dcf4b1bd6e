package com.travel.maintab.live;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import java.util.regex.Matcher;

/**
 * Plays one live camera stream on a SurfaceView and reports its states through LiveCallBack:
 * 10000 connected, 10001 player could not be opened, 10002 playing, 10006 stream cannot be played.
 * State: 0 stopped, 1 starting, 2 playing. Callers may call it from any thread.
 */
public class LiveControl {
	public static final int LIVE_INIT = 0;
	public static final int LIVE_STREAM = 1;
	public static final int LIVE_PLAY = 2;

	private final Handler main = new Handler(Looper.getMainLooper());
	private LiveCallBack callBack;
	private String url;
	private volatile int state = LIVE_INIT;
	private MediaPlayer player;

	public void setLiveCallBack(LiveCallBack callBack) {
		this.callBack = callBack;
	}

	/** The stream address; user and password go into it as rtsp credentials. */
	public void setLiveParams(String url, String user, String password) {
		this.url = url.replaceFirst("^(\\w+://)", "$1" + Matcher.quoteReplacement(user + ":" + password + "@"));
	}

	public int getLiveState() {
		return state;
	}

	public void startLive(final SurfaceView surfaceView) {
		state = LIVE_STREAM;
		main.post(new Runnable() {
			public void run() {
				if (state != LIVE_STREAM) {
					return;
				}
				player = new MediaPlayer();
				try {
					player.setDisplay(surfaceView.getHolder());
					player.setDataSource(url);
				} catch (Exception e) {
					state = LIVE_INIT;
					release();
					report(10001);
					return;
				}
				report(10000);
				player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					public void onPrepared(MediaPlayer mp) {
						mp.start();
						state = LIVE_PLAY;
						report(10002);
					}
				});
				player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
					public boolean onError(MediaPlayer mp, int what, int extra) {
						stop();
						report(10006);
						return true;
					}
				});
				player.prepareAsync();
			}
		});
	}

	public void stop() {
		state = LIVE_INIT;
		main.post(new Runnable() {
			public void run() {
				release();
			}
		});
	}

	/** Nothing records in this player, so there is no recording to end. */
	public void stopRecord() {
	}

	private void release() {
		if (player != null) {
			player.release();
			player = null;
		}
	}

	private void report(int id) {
		if (callBack != null) {
			callBack.onMessageCallback(id);
		}
	}
}
