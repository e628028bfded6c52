/*
 * Tracks the set-top box's network state and turns each change into LED, popup, audio and ISQMS
 * reporting actions. A lazily created singleton is wired to the activity by init, which registers
 * with NetworkConnectionManager and adds one connection observer. setCheckNetwork separately
 * installs a check listener on STBAPIManager for Ethernet check results. The connection handlers
 * share the error type, the isNetErrCheck flag and the error time, which the connected handler
 * reads to report how long an outage lasted. The check listener shows or clears WAN error popups
 * on the UI thread and reads mIsShowServiceError, which callers set through setIsServiceErrorShow;
 * init must run before the other instance methods, which use the activity and manager it stores.
 */
package com.evtavik.google.tv.common.util;

import android.util.SparseArray;

import com.evtavik.btv.framework.navigator.dvbservice.AVDvbService;
import com.evtavik.btv.framework.network.BtvNetworkInfo;
import com.evtavik.btv.framework.network.OnNetworkCheckListener;
import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.CommandBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.bundle.TransitionBundle.eFragmentType;
import com.evtavik.google.tv.common.ui.BaseFragment;
import com.evtavik.google.tv.controller.UIControlManager;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.global.NetworkConnectionManager;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.interfaces.SendInterfaceManager;
import com.evtavik.google.tv.interfaces.send.SendIfNext301;
import com.evtavik.google.tv.isqms.ISQMSManager;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.nlu.agreement.NLUAgreeWindow;
import com.evtavik.google.tv.player.PlayerManager;
import com.evtavik.google.tv.player.PlayerManager.MediaType;
import com.evtavik.google.tv.player.vod.VodPlayerPauseScreenManager;
import com.evtavik.google.tv.res.Res;
import com.evtavik.google.tv.server.util.SSMUtil;

import java.util.ArrayList;

public class LANErrorUtil {

    public static final String LOGD = "LANErrorUtil";

    /**
     * Maps check-listener state codes to label strings, read only for the log line in the check
     * listener; a code outside 0 to 5 gets null from get, which the string concatenation logs as
     * "null".
     */
    static SparseArray<String> ETHERNET_STATE = new SparseArray<>();

    /**
     * Created on the first getInstance call and returned by every later one.
     */
    public static LANErrorUtil mLanErrorUtil;

    private MainActivity mMainActivity;
    private NetworkConnectionManager mNetworkConnectionManager;

    static {
        mappingEthernetState();
    }

    private static void mappingEthernetState() {
        LogUtil.info(LOGD, "mappingEthernetState() called");
        ETHERNET_STATE.put(0, "IEthernet.NETWORK_LAN_ERROR");
        ETHERNET_STATE.put(1, "IEthernet.NETWORK_HE_ERROR");
        ETHERNET_STATE.put(2, "IEthernet.NETWORK_INTERNET_ERROR");
        ETHERNET_STATE.put(3, "IEthernet.NETWORK_OK");
        ETHERNET_STATE.put(4, "IEthernet.NETWORK_HE_OK");
        ETHERNET_STATE.put(5, "IEthernet.STB_GATEWAY_PING_FAIL");
    }

    /**
     * Only MAIN_NETWORK_STATE_LAN_ERROR makes isShowNetworkError true; WAN_ERROR is set by the
     * connecting, disconnecting and suspended handlers, and NORMAL by the connected handler.
     */
    private enum LanErrorType {
        MAIN_NETWORK_STATE_NORMAL,
        MAIN_NETWORK_STATE_WAN_ERROR,
        MAIN_NETWORK_STATE_LAN_ERROR;
    }

    public static LANErrorUtil getInstance() {
        if (mLanErrorUtil == null) {
            mLanErrorUtil = new LANErrorUtil();
        }
        return mLanErrorUtil;
    }

    /**
     * Stores the activity first because the connection observer calls into it, then initializes
     * and registers the manager before adding the observer. The observer lambda is built only
     * once, so repeated calls pass the same object to addObserver.
     */
    public void init(MainActivity activity) {
        this.mMainActivity = activity;
        mNetworkConnectionManager = NetworkConnectionManager.getInstance();
        mNetworkConnectionManager.init(mMainActivity);
        mNetworkConnectionManager.registerNetworkConnection();
        setNetworkConnectionObserber();
    }

