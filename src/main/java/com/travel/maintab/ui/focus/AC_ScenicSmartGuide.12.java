package com.travel.maintab.ui.focus;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.model.LatLng;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.travel.maintab.R;
import com.travel.maintab.base.debugLogUtils.DebugLog;
import com.travel.maintab.base.imageLoaderUtil.ImageLoaderUtil;
import com.travel.maintab.bean.smartguide.ScenicVoiceOverLay;
import com.travel.maintab.bean.smartguide.find.BN_ScenicFind;
import com.travel.maintab.lzyzsd.circleprogress.DonutProgress;
import com.travel.maintab.tool.Url;
import com.travel.maintab.videoplayer.AudioPlayer;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Scenic guide map screen. It handles map and location callbacks, the spot list, audio controls
 * and download state.
 */
public class AC_ScenicSmartGuide extends MapBaseActivity implements
		AMap.OnMapLoadedListener, AMap.OnMapClickListener, AMap.OnCameraChangeListener,
		AMap.OnMapTouchListener, AMapLocationListener, LocationSource,
		AMap.OnMarkerClickListener

{
   
	/**
	 * These views and flags are static because the static receivers below can reach only static
	 * state.
	 */
	private static ImageView iv_guide_download;
	private static DonutProgress donut_progressmart;
    private static final String TAG = AC_ScenicSmartGuide.class.getSimpleName();
  /*******************************控制广播发送状态****************************************/
    // 是否可以下载的状态标志
    private static boolean util_dowm_usable = true;
    // 是否文件下载过的状态标志
    private static boolean filedown_state_flag = false;
	// 下载的文件是否处于下载状态
	private static boolean file_down_doing = false;
	
	private static ImageView ivPlay_button;

	/**
	 * Updates the download button and progress ring from "leyoo.bao" broadcasts. Missing extras
	 * mean downloadable, not yet downloaded and not finished.
	 */
	public static class DownloadScenicReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("leyoo.bao")) {
				// isInstance is false for null, so this skips the update while the progress view
				// has not been assigned.
				if (DonutProgress.class.isInstance(donut_progressmart)) {
					// 获取是否能下载及是否下载过的信息
					util_dowm_usable = intent.getBooleanExtra(
							"util_dowm_usable", true);
					filedown_state_flag = intent.getBooleanExtra(
							"filedown_state_flag", false);
					boolean file_down_finish = intent.getBooleanExtra(
							"file_down_finish", false);
					if (!file_down_finish) {
						int soFarBytes = intent.getIntExtra("soFarBytes", 0);
						int totalBytes = intent.getIntExtra("totalBytes", 0);
						// Both values get 2 added, so extras of 0 and 0 give a progress of 2 out
						// of 2 and the max never becomes zero.
						donut_progressmart.setProgress(soFarBytes +2 );
						donut_progressmart.setMax(totalBytes +2 );
						// The ring shows only while a download is running. Otherwise the plain
						// download icon returns.
						if (!file_down_doing) {
							donut_progressmart.setVisibility(View.GONE);
							iv_guide_download.setBackgroundResource(R.drawable.guide_download);
						} else {
							iv_guide_download.setBackgroundResource(R.drawable.down_pause);
							donut_progressmart.setVisibility(View.VISIBLE);
						}
					} else {
						// A finished download shows the done icon with the ring full and hidden.
						iv_guide_download.setBackgroundResource(R.drawable.down_finish);
						donut_progressmart.setProgress(100);
						donut_progressmart.setMax(100);
						donut_progressmart.setVisibility(View.GONE);
					}
				}
			}
		}
	}
	
	/**广播内部类,用于接收音频播放返回播放状态**/
	public static class PlayStatus2ScenicReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("leyoo.bao.audioplay.status2")) {
				int status = intent.getIntExtra("status2", 0);
				if(AudioPlayer.getInstance()!=null){
					// Status 1 shows the play icon and 2 shows pause. Any other value leaves the
					// button unchanged.
					if (status == 1) {
						if(ivPlay_button!=null){
							ivPlay_button.setImageResource(R.drawable.play_icon);
						}
					} else if (status ==2) {
						if(ivPlay_button!=null){
							ivPlay_button.setImageResource(R.drawable.pause);
						}
					}
				}
			}
		}
	}
	public class MyAdapter extends BaseAdapter {
		private List<ScenicVoiceOverLay> mScenicVoiceOverLayListAd;

		public MyAdapter(Context context,
				List<ScenicVoiceOverLay> mScenicVoiceOverLayList) {
			this.mScenicVoiceOverLayListAd = mScenicVoiceOverLayList;
		}

		public int getCount() {
			return mScenicVoiceOverLayListAd.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.popwindow_spot_list, parent, false);
				convertView.getBackground().setAlpha(255);
				viewHolder.iv_scenic = (ImageView) convertView
						.findViewById(R.id.iv_scenic);
				viewHolder.voiceIcon = (ImageView) convertView
						.findViewById(R.id.voice_icon);
				viewHolder.vedioIcon = (ImageView) convertView
						.findViewById(R.id.vedio_icon);
				viewHolder.spotName = (TextView) convertView
						.findViewById(R.id.spot_name);
				viewHolder.disstance = (TextView) convertView
						.findViewById(R.id.location);
				convertView.setTag(viewHolder); // 通过setTag将ViewHolder和convertView绑定
			} else {
				viewHolder = (ViewHolder) convertView.getTag(); // 重新获取ViewHolder
			}

			// 数据为空时不进行初始化
			ScenicVoiceOverLay mScenicVoiceOverLay = mScenicVoiceOverLayListAd
					.get(position);
			if (mScenicVoiceOverLay != null) {
				String scenicPointPicURL = "";
				// 有本地数据目录时显示本地景点图片，否则显示网络图片
				if(!TextUtils.isEmpty(dataSDPath)){
					// Only the first picture is used, so mSpotsShufflingList must not be empty.
					String scenicImgUrl = mScenicVoiceOverLay.mSpotsShufflingList.get(0).picUrl;
					if(!TextUtils.isEmpty(scenicImgUrl)){
						 // Local path is dataSDPath plus the part of the URL after "pic/". For
						 // example, ".../pic/a.jpg" becomes "file:/" + dataSDPath + "/a.jpg".
						 scenicPointPicURL = "file:/"
								+ dataSDPath
								+ "/"
								+ scenicImgUrl
								.substring(scenicImgUrl.indexOf("pic/") + 4);
						DebugLog.v(TAG, "MyAdapter 无网络 scenicPointPicURL= " + scenicPointPicURL);
					}
				}else{
					String scenicImgUrl = mScenicVoiceOverLay.mSpotsShufflingList.get(0).picUrl;
					 scenicPointPicURL = scenicImgUrl;
				}
				ImageLoader.getInstance().displayImage(
						scenicPointPicURL,
						viewHolder.iv_scenic,
						ImageLoaderUtil.getInstance(mContext)
								.createNoRoundedOptions(R.drawable.nopic_bg));
				if (mScenicVoiceOverLay.mSpotsVedioCircleList.isEmpty()) {
					viewHolder.voiceIcon.setVisibility(View.GONE);
				}
				if (mScenicVoiceOverLay.mSpotsVedioList.isEmpty()) {
					viewHolder.vedioIcon.setVisibility(View.GONE);
				}
				float[] resulte = new float[1];
				DecimalFormat df0 = new DecimalFormat("0.0");
				df0.format(resulte[0] / 1000);
				if (Url.Lat != null) {
					Location.distanceBetween(Url.Lat, Url.Lng,
							Double.parseDouble(mScenicVoiceOverLay.latitude),
							Double.parseDouble(mScenicVoiceOverLay.longitude),
							resulte);
				} else {
					// Placeholder distance of 500 km when there is no location. The text is
					// cleared below anyway.
					resulte[0] = 500000;
				}

				viewHolder.spotName.setText(mScenicVoiceOverLay.name);
				if (Url.Lat == null) {
					viewHolder.disstance.setText("");
				} else if (resulte[0] / 1000 > 1000) {
					viewHolder.disstance
							.setText((int) ((resulte[0] / 1000)) + "km");
				} else {
					viewHolder.disstance.setText(new DecimalFormat("0.0")
							.format(resulte[0] / 1000) + "km");
				}
				// A latitude below 1 counts as no usable location, and the distance stays blank.
				if (Url.Lat != null && Url.Lat < 1) {
					viewHolder.disstance.setText("");
				}
			}
			return convertView;
		}

	}

	/**
	 * ListView加载时候的缓冲对象 类ViewHolder用于缓存控件
	 */
	class ViewHolder {

		public ImageView iv_scenic;
		public ImageView voiceIcon;
		public ImageView vedioIcon;
		public TextView spotName;
		public TextView disstance;
	}

	
	
	/**************************************** 智慧导览固定页面 ***************************************************/
	class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {
		int progress;

		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Scales the bar position to the player's duration. For example, max 100, duration
			// 200000 and position 50 give 100000. Multiplying before dividing keeps the integer
			// result precise.
			this.progress = progress * player.getPlayer().getDuration()
					/ seekBar.getMax();
			// Within 7 steps of the end, the button already shows the play icon.
			if (progress >= seekBar.getMax() - 7) {
				ivPlay_button.setImageResource(R.drawable.play_icon);
			}
		}

		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		public void onStopTrackingTouch(SeekBar seekBar) {
			// Seeks only when the finger is released, using the last value from onProgressChanged.
			player.getPlayer().seekTo(progress);
		}
	}

	private List<ScenicVoiceOverLay> mScenicVoiceOverLayList = new ArrayList<ScenicVoiceOverLay>();
	private AudioPlayer player = AudioPlayer.getInstance();
	private Context mContext;
	private String dataSDPath = null;
	private TextView spotName;

	public class findImageAdapter extends BaseAdapter {
		private Context mContext;
		List<BN_ScenicFind> list;
		
		public findImageAdapter(Context context,List<BN_ScenicFind> _list) {
			mContext = context;
			list = _list;
			
		}
		
		
		// 多于3项时返回极大值，实现循环滚动
		@Override
		public int getCount() {
			// With more than 3 items the count is effectively endless, so the list scrolls in a
			// loop. composeItem maps each position back with position % size.
			return list.size()>3?Integer.MAX_VALUE:list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = composeItem(position);
			return view;
		}
		
		public View  composeItem(final int position){
			// Inflates a new view on every call. Recycled views are not reused.
			View convertView;
			convertView = LayoutInflater.from(mContext).inflate(R.layout.smartguide_find_grid_item, null);
				
			ImageView iv_type_find = (ImageView) convertView
					.findViewById(R.id.iv_type_find);
			TextView 		tv_child_name = (TextView) convertView.findViewById(R.id.tv_child_name);
			TextView 		tv_child_note= (TextView) convertView.findViewById(R.id.tv_child_note);
			TextView 		tv_child_note2= (TextView) convertView.findViewById(R.id.tv_child_note2);
			TextView 		tv_num_top= (TextView) convertView.findViewById(R.id.tv_num_top);
			TextView 		tv_guide = (TextView) convertView.findViewById(R.id.tv_guide);
			if (list != null && list.size() > 0) {
				// For example, with 5 items position 7 shows item 2 and is labelled "3" below.
				final BN_ScenicFind bn_ScenicFind = list.get(position%list.size());
				ImageLoader.getInstance().displayImage(
						bn_ScenicFind.getPic(),
						iv_type_find,
						ImageLoaderUtil.getInstance(mContext)
								.createRoundedOptions(R.drawable.nopic_bg, 4));
				tv_child_name.setText(bn_ScenicFind.getName());
				tv_child_note.setText(bn_ScenicFind.getPrice());
				tv_child_note2.setText(bn_ScenicFind.getSubName());
				tv_num_top.setText(""+(position%list.size()+1));
				tv_guide.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						// Routing needs a latitude. The longitude is then parsed without its own
						// check.
						if (!TextUtils.isEmpty(bn_ScenicFind.getLatitude())) {
							
							clickedLatLng = new LatLng( Double.parseDouble(bn_ScenicFind.getLatitude()),Double.parseDouble(bn_ScenicFind.getLongitude()) );
							calculateScenicNaviPolyline();
							drawScenicNaviPolyLine();
						}
					}
				});
				
			}
			
			return convertView;
		}
		
	}
	
	private LatLng 	clickedLatLng ;
	
}
