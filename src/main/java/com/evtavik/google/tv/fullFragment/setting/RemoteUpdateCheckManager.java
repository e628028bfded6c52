/*
 * Reads a paired remote control's firmware version and opens its update popup, picking one of
 * three paths by model-name prefix: a Realsil GATT read, a Realsil DFU adapter, or the UEI control
 * library. getRemoteVersion shows the version in a TextView and can also notify a listener, while
 * checkRemoteVersion posts a TransitionBundle to MainActivity. The singleton's mIsCheckVersion
 * flag refuses new reads until the running path closes its connection. A separate flow asks
 * RCUOTAManager for a patch file's version through a one-shot broadcast receiver and parses its
 * JSON reply, and checkFileUpdateModel matches model bytes stored inside an update file.
 */
package com.evtavik.google.tv.fullFragment.setting;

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
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;

import com.realsil.android.blehub.dfu.GlobalGatt;
import com.realsil.android.blehub.dfu.RealsilDfu;
import com.realsil.android.blehub.dfu.RealsilDfuCallback;
import com.realsil.sdk.core.RtkConfigure;
import com.realsil.sdk.core.RtkCore;
import com.realsil.sdk.dfu.RtkDfu;
import com.realsil.sdk.dfu.model.DfuProgressInfo;
import com.realsil.sdk.dfu.model.OtaDeviceInfo;
import com.realsil.sdk.dfu.model.Throughput;
import com.realsil.sdk.dfu.utils.ConnectParams;
import com.realsil.sdk.dfu.utils.DfuAdapter;
import com.realsil.sdk.dfu.utils.GattDfuAdapter;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.common.util.RCUOTA.RCUOTAManager;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.main.BluetoothManager;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.popupFragment.hidden.PopupHiddenMenuRemoteUpdate;
import com.evtavik.google.tv.vota.ConnectTvManager;
import com.uei.control.Remote;
import com.uei.control.RemoteDeviceInfo;
import com.uei.encryption.helpers.CallerHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One shared instance holds the state of whichever version read is running, so the three paths and
 * the patch flow all read and write the same fields; callers reach it only through getInstance.
 */
public class RemoteUpdateCheckManager {
    private static final String LOGD = "RemoteUpdateCheckManager";
    /**
     * Lazily created by getInstance and kept for the life of the process.
     */
    private static RemoteUpdateCheckManager sRemoteUpdateManager = null;
    private BluetoothManager mBluetoothManager;
    private MainActivity mActivity;
    /**
     * Busy flag: set when a version read starts and cleared by CloseDfu,
     * closeDfuAdapterRemoteUpdate2, the simple path or ClearCheckVersion; while true, every
     * getRemoteVersion and checkRemoteVersion overload returns early.
     */
    private boolean mIsCheckVersion = false;
    /**
     * Receives the parsed result of getRemotePatchVersion; replaced by each new request or by
     * setPatchVersionCheckListener.
     */
    private patchversionCheckListener mPatchVersionListener;
    /**
     * Only stored and returned here; callers elsewhere fetch it through getPatchSuccessListener.
     */
    private patchSuccessListener mPatchSuccessListener;
    /**
     * Set by the listener overload of getRemoteVersion, but each path calls the listener captured
     * as a parameter rather than this field.
     */
    private versionCheckListener mVersionCheckListener;
    /**
     * Model and address pairs for two connection kinds; isConnectRemote treats an empty model
     * string as "not connected".
     */
    private String mZemPanConnectModel = "";
    private String mBTRemoteConnectModel = "";
    private String mZemPanConnectAddress = "";
    private String mBTRemoteConnectAddress = "";
    /**
     * Model text appended in parentheses after the version on screen, e.g. "261 (BRM_BA01)".
     */
    private String mVersionModelText = "";

    /**
     * Bundle keys under which the RemoteUpdateVersion methods hand the model, address, extra
     * object and setting flag to the popup fragment.
     */
    public static String DATA_BOOLEAN_IS_SETTING = "DATA_BOOLEAN_IS_SETTING";
    public static String DATA_STRING_MODEL_NAME = "DATA_STRING_MODEL_NAME";
    public static String DATA_STRING_MODEL_ADDRESS = "DATA_STRING_MODEL_ADDRESS";
    public static String DATA_STRING_OBJ = "DATA_STRING_OBJ";

    /**
     * Codes returned by RemoteOTACheck; each non-error code selects one of the three version
     * paths.
     */
    private interface UPDATE_OTA {
        static final int ERROR = -1;
        static final int REMOTE_UPDATE = 1;
        static final int REMOTE_UPDATE_2 = 2;
        static final int REMOTE_UPDATE_SIMPLE= 3;
    }

    /**
     * Return values of isConnectRemote, telling which of the two stored model names are present.
     */
    public @interface CONNECT_REMOTE {
        static final int NONE = -1;
        static final int REMOTE_BT = 1;
        static final int REMOTE_ZEMPAN = 2;
        static final int REMOTE_ALL = 3;

    }

    //remote1
    private BluetoothGatt mBtGatt_Update;
    /**
     * Realsil GATT wrapper created once the DFU proxy connects; CloseDfu closes all its
     * connections.
     */
    private GlobalGatt mGlobalGatt_Update;
    private String mRemoteName;
    /**
     * Target address for all three paths, written by RemoteOTACheck before any path starts.
     */
    private String mUdateConnectRemoconAddress;
    /**
     * Firmware version read as a little-endian 16-bit value from the OTA read-app characteristic.
     */
    private int mOldFwVersion_Update;
    private RealsilDfu mDfu_Update = null;

    //remote2
    private GattDfuAdapter mDfuAdapter_RemoteUpdate2;
    /**
     * Two version parts split from the DFU adapter's app version: index 0 holds the low 4 bits,
     * index 1 the next 8 bits.
     */
    private int[] mRemoconversion_RemoteUpdate2;
    private OtaDeviceInfo mOtaDeviceInfo;
    private boolean mIsUpdateRemote2;

    //remote3
    protected int _remoteId = 0;
    private String mCurrentVersion_simple;
    private int mPatchVersion_simple;
    /**
     * Produces the encrypted Base64 customer key that getRemoteId passes to getAllRemotes.
     */
    private CallerHelper _authenticator = new CallerHelper();
    private boolean mIsUpdateRemoteSimple = false;
    
    /**
     * False from a cancel request until the device reports the cancel, or until 3 seconds pass,
     * whichever comes first; exposed through isRemoteCancelCallback.
     */
    private boolean mIsCancelCallback = true;
    /**
     * True while mOTAReceiver is not registered, so registration happens at most once per pending
     * reply.
     */
    private boolean mIsUnregisterOtaCallback = true;

    /**
     * Captures the main activity from STBGlobal at creation and keeps it for every later call, so
     * the singleton must first be built after that activity is registered.
     */
    private RemoteUpdateCheckManager() {
        mActivity = STBGlobal.getInstance().getMainActivity();
        mBluetoothManager = BluetoothManager.getInstance(mActivity);
    }

    /**
     * Creates the instance on first call with no synchronization, so it is meant to be called from
     * one thread.
     */
    public static RemoteUpdateCheckManager getInstance() {
        if (sRemoteUpdateManager == null) {
            sRemoteUpdateManager = new RemoteUpdateCheckManager();
        }
        return sRemoteUpdateManager;
    }

    /**
     * Result callback for a version read; a path calls at most one of these per attempt, and on
     * the main thread when the version is shown.
     */
    interface versionCheckListener {
        void onRemoteVersionSuccess(String version);
        void onFailRemoteVersion();
    }
    