    public void checkNetwork() {
        mNetworkConnectionManager.checkNetwork();
    }

    public void unregisterNetworkConnection() {
        mNetworkConnectionManager.unregisterNetworkConnection();
    }

    /**
     * True from a call of onNetworkStateUnable until another handler overwrites the type; the WAN
     * error states return false.
     */
    public boolean isShowNetworkError() {
        return mNetworkErreryType == LanErrorType.MAIN_NETWORK_STATE_LAN_ERROR;
    }

    public void onDestroy() {
        mNetworkConnectionManager.onDestroy();
    }

    /**
     * Each call builds a fresh check listener, but only the first call registers it with
     * STBAPIManager, so later calls replace mCheckNetworkListener without handing the new one
     * over.
     */
    public void setCheckNetwork() {
        setCheckNetworkListener();
    }

    /**
     * Built once by setNetworkConnectionObserber and also called directly by sendNetworkChange, so
     * it stays null until init has run.
     */
    private NetworkConnectionManager.NetworkConnectionObserver mNetworkConnectionObserber;

    private void setNetworkConnectionObserber() {

        // The null check keeps one lambda for the life of the singleton even if init runs again.
        if (mNetworkConnectionObserber == null) {
            // Maps a connection state code from NetworkConnectionManager to a handler: 5 is
            // connected, 6/8 connecting or disconnecting, 7/9 suspended or disconnected, 11
            // unable. Any other code resets the LED and sends clear bundles.
            mNetworkConnectionObserber = (state) -> {
                LogUtil.debug(LOGD, "[Main/netCheck] :: " + state);
                switch (state) {

                    case 5: {
                        onNetworkStateConnected();
                    }
                    break;

                    case 6:
                    case 8: {
                        onNetworkStateConnectingOrDisconnecting();
                    }
                    break;

                    case 7:
                    case 9: {
                        onNetworkStateSuspendOrDisconnected();
                    }
                    break;

                    case 11: {
                        onNetworkStateUnable();
                    }
                    break;

                    default: {
                        // Any unlisted code sets the LED to state 0 like the unable and suspended
                        // handlers and clears both error popups, but leaves mNetworkErreryType and
                        // isNetErrCheck unchanged.
                        STBAPIManager.getInstance().setLedState(101, 0);
                        CommandBundle bundle = new CommandBundle(CommandBundle.eCommandBundleType.FRAGMENT_CLEAR_TYPE);
                        bundle.putObject("DATA_OBJECT_FRAGMENT_TYPE",
                                eFragmentType.POPUP_NETWORK_DISABLE);
                        mMainActivity.processBundle(bundle);
                        // Each fragment type goes in its own bundle, since the bundle keeps one
                        // value per key.
                        bundle = new CommandBundle(CommandBundle.eCommandBundleType.FRAGMENT_CLEAR_TYPE);
                        bundle.putObject("DATA_OBJECT_FRAGMENT_TYPE", eFragmentType.POPUP_G2_ERROR);
                        mMainActivity.processBundle(bundle);
                    }
                    break;
                }
            };
        }
        // Runs on every call, including calls where the observer already existed.
        mNetworkConnectionManager.addObserver(mNetworkConnectionObserber);
    }

    /**
     * Does nothing when the Ethernet status is null, so the error type, flag and time keep their
     * earlier values. The type match ignores case, so "DHCP" also sets LED state 2. Setting
     * isNetErrCheck and mErrTime here makes the next connected event report this outage to ISQMS.
     */
    private void onNetworkStateConnectingOrDisconnecting() {
        if (STBAPIManager.getInstance().getEthernetStatus() != null) {
            if (STBAPIManager.getInstance().getEthernetStatus().getType().equalsIgnoreCase("dhcp")) {
                STBAPIManager.getInstance().setLedState(101, 2);
            }

            mNetworkErreryType = LanErrorType.MAIN_NETWORK_STATE_WAN_ERROR;
            isNetErrCheck = true;

            mErrTime = System.currentTimeMillis();
        }
    }

