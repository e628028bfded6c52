/*
 * Connects an AppChannelView to an AppChannelModel. initData loads the transition bundle into the
 * model and pushes the channel number, title, icon and a status line to the view, and
 * requestStartApp hands the view's TvAppManager to the model's delayed launch. The status line is
 * one of two fixed messages: LOADING by default and UPDATE after a download is reported. It is
 * blanked whenever the bundle or a download event says the app is downloading. After onDestroy
 * both references are null, and the methods that use them return early or fall back to an empty
 * string.
 */
package com.evtavik.google.tv.playerFragment.appChannel.app;

import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.player.PlayerManager;
import com.evtavik.google.tv.tvapp.data.AppDownloadItem;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AppChannelPresenter {

    private static final String LOGD = "AppChannelPresenter";

    private AppChannelModel mAppChannelModel;
    private AppChannelView mAppChannelView;

    public static final String UPDATE = "\uc571\uc744 \uc5c5\ub370\uc774\ud2b8\ud558\ub294 \uc911\uc774\uc5d0\uc694."
            + "\n\uc7a0\uc2dc\ub9cc \uae30\ub2e4\ub824\uc8fc\uc138\uc694.";
    public static final String LOADING = "\uc571\uc73c\ub85c \uc774\ub3d9\ud558\ub294 \uc911\uc774\uc5d0\uc694."
            + "\n\uc7a0\uc2dc\ub9cc \uae30\ub2e4\ub824\uc8fc\uc138\uc694.";

    @Retention(RetentionPolicy.SOURCE)
    protected @interface APP_CHANNEL_STATE {
    }

    String mCurrentState = LOADING;

    private PlayerManager.MediaType mMediaType = null;

    protected AppChannelPresenter(AppChannelView appChannelView) {
        this.mAppChannelView = appChannelView;
        mAppChannelModel = new AppChannelModel(this);

    }

    protected void initData() {
        if (mAppChannelView == null) {
            return;
        }

        initData(mAppChannelView.getTransitionBundle());
    }

    protected void initData(TransitionBundle transitionBundle) {
        if (mAppChannelModel == null || mAppChannelView == null) {
            return;
        }

        mAppChannelModel.setData(transitionBundle);

        if (transitionBundle != null) {
            Boolean clearOtherPopup = transitionBundle.getBoolean("BOOLEAN_CLEAR_UI", false);
            if (clearOtherPopup) {
                mAppChannelView.clearOtherPopup();
            }
        }

        Boolean appDownloading = (transitionBundle == null) ? false
                : transitionBundle.getBoolean("BOOLEAN_APP_DOWNLOADING", false);
        if (appDownloading == null) {
            appDownloading = false;
        }

        mAppChannelView.clearPipUi();

        // While the bundle reports a download, the status line is left empty; otherwise the
        // current state message is shown.
        if (transitionBundle != null && appDownloading) {
            mAppChannelView.setAppChannelDescription("");
        } else {
            mAppChannelView.setAppChannelDescription(mCurrentState);
        }

        mAppChannelView.setAppChannelTitle(mAppChannelModel.getAppChannelNum(), mAppChannelModel.getAppChannelTitle());
        mAppChannelView.setAppChannelIcon(mAppChannelModel.getAppChannelIcon());
    }

    protected void requestStartApp() {
        if (mAppChannelModel == null || mAppChannelView == null) {
            return;
        }

        mAppChannelModel.requestStartApp(mAppChannelView.getTvAppManager());
    }

    protected void onAppDownloadChange(boolean isDownloading, AppDownloadItem appDownloadItem) {
        LogUtil.debug(LOGD, "onAppDownLoadChange | " + isDownloading + " | " + appDownloadItem);
        if (mAppChannelView == null) {
            return;
        }

        // Only the switch to UPDATE touches the view, by blanking the status. Switching back to
        // LOADING changes what the next initData shows, not the text already displayed.
        mCurrentState = isDownloading ? UPDATE : LOADING;
        if (mCurrentState.equals(UPDATE)) {
            mAppChannelView.setAppChannelDescription("");
        }
    }

    protected void setCurrentMediaType(PlayerManager.MediaType mediaType) {
        this.mMediaType = mediaType;
    }

    protected PlayerManager.MediaType getCurrentMediaType() {
        // Falls back to PROMOTION_HOME on the first read if nothing was set, and that value then
        // stays until setCurrentMediaType replaces it.
        if (mMediaType == null) {
            mMediaType = PlayerManager.MediaType.PROMOTION_HOME;
        }
        return mMediaType;
    }

    protected String getCurrentAppChannelNum() {
        String appChannelNum = (mAppChannelModel == null) ? "" : mAppChannelModel.getAppChannelNum();
        LogUtil.debug(LOGD, "getCurrentAppChannelNum | " + appChannelNum);

        return appChannelNum;
    }

    protected void onDestroy() {
        // Clears the model's shared item, so a launch message still pending in the model's handler
        // finds no item and skips the launch.
        if (mAppChannelModel != null) {
            mAppChannelModel.onDestroy();
        }

        this.mAppChannelView = null;
        mAppChannelModel = null;
    }
}
