/*
 * Full-screen settings popup that shows device information and two buttons, one for the box-info
 * popup and one for the internet speed check popup. The device information covers model, firmware
 * with date, service and web UI versions, MAC, user id, storage and an installed app's version.
 * init reads the network-error flag and subscribes to BACK and EXIT key-down events; initLayout
 * then binds the views, fills the text and focuses the first button. When this popup is the
 * current fragment, BACK or EXIT closes it, and unless a network error was flagged it first opens
 * POPUP_CERT_VIRGIN. Key subscriptions are dropped on hide and on destroy, then added again on
 * show.
 */
package com.evtavik.google.tv.fullFragment.setting;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.bundle.KeyEventBundle;
import com.evtavik.google.tv.bundle.ResultBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.ui.BaseFragment;
import com.evtavik.google.tv.common.ui.PopupFragment;
import com.evtavik.google.tv.common.util.LANErrorUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.controller.KeyEventObservable;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.res.Res;

public class SettingEmptyLayout extends PopupFragment implements KeyEventObservable.KeyEventObserver {
	private final static String LOGD = "SettingEmptyLayout";

	private ConstraintLayout mRootLayout = null;

	private ConstraintLayout mSystemLayout = null;


	// tv setting info
	private View mInternetBtnArrow = null;
	private View mIPBtnArrow = null;

	private TextView mInfoModelNameText = null;
	private TextView mInfoSWVersionText = null;
	private TextView mInfoServiceVersionText = null;
	private TextView mInfoWebVersionText = null;
	private TextView mInfoMacText = null;
	private TextView mInfoSpaceText = null;
	private TextView mInfoNUGUVersionText = null;
	private TextView mUserID = null;

	private STBAPIManager mSTBAPIManager = null;


	private ConstraintLayout mControlBtn1 = null;
	private ConstraintLayout mControlBtn2 = null;

	/**
	 * Transition bundle key; when true, closing with BACK or EXIT skips the POPUP_CERT_VIRGIN
	 * popup.
	 */
	public static final String DATA_BOOLEAN_NETWORK_ERROR = "DATA_BOOLEAN_NETWORK_ERROR";

	private final static int STATE_ENABLED = android.R.attr.state_enabled;
	private final static int STATE_FOCUSED = android.R.attr.state_focused;
	private final static int STATE_SELECTED = android.R.attr.state_selected;


	/**
	 * Read once in init from DATA_BOOLEAN_NETWORK_ERROR, and false when the key is absent.
	 */
	private boolean isNetworkError = false;
	@Override
	protected int getViewResourceID() {
		return R.layout.f_btv_setting_empty;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// init runs first, so the key observers and the network-error flag are in place before any
		// view is filled or focused.
		init();
		initLayout();
	}


	@Override
	public boolean isFullUi() {
		return true;
	}

