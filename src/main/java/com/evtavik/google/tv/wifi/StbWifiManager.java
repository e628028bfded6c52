/*
 * Tracks the device's network connection, grades Wi-Fi signal strength, and drives an on-screen
 * overlay, popups and network-change events from it. The constructor attaches a hidden overlay.
 * init then schedules an SSID check and starts a poll on a main-looper Handler that repeats every
 * 2 seconds while Wi-Fi is active. Each tick refreshes the debug text, notifies the web screen and
 * dock menu when the 0–4 level changes, and escalates weak signals through delayed popups and
 * events. Connectivity changes arrive through onNetworkAvailable, which shares the weak-signal
 * flag and last level with the poll.
 */
package com.evtavik.google.tv.wifi;

import android.content.Context;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.data.TopNotiInfo;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LANErrorUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.common.util.NotiPriority;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.interfaces.SendInterfaceManager;
import com.evtavik.google.tv.main.dockmenu.DockMenuManager;
import com.evtavik.google.tv.res.Res;

public class StbWifiManager {
    private static final String LOGD = "StbWifiManager";
    private static final boolean DEBUG_SCREEN = false;
    /**
     * How long, in ms, the connection popup lasts and the overlay stays forced visible before its
     * earlier visibility is restored.
     */
    private static final int DELAY_HIDE_CONNECTION_ICON = 5000;
    private static final int DELAY_REFRESH_RSSI = 2000;

    private static final int MSG_HIDE_CONNECTION_ICON = 1;
    private static final int MSG_CHECK_SSID = 2;
    private static final int MSG_SHOW_TOAST = 3;
    private static final int MSG_SEND_NETWORK_EVENT = 4;
    private static final int MSG_REFRESH_RSSI = 5;

    private static final String SSID_SKB_PREFIX = "SK_WIFI_IPTV";

    /**
     * Bucket count for calculateSignalLevel, used only in the debug text; getSigLevel applies its
     * own thresholds, so the two levels can differ.
     */
    private static final int SIG_MAX_LVL = 5;


    /**
     * Gap in ms between weak-signal stages: first popup, repeated popup, then event code 11.
     */
    private static final int DELAY_TIME = 18000;

    private static StbWifiManager sInstance = null;
    private Context mContext;
    private WindowManager mWindowManager;
    private ConnectivityManager mConnectionManager;
    /**
     * Last availability seen by onNetworkAvailable; only a false-to-true change shows the
     * connection icon and calls the listener.
     */
    private boolean mNetworkAvailable;
    /**
     * Last computed level, -1 when not on Wi-Fi or info is missing; sendWebRefreshIfNeed compares
     * against it to detect changes.
     */
    private int mCurSigLevel = -1;
	/**
	 * Weak-signal flag, set by checkRssiWeak at RSSI -75 or below and cleared on recovery or when
	 * not on Wi-Fi; while set, a connected Wi-Fi counts as unavailable.
	 */
	private boolean mNetworkWeakness;
    private WifiManager mWifiManager;
    private View mLayoutMain;
    private TextView mTextSig;
    private TextView mTextLog;


	private WifiConnectCheckListener mWifiConnectCheckListener;

	/**
	 * Gets services from the application-global context and adds the overlay as a full-screen,
	 * non-focusable, non-touchable translucent application overlay, so it draws over other windows
	 * without taking input; that window type needs the draw-over-other-apps permission.
	 */
	public StbWifiManager() {
        LogUtil.debug(LOGD, "StbWifiManager create");
        mContext = STBGlobal.getInstance();
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        mConnectionManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        mLayoutMain = View.inflate(mContext, R.layout.v_wifi_sig, null);
        mLayoutMain.setVisibility(View.GONE);
        mTextSig = mLayoutMain.findViewById(R.id.wifi_sig_text);
        mTextLog = mLayoutMain.findViewById(R.id.wifi_log_text);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.width = WindowManager.LayoutParams.FILL_PARENT;
        lp.height = WindowManager.LayoutParams.FILL_PARENT;
        lp.gravity = Gravity.TOP | Gravity.RIGHT;
        lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        lp.format = PixelFormat.TRANSLUCENT;
        lp.windowAnimations = -1;
        mWindowManager.addView(mLayoutMain, lp);
    }

