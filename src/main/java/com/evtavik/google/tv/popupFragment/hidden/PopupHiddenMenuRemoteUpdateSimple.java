/*
 * Shows a popup that checks and installs firmware on a paired remote control, taking it either
 * from files bundled on the device or from an over-the-air package fetched through HttpUtil. init
 * binds the ISetup service, whose ready callback supplies the session, and initLayout then reads
 * the transition bundle to pick the flow. In the hidden-menu flow the update version comes from
 * the header of a local .bin file and OK sends that file straight to the remote. In the other flow
 * the version info comes as JSON, from the bundle or from a broadcast, and OK first downloads the
 * package and checks it before installing. Progress and the final result come back through
 * IFirmwareUpdateCallback, which ends in SuccessUI or ClearUI.
 */
package com.evtavik.google.tv.popupFragment.hidden;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.realsil.android.blehub.dfu.BinInputStream;
import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.bundle.CommandBundle;
import com.evtavik.google.tv.bundle.KeyEventBundle;
import com.evtavik.google.tv.common.Constant;
import com.evtavik.google.tv.common.ui.PopupFragment;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeButton;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.HttpUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.common.util.RCUOTA.RCUOTAManager;
import com.evtavik.google.tv.controller.KeyEventObservable;
import com.evtavik.google.tv.fullFragment.setting.RemoteUpdateCheckManager;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.main.BluetoothManager;
import com.evtavik.google.tv.res.Res;
import com.evtavik.google.tv.vota.ConnectTvManager;
import com.uei.control.IFirmwareUpdateCallback;
import com.uei.control.ISDKServiceReadyCallback;
import com.uei.control.ISetup;
import com.uei.control.Remote;
import com.uei.control.RemoteDeviceInfo;
import com.uei.control.ResultCode;
import com.uei.encryption.algorythm.Scrambler;
import com.uei.encryption.helpers.CallerHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class PopupHiddenMenuRemoteUpdateSimple extends PopupFragment implements KeyEventObservable.KeyEventObserver {
     /**
      * Package and service class used to build the explicit bind intent in init.
      */
     public final static String UEICONTROLPACKAGE = "com.uei.quicksetsdk.skb";
     public final static String UEICONTROLSERVICENAME = "com.uei.control.Service";

    private final static String LOGD = "PopupHiddenMenuRemoteUpdateSimple";
    /**
     * Bundled firmware images for the hidden-menu flow. The button handler and initLayout pick one
     * by checking which model code mRemoteName contains.
     */
    private final static String mMFilePath_01 = "/data/btv_home/config/RCU/BMM_BA01.bin";
    private final static String mRFilePath_01 = "/data/btv_home/config/RCU/BRM_BA01.bin";
    private final static String mRBTFilePath_01 = "/data/btv_home/config/RCU/BRM_BT10.bin";
    private final static String mMBTFilePath_01 = "/data/btv_home/config/RCU/BMM_BT10.bin";
    private final static String mBAFilePath_01 = "/data/btv_home/config/RCU/BUE_BA01.bin";
    private final static String mSRFilePath_01 = "/data/btv_home/config/RCU/BUE_SR01.bin";

    /**
     * Folder for downloaded packages. resolveUpdateFilePath only accepts paths that resolve to a
     * location inside it.
     */
    private final static String mUpdateFilePath = "/data/btv_home/config/ota/";

    private static String DATA_BOOLEAN_HIDDEN = "DATA_BOOLEAN_HIDDEN";
    /**
     * mRemoteName is cut to this many characters, so "BUE_BA01_X" becomes "BUE_BA01" before it is
     * matched and sent to the server.
     */
    private static int REMOTE_MODEL_NAME_LENGTH = 8;
    private TextView mPopupTitleTextView, mModel, mUpdateVersion, mCurrentVersion, mProgressTextView
            , mDownProgressTextView, mStartUpdateInfo1, mStartUpdateInfo3, mTextViewinfo1;
    private DarkModeButton mOkBtn, mCancelBtn;

    private ConstraintLayout mPopupBg, mInfomationLayout, mUpdateStartLayout;
    private RelativeLayout mProgressLayout;
    private SeekBar mProgressSeekBar, mDownProgressSeekBar;
    private String mRemoteName, mDownLoadUrl, mDownLoadModelName, mSalt, mFilePath;
    private BluetoothManager mBluetoothManager;
    private STBGlobal mSTBGlobal;
    private View mUpdateTopImage;

    /**
     * Set by init from BluetoothManager. The whole update UI in initLayout is built only when an
     * update-capable remote is connected.
     */
    private boolean mIsUpdateRemotePairing = false;
    private boolean mIsNonUpdateRemotePairing = false;
    private String mCompareVersion, mCompareVersionOld, mOTAVersion;
    /**
     * True when the popup was opened from the hidden menu. That flow uses bundled files and never
     * reports states through RCUOTAManager.
     */
    private boolean mHiddenMenuJoin = false;
    /**
     * Set by SuccessUI so onDestroyView does not report a user cancel after a finished install.
     */
    private boolean mIsSuccess = false;
    /**
     * Once set, the OK button only shows a battery toast and starts nothing.
     */
    private boolean mLowBattery = false;
    /**
     * Set when the server answered RTN_UPDATE_YES. OK then reports the user's confirmation, and
     * closing without success reports a cancel.
     */
    private boolean mIsUpdateFileYes = false;
    private boolean misUpdateFileNo = false;
    private boolean mIsSetting = false;
    private String mOTAInfoObj;

    private BinInputStream mBinInputStream;
    private int mPatchVersion;
    private RemoteUpdateCheckManager.patchSuccessListener mPatchSuccessListener;

    /**
     * Session taken from ISetup.getSession in the ready callback and passed to updateFirmware. It
     * stays 0 until that callback has run.
     */
    private long _session;
    private ISetup _setup;

    // 다운로드된 OTA 파일 검증 후 설치 시작
    private HttpUtil.OTADownLoadProcess mOTADownLoadProcess = new HttpUtil.OTADownLoadProcess() {

        // Called when the HttpUtil download finishes. The file at mFilePath is checked against the
        // remote model before installing, and a mismatch shows an error toast and resets through
        // ClearUI on the main thread. Exceptions are swallowed, so a failure here leaves the UI on
        // the download screen.
        @Override
        public void onSuccess() {
            try {
                if (RemoteUpdateCheckManager.getInstance().checkFileUpdateModel(mFilePath, mRemoteName)) {
                    RCUOTAManager.getInstance().sendState("5210", "RTN_DOWN_SUCCESS");
                    LoadFileInfo(mFilePath);
                } else {
                    mSTBGlobal.getMainActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                AndroidUtil.showToast(getActivity(), "소프트웨어에서 오류가 확인되어 설치를 진행할 수 없습니다.");
                                ClearUI("5108", "RTN_INSTALL_ERR");
                            }catch (Exception e){

                            }
                        }
                    });
                }
            } catch (Exception ex) {

            }
        }

        @Override
        public void fileSizeDownloaded(long downloaded, long filesize) {
            // Converts bytes to a whole percent; 512 of 2048 bytes gives 0.25 * 100 = 25. The
            // bar's change listener then refreshes the percent label.
            int progress = (int) (((float) downloaded / filesize) * 100);
            mDownProgressSeekBar.setProgress(progress);
        }

        // A package that fails to decode resets the UI and reports the download error state.
        @Override
        public void onFailDecode() {
            mSTBGlobal.getMainActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ClearUI("5201", "RTN_DOWN_ERR");
                }
            });
        }
    };
    /**
     * Becomes true once the service reports ready and false again when it disconnects.
     */
    private boolean _QSServicesReady = false;
    protected int _remoteId = 0;
    /**
     * Produces the encrypted, Base64-encoded credential strings that getAllRemotes and
     * updateFirmware expect.
     */
    private CallerHelper _authenticator = new CallerHelper();
    private byte[] _encryptionKey = null;

    /**
     * Cancel closes the popup. OK starts the update, and how it does so depends on how the popup
     * was opened.
     */
    private View.OnClickListener ButtonClickListener = (view) -> {
        switch (view.getId()) {
            case R.id.popup_hidden_menu_remote_update_cancel_btn:
                onFinish();
                break;

            case R.id.popup_hidden_menu_remote_update_ok_btn:

                // Low battery blocks both flows before anything starts.
                if (mLowBattery) {
                    AndroidUtil.showToast(getActivity(), "리모컨 배터리가 부족합니다. 건전지 교체 또는 충전 후 이용해주세요.");
                    return;
                }

                // Hidden-menu path: the bundled image is sent to the remote at once. The download
                // bar is set to 100 because there is nothing to download.
                if (mHiddenMenuJoin) {
                    // 히든메뉴에서 들어온 경우
                    mInfomationLayout.setVisibility(View.GONE);
                    mUpdateStartLayout.setVisibility(View.VISIBLE);
                    mDownProgressSeekBar.setProgress(100);
                    // The first model code found in mRemoteName picks the bundled file. A name
                    // that matches none of them does nothing, and the start screen stays visible.
                    if (mRemoteName.contains("BUE_BA01")) {
                        LoadFileInfo(mBAFilePath_01);
                    }else if (mRemoteName.contains("BUE_SR01")) {
                        LoadFileInfo(mSRFilePath_01);
                    }else if (mRemoteName.contains("BRM_BA01")) {
                        LoadFileInfo(mRFilePath_01);
                    }else if (mRemoteName.contains("BMM_BA01")){
                        LoadFileInfo(mMFilePath_01);
                    }else if(mRemoteName.contains("BRM_BT10")){
                        LoadFileInfo(mRBTFilePath_01);
                    }else if(mRemoteName.contains("BMM_BT10")){
                        LoadFileInfo(mMBTFilePath_01);
                    }
                } else {
                    // 히든메뉴 아닌경우
                    if (mIsUpdateFileYes) {
                        RCUOTAManager.getInstance().sendState("5400", "RTN_USER_OK");
                    }
                    // Same steps as moveUpdate. The confirmation state is sent before the
                    // already-latest check, so it is reported even when no download follows.
                    if (misUpdateFileNo) {
                        AndroidUtil.showToast(getActivity(), "이미 최신 버전입니다.");
                        return;
                    }
                    // A download starts only when both version strings are set and the new one
                    // does not contain the current one. Otherwise the already-latest toast is
                    // shown, or nothing happens when either string is missing.
                    if ((mCompareVersion != null && mCompareVersionOld != null) && (TextUtils.isEmpty(mCompareVersion) == false && TextUtils.isEmpty(mCompareVersionOld) == false)) {
                        if (mCompareVersion.contains(mCompareVersionOld) == false) {
                            mInfomationLayout.setVisibility(View.GONE);
                            mUpdateStartLayout.setVisibility(View.VISIBLE);
                            LogUtil.debug(LOGD, "download url : " + mDownLoadUrl + ", mRemoteName : " + mRemoteName);
                            RCUOTAManager.getInstance().sendState("5220", "RTN_DOWN_START");
                            HttpUtil.downloadRCU(mDownLoadUrl, mRemoteName, mOTAVersion, mSalt);
                        } else {
                            AndroidUtil.showToast(getActivity(), "이미 최신 버전입니다.");
                        }
                    }
                }
                break;
        }
    };

    /**
     * Runs once the service is ready. It unregisters itself so it fires only once, then stores the
     * session that LoadFileInfo needs.
     */
    private ISDKServiceReadyCallback _servicesReadyCallback = new ISDKServiceReadyCallback.Stub() {
        @Override
        public void onQSSetupReady(int pStatusCode) {
            try {
                LogUtil.debug(LOGD, "QS SDK Services callback: StatusCode = " + pStatusCode);
                _QSServicesReady = true;

                LogUtil.debug(LOGD, "Unregistering ISDKServiceReadyCallback...");
                // Unregistering comes before getSession. If getSession throws, the exception is
                // only logged and _session stays unchanged.
                _setup.unregisterSDKServiceReadyCallback(_servicesReadyCallback);
                _session = _setup.getSession();

            } catch (Exception e) {
                e.printStackTrace();
                Log.e(LOGD, e.toString());
            }

        }
    };

    /**
     * Receives progress and results from updateFirmware. Both handlers switch to the UI thread
     * themselves, because these binder calls may not arrive on it.
     */
    private IFirmwareUpdateCallback _firmwareUpdatesCallback = new IFirmwareUpdateCallback.Stub() {
        public void onUpdateProgress(int pProgressValue) {
            updateProgressBar(pProgressValue);
        }

        public void onDownloadFinished(int pStatusCode) {
            handleFirmwareDownloadFinishedResult(pStatusCode);
        }

        public void onUpdateFinished(int pStatusCode) {
            handleFirmwareUpdateResult(pStatusCode);
        }
    };
    /**
     * Receives the server's version-check reply, registered in initLayout for the non-hidden flow.
     * Its "obj" extra is the same JSON that setInfoData parses from the bundle.
     */
    private BroadcastReceiver mOTAReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Bundle inputExtras = intent.getExtras();

            LogUtil.debug(LOGD, "mOTAReceiver | " + action + " | extras |" + inputExtras);

            if (RCUOTAManager.INTENT_ACTION_OTA_EVENT_CONTROL.equals(action)) {
                setInfoData(inputExtras.getString("obj"));
            }
        }

    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        LogUtil.info(LOGD, "onActivityCreated() called");
        // init has to run before initLayout, because initLayout reads mSTBGlobal, mHiddenMenuJoin
        // and the pairing flags that init sets.
        init();
        initLayout();
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Undoes what the popup set up: the OTA receiver, the download callback, the service binding
     * and the key and voice locks. It also reports a cancel when an offered update never finished.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mHiddenMenuJoin == false) {
            RCUOTAManager.getInstance().unRegisterReciver(mOTAReceiver);
            if (mIsSuccess == false && mIsUpdateFileYes) {
                RCUOTAManager.getInstance().sendState("5401", "RTN_USER_CANCEL");
            }
        }

        // Clears the download callback so a late download result no longer reaches this popup's
        // views.
        HttpUtil.setOTADownloadProcess(null);
        try {
            // unbindService throws IllegalArgumentException when the connection was never bound.
            // That is only logged so the cleanup below still runs.
            getActivity().unbindService(_setupServiceConnection);
        } catch (IllegalArgumentException e) {
            LogUtil.debug(LOGD, "unbindService error : " + e);
        }
        // Released on every close, whether or not a lock was taken, so the remote's keys and voice
        // search are never left blocked.
        sendBundle(new CommandBundle(CommandBundle.eCommandBundleType.REMOTE_KEY_UNBLOCK));
        mSTBGlobal.setLockVoiceSearch(false);
        mSTBGlobal.setIsRemoteUpdating(false);
        mSTBGlobal.setPropertyOTAStart("0");
    }

    private void init() {
        LogUtil.info(LOGD, "init() called");
        BluetoothManager bluetoothManager;
        STBGlobal stbGlobal;
        // The hidden-menu flag has to be known before initLayout, since it picks between bundled
        // files and the server flow.
        mHiddenMenuJoin = getTransitionBundle().getBoolean(DATA_BOOLEAN_HIDDEN, false);

        stbGlobal = STBGlobal.getInstance();
        mSTBGlobal = stbGlobal;
        bluetoothManager = BluetoothManager.getInstance(stbGlobal.getMainActivity());
        mBluetoothManager = bluetoothManager;
        // mIsNonUpdateRemotePairing is only ever set to true here, never cleared.
        if (bluetoothManager != null && bluetoothManager.isRemoconUpdateConnected()) {
            mIsUpdateRemotePairing = true;
        } else {
            mIsUpdateRemotePairing = false;
            if (bluetoothManager.isRemoconConnected()) {
                mIsNonUpdateRemotePairing = true;
            }
        }
        // Bind to the QS services
        Intent intent = new Intent("com.uei.control.ISetup");
        // Explicit component name for the bind; the connection callback stores the ISetup binder.
        intent.setClassName( UEICONTROLPACKAGE,  UEICONTROLSERVICENAME);

        getActivity().bindService(intent, _setupServiceConnection, Context.BIND_AUTO_CREATE);
        LogUtil.debug(LOGD, "init() - isPairing : " + mIsUpdateRemotePairing);
    }

    /**
     * Binds the views and wires the listeners. When an update-capable remote is paired, it reads
     * the remote's current version and then either loads the bundled file version or asks the
     * server for update info.
     */
    private void initLayout() {
        LogUtil.info(LOGD, "initLayout() called");
        mPopupBg = (ConstraintLayout) findViewById(R.id.popup_hidden_menu_remote_update_bg);
        mPopupTitleTextView = (TextView) findViewById(R.id.popup_hidden_menu_remote_update_title);
        mOkBtn = (DarkModeButton) findViewById(R.id.popup_hidden_menu_remote_update_ok_btn);
        mCancelBtn = (DarkModeButton) findViewById(R.id.popup_hidden_menu_remote_update_cancel_btn);
        mTextViewinfo1 = (TextView) findViewById(R.id.popup_hidden_menu_remote_update_info1);

        mModel = (TextView) findViewById(R.id.popup_hidden_menu_remote_update_model);
        mCurrentVersion = (TextView) findViewById(R.id.popup_hidden_menu_remote_update_current_version);
        mUpdateVersion = (TextView) findViewById(R.id.popup_hidden_menu_remote_update_update_version);

        mInfomationLayout = (ConstraintLayout) findViewById(R.id.popup_hidden_menu_remote_update_info_layout);
        mUpdateStartLayout = (ConstraintLayout) findViewById(R.id.popup_hidden_menu_remote_update_start_layout);
        mProgressLayout = (RelativeLayout) findViewById(R.id.popup_hidden_menu_remote_update_progress_layout);
        mProgressSeekBar = (SeekBar) findViewById(R.id.popup_hidden_menu_remote_update_progress_seekber);
        mProgressTextView = (TextView) findViewById(R.id.popup_hidden_menu_remote_update_progress_text);
        mDownProgressSeekBar = (SeekBar) findViewById(R.id.popup_hidden_menu_remote_update_download_progress_seekber);
        mDownProgressTextView = (TextView) findViewById(R.id.popup_hidden_menu_remote_update_download_progress_text);
        mUpdateTopImage = findViewById(R.id.popup_hidden_menu_remote_update_start_top_icon);
        mStartUpdateInfo1 = (TextView) findViewById(R.id.popup_hidden_menu_remote_update_start_title);
        mStartUpdateInfo3 = (TextView) findViewById(R.id.popup_hidden_menu_remote_update_start_info_3);

        mPopupBg.setBackgroundColor(STBGlobal.getInstance().getColor(R.color.surface_background));
        Res.setBackground(mUpdateTopImage, Res.drawable.img_patch_remote_download);

        mOkBtn.setOnClickListener(ButtonClickListener);
        mCancelBtn.setOnClickListener(ButtonClickListener);
        // Registers the download callback that downloadRCU results are delivered to; onDestroyView
        // clears it again.
        HttpUtil.setOTADownloadProcess(mOTADownLoadProcess);

        // Listener read from RemoteUpdateCheckManager; SuccessUI passes it the installed version.
        mPatchSuccessListener = RemoteUpdateCheckManager.getInstance().getPatchSuccessListener();

        try{
            mProgressSeekBar.setProgressDrawable(getResources().getDrawable(R.drawable.c_internet_speed_check_progressbar));
            mDownProgressSeekBar.setProgressDrawable(getResources().getDrawable(R.drawable.c_internet_speed_check_progressbar));
        }catch (Exception e){
            LogUtil.debug(LOGD, "initLayout error. seekbar image load error" + e.toString());
        }

        // Both seek bars are only set in code, and their change listeners keep the percent labels
        // in step with them.
        mDownProgressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                try{
                    mDownProgressTextView.setText(getResources().getString(R.string.f_setting_popup_stb_setting_internet_speed_check_percent, Integer.toString(progress) + "%"));
                }catch (Exception e){}
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        mProgressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mProgressTextView.setText(getResources().getString(R.string.f_setting_popup_stb_setting_internet_speed_check_percent, Integer.toString(progress) + "%"));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // OK stays unclickable until the remote's current version has been read below.
        mOkBtn.setClickable(false);

        mOTAInfoObj = getTransitionBundle().getString(RemoteUpdateCheckManager.DATA_STRING_OBJ);
        mIsSetting = getTransitionBundle().getBoolean(RemoteUpdateCheckManager.DATA_BOOLEAN_IS_SETTING, false);

        LogUtil.debug(LOGD, "mOTAInfoObj : " + mOTAInfoObj);

        // When opened from settings, keys and voice search are locked right away, because the
        // update may start automatically once info arrives.
        if (mIsSetting) {
            sendBundle(new CommandBundle(CommandBundle.eCommandBundleType.REMOTE_KEY_BLOCK));
            mSTBGlobal.setLockVoiceSearch(true);
            mSTBGlobal.setIsRemoteUpdating(true);
            mSTBGlobal.setPropertyOTAStart("1");
        }

        if (mIsUpdateRemotePairing) {
            mRemoteName = getTransitionBundle().getString(RemoteUpdateCheckManager.DATA_STRING_MODEL_NAME);
            LogUtil.debug(LOGD, "RemoteName getTransitionBundle is name : " + mRemoteName);

            // Falls back to the name stored in STBGlobal when the bundle has no model name.
            if( mRemoteName == null ){
                LogUtil.debug(LOGD, "RemoteName getTransitionBundle is null");
                mRemoteName = STBGlobal.getInstance().getUpdateRemoconName();
            }

            mModel.setText(mRemoteName);

            mOkBtn.setVisibility(View.VISIBLE);

            String targetVersion = null;
            try {
                // Trim to the model code length. The try stops a null name from aborting layout
                // setup; a null name then fails later inside the outer try.
                if (mRemoteName.length() > REMOTE_MODEL_NAME_LENGTH) {
                    mRemoteName = mRemoteName.substring(0, REMOTE_MODEL_NAME_LENGTH);
                }
            } catch (Exception e) {

            }

            // Low battery is read from STBGlobal only in the hidden-menu flow. The server flow
            // learns it from an RCU_LOW_BATTERY reply.
            if(STBGlobal.getInstance().getBattery().equals(Constant.eBATTERY.NORMAL_BATTERY) ==  false) {
                if(mHiddenMenuJoin){
                    BatteryLowError();
                }
            }

            try {
                // Reads the connected remote's software version; getRemoteId picks the first
                // remote the service lists.
                RemoteDeviceInfo deviceInfo = ConnectTvManager.getIControl().getRemoteDeviceInfo(getRemoteId());
                if (deviceInfo != null) {
                    targetVersion = deviceInfo.SoftwareVersion;
                    // Keeps the last five characters. A tail such as "01.07" becomes
                    // getIntValue("01") + "." + getIntValue("07"), and the character at index 2 is
                    // skipped.
                    targetVersion = targetVersion.subSequence(targetVersion.length() - 5, targetVersion.length()).toString();
                    mCompareVersionOld = targetVersion;

                    StringBuffer stringBuffer = new StringBuffer();
                    if (targetVersion.length() >= 5) {
                        stringBuffer.append(AndroidUtil.getIntValue(targetVersion.substring(0, 2)));
                        stringBuffer.append(".");
                        stringBuffer.append(AndroidUtil.getIntValue(targetVersion.substring(3, 5)));
                    } else {
                        stringBuffer = new StringBuffer(targetVersion);
                    }

                    mCurrentVersion.setText(stringBuffer.toString());
                    // If a no-update reply already came in, the update field shows the current
                    // version too.
                    if(misUpdateFileNo) mUpdateVersion.setText(stringBuffer.toString());
                    mOkBtn.setClickable(true);
                }

                // The hidden menu reads the target version from the bundled file. The server flow
                // either parses the info passed in the bundle or registers for a broadcast and
                // asks the server.
                if(mHiddenMenuJoin){
                    if (mRemoteName.contains("BUE_BA01")) {
                        UpdateVersion(mBAFilePath_01);
                    }else if (mRemoteName.contains("BUE_SR01")) {
                        UpdateVersion(mSRFilePath_01);
                    }else if (mRemoteName.contains("BRM_BA01")) {
                        UpdateVersion(mRFilePath_01);
                    }else if (mRemoteName.contains("BMM_BA01")){
                        UpdateVersion(mMFilePath_01);
                    }else if(mRemoteName.contains("BRM_BT10")){
                        UpdateVersion(mRBTFilePath_01);
                    }else if(mRemoteName.contains("BMM_BT10")){
                        UpdateVersion(mMBTFilePath_01);
                    }

                }else{
                    RCUOTAManager.getInstance().registerReciver(mOTAReceiver);
                    // With no info in the bundle the version check is sent, and the reply arrives
                    // later at mOTAReceiver.
                    if (TextUtils.isEmpty(mOTAInfoObj)) {
                        RCUOTAManager.getInstance().sendFWVersion("false", mRemoteName);
                    } else {
                        setInfoData(mOTAInfoObj);
                    }
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            // Without an update-capable remote only Cancel is usable, so focus is held on it.
            mCancelBtn.setNextFocusLeftId(mCancelBtn.getId());
            mCancelBtn.setNextFocusRightId(mCancelBtn.getId());
        }
    }

    /**
     * Shows the finished state, reports success in the server flow, tells the listener the new
     * version and closes the popup after 3000 ms.
     */
    private void SuccessUI(){
        LogUtil.info(LOGD, "SuccessUI() called");
        mOkBtn.setVisibility(View.GONE);
        mCancelBtn.setVisibility(View.GONE);
        mPopupTitleTextView.setVisibility(View.VISIBLE);
        // Set before the popup closes so that onDestroyView does not report a cancel.
        mIsSuccess = true;

        if( mHiddenMenuJoin == false )
            RCUOTAManager.getInstance().sendState("5100", "RTN_INSTALL_SUCCESS");

        if (mPatchSuccessListener != null) {
            mPatchSuccessListener.onSuccess(mCompareVersion);
        }

        // Posting the close on a view delays it until the success text has been on screen for
        // three seconds.
        mCancelBtn.postDelayed(new Runnable() {
            @Override
            public void run() {
                onFinish();
            }
        }, 3000);

        mStartUpdateInfo3.setText("잠시 후 이전 화면으로 되돌아 갑니다.");
        Res.setBackground(mUpdateTopImage, Res.drawable.img_patch_remote_install_2);
        mStartUpdateInfo1.setText(getString(R.string.popup_remote_update_success));
    }

    /**
     * Resets the install bar and reports the given state in the server flow. From settings the
     * popup closes; otherwise it goes back to the info screen.
     */
    private void ClearUI(String state, String desc) {
        LogUtil.info(LOGD, "ClearUI() called");
        mProgressSeekBar.setProgress(0);
        mProgressTextView.setText(getResources().getString(R.string.f_setting_popup_stb_setting_internet_speed_check_percent, "0%"));

        if( mHiddenMenuJoin == false )
             RCUOTAManager.getInstance().sendState(state, desc);

        if (mIsSetting == false) {
            mInfomationLayout.setVisibility(View.VISIBLE);
            mUpdateStartLayout.setVisibility(View.GONE);
        }

        if (mIsSetting) {
            try {
                onFinish();
            } catch (Exception ex) {

            }
        }
    }

    /**
     * Only records the state; the OK handler then refuses to start.
     */
    private void BatteryLowError() {
        mLowBattery = true;
    }

    /**
     * Reports the STB error state when the bundled file cannot be opened, except in the
     * hidden-menu flow.
     */
    private void UpdateFileNot() {
        if( mHiddenMenuJoin == false )
            RCUOTAManager.getInstance().sendState("5503", "RTN_STB_UNKNOWN_ERR");
    }

    /**
     * Switches the start screen from download to install: the install bar is shown from 0% and the
     * download percent label is cleared.
     */
    private void startProgressUI() {
        LogUtil.info(LOGD, "startProgressUI() called");
        mProgressLayout.setVisibility(View.VISIBLE);
        mProgressSeekBar.setProgress(0);
        mProgressTextView.setText(getResources().getString(R.string.f_setting_popup_stb_setting_internet_speed_check_percent, "0%"));

        Res.setBackground(mUpdateTopImage, Res.drawable.img_patch_remote_install_1);
        mStartUpdateInfo1.setText(getString(R.string.popup_remote_install_start));
        mDownProgressTextView.setText("");
    }

    @Override
    protected String getLogTag() {
        return LOGD;
    }

    @Override
    protected int getViewResourceID() {
        return R.layout.f_popup_hidden_menu_remote_update;
    }

    @Override
    protected ViewGroup getRootView() {
        // Returning null leaves the root view to PopupFragment's own handling.
        return null;
    }

    @Override
    public void onReceiveBundle(BaseBundle bundle) {
        LogUtil.info(LOGD, "onReceiveBundle() called");
    }

    @Override
    public boolean isFullUi() {
        return true;
    }

    @Override
    public void onKeyEvent(KeyEventBundle bundle) {
        LogUtil.info(LOGD, "onKeyEvent : " + bundle.getKeyEventType());
    }

    /**
     * 실제 오픈하는 곳.
     */
    private BinInputStream openInputStream(String filePath) throws IOException {
        // The stream is kept in mBinInputStream by UpdateVersion and is not closed here.
        InputStream fis = new FileInputStream(filePath);
        return new BinInputStream(fis);
    }

    /**
     * Reads the firmware version from the bundled file's header for the hidden-menu flow and
     * stores it in mCompareVersion for the success listener.
     */
    private void UpdateVersion(String mFilePath) {
        try {
            //create and open the input stream
            mBinInputStream = openInputStream(mFilePath);
        } catch (IOException ioe) {
            //An exception occurred while opening the input stream
            LogUtil.debug(LOGD, "An exception occurred while opening file : " + ioe);
            UpdateFileNot();
            return;
        }

        try {
            // The version is shown as four hex digits: 0x0107 gives "0107", which splits into "01"
            // and "07", and each part goes through getIntValue.
            mPatchVersion = mBinInputStream.binFileVersionSimple();
            LogUtil.debug(LOGD, "newFwVersion = " + String.format("%04x", mPatchVersion));
            String firmwareVersion = String.format("%04x", mPatchVersion);
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(AndroidUtil.getIntValue(firmwareVersion.substring(0, 2)));
            stringBuffer.append(".");
            stringBuffer.append(AndroidUtil.getIntValue(firmwareVersion.substring(2, 4)));
            mUpdateVersion.setText(stringBuffer.toString());
            mCompareVersion = stringBuffer.toString();
        } catch (Exception ex) {
            LogUtil.debug(LOGD, "UpdateVersion Exception : " + ex);
            if( mHiddenMenuJoin == false )
                RCUOTAManager.getInstance().sendState("5503", "RTN_STB_UNKNOWN_ERR");
        }
    }

    /**
     * Reads the whole image into memory and asks the service to flash it. A zero result starts the
     * install UI and locks keys until handleFirmwareUpdateResult releases them.
     */
    private void LoadFileInfo(String mFilePath){
        try {
            //create and open the input stream

            File mBinFile = new File(mFilePath);

            // An empty file still goes to updateFirmware, with size 0 and an empty array.
            if (mBinFile.length() >= 0) {
                int fwImageSize = 0;
                byte[] fwImageData = new byte[0];

                if (mBinFile.length() > 0) {
                    InputStream fis = new FileInputStream(mBinFile);
                    // The buffer is sized from available(), and the returned count is passed as
                    // the image size.
                    fwImageData = new byte[fis.available()];
                    fwImageSize = fis.read(fwImageData);
                    fis.close();
                }

                // Before the service connects nothing is sent and no state is reported. The
                // session is 0 until the ready callback has run.
                if (_setup != null) {
                    _remoteId = getRemoteId();
                    // The customer key is scrambled first, then encrypted by the authenticator.
                    // getRemoteId encrypts the plain key instead.
                    _encryptionKey = Scrambler.vencr(ConnectTvManager.CustomerKey);
                    int resultCode = _setup.updateFirmware(_session, _authenticator.getEncryptedStringBase64(_encryptionKey), _remoteId, fwImageSize, fwImageData, _firmwareUpdatesCallback);

                    String resultStatus = ResultCode.getString(resultCode);
                    LogUtil.debug(LOGD, "updateFirmware status: " + resultStatus);
                    // A non-zero result is only logged, so the UI stays on the start screen.
                    if (resultCode == 0) {
                        if( mHiddenMenuJoin == false )
                             RCUOTAManager.getInstance().sendState("5110", "RTN_INSTALL_START");
                        startProgressUI();
                        sendBundle(new CommandBundle(CommandBundle.eCommandBundleType.REMOTE_KEY_BLOCK));
                        mSTBGlobal.setLockVoiceSearch(true);
                        mSTBGlobal.setIsRemoteUpdating(true);
                        mSTBGlobal.setPropertyOTAStart("1");
                    }
                }

            } else {
                LogUtil.debug(LOGD, "No valid input file");
                if( mHiddenMenuJoin == false )
                    RCUOTAManager.getInstance().sendState("5503", "RTN_STB_UNKNOWN_ERR");
            }
        } catch (Exception ex) {
            LogUtil.debug(LOGD, "updateFirmware exception: " + ex.toString());
            if( mHiddenMenuJoin == false )
                RCUOTAManager.getInstance().sendState("5503", "RTN_STB_UNKNOWN_ERR");
        }
    }

    /**
     * Stores the ISetup binder on connect and registers the ready callback. A disconnect clears
     * the binder, so LoadFileInfo then does nothing.
     */
    private ServiceConnection _setupServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtil.debug(LOGD, "ISetup disconnected");
            _QSServicesReady = false;
            _setup = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            /**
             *서비스 접속 시 프로그램 루틴 작성, 접속 후 초기 함수 호출
             */
            try {
                _setup = ISetup.Stub.asInterface(service);

                // The service may not be usable right after binding, so the session is fetched
                // only from the ready callback.
                _setup.registerSDKServiceReadyCallback(_servicesReadyCallback);
            } catch (Exception ex) {
                if(!mHiddenMenuJoin)
                    RCUOTAManager.getInstance().sendState("5503", "RTN_STB_UNKNOWN_ERR");
                LogUtil.debug(LOGD, ex.toString());
            }
        }
    };

    /**
     * Gets the remote device to which to apply the firmware update.
     *
     * @return The remote ID.
     */
    protected int getRemoteId() {
        // Asks the shared setup for all remotes and returns the first one's Id. It returns 0 when
        // the list is empty, holds null, or the call throws. _remoteId is reset first, so an old
        // id never survives a failed lookup.
        try {
            Remote remote;
            _remoteId = 0;

            Remote[] remotes;
            remotes = ConnectTvManager.getSetup().getAllRemotes(_authenticator.getEncryptedStringBase64(ConnectTvManager.CustomerKey));
            if (remotes != null && remotes.length > 0 && remotes[0] != null) {
                remote = remotes[0];
                if (remote != null) {
                    _remoteId = remote.Id;
                }
            }
        } catch (Exception ex) {
            LogUtil.debug(LOGD, ex.toString());
        }
        return _remoteId;
    }

    /**
     * Updates the firmware progress bar.
     *
     * @param pProgressValue The current firmware update progress.
     */
    private void updateProgressBar(final int pProgressValue) {

        LogUtil.debug(LOGD, "updateProgressBar: " + pProgressValue);

        // Binder callbacks may run off the main thread, so the bar is updated on the UI thread.
        getActivity().runOnUiThread(() -> {
            try {

                // Values outside 0..max are ignored rather than clamped.
                if (pProgressValue >= 0 && pProgressValue <= mProgressSeekBar.getMax()) {
                    mProgressSeekBar.setProgress(pProgressValue);
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });
    }

    /**
     * Handles the firmware download finished result.
     *
     * @param pResultCode The result returned by the SDK.
     */
    private void handleFirmwareDownloadFinishedResult(int pResultCode) {
        // Download-finished results are only logged.
        LogUtil.debug(LOGD, "handleFirmwareDownloadFinishedResult: " + pResultCode);

    }

    /**
     * Handles the firmware update result.
     *
     * @param pResultCode The result returned by the SDK.
     */
    private void handleFirmwareUpdateResult(int pResultCode) {
        // Ends an install: success shows the success screen, any other code shows a toast with the
        // code and resets through ClearUI.
        LogUtil.debug(LOGD, "handleFirmwareUpdateResult: " + pResultCode);

        getActivity().runOnUiThread(() -> {
            try {
                sendBundle(new CommandBundle(CommandBundle.eCommandBundleType.REMOTE_KEY_UNBLOCK));
                mSTBGlobal.setLockVoiceSearch(false);
                mSTBGlobal.setIsRemoteUpdating(false);
                mSTBGlobal.setPropertyOTAStart("0");

                // The locks are released before this check, so they are freed even after the
                // fragment has detached.
                if ((!isAdded()) || (getActivity() == null)) {
                    return;
                }

                if (pResultCode == 0) {
                    AndroidUtil.showToast(getActivity(), R.string.popup_remote_update_success);
                    SuccessUI();
                } else {
                    AndroidUtil.showToast(getActivity(), "업데이트에 실패하였습니다. (error : " + pResultCode + ")");
                    ClearUI("5108", "RTN_INSTALL_ERR");
                }
            } catch (Exception ex) {
                LogUtil.debug(LOGD, "handleFirmwareUpdateResult: " + ex.toString());
            } finally {
                // Releases the locks again whatever the branches did, including when they threw.
                sendBundle(new CommandBundle(CommandBundle.eCommandBundleType.REMOTE_KEY_UNBLOCK));
                mSTBGlobal.setLockVoiceSearch(false);
                mSTBGlobal.setIsRemoteUpdating(false);
                mSTBGlobal.setPropertyOTAStart("0");
            }

        });
    }

    /**
     * json String data analysis and ui apply
     *
     * @param data
     */
    private void setInfoData(String data) {
        try {
            // The JSON reply's "result" field picks the branch; any other value, or no result,
            // changes nothing. Invalid JSON is only printed.
            JSONObject rootObj = new JSONObject(data);

            LogUtil.debug(LOGD, "mOTAReceiver | object : " + rootObj);

            String result = "";
            if (rootObj.isNull("result") == false) {
                result = rootObj.getString("result");
            }

            // No update: the update field copies the current version and OK will show the
            // already-latest toast.
            if ("RTN_UPDATE_NO".equals(result)) {
                if (rootObj.isNull("model_name") == false) {
                    mDownLoadModelName = rootObj.getString("model_name");
                    mFilePath = resolveUpdateFilePath(mDownLoadModelName);
                }
                misUpdateFileNo = true;
                mSTBGlobal.getMainActivity().runOnUiThread(() -> {
                    try {
                        mUpdateVersion.setText(mCurrentVersion.getText().toString());
                    } catch (Exception ex) {

                    }
                });

            } else if ("RTN_UPDATE_YES".equals(result)) {
                // Update available: store the version, URL, model file path and salt that
                // downloadRCU and the download check need.
                mIsUpdateFileYes = true;
                if (rootObj.isNull("sw_file_ver") == false) {
                    mOTAVersion = rootObj.getString("sw_file_ver");
                    String firmWareName = mOTAVersion;
                    mUpdateVersion.setText(firmWareName);
                    // A six-character version splits into two three-digit parts: "001012" gives 1
                    // and 12, so "1.12". Other lengths, or a parse failure, keep the raw string.
                    if (firmWareName != null && firmWareName.length() == 6) {
                        try {
                            StringBuffer stringBuffer = new StringBuffer();
                            String firmwareVersion1 = firmWareName.substring(0, 3);
                            String firmwareVersion2 = firmWareName.substring(3, firmWareName.length());

                            firmwareVersion1 = String.valueOf(Integer.parseInt(firmwareVersion1));
                            firmwareVersion2 = String.valueOf(Integer.parseInt(firmwareVersion2));

                            stringBuffer.append(firmwareVersion1);
                            stringBuffer.append(".");
                            stringBuffer.append(firmwareVersion2);
                            firmWareName = stringBuffer.toString();
                            mUpdateVersion.setText(firmWareName);
                        } catch (Exception ex) {

                        }
                    }


                    mCompareVersion = firmWareName;
                    // From settings the update starts without a press; posting runs moveUpdate
                    // after the current UI work.
                    if (mIsSetting) {
                        mOkBtn.post(new Runnable() {
                            @Override
                            public void run() {
                                moveUpdate();
                            }
                        });
                    }
                }
                if (rootObj.isNull("url") == false) {
                    mDownLoadUrl = rootObj.getString("url");
                }
                if (rootObj.isNull("model_name") == false) {
                    mDownLoadModelName = rootObj.getString("model_name");
                    mFilePath = resolveUpdateFilePath(mDownLoadModelName);
                }
                if (rootObj.isNull("ecrt_salt") == false) {
                    mSalt = rootObj.getString("ecrt_salt");
                }
            } else if ("RCU_LOW_BATTERY".equals(result)) {
                // Low battery: shows the offered version, formatted the same way, and then blocks
                // OK.
                if (rootObj.isNull("sw_file_ver") == false) {
                    String firmwareVersion = rootObj.getString("sw_file_ver");

                    if (firmwareVersion != null && firmwareVersion.length() == 6) {
                        try {
                            StringBuffer stringBuffer = new StringBuffer();
                            String firmwareVersion1 = firmwareVersion.substring(0, 3);
                            String firmwareVersion2 = firmwareVersion.substring(3, firmwareVersion.length());

                            firmwareVersion1 = String.valueOf(Integer.parseInt(firmwareVersion1));
                            firmwareVersion2 = String.valueOf(Integer.parseInt(firmwareVersion2));

                            stringBuffer.append(firmwareVersion1);
                            stringBuffer.append(".");
                            stringBuffer.append(firmwareVersion2);
                            firmwareVersion = stringBuffer.toString();
                        } catch (Exception ex) {

                        }
                    }
                    mOTAVersion = firmwareVersion;
                    mUpdateVersion.setText(firmwareVersion);
                }
                BatteryLowError();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the package path for a model and returns it only if its canonical form lies inside
     * the OTA folder. "BUE_BA01" gives the ".../ota/BUE_BA01.bin" path, while a name that resolves
     * outside, such as "../x", gives null.
     */
    private static String resolveUpdateFilePath(String modelName) {
        String path = mUpdateFilePath + modelName + ".bin";
        try {
            String base = new File(mUpdateFilePath).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            if (target.startsWith(base + File.separator)) {
                return path;
            }
        } catch (IOException e) {
            LogUtil.debug(LOGD, "resolveUpdateFilePath error : " + e);
        }
        return null;
    }

    /**
     * Starts the server download, as the OK button's non-hidden branch does; it is used when the
     * popup was opened from settings.
     */
    private void moveUpdate() {
        if (mIsUpdateFileYes) {
            RCUOTAManager.getInstance().sendState("5400", "RTN_USER_OK");
        }
        if (misUpdateFileNo) {
            AndroidUtil.showToast(getActivity(), "이미 최신 버전입니다.");
            return;
        }
        // The new version must be set and must not contain the current version tail before the
        // download is started.
        if ((mCompareVersion != null && mCompareVersionOld != null) && (TextUtils.isEmpty(mCompareVersion) == false && TextUtils.isEmpty(mCompareVersionOld) == false)) {
            if (mCompareVersion.contains(mCompareVersionOld) == false) {
                mInfomationLayout.setVisibility(View.GONE);
                mUpdateStartLayout.setVisibility(View.VISIBLE);
                LogUtil.debug(LOGD, "download url : " + mDownLoadUrl + ", mRemoteName : " + mRemoteName);
                RCUOTAManager.getInstance().sendState("5220", "RTN_DOWN_START");
                HttpUtil.downloadRCU(mDownLoadUrl, mRemoteName, mOTAVersion, mSalt);
            } else {
                AndroidUtil.showToast(getActivity(), "이미 최신 버전입니다.");
            }
        }
    }
}
