/*
 * Shows one photo-wall entry's picture, title and HTML introduction, and plays its voice clip
 * through AudioPlayer with a seek bar and a play/pause button. The values arrive as intent extras
 * from the grid screen. Playback starts on a background thread once the views are built. After
 * that, the button toggles pause and play and broadcasts status 1 or 2 on the audio status action.
 * play_button is static so the nested PlayStatus3ScenicReceiver can change its icon from "status3"
 * broadcasts; onDestroy clears it and stops the player.
 */
package com.travel.maintab.ui.focus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.travel.maintab.R;
import com.travel.maintab.base.debugLogUtils.DebugLog;
import com.travel.maintab.base.imageLoaderUtil.ImageLoaderUtil;
import com.travel.maintab.ui.basic.BaseActivity;
import com.travel.maintab.videoplayer.AudioPlayer;

public  class AC_MapPhotoWallDetail extends BaseActivity {
	String TAG = AC_MapPhotoWallDetail.class.getSimpleName();

	 ImageView iv_thumbnail;
	/**
	 * Static so the receiver can reach it; it only refers to live views while a detail screen
	 * exists.
	 */
	private static ImageView play_button;
	private SeekBar musicProgress;
	
	
	
	
	Context ctx;

	String name = "";
	String picUrl ;
	String voiceUrl ;
	String detail ;
	
	ScrollView scrollView;
	
	
	/**
	 * Starts as the shared instance, but initView replaces it with a new AudioPlayer built with
	 * this screen's seek bar.
	 */
	private AudioPlayer player = AudioPlayer.getInstance();
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除标题
		setContentView(R.layout.ac_mapphotowalldetail);
		
		
		
		
		ctx=this;
		// Missing extras leave picUrl, voiceUrl and detail null and name empty.
		Bundle bd = getIntent().getExtras();
		if (bd != null) {
			
			if (bd.containsKey("name")) {
				name = bd.getString("name");	 	
			}
			if (bd.containsKey("picUrl")) {
				picUrl = bd.getString("picUrl");	 	
			}
			if (bd.containsKey("voiceUrl")) {
				voiceUrl = bd.getString("voiceUrl");	 	
			}
			if (bd.containsKey("detail")) {
				detail = bd.getString("detail");	 	
			}
			
		}
		
		initView();
		Intent intent_close = new Intent();
		intent_close.setAction("leyoo.bao.audioplay.statusisclose");
		intent_close.putExtra("statusisclose",1);
		sendBroadcast(intent_close);
	}


	private void initView() {
		
		ImageView iv_back = (ImageView)findViewById(R.id.iv_back);
		iv_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView tv_title = (TextView)findViewById(R.id.tv_title);
		tv_title.setText(name);
		
		TextView  tv_detail = (TextView )findViewById(R.id.tv_detail);
		iv_thumbnail= (ImageView)findViewById(R.id.iv_thumbnail);
		
		scrollView = (ScrollView)findViewById(R.id.scrollView);
		play_button = (ImageView)findViewById(R.id.play_button);
		// Starts on the pause icon because playback begins automatically further down.
		play_button.setImageResource(R.drawable.pause);
		
		musicProgress=(SeekBar)findViewById(R.id.music_progress);
		
		
		
		
		// Html.fromHtml renders any markup in the introduction text.
		tv_detail.setText(Html.fromHtml(detail));
		
		
		ImageLoader.getInstance().displayImage(picUrl,iv_thumbnail,
				ImageLoaderUtil.getInstance(ctx).createNoRoundedOptions(R.drawable.nopic_bg));
		
		// The listener set next turns user drags on this seek bar into player positions.
		player = new AudioPlayer(ctx, musicProgress);
		musicProgress.setOnSeekBarChangeListener(new SeekBarChangeEvent());
		
		
		
		try{
			// playUrl runs off the main thread; the surrounding try only covers creating and
			// starting the thread, not errors inside playUrl.
			new Thread(new Runnable() {  
			          @Override  
			          public void run() {  
			        	  player.playUrl(voiceUrl);  
			          }  
			      }).start();  
		}catch(Exception e){
			e.printStackTrace();
		}
		
		
		
		play_button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try{
					// A voice URL of three characters or fewer counts as no audio and shows a
					// toast instead.
					if((voiceUrl.length()>3)){
						if(player!=null){
							// Pausing shows the play icon and broadcasts status 1. Resuming plays
							// on a new thread, shows the pause icon and broadcasts status 2.
							if(player.getPlayer().isPlaying()){
								player.pause();
								play_button.setImageResource(R.drawable.play_icon);		
								Intent intent = new Intent();
								intent.setAction("leyoo.bao.audioplay.status");
								intent.putExtra("status",1);
								sendBroadcast(intent);
								
							}else{
								new Thread(new Runnable() {  
						          @Override  
						          public void run() {  
						        	  player.play();  
						          }  
						          }).start();  
						      play_button.setImageResource(R.drawable.pause);
						      
						      Intent intent = new Intent();
							intent.setAction("leyoo.bao.audioplay.status");
							intent.putExtra("status",2);
							sendBroadcast(intent);
							}
						}
						
					}else{
						Toast.makeText(ctx, "暂无语音资源", Toast.LENGTH_LONG).show();
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				
				
			}
		});
		
		
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		Intent intent_close = new Intent();
		intent_close.setAction("leyoo.bao.audioplay.statusisclose");
		intent_close.putExtra("statusisclose",1);
		sendBroadcast(intent_close);
		
		
	}
	
	
	
	/**
	 * Keeps the latest target position in milliseconds and seeks only when the drag ends. For
	 * example, max 100, a 200000 ms clip and bar value 25 give 25 * 200000 / 100 = 50000 ms.
	 */
	class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {
		int progress;

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// 将进度条位置换算为播放位置（毫秒）
			this.progress = progress * player.getPlayer().getDuration()
					/ seekBar.getMax();
			DebugLog.v("fgh", "SeekBarChangeEvent  onProgressChanged  progress= "+ progress);
			DebugLog.v("fgh", "SeekBarChangeEvent  onProgressChanged  this.progress = "+ this.progress);
			
			
			
			// 接近结尾时显示播放按钮
			if(progress >=seekBar.getMax()-7){
				play_button.setImageResource(R.drawable.play_icon);
			}
		
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// Seeks to the value last computed in onProgressChanged.
			player.getPlayer().seekTo(progress);
		}
	}
	
	
	@Override
	public void onDestroy() {
		
		// Clears the static reference only if it still points at this activity's button, so a
		// newer detail screen's button is kept.
		if (play_button == findViewById(R.id.play_button)) {
			play_button = null;
		}
		player.getPlayer().stop();
		super.onDestroy();
		
		
	}
	
	
	/**
	 * Reacts only to the "status3" action: 1 sets the play icon, 2 the pause icon, and any other
	 * value changes nothing. The null check skips the update when play_button has not been set or
	 * has been cleared.
	 */
	public static class PlayStatus3ScenicReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("leyoo.bao.audioplay.status3")) {
				int status =intent.getIntExtra("status3", 0);
				if (AudioPlayer.getInstance() != null) {
					if (status==1) {
						
						if(play_button!=null)
							play_button.setImageResource(R.drawable.play_icon);
						
					} else if (status==2) {
						if(play_button!=null)
							play_button.setImageResource(R.drawable.pause);
						
						
					}
				}
				
			}
			
			
			
		}
		
	}
	
	
	

	
	
	



}
