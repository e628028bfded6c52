/*
 * Reacts to package install and removal broadcasts once boot has completed. The package name is
 * taken from the intent's data URI. The receiver then updates the stored last-opened records
 * through TvAppManager and the banner files through AppNGameManager, asks the web screen to reload
 * its app list, and refreshes the app/game list in the TV app fragment if that fragment exists. It
 * is meant to be registered with the filter from getIntentFilter, which matches the package: data
 * scheme these broadcasts carry.
 */
package com.evtavik.google.tv.fullFragment.tvapp.db;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.ui.BaseFragment;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.controller.UIControlManager;
import com.evtavik.google.tv.fullFragment.tvapp.TvAppFragment;
import com.evtavik.google.tv.fullFragment.tvapp.appngame.AppNGameManager;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.interfaces.SendInterfaceManager;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.tvapp.TvAppManager;

public class AppChangedReceiver extends BroadcastReceiver {
    private static final String LOGD = "AppChangedReceiver";
    /**
     * This field can be null. callRefreshAppGameList checks for null before it uses the field, but
     * the TvAppManager and AppNGameManager calls pass it along without any check.
     */
    private MainActivity        mActivity;

    public AppChangedReceiver(MainActivity activity) {
        LogUtil.debug(LOGD, "AppChangedReceiver() start");
        mActivity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any broadcast that arrives before boot completes is dropped completely; it is not queued
        // or replayed later.
        if(!STBGlobal.getInstance().isBootCompleted())
        {
            return;
        }
        // For a data URI such as package:com.example.app, the scheme-specific part is
        // com.example.app.
        String packageName = getPackageName(intent);
        if (packageName == null || packageName.length() == 0) {
            // they sent us a bad intent
            return;
        }
        final String action = intent.getAction();

        LogUtil.debug(LOGD, "onReceive() action: " + action + ", packageName: " + packageName);
        // A full removal only forwards the callback. It does not remove the banner, refresh the
        // web screen or refresh the list.
        if (Intent.ACTION_PACKAGE_FULLY_REMOVED.equals(action)) {
            TvAppManager.getInstance(mActivity).sendFullyRemoveCallback(packageName);
        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {

            // During an update, REMOVED arrives with EXTRA_REPLACING set and is followed by ADDED.
            // The stored last-opened entry is kept during an update, and ADDED then re-adds the
            // banner.
            if (!intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                TvAppManager.getInstance(mActivity).removeEntity(packageName);
            }
            // The banner file is removed even during an update. The ADDED broadcast that follows
            // the update adds the banner again.
            AppNGameManager.getInstance(mActivity).removeBannerFile(packageName);

            if(STBGlobal.getInstance().isBootCompleted()) {
                SendInterfaceManager.getInstance().sendRefreshWebScreen("UPDATE_TV_APP_LIST");
            }

            callRefreshAppGameList();
            if (!intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                LogUtil.debug(LOGD, "onReceive() && not REPLACING action: " + action + ", packageName: " + packageName);
            }
        } else if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
            // Both a new install and the reinstall step of an update come through here, so the
            // banner is added in both cases.
            AppNGameManager.getInstance(mActivity).addBannerFile(packageName);

            if (STBGlobal.getInstance().isBootCompleted()) {
                SendInterfaceManager.getInstance().sendRefreshWebScreen("UPDATE_TV_APP_LIST");
            }

            callRefreshAppGameList();
        }
    }

    public static IntentFilter getIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_FULLY_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.EXTRA_REPLACING);
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        // Package broadcasts carry a package: URI. Without this data scheme the actions listed
        // above would not match them.
        filter.addDataScheme("package");
        return filter;
    }

    private String getPackageName(Intent intent) {
        Uri uri = intent.getData();
        return uri != null ? uri.getSchemeSpecificPart() : null;
    }

    /**
     * Refreshes the list only when the fragment registered for EMERGENCY_TV_APP is a
     * TvAppFragment; otherwise it only writes a log line.
     */
    private void callRefreshAppGameList() {
        LogUtil.debug(LOGD, "callRefreshAppGameList() called");
        if(mActivity == null) {
            LogUtil.debug(LOGD, "callRefreshAppGameList() mActivity is null");
            return;
        }

        UIControlManager uiControlManager = UIControlManager.getInstance(mActivity);
        if(uiControlManager != null) {
            // instanceof is false for null, so the check below also covers the case where no
            // fragment is found.
            BaseFragment fragment = uiControlManager.getFragmentForType(TransitionBundle.eFragmentType.EMERGENCY_TV_APP  );
            if ( fragment instanceof TvAppFragment) {
                ((TvAppFragment)fragment).refreshAppGameList(false);
            } else {
                LogUtil.debug(LOGD, "callRefreshAppGameList() EMERGENCY_TV_APP find failed. do nothing");
            }
        } else {
            LogUtil.debug(LOGD, "callRefreshAppGameList() uiControlManager is null or currentFragment is not TV_APP. do nothing");
        }
    }
}