    /**
     * The first call builds the manager and attaches its overlay; later calls return the same
     * object.
     */
    public static StbWifiManager getInstance() {
        if (sInstance == null) {
            sInstance = new StbWifiManager();
        }
        return sInstance;
    }

    /**
     * Thresholds are strict: above -50 gives 4, above -65 gives 3, above -75 gives 2, above -80
     * gives 1, else 0. For example -70 gives 2, and -80 gives 0. The result is also stored in
     * mCurSigLevel, which sendWebRefreshIfNeed relies on.
     */
    public int getSigLevel() {
        if (!isWifi()) {
            mCurSigLevel = -1;
            return mCurSigLevel;
        }
        WifiInfo wifi = mWifiManager.getConnectionInfo();
        if (wifi == null) {
            LogUtil.debug(LOGD, "getSigLevel() WIFI sig null");
            mCurSigLevel = -1;
            return mCurSigLevel;
        }
        int rssi = wifi.getRssi();
        if (rssi > -50) {
            // Great
            mCurSigLevel = 4;
        } else if (rssi > -65) {
            // Good
            mCurSigLevel = 3;
        } else if (rssi > -75) {
            // Normal
            mCurSigLevel = 2;
        } else if (rssi > -80) {
            // Bad
            mCurSigLevel = 1;
        } else {
            // Unusable
            mCurSigLevel = 0;
        }
        return mCurSigLevel;
    }

    /**
     * Compares the stored level before and after getSigLevel. Connecting to Wi-Fi at -60 moves it
     * from -1 to 3 and triggers the web refresh and dock update; an unchanged level sends nothing.
     */
    public void sendWebRefreshIfNeed() {
        int oldLevel = mCurSigLevel;
        getSigLevel();
        if (mCurSigLevel != oldLevel) {
            LogUtil.info(LOGD, "sendWebRefreshIfNeed() " + mCurSigLevel);
            SendInterfaceManager.getInstance().sendRefreshWebScreen("WIFI_SIGNAL_LEVEL");
            DockMenuManager.Companion.getInstance().updateWifiState();
        }
    }

    /**
     * Builds the debug line as SSID, level and raw RSSI. The SSID keeps the quotes getSSID
     * returns.
     */
    private String getSigStr() {
        NetworkInfo activeNetwork = mConnectionManager.getActiveNetworkInfo();
        if (activeNetwork == null) {
            return "Network not connected";
        }
        if (activeNetwork.getType() == ConnectivityManager.TYPE_ETHERNET) {
            return "Ethernet Connected";
        }
        WifiInfo wifi = mWifiManager.getConnectionInfo();
        if (wifi == null) {
            return "WifiInfo is null";
        }
        String ssid = wifi.getSSID();
        int rssi = wifi.getRssi();
        int level = WifiManager.calculateSignalLevel(rssi, SIG_MAX_LVL);
        return ssid + " " + level + " (rssi: " + rssi + ")";
    }

    /**
     * Runs only while the overlay is shown or the debug screen is on. The text is set through the
     * UI handler so callers off the main thread never touch the view, though getSigStr itself runs
     * on the caller's thread.
     */
    public void printWifiDebug() {
        if (DEBUG_SCREEN || mLayoutMain.getVisibility() == View.VISIBLE) {
            final String str = getSigStr();
            mUiHandler.post(() -> mTextSig.setText(str));
        }
    }