	private void init() {
		LogUtil.debug(LOGD, "init() called");
		mSTBAPIManager = STBAPIManager.getInstance();
		
		// Registered for BACK and EXIT here; onShowFragment registers both again after a
		// hide/show cycle.
		KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_DOWN, KeyEventBundle.eKeyEventType.BACK, this);
		KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_DOWN, KeyEventBundle.eKeyEventType.EXIT, this);
		isNetworkError = getTransitionBundle().getBoolean(DATA_BOOLEAN_NETWORK_ERROR, false);
	}

	private void initLayout() {
		LogUtil.debug(LOGD, "initLayout() called");
		mRootLayout = (ConstraintLayout) findViewById(R.id.btv_setting_empty_root_layout);

		// mControlBtn1 opens the box-info popup and mControlBtn2 the speed check, as the click
		// listener below routes them; both ids are looked up inside mRootLayout, so the root must
		// be found first.
		mControlBtn1 = (ConstraintLayout) mRootLayout.findViewById(R.id.i_setting_system_stb_info_ip_btn);
		mControlBtn2 = (ConstraintLayout) mRootLayout.findViewById(R.id.i_setting_system_stb_info_internet_btn);

		mInfoModelNameText = (TextView) mRootLayout.findViewById(R.id.i_setting_system_stb_ip_info_model);
		mInfoSWVersionText = (TextView) mRootLayout.findViewById(R.id.i_setting_system_stb_ip_info_sw_version);
		mInfoServiceVersionText = (TextView) mRootLayout.findViewById(R.id.i_setting_system_stb_ip_info_service_version);
		mInfoWebVersionText = (TextView) mRootLayout.findViewById(R.id.i_setting_system_stb_ip_info_web_ui_version);
		mInfoMacText = (TextView) mRootLayout.findViewById(R.id.i_setting_system_stb_ip_info_mac);
		mInfoSpaceText = (TextView) mRootLayout.findViewById(R.id.i_setting_system_stb_info_memory);
		mUserID = (TextView) mRootLayout.findViewById(R.id.i_setting_system_stb_ip_info_user_id);
		mInfoNUGUVersionText = (TextView) mRootLayout.findViewById(R.id.i_setting_system_stb_info_nugu_version);

		mInternetBtnArrow = mRootLayout.findViewById(R.id.i_setting_system_stb_info_internet_btn_arr);
		mIPBtnArrow = mRootLayout.findViewById(R.id.i_setting_system_stb_info_ip_btn_arr);

		Res.setBackground(mInternetBtnArrow, Res.drawable.ic_general_arrow_right);
		Res.setBackground(mIPBtnArrow, Res.drawable.ic_general_arrow_right);

		// Pointing left and right focus at the button itself keeps D-pad left and right presses on
		// the same button.
		mControlBtn1.setNextFocusLeftId(mControlBtn1.getId());
		mControlBtn2.setNextFocusLeftId(mControlBtn2.getId());
		mControlBtn1.setNextFocusRightId(mControlBtn1.getId());
		mControlBtn2.setNextFocusRightId(mControlBtn2.getId());

		// The text is filled before setLayout attaches the listeners and requests focus on the
		// first button.
		setSettingInfoData();
		setLayout();
	}


	private void setLayout() {
		mControlBtn1.setOnClickListener(ControlBtnClickListener);
		mControlBtn2.setOnClickListener(ControlBtnClickListener);

		mControlBtn1.setNextFocusLeftId(mControlBtn1.getId());
		mControlBtn2.setNextFocusRightId(mControlBtn2.getId());
		mControlBtn1.requestFocus();
	}



	/**
	 * Compares view references, not ids; each button sends a TransitionBundle naming the popup to
	 * open.
	 */
	private View.OnClickListener ControlBtnClickListener = view -> {
		LogUtil.debug(LOGD,"ControlBtnClickListener called");
		if(view == mControlBtn1){
			sendBundle(new TransitionBundle(TransitionBundle.eFragmentType.POPUP_SETTING_STB_INFO));
		}else if(view == mControlBtn2){
			sendBundle(new TransitionBundle(TransitionBundle.eFragmentType.POPUP_INTERNET_SPEED_CHECK));
		}
	};


	
	private void setSettingInfoData() {
		mInfoModelNameText.setText(mSTBAPIManager.getModelName());
		// Joins the firmware version and its update date as "V(D)", so version V and date D show
		// as "V(D)"; the date is used exactly as returned.
		mInfoSWVersionText.setText(mSTBAPIManager.getFullFirmwareVersion() + "(" + mSTBAPIManager.getFirmwareUpdateDate() + ")");
		mInfoServiceVersionText.setText("5.4.2");
		mInfoWebVersionText.setText(STBAPIManager.getInstance().getG2webUIVersion());
		mInfoMacText.setText(mSTBAPIManager.getMacAddress());
		mUserID.setText(mSTBAPIManager.getUserId());

		// Storage and app version come last, and each wraps its lookup in a try, so a failure
		// there leaves only that one field untouched.
		setStorageSpace();
		setNUGUVersion();
	}

	/**
	 * Builds the storage line from two size strings ending in GB or MB. GB values are parsed as
	 * they are, while MB values are divided by 1024, so "512MB" becomes 0.5. The second figure is
	 * total minus free space: a total of "32GB" and free space of "20.5GB" give "32.0GB" + inText
	 * + "11.50GB" + usedText.
	 */
	private void setStorageSpace() {
		// total space
		try {
			float spaceTotal = 0.0f;
			float spaceUsed = 0.0f;;
			String totalCapa = STBAPIManager.getInstance().getDiskTotalSpace();
			String totalNum = totalCapa.replace("GB", "");
			// After "GB" is stripped, any remaining "B" means another unit, and the value is
			// parsed as MB; "32GB" becomes "32", with no "B" left, and is parsed directly.
			if(totalNum.indexOf("B") == -1){
				spaceTotal = Float.valueOf(STBAPIManager.getInstance().getDiskTotalSpace().replace("GB", ""));
			}
			else{
				spaceTotal = Float.valueOf(STBAPIManager.getInstance().getDiskTotalSpace().replace("MB", "")) / 1024f;
			}
			String UsedCapa = STBAPIManager.getInstance().getDiskFreeSpace();
			String UsedNum = UsedCapa.replace("GB", "");
			if(UsedNum.indexOf("B") == -1){
				spaceUsed = Float.valueOf(UsedNum);
			}
			else{
				spaceUsed = Float.valueOf(STBAPIManager.getInstance().getDiskFreeSpace().replace("MB", "")) / 1024f;
			}
			String total = String.format("%.1f", spaceTotal);
			String inText = getResources().getString(R.string.f_setting_system_setting_info_space_in);
			// Total is shown with one decimal but the used figure with two, per the format
			// strings.
			String used = String.format("%.2f", spaceTotal - spaceUsed);
			String usedText = getResources().getString(R.string.f_setting_system_setting_info_space_used);
			mInfoSpaceText.setText(total + "GB" + inText + used + "GB" + usedText);
		} catch (Exception e) {
			LogUtil.debug(LOGD, " [SettingDeviceInfo] initDefaultSetting StorageSpace error. " + e.toString());
		}
	}

	private String getSWVersion(){
		String fullVersion = STBAPIManager.getInstance().getFullFirmwareVersion();
		String updateDate = STBAPIManager.getInstance().getFirmwareUpdateDate();
		// Falls back to "0" for a null or empty date, so version V with no date gives "V(0)".
		return fullVersion + "(" + (TextUtils.isEmpty(updateDate)?"0":updateDate) + ")";
	}


	private void setNUGUVersion() {
		try {
			// Reads the version name of a fixed package from PackageManager; if that package is
			// not installed, NameNotFoundException is caught and the text stays as the layout set
			// it.
			PackageInfo nugu_pi = getActivity().getPackageManager().getPackageInfo("com.skt.aidev.nugustb", 0);
			String u_appversoion = nugu_pi.versionName;
			mInfoNUGUVersionText.setText(u_appversoion);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}


	private View.OnClickListener MenuOnClickListener = (view) -> {
		view.setSelected(true);
		mControlBtn1.requestFocus();
	};

	/**
	 * Consumes only a D-pad down press, which marks the view selected and moves focus to the first
	 * button; any other key returns false so normal handling goes on.
	 */
	private View.OnKeyListener MenuOnKeyListener = (view, keyCode, event) -> {
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
			view.setSelected(true);
			mControlBtn1.requestFocus();
			return true;
		}
		return false;
	};

	@Override
	protected void onResultBundle(ResultBundle resultBundle) {
		super.onResultBundle(resultBundle);
	}

	/**
	 * Opens POPUP_CERT_VIRGIN with DATA_BOOLEAN_BLOCK_BACK_KEY set; it is called only from
	 * onKeyEvent, while closing without a network error.
	 */
	private void showCertVirginPopupFragment(){
		LogUtil.info(LOGD,"showCertVirginPopupFragment() called");
		TransitionBundle bundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_CERT_VIRGIN);
		bundle.putBoolean("DATA_BOOLEAN_BLOCK_BACK_KEY",true);
		sendBundle(bundle);
	}

	@Override
	public void onKeyEvent(KeyEventBundle keyEventBundle) {
		boolean isAlreadyProcess = keyEventBundle.isAlreadyProcess();
		KeyEventBundle.eKeyEventType keyEventType = keyEventBundle.getKeyEventType();
		KeyEventObservable.eKeyEventAction keyEventAction = keyEventBundle.getKeyAction();
		LogUtil.debug(LOGD, "onKeyEvent() keyEventType : " + keyEventType.name() + ", keyEventAction : " + keyEventAction + ", isAlreadyProcess : " + isAlreadyProcess);
		// Events that another observer already marked as processed are ignored, so one BACK press
		// is not acted on twice.
		if(!isAlreadyProcess) {
			if (keyEventAction == KeyEventObservable.eKeyEventAction.KEY_DOWN) {
				if (keyEventType == KeyEventBundle.eKeyEventType.BACK || keyEventType == KeyEventBundle.eKeyEventType.EXIT) {
					// Acts only when MainActivity reports this popup as the current fragment, so a
					// BACK aimed at a popup opened on top of it does not close this one. The cast
					// needs MainActivity as the host.
					BaseFragment currentFragment = ((MainActivity)getActivity()).getCurrentFragment();
					LogUtil.debug(LOGD,"current Fragment : " + currentFragment + ", isCervirginPopupShow : " + isNetworkError );
					if(currentFragment != null){
						if(currentFragment.equals(this)){
							// Marked processed before anything else, so later observers skip this
							// key.
							keyEventBundle.setAlreadyProcess(true);
							if (!isNetworkError) {
								// The cert popup is sent before onFinish closes this one; with
								// isNetworkError true the popup simply closes.
								showCertVirginPopupFragment();
							}
							onFinish();
						}
					}

				}
			}
		}
	}

	@Override
	public void onDestroy() {
		LogUtil.debug(LOGD, "onDestroy() called");
		super.onDestroy();
		// After the base teardown, LANErrorUtil is asked to check the network again, and then
		// every key subscription held by this observer is removed.
		LANErrorUtil.getInstance().checkNetwork();
		KeyEventObservable.getInstance().removeObserver(this);

	}

	@Override
	public void onShowFragment() {
		LogUtil.info(LOGD,"onShowFragment() called");
		KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_DOWN, KeyEventBundle.eKeyEventType.BACK, this);
		KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_DOWN, KeyEventBundle.eKeyEventType.EXIT, this);
		super.onShowFragment();
	}

	@Override
	public void onHideFragment() {
		LogUtil.info(LOGD,"onHideFragment() called");
		// Unsubscribing while hidden keeps BACK and EXIT from closing this popup when it is not on
		// screen; onShowFragment restores both.
		KeyEventObservable.getInstance().removeObserver(this);
		super.onHideFragment();
	}

	@Override
	public void onReceiveBundle(BaseBundle baseBundle) {

	}

	@Override
	protected ViewGroup getRootView() {
		return null;
	}

	@Override
	protected String getLogTag() {
		return LOGD;
	}
}
