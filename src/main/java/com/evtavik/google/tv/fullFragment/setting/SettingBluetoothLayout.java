/*
 * Shows a full-screen Bluetooth settings popup with a button that launches the system
 * input-connection screen and a live count of connected devices. When the activity is created, it
 * reports a page-show navigation event and then binds the views. It also registers an observer
 * with BluetoothConnectionManager, whose device and adapter callbacks refresh the count.
 * mIsResumed gates those callbacks: it is set true at the end of init and false in onDestroyView,
 * which also unregisters the observer.
 */
package com.evtavik.google.tv.fullFragment.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.common.ui.PopupFragment;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeButton;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviBuilder;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviSendManager;
import com.evtavik.google.tv.main.BluetoothConnectionManager;
import com.evtavik.google.tv.res.Res;

public class SettingBluetoothLayout extends PopupFragment{

	private final static String LOGD = "SettingAuthLayout";
	private static final int STATE_ENABLED = android.R.attr.state_enabled;
	private static final int STATE_SELECTED = android.R.attr.state_selected;
	private static final int STATE_FOCUSED = android.R.attr.state_focused;

	private DarkModeButton mBtn;

	private View mImg;

	private TextView mDesc;

	private ConstraintLayout mRootLayout;


	private BluetoothConnectionManager mBluetoothEventManager;
	private TextView mBluetoothCount;
	private int iBluetoothCount;
	/**
	 * Becomes true only after the views are bound in init, so an early observer callback cannot
	 * touch a null TextView.
	 */
	private boolean mIsResumed = false;


	/**
	 * Both callbacks ignore the change type and re-read the full connected count instead.
	 */
	private BluetoothConnectionManager.BluetoothConnectionObserber mBluetoothEventObserber = new BluetoothConnectionManager.BluetoothConnectionObserber() {

		@Override
		public void onDeviceChange(int type) {
			if (!mIsResumed) return;
			setBluetoothDebiveCount();
		}
		@Override
		public void onAdapterChange(int type) {
			if (!mIsResumed) return;
			setBluetoothDebiveCount();
		}
	};

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		NewMenuNaviBuilder naviBuilder = new NewMenuNaviBuilder();
		naviBuilder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.PAGE_SHOW)
				.setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.MY_BLUETOOTH_CONNECT)
				.setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.MY_BLUETOOTH_CONNECT);
		// The navigation event is sent before init, so the page is reported even if view setup
		// fails.
		NewMenuNaviSendManager.getInstance().processEvent(naviBuilder);

		init();
	}
	private void init(){

		// Called from onActivityCreated, so getActivity() is attached when the manager is fetched.
		mBluetoothEventManager = BluetoothConnectionManager.getInstance(getActivity());
		mBluetoothEventManager.addObserver(mBluetoothEventObserber);
		mRootLayout = (ConstraintLayout)findViewById(R.id.f_btv_bluetooth_bg);
		mBtn = (DarkModeButton)mRootLayout.findViewById(R.id.f_btv_bluetooth_btn);
		mImg = mRootLayout.findViewById(R.id.f_btv_bluetooth_img);
		mDesc = (TextView)mRootLayout.findViewById(R.id.f_btv_bluetooth_desc);
		mBluetoothCount = (TextView)mRootLayout.findViewById(R.id.f_btv_bluetooth_count);
		mDesc.setText(R.string.f_popup_setting_bluetooth_desc);
		mBtn.setText("\ube14\ub8e8\ud22c\uc2a4 \uc5f0\uacb0");
		mBtn.setOnClickListener(view -> {
			try {
				// Any exception from starting the intent is caught and printed, for example when
				// no activity handles the action, so the popup stays open.
				getActivity().startActivity(new Intent("com.google.android.intent.action.CONNECT_INPUT"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		});
		mRootLayout.setBackgroundColor(STBGlobal.getInstance().getColor(R.color.surface_background));
		Res.setBackground(mImg, Res.drawable.img_bluetooth);
		// Set before the first count refresh so that observer updates from here on are applied.
		mIsResumed = true;
		setBluetoothDebiveCount();
	}

	private void setBluetoothDebiveCount(){
		// The count is stored in a field and shown with a fixed suffix; the text is rebuilt in
		// full on each change.
		iBluetoothCount = mBluetoothEventManager.getConnectedDevicesCount();
		mBluetoothCount.setText(String.valueOf(iBluetoothCount) + "\uac1c");
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cleared before the observer is removed, so a callback already in flight returns without
		// touching the views.
		mIsResumed = false;
		if (mBluetoothEventManager != null) {
			mBluetoothEventManager.removeObserver(mBluetoothEventObserber);
			// Both references are cleared, so a second onDestroyView skips the removal through the
			// null check.
			mBluetoothEventManager = null;
			mBluetoothEventObserber = null;
		}
	}

	@Override
	protected String getLogTag() {
		return LOGD;
	}

	@Override
	protected ViewGroup getRootView() {
		return null;
	}

	@Override
	protected int getViewResourceID() {
		return R.layout.f_btv_setting_bluetooth;
	}

	@Override
	public boolean isFullUi() {
		return true;
	}

	@Override
	public void onReceiveBundle(BaseBundle paramBaseBundle) {}
}