    /**
     * Starts an asynchronous version read and writes "version (model)" into tv when it arrives; a
     * null view stops at once, and an unpaired remote clears the text.
     */
    public void getRemoteVersion(TextView tv, String Model, String addr) {
        LogUtil.debug(LOGD, "getRemoteVersion called");

        if (tv == null) {
            LogUtil.debug(LOGD, "getRemoteVersion called - textView null");
            return;
        }

        // Pairing is asked of BluetoothManager; without it no path is started.
        if (!RemotePairingCheck()) {
            LogUtil.debug(LOGD, "getRemoteVersion called - RemotePairing not pairing");
            tv.setText("");
            return;
        }

        // A read already in progress wins; this call is dropped without touching tv.
        if (mIsCheckVersion) {
            LogUtil.debug(LOGD, "checkRemoteVersion is check");
            return;
        }

        // Set before dispatch so that a second call made while the path is connecting is refused;
        // the chosen path clears it when it finishes or fails.
        mIsCheckVersion = true;
        mVersionModelText = Model;
        // Also stores Model and addr in mRemoteName and mUdateConnectRemoconAddress, which the
        // chosen path reads later.
        int type = RemoteOTACheck(Model, addr);

        if (type != UPDATE_OTA.ERROR) {
            switch (type) {
                case UPDATE_OTA.REMOTE_UPDATE:
                    LogUtil.debug(LOGD, "getRemoteVersion - REMOTE_UPDATE");
                    setRemoteUpdateVersion(tv);
                    break;
                case UPDATE_OTA.REMOTE_UPDATE_2:
                    LogUtil.debug(LOGD, "getRemoteVersion - REMOTE_UPDATE_2");
                    setRemoteUpdateVersion_2(tv);
                    break;
                case UPDATE_OTA.REMOTE_UPDATE_SIMPLE:
                    LogUtil.debug(LOGD, "getRemoteVersion - REMOTE_UPDATE_SIMPLE");
                    setRemoteUpdateVersion_simple(tv);
                    break;
            }
        } else {
            LogUtil.debug(LOGD, "getRemoteVersion - REMOTE_UPDATE_ERROR");

        }
    }

    /**
     * Same flow as the three-argument overload, but the chosen path also reports success with the
     * version string or failure to Listener.
     */
    public void getRemoteVersion(TextView tv, String Model, String addr, versionCheckListener Listener) {
        LogUtil.debug(LOGD, "getRemoteVersion called");
        // Stored before the null check, and the failure callbacks below call the field, so
        // Listener must be non-null.
        mVersionCheckListener = Listener;
        if (tv == null) {
            LogUtil.debug(LOGD, "getRemoteVersion called - textView null");
            mVersionCheckListener.onFailRemoteVersion();
            return;
        }

        if (!RemotePairingCheck()) {
            LogUtil.debug(LOGD, "getRemoteVersion called - RemotePairing not pairing");
            tv.setText("");
            mVersionCheckListener.onFailRemoteVersion();
            return;
        }

        // When a read is already running this returns without calling the listener.
        if (mIsCheckVersion) {
            LogUtil.debug(LOGD, "checkRemoteVersion is check");
            return;
        }

        mIsCheckVersion = true;
        mVersionModelText = Model;
        int type = RemoteOTACheck(Model, addr);

        if (type != UPDATE_OTA.ERROR) {
            switch (type) {
                case UPDATE_OTA.REMOTE_UPDATE:
                    LogUtil.debug(LOGD, "getRemoteVersion - REMOTE_UPDATE");
                    setRemoteUpdateVersion(tv, Listener);
                    break;
                case UPDATE_OTA.REMOTE_UPDATE_2:
                    LogUtil.debug(LOGD, "getRemoteVersion - REMOTE_UPDATE_2");
                    setRemoteUpdateVersion_2(tv, Listener);
                    break;
                case UPDATE_OTA.REMOTE_UPDATE_SIMPLE:
                    LogUtil.debug(LOGD, "getRemoteVersion - REMOTE_UPDATE_SIMPLE");
                    setRemoteUpdateVersion_simple(tv, Listener);
                    break;
            }
        } else {
            LogUtil.debug(LOGD, "getRemoteVersion - REMOTE_UPDATE_ERROR");

        }
    }

    /**
     * Opens the update popup for Model instead of reading the version; returns false after a toast
     * asking the user to check the remote connection and Bluetooth pairing, or when a version read
     * is running, and true once the popup has been scheduled.
     */
    public boolean checkRemoteVersion(String Model, String Address, String obj, boolean isSetting) {
        LogUtil.debug(LOGD, "checkRemoteVersion called : " + Model + ", obj : " + obj + ", isSetting : " + isSetting);
        if (!RemotePairingCheck()) {
            AndroidUtil.showToast(mActivity,  "리모컨 연결 상태 및 BT 페어링 연결을 확인해 주세요.");
            return false;
        }

        // Only refuses; this path does not set mIsCheckVersion itself.
        if (mIsCheckVersion) {
            LogUtil.debug(LOGD, "checkRemoteVersion is check");
            return false;
        }

        sendOTAUpdateBundle(Model, Address, obj, isSetting);

        return true;
    }


    /**
     * Same as the four-argument overload with isSetting false.
     */
    public boolean checkRemoteVersion(String Model, String Address, String obj) {
        LogUtil.debug(LOGD, "checkRemoteVersion called : " + Model + ", obj : " + obj);
        if (!RemotePairingCheck()) {
            AndroidUtil.showToast(mActivity,  "리모컨 연결 상태 및 BT 페어링 연결을 확인해 주세요.");
            return false;
        }

        if (mIsCheckVersion) {
            LogUtil.debug(LOGD, "checkRemoteVersion is check");
            return false;
        }

        sendOTAUpdateBundle(Model, Address, obj, false);

        return true;
    }


    /**
     * Same as the four-argument overload with an empty obj, so no DATA_STRING_OBJ entry is added,
     * and isSetting false.
     */
    public boolean checkRemoteVersion(String Model, String Address) {
        LogUtil.debug(LOGD, "checkRemoteVersion called : " + Model);
        if (!RemotePairingCheck()) {
            AndroidUtil.showToast(mActivity,  "리모컨 연결 상태 및 BT 페어링 연결을 확인해 주세요.");
            return false;
        }

        if (mIsCheckVersion) {
            LogUtil.debug(LOGD, "checkRemoteVersion is check");
            return false;
        }

        sendOTAUpdateBundle(Model, Address, "", false);

        return true;
    }

    /**
     * Dispatches by update type to the RemoteUpdateVersion method that posts the matching popup; a
     * null Model yields ERROR and nothing is posted.
     */
    private void sendOTAUpdateBundle(String Model, String Address, String obj, boolean isSetting) {
        int type = RemoteOTACheck(Model, Address);

        if (type != UPDATE_OTA.ERROR) {
            switch (type) {
                case UPDATE_OTA.REMOTE_UPDATE:
                    LogUtil.debug(LOGD, "UpdateOTACheck - REMOTE_UPDATE");
                    RemoteUpdateVersion(Model, Address, obj, isSetting);
                    break;
                case UPDATE_OTA.REMOTE_UPDATE_2:
                    LogUtil.debug(LOGD, "UpdateOTACheck - REMOTE_UPDATE_2");
                    RemoteUpdateVersion_2(Model, Address, obj, isSetting);
                    break;
                case UPDATE_OTA.REMOTE_UPDATE_SIMPLE:
                    LogUtil.debug(LOGD, "UpdateOTACheck - REMOTE_UPDATE_SIMPLE");
                    RemoteUpdateVersion_simple(Model, Address, obj, isSetting);
                    break;
            }
        } else {
            LogUtil.debug(LOGD, "UpdateOTACheck - REMOTE_UPDATE_ERROR");

        }

    }