    /**
     * Treats the state as a LAN error: marks the error state, switches audio through
     * errorAudioChannel, may clear the web G2 fragment, sends ISQMS event 22000, closes overlay
     * windows, and shows the network disable popup when the conditions below allow.
     */
    private void onNetworkStateUnable() {
        STBAPIManager.getInstance().setLedState(101, 0);
        LogUtil.debug(LOGD, "[Main/netCheck] NETWORK_STATE_UNKNOWN or NETWORK_STATE_UNABLE");

        mMainActivity.setWanError(false);
        STBGlobal.getInstance().setErrorState(true);
        if (mMainActivity != null) {
            PlayerManager.getInstance(mMainActivity).errorAudioChannel();
        }
        BaseFragment g2WebFragment = UIControlManager.getInstance(mMainActivity).getG2WebFragment();
        if (g2WebFragment != null && !g2WebFragment.isFragmentHidden()) {
            // The visible G2 web fragment is cleared only when no web menu was recorded or the
            // last one is "none"; any other last menu keeps it on screen.
            if (STBGlobal.getInstance().getLastWebMenu() == null ||
                    "none".equals(STBGlobal.getInstance().getLastWebMenu())) {
                LogUtil.debug(LOGD, "G2_WEB Clear");
                CommandBundle bundle = new CommandBundle(CommandBundle.eCommandBundleType.FRAGMENT_CLEAR_TYPE);
                bundle.putObject("DATA_OBJECT_FRAGMENT_TYPE", eFragmentType.G2_WEB);
                mMainActivity.processBundle(bundle);
            }
        }


        //ISQMS
        ISQMSManager instance = ISQMSManager.getInstance();
        instance.sendEvent(22000);

        // These three closes run before the popup is shown, so window overlays, the NLU agreement
        // view and the VOD pause screen are gone before the popup opens.
        WindowUtil.INSTANCE.clearWindowUi();
        NLUAgreeWindow.INSTANCE.removeView(true);
        VodPlayerPauseScreenManager.getInstance().closeVodPauseScreen(true);
        // No popup while the emergency TV app fragment exists. Otherwise it shows when awake, or
        // when asleep with passive standby mode -1 or 0. Example: isSleep true with passiveMode 1
        // makes the condition false and nothing is shown; isSleep true with passiveMode 0 shows
        // it.
        if (!UIControlManager.getInstance(mMainActivity)
                .isExistFragment(eFragmentType.EMERGENCY_TV_APP)) {
            boolean isSleep = STBAPIManager.getInstance().isSleep();
            int passiveMode = STBAPIManager.getInstance().getPassiveStandbyMode();
            LogUtil.debug(LOGD, "onNetworkChange() | isSleep : " + isSleep + " | passiveMode : " + passiveMode);
            if (!isSleep || passiveMode == -1 || passiveMode == 0) {
                TransitionBundle bundle = new TransitionBundle(eFragmentType.POPUP_NETWORK_DISABLE);
                bundle.putObject("DATA_OBJECT_NETWORK_ERROR", Res.drawable.img_error_service_android_541);
                bundle.putObject("DATA_STRING_NETWORK_ERROR",
                        mMainActivity.getString(R.string.f_failure_lan_error_popup_title));
                bundle.putBoolean("DATA_BOOLEAN_BLOCK_KEY", true);
                mMainActivity.processBundle(bundle);
            }
        }

        // Set after the popup logic so isShowNetworkError reports true; isNetErrCheck and mErrTime
        // arm the duration report sent by onNetworkStateConnected.
        mNetworkErreryType = LanErrorType.MAIN_NETWORK_STATE_LAN_ERROR;
        isNetErrCheck = true;

        mErrTime = System.currentTimeMillis();
    }

    /**
     * Wall-clock millis of the latest error handler call, subtracted from mConnectTime when
     * reporting. Example: error at 1,000,000 ms and connect at 1,045,500 ms gives 45,500 / 1000 =
     * 45 seconds, since integer division drops the remainder.
     */
    private long mErrTime;

