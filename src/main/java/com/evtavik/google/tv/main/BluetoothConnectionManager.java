/*
 * Keeps a set of connected Bluetooth devices and passes connection changes on to registered
 * observers and to the app's remote-control and audio handling. One Activity creates the shared
 * instance. It requests proxies for the A2DP, headset, health, PAN and HID host profiles, and
 * their listeners seed the device set when each proxy answers. A broadcast receiver then keeps the
 * set current as adapter, bond, ACL and A2DP broadcasts arrive. Device-name prefixes decide which
 * bookkeeping runs: remote update models, menu-navigation data, pairing guides, error logs, popups
 * and the two headset alarms. getInstance(Activity) must run before getInstance(), and destroy
 * unregisters the receiver, closes the proxies and clears the singleton.
 */
package com.evtavik.google.tv.main;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothA2dpSink;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothHealth;
import android.bluetooth.BluetoothHidHost;
import android.bluetooth.BluetoothPan;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.CommandBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.Constant;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.BlueToothToastUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.fullFragment.setting.RemoteUpdateCheckManager;
import com.evtavik.google.tv.global.MenuNavigationData;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviRemoteControlItem;
import com.evtavik.google.tv.logagent.LogAgentBuilder;
import com.evtavik.google.tv.logagent.LogAgentManager;
import com.evtavik.google.tv.popupFragment.notice.SmartNoticeManager;
import com.evtavik.google.tv.push.PushManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A "manage the connection of bluetooth device" class.<br>
 *
 */
public class BluetoothConnectionManager {
    /**
     * Tag for every log line written by this class and its listeners.
     */
    private static final String LOGD = "BluetoothConnectionManager";

    /**
     * Shared instance. getInstance(Activity) sets it and destroy clears it, so a later
     * getInstance(Activity) builds a new manager with fresh proxies and a fresh receiver.
     */
    private static BluetoothConnectionManager mBluetoothConnectionManager = null;

    /**
     * Holds every action the receiver listens for. It is built once in init and used only for
     * registration.
     */
    private IntentFilter mIntentFilter = null;
    /**
     * Serves as the Context for proxy requests, receiver registration and alarms. It is cast to
     * MainActivity only after an instanceof check, and destroy sets it to null.
     */
    private Activity activity = null;
    /**
     * Static A2DP sink proxy. The A2DP sink listener sets it when its profile value matches, and
     * disconnectA2DP closes it and sets it to null.
     */
    private static BluetoothA2dpSink mBluetoothA2dpSink;
    /**
     * Static A2DP proxy. It is replaced each time the A2DP listener answers, and it is set to null
     * on service disconnect, in disconnectA2DP and in destroy.
     */
    private static BluetoothA2dp mBluetoothA2dp;
    /**
     * The last device that the A2DP or A2DP sink listener, or disconnectA2DP, found in the
     * connected state.
     */
    private BluetoothDevice mBluetoothDevice;
    private BluetoothHeadset mBluetoothHeadset;
    private BluetoothHealth mBluetoothHealth;
    private BluetoothPan mBluetoothPan;
    /**
     * HID host proxy. Its listener closes the proxy right after seeding the set but keeps this
     * reference, which destroy passes to closeProfileProxy again.
     */
    private BluetoothHidHost mBluetoothInputDevice;

    // 어댑터.
    private BluetoothAdapter mBluetoothAdapter;

    // 연결된 장치를 관리하는 Set.
    private Set<BluetoothDevice> mListBluetoothDevices;

    /**
     * Observers, notified in the order they were added. addObserver rejects duplicates, and
     * destroy sets the list to null.
     */
    private List<BluetoothConnectionObserber> mObsList = null;

    /**
     * Set to true by disconnectA2DP just before it disconnects a device. The next A2DP
     * DISCONNECTED broadcast then skips the disconnect popup and sets it back to false.
     */
    private static boolean mDisconnectFlag;
    /**
     * The first A2DP disconnect not started by disconnectA2DP only clears this flag and shows no
     * popup. Every later one shows the popup.
     */
    private boolean mIsFirstDisConnect = true;

    /**
     * True once the receiver has requested the A2DP proxy. While it is true, the receiver and
     * disconnectA2DP close the held proxy before requesting a new one or dropping it.
     */
    private boolean mIsA2dpServiceConnect = false;
    /**
     * Profile value that the A2DP sink listener compares against and that disconnectA2DP passes to
     * closeProfileProxy along with the sink proxy.
     */
    private static int A2DPSink = 11;

    /**
     * 생성자.<br>
     * 
     * @param activity
     */
    private BluetoothConnectionManager(Activity activity) {
        // Assigned before init runs, because init uses it as the Context for the proxy requests
        // and for registering the receiver.
        this.activity = activity;
        init();
    }

    /**
     * 인스턴스를 반환한다.
     *
     * @return
     */
    public static BluetoothConnectionManager getInstance(Activity activity) {
        // Only the first call creates the manager. Until destroy clears it, later calls return
        // that instance and ignore the activity they pass.
        if (mBluetoothConnectionManager == null) {
            mBluetoothConnectionManager = new BluetoothConnectionManager(activity);
        }
        return mBluetoothConnectionManager;
    }

    /**
     * 관리자 인스턴스. 반드시 사용전에
     * getInstance(Activity)메서드를 통해 생성되어있어야 한다.<BR>
     * 
     * @return
     */
    public static BluetoothConnectionManager getInstance() {
        // Returns null before getInstance(Activity) has run and after destroy, so callers must
        // check the result.
        return mBluetoothConnectionManager;
    }

    /**
     * 리스너를 추가.
     * 
     * @param obserber
     * @return
     */
    public boolean addObserver(BluetoothConnectionObserber obserber) {

        // Created here as well as in init, because destroy sets the list to null and the instance
        // can still be called afterwards.
        if(mObsList == null){
            mObsList = new ArrayList<BluetoothConnectionObserber>();
        }
        boolean rtn = false;

        // An observer that is already registered is not added twice, and rtn stays false for it.
        if(!mObsList.contains(obserber)){
            rtn = mObsList.add(obserber);
        }

        // 어댑터의 상태를 보내준다.
        if(mBluetoothAdapter != null) {
            // This runs whether or not the add happened, and it goes to every registered observer,
            // not only the new one. Each receives the adapter's current connection state for the
            // profile value passed here.
            sendAdapterEvent(mBluetoothAdapter.getProfileConnectionState(4));
        }


        return rtn;
    }

    /**
     * 옵저버 삭제<br>
     * 
     * @param obserber
     * @return
     */
    public boolean removeObserver(BluetoothConnectionObserber obserber) {
        // Returns false when the observer was never added or when destroy has already set the list
        // to null.
        boolean rtn = false;
        if(mObsList != null && mObsList.contains(obserber)){
            rtn = mObsList.remove(obserber);
        }
        return rtn;
    }

    // 어댑터 이벤트를 전파한다.
    private void sendAdapterEvent(int status) {
        // After destroy the list is null and the event is dropped.
        if(mObsList == null){ return; }
        // Observers must not add or remove observers from inside these callbacks. The for-each
        // over the ArrayList would then throw ConcurrentModificationException.
        for (BluetoothConnectionObserber listener : mObsList) {
            // The value is whatever the caller passes: a raw adapter connection state (which may
            // be -1), a profile connection state, or STATE_CONNECTED from the proxy listeners.
            listener.onAdapterChange(status);
        }
    }

