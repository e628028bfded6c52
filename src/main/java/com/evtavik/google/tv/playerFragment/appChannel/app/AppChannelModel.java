/*
 * Holds the app channel item taken from a transition bundle and exposes its number, title and icon
 * URL, returning empty strings when no item is set. It also launches the item's app through
 * TvAppManager after a one-second debounce. The item sits in a static field, so every instance and
 * the static getter share one value, and onDestroy clears it for all of them. The delayed launch
 * reads that field when it fires, not when it was requested.
 */
package com.evtavik.google.tv.playerFragment.appChannel.app;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.server.ams.SSMApplicationItem;
import com.evtavik.google.tv.tvapp.TvAppManager;
import com.evtavik.google.tv.tvapp.data.AppLaunchItem;

public class AppChannelModel {
    private static final String LOGD = "AppChannelModel";

    private AppChannelPresenter mPresenter;
    private static SSMApplicationItem mAppChannelItem;

    private static final int REQUEST_START = 0;
    private static final int START_DELAY = 1000;

    /**
     * Runs on the main looper. A REQUEST_START message carries the TvAppManager in obj and
     * launches the package and vass id of whatever item is current at delivery; if the item was
     * cleared in the meantime it only logs.
     */
    private Handler updateRequestHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == REQUEST_START) {
                if (mAppChannelItem == null) {
                    LogUtil.info(LOGD, "updateRequestHandler:: REQUEST_START | mAppChannelItem is null");
                    return;
                }

                TvAppManager tvAppManager = (TvAppManager) msg.obj;
                String packageName = mAppChannelItem.package_name;

                AppLaunchItem appLaunchItem = new AppLaunchItem();
                appLaunchItem.setPackageName(packageName);
                appLaunchItem.setVassId(mAppChannelItem.vass_id);
                tvAppManager.launchTvApp(appLaunchItem);
            }
        }
    };

    public AppChannelModel(AppChannelPresenter presenter) {
        this.mPresenter = presenter;
    }

    public void setData(TransitionBundle bundle) {
        mAppChannelItem = (SSMApplicationItem) bundle.getObject("DATA_APPLICATION_ITEM");
    }

    public String getAppChannelNum() {
        return (mAppChannelItem == null) ? "" : mAppChannelItem.dcaNumber;
    }

    public String getAppChannelTitle() {
        return (mAppChannelItem == null) ? "" : mAppChannelItem.title;
    }

    public String getAppChannelIcon() {
        // Joins the item's base image URL, a fixed path segment and the image name into one URL.
        return (mAppChannelItem == null) ? "" : mAppChannelItem.imgUrl + "/thumbnails/iip/366_206" + mAppChannelItem.i_img;
    }

    public void requestStartApp(TvAppManager tvAppManager) {
        Message msg = new Message();
        msg.obj = tvAppManager;
        msg.what = REQUEST_START;

        // Any pending request is dropped first, so only the last call within the delay fires:
        // calls at 0 ms and 600 ms give a single launch at about 1600 ms.
        updateRequestHandler.removeMessages(REQUEST_START);
        updateRequestHandler.sendMessageDelayed(msg, START_DELAY);
    }

    public static SSMApplicationItem getCurrentAppChannelItem() {
        return mAppChannelItem;
    }

    public void onDestroy() {
        mAppChannelItem = null;
    }
}