    /**
     * Sets the WAN error type and refreshes mErrTime but does not set isNetErrCheck, so a duration
     * is reported only if an earlier connecting or unable event armed it, and that duration then
     * counts from this later event.
     */
    private void onNetworkStateSuspendOrDisconnected() {
        STBAPIManager.getInstance().setLedState(101, 0);
        LogUtil.debug(LOGD, "[Main/netCheck] NETWORK_STATE_SUSPENDED or NETWORK_STATE_DISCONNECTED");

        mNetworkErreryType = LanErrorType.MAIN_NETWORK_STATE_WAN_ERROR;

        // Clears the disable popup rather than showing one, so a LAN error popup from
        // onNetworkStateUnable is removed when the state moves to suspended or disconnected.
        CommandBundle bundle = new CommandBundle(CommandBundle.eCommandBundleType.FRAGMENT_CLEAR_TYPE);
        bundle.putObject("DATA_OBJECT_FRAGMENT_TYPE", eFragmentType.POPUP_NETWORK_DISABLE);
        mMainActivity.processBundle(bundle);

        mErrTime = System.currentTimeMillis();
    }

    /**
     * Wall-clock millis of the connected event that sends the ISQMS duration report; set only
     * while isNetErrCheck is true.
     */
    private long mConnectTime;

