/*
 * Runs a firmware update of a paired Bluetooth remote inside a full-screen popup, using the
 * GattDfuAdapter from the DFU SDK for the transfer. When the popup opens, init records whether an
 * update-capable remote is connected. initLayout then reads the transition bundle and initializes
 * the DFU adapter. Outside hidden-menu mode it also asks RCUOTAManager for update info, which
 * comes back through mOTAReceiver into setInfoData. The DFU callback connects to the remote, reads
 * its firmware version and picks the image file and key by model name. The OK button, or
 * moveUpdate in settings mode, either downloads the image through HttpUtil and installs it in
 * onSuccess, or installs a bundled file directly, after which SuccessUI or ClearUI report the
 * outcome and release the key block and global update flags.
 */
package com.evtavik.google.tv.popupFragment.hidden;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.realsil.android.blehub.dfu.BinInputStream;
import com.realsil.sdk.core.RtkConfigure;
import com.realsil.sdk.core.RtkCore;
import com.realsil.sdk.dfu.RtkDfu;
import com.realsil.sdk.dfu.image.BinFactory;
import com.realsil.sdk.dfu.image.LoadParams;
import com.realsil.sdk.dfu.model.DfuConfig;
import com.realsil.sdk.dfu.model.DfuProgressInfo;
import com.realsil.sdk.dfu.model.OtaDeviceInfo;
import com.realsil.sdk.dfu.model.Throughput;
import com.realsil.sdk.dfu.utils.ConnectParams;
import com.realsil.sdk.dfu.utils.DfuAdapter;
import com.realsil.sdk.dfu.utils.GattDfuAdapter;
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

import java.io.FileInputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for key events through KeyEventObservable but only logs them; the update itself is
 * driven by button clicks, broadcasts, download callbacks and DFU callbacks.
 */
public class PopupHiddenMenuRemoteUpdate2 extends PopupFragment implements KeyEventObservable.KeyEventObserver
{
    private static final String            LOGD                                   = "PopupHiddenMenuRemoteUpdate2";

    /**
     * Transition-bundle key. When true, the popup runs in hidden-menu mode: it installs from the
     * fixed bundled image files, skips the download and sends no states to RCUOTAManager.
     */
    public static String                        DATA_BOOLEAN_HIDDEN                    = "DATA_BOOLEAN_HIDDEN";

    private BluetoothManager               mBluetoothManager                      = null;
    /**
     * Update-info JSON passed in the transition bundle. When it is empty, initLayout asks for it
     * with sendFWVersion and the reply reaches setInfoData through mOTAReceiver.
     */
    private String                         mOTAInfoObj                            = "";

    /**
     * Bundled images used only in hidden-menu mode; onStateChanged loads the one whose model tag
     * matches the remote name.
     */
    private static final String            mBAMFilePath_02                        = "/data/btv_home/config/RCU/BMM_BA02.bin";
    private static final String            mBARFilePath_02                        = "/data/btv_home/config/RCU/BRM_BA02.bin";
    private static final String            mBAMFilePath_03                        = "/data/btv_home/config/RCU/BMM_BA03.bin";
    private static final String            mBARFilePath_03                        = "/data/btv_home/config/RCU/BRM_BA03.bin";

    private static final String            mBTMFilePath_11                        = "/data/btv_home/config/RCU/BMM_BT11.bin";
    private static final String            mBTRFilePath_11                        = "/data/btv_home/config/RCU/BRM_BT11.bin";
    private static final String            mBTMFilePath_12                        = "/data/btv_home/config/RCU/BMM_BT12.bin";
    private static final String            mBTRFilePath_12                        = "/data/btv_home/config/RCU/BRM_BT12.bin";

    private static final String            mSARFilePath_01 =  "/data/btv_home/config/RCU/BRM_SA01.bin";
    private static final String            mSARFilePath_02 =  "/data/btv_home/config/RCU/BRM_SA02.bin";

    private static final String            mBOSFilePath_01 =  "/data/btv_home/config/RCU/BOS_KR01.bin";

    /**
     * Download directory. setInfoData appends model_name plus ".bin" to it, so model_name "X"
     * gives a path ending in ota/X.bin.
     */
    private static final String            mUpdateFilePath                        = "/data/btv_home/config/ota/";

    /**
     * Raw sw_file_ver from the update info. In the RTN_UPDATE_YES case it keeps its undotted form
     * and is passed unchanged to downloadRCU; the low-battery case rewrites it in dotted form.
     */
    private String        mOTAVersion;
    private String        mDownLoadUrl;
    /**
     * Dotted target version. The OK button compares it with mOldFwVersion before downloading, and
     * SuccessUI hands it to the patch-success listener.
     */
    private String        mCompareVersion;
    private String        mDownLoadModelName;

    /**
     * ecrt_salt from the update info, forwarded unchanged to HttpUtil.downloadRCU.
     */
    private String        mSalt;

    // OTA secret keys, 32 bytes each
    private byte[] mMovonSecretkey_11 = new byte[32];
    private byte[] mRemoteSecretkey_11 = new byte[32];
    private byte[] mMovonSecretkey_02 = new byte[32];
    private byte[] mRemoteSecretkey_02 = new byte[32];

    private byte[] mMovonSecretkey_12 = new byte[32];
    private byte[] mRemoteSecretkey_12 = new byte[32];

    private byte[] mMovonSecretkey_03 = new byte[32];
    private byte[] mRemoteSecretkey_03 = new byte[32];

    private byte[] mRemoteSecretkey_01 = new byte[32];

    private byte[] mRemoteSecretKeyBOS_01 = new byte[32];

    private byte[] mRemoteSecretKeySA02 = new byte[32];

    /**
     * Set in onStateChanged to one of the per-model key arrays above and passed to
     * DfuConfig.setSecretKey. A remote name matching no model tag leaves it at its previous value,
     * null on first use.
     */
    private byte[] mUpdateSecretkey;

    private STBGlobal                      mSTBGlobal                             = null;
    private Context context;
    private DarkModeButton                 mOkBtn                                 = null;
    private DarkModeButton                 mCancelBtn                             = null;
    private ConstraintLayout                     mPopupBg                               = null;
    private TextView                       mPopupTitleTextView                    = null;
    private TextView                       mModel                                 = null;
    private TextView                       mCurrentVersion                        = null;
    private TextView                       mUpdateVersion                         = null;