    /**
     * Reports false when no BluetoothManager was obtained at construction.
     */
    private boolean RemotePairingCheck() {
        if (mBluetoothManager != null) {
            return mBluetoothManager.isRemoconUpdateConnected();
        } else {
            return false;
        }
    }


    /**
     * Classifies a remote by name prefix, in order: null gives ERROR, the first prefix group gives
     * REMOTE_UPDATE, the second gives REMOTE_UPDATE_2, and every other name, the empty string
     * included, gives REMOTE_UPDATE_SIMPLE. For example "BRM_BA02xx" gives 2 and "XYZ" gives 3. It
     * also stores the name and address that the paths read later.
     */
    private int RemoteOTACheck(String RemoteName, String addr) {
        mRemoteName = RemoteName;
        mUdateConnectRemoconAddress = addr;

        if(mRemoteName == null) {
            return UPDATE_OTA.ERROR;
        } else if(mRemoteName.startsWith("BUE_SR") || mRemoteName.startsWith("BRM_BT10") ||mRemoteName.startsWith("BMM_BT10")
                || mRemoteName.startsWith("BMM_BA01") || mRemoteName.startsWith("BRM_BA01")) {
            return UPDATE_OTA.REMOTE_UPDATE;
        } else if(mRemoteName.startsWith("BRM_BA02") || mRemoteName.startsWith("BRM_BT11") || mRemoteName.startsWith("BMM_BA02") ||
                mRemoteName.startsWith("BMM_BT11")|| mRemoteName.startsWith("BRM_BA03") || mRemoteName.startsWith("BMM_BA03")||
                mRemoteName.startsWith("BRM_BT12") || mRemoteName.startsWith("BMM_BT12")   ||   mRemoteName.startsWith("BRM_SA01") ||
                mRemoteName.startsWith("BOS_KR01") || mRemoteName.startsWith("BRM_SA02")) {

            return UPDATE_OTA.REMOTE_UPDATE_2;
        } else {
            return UPDATE_OTA.REMOTE_UPDATE_SIMPLE;
        }

    }

    /**
     * Realsil GATT path: getDfuProxy binds the proxy, the proxy callback connects GlobalGatt to
     * the stored address, the connection callback starts service discovery, discovery finds the
     * OTA read-app characteristic and reads it, and the read callback shows the version. Every
     * branch that ends the attempt calls CloseDfu, which clears mIsCheckVersion.
     */
    private void setRemoteUpdateVersion(TextView textView) {

        // Local callback handed to GlobalGatt.connect below; all its methods run on a Bluetooth
        // binder thread, hence runOnUiThread for the view update.
        BluetoothGattCallback mBluetoothGattCallback = new BluetoothGattCallback() {

            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                LogUtil.debug(LOGD, "onConnectionStateChange: status = " + status + ",newState = " + newState);
                // Any non-success status closes this address and the whole DFU session, whatever
                // newState is.
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    if (newState == BluetoothProfile.STATE_CONNECTED) {
                        LogUtil.debug(LOGD, "device connected");
                        if (gatt == null) {
                            LogUtil.error(LOGD, "gatt is null");
                            return;
                        }
                        LogUtil.debug(LOGD, "Start to Discovery");
                        // Discovery must finish before getService can find the OTA service; the
                        // result arrives in onServicesDiscovered.
                        gatt.discoverServices();
                    } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                        LogUtil.error(LOGD, "disconnect, try to close gatt");
                        // A clean disconnect only closes this address's connection;
                        // mIsCheckVersion stays set until some later CloseDfu runs.
                        mGlobalGatt_Update.close(mUdateConnectRemoconAddress);
                        mBtGatt_Update = null;
                    }
                } else {
                    mGlobalGatt_Update.close(mUdateConnectRemoconAddress);
                    mBtGatt_Update = null;
                    CloseDfu();
                }
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                LogUtil.debug(LOGD, "onServicesDiscovered: status = " + status);
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    // The OTA service is looked up under two UUIDs in turn; the read-app
                    // characteristic is then read from whichever was found.
                    BluetoothGattService OTA_SERVICE = gatt.getService(PopupHiddenMenuRemoteUpdate.OTA_SERVICE_UUID);

                    if (OTA_SERVICE == null) {
                        OTA_SERVICE = gatt.getService(PopupHiddenMenuRemoteUpdate.NEW_OTA_SERVICE_UUID);
                        if (OTA_SERVICE == null) {
                            LogUtil.error(LOGD, "OTA service not found");
                            // With neither OTA service present the attempt ends here.
                            OTA_SERVICE = gatt.getService(PopupHiddenMenuRemoteUpdate.DFU_SERVICE_UUID);
                            CloseDfu();
                            return;
                        }
                    } else {
                        LogUtil.debug(LOGD, "OTA service = " + OTA_SERVICE.getUuid());
                    }

                    //OTA READ_APP CHARACTERISTIC
                    BluetoothGattCharacteristic OTA_READ_APP_CHARACTERISTIC = OTA_SERVICE.getCharacteristic(PopupHiddenMenuRemoteUpdate.OTA_READ_APP_CHARACTERISTIC_UUID);