    /**
     * Shows the overlay when the stored setting is on. On Wi-Fi it queues the SSID check after 100
     * ms and starts the poll. Pending poll messages are not removed first, so each extra call adds
     * another polling chain.
     */
    public void init() {
        NetworkInfo activeNetwork = mConnectionManager.getActiveNetworkInfo();
        if (activeNetwork != null) {
            setDebugLog(LOGD, "init() : " + activeNetwork.getTypeName() + ", " + activeNetwork.getState());
        }
        if (DEBUG_SCREEN) {
            mLayoutMain.setVisibility(View.VISIBLE);
            mTextSig.setVisibility(View.VISIBLE);
            printWifiDebug();
        } else if (isWifiDebug()) {
            mLayoutMain.setVisibility(View.VISIBLE);
            mTextSig.setVisibility(View.VISIBLE);
            printWifiDebug();
        }
        if (isWifi()) {
            mUiHandler.sendEmptyMessageDelayed(MSG_CHECK_SSID, 100);
            mUiHandler.sendEmptyMessageDelayed(MSG_REFRESH_RSSI, DELAY_REFRESH_RSSI);
        }
    }

    /**
     * Stops only the poll; queued weak-signal stages stay pending.
     */
    public void onSleep() {
        LogUtil.info(LOGD, "onSleep()");
        mUiHandler.removeMessages(MSG_REFRESH_RSSI);
    }

    public void onWakeUp() {
        LogUtil.info(LOGD, "onWakeUp()");
        if (isWifi()) {
            mUiHandler.sendEmptyMessageDelayed(MSG_REFRESH_RSSI, DELAY_REFRESH_RSSI);
        }
    }

    /**
     * Reads the current setting from STBAPIManager rather than from the view, shows or hides the
     * overlay to match the flipped value, and stores the new value back.
     */
    public void toggleWifiDebug() {
        boolean isDebug = !isWifiDebug();
        if (isDebug) {
            mLayoutMain.setVisibility(View.VISIBLE);
            mTextSig.setVisibility(View.VISIBLE);
            printWifiDebug();
        } else {
            mLayoutMain.setVisibility(View.GONE);
            mTextSig.setVisibility(View.GONE);
            mTextSig.setText("");
        }
        LogUtil.info(LOGD, "toggleWifiDebug() result: " + isDebug);
        STBAPIManager.getInstance().setWifiSIG(isDebug);
    }

    /**
     * On only when the stored value equals "1", ignoring case; any other value, including null,
     * means off.
     */
    private boolean isWifiDebug() {
        return "1".equalsIgnoreCase(STBAPIManager.getInstance().getWifiSIG());
    }