    /**
     * Remote names longer than this are cut to this many characters before model matching and
     * server requests; for example "BRM_BA02X" becomes "BRM_BA02".
     */
    private static             int           REMOTE_MODEL_NAME_LENGTH              = 8;
    /**
     * True when BluetoothManager reports an update-capable remote connected. Everything in
     * initLayout after the button setup runs only in that case, including DFU initialization and
     * the update-info request.
     */
    private boolean                        mIsUpdateRemotePairing                 = false;
    private boolean                        mIsNonUpdateRemotePairing              = false;
    /**
     * Settings mode. Keys are blocked as soon as the popup opens and the start layout shows at
     * once. The download begins by itself through moveUpdate, and ClearUI closes the popup instead
     * of going back to the info layout.
     */
    private boolean                        mIsSetting                             = false;

    private ConstraintLayout                     mInfomationLayout                      = null;
    private ConstraintLayout                     mUpdateStartLayout                     = null;

    private RelativeLayout                 mProgressLayout                        = null;
    private SeekBar                        mProgressSeekBar                       = null;
    private SeekBar                        mDownProgressSeekBar                   = null;
    private TextView                       mProgressTextView                      = null;
    private TextView                       mDownProgressTextView                  = null;

    private TextView                       mStartUpdateInfo1                      = null;
    private TextView                       mStartUpdateInfo3                      = null;

    private View                           mUpdateTopImage                        = null;
    /**
     * Set only by SuccessUI; onDestroyView reports a user cancel only while this is still false.
     */
    private boolean mIsSuccess              =false;

    /**
     * Firmware version read from the remote in onStateChanged, written as the low nibble, a dot,
     * then bits 4 to 11.
     */
    private StringBuffer                   mOldFwVersion;

    /**
     * Set by BatteryLowError. While it is true, the OK button only shows a toast and never starts
     * anything.
     */
    private boolean                        mLowBattery                            = false;

    private String                         mRemoteName                            = null;
    /**
     * Image path given to DfuConfig. LoadFileInfo sets it in hidden-menu mode, and setInfoData
     * sets it from model_name otherwise; after a download it is checked against the remote name.
     */
    private String                         mFilePath                              = null;
    private GattDfuAdapter mDfuAdapter = null;
    private DfuConfig mDfuConfig = null;
    private OtaDeviceInfo mOtaDeviceInfo = null;
    /**
     * Address used both for connectDevice and for DfuConfig.
     */
    private String mUdateConnectRemoconAddress;

    private RemoteUpdateCheckManager.patchSuccessListener mPatchSuccessListener;

    /**
     * Raw application image version read from the image file by LoadFileInfo, split into two parts
     * in mPatchversion.
     */
    private int mPatchVersion;
    private int[] Otaversion;
    private int[] mPatchversion;

    /**
     * Set when the update info says RTN_UPDATE_YES. It gates the RTN_USER_OK report on OK and the
     * RTN_USER_CANCEL report on close.
     */
    private boolean mIsUpdateFileYes = false;
    private boolean mHiddenMenuJoin = false;
    /**
     * Set for RTN_UPDATE_NO. The OK button then only shows a toast, and the target version label
     * mirrors the current one.
     */
    private boolean misUpdateFileNo = false;

    /**
     * Settings-mode gates. The first is set once the remote's device info is read, the second once
     * RTN_UPDATE_YES info arrives. moveUpdate starts the download only when both are set, so
     * whichever event comes last triggers it.
     */
    private boolean mMoveCheck1 = false;
    private boolean mMoveCheck2 = false;

    @Override
    public boolean isFullUi()
    {
        return true;
    }

    @Override
    protected String getLogTag()
    {
        return LOGD;
    }

    @Override
    protected int getViewResourceID()
    {
        return R.layout.f_popup_hidden_menu_remote_update;
    }

    @Override
    protected ViewGroup getRootView()
    {
        return null;
    }

    @Override
    public void onActivityCreated(Bundle mBundle)
    {
        // init must run before initLayout, because initLayout reads the hidden-menu flag,
        // mSTBGlobal, context and the pairing flag that init sets.
        LogUtil.info(LOGD, "onActivityCreated() called");

        init();
        initLayout();

        super.onActivityCreated(mBundle);
    }

    @Override
    public void onDestroyView()
    {
        // Stops any running transfer before the view goes away.
        if (mDfuAdapter != null) {
            mDfuAdapter.abort();
            mDfuAdapter.close();
        }

        // The receiver is registered only outside hidden-menu mode, so it is withdrawn only then.
        if (!mHiddenMenuJoin) {
            RCUOTAManager.getInstance().unRegisterReciver(mOTAReceiver);
            // A cancel is reported only when an update was offered and did not finish.
            if (!mIsSuccess && mIsUpdateFileYes) {
                RCUOTAManager.getInstance().sendState("5401", "RTN_USER_CANCEL");
            }
        }

        // Clears the download callback and resets the key block, the voice lock, the updating flag
        // and the OTA property. This releases the rest of the app however the popup closes,
        // including mid-transfer.
        HttpUtil.setOTADownloadProcess(null);
        mSTBGlobal.StartOTAsendBroadcast(false);

        sendBundle(new CommandBundle(CommandBundle.eCommandBundleType.REMOTE_KEY_UNBLOCK));                            //리모콘 키 Unblock
        mSTBGlobal.setLockVoiceSearch(false);
        mSTBGlobal.setIsRemoteUpdating(false);
        mSTBGlobal.setPropertyOTAStart("0");
        super.onDestroyView();
    }

