/*
 * Bridges the system notification listener to the rest of the app. When a notification is posted
 * or removed, it sends an in-process ACTION_NOTI_CHANGE broadcast through LocalBroadcastManager,
 * which TvNotificationManager registers for. The broadcast carries no extras, so receivers must
 * query the notification count themselves. Ranking, channel, group, hint and connection callbacks
 * are only logged. Starting the service with ACTION_DESTROY stops it.
 */
package com.evtavik.google.tv.fullFragment.tvapp.notification;

import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.content.Intent;
import android.os.UserHandle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evtavik.google.tv.common.util.LogUtil;

public class TvNotificationListenerService extends NotificationListenerService {
    private static final String LOGD = "TvNotificationListenerService";

    /**
     * Action a caller puts on a start intent to make the service stop itself; onStartCommand
     * matches it.
     */
    public static final String ACTION_DESTROY = "ACTION_DESTROY";
    /**
     * Action of the local broadcast fired on each posted or removed notification; only the action
     * is set, with no payload.
     */
    public static final String ACTION_NOTI_CHANGE = "ACTION_NOTI_CHANGE";

    public TvNotificationListenerService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();

        LogUtil.info(LOGD, "onCreate()");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        LogUtil.info(LOGD, "onDestroy()");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.info(LOGD, "onStartCommand() " + intent);

        // A null intent, or an intent with any other action, falls through to the default start
        // result without stopping.
        if (intent != null) {
            if (intent.getAction() != null && ACTION_DESTROY.equals(intent.getAction())) {
                stopSelf();
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * LocalBroadcastManager delivers only within this process, so only receivers registered in the
     * app, such as TvNotificationManager's, see this signal.
     */
    private void sendNotificationChange() {
        Intent intent = new Intent(ACTION_NOTI_CHANGE);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn, RankingMap rankingMap) {
        super.onNotificationPosted(sbn, rankingMap);
        LogUtil.info(LOGD, "onNotificationPosted() ");
        sendNotificationChange();
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn, RankingMap rankingMap, int reason) {
        super.onNotificationRemoved(sbn, rankingMap, reason);
        LogUtil.info(LOGD, "onNotificationRemoved()");
        sendNotificationChange();
    }

    /**
     * Unlike posted and removed notifications, a ranking update sends no change broadcast; it is
     * only logged.
     */
    @Override
    public void onNotificationRankingUpdate(RankingMap rankingMap) {
        super.onNotificationRankingUpdate(rankingMap);
        LogUtil.info(LOGD, "onNotificationRankingUpdate()");
    }

    @Override
    public void onNotificationChannelModified(String pkg, UserHandle user, NotificationChannel channel, int modificationType) {
        super.onNotificationChannelModified(pkg, user, channel, modificationType);
        LogUtil.info(LOGD, "onNotificationChannelModified()");
    }

    @Override
    public void onNotificationChannelGroupModified(String pkg, UserHandle user, NotificationChannelGroup group, int modificationType) {
        super.onNotificationChannelGroupModified(pkg, user, group, modificationType);
        LogUtil.info(LOGD, "onNotificationChannelGroupModified()");
    }

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        LogUtil.info(LOGD, "onListenerConnected()");
    }

    @Override
    public void onListenerDisconnected() {
        super.onListenerDisconnected();
        LogUtil.info(LOGD, "onListenerDisconnected()");
    }

    @Override
    public void onListenerHintsChanged(int hints) {
        super.onListenerHintsChanged(hints);
        LogUtil.info(LOGD, "onListenerHintsChanged()");
    }
}