    /**
     * A connected Ethernet link always counts. A connected Wi-Fi counts only while the weak-signal
     * flag is clear, so Wi-Fi at -77 after a poll reports false.
     */
    public boolean isNetworkAvailable() {
        NetworkInfo ehsi = mConnectionManager.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
        if (ehsi != null && ehsi.isConnected()) {
            return true;
        }
        NetworkInfo wifi = mConnectionManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifi != null && wifi.isConnected()) {
            LogUtil.info(LOGD, "isNetworkAvailable() mNetworkWeakness: " + mNetworkWeakness);
            if (!mNetworkWeakness) {
                return true;
            }
        }
        return false;
    }

    /**
     * Any active network that is not Ethernet counts as Wi-Fi here; no active network gives false.
     */
    public boolean isWifi() {
        NetworkInfo activeNetwork = mConnectionManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.getType() != ConnectivityManager.TYPE_ETHERNET;
    }

    /**
     * Returns true, meaning the SSID error popup should show, only for a connected non-Ethernet
     * network whose unquoted SSID does not start with SSID_SKB_PREFIX. No network, Ethernet, or
     * missing info gives false.
     */
    public boolean checkSsid() {
        NetworkInfo activeNetwork = mConnectionManager.getActiveNetworkInfo();
        if (activeNetwork == null || activeNetwork.getType() == ConnectivityManager.TYPE_ETHERNET) {
            return false;
        }
        WifiInfo wifi = mWifiManager.getConnectionInfo();
        if (wifi == null) {
            return false;
        }
        String ssid = wifi.getSSID();
        if (ssid == null) {
            return false;
        }
        // getSSID wraps UTF-8 names in double quotes, so they are stripped before the prefix
        // match.
        ssid = ssid.replaceAll("\"", "");
        setDebugLog(LOGD, "checkSsid() ssid " + ssid);
        return !ssid.startsWith(SSID_SKB_PREFIX);
    }

    /**
     * Clears the log once it reaches 30 lines to keep it bounded. It touches views, so it must run
     * on the UI thread.
     */
    private void appendDebugLog(String tag, String msg) {
        if (mTextLog.getLineCount() >= 30) {
            mTextLog.setText("");
        }
        mTextLog.setText(mTextLog.getText() + "\n" + tag + " : " + msg);
    }

    /**
     * Posted so the event is dispatched on the main thread, in order with other handler work.
     */
    private void sendNetworkEvent(int errCode) {
        mUiHandler.post(() -> LANErrorUtil.getInstance().sendNetworkChange(errCode));
    }

    /**
     * Saves the overlay's current visibility in its tag, forces it visible, and reschedules the
     * restore after 5 s. Removing the pending restore first means repeated calls extend the timer.
     * A second call before the restore records VISIBLE, so the overlay then stays visible.
     */
    public void showConnectionIcon() {
        boolean isWifi = isWifi();
        LogUtil.info(LOGD, "showConnectionIcon() wifi " + isWifi);
        if (DEBUG_SCREEN) {
            return;
        }
        Object icon;
        String text;
        if (isWifi) {
            icon = R.drawable.ic_wifi_4;
            text = "무선 인터넷 연결";
        } else {
            icon = Res.drawable.ic_internet;
            text = "유선 인터넷 연결";
        }
        AndroidUtil.showLitePopup(new TopNotiInfo(text, "", icon, DELAY_HIDE_CONNECTION_ICON, false, NotiPriority.NORMAL, null));
        mLayoutMain.setTag(mLayoutMain.getVisibility());
        mLayoutMain.setVisibility(View.VISIBLE);
        mUiHandler.removeMessages(MSG_HIDE_CONNECTION_ICON);
        mUiHandler.sendEmptyMessageDelayed(MSG_HIDE_CONNECTION_ICON, DELAY_HIDE_CONNECTION_ICON);

    }

    /**
     * Both steps run on every poll tick.
     */
    private void refreshRssi() {
        printWifiDebug();
        sendWebRefreshIfNeed();
    }


    /**
     * Sorts RSSI into three bands and keeps the weak-signal flag and the pending stage messages
     * consistent. Leaving Wi-Fi, or missing connection info, clears the flag and cancels pending
     * stages without sending an event.
     */
    private void checkRssiWeak(){
        NetworkInfo activeNetwork = mConnectionManager.getActiveNetworkInfo();
        if (activeNetwork == null || activeNetwork.getType() == ConnectivityManager.TYPE_ETHERNET) {
            mNetworkWeakness = false;
            mUiHandler.removeMessages(MSG_SHOW_TOAST);
            mUiHandler.removeMessages(MSG_SEND_NETWORK_EVENT);
            return;
        }

        WifiInfo wifi = mWifiManager.getConnectionInfo();

        if (wifi == null) {
            mNetworkWeakness = false;
            mUiHandler.removeMessages(MSG_SHOW_TOAST);
            mUiHandler.removeMessages(MSG_SEND_NETWORK_EVENT);
            return;
        }

        int rssi = wifi.getRssi();

        // From -75 to -79: on first entry it shows the popups and queues the second stage 18 s
        // later. Staying in this band with the flag already set does nothing more.
        if ( -75 >= rssi && rssi >= -79 ) {
            if ( !mNetworkWeakness ) {
                final String message1 = STBGlobal.getInstance().getMainActivity().getString(R.string.f_failure_toast_weak_wifi);
                final String message2 = STBGlobal.getInstance().getMainActivity().getString(R.string.f_failure_toast_wifi_rssi);
                AndroidUtil.showLitePopup(new TopNotiInfo(message1, "",
		    R.drawable.ic_wifi_disconnected, 2000, false, NotiPriority.NORMAL, null));
                AndroidUtil.showDelayLitePopup(STBGlobal.getInstance().getMainActivity(),
                Res.drawable.ic_stb_distance, message2, "", 2000, 2000, false);
                mUiHandler.sendEmptyMessageDelayed(MSG_SHOW_TOAST, DELAY_TIME);
            }
            mNetworkWeakness = true;
        } else if ( rssi <= -80 ) {
            // At -80 or below, code 11 is sent at once if the signal just turned weak or a stage
            // is still pending, and that stage is cancelled. For example -77 followed by -82
            // cancels the queued toast and sends 11. When already weak with nothing pending,
            // nothing repeats.
            if ( !mNetworkWeakness || mUiHandler.hasMessages(MSG_SHOW_TOAST) || mUiHandler.hasMessages(MSG_SEND_NETWORK_EVENT)) {
                mUiHandler.removeMessages(MSG_SHOW_TOAST);
                mUiHandler.removeMessages(MSG_SEND_NETWORK_EVENT);
                sendNetworkEvent(11);
            }
            mNetworkWeakness = true;
        } else {
            // Above -75: with the flag set and no stage pending, code 11 was already sent, so
            // recovery sends 5. If -77 is followed by -60 within 18 s, the pending toast is only
            // cancelled and no code is sent.
            if (mNetworkWeakness && !mUiHandler.hasMessages(MSG_SHOW_TOAST) && !mUiHandler.hasMessages(MSG_SEND_NETWORK_EVENT)) {
                sendNetworkEvent(5);
            } else {
                mUiHandler.removeMessages(MSG_SHOW_TOAST);
                mUiHandler.removeMessages(MSG_SEND_NETWORK_EVENT);
            }
            mNetworkWeakness = false;
        }
    }

    /**
     * Bound to the main looper, so every message and posted runnable runs on the UI thread, one at
     * a time.
     */
    private Handler mUiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_HIDE_CONNECTION_ICON:
                    // The tag holds the visibility saved by showConnectionIcon; without an Integer
                    // tag the overlay is left as it is.
                    if (mLayoutMain.getTag() instanceof Integer) {
                        mLayoutMain.setVisibility((Integer)mLayoutMain.getTag());
                    }
                    break;
                case MSG_CHECK_SSID:
                    if (checkSsid()) {
                        // Opens the network-disable popup with the SSID error type and the block
                        // flag set.
                        TransitionBundle bundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_NETWORK_DISABLE);
                        bundle.putObject("NETWORK_ERROR_TYPE", PopupWifiNetworkError.eError_Type.WIFI_SSID);
                        bundle.putBoolean("DATA_BOOLEAN_BLOCK_KEY", true);
                        STBGlobal.getInstance().getMainActivity().processBundle(bundle);
                    }
                    break;
                case MSG_SHOW_TOAST: {
                    final String message1 = STBGlobal.getInstance().getMainActivity().getString(R.string.f_failure_toast_weak_wifi);
                    final String message2 = STBGlobal.getInstance().getMainActivity().getString(R.string.f_failure_toast_wifi_rssi);

                    // Second weak-signal stage, 18 s after the first; it queues the final stage 18
                    // s later.
                    AndroidUtil.showLitePopup(STBGlobal.getInstance().getMainActivity(), Res.drawable.ic_litepopup_wifi_error_530, message1, "", 2000);
                    AndroidUtil.showDelayLitePopup(STBGlobal.getInstance().getMainActivity(), Res.drawable.ic_stb_distance, message2, "",2000, 2000, false);
                    mUiHandler.sendEmptyMessageDelayed(MSG_SEND_NETWORK_EVENT, DELAY_TIME);
                    break;
                }

                case MSG_SEND_NETWORK_EVENT:
                    // Final stage: code 11 about 36 s after the first weak reading, unless
                    // checkRssiWeak or onNetworkAvailable cancelled it.
                    sendNetworkEvent(11);
                    break;

                case MSG_REFRESH_RSSI:
                    refreshRssi();
                    checkRssiWeak();
                    // Reschedules unconditionally, so polling continues after a switch to Ethernet
                    // until onSleep or onNetworkAvailable removes it.
                    mUiHandler.sendEmptyMessageDelayed(MSG_REFRESH_RSSI, DELAY_REFRESH_RSSI);
                    break;

            }
        }
    };

    /**
     * When available on Ethernet, or on Wi-Fi with the flag clear, it refreshes text and level,
     * shows the icon on a false-to-true change, clears weak state, and starts or stops the poll.
     * Available but weak Wi-Fi is only recorded. Unavailable off Wi-Fi refreshes text and level,
     * which drop to -1.
     */
    public void onNetworkAvailable(boolean isAvailable) {
        setDebugLog(LOGD, "onNetworkAvailable()" + isAvailable);
        if (isAvailable && (!isWifi() || !mNetworkWeakness)) {
            printWifiDebug();
            sendWebRefreshIfNeed();
            if (isAvailable != mNetworkAvailable) {
                showConnectionIcon();
                if (mWifiConnectCheckListener != null) {
                    mWifiConnectCheckListener.ConnectCheck();
                }
            }
            mNetworkWeakness = false;
            mUiHandler.removeMessages(MSG_SHOW_TOAST);
            mUiHandler.removeMessages(MSG_SEND_NETWORK_EVENT);
            if (isWifi()) {
                // Avoids starting a second polling chain when one is already queued.
                if (!mUiHandler.hasMessages(MSG_REFRESH_RSSI)) {
                    mUiHandler.sendEmptyMessageDelayed(MSG_REFRESH_RSSI, DELAY_REFRESH_RSSI);
                }
            } else {
                mUiHandler.removeMessages(MSG_REFRESH_RSSI);
            }
        } else if (!isWifi()) {   //유선이면서 isAvailable 가 아닌경우 처리해야됨 rssi 상관없음
            getInstance().printWifiDebug();
            getInstance().sendWebRefreshIfNeed();
        }
        // Recorded in every branch, including the weak-Wi-Fi skip, so a later recovery after that
        // skip shows no icon.
        mNetworkAvailable = isAvailable;
    }

    /**
     * Sets the state without side effects; it decides whether the next onNetworkAvailable(true)
     * shows the icon.
     */
    public void setNetworkAvailable(boolean isAvailable){
        mNetworkAvailable = isAvailable;
    }

    /**
     * Queues the SSID check to run next on the UI handler.
     */
    public void checkSSIDErrorGuide() {
        mUiHandler.sendEmptyMessage(MSG_CHECK_SSID);
    }

	/**
	 * Holds one listener, replaced by each call; null disables the callback because the call site
	 * checks for it.
	 */
	public void setWifiConnectCheckListener(WifiConnectCheckListener listener){
		this.mWifiConnectCheckListener = listener;
	}

	/**
	 * Called from onNetworkAvailable on an unavailable-to-available change, on the caller's
	 * thread.
	 */
	public interface WifiConnectCheckListener{
		void ConnectCheck();
	}


	// Appends to the on-screen debug log only when the debug screen is enabled
	public void setDebugLog(String tag, String msg) {
		if (DEBUG_SCREEN) {
			// Posting lets callers log from any thread while the view update runs on the UI
			// thread.
			mUiHandler.post( () -> appendDebugLog(tag, msg) );
		}
	}	

}
