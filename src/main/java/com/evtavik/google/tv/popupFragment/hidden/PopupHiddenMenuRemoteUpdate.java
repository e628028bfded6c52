/*
 * Shows a full-screen popup that reads a paired Bluetooth remote's firmware version over GATT and
 * flashes new firmware through the RealsilDfu service. Startup binds the DFU proxy. When its
 * callback reports connected, a GATT connection to the remote discovers the OTA service, reads the
 * app version characteristic, chains a read of the patch characteristic, and asks the DFU for work
 * mode 0. When opened from the hidden menu, the firmware comes from a local .bin picked by remote
 * name; otherwise version info arrives as JSON from RCUOTAManager, HttpUtil downloads the file,
 * and its success callback starts the DFU. GATT and DFU callbacks post to mHandle to touch views,
 * and global flags lock remote keys and voice search while flashing, unlocked again on success,
 * error or teardown.
 */
package com.evtavik.google.tv.popupFragment.hidden;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.realsil.android.blehub.dfu.BinInputStream;
import com.realsil.android.blehub.dfu.GlobalGatt;
import com.realsil.android.blehub.dfu.RealsilDfu;
import com.realsil.android.blehub.dfu.RealsilDfuCallback;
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
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class PopupHiddenMenuRemoteUpdate extends PopupFragment implements KeyEventObservable.KeyEventObserver {
    private static final String LOGD = "PopupHiddenMenuRemoteUpdate";
    /**
     * Download directory for the server path: setInfoData builds mFilePath as this prefix plus the
     * JSON model_name plus ".bin".
     */
    private static final String mUpdateFilePath = "/data/btv_home/config/ota/";
    /**
     * Local firmware images used only when opened from the hidden menu; initLayout picks one by
     * substring match on the truncated remote name.
     */
    private static final String mMFilePath_06 = "/data/btv_home/config/RCU/BMM_BT06.bin";
    private static final String mUFilePath_07 = "/data/btv_home/config/RCU/BUE_BT07.bin";
    private static final String mRFilePath_06 = "/data/btv_home/config/RCU/BRM_BT06.bin";
    private static final String mMFilePath_07 = "/data/btv_home/config/RCU/BMM_BT07.bin";
    private static final String mRFilePath_07 = "/data/btv_home/config/RCU/BRM_BT07.bin";
    private static final String mUFilePath_09 = "/data/btv_home/config/RCU/BUE_BT09.bin";
    private static final String mMFilePath_08 = "/data/btv_home/config/RCU/BMM_BT08.bin";
    private static final String mRFilePath_08 = "/data/btv_home/config/RCU/BRM_BT08.bin";
    private static final String mMFilePath_09 = "/data/btv_home/config/RCU/BMM_BT09.bin";
    private static final String mRFilePath_09 = "/data/btv_home/config/RCU/BRM_BT09.bin";
    /**
     * The OTA service is looked up under this UUID first and under NEW_OTA_SERVICE_UUID second;
     * whichever is found must hold the two read characteristics below.
     */
    public static final UUID OTA_SERVICE_UUID = UUID.fromString("0000ffd0-0000-1000-8000-00805f9b34fb");
    public static final UUID NEW_OTA_SERVICE_UUID = UUID.fromString("0000d0ff-3c17-d293-8e48-14fe2e4da212");
    public static final UUID OTA_READ_PATCH_CHARACTERISTIC_UUID = UUID.fromString("0000ffd3-0000-1000-8000-00805f9b34fb");
    public static final UUID OTA_READ_APP_CHARACTERISTIC_UUID = UUID.fromString("0000ffd4-0000-1000-8000-00805f9b34fb");
    /**
     * Looked up in onServicesDiscovered only when neither OTA service exists, after which
     * discovery handling stops.
     */
    public static final UUID DFU_SERVICE_UUID = UUID.fromString("00006287-3c17-d293-8e48-14fe2e4da212");

    /**
     * Names longer than this are cut to this many characters before matching and before being sent
     * to RCUOTAManager or HttpUtil, e.g. a 10-character name keeps its first 8.
     */
    private static int REMOTE_MODEL_NAME_LENGTH = 8;//실 파일 명은 8자
    /**
     * Transition-bundle key; true means the popup was opened from the hidden menu, false (the
     * default) means the server-driven update flow.
     */
    private static String DATA_BOOLEAN_HIDDEN = "DATA_BOOLEAN_HIDDEN";

    private TextView mModel, mTextViewinfo1, mCurrentVersion, mUpdateVersion, mPopupTitleTextView;
    private DarkModeButton mCancelBtn, mOkBtn;


    private RelativeLayout mInformationRootLayout, mProgressLayout;
    private ConstraintLayout mInfomationLayout, mUpdateStartLayout, mPopupBg;
    private SeekBar mProgressSeekBar, mDownProgressSeekBar;
    private TextView mProgressTextView, mStartUpdateInfo1, mDownProgressTextView, mStartUpdateInfo3;
    private View mUpdateTopImage;

    /**
     * True only when BluetoothManager reports an update-capable remote connected; initLayout does
     * all of its remote setup only in that case.
     */
    private boolean mIsUpdateRemotePairing = false;
    private boolean mIsNonUpdateRemotePairing = false;
    /**
     * Chooses between the local-file flow and the server/download flow in initLayout, the OK
     * handler, onDestroyView and every sendState guard.
     */
    private boolean mHiddenMenuJoin = false;
    /**
     * Set by SuccessUI so onDestroyView does not report a user cancel after a finished update.
     */
    private boolean mIsSuccess = false;
    /**
     * Blocks the OK button with a toast; set by a non-normal battery in the hidden path, a
     * RCU_LOW_BATTERY server result, or DFU error 269.
     */
    private boolean mLowBattery = false;
    /**
     * Set when the server result is RTN_UPDATE_YES with a file version; onDestroyView and the OK
     * handler report state only when it is true.
     */
    private boolean mIsUpdateFileYes = false;
    /**
     * Set when the server answers RTN_UPDATE_NO; the OK handler then stops with an already-latest
     * toast.
     */
    private boolean misUpdateFileNo = false;
    private String mUdateConnectRemoconAddress;
    private String mRemoteName;
    /**
     * Server file version passed to HttpUtil.downloadRCU; raw six-digit form for RTN_UPDATE_YES,
     * reformatted form for RCU_LOW_BATTERY.
     */
    private String mOTAVersion;
    /**
     * Value from the JSON ecrt_salt field, forwarded unchanged to HttpUtil.downloadRCU.
     */
    private String mSalt;
    private String mOTAInfoObj;
    private String mDownLoadUrl;
    private String mDownLoadModelName;
    /**
     * Server version in the same form shown on screen, compared as text with the remote's decimal
     * app version in the OK handler.
     */
    private String mCompareVersion;

    /**
     * Null until onServiceConnectionStateChange reports the DFU service bound, and cleared again
     * when it unbinds; the OK handler and download callback call it directly.
     */
    private RealsilDfu mDfu = null;

    /**
     * Firmware image passed to mDfu.start: a local path set by LoadFileInfo, or the download path
     * set by setInfoData.
     */
    private String mFilePath;
    private BinInputStream mBinInputStream;

    /**
     * Message codes for mHandle; arg1 carries the version, DFU state or progress value.
     */
    private static final int OTA_FIND_CHARAC_SUCCESS = 0;
    private static final int OTA_GET_TARGET_APP_VERSION = 1;
    private static final int OTA_GET_TARGET_PATCH_VERSION = 2;
    private static final int OTA_CALLBACK_STATE_CHANGE = 3;
    private static final int OTA_CALLBACK_PROCESS_CHANGE = 4;
    /**
     * App firmware version read from the remote as a little-endian signed short; stays 0 until
     * that read completes.
     */
    private int mOldFwVersion;
    /**
     * Version read from a local .bin header by LoadFileInfo; stays 0 in the server flow, where no
     * local file is opened.
     */
    private int mPatchVersion;
    private BluetoothGattCharacteristic mReadPatchCharacteristic;
    private BluetoothGattCharacteristic mReadAppCharacteristic;
    private BluetoothGatt mBtGatt;
    private STBGlobal mSTBGlobal;
    private BluetoothManager mBluetoothManager;
    private GlobalGatt mGlobalGatt;
    /**
     * A no-argument Handler binds to the looper of the thread that builds the fragment; GATT
     * callbacks run on a binder thread, so results come through here before views are touched.
     */
    private Handler mHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the fragment has left its activity are dropped so no
            // detached views are updated.
            if(getActivity() == null){
                LogUtil.debug(LOGD,"Handler - Activity is null ");
                return;
            }
            LogUtil.debug(LOGD, "MSG No " + msg.what);
            switch (msg.what) {
                case OTA_FIND_CHARAC_SUCCESS:
                    // 0 : OTA 모드 진입
                    if (!mDfu.setWorkMode(0)) {
                        // If the DFU refuses work mode 0, the GATT link to the remote is dropped
                        // instead of going on.
                        mGlobalGatt.disconnectGatt(mUdateConnectRemoconAddress);
                    }
                    break;

                case OTA_GET_TARGET_APP_VERSION:
                    int mOldVersion = mOldFwVersion;
                    int mPatch = mPatchVersion;
                    // The version shows in decimal; when the server already said no update, the
                    // update field copies it too, covering the case where the server answer came
                    // before this read finished.
                    mCurrentVersion.setText(String.valueOf(msg.arg1));
                    if(misUpdateFileNo){
                        mUpdateVersion.setText(String.valueOf(msg.arg1));
                    }
                    break;

                case OTA_GET_TARGET_PATCH_VERSION:
                    int mOld = mOldFwVersion;
                    int mVersion = mPatchVersion;
                    // Only LoadFileInfo posts this code, so the update field here shows the local
                    // file's version.
                    mUpdateVersion.setText(String.valueOf(msg.arg1));

                    break;

                case OTA_CALLBACK_STATE_CHANGE:
                    // DFU process states are only logged by the names given below, except 261,
                    // which resets the install progress UI.
                    switch (msg.arg1) {
                        case 257:
                            LogUtil.debug(LOGD, "STA_ORIGIN");
                            break;
                        case 258:
                            LogUtil.debug(LOGD, "STA_REMOTE_ENTER_OTA");
                            break;
                        case 259:
                            LogUtil.debug(LOGD, "STA_FIND_OTA_REMOTE");
                            break;
                        case 260:
                            LogUtil.debug(LOGD, "STA_CONNECT_OTA_REMOTE");
                            break;
                        case 261:
                            LogUtil.debug(LOGD, "STA_START_OTA_PROCESS");
                            startProgressUI();
                            break;
                        case 262:
                            LogUtil.debug(LOGD, "STA_OTA_UPGRADE_SUCCESS");
                            break;
                    }
                    break;
                case OTA_CALLBACK_PROCESS_CHANGE:

                    // Setting progress fires the seek-bar listener from initLayout, which rewrites
                    // the percent text.
                    mProgressSeekBar.setProgress(msg.arg1);
                    break;
            }

            super.handleMessage(msg);
        }
    };



    /**
     * OTA 시작 후 과정 확인 Callback
     */
    private BluetoothGattCallback mBluetoothGattCallback = new BluetoothGattCallback() {
        /**
         * 연결 상태를 얻기 위해 GATT Callback 등록.
         */
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            LogUtil.debug(LOGD, "onConnectionStateChange: status = " + status + ",newState = " + newState);
            // Any non-success status is handled like a disconnect: the cached gatt for the address
            // is closed and mBtGatt cleared.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                /*
                 * 연결 되었을 경우.
                 */
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    LogUtil.debug(LOGD, "device connected");
                    if (gatt == null) {
                        LogUtil.error(LOGD, "gatt is null");
                        return;
                    }
                    LogUtil.debug(LOGD, "Start to Discovery");
                    // The result comes back in onServicesDiscovered.
                    gatt.discoverServices();

                /*
                 * 연결 해지 되었을 경우.
                 */
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    LogUtil.error(LOGD, "disconnect, try to close gatt");
                    mGlobalGatt.close(mUdateConnectRemoconAddress);
                    mBtGatt = null;
                }
            } else {
                mGlobalGatt.close(mUdateConnectRemoconAddress);
                mBtGatt = null;
            }
        }

        /**
         * Service Discovery 과정.
         */
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            LogUtil.debug(LOGD, "onServicesDiscovered: status = " + status);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // OTA_SERVICE_UUID takes priority; NEW_OTA_SERVICE_UUID is tried only when the
                // first is absent.
                BluetoothGattService mEnterOTAService = gatt.getService(OTA_SERVICE_UUID);
                if (mEnterOTAService == null) {
                    mEnterOTAService = gatt.getService(NEW_OTA_SERVICE_UUID);
                    if (mEnterOTAService == null) {
                        LogUtil.error(LOGD, "OTA service not found");
                        BluetoothGattService mDfuService = gatt.getService(DFU_SERVICE_UUID);
                        return;
                    }
                } else {
                    LogUtil.debug(LOGD, "OTA service = " + mEnterOTAService.getUuid());
                }

                // The app version is read first; onCharacteristicRead then issues the patch read,
                // because Android GATT handles one pending read at a time.
                mReadAppCharacteristic = mEnterOTAService.getCharacteristic(OTA_READ_APP_CHARACTERISTIC_UUID);
                if (mReadAppCharacteristic == null) {
                    LogUtil.error(LOGD, "OTA read app characteristic not found");
                    return;
                }
                LogUtil.debug(LOGD, "mEnterOTACharacteristic = " + mReadAppCharacteristic.getUuid());
                readDeviceInfo(mReadAppCharacteristic);

                // The patch characteristic is stored here for the chained read in
                // onCharacteristicRead, which checks it for null.
                mReadPatchCharacteristic = mEnterOTAService.getCharacteristic(OTA_READ_PATCH_CHARACTERISTIC_UUID);
                if (mReadPatchCharacteristic == null) {
                    LogUtil.error(LOGD, "OTA read patch version characteristic not found");
                    return;
                }
                LogUtil.debug(LOGD, "mReadPatchCharacteristic = " + mReadPatchCharacteristic.getUuid());

                // Work-mode entry is requested only after both characteristics exist, and goes
                // through mHandle so it runs on the handler thread.
                mHandle.sendMessage(mHandle.obtainMessage(OTA_FIND_CHARAC_SUCCESS));
            } else {
                LogUtil.error(LOGD, "service discovery failed !!!");
            }
        }

        /**
         * @param gatt           Gatt
         * @param characteristic Characteristic
         * @param status         Status
         */
        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            ByteBuffer buffer;
            // Failed reads are ignored, so the version fields keep their previous text.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                LogUtil.debug(LOGD, "data = " + Arrays.toString(characteristic.getValue()));
                if (characteristic.getUuid().equals(OTA_READ_APP_CHARACTERISTIC_UUID)) {
                    buffer = ByteBuffer.wrap(characteristic.getValue());
                    buffer.order(ByteOrder.LITTLE_ENDIAN);
                    // The first two bytes are read as a little-endian short, e.g. bytes [0x10,
                    // 0x02] give 0x0210 = 528; values above 32767 come out negative through sign
                    // extension.
                    mOldFwVersion = buffer.getShort(0);

                    Message msg = new Message();
                    msg.what = OTA_GET_TARGET_APP_VERSION;
                    msg.arg1 = mOldFwVersion;
                    // The decimal version goes to mHandle, which writes it to mCurrentVersion on
                    // the handler thread.
                    mHandle.sendMessage(msg);
                    LogUtil.debug(LOGD, "old firmware version: " + mOldFwVersion + " .getValue=" + Arrays.toString(characteristic.getValue()));
                    if (mReadPatchCharacteristic != null) {
                        // Chained second read; its own result arrives back in this callback.
                        readDeviceInfo(mReadPatchCharacteristic);
                    }

                } else if (characteristic.getUuid().equals(OTA_READ_PATCH_CHARACTERISTIC_UUID)) {
                    // The patch read result is not used; the update version shown comes from the
                    // server JSON or the local file instead.
                    return;
                }
            }
        }

    };

    /**
     * {@inheritDoc}
     *
     * At first get extra data
     * Second Find Device that is current connected
     * Third Move to Enter ota mode state
     *
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        LogUtil.info(LOGD, "onActivityCreated() called");
        try {
            // Binding is asynchronous: the proxy comes back in
            // mDfuCallback.onServiceConnectionStateChange, which opens the GATT connection. init
            // must run before initLayout because initLayout reads mIsUpdateRemotePairing and
            // mBluetoothManager.
            RealsilDfu.getDfuProxy(getActivity(), mDfuCallback);
            init();
            initLayout();

        }catch (Exception e){
            // Any setup exception is only printed, so super.onActivityCreated still runs.
            e.printStackTrace();
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Releases the DFU binding and every GATT connection held by GlobalGatt before the views
        // go away.
        if (mDfu != null) {
            mDfu.close();
        }

        if (mGlobalGatt != null) {
            mGlobalGatt.closeAll();
        }

        // Only the server flow registered mOTAReceiver. A cancel is reported only when the server
        // offered an update and flashing did not finish.
        if(!mHiddenMenuJoin) {
            RCUOTAManager.getInstance().unRegisterReciver(mOTAReceiver);
            if (!mIsSuccess) {
                if (mIsUpdateFileYes) {
                    RCUOTAManager.getInstance().sendState("5401", "RTN_USER_CANCEL");
                }
            }
        }

        // Detaches the download listener so later HttpUtil progress does not reach this destroyed
        // fragment.
        HttpUtil.setOTADownloadProcess(null);

        // Unblocks remote keys and resets the global updating flags, covering a popup closed in
        // the middle of flashing.
        sendBundle(new CommandBundle(CommandBundle.eCommandBundleType.REMOTE_KEY_UNBLOCK));

        // 업데이트 팝업 종료 후 보이스서치 Lock 해제
        mSTBGlobal.setLockVoiceSearch(false);
        mSTBGlobal.setIsRemoteUpdating(false);
        mSTBGlobal.setPropertyOTAStart("0");

        super.onDestroyView();
    }

    @Override
    protected ViewGroup getRootView() {
        return null;
    }

    @Override
    protected int getViewResourceID() {
        return R.layout.f_popup_hidden_menu_remote_update;
    }

    @Override
    public void onReceiveBundle(BaseBundle _BaseBundle) {
        LogUtil.info(LOGD, "onReceiveBundle() called");
    }

    @Override
    public boolean isFullUi() {
        return true;
    }

    /**
     * init with extra data
     */
    private void init() {
        LogUtil.info(LOGD, "init() called");
        // Update 실행한 Popup 인지 Hidden Menu 실행한 Popup 인지
        mHiddenMenuJoin = getTransitionBundle().getBoolean(DATA_BOOLEAN_HIDDEN, false);

        // for Update Remorcon Check
        mSTBGlobal = STBGlobal.getInstance();
        mBluetoothManager = BluetoothManager.getInstance(mSTBGlobal.getMainActivity());

        // Only an update-capable connection enables the remote setup in initLayout; otherwise it
        // records whether another remote is connected.
        if (mBluetoothManager != null && mBluetoothManager.isRemoconUpdateConnected()) {
            mIsUpdateRemotePairing = true;
        } else {
            mIsUpdateRemotePairing = false;
            if (mBluetoothManager.isRemoconConnected()) {
                mIsNonUpdateRemotePairing = true;
            }
        }

        LogUtil.debug(LOGD, "init() - isPairing : " + mIsUpdateRemotePairing);

    }

    @Override
    public void onKeyEvent(KeyEventBundle _KeyEventBundle) {
        LogUtil.info(LOGD, "onKeyEvent : " + _KeyEventBundle.getKeyEventType());
    }

    @Override
    protected String getLogTag() {
        return LOGD;
    }

    /**
     * 기본적인 데이터 초기화 작업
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
        // The background color comes from the global instance; the top image starts as the
        // download picture and is swapped at install and success.
        mPopupBg.setBackgroundColor(STBGlobal.getInstance().getColor(R.color.surface_background));
        Res.setBackground(mUpdateTopImage, Res.drawable.img_patch_remote_download);

        mOkBtn.setOnClickListener(ButtonClickListener);
        mCancelBtn.setOnClickListener(ButtonClickListener);

        // The download listener is registered before any path here can start a download through
        // the OK button.
        HttpUtil.setOTADownloadProcess(mOTADownLoadProcess);

        // JSON from the caller; when empty, the server flow asks RCUOTAManager instead and the
        // answer arrives in mOTAReceiver.
        mOTAInfoObj = getTransitionBundle().getString(RemoteUpdateCheckManager.DATA_STRING_OBJ);
        LogUtil.debug(LOGD, "mOTAInfoObj : " + mOTAInfoObj);
        // Drawable loading failures are only logged, leaving the default seek-bar look.
        try {
            mProgressSeekBar.setProgressDrawable(getResources().getDrawable(R.drawable.c_internet_speed_check_progressbar));
            mDownProgressSeekBar.setProgressDrawable(getResources().getDrawable(R.drawable.c_internet_speed_check_progressbar));
        } catch (Exception e) {
            LogUtil.debug(LOGD, "initLayout error. seekbar image load error" + e.toString());
        }

        mDownProgressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // Shows the progress value through the percent string resource, e.g. 42 gives the
                // resource's format filled with "42%".
                mDownProgressTextView.setText(getResources().getString(R.string.f_setting_popup_stb_setting_internet_speed_check_percent, Integer.toString(progress) + "%"));
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        mProgressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                mProgressTextView.setText(getResources().getString(R.string.f_setting_popup_stb_setting_internet_speed_check_percent, Integer.toString(progress) + "%"));
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // OK stays unclickable until the DFU service connects and onServiceConnectionStateChange
        // enables it.
        mOkBtn.setClickable(false);

        if (mIsUpdateRemotePairing) {
            // Address and name come from the bundle, with the global update remote name and
            // BluetoothManager address used when either is missing.
            mUdateConnectRemoconAddress = getTransitionBundle().getString(RemoteUpdateCheckManager.DATA_STRING_MODEL_ADDRESS);
            mRemoteName = getTransitionBundle().getString(RemoteUpdateCheckManager.DATA_STRING_MODEL_NAME);
            LogUtil.debug(LOGD, "RemoteName getTransitionBundle is name : " + mRemoteName);
            if (mRemoteName == null) {
                LogUtil.debug(LOGD, "RemoteName getTransitionBundle is null");
                mRemoteName = STBGlobal.getInstance().getUpdateRemoconName();
            }
            if (mUdateConnectRemoconAddress == null) {
                mUdateConnectRemoconAddress = mBluetoothManager.getUpdateRemoconAddress();
            }

            // The full name is displayed before it is cut to REMOTE_MODEL_NAME_LENGTH characters
            // below.
            mModel.setText(mRemoteName);
            mOkBtn.setVisibility(View.VISIBLE);

            try {
                // Exceptions here, such as a null name, are swallowed and the name is left as it
                // was.
                if (mRemoteName.length() > REMOTE_MODEL_NAME_LENGTH) {
                    mRemoteName = mRemoteName.substring(0, REMOTE_MODEL_NAME_LENGTH);
                }
            } catch (Exception e) {

            }

            // A battery state other than NORMAL_BATTERY marks low battery only in the hidden flow;
            // the server flow learns it from a RCU_LOW_BATTERY result.
            if (!STBGlobal.getInstance().getBattery().equals(Constant.eBATTERY.NORMAL_BATTERY)) {
                if(mHiddenMenuJoin) {
                    BatteryLowError();
                }
            }

            if(mHiddenMenuJoin) {
                // The first matching prefix wins; a name that matches none loads no file, leaving
                // mFilePath null and mPatchVersion 0.
                if (mRemoteName.contains("BMM_BT06")) {
                    LoadFileInfo(mMFilePath_06);
                } else if (mRemoteName.contains("BRM_BT06")) {
                    LoadFileInfo(mRFilePath_06);
                } else if (mRemoteName.contains("BMM_BT07")) {
                    LoadFileInfo(mMFilePath_07);
                } else if (mRemoteName.contains("BRM_BT07")) {
                    LoadFileInfo(mRFilePath_07);
                } else if (mRemoteName.contains("BUE_BT07")) {
                    LoadFileInfo(mUFilePath_07);
                } else if (mRemoteName.contains("BMM_BT08")) {
                    LoadFileInfo(mMFilePath_08);
                } else if (mRemoteName.contains("BRM_BT08")) {
                    LoadFileInfo(mRFilePath_08);
                } else if (mRemoteName.contains("BMM_BT09")) {
                    LoadFileInfo(mMFilePath_09);
                } else if (mRemoteName.contains("BRM_BT09")) {
                    LoadFileInfo(mRFilePath_09);
                } else if (mRemoteName.contains("BUE_BT09")) {
                    LoadFileInfo(mUFilePath_09);
                }
            }else{
                // The receiver is registered before sendFWVersion so the reply carrying the JSON
                // is not missed.
                RCUOTAManager.getInstance().registerReciver(mOTAReceiver);
                if(TextUtils.isEmpty(mOTAInfoObj)){
                    RCUOTAManager.getInstance().sendFWVersion("false", mRemoteName);
                }else{
                    setInfoData(mOTAInfoObj);
                }
            }
        }
    }

    /**
     * 펌웨어 업데이트 완료 후 처리
     */
    private void SuccessUI() {
        LogUtil.info(LOGD, "SuccessUI() called");
        mOkBtn.setVisibility(View.GONE);
        mCancelBtn.setVisibility(View.GONE);
        mPopupTitleTextView.setVisibility(View.VISIBLE);
        // Marks success before the delayed close so onDestroyView skips the cancel report.
        mIsSuccess = true;
        if(!mHiddenMenuJoin) {
            RCUOTAManager.getInstance().sendState("5100", "RTN_INSTALL_SUCCESS");
        }
        Res.setBackground(mUpdateTopImage, Res.drawable.img_patch_remote_install_1);
        mStartUpdateInfo3.setText("잠시 후 이전 화면으로 되돌아 갑니다.");
        mStartUpdateInfo1.setText(getString(R.string.popup_remote_update_success));
        // postDelayed on a view runs on its UI thread; the popup closes itself 3000 ms after
        // success.
        mCancelBtn.postDelayed(new Runnable() {
            @Override
            public void run() {
                onFinish();
            }
        }, 3000);
    }

    /**
     * ui만 복구
     */
    private void ClearUI(String mCode, String mText) {
        LogUtil.info(LOGD, "ClearUI() called");
        // State codes go to RCUOTAManager only in the server flow; the hidden flow just restores
        // the layout.
        if(!mHiddenMenuJoin) {
            RCUOTAManager.getInstance().sendState(mCode, mText);
        }

        // Brings back the info layout with its OK button and hides the progress layout.
        mInfomationLayout.setVisibility(View.VISIBLE);
        mUpdateStartLayout.setVisibility(View.GONE);
    }

    /**
     * Update 버튼 활성화 off
     */
    private void BatteryLowError() {
        // Only sets the flag; the OK handler shows the low-battery toast and does not start
        // anything.
        mLowBattery = true;
    }

    private void UpdateFileNot() {
        // Hides the info layout; called when LoadFileInfo cannot use the chosen file.
        mInfomationLayout.setVisibility(View.GONE);
        if(!mHiddenMenuJoin) {
            RCUOTAManager.getInstance().sendState("5503", "RTN_STB_UNKNOWN_ERR");
        }
    }

    /**
     * 펌웨어 업데이트 시작 ui
     */
    private void startProgressUI() {
        LogUtil.info(LOGD, "startProgressUI() called");
        // Runs from mHandle on DFU state 261: switches to the install image and text, clears the
        // download percent and resets install progress to 0%.
        Res.setBackground(mUpdateTopImage, Res.drawable.img_patch_remote_install_1);
        mStartUpdateInfo1.setText(getString(R.string.popup_remote_install_start));
        mDownProgressTextView.setText("");
        mProgressSeekBar.setProgress(0);
        mProgressTextView.setText(getResources().getString(R.string.f_setting_popup_stb_setting_internet_speed_check_percent, "0%"));
    }

    /**
     * 최신 버전 확인 후 받는 Bundle에 데이터 대입
     */
    private void setInfoData(String _Obj) {
        try {
            // Each field is read only when present and non-null, so missing fields keep their
            // earlier values; a result outside the three handled values changes nothing.
            JSONObject object = new JSONObject(_Obj);
            LogUtil.debug(LOGD, "mOTAReceiver | object : " + object);

            String mResult = "";
            if (!object.isNull("result")) {
                mResult = object.getString("result");
            }
            // No update: the download path is still built from model_name, and the update field is
            // set to the current version text.
            if ("RTN_UPDATE_NO".equals(mResult)) {
                if (!object.isNull("model_name")) {
                    mDownLoadModelName = object.getString("model_name");
                    mFilePath = mUpdateFilePath + mDownLoadModelName + ".bin";
                }
                misUpdateFileNo = true;
                // The text copy is posted through the main activity's UI thread, and any exception
                // there is swallowed.
                mSTBGlobal.getMainActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            mUpdateVersion.setText(mCurrentVersion.getText().toString());
                        } catch (Exception e) {
                        }
                    }
                });
            } else if ("RTN_UPDATE_YES".equals(mResult)) {
                //update file yes
                if (!object.isNull("sw_file_ver")) {
                    // The flag is set only when sw_file_ver is present, so a YES result without it
                    // never enables the download in the OK handler.
                    mIsUpdateFileYes = true;
                    String newVersion = object.getString("sw_file_ver");
                    // The raw string is kept for the download call; only the displayed text and
                    // mCompareVersion use the formatted form.
                    mOTAVersion = newVersion;
                    mUpdateVersion.setText(newVersion);
                    // Six digits are split into two three-digit parts with leading zeros dropped,
                    // e.g. "001023" becomes "1.23"; other lengths, or non-numeric parts, leave the
                    // raw string.
                    if (newVersion != null && newVersion.length() == 6) {//3자리씩 나눔
                        try {
                            StringBuffer buffer = new StringBuffer();
                            String majorVersion = newVersion.substring(0, 3);
                            String minVersion = newVersion.substring(3, newVersion.length());
                            newVersion = buffer.append(Integer.parseInt(majorVersion)).append(".").append(Integer.parseInt(minVersion)).toString();
                            mUpdateVersion.setText(newVersion);
                        } catch (Exception e) {
                        }
                    }
                    // This holds the formatted form, such as "1.23", or the raw string when
                    // reformatting did not apply. The OK handler compares it for equality with
                    // the decimal app version read from the remote.
                    mCompareVersion = newVersion;
                }
                // Download source for HttpUtil.downloadRCU in the OK handler.
                if (!object.isNull("url")) {
                    mDownLoadUrl = object.getString("url");
                }
                if (!object.isNull("model_name")) {
                    mDownLoadModelName = object.getString("model_name");
                    // The downloaded file path, e.g. a model_name of "X" gives
                    // "/data/btv_home/config/ota/X.bin", which the download success callback
                    // passes to the DFU.
                    mFilePath = mUpdateFilePath + mDownLoadModelName + ".bin";
                }
                if (!object.isNull("ecrt_salt")) {
                    mSalt = object.getString("ecrt_salt");
                }
            } else if ("RCU_LOW_BATTERY".equals(mResult)) {//low battery
                // Same six-digit formatting as above, but here mOTAVersion stores the formatted
                // text.
                if (!object.isNull("sw_file_ver")) {
                    String newVersion = object.getString("sw_file_ver");
                    if (newVersion != null && newVersion.length() == 6) {//3자리씩 나눔
                        try {
                            StringBuffer buffer = new StringBuffer();
                            String majorVersion = newVersion.substring(0, 3);
                            String minVersion = newVersion.substring(3, newVersion.length());
                            newVersion = buffer.append(Integer.parseInt(majorVersion)).append(".").append(Integer.parseInt(minVersion)).toString();

                        } catch (Exception e) {
                        }
                    }
                    mOTAVersion = newVersion;
                    mUpdateVersion.setText(newVersion);
                }
                // The low-battery flag is set whether or not a version was included.
                BatteryLowError();
            }

        } catch (JSONException e) {
            // Malformed JSON is only printed; fields parsed before the error stay set.
            e.printStackTrace();
        }
    }


    public boolean LoadFileInfo(String file) {
        // Returns false and calls UpdateFileNot for an empty path, a non-.bin extension or a file
        // that cannot be opened.
        if (TextUtils.isEmpty(file)) {
            LogUtil.debug(LOGD, "the file path string is null");
            UpdateFileNot();
            return false;
        }

        // MimeTypeMap returns an empty string when the path has no extension, which then fails the
        // check below.
        String ext = MimeTypeMap.getFileExtensionFromUrl(file);

        // The comparison ignores case, so "bin" and "BIN" both pass.
        if (!ext.equalsIgnoreCase("BIN")) {
            LogUtil.debug(LOGD, "the file type is not right");
            UpdateFileNot();
            return false;
        }

        try {
            mBinInputStream = openInputStream(file);
        } catch (IOException e1) {
            LogUtil.debug(LOGD, "An exception occurred while opening file : " + e1);
            UpdateFileNot();
            return false;
        }

        // The version comes from the file header through BinInputStream; the stream is closed
        // right after because mDfu.start takes the path, not this stream.
        mPatchVersion = mBinInputStream.binFileVersion();

        LogUtil.debug(LOGD, "newFwVersion = " + mPatchVersion);
        if (mBinInputStream != null) {
            try {
                mBinInputStream.close();
                mBinInputStream = null;
            } catch (IOException e) {
                LogUtil.debug(LOGD, "error in close file : " + e);
                // A close failure returns false, leaving mFilePath unset and posting no version.
                return false;
            }
        }

        // The path is stored only after the file opened and its version was read.
        mFilePath = file;

        Message msg = new Message();
        msg.what = OTA_GET_TARGET_PATCH_VERSION;
        msg.arg1 = mPatchVersion;
        // Posts the file version for the handler to display as the update version.
        mHandle.sendMessage(msg);
        return true;
    }

    private void readDeviceInfo(BluetoothGattCharacteristic characteristic) {
        LogUtil.debug(LOGD, "read readDeviceinfo:" + characteristic.getUuid().toString());

        if (characteristic != null) {
            // The value arrives asynchronously in mBluetoothGattCallback.onCharacteristicRead.
            mBtGatt.readCharacteristic(characteristic);
        } else {
            LogUtil.debug(LOGD, "readDeviceinfo Characteristic is null");
        }
    }

    /**
     * 펌웨어 처리할 콜백
     *
     */
    RealsilDfuCallback mDfuCallback = new RealsilDfuCallback() {

        @Override
        public void onServiceConnectionStateChange(boolean bStatus, RealsilDfu dfu) {
            // Every callback checks that the fragment is still added, so events after teardown are
            // ignored.
            if(isAdded() && getActivity() != null) {
                LogUtil.debug(LOGD, "status: " + bStatus);
                if (bStatus) {
                    AndroidUtil.showToast(getActivity(), "DFU Service connected");
                    // Connecting the service enables OK and stores the proxy used by the OK
                    // handler and the download callback.
                    mOkBtn.setClickable(true);
                    mDfu = dfu;

                    try {
                        // GlobalGatt is initialised and connected to the update remote with this
                        // class's GATT callback, which runs discovery and the version reads;
                        // mBtGatt is taken from it for readDeviceInfo.
                        mGlobalGatt.initial(getActivity());
                        mGlobalGatt = GlobalGatt.getInstance();
                        mGlobalGatt.initialize();

                        mGlobalGatt.connect(mUdateConnectRemoconAddress, mBluetoothGattCallback);
                        mBtGatt = mGlobalGatt.getBluetoothGatt(mUdateConnectRemoconAddress);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    AndroidUtil.showToast(getActivity(), "DFU Service disconnected");
                    // Clearing the proxy means a later OK press or download success cannot start
                    // flashing.
                    mDfu = null;
                }
            }
        }

        @Override
        public void onError(int error) {
            if(isAdded() && getActivity() != null) {
                LogUtil.debug(LOGD, "onError: " + error);

                // Unblocks keys and resets the same global flags as onDestroyView, because
                // flashing has stopped.
                sendBundle(new CommandBundle(CommandBundle.eCommandBundleType.REMOTE_KEY_UNBLOCK));

                // 업데이트 종료 후 보이스서치 Lock 해제
                mSTBGlobal.setLockVoiceSearch(false);
                mSTBGlobal.setIsRemoteUpdating(false);
                mSTBGlobal.setPropertyOTAStart("0");

                AndroidUtil.showToast(getActivity(), "업데이트에 실패하였습니다. (error : " + error + ")");
                // 269 : 리모컨 배터리 부족
                if (error == 269) {
                    // Keeps the current layout and only sets the flag, so another OK press shows
                    // the low-battery toast.
                    BatteryLowError();
                }else{
                    // Other errors report RTN_INSTALL_ERR in the server flow and return to the
                    // info layout.
                    ClearUI("5108", "RTN_INSTALL_ERR");
                }
            }
        }

        @Override
        public void onSucess(int status) {
            if(isAdded() && getActivity() != null) {
                LogUtil.debug(LOGD, "onSucess: " + status);

                // Same unlock and flag reset as onError, followed by the success screen and its
                // delayed close.
                sendBundle(new CommandBundle(CommandBundle.eCommandBundleType.REMOTE_KEY_UNBLOCK));
                // 업데이트 종료 후 보이스서치 Lock 해제
                mSTBGlobal.setLockVoiceSearch(false);
                mSTBGlobal.setIsRemoteUpdating(false);
                mSTBGlobal.setPropertyOTAStart("0");

                AndroidUtil.showToast(getActivity(), R.string.popup_remote_update_success);
                SuccessUI();
            }
        }

        @Override
        public void onProcessStateChanged(int state) {
            if(isAdded() && getActivity() != null) {
                LogUtil.debug(LOGD, "onProcessStateChanged: " + state);
                // Forwarded to mHandle so the state switch there can update views on the handler
                // thread.
                Message msg = mHandle.obtainMessage(OTA_CALLBACK_STATE_CHANGE);
                msg.arg1 = state;
                mHandle.sendMessage(msg);
            }
        }

        @Override
        public void onProgressChanged(int progress) {
            if(isAdded() && getActivity() != null) {
                LogUtil.debug(LOGD, "onProgressChanged: " + progress);
                // Progress goes to mHandle, which sets the install seek bar.
                Message msg = mHandle.obtainMessage(OTA_CALLBACK_PROCESS_CHANGE);
                msg.arg1 = progress;
                mHandle.sendMessage(msg);
            }
        }
    };

    /**
     * 펌웨어 Update에 필요한 파일리딩 작업
     *
     * @param filePath 경로
     */
    private BinInputStream openInputStream(String filePath) throws IOException {
        FileInputStream is;
        is = new FileInputStream(filePath);
        return new BinInputStream(is);
    }

    /**
     * 수신한 최신버전 정보 확인
     */
    private BroadcastReceiver mOTAReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context _Context, Intent _Intent) {
            String action = _Intent.getAction();
            Bundle extras = _Intent.getExtras();

            LogUtil.debug(LOGD, "mOTAReceiver | " + action + " | extras |" + extras);

            // Only the OTA event action is handled; its "obj" extra carries the JSON parsed by
            // setInfoData.
            if (RCUOTAManager.INTENT_ACTION_OTA_EVENT_CONTROL.equals(action)) {
                setInfoData(extras.getString("obj"));
            }
        }
    };

    //버튼 클릭시 이벤트
    private View.OnClickListener ButtonClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.popup_hidden_menu_remote_update_ok_btn:
                    // Low battery blocks both flows before anything is reported or started.
                    if (mLowBattery) {
                        AndroidUtil.showToast(getActivity(), "리모컨 배터리가 부족합니다. 건전지 교체 또는 충전 후 이용해주세요.");
                    } else {
                        if (mHiddenMenuJoin) {//hidden menu 실행
                            // The hidden flow flashes the local file directly, with speed control
                            // enabled and 3000 passed as the DFU's own parameter.
                            mDfu.setSpeedControl(true, 3000);
                            // This class's GATT callback is removed so it stops getting events for
                            // the remote while the DFU drives the connection.
                            mGlobalGatt.unRegisterCallback(mUdateConnectRemoconAddress, mBluetoothGattCallback);
                            if (mDfu.start(mUdateConnectRemoconAddress, mFilePath)) {
                                AndroidUtil.showToast(getActivity(), "start OTA update");
                                LogUtil.debug(LOGD, "start OTA update");
                                mInfomationLayout.setVisibility(View.GONE);
                                mUpdateStartLayout.setVisibility(View.VISIBLE);
                                // There is no download in this flow, so the download bar is shown
                                // full.
                                mDownProgressSeekBar.setProgress(100);
                                // Blocks remote keys and sets the updating flags; onSucess,
                                // onError and onDestroyView undo this.
                                sendBundle(new CommandBundle(CommandBundle.eCommandBundleType.REMOTE_KEY_BLOCK));

                                // 업데이트 중 보이스서치 Lock
                                mSTBGlobal.setLockVoiceSearch(true);
                                mSTBGlobal.setIsRemoteUpdating(true);
                                mSTBGlobal.setPropertyOTAStart("1");
                            } else {
                                AndroidUtil.showToast(getActivity(), "something error in device info or the file");
                                LogUtil.debug(LOGD, "something error in device info or the file, false");
                            }
                        } else {
                            String mVersion = "";
                            try {
                                // Decimal text of the remote's app version, e.g. 528 gives "528",
                                // compared with mCompareVersion below.
                                mVersion = Integer.toString(mOldFwVersion);
                            } catch (Exception e) {

                            }

                            if (mIsUpdateFileYes) {
                                // The user's OK is reported only when the server offered an
                                // update, before any of the checks below.
                                RCUOTAManager.getInstance().sendState("5400", "RTN_USER_OK");
                            }

                            if (misUpdateFileNo) {
                                AndroidUtil.showToast(getActivity(), "이미 최신 버전입니다.");
                                return;
                            }
                            // In the server flow mPatchVersion stays 0, so this returns only when
                            // the app version is also 0, e.g. when its read has not completed.
                            if (mOldFwVersion == mPatchVersion) {
                                AndroidUtil.showToast(getActivity(), "이미 최신 버전입니다.");
                                return;
                            }

                            // A download starts only when the server gave a version; e.g. server
                            // "001023" becomes "1.23", which differs from "528", so the download
                            // proceeds.
                            if (mCompareVersion != null && mVersion != null && !TextUtils.isEmpty(mCompareVersion) && !TextUtils.isEmpty(mVersion)) {
                                // Only a server version equal to the remote's app version counts
                                // as already current and stops the update.
                                if (mCompareVersion.equals(mVersion)) {
                                    AndroidUtil.showToast(getActivity(), "이미 최신 버전입니다.");
                                    return;
                                }

                                mInfomationLayout.setVisibility(View.GONE);
                                mUpdateStartLayout.setVisibility(View.VISIBLE);

                                LogUtil.debug(LOGD, "download url : " + mDownLoadUrl + ", mRemoteName : " + mRemoteName);
                                RCUOTAManager.getInstance().sendState("5220", "RTN_DOWN_START");
                                // The download is asynchronous; its progress, success and decode
                                // failure arrive in mOTADownLoadProcess.
                                HttpUtil.downloadRCU(mDownLoadUrl, mRemoteName, mOTAVersion, mSalt);
                            }
                        }
                    }
                    break;

                case R.id.popup_hidden_menu_remote_update_cancel_btn:
                    // Closing the popup runs onDestroyView, which reports a cancel when an offered
                    // update did not finish.
                    onFinish();
                    break;

            }
        }

    }; //End of ButtonClickListener

    private HttpUtil.OTADownLoadProcess mOTADownLoadProcess = new HttpUtil.OTADownLoadProcess() {

        @Override
        public void onSuccess() {
            // Runs after HttpUtil finishes: it reports the download, then flashes the file at
            // mFilePath. Any exception, such as a null DFU proxy, is reported as an unknown error
            // in the server flow.
            try {
                RCUOTAManager.getInstance().sendState("5210", "RTN_DOWN_SUCCESS");
                mDfu.setSpeedControl(true, 3000);
                // As in the hidden flow, this class's GATT callback is removed before the DFU
                // takes over the remote.
                mGlobalGatt.unRegisterCallback(mUdateConnectRemoconAddress, mBluetoothGattCallback);

                if (mDfu.start(mUdateConnectRemoconAddress, mFilePath)) {
                    RCUOTAManager.getInstance().sendState("5110", "RTN_INSTALL_START");
                    AndroidUtil.showToast(getActivity(), "start OTA update");
                    LogUtil.debug(LOGD, "start OTA update");
                    // Blocks keys and sets the updating flags, undone by onSucess, onError and
                    // onDestroyView.
                    sendBundle(new CommandBundle(CommandBundle.eCommandBundleType.REMOTE_KEY_BLOCK));

                    // 업데이트 중 보이스서치 Lock
                    mSTBGlobal.setLockVoiceSearch(true);
                    mSTBGlobal.setIsRemoteUpdating(true);
                    mSTBGlobal.setPropertyOTAStart("1");
                } else {
                    LogUtil.debug(LOGD, "something error in device info or the file, false");
                    if(!mHiddenMenuJoin) {
                        RCUOTAManager.getInstance().sendState("5503", "RTN_STB_UNKNOWN_ERR");
                    }
                }
            }catch (Exception e){
                if(!mHiddenMenuJoin) {
                    RCUOTAManager.getInstance().sendState("5503", "RTN_STB_UNKNOWN_ERR");
                }
            }
        }

        @Override
        public void fileSizeDownloaded(long downloaded_filesize, long total_filesize) {
            // Multiplying before dividing keeps integer precision, and long arithmetic avoids
            // overflow on large files, e.g. 512 of 2048 bytes gives 25; a total of zero throws
            // ArithmeticException.
            long temp = (downloaded_filesize * 100) / total_filesize;
            int currentProcess = (int) temp;
            // The seek-bar listener from initLayout rewrites the download percent text from this
            // value.
            mDownProgressSeekBar.setProgress(currentProcess);
        }

        @Override
        public void onFailDecode() {
            // Posted to the main activity's UI thread so ClearUI can change views, reporting
            // RTN_DOWN_ERR in the server flow.
            mSTBGlobal.getMainActivity().runOnUiThread(new Runnable() {
                public void run() {
                    ClearUI("5201", "RTN_DOWN_ERR");
                }
            });
        }
    };
}
