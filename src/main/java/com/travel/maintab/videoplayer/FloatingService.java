/*
 * Shows a small overlay window with a play/pause image and a close label, driving the shared
 * AudioPlayer instance. onCreate builds the views, sets the icon from the player's current state,
 * adds the window only when drawing over other apps is allowed, and registers a receiver so play
 * state changes made elsewhere update the icon. The shown flag records whether the window was
 * added, and onDestroy uses it so that removal pairs with the add.
 */
package com.travel.maintab.videoplayer;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.travel.maintab.R;
import com.travel.maintab.util.Utils_EventBus_Push;

import de.greenrobot.event.EventBus;

/**
 * The floating "now playing" window over other screens. Its button pauses or resumes the current
 * voice and reports the new state as broadcast leyoo.bao.audioplay.status2 (1 paused, 2 playing);
 * its close word posts the "guanbi_qju" event that the player screens answer by closing.
 */
public class FloatingService extends Service {
	private WindowManager windowManager;
	private LinearLayout window;
	private ImageView play;
	/**
	 * True only when onCreate added the window to the WindowManager; removal in onDestroy depends
	 * on it.
	 */
	private boolean shown;
	private final BroadcastReceiver status = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A broadcast without the "status" extra counts as 2, so it sets the pause icon,
			// meaning playing.
			showPlaying(intent.getIntExtra("status", 2) == 2);
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		window = new LinearLayout(this);
		window.setBackgroundResource(R.drawable.popwindow_bg);
		play = new ImageView(this);
		window.addView(play);
		TextView close = new TextView(this);
		close.setText(R.string.guide_floating_close);
		window.addView(close);
		play.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AudioPlayer player = AudioPlayer.getInstance();
				// With no player instance the click does nothing: no icon change and no broadcast.
				if (player == null) {
					return;
				}
				// The state is read before toggling, so the icon and the broadcast show the
				// opposite of it.
				boolean playing = player.getPlayer().isPlaying();
				if (playing) {
					player.pause();
				} else {
					player.play();
				}
				showPlaying(!playing);
				Intent intent = new Intent("leyoo.bao.audioplay.status2");
				// Example: a click while playing pauses and sends 1; a click while paused plays
				// and sends 2.
				intent.putExtra("status2", playing ? 1 : 2);
				sendBroadcast(intent);
			}
		});
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EventBus.getDefault().post(new Utils_EventBus_Push("1128", "guanbi_qju", "guanbi_qju", "guanbi_qju"));
				// Stopping the service leads to onDestroy, which takes the window off the screen.
				stopSelf();
			}
		});
		AudioPlayer player = AudioPlayer.getInstance();
		showPlaying(player != null && player.getPlayer().isPlaying());
		// API 26 and later need TYPE_APPLICATION_OVERLAY, while older versions use TYPE_PHONE;
		// FLAG_NOT_FOCUSABLE leaves key input with the app underneath.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
						: WindowManager.LayoutParams.TYPE_PHONE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
		params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		// the window shows over other apps only where the user allows it
		shown = Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(this);
		if (shown) {
			windowManager.addView(window, params);
		}
		// The receiver is registered whether or not the window is shown, so onDestroy can always
		// unregister it.
		registerReceiver(status, new IntentFilter("leyoo.bao.audioplay.status"));
	}

	private void showPlaying(boolean playing) {
		play.setImageResource(playing ? R.drawable.pause : R.drawable.play_icon);
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(status);
		if (shown) {
			windowManager.removeView(window);
		}
		super.onDestroy();
	}
}