    private void init()
    {
        LogUtil.info(LOGD, "init() called");

        // Read first, because every later step branches on hidden-menu mode.
        mHiddenMenuJoin = getTransitionBundle().getBoolean(DATA_BOOLEAN_HIDDEN, false);

        mSTBGlobal = STBGlobal.getInstance();
        mBluetoothManager = BluetoothManager.getInstance(STBGlobal.getInstance().getMainActivity());

        context = mSTBGlobal.getApplicationContext();
        mOldFwVersion = new StringBuffer();

        // Announces that an OTA has started; onDestroyView sends the matching false.
        mSTBGlobal.StartOTAsendBroadcast(true);

        // An update-capable connection decides the whole flow. mIsNonUpdateRemotePairing only
        // records that some other remote is connected.
        if (mBluetoothManager != null && mBluetoothManager.isRemoconUpdateConnected())
        {
            mIsUpdateRemotePairing = true;
        }
        else
        {
            mIsUpdateRemotePairing = false;

            if (mBluetoothManager.isRemoconConnected())
            {
                mIsNonUpdateRemotePairing = true;
            }

        }

        LogUtil.debug(LOGD, "init() - isPairing : " + mIsUpdateRemotePairing);
    }

    private void initLayout()
    {
        LogUtil.info(LOGD, "initLayout() called");

        mPopupBg = (ConstraintLayout)findViewById(R.id.popup_hidden_menu_remote_update_bg);

        mPopupTitleTextView = (TextView)findViewById(R.id.popup_hidden_menu_remote_update_title);
        mOkBtn = (DarkModeButton)findViewById(R.id.popup_hidden_menu_remote_update_ok_btn);
        mCancelBtn = (DarkModeButton)findViewById(R.id.popup_hidden_menu_remote_update_cancel_btn);
        mModel = (TextView)findViewById(R.id.popup_hidden_menu_remote_update_model);
        mCurrentVersion = (TextView)findViewById(R.id.popup_hidden_menu_remote_update_current_version);
        mUpdateVersion = (TextView)findViewById(R.id.popup_hidden_menu_remote_update_update_version);

        mInfomationLayout = (ConstraintLayout)findViewById(R.id.popup_hidden_menu_remote_update_info_layout);
        mUpdateStartLayout = (ConstraintLayout)findViewById(R.id.popup_hidden_menu_remote_update_start_layout);

        mProgressLayout = (RelativeLayout)findViewById(R.id.popup_hidden_menu_remote_update_progress_layout);
        mProgressSeekBar = (SeekBar)findViewById(R.id.popup_hidden_menu_remote_update_progress_seekber);
        mProgressTextView = (TextView)findViewById(R.id.popup_hidden_menu_remote_update_progress_text);
        mUpdateTopImage = findViewById(R.id.popup_hidden_menu_remote_update_start_top_icon);
        mStartUpdateInfo1 = (TextView)findViewById(R.id.popup_hidden_menu_remote_update_start_title);
        mStartUpdateInfo3 = (TextView)findViewById(R.id.popup_hidden_menu_remote_update_start_info_3);

        mDownProgressSeekBar = (SeekBar) findViewById(R.id.popup_hidden_menu_remote_update_download_progress_seekber);
        mDownProgressTextView = (TextView) findViewById(R.id.popup_hidden_menu_remote_update_download_progress_text);

        mPopupBg.setBackgroundColor(STBGlobal.getInstance().getColor(R.color.surface_background));
        Res.setBackground(mUpdateTopImage, Res.drawable.img_patch_remote_download);


        ////////////////////////////////////////////////////////////////////////////////////////////////

        mOkBtn.setOnClickListener(ButtonClickListener);
        mCancelBtn.setOnClickListener(ButtonClickListener);

        // Registers this popup's download callbacks with HttpUtil; onDestroyView clears them
        // again.
        HttpUtil.setOTADownloadProcess(mOTADownLoadProcess);

        mOTAInfoObj = getTransitionBundle().getString(RemoteUpdateCheckManager.DATA_STRING_OBJ);
        mIsSetting = getTransitionBundle().getBoolean(RemoteUpdateCheckManager.DATA_BOOLEAN_IS_SETTING, false);

        mPatchSuccessListener = RemoteUpdateCheckManager.getInstance().getPatchSuccessListener();

        // In settings mode, remote keys and voice search are locked and the global updating flags
        // are raised at once. The start layout also replaces the info layout immediately.
        if (mIsSetting) {
            sendBundle(new CommandBundle(CommandBundle.eCommandBundleType.REMOTE_KEY_BLOCK));                            //리모콘 키 Block
            mSTBGlobal.setLockVoiceSearch(true);
            mSTBGlobal.setIsRemoteUpdating(true);
            mSTBGlobal.setPropertyOTAStart("1");
            mInfomationLayout.setVisibility(View.GONE);
            mUpdateStartLayout.setVisibility(View.VISIBLE);
        }
        LogUtil.debug(LOGD, "mOTAInfoObj : " + mOTAInfoObj);

        // A failure to load the progress drawable is only logged, and the seekbars keep their
        // default look.
        try {
            mProgressSeekBar.setProgressDrawable(getResources().getDrawable(R.drawable.c_internet_speed_check_progressbar));
            mDownProgressSeekBar.setProgressDrawable(getResources().getDrawable(R.drawable.c_internet_speed_check_progressbar));
        } catch (Exception e) {
            LogUtil.debug(LOGD, "initLayout error. seekbar image load error" + e.toString());
        }

        // Each download progress change runs startDownLoadProgressUI and writes the percent text.
        // getResources throws once the fragment is detached, and the catch absorbs that.
        mDownProgressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                try
                {
                    startDownLoadProgressUI();
                    mDownProgressTextView.setText(getResources().getString(R.string.f_setting_popup_stb_setting_internet_speed_check_percent, Integer.toString(progress) + "%"));

                }
                catch(Exception e){}
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) { }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) { }
        });
        // Install progress listener. The first change reveals the progress layout through
        // startProgressUI, then every change updates the percent text, so 42 shows as "42%".
        mProgressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                startProgressUI();
                mProgressTextView.setText(getResources().getString(R.string.f_setting_popup_stb_setting_internet_speed_check_percent, Integer.toString(progress) + "%"));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) { }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) { }
        });

        // OK stays inert until onStateChanged has read the remote's device info.
        mOkBtn.setClickable(false);
        if (mIsUpdateRemotePairing)
        {
            // Address and model name come from the bundle first, falling back to the values held
            // by BluetoothManager and STBGlobal when absent.
            mUdateConnectRemoconAddress = getTransitionBundle().getString(RemoteUpdateCheckManager.DATA_STRING_MODEL_ADDRESS);
            mRemoteName = getTransitionBundle().getString(RemoteUpdateCheckManager.DATA_STRING_MODEL_NAME);
            LogUtil.debug(LOGD, "RemoteName getTransitionBundle is name : " + mRemoteName);
            
            if (mRemoteName == null)
            {
                LogUtil.debug(LOGD, "RemoteName getTransitionBundle is null");
                mRemoteName = STBGlobal.getInstance().getUpdateRemoconName();
            }

            if (mUdateConnectRemoconAddress == null)
            {
                mUdateConnectRemoconAddress = mBluetoothManager.getUpdateRemoconAddress();
            }

            // The label shows the full name; only the copy kept in mRemoteName is truncated below.
            mModel.setText(mRemoteName);

            mOkBtn.setVisibility(View.VISIBLE);

            try
            {
                // A null name throws here, and the exception is swallowed, leaving mRemoteName
                // null.
                if (mRemoteName.length() > REMOTE_MODEL_NAME_LENGTH)
                {
                    mRemoteName = mRemoteName.substring(0, REMOTE_MODEL_NAME_LENGTH);
                }
            }
            catch (Exception e) {

            }

            // Only in hidden-menu mode does the box's battery reading lock the OK button;
            // otherwise low battery comes from RCU_LOW_BATTERY update info.
            if (!STBGlobal.getInstance().getBattery().equals(Constant.eBATTERY.NORMAL_BATTERY) && mHiddenMenuJoin) {
                BatteryLowError();
            }

            try
            {
                // Sets up logging and initializes the SDK core and DFU layer before the adapter is
                // fetched. Any failure here is silently ignored, leaving mDfuAdapter as it was.
                RtkConfigure build = new RtkConfigure();
                build.setDebugEnabled(true);
                build.setPrintLog(true);
                build.setLogTag("OTA");

                RtkCore.initialize(context, build);
                RtkDfu.initialize(context, true);

                mDfuAdapter = GattDfuAdapter.getInstance(context);
                // From here mDfuHelperCallback drives the flow: connect, read device info, then
                // install.
                mDfuAdapter.initialize(mDfuHelperCallback);
            }
            catch (Exception e)
            {

            }

            // Outside hidden-menu mode, update info comes from the bundle if present. Otherwise a
            // version request is sent for the truncated name, and the reply reaches setInfoData
            // through mOTAReceiver.
            if (!mHiddenMenuJoin) {
                RCUOTAManager.getInstance().registerReciver(mOTAReceiver);

                if (TextUtils.isEmpty(mOTAInfoObj)) {
                    RCUOTAManager.getInstance().sendFWVersion("false", mRemoteName);
                } else {
                    setInfoData(mOTAInfoObj);
                }
            }
        }
    }

    private View.OnClickListener ButtonClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.popup_hidden_menu_remote_update_ok_btn:
                    {
                        // The battery lock takes precedence over every other OK action.
                        if (mLowBattery) {
                            AndroidUtil.showToast(getActivity(), "리모컨 배터리가 부족합니다. 건전지 교체 또는 충전 후 이용해주세요.");
                            break;
                        }

                        // Hidden-menu mode skips the download. The bundled file chosen in
                        // onStateChanged is installed directly, with the download bar shown full.
                        if(mHiddenMenuJoin) {
                            mInfomationLayout.setVisibility(View.GONE);
                            mUpdateStartLayout.setVisibility(View.VISIBLE);

                            mDownProgressSeekBar.setProgress(100);

                            setDfuConfig();
                        } else {
                            // Acceptance is reported before any version check, so RTN_USER_OK is
                            // sent even when the toast below stops the flow.
                            if(mIsUpdateFileYes) {
                                RCUOTAManager.getInstance().sendState("5400", "RTN_USER_OK");
                            }
                            if(misUpdateFileNo) {
                                AndroidUtil.showToast(getActivity(), "이미 최신 버전입니다.");
                                break;
                            }
                            // Proceeds only when both versions are known; if either is missing,
                            // the click does nothing more. Equal strings, such as "1.2" against
                            // "1.2", mean the remote is already current. Otherwise the download
                            // starts and mOTADownLoadProcess takes over.
                            if (mCompareVersion != null && mOldFwVersion != null && !TextUtils.isEmpty(mCompareVersion) && !TextUtils.isEmpty(mOldFwVersion)) {
                                if (mCompareVersion.equals(mOldFwVersion.toString())) {
                                    AndroidUtil.showToast(getActivity(), "이미 최신 버전입니다.");
                                    break;
                                } else {
                                    mInfomationLayout.setVisibility(View.GONE);
                                    mUpdateStartLayout.setVisibility(View.VISIBLE);

                                    LogUtil.debug(LOGD, "download url : " + mDownLoadUrl + ", mRemoteName : " + mRemoteName);
                                    RCUOTAManager.getInstance().sendState("5220", "RTN_DOWN_START");
                                    HttpUtil.downloadRCU(mDownLoadUrl, mRemoteName, mOTAVersion, mSalt);
                                }
                            }
                        }
                    }
                    break;

                case R.id.popup_hidden_menu_remote_update_cancel_btn:
                {
                    // Closing runs onDestroyView, which aborts the transfer and reports a cancel
                    // when due.
                    onFinish();
                }
                    break;

                default:
                    break;

            }
        }

    };

    private DfuAdapter.DfuHelperCallback mDfuHelperCallback = new DfuAdapter.DfuHelperCallback() {
        @Override
        public void onTargetInfoChanged(OtaDeviceInfo deviceInfo) {
            super.onTargetInfoChanged(deviceInfo);
        }

        @Override
        public void onError(int type, int errorCode) {
            // Any SDK error aborts with RTN_INSTALL_ERR, resetting the progress UI and releasing
            // the key block through ClearUI.
            super.onError(type, errorCode);
            LogUtil.debug(LOGD, "onError type : " + type + ", code : " + errorCode);
            ClearUI("5108", "RTN_INSTALL_ERR");
        }

        @Override
        public void onProcessStateChanged(int state, Throughput throughput) {
            super.onProcessStateChanged(state, throughput);

            LogUtil.debug(LOGD, "onProcessStateChanged : " + state);

            // Process state 258 is the only value treated as a finished install.
            if (state == 258) {
                SuccessUI();
            }
        }

        @Override
        public void onProgressChanged(DfuProgressInfo progressInfo) {
            // SDK progress goes straight to the install seekbar, whose listener reveals the
            // progress layout on the first change.
            super.onProgressChanged(progressInfo);
            int currentProgress = progressInfo.getProgress();
            try {
                mProgressSeekBar.setProgress(currentProgress);
                mProgressTextView.setText(getResources().getString(R.string.f_setting_popup_stb_setting_internet_speed_check_percent, Integer.toString(currentProgress) + "%"));
            } catch(Exception e){}
        }

        @Override
        public void onStateChanged(int state) {
            super.onStateChanged(state);

            LogUtil.debug(LOGD, "onStateChanged : " + state);
            // When the adapter reports state 258, it connects to the remote by address, retrying
            // up to 3 times. A refused or thrown connect is only logged, and no error is reported.
            if (state == 258) {
                try {
                    ConnectParams.Builder builder = new ConnectParams.Builder().address(mUdateConnectRemoconAddress)
                            .reconnectTimes(3);
                    if (!mDfuAdapter.connectDevice(builder.build())) {
                        LogUtil.debug(LOGD, "connectDevice failed");
                    }
                } catch (Exception e) {
                    LogUtil.debug(LOGD, "error - connectDevice failed");
                }
            } else if(state == 527) {
                // On state 527, the device info is fetched and then turned, on the UI thread, into
                // a version string and a model choice.
                mOtaDeviceInfo = mDfuAdapter.getOtaDeviceInfo();

                if (mOtaDeviceInfo != null && mSTBGlobal != null && mSTBGlobal.getMainActivity() != null) {
                    mSTBGlobal.getMainActivity().runOnUiThread(() -> {
                        Otaversion = new int[2];
                        try {
                            // The version is split here into the low 4 bits and bits 4 to 11. For
                            // an app version of 0x0123 this gives 3 and 0x12 = 18, shown as
                            // "3.18".
                            Otaversion[0] = (char) (mOtaDeviceInfo.getAppVersion() & 0x0F);
                            Otaversion[1] = (char) ((mOtaDeviceInfo.getAppVersion() & 0x0FF0) >> 4);
                            mOldFwVersion.append(Otaversion[0]);
                            mOldFwVersion.append(".");
                            mOldFwVersion.append(Otaversion[1]);
                            mCurrentVersion.setText(mOldFwVersion.toString());

                            // With no update available, the target label copies the current
                            // version.
                            if (misUpdateFileNo) {
                                mUpdateVersion.setText(mOldFwVersion.toString());
                            }
                        }catch(Exception e){}

                        // Picks the image and key by the first model tag found in the truncated
                        // name. The bundled image's version is loaded only in hidden-menu mode,
                        // and a name with no matching tag changes neither the file nor the key.
                        if(mRemoteName.contains("BRM_BA02")) {
                            if(mHiddenMenuJoin) LoadFileInfo(mBARFilePath_02); //info 정보 획득
                            mUpdateSecretkey = mRemoteSecretkey_02;
                        } else if (mRemoteName.contains("BMM_BA02")) {
                            if(mHiddenMenuJoin) LoadFileInfo(mBAMFilePath_02);
                            mUpdateSecretkey = mMovonSecretkey_02;
                        } else if (mRemoteName.contains("BRM_BT11")) {
                            if(mHiddenMenuJoin) LoadFileInfo(mBTRFilePath_11);
                            mUpdateSecretkey = mRemoteSecretkey_11;
                        } else if (mRemoteName.contains("BMM_BT11")) {
                            if(mHiddenMenuJoin) LoadFileInfo(mBTMFilePath_11);
                            mUpdateSecretkey = mMovonSecretkey_11;
                        } else if (mRemoteName.contains("BRM_BA03")) {
                            if(mHiddenMenuJoin) LoadFileInfo(mBARFilePath_03);
                            mUpdateSecretkey = mRemoteSecretkey_03;
                        } else if (mRemoteName.contains("BMM_BA03")) {
                            if(mHiddenMenuJoin) LoadFileInfo(mBAMFilePath_03);
                            mUpdateSecretkey = mMovonSecretkey_03;
                        } else if (mRemoteName.contains("BRM_BT12")) {
                            if(mHiddenMenuJoin) LoadFileInfo(mBTRFilePath_12);
                            mUpdateSecretkey = mRemoteSecretkey_12;
                        } else if (mRemoteName.contains("BMM_BT12")) {
                            if(mHiddenMenuJoin) LoadFileInfo(mBTMFilePath_12);
                            mUpdateSecretkey = mMovonSecretkey_12;
                        } else if (mRemoteName.contains("BRM_SA01")){
                            if(mHiddenMenuJoin) LoadFileInfo(mSARFilePath_01);
                            mUpdateSecretkey = mRemoteSecretkey_01;
                        } else if (mRemoteName.contains("BOS_KR01")){
                            if(mHiddenMenuJoin) LoadFileInfo(mBOSFilePath_01);
                            mUpdateSecretkey = mRemoteSecretKeyBOS_01;
                        } else if (mRemoteName.contains("BRM_SA02")){
                            if(mHiddenMenuJoin) LoadFileInfo(mSARFilePath_02);
                            mUpdateSecretkey = mRemoteSecretKeySA02;
                        }
                    });
                }

                // In settings mode this sets the first auto-start gate; the download begins once
                // setInfoData has set the second.
                if (mIsSetting) {
                    mOkBtn.post(new Runnable() {
                        @Override
                        public void run() {
                            mMoveCheck1 = true;
                            moveUpdate();
                        }
                    });
                }
                // OK becomes clickable only after this state has been reached.
                mOkBtn.setClickable(true);
            }
        }
    };

    private HttpUtil.OTADownLoadProcess mOTADownLoadProcess = new HttpUtil.OTADownLoadProcess() {
        @Override
        public void onSuccess() {
            try
            {
                // Before installing, the downloaded file at mFilePath must match the remote's
                // model name. A mismatch shows an error toast and aborts with RTN_INSTALL_ERR.
                if (RemoteUpdateCheckManager.getInstance().checkFileUpdateModel(mFilePath, mRemoteName)) {
                    RCUOTAManager.getInstance().sendState("5210", "RTN_DOWN_SUCCESS");

                    setDfuConfig();
                }  else {
                    mSTBGlobal.getMainActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try
                            {
                                AndroidUtil.showToast(getActivity(), "소프트웨어에서 오류가 확인되어 설치를 진행할 수 없습니다.");
                                ClearUI("5108", "RTN_INSTALL_ERR");
                            }
                            catch (Exception e) {

                            }
                        }
                    });
                }
            }
            catch (Exception e) {

            }

        }

        @Override
        public void fileSizeDownloaded(long size, long total) {

            // Percent of bytes received, so 512 of 2048 gives 25. A total of zero would make the
            // long division throw ArithmeticException.
            final int Progress = (int) (size * 100 / total);
            mSTBGlobal.getMainActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mDownProgressSeekBar.setProgress(Progress);
                }
            });
        }

        @Override
        public void onFailDecode() {
            // A failed decode of the download reports RTN_DOWN_ERR through ClearUI on the UI
            // thread.
            mSTBGlobal.getMainActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ClearUI("5201", "RTN_DOWN_ERR");
                }
            });
        }
    };

    private BroadcastReceiver mOTAReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Only the OTA event-control action is handled, and its "obj" extra is the JSON that
            // setInfoData parses.
            final String action = intent.getAction();
            final Bundle mData = intent.getExtras();

            LogUtil.debug(LOGD, "mOTAReceiver | " + action + " | extras |" + mData);

            if(RCUOTAManager.INTENT_ACTION_OTA_EVENT_CONTROL.equals(action) )
            {
                setInfoData(mData.getString("obj"));
            }
        }
    };


    /**
     * Success path. It marks success, reports RTN_INSTALL_SUCCESS outside hidden-menu mode,
     * releases keys and flags, and passes mCompareVersion to the patch-success listener. It then
     * shows the success text and closes the popup after a delay.
     */
    private void SuccessUI()
    {
        LogUtil.info(LOGD, "SuccessUI() called");
        // Hiding both buttons stops the user from starting or cancelling again during the delay.
        mOkBtn.setVisibility(View.GONE);
        mCancelBtn.setVisibility(View.GONE);
        mPopupTitleTextView.setVisibility(View.VISIBLE);

        mIsSuccess = true;

        if (!mHiddenMenuJoin) {
            RCUOTAManager.getInstance().sendState("5100", "RTN_INSTALL_SUCCESS");
        }
        sendBundle(new CommandBundle(CommandBundle.eCommandBundleType.REMOTE_KEY_UNBLOCK));
        mSTBGlobal.setLockVoiceSearch(false);
        mSTBGlobal.setIsRemoteUpdating(false);
        mSTBGlobal.setPropertyOTAStart("0");

        if(mPatchSuccessListener != null) mPatchSuccessListener.onSuccess(mCompareVersion);

        try
        {
            mStartUpdateInfo1.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        Res.setBackground(mUpdateTopImage, Res.drawable.img_patch_remote_install_2);

                        mStartUpdateInfo1.setText(getString(R.string.popup_remote_update_success));
                        mStartUpdateInfo3.setText("잠시 후 이전 화면으로 되돌아 갑니다.");

                        // 1000 * 3 ms, that is 3 seconds, before onFinish runs.
                        mCancelBtn.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                onFinish();
                            }
                        }, 1000 * 3);
                    } catch (Exception e) {

                    }
                }
            });
        }
        catch (Exception e)
        {

        }


    }

    /**
     * Common failure path. It zeroes the install progress and returns to the info layout unless in
     * settings mode. It reports errorCode and pop_type to RCUOTAManager outside hidden-menu mode
     * and releases the key block and global flags.
     */
    private void ClearUI (String errorCode, String pop_type) {
        LogUtil.info(LOGD, "ClearUI() called");
        try {
            if(mSTBGlobal != null && mSTBGlobal.getMainActivity() != null){
                mSTBGlobal.getMainActivity().runOnUiThread(() -> {
                    mProgressSeekBar.setProgress(0);
                    mProgressTextView.setText(getResources().getString(R.string.f_setting_popup_stb_setting_internet_speed_check_percent, "0%"));

                    if(!mIsSetting) {
                        mInfomationLayout.setVisibility(View.VISIBLE);
                        mUpdateStartLayout.setVisibility(View.GONE);
                    }
                });
            }
        } catch(Exception e){}

        if(!mHiddenMenuJoin)RCUOTAManager.getInstance().sendState(errorCode, pop_type);

        sendBundle(new CommandBundle(CommandBundle.eCommandBundleType.REMOTE_KEY_UNBLOCK));
        mSTBGlobal.setLockVoiceSearch(false);
        mSTBGlobal.setIsRemoteUpdating(false);
        mSTBGlobal.setPropertyOTAStart("0");

        // In settings mode the info layout is never shown again, so the popup closes instead.
        if(mIsSetting) {
            try
            {
                onFinish();
            }
            catch(Exception e){}
        }

    }

    private void BatteryLowError () {
        // Only sets the flag; the OK button reads it on the next click.
        mLowBattery = true;
    }

    private void UpdateFileNot () {
        // Reports a missing or unusable image as RTN_STB_UNKNOWN_ERR, and only outside hidden-menu
        // mode.
        if(!mHiddenMenuJoin) {
            RCUOTAManager.getInstance().sendState("5503", "RTN_STB_UNKNOWN_ERR");
        }
    }

    private void startProgressUI()
    {
        LogUtil.info(LOGD, "startProgressUI() called");

        // Shows the progress layout on first use and resets it to 0%; later calls change nothing
        // because the layout is already visible.
        if(mProgressLayout.getVisibility() != View.VISIBLE)
        {
            mProgressLayout.setVisibility(View.VISIBLE);
            mProgressSeekBar.setProgress(0);
            mProgressTextView.setText(getResources().getString(R.string.f_setting_popup_stb_setting_internet_speed_check_percent, "0%"));
        }
    }

    /**
     * Reads the application image version from an image file and shows it as the target version.
     * Returns false only for an empty path or a non-.bin extension; a load failure is toasted and
     * reported but still returns true.
     */
    public boolean LoadFileInfo(String filePath) {

        this.mFilePath = filePath;

        if (TextUtils.isEmpty(this.mFilePath)) {
            LogUtil.debug(LOGD, "the file path string is null");
            UpdateFileNot();
            return false;
        }
        // getFileExtensionFromUrl returns an empty string for a path without an extension, which
        // fails the check below.
        String fileType = MimeTypeMap.getFileExtensionFromUrl(this.mFilePath);
        if (!(fileType.equalsIgnoreCase("BIN"))) {
            LogUtil.debug(LOGD, "the file type is not right");
            UpdateFileNot();
            return false;
        }
        this.mFilePath = filePath;

        try
        {
            LoadParams.Builder builder = new LoadParams.Builder();
            builder.with(context);
            builder.fileLocation(0);
            builder.setFilePath(this.mFilePath);
            builder.setFileSuffix("bin");
            // Section sizes are checked against the remote's device info, while version checking
            // is turned off here and again in setDfuConfig.
            builder.setOtaDeviceInfo(mOtaDeviceInfo);
            builder.setSectionSizeCheckEnabled(true);
            builder.setVersionCheckEnabled(false);

            mPatchVersion = BinFactory.loadImageBinInfo(builder.build()).getAppImageVersion(0);

            mPatchversion = new int[2];

            StringBuffer sb = new StringBuffer();
            try
            {
                // Same split as the remote's version: 0x0204 gives 4 and 0x20 = 32, shown as
                // "4.32".
                mPatchversion[0] = (char) (mPatchVersion & 0x0F);
                mPatchversion[1] = (char) ((mPatchVersion & 0x0FF0) >> 4);

                sb.append(mPatchversion[0]);
                sb.append(".");
                sb.append(mPatchversion[1]);
            }
            catch (Exception e){}

            // The OK button compares this string with mOldFwVersion.
            mCompareVersion = sb.toString();
            mUpdateVersion.setText(sb.toString());

        } catch (Exception e) {
            LogUtil.debug(LOGD, "mBinInfo Exception : " + e.toString());

            AndroidUtil.showToast(context, "Error Msg : " + e.toString());

            try {
            // The SDK's exception text is matched for a missing file. Both branches end in the
            // same RTN_STB_UNKNOWN_ERR report outside hidden-menu mode.
            if (e.toString().contains("image file not exist")) {
                UpdateFileNot();

            } else if (!mHiddenMenuJoin){
                RCUOTAManager.getInstance().sendState("5503", "RTN_STB_UNKNOWN_ERR");
            } } catch (Exception e2) {
            }
        }

        return true;
    }

    /**
     * Parses the update-info JSON and branches on its result field. Any other or missing result
     * changes nothing, and a JSON parse error is only printed.
     */
    private void setInfoData(String object) {
        try
        {
            JSONObject jsonObj = new JSONObject(object);
            LogUtil.debug(LOGD, "setInfoData | object : " + jsonObj);

            String mResult = "";
            if(!jsonObj.isNull("result"))
            {
                mResult = jsonObj.getString("result");
            }


            if("RTN_UPDATE_NO".equals(mResult)) {

                // Even with no update, the path for the model is recorded.
                if(!jsonObj.isNull("model_name"))
                {
                    mDownLoadModelName = jsonObj.getString("model_name");
                    mFilePath = mUpdateFilePath + mDownLoadModelName + ".bin";
                }

                misUpdateFileNo = true;
                // Posted to the UI thread, because the receiver that calls this method may not run
                // on it.
                mSTBGlobal.getMainActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            mUpdateVersion.setText(mCurrentVersion.getText().toString());
                        } catch (Exception e) {
                        }
                    }
                });
            } else if("RTN_UPDATE_YES".equals(mResult)) {

                // Set before the fields are read, so a partly filled reply still counts as an
                // offered update.
                mIsUpdateFileYes =true;
                if(!jsonObj.isNull("sw_file_ver"))
                {
                    String version = jsonObj.getString("sw_file_ver");
                    mOTAVersion = version;
                    mUpdateVersion.setText(version);

                    // A six-character version splits into two three-digit halves parsed as
                    // numbers, so "001002" becomes "1.2". Other lengths, or halves that fail to
                    // parse, stay as received.
                    if(version != null && version.length() == 6) {
                        try {
                            StringBuffer sb = new StringBuffer();
                            String mStr1 = version.substring(0, 3);
                            String mStr2 = version.substring(3, version.length());

                            version = sb.append(Integer.parseInt(mStr1)).append(".").append(Integer.parseInt(mStr2)).toString();

                            mUpdateVersion.setText(version);
                        } catch (Exception e) {
                        }
                    }
                    // The dotted form becomes mCompareVersion, while mOTAVersion keeps the raw six
                    // characters for the download request.
                    mCompareVersion = version;
                }

                if(!jsonObj.isNull("url"))
                {
                    mDownLoadUrl = jsonObj.getString("url");
                }

                if(!jsonObj.isNull("model_name"))
                {
                    mDownLoadModelName = jsonObj.getString("model_name");
                    mFilePath = mUpdateFilePath + mDownLoadModelName + ".bin";
                }

                if(!jsonObj.isNull("ecrt_salt"))
                {
                    mSalt = jsonObj.getString("ecrt_salt");
                }

                // Second settings-mode gate, posted to the UI thread like the first.
                if(mIsSetting)
                {
                    mOkBtn.post(new Runnable() {
                        @Override
                        public void run() {
                            mMoveCheck2 = true;
                            moveUpdate();
                        }
                    });
                }
            } else if("RCU_LOW_BATTERY".equals(mResult)) {

                // Low battery still shows the offered version, reformatted the same way, before OK
                // is locked.
                if(!jsonObj.isNull("sw_file_ver"))
                {
                    mOTAVersion = jsonObj.getString("sw_file_ver");

                    if(mOTAVersion != null && mOTAVersion.length() == 6) {
                        try {
                            StringBuffer sb = new StringBuffer();
                            String mStr1 = mOTAVersion.substring(0, 3);
                            String mStr2 = mOTAVersion.substring(3, mOTAVersion.length());

                            mStr1 = sb.append(Integer.parseInt(mStr1)).append(".").append(Integer.parseInt(mStr2)).toString();

                            mOTAVersion = mStr1;
                        } catch (Exception e) {
                        }
                    }

                    mUpdateVersion.setText(mOTAVersion);
                }
                BatteryLowError();

            }
        } catch (JSONException e)
        {
            e.printStackTrace();
        }

    }


    /**
     * Settings-mode auto-start, called from both gates. It does nothing until both are set, then
     * reports and downloads like a non-hidden OK click, but without the version comparison.
     */
    private void moveUpdate() {

        if(mMoveCheck1 && mMoveCheck2)
        {
            if(mIsUpdateFileYes) {
                RCUOTAManager.getInstance().sendState("5400", "RTN_USER_OK");
            }
            mInfomationLayout.setVisibility(View.GONE);
            mUpdateStartLayout.setVisibility(View.VISIBLE);
            LogUtil.debug(LOGD, "download url : " + mDownLoadUrl + ", mRemoteName : " + mRemoteName);
            RCUOTAManager.getInstance().sendState("5220", "RTN_DOWN_START");
            HttpUtil.downloadRCU(mDownLoadUrl, mRemoteName, mOTAVersion, mSalt);
        }

    }

    /**
     * Builds the install configuration from the remote's address, the adapter's first-priority
     * work mode, the device's protocol type and the chosen image and key. It then blocks keys and
     * voice search and starts the transfer, whose results arrive in mDfuHelperCallback.
     */
    private void setDfuConfig() {
        try {
            mDfuConfig = new DfuConfig();
            mDfuConfig.setAddress(mUdateConnectRemoconAddress);
            mDfuConfig.setOtaWorkMode(mDfuAdapter.getPriorityWorkMode(0).getWorkmode());

            // Protocol type falls back to 0 when no device info has been read, for example when OK
            // is tapped in hidden-menu mode before state 527.
            if (mOtaDeviceInfo != null) {
                mDfuConfig.setProtocolType(mOtaDeviceInfo.getProtocolType());
            } else {
                mDfuConfig.setProtocolType(0);
            }

            mDfuConfig.setFileIndicator(-1);
            mDfuConfig.setSecretKey(mUpdateSecretkey);
            mDfuConfig.setBreakpointResumeEnabled(true);
            mDfuConfig.setAutomaticActiveEnabled(true);
            // The battery check is off even though a threshold of 30 is set; low battery is
            // handled here through mLowBattery instead.
            mDfuConfig.setBatteryCheckEnabled(false);
            mDfuConfig.setLowBatteryThreshold(30);
            mDfuConfig.setVersionCheckEnabled(false);
            mDfuConfig.setIcCheckEnabled(true);
            mDfuConfig.setSectionSizeCheckEnabled(true);

            mDfuConfig.setWaitActiveCmdAckEnabled(false);
            mDfuConfig.setFileLocation(0);
            mDfuConfig.setFilePath(mFilePath);
            mDfuConfig.setFileSuffix("bin");
            mDfuConfig.setFlowControlEnabled(false);
            mDfuConfig.setFlowControlInterval(0);

            if (!mHiddenMenuJoin) {
                RCUOTAManager.getInstance().sendState("5110", "RTN_INSTALL_START");
            }
            // Locks are raised before startOtaProcedure. The catch blocks below, ClearUI,
            // SuccessUI and onDestroyView all release them again.
            sendBundle(new CommandBundle(CommandBundle.eCommandBundleType.REMOTE_KEY_BLOCK));                            //리모콘 키 Block
            mSTBGlobal.setLockVoiceSearch(true);
            mSTBGlobal.setIsRemoteUpdating(true);
            mSTBGlobal.setPropertyOTAStart("1");

            mDfuAdapter.startOtaProcedure(mDfuConfig);

            // Switches the start layout to the install image and text and clears the download
            // percent, on the UI thread.
            mStartUpdateInfo1.post(new Runnable() {
                @Override
                public void run() {
                    try
                    {
                        Res.setBackground(mUpdateTopImage, Res.drawable.img_patch_remote_install_1);
                        mStartUpdateInfo1.setText(getString(R.string.popup_remote_install_start));
                        mDownProgressTextView.setText("");
                    }
                    catch (Exception e) {

                    }
                }
            });

        } catch (Exception e) {

            // Any failure while building or starting the configuration, a missing adapter
            // included, reports an unknown error and releases the locks.
            if (!mHiddenMenuJoin) {
                RCUOTAManager.getInstance().sendState("5503", "RTN_STB_UNKNOWN_ERR");
            }

            sendBundle(new CommandBundle(CommandBundle.eCommandBundleType.REMOTE_KEY_UNBLOCK));
            mSTBGlobal.setLockVoiceSearch(false);
            mSTBGlobal.setIsRemoteUpdating(false);
            mSTBGlobal.setPropertyOTAStart("0");

        } catch(UnsatisfiedLinkError e) {
            // UnsatisfiedLinkError is an Error, not an Exception, so a native library failure
            // needs its own catch; the handling is the same.
            if (!mHiddenMenuJoin) {
                RCUOTAManager.getInstance().sendState("5503", "RTN_STB_UNKNOWN_ERR");
            }
            sendBundle(new CommandBundle(CommandBundle.eCommandBundleType.REMOTE_KEY_UNBLOCK));
            mSTBGlobal.setLockVoiceSearch(false);
            mSTBGlobal.setIsRemoteUpdating(false);
            mSTBGlobal.setPropertyOTAStart("0");
        }
    }

    @Override
    public void onReceiveBundle(BaseBundle mBaseBundle)
    {
        // Bundles sent to this popup are only logged.
        LogUtil.info(LOGD, "onReceiveBundle() called");
    }

    private BinInputStream openInputStream(String filePath) throws IOException {
        FileInputStream fileInputStream = new FileInputStream(filePath);
        return new BinInputStream(fileInputStream);
    }

    @Override
    public void onKeyEvent(KeyEventBundle bundle) {
        // Key events are only logged; remote keys are blocked separately through REMOTE_KEY_BLOCK
        // during an update.
        LogUtil.info(LOGD, "onKeyEvent : " + bundle.getKeyEventType());
    }

    private void startDownLoadProgressUI() {
    }
}
