/*
 * Tracks how many notifications the TV notifications content provider holds and whether the user
 * has seen them, and pushes count and state to SendInterfaceManager and DockMenuManager. The
 * singleton's init() enables the listener service in the secure setting if needed, starts it, and
 * registers for its ACTION_NOTI_CHANGE broadcasts. Once boot has completed, each broadcast
 * triggers a provider query on a private HandlerThread that updates mNotificationCount and
 * mNotificationState, and delivery is posted to the main thread. startNotificationPanel and
 * getNotificationCount() touch the same two fields from the caller's thread.
 */
package com.evtavik.google.tv.fullFragment.tvapp.notification;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.provider.Settings;

import androidx.annotation.IntDef;
import androidx.core.app.NotificationManagerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.interfaces.SendInterfaceManager;
import com.evtavik.google.tv.main.dockmenu.DockMenuManager;

import java.util.Set;

public class TvNotificationManager {
    private static final String LOGD = "TvNotificationManager";

    private static final String NOTIFICATION_URI = "content://com.android.tv.notifications.NotificationContentProvider/notifications";
    private static final String SETTING_ENABLED_NOTIFICATION_LISTENERS = "enabled_notification_listeners";
    private static TvNotificationManager sInstance;

    private Context mContext;
    /**
     * Last count read from the provider; the receiver compares each new query against it to choose
     * the state.
     */
    private int mNotificationCount = 0;
    /**
     * One of STATE's values: UNSEEN when the count rises, SEEN when the panel is opened with
     * notifications present, and NONE when the count drops to zero.
     */
    private int mNotificationState = STATE.NONE;
    /**
     * Started in the constructor and kept for the object's lifetime; provider queries run on its
     * looper through mHandler.
     */
    private HandlerThread mHandlerThread;
    private Handler mHandler;
    private Handler mUiHandler;

    @IntDef(value = {
            STATE.NONE, STATE.SEEN, STATE.UNSEEN
    })
    public @interface STATE {
        int NONE = 0;
        int SEEN = 1; // if notification is opened
        int UNSEEN = 2; // if notification count is changed
    }