    // 디바이스의 변화을 전파한다.
    private void sendDeviceEvent(int status) {
        if(mObsList == null){ return; }
        for (BluetoothConnectionObserber listener : mObsList) {
            // Observers get two kinds of value on this channel: bond states from
            // ACTION_BOND_STATE_CHANGED, and STATE_CONNECTED or STATE_DISCONNECTED from the ACL
            // branches.
            listener.onDeviceChange(status);
        }
    }

    /**
     * 옵저버 용 인터페이스. manager class 가 존재하는동안에 옵저버는 위의 이벤트를 받게된다.<BR>
     * 
     */
    public interface BluetoothConnectionObserber {
        /**
         * Receives adapter and profile connection states, including the state sent at once when
         * the observer is added.
         */
        public void onAdapterChange(int state);

        /**
         * Receives bond states and ACL connect or disconnect states. Compare the value against
         * both groups of constants.
         */
        public void onDeviceChange(int state);
    }

    /**
     * Bluetooth 기기의 연결 리스트를 반환한다.<br>
     * 
     * @return
     */
    public Set<BluetoothDevice> getConnectedDevices() {
        // Returns the manager's own live set, not a copy, so changes made by the caller affect the
        // count and the receiver's checks. Returns null after destroy.
        return mListBluetoothDevices;
    }

    /**
     * 연결된 블루투스 기기의 카운트를 반환한다.
     * 
     * @return
     */
    public int getConnectedDevicesCount() {
        // Returns zero after destroy has set the set to null.
        if(mListBluetoothDevices == null){
            return 0;
        }
        return mListBluetoothDevices.size();
    }

    /**
     * 페어링 된 장치 리스트. 페어링 된 기기의 리스트는 <b>등록</b>된 기기를 의미 할 수 있으므로 주의를
     * <br>
     * 
     * @return
     */
    public Set<BluetoothDevice> getBoundedDevices() {
        // Returns null with no adapter or after destroy. A bonded device is registered, not
        // necessarily connected, so this can differ from getConnectedDevices.
        if(mBluetoothAdapter == null){
            return null;
        }
        return mBluetoothAdapter.getBondedDevices();
    }

    /**
     * 인스턴스 해제<br>
     */
    public void destroy() {
        // The receiver is unregistered only while the activity is set, so a second call to destroy
        // skips unregisterReceiver.
        if (activity != null) {
            activity.unregisterReceiver(mBluetoothReceiver);
        }
        activity = null;

        // The list is cleared before it is dropped, so any code still holding a reference to it
        // sees it empty.
        if (mObsList != null) {
            mObsList.clear();
            mObsList = null;
        }

        // Cleared as well as dropped, so a caller that kept the set from getConnectedDevices finds
        // it empty.
        if (mListBluetoothDevices != null) {
            mListBluetoothDevices.clear();
            mListBluetoothDevices = null;
        }

        // Closes the five profiles whose proxies init requested. The HID host, headset, health and
        // PAN listeners may already have closed their proxies after seeding.
        if(mBluetoothAdapter != null){
            mBluetoothAdapter.closeProfileProxy(BluetoothProfile.A2DP, mBluetoothA2dp);
            mBluetoothAdapter.closeProfileProxy(BluetoothProfile.HEADSET, mBluetoothHeadset);
            mBluetoothAdapter.closeProfileProxy(BluetoothProfile.HEALTH, mBluetoothHealth);
            mBluetoothAdapter.closeProfileProxy(BluetoothProfile.HID_HOST, mBluetoothInputDevice);
            mBluetoothAdapter.closeProfileProxy(BluetoothProfile.PAN, mBluetoothPan);
        }

        // Only the instance-held proxies and the static A2DP proxy are cleared here. The static
        // A2DP sink proxy is cleared only by disconnectA2DP.
        mBluetoothA2dp = null;
        mBluetoothHeadset = null;
        mBluetoothHealth = null;
        mBluetoothInputDevice = null;
        mBluetoothPan = null;
        mBluetoothAdapter = null;
        // With the singleton cleared, getInstance() returns null, and getInstance(Activity) builds
        // a new manager that requests new proxies.
        mBluetoothConnectionManager = null;
        // This instance loses its receiver and filter, so a manager that has been destroyed cannot
        // be reused.
        mBluetoothReceiver = null;
        mIntentFilter = null;
    }

    /**
     * 초기화.
     */
    private void init() {
        // 블루투스 어댑터를 얻음.
        if(mBluetoothAdapter == null){
            // Requires Bluetooth hardware. getDefaultAdapter returns null without it, and the
            // proxy requests below use the result directly.
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }

        // 각 프로파일에 리스너 등록
        mBluetoothAdapter.getProfileProxy(activity, mProfileListenerA2DP, BluetoothProfile.A2DP);
        // Each request answers later through its listener's onServiceConnected. The connected set
        // is therefore seeded after init returns, not while it runs.
        mBluetoothAdapter.getProfileProxy(activity, mProfileListenerHeadSet, BluetoothProfile.HEADSET);
        mBluetoothAdapter.getProfileProxy(activity, mProfileListenerHealth, BluetoothProfile.HEALTH);
        mBluetoothAdapter.getProfileProxy(activity, mProfileListenerPan, BluetoothProfile.PAN);
        mBluetoothAdapter.getProfileProxy(activity, mProfileListenerInputDevice,
                BluetoothProfile.HID_HOST);

        // Both collections are created before the receiver is registered, so the listeners and
        // onReceive find them non-null until destroy.
        if(mObsList == null){
            mObsList = new ArrayList<BluetoothConnectionObserber>();
        }

        if(mListBluetoothDevices == null){
            mListBluetoothDevices = new HashSet<BluetoothDevice>();
        }

        // 인텐트 필터 등록
        mIntentFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        // onReceive acts only on adapter connection state, bond state, ACL connected, ACL
        // disconnected and A2DP connection state. The other actions in this filter are logged and
        // then fall through.
        mIntentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        mIntentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        mIntentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        mIntentFilter.addAction("android.bluetooth.device.action.CONNECTION_ACCESS_CANCEL");
        mIntentFilter.addAction("android.bluetooth.device.action.CONNECTION_ACCESS_REPLY");
        mIntentFilter.addAction("android.bluetooth.device.action.CONNECTION_ACCESS_REQUEST");
        mIntentFilter.addAction("android.bluetooth.device.action.PAIRING_CANCEL");
        mIntentFilter.addAction("android.bluetooth.device.action.PAIRING_REQUEST");
        mIntentFilter.addAction(BluetoothDevice.ACTION_CLASS_CHANGED);

        mIntentFilter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
        mIntentFilter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);

        mIntentFilter.addAction(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);

        // Registered on the activity. destroy must unregister it on the same activity, which it
        // does only while the field is still set.
        activity.registerReceiver(mBluetoothReceiver, mIntentFilter);

