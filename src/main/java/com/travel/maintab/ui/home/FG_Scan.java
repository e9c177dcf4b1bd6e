package com.travel.maintab.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.travel.maintab.R;
import com.travel.maintab.ui.basic.FG_MainBase;

/**
 * Stand-in for the QR scanner opened by the home page's scan icon: the camera is a device that is
 * not rebuilt here, so this screen only tells that scanning needs the device camera.
 */
public class FG_Scan extends FG_MainBase {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fg_scan, container, false);
	}
}