    public TvNotificationManager(Context context) {
        mContext = context;
        mHandlerThread = new HandlerThread("TvNotificationManager");
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper());
        mUiHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Only the first call's context is stored and init() runs once; later calls return the same
     * instance and ignore their context argument.
     */
    public static TvNotificationManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TvNotificationManager(context);
            sInstance.init();
        }

        return sInstance;
    }

    private void init() {
        LogUtil.info(LOGD, "init()");

        // The setting is written only when this package is missing from the enabled listener
        // packages, so an existing entry is not appended twice.
        if (!isEnableNotificationListener()) {
            enableNotificationListener();
        }

        Intent intent = new Intent(mContext, TvNotificationListenerService.class);
        mContext.startService(intent);

        IntentFilter intentFilter = new IntentFilter(TvNotificationListenerService.ACTION_NOTI_CHANGE);
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mReceiver, intentFilter);
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Changes that arrive before boot completes are dropped and mNotificationCount is not
            // updated, so the first later change compares against the older count.
            if (!STBGlobal.getInstance().isBootCompleted()) {
                return;
            }

            mHandler.post(() -> {
                // Passing false keeps getNotificationCount from writing the fields, so the old
                // count is still available here for comparison.
                int notificationCount = getNotificationCount(false);
                // Example: a previous count of 2 and a new count of 3 sets UNSEEN. A new count of
                // 1 keeps the current state but still sends. A new count of 0 sets NONE. An equal
                // count sends nothing.
                if (notificationCount != mNotificationCount) {
                    if (notificationCount == 0) {
                        mNotificationState = STATE.NONE;
                    } else if (notificationCount > mNotificationCount) {
                        mNotificationState = STATE.UNSEEN;
                    }
                    // Copied into a local so the main-thread delivery sends the state as decided
                    // now, even if the field changes before the post runs.
                    int state = mNotificationState;
                    mUiHandler.post(() -> sendGetNotificationCount(notificationCount, state));
                }
                mNotificationCount = notificationCount;
            });
        }
    };

    private boolean isEnableNotificationListener() {
        boolean result = false;
        Set<String> packageNames = NotificationManagerCompat.getEnabledListenerPackages(mContext);
        for (String packageName : packageNames) {
            LogUtil.debug(LOGD, "isEnableNotificationListener() package : " + packageName);
            if (mContext.getPackageName().equals(packageName)) {
                result = true;
                break;
            }
        }

        LogUtil.info(LOGD, "isEnableNotificationListener() result : " + result);
        return result;
    }

    private void enableNotificationListener() {
        String listStr = Settings.Secure.getString(mContext.getContentResolver(), SETTING_ENABLED_NOTIFICATION_LISTENERS);
        LogUtil.debug(LOGD, "enableNotificationListener() listStr " + listStr);
        // The entry is the flattened package/class component; an unset or empty setting holds
        // only this entry.
        String component = new ComponentName(mContext, TvNotificationListenerService.class).flattenToString();
        String setStr = (listStr == null || listStr.isEmpty()) ? component : listStr + ":" + component;
        Settings.Secure.putString(mContext.getContentResolver(), SETTING_ENABLED_NOTIFICATION_LISTENERS, setStr);
    }

    /**
     * start default android tv notification panel
     */
    public void startNotificationPanel() {
        // Runs on the caller's thread and uses the cached count rather than querying the provider.
        Intent intent = new Intent("com.android.tv.action.OPEN_NOTIFICATIONS_PANEL");
        mContext.startActivity(intent);
        if (mNotificationCount > 0) {
            mNotificationState = STATE.SEEN;
        }
        sendGetNotificationCount(mNotificationCount, mNotificationState);
    }

    public void startNotificationPermission() {
        LogUtil.info(LOGD, "startNotificationPermission() call");
        // Below Android 12 (API level S) this method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
            mContext.startActivity(intent);
        }
    }

    public int getNotificationState() {
        return mNotificationState;
    }

    public int getNotificationCount() {
        return getNotificationCount(true);
    }

    /**
     * Any exception, including the NullPointerException from a null cursor, leaves the count at 0,
     * so a failed query reads as no notifications.
     */
    public int getNotificationCount(boolean changeState) {
        int count = 0;
        Cursor cursor = null;

        try {
            String[] columns = new String[]{"package_name"};
            cursor = mContext.getContentResolver().query(Uri.parse(NOTIFICATION_URI), columns, null, null, null);
            count = cursor.getCount();
        } catch (Exception e) {
            LogUtil.info(LOGD, "getNotificationCount() ee" + e.getMessage());
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        LogUtil.info(LOGD, "getNotificationCount() count : " + count);

        // With changeState, NONE becomes UNSEEN when notifications exist, SEEN is left as it is,
        // and the cached count is overwritten.
        if (changeState) {
            if (mNotificationState == STATE.NONE && count > 0) {
                mNotificationState = STATE.UNSEEN;
            }
            mNotificationCount = count;
        }
        return count;
    }

    public void sendNotification() {
        // The query runs on the background thread because it goes to a content provider; the two
        // consumers are then called on the main thread.
        mHandler.post(() -> {
            int notificationCount = getNotificationCount();
            int notificationState = getNotificationState();
            mUiHandler.post(() -> sendGetNotificationCount(notificationCount, notificationState));
        });
    }

    /**
     * Forwards the same count and state to both consumers; the receiver and sendNotification reach
     * it through the main-thread handler.
     */
    void sendGetNotificationCount(int notificationCount, int notificationState) {
        SendInterfaceManager.getInstance().sendGetNotificationCount(notificationCount, notificationState);
        DockMenuManager.Companion.getInstance().sendGetNotificationCount(notificationCount, notificationState);
    }
}
