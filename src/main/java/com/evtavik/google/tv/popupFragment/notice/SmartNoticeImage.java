/*
 * Shows a smart notice whose title, information, image and red key are all bound through
 * SmartNoticeBase helpers once the activity is created.
 */
package com.evtavik.google.tv.popupFragment.notice;

import android.os.Bundle;
import android.view.ViewGroup;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.common.util.LogUtil;

public class SmartNoticeImage extends SmartNoticeBase {

	private final String TAG = "SmartNoticeImage";

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		LogUtil.debug(TAG, "onReceiveBundle");
		bindView();
	}
	/**
	 * Binding order: title, information, image, then red key.
	 */
	private void bindView() {
		bindTitle();
		bindInformation();
		bindImage();
		bindRedKey();
	}
	

	/**
	 * Incoming bundles are ignored.
	 */
	@Override
	public void onReceiveBundle(BaseBundle data) {
	}
	
	@Override
	protected ViewGroup getRootView() {
		return null;
	}
	@Override
	protected String getLogTag() {
		return TAG;
	}
	@Override
	protected int getViewResourceID() {
		return R.layout.f_smart_notice_image;
	}
}