    /**
     * Notifies the external state observer first, then sets LED state 1 and the NORMAL type,
     * clears popups, reports an armed outage to ISQMS, and, once boot has completed, restores the
     * notice, error state and audio.
     */
    private void onNetworkStateConnected() {
        if (mNetworkStateObserver != null) {
            mNetworkStateObserver.onNetworkConnected();
        }
        STBAPIManager.getInstance().setLedState(101, 1);
        LogUtil.debug(LOGD, "[Main/netCheck] NETWORK_STATE_CONNECTED");
        // Records whether POPUP_CS_STOA is the current fragment before the clear bundles below can
        // change it.
        boolean isCsStoaPopup = false;
        if (mMainActivity != null) {
            LogUtil.debug(LOGD, "mMainActivity.getCurrentFragmentType() : " + mMainActivity.getCurrentFragmentType());
            isCsStoaPopup = (eFragmentType.POPUP_CS_STOA == mMainActivity.getCurrentFragmentType());
        }
        mNetworkErreryType = LanErrorType.MAIN_NETWORK_STATE_NORMAL;
        // With the emergency TV app present, sends a FRAGMENT_CLEAR_TYPE_LIST bundle holding three
        // fragment types, unblocks its keys, then moves the web app to tvAppHome unless a visible
        // G2 web fragment already shows the TV_APP menu. Without it, only the disable popup is
        // cleared.
        if (UIControlManager.getInstance(mMainActivity)
                .isExistFragment(eFragmentType.EMERGENCY_TV_APP)) {

            ArrayList<eFragmentType> ignorePopupList = new ArrayList<>();
            ignorePopupList.add(eFragmentType.TV_APP);
            ignorePopupList.add(eFragmentType.POPUP_TV_APP_SORT_SETTING);
            ignorePopupList.add(eFragmentType.EMERGENCY_TV_APP);

            CommandBundle bundle = new CommandBundle(CommandBundle.eCommandBundleType.FRAGMENT_CLEAR_TYPE_LIST);
            bundle.putObject("DATA_OBJECT_FRAGMENT_TYPE_LIST", ignorePopupList);
            mMainActivity.processBundle(bundle);
            mMainActivity.
                    processBundle(new CommandBundle(CommandBundle.eCommandBundleType.EMERGENCY_TVAPP_KEY_UNBLOCK));


            BaseFragment g2WebFragment = UIControlManager.getInstance(mMainActivity).getG2WebFragment();
            if (g2WebFragment != null && !g2WebFragment.isFragmentHidden() &&
                    "TV_APP".equals(STBGlobal.getInstance().getLastWebMenu())) {
                LogUtil.debug(LOGD, "Current exist TV_APP(WEB) do nothing.");
            } else {
                SendInterfaceManager.getInstance().moveWebAppMenu(
                        new SendIfNext301(SendIfNext301.MenuType.tvAppHome), true);
            }
        } else {
            CommandBundle bundle = new CommandBundle(CommandBundle.eCommandBundleType.FRAGMENT_CLEAR_TYPE);
            bundle.putObject("DATA_OBJECT_FRAGMENT_TYPE", eFragmentType.POPUP_NETWORK_DISABLE);
            mMainActivity.processBundle(bundle);
        }

        // isNetErrCheck is set only by the connecting or disconnecting handler (with Ethernet
        // status) and the unable handler, so a connect with no such earlier error sends no 22003
        // event.
        if (isNetErrCheck) {
            mConnectTime = System.currentTimeMillis();
            boolean dhcpOn = false;
            // dhcpOn is true only for an HDCP value of "1", and zeroSet is true for any network
            // mode other than "1"; both feed the ISQMS status fields below.
            if (STBAPIManager.getInstance().getHDCP().equals("1")) {
                dhcpOn = true;
            } else {
                dhcpOn = false;
            }
            boolean zeroSet = true;
            if (!STBAPIManager.getInstance().getNetworkMode().equals("1")) {
                zeroSet = true;
            } else {
                zeroSet = false;
            }

            //ISQMS
            ISQMSManager instance = ISQMSManager.getInstance();

            // With a null Ethernet status nothing is reported, and the flag is still cleared
            // below, so that outage is never reported later.
            if (STBAPIManager.getInstance().getEthernetStatus() != null) {
                BtvNetworkInfo ethernetStatus = STBAPIManager.getInstance().getEthernetStatus();
                instance.setStatusNetNetworkMode(zeroSet);
                instance.setStatusNetDNS1(ethernetStatus.getDns1());
                instance.setStatusNetDNS2(ethernetStatus.getDns2());
                instance.setStatusNetIpAddr(ethernetStatus.getIp());
                instance.setStatusNetIpGateway(ethernetStatus.getGateway());
                instance.setStatusNetIpMask(ethernetStatus.getSubnet());
                instance.setStatusNetDhcpMode(dhcpOn);
                instance.setCheckErr1ErrDuration(Long.toString((mConnectTime - mErrTime) / 1000));
                instance.setCheckErr1ErrRepeat("0");
                instance.sendEvent(22003);
            }
        }

        // Cleared before the boot check so one outage produces at most one report even when the
        // method returns early.
        isNetErrCheck = false;
        STBGlobal global = STBGlobal.getInstance();
        // Before boot completes, the notice, error state, audio and mIsShowServiceError are left
        // untouched.
        if (!global.isBootCompleted()) return;

        MediaType playerType = global.getCurrentPlayerType();
        AVDvbService channel = global.getCurrentChannelInfo();
        // sid is the live channel's sid, 10000 for VOD, 10001 for promotion home, and -1 for live
        // with no channel or any other type. Example: LIVE on a channel with sid 7 calls
        // checkNotice(7).
        int sid = -1;
        if (MediaType.LIVE == playerType) {
            if (channel != null) {
                sid = channel.getSid();
            }
        } else if (MediaType.VOD == playerType) {
            sid = 10000;
        } else if (MediaType.PROMOTION_HOME == playerType) {
            sid = 10001;
        }

        if (mMainActivity != null) {
            mMainActivity.checkNotice(sid);
            STBGlobal.getInstance().setErrorState(false);
            PlayerManager.getInstance(mMainActivity).restoreAudioChannel();
            LogUtil.debug(LOGD, "isExistFragment(POPUP_CS_STOA) : " + UIControlManager.getInstance(mMainActivity)
                    .isExistFragment(eFragmentType.POPUP_CS_STOA));
            if (!isCsStoaPopup) {
                if (UIControlManager.getInstance(mMainActivity)
                        .isExistFragment(eFragmentType.POPUP_CS_STOA)) {
                }
            }
        }

        // Reset so a later H/E or internet error shows the G2 error popup only after
        // setIsServiceErrorShow(true) is called again.
        mIsShowServiceError = false;
    }