        LogUtil.debug(LOGD, " [ mBluetoothReceiver  ] init.");
    }

    /**
     * Handles the A2DP proxy. Unlike the HID host, headset, health and PAN listeners, it keeps the
     * proxy open so disconnectA2DP can use it. The receiver requests it again on each ACL connect
     * and on A2DP connect.
     */
    private BluetoothProfile.ServiceListener mProfileListenerA2DP = new BluetoothProfile.ServiceListener() {

        @Override
        public void onServiceDisconnected(int profile) {
            // A callback for any other profile leaves the stored proxy alone.
            if (profile == BluetoothProfile.A2DP) {
                mBluetoothA2dp = null;
                LogUtil.debug(LOGD, "[mBluetoothReceiver] A2DP onServiceDisconnected");
            }
        }

        @Override
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            LogUtil.debug(LOGD, "[mBluetoothReceiver] A2DP onServiceConnected profile:" + profile);
            if (profile == BluetoothProfile.A2DP) {
                LogUtil.debug(LOGD, "[mBluetoothReceiver]BluetoothProfile.A2DP");
                // Replaces any earlier proxy reference. When the receiver requested this proxy, it
                // closed the old one first.
                mBluetoothA2dp = (BluetoothA2dp) proxy;
                try {
                    List<BluetoothDevice> deviceList = mBluetoothA2dp.getConnectedDevices();
                    for (BluetoothDevice device : deviceList) {
                        // Each connected sink is added to the set, where a HashSet ignores
                        // repeats, and is remembered as the current device. Every match sends its
                        // own STATE_CONNECTED event, so two connected sinks notify observers
                        // twice.
                        if (mBluetoothA2dp.getConnectionState(device) == BluetoothProfile.STATE_CONNECTED) {
                            mListBluetoothDevices.add(device);
                            mBluetoothDevice = device;
                            LogUtil.debug(LOGD, "[mBluetoothReceiver] A2DP mBluetoothDevice.getAddress(): " + mBluetoothDevice.getAddress().toString());
                            LogUtil.debug(LOGD, "[mBluetoothReceiver] A2DP mBluetoothDevice.getName(): " + mBluetoothDevice.getName().toString());
                            sendAdapterEvent(BluetoothProfile.STATE_CONNECTED);
                        }
                        LogUtil.debug(LOGD, "[mBluetoothReceiver] A2DP name=" + device.getName()
                                + ", status=" + mBluetoothA2dp.getConnectionState(device));
                    }

                    // Clears only the list returned by the proxy. The devices stay in
                    // mListBluetoothDevices.
                    deviceList.clear();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Handles the A2DP sink proxy. It uses the A2DPSink value both to check the profile and as the
     * proxy's identity. It seeds the set the same way as the A2DP listener and keeps the proxy
     * open.
     */
    private BluetoothProfile.ServiceListener mProfileListenerA2DPSink = new BluetoothProfile.ServiceListener() {

        @Override
        public void onServiceDisconnected(int profile) {
            // Only a callback whose profile equals A2DPSink clears the static sink proxy.
            if (profile == A2DPSink) {
                mBluetoothA2dpSink = null;
                LogUtil.debug(LOGD, "[mBluetoothReceiver] A2DPSink onServiceDisconnected");
            }
        }

        @Override
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            LogUtil.debug(LOGD, "[mBluetoothReceiver] A2DPSink onServiceConnected profile:" + profile);
            if (profile == A2DPSink) {
                LogUtil.debug(LOGD, "[mBluetoothReceiver]BluetoothProfile.A2DPSink");
                mBluetoothA2dpSink = (BluetoothA2dpSink) proxy;
                try {
                    List<BluetoothDevice> deviceList = mBluetoothA2dpSink.getConnectedDevices();
                    for (BluetoothDevice device : deviceList) {
                        // For each sink device in the connected state: add it to the set, remember
                        // it as the current device, and send observers one STATE_CONNECTED.
                        if (mBluetoothA2dpSink.getConnectionState(device) == BluetoothProfile.STATE_CONNECTED) {
                            mListBluetoothDevices.add(device);
                            mBluetoothDevice = device;
                            LogUtil.debug(LOGD, "[mBluetoothReceiver] A2DPSink mBluetoothDevice.getAddress(): " + mBluetoothDevice.getAddress().toString());
                            LogUtil.debug(LOGD, "[mBluetoothReceiver] A2DPSink mBluetoothDevice.getName(): " + mBluetoothDevice.getName().toString());
                            sendAdapterEvent(BluetoothProfile.STATE_CONNECTED);
                        }
                        LogUtil.debug(LOGD, "[mBluetoothReceiver] A2DPSink name=" + device.getName()
                                + ", status=" + mBluetoothA2dpSink.getConnectionState(device));
                    }

                    deviceList.clear();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * 블루투스 인풋장치의 리스너.<br>
     */
    private BluetoothProfile.ServiceListener mProfileListenerInputDevice = new BluetoothProfile.ServiceListener() {

        // Handles HID host input devices, which include remote controls. It seeds the set, records
        // update models and menu-navigation data for each connected device, and then closes the
        // proxy.
        @Override
        public void onServiceDisconnected(int profile) {
            if (profile == BluetoothProfile.HID_HOST) {
                mBluetoothInputDevice = null;
                LogUtil.debug(LOGD, "[mBluetoothReceiver] INPUT_DEVICE onServiceDisconnected");
            }
        }

        @Override
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            LogUtil.debug(LOGD, "[mBluetoothReceiver] INPUT_DEVICE onServiceConnected");

            if (profile == BluetoothProfile.HID_HOST) {
                mBluetoothInputDevice = (BluetoothHidHost) proxy;
                try {
                    List<BluetoothDevice> deviceList = mBluetoothInputDevice.getConnectedDevices();
                    for (BluetoothDevice device : deviceList) {
                        if (mBluetoothInputDevice.getConnectionState(device) == BluetoothProfile.STATE_CONNECTED) {
                            // The device is added before the update model and menu data are
                            // written. Observers are notified once per connected device.
                            mListBluetoothDevices.add(device);
                            sendAdapterEvent(BluetoothProfile.STATE_CONNECTED);
                            // 연결된 리모컨의 업데이트 모델을 업데이트 한다.
                            if(device != null && device.getName() != null && device.getName().startsWith("BOS_KR")) {
                                // Names starting with BOS_KR set the ZemPan update model. Every
                                // other name, including a null one, sets the remote update model.
                                RemoteUpdateCheckManager.getInstance()
                                        .setZemPanUpdateModel(device.getName(), device.getAddress());
                            } else {
                                RemoteUpdateCheckManager.getInstance()
                                        .setRemoteUpdateModel(device.getName(), device.getAddress());
                            }

                            // setRemoteMenuNaviDate filters by name prefix itself, so devices that
                            // are not remotes store nothing.
                            setRemoteMenuNaviDate(device.getName(), device.getAddress());
                        }
                        LogUtil.debug(LOGD, "[mBluetoothReceiver] INPUT_DEVICE name="
                                + device.getName() + ", state="
                                + mBluetoothInputDevice.getConnectionState(device));

                    }
                    deviceList.clear();
                    // Closed once seeding is done. Connections made later are tracked by the
                    // receiver, not by this proxy.
                    mBluetoothAdapter.closeProfileProxy(BluetoothProfile.HID_HOST, proxy);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    };

    /**
     * 블루투스 액션에 대한 이벤트 리시버<br>
     */
    private BroadcastReceiver mBluetoothReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // These defaults stay when the intent has no device or when the device getters throw:
            // an empty name, an empty address and bond state -1. getName may still set remoteName
            // to null.
            String remoteName = "";
            String address = "";
            int deviceBoundState = -1;
            String action = intent.getAction();

            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

            if (device != null) {
                // Getters run in order and any exception is swallowed, so a failure midway keeps
                // the values read before it. If getBondState throws, remoteName is set but address
                // stays "".
                try {
                    remoteName = device.getName();
                    deviceBoundState = device.getBondState();
                    address = device.getAddress();
                } catch (Exception e) {
                    // NONE
                }
            }

            // -1 when the intent lacks this extra. Each deviceState string built below is then ""
            // instead of a number.
            int mConnectionState = intent.getIntExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, -1);

            // substring from the last dot keeps the dot, so
            // "android.bluetooth.device.action.ACL_CONNECTED" logs as ".ACL_CONNECTED".
            LogUtil.debug(LOGD, " [ mBluetoothReceiver ] action= "
                    + action.substring(action.lastIndexOf(".")) + ", " + remoteName
                    + " , deviceBoundState= " + deviceBoundState + ", conncetionState= "
                    + mConnectionState);

            // Adapter-level connection changes. CONNECTED adds the device and sets an update
            // model, DISCONNECTED removes it and clears one, and every state is forwarded to
            // observers.
            if (action.equals(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED)) {
                if (mConnectionState == BluetoothProfile.STATE_CONNECTED) {
                    if (device != null && mListBluetoothDevices != null) {
                        // Only a device not yet in the set is added and gets its menu-navigation
                        // data saved. A device already known skips that but still has its update
                        // model set below.
                        if (!mListBluetoothDevices.contains(device)) {
                            // 연결된 장치를 리스트에 추가
                            LogUtil.debug(LOGD, " [ mBluetoothReceiver ] ACTION_CONNECTION_STATE_CHANGED add device.");
                            mListBluetoothDevices.add(device);
                            // 메뉴 네비용 리모컨 정보를 메모리에 갱신한다.
                            setRemoteMenuNaviDate(remoteName, address);
                        }
                        // Runs on every CONNECTED broadcast with a device, even for a device
                        // already in the set.
                        if (remoteName != null && remoteName.startsWith("BOS_KR")) {
                            RemoteUpdateCheckManager.getInstance().setZemPanUpdateModel(remoteName, address);
                        } else {
                            RemoteUpdateCheckManager.getInstance().setRemoteUpdateModel(remoteName, address);
                        }
                    }

                } else if (mConnectionState == BluetoothProfile.STATE_DISCONNECTED && device != null
                        && mListBluetoothDevices != null) {
                    // The device is removed only if present, but the update model below is cleared
                    // either way.
                    if (mListBluetoothDevices.contains(device)) {
                        // 끊어진 장치를 리스트에서 삭제
                        LogUtil.debug(LOGD, " [ mBluetoothReceiver ] ACTION_CONNECTION_STATE_CHANGED remove device.");
                        mListBluetoothDevices.remove(device);
                    }
                    // Here the model chosen by the name prefix is cleared without checking whose
                    // name it holds. The ACL disconnect branch clears it only when the stored
                    // model matches this remote.
                    if (remoteName!=null && remoteName.startsWith("BOS_KR")) {
                        RemoteUpdateCheckManager.getInstance().setZemPanUpdateModel("", "");
                    } else {
                        RemoteUpdateCheckManager.getInstance().setRemoteUpdateModel("", "");
                    }
                }
                // Observers get every adapter state as it arrives, including intermediate states
                // and -1 when the extra was missing.
                sendAdapterEvent(mConnectionState);
            } else if (action.equals(BluetoothDevice.ACTION_BOND_STATE_CHANGED)) {
                // Bond state is forwarded unchanged. BluetoothDevice.ERROR is used when the extra
                // is absent.
                int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE,
                        BluetoothDevice.ERROR);
                sendDeviceEvent(state);
            } else if (action.equals(BluetoothDevice.ACTION_ACL_CONNECTED)) {
                // On every ACL connect the A2DP proxy is requested again, so the A2DP listener
                // rescans connected sinks. A proxy this receiver opened earlier is closed first.
                if (mBluetoothAdapter != null) {
                    try {
                        if (mIsA2dpServiceConnect && mBluetoothA2dp!=null) {
                            mIsA2dpServiceConnect = false;
                            mBluetoothAdapter.closeProfileProxy(BluetoothProfile.A2DP, mBluetoothA2dp);
                        }
                    } catch (Exception e){

                    }
                    // Set before the request, and set even when the close above threw, which the
                    // empty catch swallows.
                    mIsA2dpServiceConnect = true;
                    mBluetoothAdapter.getProfileProxy(activity, mProfileListenerA2DP, BluetoothProfile.A2DP);
                }

                if (device != null && mListBluetoothDevices != null) {
                    // A device already in the set stops here, so the remote guide, the observer
                    // event and the remote bookkeeping below run only when it is first counted.
                    if (mListBluetoothDevices.contains(device)) {
                        // 중복 방지
                        LogUtil.debug(LOGD, " [ mBluetoothReceiver ] ACTION_ACL_CONNECTED ignore. already counted connected device.");
                        return;
                    }

                    // Checks the bond state again instead of using deviceBoundState. A device with
                    // no bond is not counted and nothing below runs for it.
                    if (device.getBondState() == BluetoothDevice.BOND_NONE) {
                        LogUtil.debug(LOGD, " [ mBluetoothReceiver ] ACTION_ACL_CONNECTED ignore. device bound state is NONE");
                        return;
                    }

                    mListBluetoothDevices.add(device); // 현재 연결된 장치를 추가
                    // Only these five model prefixes set the remote guide flag to "1". Other
                    // remotes in the wider list below do not change it.
                    if (remoteName != null && (remoteName.startsWith("BRM_SA") || remoteName.startsWith("BRM_BT12") || remoteName.startsWith("BRM_BA03") || remoteName.startsWith("BMM_BT12") || remoteName.startsWith("BMM_BA03"))) {
                        STBAPIManager.getInstance().setRemoteGuide("1");
                    }
                    // Sent on the device-change channel, the same one that carries bond states.
                    sendDeviceEvent(BluetoothProfile.STATE_CONNECTED);

                    // The same eight remote prefixes appear in the ACL disconnect branch and in
                    // setRemoteMenuNaviDate. Change all three together.
                    if (remoteName != null && (remoteName.startsWith("BRM_BT") || remoteName.startsWith("BMM_BT") ||  remoteName.startsWith("BUE_BT") || remoteName.startsWith("BRM_BA") || remoteName.startsWith("BMM_BA") ||  remoteName.startsWith("BUE_BA") || remoteName.startsWith("BOS_KR") || remoteName.startsWith("BRM_SA"))) {
                        if (BluetoothConnectionManager.this.activity instanceof MainActivity) {
                            // Stores the remote's address and name on the activity's
                            // BluetoothManager before the pairing guide check uses the address.
                            BluetoothManager.getInstance((MainActivity) BluetoothConnectionManager.this.activity).setRemoconAddress(address);
                            BluetoothManager.getInstance((MainActivity) BluetoothConnectionManager.this.activity).setRemoteName(remoteName);
                            // Shows the remote guide notice only when this address differs from
                            // the stored pairing address.
                            checkRemotePairingGuide(address);

                            String deviceState;
                            // Example: when the intent has no connection-state extra the value is
                            // -1, so deviceState is "". A state of 2 becomes "2".
                            if (mConnectionState >= 0) {
                                deviceState = Integer.toString(mConnectionState) ;
                            } else {
                                deviceState = "";
                            }
                            ((MainActivity) BluetoothConnectionManager.this.activity).sendRcuNewMenuNavi("BT connect", remoteName, deviceState, "");

                            // 연결된 리모컨의 업데이트 모델을 업데이트 한다.
                            if(remoteName.startsWith("BOS_KR")) {
                                // A BOS_KR device sets only the ZemPan model and leaves the
                                // BluetoothManager disconnect time untouched.
                                RemoteUpdateCheckManager.getInstance().setZemPanUpdateModel(remoteName, address);
                            } else {
                                RemoteUpdateCheckManager.getInstance().setRemoteUpdateModel(remoteName, address);
                                // BMM_BT02는 해당사항 없으므로 if문으로 체크를 한다.
                                if(!remoteName.startsWith("BMM_BT02")) {
                                    // Clears the disconnect time recorded by the ACL disconnect
                                    // branch. BMM_BT02 is excluded from both the clear and the
                                    // record.
                                    BluetoothManager.getInstance((MainActivity) BluetoothConnectionManager.this.activity).setBtDisconnectTime(0L);
                                }
                            }
                        }
                    }
                }
            } else if (action.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)) {
                // Only devices counted in the set get remote or audio bookkeeping. Any other
                // device goes straight to the observer event below.
                if (device != null && mListBluetoothDevices != null
                        && mListBluetoothDevices.contains(device)) {

                    if (remoteName != null && (remoteName.startsWith("BRM_BT") || remoteName.startsWith("BMM_BT") ||  remoteName.startsWith("BUE_BT") || remoteName.startsWith("BRM_BA") || remoteName.startsWith("BMM_BA") ||  remoteName.startsWith("BUE_BA") || remoteName.startsWith("BOS_KR") || remoteName.startsWith("BRM_SA"))) {
                        // The disconnect error log is sent before any UI or model handling for the
                        // remote.
                        sendSOSMessage(device);

                        if (BluetoothConnectionManager.this.activity instanceof MainActivity) {
                            String deviceState;
                            if (mConnectionState >= 0) {
                                deviceState = Integer.toString(mConnectionState) ;
                            } else {
                                deviceState = "";
                            }

                            ((MainActivity) BluetoothConnectionManager.this.activity).sendRcuNewMenuNavi("BT Disconnect", remoteName, deviceState, "");

                            // BOS_KR, BMM_BT02 를 제외한 리모컨은 연결 해제 시간을 기록한다.
                            if(remoteName != null && !remoteName.startsWith("BOS_KR") && !remoteName.startsWith("BMM_BT02")) {
                                // 기존 팝업 표출시간들을 초기화 하고 블루투스 연결해제 시간을 기록한다.
                                BluetoothManager.getInstance((MainActivity) BluetoothConnectionManager.this.activity).resetShowPopupTime();
                                // elapsedRealtime counts from boot, including deep sleep. The ACL
                                // connect branch sets this time back to 0L for the same remotes.
                                BluetoothManager.getInstance((MainActivity) BluetoothConnectionManager.this.activity).setBtDisconnectTime(SystemClock.elapsedRealtime());
                            }
                        }

                        // 연결 해제된 리모컨의 업데이트 모델을 초기화 한다.
                        if(remoteName!=null && remoteName.startsWith("BOS_KR")) {
                            // The model is cleared only when it holds this remote's name, compared
                            // without case. Disconnecting one remote therefore does not erase
                            // another remote's model.
                            if (remoteName != null && remoteName.equalsIgnoreCase(RemoteUpdateCheckManager.getInstance().getZemPanUpdateModel())) {
                                RemoteUpdateCheckManager.getInstance().setZemPanUpdateModel("", "");
                            }
                        } else {
                            if (remoteName != null && remoteName.equalsIgnoreCase(RemoteUpdateCheckManager.getInstance().getRemoteUpdateModel())) {
                                RemoteUpdateCheckManager.getInstance().setRemoteUpdateModel("", "");
                            }
                        }
                    }

                    // Audio prefixes, checked apart from the remote list above. None of these
                    // names starts with any of the eight remote prefixes, so at most one of the
                    // two blocks runs.
                    if (remoteName != null && (remoteName.startsWith("BRM_Audio") || remoteName.startsWith("BMM_Audio") || remoteName.startsWith("BUE_Aduio"))) {
                        sendSOSMessage(device);
                        if (BluetoothConnectionManager.this.activity instanceof MainActivity) {
                            String deviceState;
                            if (mConnectionState >= 0) {
                                deviceState = Integer.toString(mConnectionState) ;
                            } else {
                                deviceState = "";
                            }
                            // The menu-navigation event is not sent while MainActivity reports
                            // that remote intent pairing is in progress.
                            if (!((MainActivity) BluetoothConnectionManager.this.activity).getIsRemoteIntentPariring()) {
                                ((MainActivity) BluetoothConnectionManager.this.activity).sendRcuNewMenuNavi("A2dp Disconnect", remoteName, deviceState, "");
                            }
                        }
                    }

                    LogUtil.debug(LOGD, " [ mBluetoothReceiver ] ACTION_ACL_DISCONNECTED remove device.");
                    // The device is removed only after every notification above, so the
                    // notification calls run while it is still in the set.
                    mListBluetoothDevices.remove(device);
                }

                // Observers are told about every ACL disconnect, even for devices that were never
                // counted.
                sendDeviceEvent(BluetoothProfile.STATE_DISCONNECTED);

            } else if (action.equals(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED)) {
                LogUtil.debug(LOGD, "BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED");
                // Reads the profile state extra, -1 when it is missing.
                int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1);

                LogUtil.info(LOGD, "BluetoothA2dp A2DP State: " + state);

                // Connected: only devices named with the BRM_, BMM_ or BUE_ prefixes show the
                // toast, request the A2DP proxy again, send the menu event and restart the alarms.
                if (state == BluetoothA2dp.STATE_CONNECTED) {
                    if(remoteName !=null  && (remoteName.startsWith("BRM_")||remoteName.startsWith("BMM_")||remoteName.startsWith("BUE_"))) {
                        BlueToothToastUtil.getInstance(context).showBlueToothToast(BlueToothToastUtil.eBLUETOOTH_AUDIO_CONNECT_TYPE.CONNECTED,8000);

                        // Same close-then-request sequence as the ACL connect branch, so the A2DP
                        // listener picks up the newly connected sink.
                        if (mBluetoothAdapter != null) {
                            try {
                                if (mIsA2dpServiceConnect && mBluetoothA2dp!=null) {
                                    mIsA2dpServiceConnect = false;
                                    mBluetoothAdapter.closeProfileProxy(BluetoothProfile.A2DP, mBluetoothA2dp);
                                }
                            } catch (Exception e){

                            }
                            mIsA2dpServiceConnect = true;
                            mBluetoothAdapter.getProfileProxy(activity, mProfileListenerA2DP, BluetoothProfile.A2DP);
                        }

                        if (remoteName != null && (remoteName.startsWith("BRM_") ||remoteName.startsWith("BMM_") || remoteName.startsWith("BUE_"))) {
                            if (BluetoothConnectionManager.this.activity instanceof MainActivity) {
                                String deviceState;
                                if (mConnectionState >= 0) {
                                    deviceState = Integer.toString(mConnectionState) ;
                                } else {
                                    deviceState = "";
                                }
                                // The A2DP connect event is held back during remote intent
                                // pairing, as in the other A2DP branches.
                                if (!((MainActivity) BluetoothConnectionManager.this.activity).getIsRemoteIntentPariring()) {
                                    ((MainActivity) BluetoothConnectionManager.this.activity).sendRcuNewMenuNavi("A2dp Connect", remoteName, deviceState, "");
                                }
                            }
                        }

                        // 2시간, 4시간 알람을 다시 설정한다.
                        releaseAlarm2Hour(activity);
                        // Both alarms are cancelled before they are set again, so every A2DP
                        // connect restarts the timers from now instead of keeping older deadlines.
                        releaseAlarm4Hour(activity);
                        // 2*60*60*1000 = 7,200,000 ms and 4*60*60*1000 = 14,400,000 ms, added to
                        // the current wall-clock time inside the setters.
                        setAlarm2Hour(activity, 2* 60 * 60 *1000);
                        setAlarm4Hour(activity, 4 * 60 * 60 * 1000);

                    }
                } else if (state == BluetoothA2dp.STATE_CONNECTING) {
                } else if (state == BluetoothA2dp.STATE_DISCONNECTING) {
                } else if (state == BluetoothA2dp.STATE_DISCONNECTED) {
                    // Disconnected: the popup, the removal from the set and the alarm cancel apply
                    // only to devices with the BRM_, BMM_ or BUE_ prefixes.
                    if(remoteName !=null  && (remoteName.startsWith("BRM_")||remoteName.startsWith("BMM_")||remoteName.startsWith("BUE_"))){
                        // 직접 해제한 경우가 아니면 연결 해제 안내 메시지를 출력한다.
                        if (!mDisconnectFlag) {
                            // Reached only when disconnectA2DP did not start this disconnect. The
                            // first such disconnect since this manager was created only clears the
                            // flag, and later ones show the popup naming the remote.
                            if (!mIsFirstDisConnect) {
                                AndroidUtil.showLitePopup(context, null, "리모컨 [" + remoteName + "]의 이어폰 연결 해제");
                            } else {
                                mIsFirstDisConnect = false;
                            }
                        }
                        // 연결 리스트에서 장치를 삭제한다.
                        if (mListBluetoothDevices != null && mListBluetoothDevices.contains(device)) {
                            // The device is removed only if it is in the set, so the error log and
                            // the A2DP disconnect event happen once for each counted device.
                            LogUtil.debug(LOGD, " [ mBluetoothReceiver ] ACTION_ACL_DISCONNECTED remove device.");
                            if (remoteName != null && (remoteName.startsWith("BRM_")||remoteName.startsWith("BMM_")||remoteName.startsWith("BUE_") )) {
                                sendSOSMessage(device);
                                if (BluetoothConnectionManager.this.activity instanceof MainActivity) {
                                    String deviceState;
                                    if (mConnectionState >= 0) {
                                        deviceState = Integer.toString(mConnectionState) ;
                                    } else {
                                        deviceState = "";
                                    }
                                    if (!((MainActivity) BluetoothConnectionManager.this.activity).getIsRemoteIntentPariring()) {
                                        ((MainActivity) BluetoothConnectionManager.this.activity).sendRcuNewMenuNavi("A2dp Disconnect", remoteName, deviceState, "");
                                    }
                                }
                            }
                            // Removed after the log and the menu event, so those calls run while
                            // the device is still in the set.
                            mListBluetoothDevices.remove(device);
                        }

                        //알람을 해제한다..
                        mDisconnectFlag = false;
                        // mDisconnectFlag was reset just above, so only the one disconnect after
                        // disconnectA2DP stays silent. Both headset alarms are then cancelled.
                        releaseAlarm2Hour(activity);
                        releaseAlarm4Hour(activity);
                    }
                }

            }
        }
    };

    /**
     * Handles the headset profile. It seeds the set with connected headsets and closes the proxy
     * right away, keeping the reference for destroy.
     */
    private BluetoothProfile.ServiceListener mProfileListenerHeadSet = new BluetoothProfile.ServiceListener() {

        @Override
        public void onServiceDisconnected(int profile) {
            if (profile == BluetoothProfile.HEADSET) {
                mBluetoothHeadset = null;
                LogUtil.debug(LOGD, "[mBluetoothReceiver] HEADSET onServiceDisconnected");
            }
        }

        @Override
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            LogUtil.debug(LOGD, "[mBluetoothReceiver] HEADSET onServiceConnected");
            if (profile == BluetoothProfile.HEADSET) {
                mBluetoothHeadset = (BluetoothHeadset) proxy;
                try {
                    List<BluetoothDevice> deviceList = mBluetoothHeadset.getConnectedDevices();
                    for (BluetoothDevice device : deviceList) {
                        // Each connected headset is added and sends one STATE_CONNECTED adapter
                        // event.
                        if (mBluetoothHeadset.getConnectionState(device) == BluetoothProfile.STATE_CONNECTED) {
                            mListBluetoothDevices.add(device);
                            sendAdapterEvent(BluetoothProfile.STATE_CONNECTED);
                        }
                        LogUtil.debug(LOGD, "[mBluetoothReceiver] HEADSET name=" + device.getName());
                    }
                    deviceList.clear();

                    // Closed with the profile value it was opened with. Headset connections made
                    // later reach the set only through the receiver.
                    mBluetoothAdapter.closeProfileProxy(profile, proxy);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    };

    /**
     * Handles the health profile with the same seed-then-close pattern as the headset listener.
     */
    private BluetoothProfile.ServiceListener mProfileListenerHealth = new BluetoothProfile.ServiceListener() {

        @Override
        public void onServiceDisconnected(int profile) {
            if (profile == BluetoothProfile.HEALTH) {
                mBluetoothHealth = null;
                LogUtil.debug(LOGD, "[mBluetoothReceiver] HEALTH onServiceDisconnected");
            }
        }

        @Override
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            LogUtil.debug(LOGD, "[mBluetoothReceiver] HEALTH onServiceConnected");
            if (profile == BluetoothProfile.HEALTH) {
                mBluetoothHealth = (BluetoothHealth) proxy;
                try {
                    List<BluetoothDevice> deviceList = mBluetoothHealth.getConnectedDevices();
                    for (BluetoothDevice device : deviceList) {
                        // Adds each connected health device and notifies observers once per
                        // device.
                        if (mBluetoothHealth.getConnectionState(device) == BluetoothProfile.STATE_CONNECTED) {
                            mListBluetoothDevices.add(device);
                            sendAdapterEvent(BluetoothProfile.STATE_CONNECTED);
                        }
                        LogUtil.debug(LOGD,
                                "[mBluetoothReceiver] HEALTH name=" + device.getName()
                                        + ", state=" + mBluetoothHealth.getConnectionState(device));
                    }
                    deviceList.clear();

                    // The proxy is closed after seeding and the reference is kept, so destroy
                    // closes it again.
                    mBluetoothAdapter.closeProfileProxy(profile, proxy);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Handles the PAN profile with the same seed-then-close pattern as the headset and health
     * listeners.
     */
    private BluetoothProfile.ServiceListener mProfileListenerPan = new BluetoothProfile.ServiceListener() {

        @Override
        public void onServiceDisconnected(int profile) {
            if (profile == BluetoothProfile.PAN) {
                mBluetoothPan = null;
                LogUtil.debug(LOGD, "[mBluetoothReceiver] PAN onServiceDisconnected");
            }
        }

        @Override
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            LogUtil.debug(LOGD, "[mBluetoothReceiver] PAN onServiceConnected");
            if (profile == BluetoothProfile.PAN) {
                mBluetoothPan = (BluetoothPan) proxy;
                try {
                    List<BluetoothDevice> deviceList = mBluetoothPan.getConnectedDevices();
                    for (BluetoothDevice device : deviceList) {
                        // Adds each connected PAN device and notifies observers once per device.
                        if (mBluetoothPan.getConnectionState(device) == BluetoothProfile.STATE_CONNECTED) {
                            mListBluetoothDevices.add(device);
                            sendAdapterEvent(BluetoothProfile.STATE_CONNECTED);
                        }
                        LogUtil.debug(LOGD,
                                "[mBluetoothReceiver] PAN name=" + device.getName() + ", state="
                                        + mBluetoothPan.getConnectionState(device));
                    }
                    deviceList.clear();
                    // Closed after seeding, like the other listeners except A2DP and A2DP sink.
                    mBluetoothAdapter.closeProfileProxy(profile, proxy);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    // disconnect A2dp
    public void disconnectA2DP() {
        // Disconnects matching A2DP sinks, removing them from the set with logging and menu events
        // first. It then cancels both alarms, closes the A2DP proxies the receiver opened, and
        // drops both static proxy references.
        LogUtil.debug(LOGD, "BluetoothA2dp disconnect");

        try {
            // With no A2DP proxy, only a log line is written. The alarms below are still
            // cancelled.
            if (mBluetoothA2dp != null)  {
                List<BluetoothDevice> deviceList = mBluetoothA2dp.getConnectedDevices();
                for (BluetoothDevice device : deviceList) {
                    if (mBluetoothA2dp.getConnectionState(device) == BluetoothProfile.STATE_CONNECTED) {
                        mBluetoothDevice = device;

                        // && binds tighter than ||, so each clause pairs an address prefix with a
                        // name prefix. The last address prefix matches whatever the name is.
                        if ( mBluetoothDevice.getAddress().startsWith("8C:08:8B") && mBluetoothDevice.getName().startsWith("BRM_")
                                || mBluetoothDevice.getAddress().startsWith("14:4E:34") && mBluetoothDevice.getName().startsWith("BRM_")
                            || mBluetoothDevice.getAddress().startsWith("00:13:7B") && mBluetoothDevice.getName().startsWith("BMM_")
                            || mBluetoothDevice.getAddress().startsWith("00:CC:3F") && mBluetoothDevice.getName().startsWith("BUE_")
                            || mBluetoothDevice.getAddress().startsWith("9C:AC:6D") && mBluetoothDevice.getName().startsWith("BUE_")
                            || mBluetoothDevice.getAddress().startsWith("70:91:F3") && mBluetoothDevice.getName().startsWith("BUE_")
                            || mBluetoothDevice.getAddress().startsWith("20:73:3E") ) {
                            LogUtil.debug(LOGD, "[mBluetoothReceiver] A2DP disconnect mBluetoothDevice.getAddress(): " + mBluetoothDevice.getAddress().toString());
                            LogUtil.debug(LOGD, "[mBluetoothReceiver] A2DP disconnect mBluetoothDevice.getName(): " + mBluetoothDevice.getName().toString());
                        // Bookkeeping runs only for devices in the set, but the disconnect below
                        // is issued for every matching device.
                        if (mListBluetoothDevices.contains(mBluetoothDevice)) {
                            // 연결 리스트에서 장치를 삭제한다.
                            LogUtil.debug(LOGD, " [ mBluetoothReceiver ] ACTION_ACL_DISCONNECTED remove device.");

                            if (mBluetoothDevice != null && mBluetoothDevice.getName() != null && (mBluetoothDevice.getName().startsWith("BRM_") || mBluetoothDevice.getName().startsWith("BMM_") || mBluetoothDevice.getName().startsWith("BUE_") )) {
                                if (BluetoothConnectionManager.this.activity instanceof MainActivity) {
                                    String deviceState;
                                    // The state is read again at this point. For a sink still
                                    // connected it is STATE_CONNECTED, so deviceState is "2".
                                    if (mBluetoothA2dp.getConnectionState(device) >= 0) {
                                        deviceState = Integer.toString(mBluetoothA2dp.getConnectionState(device)) ;
                                    } else {
                                        deviceState = "";
                                    }
                                    if (!((MainActivity) BluetoothConnectionManager.this.activity).getIsRemoteIntentPariring()) {
                                        ((MainActivity) BluetoothConnectionManager.this.activity).sendRcuNewMenuNavi("A2dp Disconnect", mBluetoothDevice.getName(), deviceState, "");
                                    }
                                }
                                sendSOSMessage(mBluetoothDevice);
                            }
                            mListBluetoothDevices.remove(mBluetoothDevice);
                        }

                        // Set before disconnect is called, so the A2DP DISCONNECTED broadcast that
                        // follows skips its popup.
                        mDisconnectFlag = true;
                        mBluetoothA2dp.disconnect(mBluetoothDevice);
                        }
                    }

                    // Logged for every device the proxy reports as connected, whether it matched
                    // the filter or not.
                    LogUtil.debug(LOGD, "[mBluetoothReceiver] A2DP name=" + device.getName() + ", status=" + mBluetoothA2dp.getConnectionState(device));
                }
            } else {
                LogUtil.debug(LOGD, "BluetoothA2dp null");
            }
            // Both alarms are cancelled whether or not any device matched, and also when the proxy
            // was null.
            releaseAlarm2Hour(activity);
            releaseAlarm4Hour(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Proxies are closed only when the receiver has requested A2DP since the last close.
            // Both references are dropped below either way.
            if (mIsA2dpServiceConnect) {
                if(mBluetoothA2dp!=null) {
                    mIsA2dpServiceConnect = false;
                    mBluetoothAdapter.closeProfileProxy(BluetoothProfile.A2DP, mBluetoothA2dp);
                }
                if(mBluetoothA2dpSink!=null){
                    mIsA2dpServiceConnect = false;
                    mBluetoothAdapter.closeProfileProxy(A2DPSink, mBluetoothA2dpSink);
                }
            }
        } catch (Exception e){

        }

        // A2DP handling is then unavailable until the receiver requests the proxy again on the
        // next ACL or A2DP connect.
        mBluetoothA2dp = null;
        mBluetoothA2dpSink = null;
    }

    /**
     * 2시간 알람 설정
     * @param context
     * @param delayedTime 시간
     */
    private void setAlarm2Hour(Context context, long delayedTime){
        // Request code 10 and this action match releaseAlarm2Hour exactly, so the cancel there
        // finds this PendingIntent. The two Intents compare equal by action and component.
        LogUtil.info(LOGD, "setAlarm2Hour()");
        int ALARMID = 10;
        AlarmManager managerAlarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent alarmIntent = new Intent(context, BluetoothHeadSetConnectReceiver.class);
        alarmIntent.setAction("ITENT_ACTION_HEADSET_CONNECT_2_HOUR");
        // FLAG_UPDATE_CURRENT reuses the existing PendingIntent for the same request code and
        // Intent, so setting the alarm again replaces the earlier one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, ALARMID, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_MUTABLE);

        // RTC uses wall-clock time and does not wake the device. For example, delayedTime
        // 7,200,000 schedules delivery two hours from now.
        managerAlarm.setExact( AlarmManager.RTC, System.currentTimeMillis()+delayedTime, pendingIntent);
    }

    /**
     * 4시간 알람 설정
     * @param context
     * @param delayedTime 시간
     */
    private void setAlarm4Hour(Context context, long delayedTime){
        // Request code 100 and a separate action keep this alarm apart from the two-hour one, so
        // each can be set and cancelled alone.
        LogUtil.info(LOGD, "setAlarm4Hour()");
        int ALARMID = 100;
        AlarmManager managerAlarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The component is built with the activity and not the context argument. Both are in the
        // same package, so the Intent still equals the one releaseAlarm4Hour builds.
        Intent alarmIntent = new Intent(activity, BluetoothHeadSetConnectReceiver.class);
        alarmIntent.setAction("ITENT_ACTION_HEADSET_CONNECT_4_HOUR");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, ALARMID, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_MUTABLE);

        managerAlarm.setExact( AlarmManager.RTC, System.currentTimeMillis()+delayedTime , pendingIntent);
    }

    /**
     * 2시간 알람 취소
     * @param context
     */
    private void releaseAlarm2Hour(Context context){
        // Builds the same PendingIntent as setAlarm2Hour (code 10, same action and component) so
        // cancel matches it.
        LogUtil.info(LOGD, "releaseAlarm2Hour()");
        int ALARMID = 10;
        AlarmManager managerAlarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent alarmIntent = new Intent(context, BluetoothHeadSetConnectReceiver.class);
        alarmIntent.setAction("ITENT_ACTION_HEADSET_CONNECT_2_HOUR");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, ALARMID, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_MUTABLE);
        // Cancelling when no alarm is pending has no effect, so this can run at any time.
        managerAlarm.cancel(pendingIntent);
    }

    /**
     * 4시간 알람 취소
     * @param context
     */
    private void releaseAlarm4Hour(Context context){
        // Rebuilds the PendingIntent with code 100 and the four-hour action so that it matches
        // setAlarm4Hour.
        LogUtil.info(LOGD, "releaseAlarm4Hour()");
        int ALARMID = 100;
        AlarmManager managerAlarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent alarmIntent = new Intent(context, BluetoothHeadSetConnectReceiver.class);
        alarmIntent.setAction("ITENT_ACTION_HEADSET_CONNECT_4_HOUR");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, ALARMID, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_MUTABLE);
        // Removes any pending four-hour alarm. Nothing happens if none is set.
        managerAlarm.cancel(pendingIntent);
    }

    // Send SOS Message(log)
    private void sendSOSMessage(BluetoothDevice device) {
        // Any exception ends the method without sending a log. If the device has no name, the
        // length check throws and no event is sent.
        try {
            String deviceNameAbbreviation = "";
            // Only names longer than three characters give an abbreviation. "BRM_BT12" gives
            // "BRM", and a three-character name leaves "".
            if ( device.getName().length() > 3) {
                deviceNameAbbreviation = device.getName().substring(0, 3);
            }
            String errCode = "E1011";
            String inputErrorDevice = device.getName();
            // The message holds the full device name, the three-character abbreviation, and the
            // battery value from STBGlobal turned into a string.
            String errMessage = "RCU BT unpairing device name : " + inputErrorDevice +", Manufacturer : " + deviceNameAbbreviation +", Battery : "+ STBGlobal.getInstance().getBattery() ;
            // Each remote disconnect is sent as a NOTIERROR event with code E1011 and the type
            // "RCU disconnection".
            LogAgentBuilder logAgentBuilder  = new LogAgentBuilder("Native", "NOTIERROR").setErrorCode(errCode).setErrorType("RCU disconnection").setDescription(errMessage);
            LogAgentManager.getInstance().sendEventLogData(logAgentBuilder);
        } catch (Exception e) {

        }
    }

    /**
     * Saves a remote's model, MAC address and battery level as menu-navigation data in memory.
     * Names without one of the eight remote prefixes store nothing.
     */
    private void setRemoteMenuNaviDate(String name, String address){
        try {
            LogUtil.debug(LOGD, "setRemoteMenuNaviDate : " + name + ", mac : " + address);
            // Same eight-prefix list as the ACL connect and disconnect branches. A null name skips
            // everything.
            if (name != null && (name.startsWith("BRM_BT") || name.startsWith("BMM_BT") ||  name.startsWith("BUE_BT") || name.startsWith("BRM_BA") || name.startsWith("BMM_BA") ||  name.startsWith("BUE_BA") || name.startsWith("BOS_KR") || name.startsWith("BRM_SA"))) {
                NewMenuNaviRemoteControlItem remoteControlItem = new NewMenuNaviRemoteControlItem();
                remoteControlItem.setFunction("saveData");
                // Names containing "Audio" keep their full text as the model.
                if (name.contains("Audio")) {
                    remoteControlItem.setModel(name);
                } else {
                    if (name.length() > 4) {
                        // Drops the last four characters. For example, "BRM_BT12ABCD" (12
                        // characters) gives the model "BRM_BT12".
                        remoteControlItem.setModel(name.substring(0, name.length() - 4));
                    } else {
                        remoteControlItem.setModel(name);
                    }
                }
                remoteControlItem.setMac(address);
                String battery = "";
                // The battery enum becomes "normal", "low" or "empty". Any other value leaves an
                // empty string. getBattery is called again for each comparison.
                if (STBGlobal.getInstance().getBattery() == Constant.eBATTERY.NORMAL_BATTERY) {
                    battery = "normal";
                } else if (STBGlobal.getInstance().getBattery() == Constant.eBATTERY.LOW_BATTERY) {
                    battery = "low";
                } else if (STBGlobal.getInstance().getBattery() == Constant.eBATTERY.EMPTY_BATTERY) {
                    battery = "empty";
                } else {
                    battery = "";
                }
                remoteControlItem.setBattery(battery);
                // Replaces the remote-control item stored in memory, so the latest connected
                // remote wins.
                MenuNavigationData.getInstance().setSaveRemoteControlItemForMemory(remoteControlItem);
            }
        } catch (Exception e){

        }
    }

    /**
     * Shows the remote tutorial notice the first time each new remote address connects, and
     * records that address as the current pairing.
     */
    private void checkRemotePairingGuide(String btAddress) {
        try {
            // The stored address may be null. equalsIgnoreCase then returns false and the guide is
            // shown.
            String currentPairingDevice = STBAPIManager.getInstance().getRemotePairingAddr();

            MainActivity mainActivity = STBGlobal.getInstance().getMainActivity();
            // Compared without case, so the same MAC in different letter case counts as the same
            // remote and shows nothing.
            if (!btAddress.equalsIgnoreCase(currentPairingDevice)) {
                // Without a main activity, nothing is stored. The same remote will try to show the
                // guide again on its next connect.
                if (mainActivity != null) {
                    // clear fragment
                    CommandBundle command = new CommandBundle(CommandBundle.eCommandBundleType.FRAGMENT_CLEAR_TYPE);
                    // Clears any smart-notice text fragment on screen so the new notice does not
                    // stack on an old one.
                    command.putObject("DATA_OBJECT_FRAGMENT_TYPE", TransitionBundle.eFragmentType.SMART_NOTICE_TEXT);
                    mainActivity.processBundle(command);

                    // The address is saved before the notice is shown, so reconnecting the same
                    // remote does not show it again even if showing fails.
                    STBAPIManager.getInstance().setRemotePairingAddr(btAddress);
                    // Shows a smart notice with a guide button and the close label from resources,
                    // tagged as a remote-guide popup.
                    SmartNoticeManager.processText(mainActivity, "B tv 리모컨을 100% 활용하는 리모컨 튜토리얼을 확인해 보세요.", "이용안내 확인",
                            mainActivity.getString(R.string.popup_btn_close), PushManager.ePUSH_MASSAGE.POPUP_REMOTE_GUIDE,
                            "guide");
                }
            }
        } catch (Exception e) {
        }
    }
}