                    // Without the read-app characteristic there is no version to read, so the
                    // session is closed.
                    if (OTA_READ_APP_CHARACTERISTIC == null) {
                        LogUtil.error(LOGD, "OTA read app characteristic not found");
                        CloseDfu();
                        return;
                    }
                    LogUtil.debug(LOGD, "mEnterOTACharacteristic = " + OTA_READ_APP_CHARACTERISTIC.getUuid());
                    // Issues the read on mBtGatt_Update, which the proxy callback stored right
                    // after connect; the value comes back in onCharacteristicRead.
                    readDeviceInfo_update(OTA_READ_APP_CHARACTERISTIC);

                } else {
                    LogUtil.error(LOGD, "service discovery failed !!!");
                    CloseDfu();
                }
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    LogUtil.debug(LOGD, "data = " + Arrays.toString(characteristic.getValue()));
                    if (characteristic.getUuid().equals(PopupHiddenMenuRemoteUpdate.OTA_READ_APP_CHARACTERISTIC_UUID)) {
                        // The first two bytes form a little-endian signed short, e.g. bytes [0x05,
                        // 0x01] give 0x0105 = 261, shown as "261 (model)". A value with fewer than
                        // two bytes would make getShort throw inside this callback.
                        ByteBuffer byteBuffer = ByteBuffer.wrap(characteristic.getValue());
                        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
                        mOldFwVersion_Update = byteBuffer.getShort(0);

                        LogUtil.debug(LOGD, "mOldFwVersion : " + mOldFwVersion_Update);
                        // TextView changes must run on the UI thread; any exception from the view
                        // is swallowed.
                        mActivity.runOnUiThread(() -> {
                            try {
                                textView.setText(String.valueOf(mOldFwVersion_Update ) + " (" + mVersionModelText + ")");
                            } catch (Exception e) {

                            }
                        });

                        // Closes right after the read is scheduled for display, which also clears
                        // mIsCheckVersion so a new read can start.
                        CloseDfu();
                    }
                } else {
                    CloseDfu();
                }
            }
        };

        // Called once the Realsil DFU service binds; only then can GlobalGatt be initialised and
        // connected.
        RealsilDfuCallback mproxyCallback = new RealsilDfuCallback() {

            @Override
            public void onServiceConnectionStateChange(boolean status, RealsilDfu proxy) {
                LogUtil.debug(LOGD, "status: " + status);
                if (status == true) {
                    try {
                        mDfu_Update = proxy;
                        // GlobalGatt must be initialised with the activity before getInstance, and
                        // initialize must run before connect.
                        GlobalGatt.initial(mActivity);
                        mGlobalGatt_Update = GlobalGatt.getInstance();
                        mGlobalGatt_Update.initialize();
                        mGlobalGatt_Update.connect(mUdateConnectRemoconAddress, mBluetoothGattCallback);
                        // Kept so readDeviceInfo_update can issue the read on the same connection.
                        mBtGatt_Update = mGlobalGatt_Update.getBluetoothGatt(mUdateConnectRemoconAddress);
                    } catch (Exception e) {
                        CloseDfu();
                    }
                } else {
                    // A failed bind closes anything left open and drops the proxy reference.
                    CloseDfu();
                    mDfu_Update = null;
                }
            }

            @Override
            public void onError(int errorCode) {
                CloseDfu();
            }
        };

        // Starts the chain; returns at once, and the rest runs in the callbacks above.
        RealsilDfu.getDfuProxy(mActivity, mproxyCallback);
    }

    /**
     * Same GATT chain as the one-argument version, with Listener told of each failure and of the
     * version string on success, e.g. "261".
     */
    private void setRemoteUpdateVersion(TextView textView, versionCheckListener Listener) {

        BluetoothGattCallback mBluetoothGattCallback = new BluetoothGattCallback() {

            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                LogUtil.debug(LOGD, "onConnectionStateChange: status = " + status + ",newState = " + newState);
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    if (newState == BluetoothProfile.STATE_CONNECTED) {
                        LogUtil.debug(LOGD, "device connected");
                        if (gatt == null) {
                            LogUtil.error(LOGD, "gatt is null");
                            return;
                        }
                        LogUtil.debug(LOGD, "Start to Discovery");
                        gatt.discoverServices();
                    } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                        LogUtil.error(LOGD, "disconnect, try to close gatt");
                        mGlobalGatt_Update.close(mUdateConnectRemoconAddress);
                        mBtGatt_Update = null;
                        // A clean disconnect is reported as a failure even after a successful
                        // read.
                        Listener.onFailRemoteVersion();
                    }
                } else {
                    mGlobalGatt_Update.close(mUdateConnectRemoconAddress);
                    mBtGatt_Update = null;
                    CloseDfu();
                    Listener.onFailRemoteVersion();
                }
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                LogUtil.debug(LOGD, "onServicesDiscovered: status = " + status);
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    BluetoothGattService OTA_SERVICE = gatt.getService(PopupHiddenMenuRemoteUpdate.OTA_SERVICE_UUID);

                    if (OTA_SERVICE == null) {
                        OTA_SERVICE = gatt.getService(PopupHiddenMenuRemoteUpdate.NEW_OTA_SERVICE_UUID);
                        if (OTA_SERVICE == null) {
                            LogUtil.error(LOGD, "OTA service not found");
                            OTA_SERVICE = gatt.getService(PopupHiddenMenuRemoteUpdate.DFU_SERVICE_UUID);
                            CloseDfu();
                            Listener.onFailRemoteVersion();
                            return;
                        }
                    } else {
                        LogUtil.debug(LOGD, "OTA service = " + OTA_SERVICE.getUuid());
                    }

                    //OTA READ_APP CHARACTERISTIC
                    BluetoothGattCharacteristic OTA_READ_APP_CHARACTERISTIC = OTA_SERVICE.getCharacteristic(PopupHiddenMenuRemoteUpdate.OTA_READ_APP_CHARACTERISTIC_UUID);

                    if (OTA_READ_APP_CHARACTERISTIC == null) {
                        LogUtil.error(LOGD, "OTA read app characteristic not found");
                        CloseDfu();
                        Listener.onFailRemoteVersion();
                        return;
                    }
                    LogUtil.debug(LOGD, "mEnterOTACharacteristic = " + OTA_READ_APP_CHARACTERISTIC.getUuid());
                    readDeviceInfo_update(OTA_READ_APP_CHARACTERISTIC);

                } else {
                    LogUtil.error(LOGD, "service discovery failed !!!");
                    CloseDfu();
                    Listener.onFailRemoteVersion();
                }
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    LogUtil.debug(LOGD, "data = " + Arrays.toString(characteristic.getValue()));
                    if (characteristic.getUuid().equals(PopupHiddenMenuRemoteUpdate.OTA_READ_APP_CHARACTERISTIC_UUID)) {
                        ByteBuffer byteBuffer = ByteBuffer.wrap(characteristic.getValue());
                        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
                        mOldFwVersion_Update = byteBuffer.getShort(0);

                        LogUtil.debug(LOGD, "mOldFwVersion : " + mOldFwVersion_Update);
                        mActivity.runOnUiThread(() -> {
                            try {
                                textView.setText(String.valueOf(mOldFwVersion_Update ) + " (" + mVersionModelText + ")");
                                // Called on the UI thread after the text is set; an exception from
                                // either is swallowed without a failure callback.
                                Listener.onRemoteVersionSuccess(String.valueOf(mOldFwVersion_Update ));
                            } catch (Exception e) {
                            }
                        });

                        CloseDfu();
                    }
                } else {
                    // Read failure reports before closing the session.
                    Listener.onFailRemoteVersion();

                    CloseDfu();
                }
            }
        };

        RealsilDfuCallback mproxyCallback = new RealsilDfuCallback() {

            @Override
            public void onServiceConnectionStateChange(boolean status, RealsilDfu proxy) {
                LogUtil.debug(LOGD, "status: " + status);
                if (status == true) {
                    try {
                        mDfu_Update = proxy;
                        GlobalGatt.initial(mActivity);
                        mGlobalGatt_Update = GlobalGatt.getInstance();
                        mGlobalGatt_Update.initialize();
                        mGlobalGatt_Update.connect(mUdateConnectRemoconAddress, mBluetoothGattCallback);
                        mBtGatt_Update = mGlobalGatt_Update.getBluetoothGatt(mUdateConnectRemoconAddress);
                    } catch (Exception e) {
                        CloseDfu();
                        Listener.onFailRemoteVersion();
                    }
                } else {
                    CloseDfu();
                    Listener.onFailRemoteVersion();
                    mDfu_Update = null;
                }
            }

            // A proxy error only closes the session; no listener callback is made from here.
            @Override
            public void onError(int errorCode) {
                CloseDfu();
            }
        };

        RealsilDfu.getDfuProxy(mActivity, mproxyCallback);
    }

    /**
     * Schedules MainActivity to open the POPUP_REMOTE_UPDATE fragment with the model, address,
     * optional obj and setting flag; always returns false.
     */
    private boolean RemoteUpdateVersion(String Model, String Address, String obj, boolean isSetting) {
        Handler mainHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                TransitionBundle transitionBundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_REMOTE_UPDATE);
                transitionBundle.putString(DATA_STRING_MODEL_NAME, Model);
                transitionBundle.putString(DATA_STRING_MODEL_ADDRESS, Address);
                if (!TextUtils.isEmpty(obj)) {
                    transitionBundle.putString(DATA_STRING_OBJ, obj);
                }
                transitionBundle.putBoolean(DATA_BOOLEAN_IS_SETTING, isSetting);

                mActivity.processBundle(transitionBundle);
                super.handleMessage(msg);
            }
        };
        // The bundle is processed about 300 ms later on the main looper, not within this call.
        mainHandler.sendMessageDelayed(new Message(), 300);

        return false;
    }

    /**
     * Reads through mBtGatt_Update, so this must only run after the proxy callback stored the
     * connection for the current address.
     */
    private void readDeviceInfo_update(BluetoothGattCharacteristic characteristic) {
        LogUtil.debug(LOGD, "read readDeviceinfo:" + characteristic.getUuid().toString());
        if (characteristic != null) {
            mBtGatt_Update.readCharacteristic(characteristic);
        } else {
            LogUtil.debug(LOGD, "readDeviceinfo Characteristic is null");
        }
    }

    /**
     * Ends the GATT path: clears the busy flag, closes the DFU proxy and every GlobalGatt
     * connection; the field references are kept, and a null field is skipped.
     */
    private void CloseDfu() {
        mIsCheckVersion = false;
        if (mDfu_Update != null) {
            mDfu_Update.close();
        }

        if (mGlobalGatt_Update != null) {
            mGlobalGatt_Update.closeAll();
        }
    }

    /**
     * Lets callers tell whether a version read is still running.
     */
    public boolean getIsCheckVersion() {
        return mIsCheckVersion;
    }

    /**
     * Realsil DFU adapter path: initialise the Realsil SDK with debug logging, fetch the
     * GattDfuAdapter, and drive everything from onStateChanged. State 258 triggers the device
     * connect, state 527 reads the device info and shows the version, and states 4097 and 4098
     * close the adapter; other states are only logged.
     */
    private void setRemoteUpdateVersion_2(final TextView early) {
        try {
            // BLE logging
            RtkConfigure rtkConfigure = new RtkConfigure();
            rtkConfigure.setDebugEnabled(true);  // turn on or turn off debug log
            rtkConfigure.setPrintLog(true); // print debug log to logcat
            rtkConfigure.setLogTag("OTA"); // log tag for debug
            // RtkCore must be initialised before RtkDfu and before the adapter is fetched.
            RtkCore.initialize(mActivity, rtkConfigure);
            RtkDfu.initialize(mActivity, true);

            mDfuAdapter_RemoteUpdate2 = GattDfuAdapter.getInstance(mActivity);
            DfuAdapter.DfuHelperCallback mDfuHelperCallback = new DfuAdapter.DfuHelperCallback() {
                @Override
                public void onTargetInfoChanged(final OtaDeviceInfo info) {
                    super.onTargetInfoChanged(info);
                }

                @Override
                public void onError(final int type, final int code) {
                    super.onError(type, code);

                    LogUtil.debug(LOGD, "onError type : " + type + ", code : " + code);

                    // Any adapter error ends the attempt and clears mIsCheckVersion.
                    closeDfuAdapterRemoteUpdate2();

                }

                @Override
                public void onProcessStateChanged(final int process, Throughput throughput) {
                    super.onProcessStateChanged(process, throughput);
                    LogUtil.debug(LOGD, "onProcessStateChanged : " + process);

                }

                @Override
                public void onProgressChanged(DfuProgressInfo info) {
                    super.onProgressChanged(info);
                }

                @Override
                public void onStateChanged(int state) {
                    super.onStateChanged(state);
                    LogUtil.debug(LOGD, "onStateChanged : " + state);
                    // Connects to the address stored by RemoteOTACheck with up to 3 reconnect
                    // attempts; if connectDevice reports failure the adapter is closed at once,
                    // while an exception here is swallowed.
                    if (state == 258) {
                        try {
                            ConnectParams connectParams = new ConnectParams.Builder()
                                    .address(mUdateConnectRemoconAddress)
                                    .reconnectTimes(3)
                                    .build();
                            boolean isSuccess = mDfuAdapter_RemoteUpdate2.connectDevice(connectParams);
                            if (!isSuccess) {
                                LogUtil.debug(LOGD, "connectDevice failed");
                                closeDfuAdapterRemoteUpdate2();
                            }
                        } catch (Exception e) {
                        }
                    } else if (state == 527) {
                        // The device info is read only in this state; a null result closes the
                        // adapter without showing anything.
                        mOtaDeviceInfo = mDfuAdapter_RemoteUpdate2.getOtaDeviceInfo();
                        if (mOtaDeviceInfo != null) {
                            mRemoconversion_RemoteUpdate2 = new int[2];
                            try {
                                // Splits the app version into parts, e.g. 0x123 gives [0] = 0x3 =
                                // 3 and [1] = 0x12 = 18, shown as "3.18 (model)". The char cast
                                // keeps these values, since each fits in 16 bits.
                                mRemoconversion_RemoteUpdate2[0] = (char) ((mOtaDeviceInfo.getAppVersion() & 0x0F));
                                mRemoconversion_RemoteUpdate2[1] = (char) ((mOtaDeviceInfo.getAppVersion() & 0x0FF0) >> 4);
                            } catch (Exception e) {
                            }

                            // The text update runs about 300 ms later on the main looper and reads
                            // the array field at that time.
                            Handler mainHandler = new Handler(Looper.getMainLooper()) {
                                @Override
                                public void handleMessage(Message msg) {
                                    try {
                                        StringBuffer version = new StringBuffer()
                                                .append(mRemoconversion_RemoteUpdate2[0])
                                                .append(".").append(mRemoconversion_RemoteUpdate2[1]);
                                        early.setText(version.toString() + " (" + mVersionModelText + ")");
                                    } catch (Exception e) {

                                    }
                                    super.handleMessage(msg);
                                }
                            };
                            mainHandler.sendMessageDelayed(new Message(), 300);

                            // Closes the adapter right away, before the delayed display runs; the
                            // version is already copied into the array.
                            closeDfuAdapterRemoteUpdate2();
                        } else {
                            closeDfuAdapterRemoteUpdate2();
                        }
                    } else if (state == 4097 || state == 4098) {
                        closeDfuAdapterRemoteUpdate2();

                    }
                }
            };
            // Registers the callback; the state changes above follow asynchronously from here.
            mDfuAdapter_RemoteUpdate2.initialize(mDfuHelperCallback);
        } catch (Exception e) {
            // A failure while setting up the SDK or adapter ends the attempt and clears the busy
            // flag.
            closeDfuAdapterRemoteUpdate2();
        }

    }

    /**
     * Same DFU adapter path as the one-argument version, with Listener told of each failure and,
     * on success, of the "low.high" version string such as "3.18".
     */
    private void setRemoteUpdateVersion_2(final TextView early, versionCheckListener Listener) {
        try {
            // BLE logging
            RtkConfigure rtkConfigure = new RtkConfigure();
            rtkConfigure.setDebugEnabled(true);  // turn on or turn off debug log
            rtkConfigure.setPrintLog(true); // print debug log to logcat
            rtkConfigure.setLogTag("OTA"); // log tag for debug
            RtkCore.initialize(mActivity, rtkConfigure);
            RtkDfu.initialize(mActivity, true);

            mDfuAdapter_RemoteUpdate2 = GattDfuAdapter.getInstance(mActivity);
            DfuAdapter.DfuHelperCallback mDfuHelperCallback = new DfuAdapter.DfuHelperCallback() {
                @Override
                public void onTargetInfoChanged(final OtaDeviceInfo info) {
                    super.onTargetInfoChanged(info);
                }

                @Override
                public void onError(final int type, final int code) {
                    super.onError(type, code);

                    LogUtil.debug(LOGD, "onError type : " + type + ", code : " + code);

                    closeDfuAdapterRemoteUpdate2();
                    // Errors are reported after the adapter is closed.
                    Listener.onFailRemoteVersion();


                }

                @Override
                public void onProcessStateChanged(final int process, Throughput throughput) {
                    super.onProcessStateChanged(process, throughput);
                    LogUtil.debug(LOGD, "onProcessStateChanged : " + process);

                }

                @Override
                public void onProgressChanged(DfuProgressInfo info) {
                    super.onProgressChanged(info);
                }

                @Override
                public void onStateChanged(int state) {
                    super.onStateChanged(state);
                    LogUtil.debug(LOGD, "onStateChanged : " + state);
                    if (state == 258) {
                        try {
                            ConnectParams connectParams = new ConnectParams.Builder()
                                    .address(mUdateConnectRemoconAddress)
                                    .reconnectTimes(3)
                                    .build();
                            boolean isSuccess = mDfuAdapter_RemoteUpdate2.connectDevice(connectParams);
                            if (!isSuccess) {
                                LogUtil.debug(LOGD, "connectDevice failed");
                                closeDfuAdapterRemoteUpdate2();
                                // A failed connectDevice reports failure; an exception thrown
                                // while connecting does not.
                                Listener.onFailRemoteVersion();
                            }
                        } catch (Exception e) {
                        }
                    } else if (state == 527) {
                        mOtaDeviceInfo = mDfuAdapter_RemoteUpdate2.getOtaDeviceInfo();
                        if (mOtaDeviceInfo != null) {
                            mRemoconversion_RemoteUpdate2 = new int[2];
                            try {
                                mRemoconversion_RemoteUpdate2[0] = (char) ((mOtaDeviceInfo.getAppVersion() & 0x0F));
                                mRemoconversion_RemoteUpdate2[1] = (char) ((mOtaDeviceInfo.getAppVersion() & 0x0FF0) >> 4);
                            } catch (Exception e) {
                            }

                            Handler mainHandler = new Handler(Looper.getMainLooper()) {
                                @Override
                                public void handleMessage(Message msg) {
                                    try {
                                        StringBuffer version = new StringBuffer();
                                        version.append(mRemoconversion_RemoteUpdate2[0]);
                                        version.append(".");
                                        version.append(mRemoconversion_RemoteUpdate2[1]);

                                        early.setText(version.toString() + " (" + mVersionModelText + ")");
                                        // Success is reported on the main thread, after the text
                                        // is set, with the version without the model suffix.
                                        Listener.onRemoteVersionSuccess(version.toString());
                                    } catch (Exception e) {
                                        // An exception while building or showing the text reports
                                        // failure instead.
                                        Listener.onFailRemoteVersion();
                                    }
                                    super.handleMessage(msg);
                                }
                            };
                            mainHandler.sendMessageDelayed(new Message(), 300);

                            closeDfuAdapterRemoteUpdate2();
                        } else {
                            Listener.onFailRemoteVersion();
                            closeDfuAdapterRemoteUpdate2();
                        }
                    } else if (state == 4097 || state == 4098) {
                        // These two states end the attempt with a failure report.
                        Listener.onFailRemoteVersion();
                        closeDfuAdapterRemoteUpdate2();

                    }
                }
            };
            mDfuAdapter_RemoteUpdate2.initialize(mDfuHelperCallback);
        } catch (Exception e) {
            // Setup failures report before the adapter is closed.
            Listener.onFailRemoteVersion();
            closeDfuAdapterRemoteUpdate2();

        }

    }


    /**
     * Schedules MainActivity to open the POPUP_REMOTE_UPDATE_2 fragment with the same four values,
     * about 300 ms later on the main looper.
     */
    private boolean RemoteUpdateVersion_2(String Model, String Address, String obj, boolean isSetting) {
        try {
            Handler mainHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    TransitionBundle transitionBundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_REMOTE_UPDATE_2);
                    transitionBundle.putString(DATA_STRING_MODEL_NAME, Model);
                    transitionBundle.putString(DATA_STRING_MODEL_ADDRESS, Address);
                    if (!TextUtils.isEmpty(obj)) {
                        transitionBundle.putString(DATA_STRING_OBJ, obj);
                    }
                    transitionBundle.putBoolean(DATA_BOOLEAN_IS_SETTING, isSetting);

                    mActivity.processBundle(transitionBundle);
                    super.handleMessage(msg);
                }
            };
            mainHandler.sendMessageDelayed(new Message(), 300);
        } catch (Exception e) {
        }

        // Returns the current value of mIsUpdateRemote2 rather than any result of the posted
        // message.
        return mIsUpdateRemote2;

    }

    /**
     * Ends the DFU adapter path: clears the busy flag, aborts any running work, closes the adapter
     * and drops it so the next read fetches a new one; exceptions from abort or close are
     * swallowed.
     */
    private void closeDfuAdapterRemoteUpdate2() {
        mIsCheckVersion = false;
        try {
            if (mDfuAdapter_RemoteUpdate2 != null) {
                mDfuAdapter_RemoteUpdate2.abort();
                mDfuAdapter_RemoteUpdate2.close();
                mDfuAdapter_RemoteUpdate2 = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * UEI path: fetches device info for the remote id synchronously, keeps the last five
     * characters of SoftwareVersion, and shows them about 300 ms later on the main looper. The
     * busy flag is cleared before this returns, whatever the outcome.
     */
    private void setRemoteUpdateVersion_simple(final TextView early) {
        try {
            // getRemoteId runs first and may return 0 when no remote is listed; a null result
            // leaves the view untouched.
            RemoteDeviceInfo remote_info = ConnectTvManager.getIControl().getRemoteDeviceInfo(getRemoteId());
            if (remote_info != null) {
                String str = remote_info.SoftwareVersion;
                // Keeps the final five characters, e.g. "ABC-1.2.3" gives "1.2.3"; a string
                // shorter than five throws, which the catch below handles.
                mCurrentVersion_simple = str.subSequence(str.length() - 5, str.length()).toString();
                LogUtil.debug(LOGD, "simple version : " + mCurrentVersion_simple);
                Handler mainHandler = new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        try {
                            early.setText(mCurrentVersion_simple + " (" + mVersionModelText + ")");
                        } catch (Exception e) {

                        }
                        super.handleMessage(msg);
                    }
                };
                // The view is updated on the main looper, since this method may be called from any
                // thread.
                mainHandler.sendMessageDelayed(new Message(), 300);
            }
            // Cleared here because no connection stays open on this path.
            mIsCheckVersion = false;
        } catch (Exception e) {
            e.printStackTrace();
            mIsCheckVersion = false;
        }
    }

    /**
     * Same UEI read as the one-argument version, with Listener told the five-character version on
     * success, or of a failure when info is missing or any step throws.
     */
    private void setRemoteUpdateVersion_simple(final TextView early, versionCheckListener Listener) {
        try {
            RemoteDeviceInfo remote_info = ConnectTvManager.getIControl().getRemoteDeviceInfo(getRemoteId());
            if (remote_info != null) {
                String str = remote_info.SoftwareVersion;
                mCurrentVersion_simple = str.subSequence(str.length() - 5, str.length()).toString();
                LogUtil.debug(LOGD, "simple version : " + mCurrentVersion_simple);
                Handler mainHandler = new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        try {
                            early.setText(mCurrentVersion_simple + " (" + mVersionModelText + ")");
                            Listener.onRemoteVersionSuccess(mCurrentVersion_simple);
                        } catch (Exception e) {
                            Listener.onFailRemoteVersion();

                        }
                        super.handleMessage(msg);
                    }
                };
                mainHandler.sendMessageDelayed(new Message(), 300);
            } else {
                // Missing device info is reported as failure without touching the view.
                Listener.onFailRemoteVersion();
            }
            mIsCheckVersion = false;
        } catch (Exception e) {
            e.printStackTrace();
            Listener.onFailRemoteVersion();
            mIsCheckVersion = false;

        }
    }

    /**
     * Schedules MainActivity to open the POPUP_REMOTE_UPDATE_SIMPLE fragment with the same four
     * values about 300 ms later; always returns false.
     */
    private boolean RemoteUpdateVersion_simple(String Model, String Address, String obj, boolean isSetting) {

        try {
            Handler mainHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    TransitionBundle transitionBundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_REMOTE_UPDATE_SIMPLE);
                    transitionBundle.putString(DATA_STRING_MODEL_NAME, Model);
                    transitionBundle.putString(DATA_STRING_MODEL_ADDRESS, Address);
                    if (!TextUtils.isEmpty(obj)) {
                        transitionBundle.putString(DATA_STRING_OBJ, obj);
                    }
                    transitionBundle.putBoolean(DATA_BOOLEAN_IS_SETTING, isSetting);

                    mActivity.processBundle(transitionBundle);
                    super.handleMessage(msg);
                }
            };
            mainHandler.sendMessageDelayed(new Message(), 300);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Looks up every remote known to the UEI setup with the encrypted customer key and returns the
     * Id of the first entry; it resets to 0 first, so an empty list, a null first entry or any
     * exception yields 0.
     */
    protected int getRemoteId() {
        try {
            _remoteId = 0;
            // The key is encrypted on each call before being passed to getAllRemotes.
            Remote[] rr_simple = ConnectTvManager.getSetup()
                    .getAllRemotes(_authenticator.getEncryptedStringBase64(ConnectTvManager.CustomerKey));

            if (rr_simple != null && rr_simple.length > 0) {
                if (rr_simple[0] != null) {
                    Remote r = rr_simple[0];
                    if (r != null) {
                        _remoteId = r.Id;
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.debug(LOGD, e.toString());
        }
        return _remoteId;
    }


    /**
     * Resets both connection-holding paths at once, for callers leaving the screen; each close is
     * guarded against null fields.
     */
    public void ClearCheckVersion() {
        mIsCheckVersion = false;
        closeDfuAdapterRemoteUpdate2();
        CloseDfu();
    }

    /**
     * Stored values only feed the getters and isConnectRemote; no connection is made here.
     */
    public void setRemoteUpdateModel(String Model, String Address) {
        mBTRemoteConnectModel = Model;
        mBTRemoteConnectAddress = Address;
    }
    
    public String getRemoteUpdateModel() {
        return mBTRemoteConnectModel;
    }

    public String getRemoteUpdateAddress() {
        return mBTRemoteConnectAddress;
    }

    /**
     * Stored values only feed the getters and isConnectRemote; no connection is made here.
     */
    public void setZemPanUpdateModel(String Model, String Address) {
        mZemPanConnectModel = Model;
        mZemPanConnectAddress = Address;
    }

    public String getZemPanUpdateModel() {
        return mZemPanConnectModel;
    }

    public String getZemPanUpdateAddress() {
        return mZemPanConnectAddress;
    }


    /**
     * Combines the two stored model names, treating null or empty as absent: neither gives NONE,
     * only the second gives REMOTE_ZEMPAN, only the first gives REMOTE_BT, and both give
     * REMOTE_ALL. For example ("BRM_BA01", "") gives REMOTE_BT.
     */
    public @CONNECT_REMOTE int isConnectRemote() {
        LogUtil.debug(LOGD, "mBTRemoteConnectModel : " + mBTRemoteConnectModel +
                ", mZemPanConnectModel : " + mZemPanConnectModel);

        if (TextUtils.isEmpty(mBTRemoteConnectModel) && TextUtils.isEmpty(mZemPanConnectModel)) {
            //둘다 없을 경우
            return CONNECT_REMOTE.NONE;
        } else if (TextUtils.isEmpty(mBTRemoteConnectModel) && !TextUtils.isEmpty(mZemPanConnectModel)) {
            //제품만 있을 경우
            return CONNECT_REMOTE.REMOTE_ZEMPAN;
        } else if (!TextUtils.isEmpty(mBTRemoteConnectModel) && TextUtils.isEmpty(mZemPanConnectModel)) {
            //리모컨만 있을 경우
            return CONNECT_REMOTE.REMOTE_BT;
        } else {
            return CONNECT_REMOTE.REMOTE_ALL;
        }
    }

    /**
     * Reads the whole file at mFilePath and tells whether it is built for mModel. Models with a
     * BT10 or BA01 prefix are matched by two bytes at offset 4 against getModelNameByteArray;
     * every other model is matched by eight bytes at offset 0x2a0 decoded as UTF-8 text. Any
     * exception, such as a missing file or one too short to reach those bytes, yields false.
     */
    public boolean checkFileUpdateModel(String mFilePath, String mModel) {
        boolean returnValue = false;

        try {

            LogUtil.debug(LOGD, "modelName : " + mModel);

            byte[] byteValue = null;
            File inPutFile = new File(mFilePath);

            // File.length returns 0 for a missing file, so that case continues with an empty array
            // and fails when the buffer is wrapped below.
            if (inPutFile.length() >= 0) {

                byteValue = new byte[0];

                // available on a freshly opened FileInputStream gives the file size, so one read
                // fills the whole array.
                if (inPutFile.length() > 0) {
                    InputStream txtin = new FileInputStream(inPutFile);
                    byteValue = new byte[txtin.available()];
                    txtin.read(byteValue);
                    txtin.close();
                }
                StringBuffer stringBuffer = new StringBuffer();

                // This prefix group is narrower than the REMOTE_UPDATE group in RemoteOTACheck.
                if (RemoteModelisBT10BA01(mModel)) {
                    LogUtil.debug(LOGD, "update Remote ba01, bt10");
                    // Wraps exactly two bytes starting at offset 4; wrap throws when the array is
                    // shorter than 6 bytes.
                    ByteBuffer byteBuffer = ByteBuffer.wrap(byteValue, 4, 2);

                    byte bytes[] = new byte[2];
                    for (int i = 0; i < bytes.length; i++) {
                        byte b = byteBuffer.get();
                        stringBuffer.append(String.format("%02x", b));
                        bytes[i] = b;
                    }

                    // Both arrays must have the same length and bytes in order; the hex in
                    // stringBuffer is only for the log.
                    if (Arrays.equals(bytes, getModelNameByteArray(mModel))) {
                        LogUtil.debug(LOGD, "update file model : " + mModel);
                        returnValue = true;
                    }

                } else {
                    LogUtil.debug(LOGD, "update Remote not ba01, bt10");

                    // Wraps eight bytes starting at the hex offset decoded here; a shorter file
                    // throws and returns false.
                    ByteBuffer byteBuffer = ByteBuffer.wrap(byteValue, Integer.decode("0x000002a0"), 8);

                    byte bytes[] = new byte[8];
                    for (int i = 0; i < bytes.length; i++) {
                        byte b = byteBuffer.get();
                        stringBuffer.append(String.format("%02x", b));
                        bytes[i] = b;
                    }

                    // The eight bytes are taken as text with no trimming, so any padding bytes
                    // stay part of the string and the model name must match all eight characters.
                    String value = new String(bytes, StandardCharsets.UTF_8);
                    LogUtil.debug(LOGD, "update file model : " + value);
                    // Case is ignored, e.g. a file holding "brm_ba02" matches model "BRM_BA02" but
                    // not "BRM_BA02_X".
                    if (!TextUtils.isEmpty(value) && !TextUtils.isEmpty(mModel) && value.equalsIgnoreCase(mModel)) {
                        returnValue = true;
                    }
                }
                LogUtil.debug(LOGD, "file : " + stringBuffer.toString());
            }
        } catch (Exception e) {

        }
        // False unless one of the two comparisons above succeeded.
        return returnValue;
    }


    /**
     * True only for names starting with one of these four prefixes; null gives false.
     */
    private boolean RemoteModelisBT10BA01(String RemoteName) {
        boolean mIsisBT10BA01 = false;

        if (RemoteName == null) {
            return mIsisBT10BA01;
        } else if (RemoteName.startsWith("BRM_BT10") || RemoteName.startsWith("BMM_BT10") ||
                RemoteName.startsWith("BMM_BA01") || RemoteName.startsWith("BRM_BA01")) {
            mIsisBT10BA01 = true;
        }

        return mIsisBT10BA01;
    }

    /**
     * Two-byte values compared against the file bytes for the model whose prefix matches the field
     * name.
     */
    byte[] BRM_BA01 = new byte[]{(byte) 0x70, (byte) 0x49};
    byte[] BMM_BA01 = new byte[]{(byte) 0x70, (byte) 0x50};
    byte[] BRM_BT10 = new byte[]{(byte) 0x70, (byte) 0x59};
    byte[] BMM_BT10 = new byte[]{(byte) 0x70, (byte) 0x60};

    /**
     * Maps a model name to one of the four byte pairs by prefix; for an empty or null name, or one
     * with no matching prefix, it returns a new two-byte array left at its default value.
     */
    private byte[] getModelNameByteArray(String modelName) {

        byte[] bAchar = new byte[2];
        if (TextUtils.isEmpty(modelName)) {
            return bAchar;
        }

        /*
                0x70 0x59 : BRM_BT10
                0x70 0x60 : BMM_BT10
                0x70 0x49 : BRM_BA01
                0x70 0x50 : BMM_BA01
         */

        if (modelName.startsWith("BRM_BT10")) {
            bAchar = BRM_BT10;
        } else if (modelName.startsWith("BMM_BT10")) {
            bAchar = BMM_BT10;
        } else if (modelName.startsWith("BRM_BA01")) {
            bAchar = BRM_BA01;
        } else if (modelName.startsWith("BMM_BA01")) {
            bAchar = BMM_BA01;
        }

        return bAchar;
    }


    /**
     * Asks RCUOTAManager for the patch version of the file at filePath; the answer arrives later
     * as a broadcast handled by mOTAReceiver and setInfoData, which report to Listener.
     */
    public void getRemotePatchVersion(String filePath, patchversionCheckListener Listener) {

        LogUtil.debug(LOGD, "getRemotePatchVersion called");

        mPatchVersionListener = Listener;

        // Registers the receiver only when it is not already waiting, so repeated requests do not
        // register it twice.
        if (mIsUnregisterOtaCallback) {
            RCUOTAManager.getInstance().registerReciver(mOTAReceiver);
            mIsUnregisterOtaCallback = false;
        }

        // Sent after registration so the reply cannot arrive before the receiver is listening.
        RCUOTAManager.getInstance().sendFWVersion("false", filePath);

    }


    /**
     * Sends a user-cancel state to RCUOTAManager and holds mIsCancelCallback false until the
     * device reports the cancel or 3 seconds pass.
     */
    public void requestPatchVersionCancel() {
        LogUtil.debug(LOGD, "requestPatchVersionCancel called");
        mIsCancelCallback = false;
        // Message 1 sets the flag back to true after 3000 ms; setInfoData removes it when the
        // cancel report arrives first.
        mCancelCallbackHandler.sendEmptyMessageDelayed(1, 3000);

        try {
            LogUtil.debug("ttt", "mIsUnregisterOtaCallback : " + mIsUnregisterOtaCallback);
            // The cancel report comes through the same receiver, so it is registered here too when
            // not already waiting.
            if (mIsUnregisterOtaCallback) {
                RCUOTAManager.getInstance().registerReciver(mOTAReceiver);
                mIsUnregisterOtaCallback = false;
            }
        } catch (Exception e) {
        }

        RCUOTAManager.getInstance().sendState("5401", "rcu_update_state", "RTN_USER_CANCEL");

    }


    /**
     * One-shot receiver: on the OTA control action it unregisters itself, marks itself
     * unregistered, and passes the "obj" extra to setInfoData; other actions are only logged.
     */
    private BroadcastReceiver mOTAReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Bundle bundle = intent.getExtras();
            LogUtil.debug(LOGD, "mOTAReceiver | " + action + " | extras |" + bundle);

            if (RCUOTAManager.INTENT_ACTION_OTA_EVENT_CONTROL.equals(action)) {
                // Flag and unregister go together, so the next request registers again.
                mIsUnregisterOtaCallback = true;
                RCUOTAManager.getInstance().unRegisterReciver(mOTAReceiver);
                setInfoData(bundle.getString("obj"));
            }
        }
    };


    /**
     * Parses the JSON reply and dispatches on "result": RTN_UPDATE_NO, RCU_LOW_BATTERY and any
     * unknown value report failure with that value; RTN_UPDATE_YES reports the parsed version with
     * the raw JSON; the cancel report only ends the cancel wait. Malformed JSON is printed and
     * nothing is reported.
     */
    private void setInfoData(String json) {
        try {
            JSONObject jsonObj = new JSONObject(json);
            LogUtil.debug(LOGD, "setInfoData | object : " + jsonObj);

            String result = "";

            // A missing or null "result" leaves the empty string, which falls to the final branch
            // and reports failure with "".
            if (!jsonObj.isNull("result")) {
                result = jsonObj.getString("result");
            }

            if ("RTN_UPDATE_NO".equals(result)) {
                if (mPatchVersionListener != null) {
                    mPatchVersionListener.onPatchVersionFail(result);
                }
            } else if ("RTN_UPDATE_YES".equals(result)) {
                if (!jsonObj.isNull("sw_file_ver")) {
                    String version = jsonObj.getString("sw_file_ver");

                    // Only a six-character version is converted: the first three and last three
                    // digits become integers, e.g. "001023" gives "1.23". Any other length, a
                    // non-numeric part or a missing "sw_file_ver" makes no callback at all.
                    if (version != null && version.length() == 6) {
                        try {
                            StringBuffer  buffer = new StringBuffer();
                            String mMajor = version.substring(0,3);
                            String mMinor = version.substring(3, version.length());

                            String mPatchVersion = buffer.append(Integer.parseInt(mMajor)).append(".")
                                    .append(Integer.parseInt(mMinor)).toString();

                            if (mPatchVersionListener != null) {
                                mPatchVersionListener.onPatchVersionSuccess(mPatchVersion, json);
                            }
                        } catch (Exception e) {
                        }

                    }

                }

            } else if ("RCU_LOW_BATTERY".equals(result)) {
                if (mPatchVersionListener != null) {
                    mPatchVersionListener.onPatchVersionFail(result);
                }
            } else if ("RTN_USER_CANCLE_UI_REPORT".equals(result)) {
                // The device confirmed the cancel, so the flag is restored now and the 3-second
                // fallback is dropped.
                mIsCancelCallback = true;
                mCancelCallbackHandler.removeMessages(1);
            } else {
                // Unrecognised results are passed through unchanged as the failure reason.
                if (mPatchVersionListener != null) {
                    mPatchVersionListener.onPatchVersionFail(result);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Built with no explicit looper, so it runs on the looper of the thread that creates the
     * singleton; any message it handles restores mIsCancelCallback.
     */
    private Handler mCancelCallbackHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            mIsCancelCallback = true;
            return false;
        }
    });

    /**
     * Replaces the stored version listener without starting a read.
     */
    public void setVersionCheckListener(versionCheckListener Listener) {
        mVersionCheckListener = Listener;
    }

    /**
     * Replaces the listener that setInfoData reports to, so a later reply goes to this one.
     */
    public void setPatchVersionCheckListener(patchversionCheckListener Listener) {
        mPatchVersionListener = Listener;
    }

    /**
     * False while a cancel request waits for confirmation, true otherwise.
     */
    public boolean isRemoteCancelCallback() {
        return mIsCancelCallback;
    }


    /**
     * Success gives the "major.minor" version and the raw reply JSON; failure gives the reply's
     * result value.
     */
    interface patchversionCheckListener {
        void onPatchVersionSuccess(String version, String json);
        void onPatchVersionFail(String result);
    }

    /**
     * Holder for a callback taking a string, stored and returned by the two methods below.
     */
    public interface patchSuccessListener {
        void onSuccess(String obj);
    }

    /**
     * Only stores the listener; callers fetch it with getPatchSuccessListener and invoke it
     * themselves.
     */
    public void setPatchSuccessListener(patchSuccessListener Listener) {
        mPatchSuccessListener = Listener;
    }

    public patchSuccessListener getPatchSuccessListener() {
        return mPatchSuccessListener;
    }

}