    /**
     * Each callback creates one clear bundle and one G2 error transition bundle, which the
     * UI-thread lambdas capture; every path uses each bundle at most once.
     */
    private void setCheckNetworkListener() {
        mCheckNetworkListener = (state) -> {
            LogUtil.info(LOGD, "onCheckNetwork() called. state : " + ETHERNET_STATE.get(state) + "[" + state + "]");
            CommandBundle bundle = new CommandBundle(CommandBundle.eCommandBundleType.FRAGMENT_CLEAR_TYPE);
            TransitionBundle serviceErrorBundle = new TransitionBundle(eFragmentType.POPUP_G2_ERROR);

            switch (state) {
                // A LAN error code only logs; popups for LAN loss come from the connection
                // observer.
                case 0: { // NETWORK_LAN_ERROR
                    SSMUtil.print("server-module", "[TVStorm]LAN error");
                }
                break;
                case 1: { // NETWORK_HE_ERROR
                    SSMUtil.print("server-module", "[TVStorm]H/E error");
                    // The work is posted to the UI thread. Nothing happens while the network
                    // disable popup is current, so the LAN error popup takes precedence over the
                    // WAN handling.
                    mMainActivity.runOnUiThread(() -> {
                                if (mMainActivity.getCurrentFragmentType() != eFragmentType.POPUP_NETWORK_DISABLE) {
                                    // ISQMS event 22004 is sent only when isShowWANError returns
                                    // false, before setWanError(true) below runs; a missing
                                    // Ethernet status still sends the mode, DHCP and zero duration
                                    // fields.
                                    if (!mMainActivity.isShowWANError()) {
                                        //ISQMS
                                        ISQMSManager instance = ISQMSManager.getInstance();

                                        boolean dhcpOn = "1".equals(STBAPIManager.getInstance().getHDCP());
                                        boolean zeroSet = !"1".equals(STBAPIManager.getInstance().getNetworkMode());
                                        BtvNetworkInfo ethernetStatus = STBAPIManager.getInstance().getEthernetStatus();

                                        instance.setStatusNetNetworkMode(zeroSet);
                                        if (ethernetStatus != null) {
                                            instance.setStatusNetDNS1(ethernetStatus.getDns1());
                                            instance.setStatusNetDNS2(ethernetStatus.getDns2());
                                            instance.setStatusNetIpAddr(ethernetStatus.getIp());
                                            instance.setStatusNetIpGateway(ethernetStatus.getGateway());
                                            instance.setStatusNetIpMask(ethernetStatus.getSubnet());
                                        }
                                        instance.setStatusNetDhcpMode(dhcpOn);
                                        instance.setCheckErr1ErrDuration("0");
                                        instance.setCheckErr1ErrRepeat("0");
                                        instance.sendEvent(22004);
                                    }

                                    // Reuses the captured clear bundle to remove the G2 web
                                    // fragment only when it is the current one.
                                    if (mMainActivity.getCurrentFragmentType() == eFragmentType.G2_WEB) {
                                        bundle.putObject("DATA_OBJECT_FRAGMENT_TYPE", eFragmentType.G2_WEB);

                                        mMainActivity.processBundle(bundle);
                                    }
                                    // The service error popup shows only when requested through
                                    // setIsServiceErrorShow and not already current; clearing the
                                    // flag keeps it to one showing per request.
                                    if (mIsShowServiceError && mMainActivity.getCurrentFragmentType() != eFragmentType.POPUP_G2_ERROR) {
                                        mMainActivity.processBundle(serviceErrorBundle);
                                        mIsShowServiceError = false;
                                    }
                                    mMainActivity.setWanError(true);
                                    mMainActivity.hideNotice();
                                    // Only an IP setting of exactly "dhcp" triggers internetReset;
                                    // the comparison is case-sensitive, unlike the type check in
                                    // onNetworkStateConnectingOrDisconnecting.
                                    if (STBAPIManager.getInstance().getIPsetting().equals("dhcp")) {
                                        STBAPIManager.getInstance().internetReset();
                                    }

                                    STBGlobal.getInstance().setErrorState(true);
                                    if (mMainActivity != null) {
                                        PlayerManager.getInstance(mMainActivity).errorAudioChannel();
                                    }
                                }
                            }
                    );
                }
                break;
                case 2: { // NETWORK_INTERNET_ERROR
                    SSMUtil.print("server-module", "TVStorm]Internet error");
                    // Same steps as the H/E error case, except for the IP setting handling below.
                    mMainActivity.runOnUiThread(() -> {
                        if (mMainActivity.getCurrentFragmentType() != eFragmentType.POPUP_NETWORK_DISABLE) {
                            if (!mMainActivity.isShowWANError()) {
                                //ISQMS
                                ISQMSManager instance = ISQMSManager.getInstance();

                                boolean dhcpOn = "1".equals(STBAPIManager.getInstance().getHDCP());
                                boolean zeroSet = !"1".equals(STBAPIManager.getInstance().getNetworkMode());
                                BtvNetworkInfo ethernetStatus = STBAPIManager.getInstance().getEthernetStatus();
                                instance.setStatusNetNetworkMode(zeroSet);
                                if (ethernetStatus != null) {
                                    instance.setStatusNetDNS1(ethernetStatus.getDns1());
                                    instance.setStatusNetDNS2(ethernetStatus.getDns2());
                                    instance.setStatusNetIpAddr(ethernetStatus.getIp());
                                    instance.setStatusNetIpGateway(ethernetStatus.getGateway());
                                    instance.setStatusNetIpMask(ethernetStatus.getSubnet());
                                }
                                instance.setStatusNetDhcpMode(dhcpOn);
                                instance.setCheckErr1ErrDuration("0");
                                instance.setCheckErr1ErrRepeat("0");
                                instance.sendEvent(22004);
                            }

                            if (mMainActivity.getCurrentFragmentType() == eFragmentType.G2_WEB) {
                                bundle.putObject("DATA_OBJECT_FRAGMENT_TYPE", eFragmentType.G2_WEB);

                                mMainActivity.processBundle(bundle);
                            }
                            if (mIsShowServiceError && mMainActivity.getCurrentFragmentType() != eFragmentType.POPUP_G2_ERROR) {
                                mMainActivity.processBundle(serviceErrorBundle);
                                mIsShowServiceError = false;
                            }
                            mMainActivity.setWanError(true);
                            mMainActivity.hideNotice();
                            // A "static" IP setting shows a fixed toast message instead of
                            // resetting, and "dhcp" calls internetReset; any other value does
                            // neither.
                            if (STBAPIManager.getInstance().getIPsetting().equals("static")) {
                                AndroidUtil.showToast(mMainActivity, "\uC124\uC815>\uAE30\uAE30\uC124\uC815 \uB0B4 \uACE0\uC815 IP\uB97C \uC720\uB3D9IP\uB85C \uBCC0\uACBD \uD574 \uC8FC\uC138\uC694");
                            } else if (STBAPIManager.getInstance().getIPsetting().equals("dhcp")) {
                                STBAPIManager.getInstance().internetReset();
                            }

                            STBGlobal.getInstance().setErrorState(true);
                            if (mMainActivity != null) {
                                PlayerManager.getInstance(mMainActivity).errorAudioChannel();
                            }
                        }
                    });

                }
                break;
                case 3: { // NETWORK_OK
                    // The state observer is notified on the callback thread, before the posted UI
                    // work runs.
                    if (mNetworkStateObserver != null) {
                        mNetworkStateObserver.onNetworkConnected();
                    }
                    SSMUtil.print("server-module", "[TVStorm]Network OK");
                    // Clears the WAN error, stops network checking, and restores the notice, error
                    // state and audio with the same sid choice as onNetworkStateConnected, then
                    // clears the G2 error popup.
                    mMainActivity.runOnUiThread(() -> {
                        mMainActivity.isShowWANError();
                        mMainActivity.setWanError(false);
                        STBAPIManager.getInstance().stopCheckNetwork();
                        STBGlobal global = STBGlobal.getInstance();
                        MediaType playerType = global.getCurrentPlayerType();
                        AVDvbService channel = global.getCurrentChannelInfo();
                        int sid = -1;
                        if (MediaType.LIVE == playerType) {
                            if (channel != null) {
                                sid = channel.getSid();
                            }
                        } else if (MediaType.VOD == playerType) {
                            sid = 10000;
                        } else if (MediaType.PROMOTION_HOME == playerType) {
                            sid = 10001;
                        }
                        if (mMainActivity != null) {
                            mMainActivity.checkNotice(sid);
                            STBGlobal.getInstance().setErrorState(false);
                            PlayerManager.getInstance(mMainActivity).restoreAudioChannel();
                        }
                        bundle.putObject("DATA_OBJECT_FRAGMENT_TYPE", eFragmentType.POPUP_G2_ERROR);
                        mMainActivity.processBundle(bundle);
                    });
                    // Cleared on the callback thread right away, which can be before the posted
                    // lambda runs.
                    mIsShowServiceError = false;
                }
                break;
                case 4: { // NETWORK_HE_OK
                    SSMUtil.print("server-module", "[TVStorm]H/E OK");
                    // Like the network OK case but without the notice, error state or audio
                    // restore; the G2 error popup is cleared with the background dim flag set.
                    mMainActivity.runOnUiThread(() -> {
                        mMainActivity.isShowWANError();
                        mMainActivity.setWanError(false);
                        STBAPIManager.getInstance().stopCheckNetwork();
                        bundle.putObject("DATA_OBJECT_FRAGMENT_TYPE", eFragmentType.POPUP_G2_ERROR);
                        bundle.putBoolean("DATA_BOOLEAN_BACKGROUND_DIM", true);
                        mMainActivity.processBundle(bundle);
                    });
                    mIsShowServiceError = false;
                }
                break;
                // No UI work and no thread switch: only ISQMS event 22005, sent only when the
                // Ethernet status is non-null.
                case 5: { // STB_GATEWAY_PING_FAIL
                    //ISQMS
                    ISQMSManager instance = ISQMSManager.getInstance();

                    boolean dhcpOn = STBAPIManager.getInstance().getHDCP().equals("1");
                    boolean zeroSet = !STBAPIManager.getInstance().getNetworkMode().equals("1");

                    if (STBAPIManager.getInstance().getEthernetStatus() != null) {
                        BtvNetworkInfo ethernetStatus = STBAPIManager.getInstance().getEthernetStatus();
                        instance.setStatusNetNetworkMode(zeroSet);
                        instance.setStatusNetDNS1(ethernetStatus.getDns1());
                        instance.setStatusNetDNS2(ethernetStatus.getDns2());
                        instance.setStatusNetIpAddr(ethernetStatus.getIp());
                        instance.setStatusNetIpGateway(ethernetStatus.getGateway());
                        instance.setStatusNetIpMask(ethernetStatus.getSubnet());
                        instance.setStatusNetDhcpMode(dhcpOn);
                        instance.setCheckErr1ErrDuration("0");
                        instance.setCheckErr1ErrRepeat("0");
                        instance.sendEvent(22005);
                    }
                }
                break;
                // Codes outside 0 to 5 are only logged.
                default: {
                    SSMUtil.print("server-module", "[TVStorm]Unknown status");
                }
            }
        };

        // Guards registration so STBAPIManager receives the first listener built by
        // setCheckNetwork and no later one.
        if (!isConnectCheckNetworkListener) {
            isConnectCheckNetworkListener = true;
            STBAPIManager.getInstance().setCheckNetworkListener(mCheckNetworkListener);
        }
    }

