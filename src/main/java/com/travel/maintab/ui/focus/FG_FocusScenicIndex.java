/*
 * Specializes FG_ScenicIndex for the current focus scenic spot, whose id and name are read from
 * the static Url fields. It sets those fields before the parent builds the view. It hides the back
 * arrow and shows a locate button that only posts a TASKID_POSTION event on the default EventBus.
 * A TASKID_REFRESH event empties the cached data and reloads the page for whatever spot is then in
 * focus. Each resume broadcasts a status-close notice to the audio player.
 */
package com.travel.maintab.ui.focus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.travel.maintab.base.debugLogUtils.DebugLog;
import com.travel.maintab.bean.eventtype.ET_ScenicIndexSpecialLogic;
import com.travel.maintab.bean.location.BN_Location;
import com.travel.maintab.bean.scenicindex.BN_ScenicIndex_Shuffling;
import com.travel.maintab.tool.Url;

import de.greenrobot.event.EventBus;

/**
 * 当前景区
 */
public class FG_FocusScenicIndex extends FG_ScenicIndex implements
		View.OnClickListener {

	private Context mContext;
	private String TAG = FG_FocusScenicIndex.class.getSimpleName();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setNeedEventBus(true); // 注册
		mContext = getActivity();
		// Inherited fields are filled before delegating to super.onCreateView, and the name is
		// also copied into the shared Url.temp_scenicSpotName.
		spotId = Url.focusscenicSpotId;
		scenicSpotName = Url.focusscenicname;
		Url.temp_scenicSpotName = Url.focusscenicname;
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void dealBack() {
		// INVISIBLE hides the arrow but keeps its space in the header layout.
		iv_index_back.setVisibility(View.INVISIBLE);
	}

	@Override
	public void submitBack() {
		DebugLog.d(TAG, " 子  返回");
	}

	@Override
	public void dealPostion() {
		// The button does nothing locally; whichever subscriber handles TASKID_POSTION on the
		// default bus acts on it.
		iv_dingwei.setVisibility(View.VISIBLE);
		iv_dingwei.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DebugLog.v(TAG,
						"dealPostion 定位按钮 66666666________post  EventBus__________ ");
				EventBus.getDefault().post(
						new ET_ScenicIndexSpecialLogic(
								ET_ScenicIndexSpecialLogic.TASKID_POSTION));
			}
		});
	}


	@Override
	public void onResume() {
        
		   //重置播放器状态通知
		   Intent intent_close = new Intent();
		   // Sent with statusisclose = 1 before super.onResume runs.
		   intent_close.setAction("leyoo.bao.audioplay.statusisclose");
		   intent_close.putExtra("statusisclose", 1);
		   mContext.sendBroadcast(intent_close);
		   super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * EventBus delivers this on the main thread, so the views can be touched here. It resets all
	 * cached data and reloads the focus spot; null checks cover lists that were never created.
	 */
	public void onEventMainThread(ET_ScenicIndexSpecialLogic specailLogic) {
		// Other task ids are ignored here.
		if (specailLogic.taskId == ET_ScenicIndexSpecialLogic.TASKID_REFRESH) {

			// Shuffling and location objects are replaced, while the lists are cleared in place,
			// so any other holder of those list references sees them emptied.
			bn_ScenicIndex_Shuffling = new BN_ScenicIndex_Shuffling();
			if (null != banners) {
				banners.clear();
			}
			if (null != advertiseListBanners) {
				advertiseListBanners.clear();
			}
			if (null != bn_Function_List) {
				bn_Function_List.clear();
			}
			if (null != groups) {
				groups.clear();
			}
			if (null != childs) {
				childs.clear();
			}
			bn_Location = new BN_Location();
			// The focus scenic may have changed (the locate button chooses it again).
			spotId = Url.focusscenicSpotId;
			scenicSpotName = Url.focusscenicname;
			Url.temp_scenicSpotName = Url.focusscenicname;
			getViewInfo(spotId);
			DebugLog.e(TAG, " onEventMainThread  TASKID_REFRESH-------");
		}
	}
}