    private OnNetworkCheckListener mCheckNetworkListener;
    private boolean isConnectCheckNetworkListener = false;
    /**
     * Optional; both call sites check for null before calling onNetworkConnected.
     */
    private NetworkConnectionManager.NetworkStateObserver mNetworkStateObserver;

    /**
     * Keeps one observer; a later call replaces it, and null turns the connected callbacks off.
     */
    public void setNetworkStateObserver(NetworkConnectionManager.NetworkStateObserver observer) {
        mNetworkStateObserver = observer;
    }

    /**
     * Starts as NORMAL, so isShowNetworkError is false until onNetworkStateUnable runs.
     */
    private LanErrorType mNetworkErreryType = LanErrorType.MAIN_NETWORK_STATE_NORMAL;
    /**
     * Arms the ISQMS duration report; set by the connecting and unable handlers and cleared by
     * every run of onNetworkStateConnected.
     */
    private boolean isNetErrCheck = false;
    /**
     * Starts false; set through setIsServiceErrorShow and cleared by the connected handler and by
     * the check listener cases 1 to 4.
     */
    private boolean mIsShowServiceError;

    /**
     * Feeds a code to the connection observer as if it came from the manager, so it follows the
     * same switch; init must run first or the observer field is null.
     */
    public void sendNetworkChange(int connect) {
        mNetworkConnectionObserber.onNetworkChange(connect);
    }

    /**
     * Only records the request; the G2 error popup itself appears on the next H/E or internet
     * error callback that passes its checks.
     */
    public void setIsServiceErrorShow(boolean isShow) {
        LogUtil.debug(LOGD, "setIsServiceErrorShow called : " + isShow);
        mIsShowServiceError = isShow;
    }
}
