/*
 * Manages catalogue TV apps for the main activity: installing, updating, launching and
 * uninstalling them, and showing download progress either inside the activity or as a system
 * overlay window. A launch request first finds the app in the cached application list, or fetches
 * the list. It then compares the catalogue and installed version codes. From there it either
 * queues a delayed launch through mExecuteHandler or asks the server whether an install or update
 * is needed. An accepted update goes to an SSMAMSManager, whose replies arrive on
 * mAMSUpdateManagerHandler; that handler reports the result, updates the progress toast, and
 * offers or performs the launch. The flags mIsRequestCompanion, mIsRequestUpdate and
 * mIsAppDownloading, together with the stored request fields, carry state across these
 * asynchronous steps and reject requests that overlap.
 */
package com.evtavik.google.tv.controller;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.bundle.CommandBundle;
import com.evtavik.google.tv.bundle.PlayBundle;
import com.evtavik.google.tv.bundle.ResultBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.ui.BaseMainView;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.AppStats;
import com.evtavik.google.tv.common.util.HttpGwErrorCheck;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.common.util.SharedPrefUtil;
import com.evtavik.google.tv.common.util.TtsManager;
import com.evtavik.google.tv.connectif.SendInterfaceManager;
import com.evtavik.google.tv.connectif.send.SendSTBV5IF301EnterInfo;
import com.evtavik.google.tv.fullFragment.tvapp.db.AppChangedReceiver;
import com.evtavik.google.tv.fullFragment.tvapp.db.AppEntity;
import com.evtavik.google.tv.fullFragment.tvapp.db.AppsDbHelper;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.global.contextual.Contextual;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviActionBody;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviBuilder;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviContentsBodyItem;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviSendManager;
import com.evtavik.google.tv.logagent.LogAgentBuilder;
import com.evtavik.google.tv.logagent.LogAgentManager;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.player.PlayerManager;
import com.evtavik.google.tv.playerFragment.appChannel.app.AppChannelModel;
import com.evtavik.google.tv.popupFragment.Popup;
import com.evtavik.google.tv.popupFragment.PopupProgress;
import com.evtavik.google.tv.popupFragment.general.GeneralPopupFragment;
import com.evtavik.google.tv.server.IFRequestCallBack;
import com.evtavik.google.tv.server.IFRequestData;
import com.evtavik.google.tv.server.IFRequestManager;
import com.evtavik.google.tv.server.ServerRequest;
import com.evtavik.google.tv.server.ServerResponse;
import com.evtavik.google.tv.server.ams.SSMAMSData;
import com.evtavik.google.tv.server.ams.SSMAMSUtil;
import com.evtavik.google.tv.server.ams.SSMApplicationItem;
import com.evtavik.google.tv.server.ams.SSMApplicationListInfo;
import com.evtavik.google.tv.server.ams.SSMDeleteInput;
import com.evtavik.google.tv.server.ams.SSMUpdateInfo;
import com.evtavik.google.tv.server.config.SSMEnumData;
import com.evtavik.google.tv.server.config.ServerGlobal;
import com.evtavik.google.tv.server.data.AMSSharedPref;
import com.evtavik.google.tv.server.data.SSMDataManager;
import com.evtavik.google.tv.server.data.SSMSharedPrefData;
import com.evtavik.google.tv.server.manager.SSMAMSInstallInfo;
import com.evtavik.google.tv.server.manager.SSMAMSManager;
import com.evtavik.google.tv.server.manager.SSMAMSUpdateInput;
import com.evtavik.google.tv.server.util.SSMUtil;
import com.evtavik.navigator.networklib.base.BaseResponseDto;
import com.evtavik.navigator.networklib.service.ams.request.RequestAMS_101;
import com.evtavik.navigator.networklib.service.ams.request.RequestAMS_702;
import com.evtavik.navigator.networklib.service.ams.response.ResponseAMS_101;
import com.evtavik.navigator.networklib.service.ams.response.ResponseAMS_702;

import java.util.ArrayList;

/**
 * Only one instance exists, held in mTvappManager. The constructor is private, so getInstance is
 * the only way in. The fields below therefore describe the single download, uninstall and launch
 * that can be in progress at a time, and every caller shares them.
 */
public class TvAppManager extends BaseMainView {

    private static final String LOGD = "TvAppManager";
    /**
     * Created lazily by either getInstance overload and never reset here, so the first caller's
     * activity stays bound for the life of the process.
     */
    private static TvAppManager mTvappManager = null;

    /**
     * These request codes are handed to the popups and come back in result bundles under
     * DATA_INTEGER_POPUP_REQUEST_CODE. onReceiveBundle switches on them, and isResultBundle
     * recognises the codes 10 through 16.
     */
    public static final int REQUEST_CODE_APP_UPDATE_POPUP               = 10;
    public static final int REQUEST_CODE_APP_DOWNLOAD_SUCCESS_POPUP     = 11;
    public static final int REQUEST_CODE_APP_NOT_ENOUGH_SPACE           = 12;
    public static final int REQUEST_CODE_APP_UPDATE_ERROR               = 13;
    public static final int REQUEST_CODE_APP_OTHER_DOWNLOADING_PLZ_WAIT = 14;
    public static final int REQUEST_CODE_APP_UNINSTALL_POPUP            = 15;
    public static final int REQUEST_CODE_APP_CANT_UNINSTALL_POPUP       = 16;
    public static final int REQUEST_CODE_APP_ALREADY_EXIST              = 20;

    /**
     * Request code for the one-time notice shown before the first launch of a particular package.
     * When the user confirms, onReceiveBundle queues that launch again.
     */
    public static final int REQUEST_CODE_APP_FIRST_YOUTUBE_KIDS         = 100;

    /**
     * MSG_EXECUTE_APP is the only message mExecuteHandler acts on. DELAY_EXECUTE_APP is the
     * minimum gap, in milliseconds, that startActivitySafely keeps between the last
     * setSurfaceCreatedTIme call and an app launch.
     */
    private static final int MSG_EXECUTE_APP = 100;
    private static final int DELAY_EXECUTE_APP = 1000;

    private final MainActivity mMainActivity;
    /**
     * The download in progress. showAppDownTrigger sets it. It is cleared when the hide animation
     * ends or the overlay is hidden, so the handlers null-check it before use.
     */
    private AppDownloadItem mAppDownloadItem;
    private final FrameLayout mRootLayout;
    /**
     * True while the toast shows the download stage (set in showTvAppDownload) and false once the
     * install stage starts (set in showTvAppInstall). toastIsDownLoading reads it to choose which
     * title to restore after its please-wait message.
     */
    private Boolean mIsUpdate;
    /**
     * Deep-link and OTT data from the last requestTvAppWithVassId call. They are kept so that a
     * launch happening after a server reply or after a download popup still carries them.
     */
    private Boolean mIsUseDeepLink = false;
    private String mDeepLink = "";
    private IFRequestData.OTTDeepLinkData mOttData = null;
    /**
     * Views of the in-activity progress toast. initAppDownTrigger builds them once, and they are
     * added to mRootLayout only while shown.
     */
    private ConstraintLayout mTvAppDownloadLayout;
    private TextView mTvAppDownloadTextView;
    private ProgressBar mTvAppDownloadProgressBar;
    /**
     * Points at whichever of the two progress bars the current download uses.
     * progressChangedListener writes each progress value into it.
     */
    private ProgressBar mProgressBar;
    /**
     * The fade and slide animators built by setTvAppAnimator. They are started to show the
     * in-activity toast and reversed to hide it.
     */
    private ValueAnimator mAlphaAnimator;
    private ValueAnimator mTranslateAnimator;

    /**
     * A second inflated copy of the progress layout. It is shown through mWindowManager, inside
     * mToastLayout, when the download runs in overlay mode (fromZemKids).
     */
    private ConstraintLayout mWindowDownloadLayout;
    private TextView mWindowDownloadTextView;
    private ProgressBar mWindowProgressBar;
    private LinearLayout mToastLayout;
    private WindowManager mWindowManager;

    /**
     * mIsAppDownloading is true from showAppDownTrigger until hideAppDownTrigger, and it blocks
     * new launch requests. mIsRequestCompanion is true while an app lookup is pending.
     * mIsRequestUpdate is true while an update check is in flight.
     */
    private boolean mIsAppDownloading = false;
    private String mRequestedCompanionVassId;
    private boolean mIsRequestCompanion = false;
    private boolean mIsRequestUpdate = false;
    /**
     * Recently opened apps, newest first. The list is null until AppsDbHelper finishes loading it.
     */
    private ArrayList<AppEntity> mAppEntity;
    private AppsDbHelper mAppsDbHelper;
    private AppChangedReceiver mAppChangedReceiver;
    /**
     * Counts registerUpdateReceiver calls not yet matched by unregisterUpdateReceivers. The
     * receiver is registered only while this count is above zero.
     */
    private int mReceiversRegisteredRefCount;
    /**
     * listener receives uninstall outcomes. googleAppRemoveListener is told about packages passed
     * to sendFullyRemoveCallback.
     */
    private DeleteManageListener listener = null;
    private GoogleAppRemoveListener googleAppRemoveListener = null;
    /**
     * Context of the pending request: the extras for the launched app, and whether progress should
     * appear as an overlay. They survive the asynchronous server round trips until the launch or
     * install uses them.
     */
    private Bundle mExtraBundle;
    private boolean mFromBtvRecommend;
    private boolean mFromZemKids;

    /**
     * Main-looper handlers for the timed please-wait messages. hideAppDownTrigger clears both, so
     * a pending restore cannot repaint a toast that is already gone.
     */
    private Handler mToastHandler = new Handler(Looper.getMainLooper());
    private Handler mWindowToastHandler = new Handler(Looper.getMainLooper());

    /**
     * mAMSUpdateManager performs the install and reports to mAMSUpdateManagerHandler. mUpdateInfo
     * is the server's update answer, used for the install request and the result reports.
     * mInstallInfo is the latest install info the manager sent.
     */
    private SSMAMSManager                   mAMSUpdateManager;
    private SSMUpdateInfo                   mUpdateInfo;
    private SSMAMSInstallInfo               mInstallInfo;
    /**
     * Observer lists. addObserver and addExcuteObserver create them lazily if they are null.
     */
    private ArrayList<TvAppDownloadObserver> mObsList;
    private ArrayList<TvAppExcuteObserver> mExcuteObserverList;
    /**
     * The uninstall in progress. Its title and vass id feed the result toast, and it is cleared
     * once the result arrives.
     */
    private SSMDeleteInput mUnInstallInfo;
    private SSMUpdateInfo mUpdateInfoForExecute;

    /**
     * Registered with PopupProgress in the constructor. It forwards each progress value to the bar
     * mProgressBar currently points at, and drops the value while no download has been shown yet.
     */
    private final PopupProgress.OnProgressChangedListener progressChangedListener =
            new PopupProgress.OnProgressChangedListener() {
                @Override
                public void onProgressChanged(int progress) {
                    if (mProgressBar == null) return;
                    if (mProgressBar != null) {
                        mProgressBar.setProgress(progress);
                    }
                }
            };


    /**
     * Receives install progress and results from mAMSUpdateManager. Any message ends the update
     * check, so mIsRequestUpdate is cleared first. Cases that return true keep the manager
     * running. All other cases reach the teardown at the end, which destroys the manager and nulls
     * it, so the next accepted update starts a fresh one.
     */
    private final Handler mAMSUpdateManagerHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(final Message msg) {
            LogUtil.info(LOGD, "mAMSUpdateManagerHandler.handleMessage() called");
            mIsRequestUpdate = false;

            final int what = msg.what;
            switch (what) {
                // Switches the toast from the download stage to the install stage and resets the
                // shared progress to 0 so the bar restarts. Returning here skips the teardown, so
                // the manager keeps running and can still send the install result.
                case 21112: // install prepare ok
                    mInstallInfo = (SSMAMSInstallInfo) msg.obj;
                    PopupProgress.INSTANCE.setProgress(0);
                    showTvAppInstall(mInstallInfo);
                    return true;

                // Tells the observers and the companion interface that the install completed, and
                // reports success to the server. It logs the event as an install or an update
                // depending on isFirstInstall, then decides how to launch.
                case 21207: // install ok
                    LogUtil.debug(LOGD, "[INSTALL_APPLICATION_OK]");
                    if (mAppDownloadItem != null) {
                        sendChangeExcuteEvent(TvAppExcuteObserver.APP_INSTALL_COMPLETE, mAppDownloadItem.vassId);
                        SendInterfaceManager.getInstance().sendLaunchApp("downloadComplete", mAppDownloadItem.vassId);
                    }
                    mInstallInfo = (SSMAMSInstallInfo) msg.obj;
                    sendDownloadResult(mUpdateInfo, true);
                    SSMApplicationItem playerAppItem = AppChannelModel.getCurrentAppChannelItem();

                    if (mInstallInfo.isFirstInstall) {
                        sendAppInstallNavilog(mInstallInfo, true);
                    } else {
                        sendAppInstallNavilog(mInstallInfo, false);
                    }

                    // If the app channel now playing is this app (vass ids compared ignoring
                    // case), the app launches at once. Otherwise a popup offers the launch, and
                    // its confirm returns as REQUEST_CODE_APP_DOWNLOAD_SUCCESS_POPUP.
                    if (playerAppItem != null && mAppDownloadItem != null &&
                            !TextUtils.isEmpty(playerAppItem.vass_id) && !TextUtils.isEmpty(mAppDownloadItem.vassId)
                            && playerAppItem.vass_id.equalsIgnoreCase(mAppDownloadItem.vassId)) {
                        startActivitySafely(mInstallInfo.packageName, mInstallInfo.vassId);
                    } else {
                        Popup.tvappExecute(mMainActivity, mInstallInfo.packageName, mInstallInfo.title, mInstallInfo.isFirstInstall, REQUEST_CODE_APP_DOWNLOAD_SUCCESS_POPUP);
                    }

                    // Hiding clears mIsAppDownloading. Returning true keeps mAMSUpdateManager, and
                    // onReceiveBundle reuses it for the next install because it only creates a
                    // manager when the field is null.
                    hideAppDownTrigger();
                    return true;

                // Reports failure to the server, shows the storage popup (its confirm opens the
                // delete-app screen), fails the observers and sends an error log. With no current
                // item, the title is empty and first-install defaults to true.
                case 21209: // install not enough space
                    LogUtil.debug(LOGD, "[INSTALL_APPLICATION_NOT_ENOUGH_SPACE]");
                    String notEnoughSpaceTitle = "";
                    if (mAppDownloadItem != null) {
                        notEnoughSpaceTitle = mAppDownloadItem.title;
                    }
                    sendDownloadResult(mUpdateInfo, false);
                    boolean isFirstInstall = true;
                    if (mAppDownloadItem != null) {
                        isFirstInstall = mAppDownloadItem.isFirstInstall;
                    }
                    Popup.tvappNotNoughSpace(mMainActivity, notEnoughSpaceTitle, isFirstInstall, REQUEST_CODE_APP_NOT_ENOUGH_SPACE);

                    if (mAppDownloadItem != null) {
                        sendChangeExcuteEvent(TvAppExcuteObserver.APP_INSTALL_FAIL, mAppDownloadItem.vassId);
                        SendInterfaceManager.getInstance().sendLaunchApp("downloadFail", mAppDownloadItem.vassId);
                    }

                    sendSosAgentUIError("E2027", SOS_LOG_TYPE, "TV application update request");
                    hideAppDownTrigger();
                    break;

                // Reports failure. It picks the full-screen error popup when the failed app is the
                // one on the current app channel, and the regular error popup otherwise, then
                // fails the observers and logs.
                case 21208: // install error
                    LogUtil.debug(LOGD, "[INSTALL_APPLICATION_ERROR]");
                    String updateErrorTitle = "";
                    if (mAppDownloadItem != null) {
                        updateErrorTitle = mAppDownloadItem.title;
                    }

                    sendDownloadResult(mUpdateInfo, false);
                    SSMApplicationItem playerAppItem2 = AppChannelModel.getCurrentAppChannelItem();
                    if (playerAppItem2 != null && mAppDownloadItem != null &&
                            !TextUtils.isEmpty(playerAppItem2.vass_id) && !TextUtils.isEmpty(mAppDownloadItem.vassId)
                            && playerAppItem2.vass_id.equalsIgnoreCase(mAppDownloadItem.vassId)) {
                        Popup.tvappUpdateErrorFull(mMainActivity, updateErrorTitle, mAppDownloadItem.isFirstInstall, REQUEST_CODE_APP_UPDATE_ERROR);
                    } else {
                        boolean mIsFirstInstall = true;
                        if (mAppDownloadItem != null) {
                            mIsFirstInstall = mAppDownloadItem.isFirstInstall;
                        }
                        Popup.tvappUpdateError(mMainActivity, updateErrorTitle, mIsFirstInstall, REQUEST_CODE_APP_UPDATE_ERROR);
                    }

                    if (mAppDownloadItem != null) {
                        sendChangeExcuteEvent(TvAppExcuteObserver.APP_INSTALL_FAIL, mAppDownloadItem.vassId);
                        SendInterfaceManager.getInstance().sendLaunchApp("downloadFail", mAppDownloadItem.vassId);
                    }
                    sendSosAgentUIError("E2026", SOS_LOG_TYPE, "TV application install request");
                    hideAppDownTrigger();
                    break;

                // Any other code counts as a failure. It is reported and shown to observers, but
                // no popup appears.
                default:
                    LogUtil.debug(LOGD, "[INSTALL_APPLICATION] Unknown message : " + msg.obj);
                    sendDownloadResult(mUpdateInfo, false);
                    if (mAppDownloadItem != null) {
                        sendChangeExcuteEvent(TvAppExcuteObserver.APP_INSTALL_FAIL, mAppDownloadItem.vassId);
                        SendInterfaceManager.getInstance().sendLaunchApp("downloadFail", mAppDownloadItem.vassId);
                    }
                    hideAppDownTrigger();
                    break;
            }

            // Reached only from the break cases: the manager is destroyed and forgotten after
            // every failure.
            if (mAMSUpdateManager != null) {
                mAMSUpdateManager.destroy();
            }
            mAMSUpdateManager = null;
            return false;
        }
    });

    /**
     * Receives uninstall results for requests made through unInstallApplication(SSMDeleteInput).
     * Both outcomes are ignored while mUnInstallInfo is null. Only the success case returns true.
     * Returning false lets the Handler's own handleMessage run, which does nothing for a plain
     * Handler.
     */
    private final Handler mAMSUninstallManagerHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            LogUtil.info(LOGD, "mAMSUninstallManagerHandler.handleMessage() called");

            boolean isHandledMessage = false;

            final int what = msg.what;
            switch (what) {
                // Shows a success toast with the app title, tells the companion interface, passes
                // the same SSMDeleteInput to the listener, and then forgets it.
                case 21210: // uninstall ok
                    LogUtil.debug(LOGD, "MESSAGE_RESPONSE_UNINSTALL_APPLICATION_OK");
                    if (mUnInstallInfo != null) {
                        String title = mUnInstallInfo.title;
                        String vassId = mUnInstallInfo.vassId;

                        LogUtil.debug(LOGD, "MESSAGE_RESPONSE_UNINSTALL_APPLICATION_OK info : " + title + " / " + vassId);
                        AndroidUtil.showToastDescMainSub(mMainActivity, title, mMainActivity.getString(R.string.popup_tvapp_uninstall_success_description));
                        SendInterfaceManager.getInstance().sendDeleteApp("deleteComplete", vassId);

                        if (listener != null) {
                            listener.success(mUnInstallInfo);
                        }

                        // After this, a later result finds mUnInstallInfo null and reports nothing
                        // until a new request sets it.
                        mUnInstallInfo = null;
                    }
                    isHandledMessage = true;
                    break;

                // Shows a failure toast, tells the companion interface, fails the listener, and
                // forgets the request.
                case 21211: // uninstall error
                    LogUtil.debug(LOGD, "MESSAGE_RESPONSE_UNINSTALL_APPLICATION_ERROR");
                    if (mUnInstallInfo != null) {
                        String title = mUnInstallInfo.title;
                        String vassId = mUnInstallInfo.vassId;
                        LogUtil.debug(LOGD, "MESSAGE_RESPONSE_UNINSTALL_APPLICATION_ERROR info : " + title + " / " + vassId);
                        AndroidUtil.showToastDescMainSub(mMainActivity, title, mMainActivity.getString(R.string.popup_tvapp_uninstall_failed_description));

                        SendInterfaceManager.getInstance().sendDeleteApp("deleteFail", vassId);
                        if (listener != null) {
                            listener.failed();
                        }
                        mUnInstallInfo = null;
                    }
                    break;
            }

            return isHandledMessage ;
        }
    });

    /**
     * Elapsed-realtime stamp set by setSurfaceCreatedTIme; it stays 0 until the first call.
     */
    private long mSurfaceCreatedTime = 0L;

    /**
     * Describes the download shown in the progress toast. isFirstInstall picks download or update
     * wording, isInvisible feeds getToastText, and fromZemKids selects the overlay window instead
     * of the in-activity toast.
     */
    public class AppDownloadItem {
        public String vassId;
        public String title;
        public boolean isFirstInstall;
        public boolean isInvisible;
        public boolean fromZemKids;

        @Override
        public String toString() {
            return "AppDownloadItem{" +
                    "vassId='" + vassId + '\'' +
                    ", title='" + title + '\'' +
                    ", isFirstInstall=" + isFirstInstall +
                    ", isInvisible=" + isInvisible +
                    ", fromZemKids=" + fromZemKids +
                    '}';
        }
    }

    /**
     * Told the outcome of uninstallApplication; success receives the SSMDeleteInput that was sent.
     * It is set on each call and cleared by removeCallback.
     */
    public interface DeleteManageListener {
        public void success(SSMDeleteInput deleteInfo);
        public void failed();
    }

    /**
     * Receives every package name passed to sendFullyRemoveCallback, while one is set.
     */
    public interface GoogleAppRemoveListener {
        public void sendPackageName(String packageName);
    }

    /**
     * Performs the launch that startActivitySafely queued, on the main looper. It refuses an app
     * that is still downloading, closes the payment web screen, and resolves a launch intent. It
     * may also build a deep-link intent, hides the live wing and the picture-in-picture player,
     * starts the activity and reports the launch. Each refusal tells the execute observers
     * APP_START_FAIL.
     */
    private Handler mExecuteHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            LogUtil.debug(LOGD, "message.what : " + msg.what);
            if (msg.what == MSG_EXECUTE_APP) {

                TvAppExecuteData executeData = (TvAppExecuteData)msg.obj;
                LogUtil.debug(LOGD, "mExecuteHandler.handleMessage() what : " + msg.what + " | executeData : " + executeData);
                if (executeData != null) {
                    LogUtil.debug(LOGD, "mExecuteHandler.handleMessage() executeData: " + executeData.packageName + " | " +
                            executeData.vassId + " | " + executeData.bundle);
                    if (mMainActivity == null) {
                        LogUtil.error(LOGD, "mExecuteHandler.handleMessage() mMainActivity : " + mMainActivity);
                        sendChangeExcuteEvent(TvAppExcuteObserver.APP_START_FAIL, null);
                        return;
                    }
                    // A null or empty package name goes to the else branch below and fails without
                    // a toast.
                    if (executeData.packageName != null && executeData.packageName.length() > 0) {

                        // Only the app downloading right now is refused, with a please-wait toast.
                        // Because vass ids are compared, other apps can still launch during a
                        // download.
                        if (mAppDownloadItem != null && mAppDownloadItem.vassId != null && executeData.vassId != null
                                && mIsAppDownloading && mAppDownloadItem.vassId.equals(executeData.vassId)) {
                            LogUtil.error(LOGD, "mExecuteHandler.handleMessage() : IsAppDownloading");
                            toastIsDownLoading();
                            sendChangeExcuteEvent(TvAppExcuteObserver.APP_START_FAIL, null);
                            return;
                        }

                        // A payment web screen still on the stack is cleared before the app comes
                        // to the front.
                        boolean isRemovePaymentWeb = UIControlManager.getInstance(mMainActivity).isExistFragment(TransitionBundle.eFragmentType.PAYMENT_WEB);
                        if (isRemovePaymentWeb) {
                            CommandBundle commandBundle = new CommandBundle(CommandBundle.eCommandBundleType.FRAGMENT_CLEAR_TYPE);
                            commandBundle.putObject("DATA_OBJECT_FRAGMENT_TYPE", TransitionBundle.eFragmentType.PAYMENT_WEB);
                            mMainActivity.processBundle(commandBundle);
                        }

                        try {
                            PackageManager pm = mMainActivity.getPackageManager();

                            // The TV launch intent is preferred, and the ordinary launcher intent
                            // is the fallback. Null from both means the package is not installed
                            // or has no launcher entry.
                            Intent packageIntent = pm.getLeanbackLaunchIntentForPackage(executeData.packageName);
                            if (packageIntent == null) {
                                packageIntent = pm.getLaunchIntentForPackage(executeData.packageName);
                            }

                            // The observers fail, a not-installed toast appears, and an error log
                            // is sent. The launch is abandoned.
                            if (packageIntent == null) {
                                LogUtil.error(LOGD, "mExecuteHandler.handleMessage() packageIntent : " + packageIntent);
                                AndroidUtil.showToast(mMainActivity, R.string.toast_tvapp_no_package_installed);
                                sendChangeExcuteEvent(TvAppExcuteObserver.APP_START_FAIL, null);
                                sendSosAgentUIError("E2030", SOS_LOG_TYPE, "Run installed TV application");
                                return;
                            }

                            // The first launch of the package named here shows a one-time notice
                            // instead of launching. The flag is written false before returning.
                            // When the user confirms, onReceiveBundle calls startActivitySafely
                            // again, this check passes, and the app starts.
                            if (executeData.packageName.equalsIgnoreCase("com.google.android.youtube.tvkids")) {
                                boolean isFirstYoutubeKids = SharedPrefUtil.getInstance().get("FIRST_YOUTUBE_KIDS", true);
                                LogUtil.debug(LOGD, "mExecuteHandler.handleMessage() FIRST_YOUTUBE_KIDS : " + isFirstYoutubeKids);
                                if (isFirstYoutubeKids) {
                                    TransitionBundle transitionBundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_COMMON);
                                    transitionBundle.putObject("DATA_OBJECT_POPUP_TYPE", GeneralPopupFragment.ePOPUP_TYPE.GENERAL_A);
                                    transitionBundle.putBoolean("DATA_BOOLEAN_BACKGROUND_DIM", true);
                                    transitionBundle.putString("DATA_STRING_POPUP_TITLE", mMainActivity.getString(R.string.popup_tvapp_first_youtube_kids_title));
                                    transitionBundle.putString("DATA_STRING_POPUP_DESC_MAIN", mMainActivity.getString(R.string.popup_tvapp_first_youtube_kids_desc));
                                    transitionBundle.putString("DATA_STRING_POPUP_LEFT_BUTTON_NAME", mMainActivity.getString(R.string.popup_btn_confirm));
                                    transitionBundle.putBoolean("DATA_BOOL_POPUP_RIGHT_BUTTON_HIDDEN", true);
                                    transitionBundle.putObject("DATA_INTEGER_POPUP_REQUEST_CODE", REQUEST_CODE_APP_FIRST_YOUTUBE_KIDS);
                                    mMainActivity.processBundle(transitionBundle);

                                    SharedPrefUtil.getInstance().set("FIRST_YOUTUBE_KIDS", false);
                                    return;
                                }
                            }

                            // The voice microphone is closed before the package named here is
                            // launched.
                            if (executeData!=null && "com.evtavik.aienglish.hellozeppelin".equalsIgnoreCase(executeData.packageName)) {
                                Contextual.sendNUGUMic("mic_close");
                            }

                            // FLAG_ACTIVITY_NEW_TASK is needed because the start goes through
                            // STBGlobal, an application context, rather than the activity. The
                            // caller's extras are copied onto the plain launch intent only.
                            packageIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            if (executeData.bundle!=null) {
                                packageIntent.putExtras(executeData.bundle);
                            }

                            // The deep link is sent as ACTION_VIEW and restricted to the target
                            // package, so no other app can resolve it. When it is present, it is
                            // started instead of the plain launch intent.
                            Intent deeplinkIntent = null;
                            if (executeData.useDeepLink && !TextUtils.isEmpty(executeData.deepLink)) {
                                deeplinkIntent = new Intent(Intent.ACTION_VIEW);
                                deeplinkIntent.setData(Uri.parse(executeData.deepLink));
                                deeplinkIntent.setPackage(executeData.packageName);
                                deeplinkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }

                            // Success is reported before the activity is started. If startActivity
                            // throws afterwards, the exception is only logged and no failure event
                            // follows.
                            sendChangeExcuteEvent(TvAppExcuteObserver.APP_START_SUCCESS, null);
                            CommandBundle liveWingExpandBundle = new CommandBundle(CommandBundle.eCommandBundleType.FRAGMENT_CLEAR_TYPE);
                            liveWingExpandBundle.putObject("DATA_OBJECT_FRAGMENT_TYPE", TransitionBundle.eFragmentType.LIVE_WING);
                            sendBundle(liveWingExpandBundle);
                            sendBundle(new PlayBundle(PlayBundle.ePlayType.STOP_PIP_LIVE));
                            // For the package named here, both intents carry two fixed launch
                            // extras telling the app it was opened from the menu.
                            if ("com.google.android.youtube.tv".equals(executeData.packageName)) {
                                packageIntent.putExtra("launch", "menu");
                                packageIntent.putExtra("launch_tag", "SKB_menu");
                                if (deeplinkIntent != null) {
                                    deeplinkIntent.putExtra("launch", "menu");
                                    deeplinkIntent.putExtra("launch_tag", "SKB_menu");
                                }
                            }

                            // The player surface is reset before the other app takes the screen.
                            PlayerManager.getInstance(mMainActivity).resetPlayerSurfaceView();

                            LogUtil.debug(LOGD, "mExecuteHandler.handleMessage() mMainActivity.startActivity() call pre");
                            if (deeplinkIntent != null) {
                                STBGlobal.getInstance().startActivity(deeplinkIntent);
                            } else {
                                STBGlobal.getInstance().startActivity(packageIntent);
                            }
                            // Reports the launch to the server and to the navigation log. OTT
                            // watch registration runs only for deep-link launches that carry OTT
                            // data.
                            sendAppExecuteSignal(executeData.vassId);
                            sendAppExecuteNavilog(executeData.vassId, executeData.packageName, executeData.deepLink);
                            if (executeData.useDeepLink && !TextUtils.isEmpty(executeData.deepLink)) {
                                if (executeData.ottData != null) {
                                    requestOTTAppWatchRegister(executeData.packageName, executeData.vassId, executeData.ottData);
                                }
                            }
                            // The box is switched into app mode once the external app is running.
                            STBGlobal.getInstance().setAppMode(STBGlobal.eAPP_MODE.APP_MODE_VAS);

                            // For the package named here, schedule keys are held back for 5000 ms
                            // after the launch.
                            if ("com.evtavik.zemkids".equals(executeData.packageName)) {
                                STBGlobal.getInstance().setPreventScheduleKeyDelay(true, 5000L);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtil.error(LOGD, "mExecuteHandler.handleMessage() error : " + e.toString());
                        }

                    } else {
                        LogUtil.error(LOGD, "mExecuteHandler.handleMessage()  : " + executeData.packageName);
                        sendChangeExcuteEvent(TvAppExcuteObserver.APP_START_FAIL, null);
                    }
                }
            }
        }
    };

    /**
     * Shared by the fade and slide animators. onAnimationEnd completes a reversed hide: once
     * mIsAppDownloading is false, it removes the toast, drops the item and hides the root layout.
     * At the end of a forward show the flag is still true, so nothing happens. Each animator
     * carries its own listener, so the cleanup runs once per animator, and the second pass finds
     * the layout already detached.
     */
    private class AnimatorListener implements Animator.AnimatorListener {

        String mType;

        public AnimatorListener(String type) {
            mType = type;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            LogUtil.debug(LOGD, "onAnimationStart(), type : [" + mType + "]");
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            LogUtil.debug(LOGD, "onAnimationEnd(), type : [" + mType + "]");
            if (!mIsAppDownloading) {
                hideTvAppDownload();
                mAppDownloadItem = null;
                mRootLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            LogUtil.debug(LOGD, "onAnimationCancel(), type : [" + mType + "]");
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }

    }

    /**
     * Error type string attached to every error log sent from this manager.
     */
    private static final String SOS_LOG_TYPE = "TV application";

    /**
     * Order matters here. The activity and root layout must be set before initAppDownTrigger
     * builds the toast and its animators. The receiver count starts at 0, so this first
     * registerUpdateReceiver call registers the receiver. App entities load on
     * AsyncTask.SERIAL_EXECUTOR, and until the callback fires mAppEntity stays null, so saveEntity
     * and removeEntity return early.
     */
    private TvAppManager(final BaseController controller) {
        super(controller);
        LogUtil.info(LOGD, "TvappManager() called. create constructor");
        mMainActivity = (MainActivity) controller.getActivity();
        mObsList = new ArrayList<TvAppDownloadObserver>();
        mRootLayout = mMainActivity.findViewById(R.id.id_a_main_funjoy_framelayout);

        initAppDownTrigger();
        mAppChangedReceiver = new AppChangedReceiver(mMainActivity);
        registerUpdateReceiver();

        mAppsDbHelper = new AppsDbHelper(mMainActivity, "apps_entity");
        mAppsDbHelper.loadEntities(new AppsDbHelper.Listener() {
            @Override
            public void onEntitiesLoaded(ArrayList<AppEntity> entities) {
                mAppEntity = entities;
            }
        }, AsyncTask.SERIAL_EXECUTOR);

        initWindowTrigger();
        PopupProgress.INSTANCE.setOnProgressChangedListener(progressChangedListener);
    }

    /**
     * Creates the single instance lazily; later calls return it and ignore the argument.
     */
    public static TvAppManager getInstance(final MainActivity mainActivity) {
        if (mTvappManager == null) {
            mTvappManager = new TvAppManager(mainActivity);
        }

        return mTvappManager;
    }

    /**
     * An Activity argument is cast to BaseController, and an Application is cast to STBGlobal,
     * whose main activity is then used. Any other context leaves mTvappManager unchanged, so the
     * result is null if nothing created the instance before.
     */
    public static TvAppManager getInstance(Context ctx) {

        if (mTvappManager == null) {
            if (ctx instanceof Activity) {
                Activity activity = (Activity)ctx;
                mTvappManager = new TvAppManager((BaseController)activity);
            } else if (ctx instanceof Application) {
                Application app = (Application)ctx;
                mTvappManager = new TvAppManager(((STBGlobal)app).getMainActivity());
            }
        }

        return mTvappManager;
    }

    /**
     * Duplicates are allowed. An observer added twice is notified twice and needs two removals.
     */
    public boolean addObserver(final TvAppDownloadObserver observer) {
        LogUtil.info(LOGD, "addObserver() called");
        if (mObsList == null) {
            mObsList = new ArrayList<TvAppDownloadObserver>();
        }

        return mObsList.add(observer);
    }

    /**
     * Returns false when the list was never created or did not contain the observer.
     */
    public boolean removeObserver(final TvAppDownloadObserver observer) {
        LogUtil.info(LOGD, "removeObserver() called");
        if (mObsList != null) {
            return mObsList.remove(observer);
        }
        return false;
    }

    /**
     * Detaches the uninstall listener. Results that arrive later still show toasts but call no
     * listener.
     */
    public void removeCallback(){
        listener = null;
    }

    /**
     * Same lazy list and duplicate rules as addObserver, for launch and install status events.
     */
    public boolean addExcuteObserver(final TvAppExcuteObserver observer) {
        LogUtil.info(LOGD, "addExcuteObserver() called");
        if(mExcuteObserverList == null){
            mExcuteObserverList = new ArrayList<>();
        }

        return mExcuteObserverList.add(observer);
    }

    public boolean removeExcuteObserver(final TvAppExcuteObserver observer) {
        LogUtil.info(LOGD, "removeExcuteObserver() called");
        if(mExcuteObserverList != null) {
            return mExcuteObserverList.remove(observer);
        }

        return false;
    }

    /**
     * Notifies every execute observer in list order, and does nothing before the first one is
     * added. vassId may be null, because several launch paths pass null.
     */
    private void sendChangeExcuteEvent(int type, String vassId) {
        if(mExcuteObserverList == null){
            return;
        }

        for (TvAppExcuteObserver callback : mExcuteObserverList) {
            callback.onAppStatusChange(type, vassId);
        }
    }

    /**
     * Tells the download observers whether a download is now shown, passing the current item. That
     * item is still set when hideAppDownTrigger reports false.
     */
    private void sendChangeEvent(final boolean isDownload, final AppDownloadItem item) {
        if (mObsList == null) {
            LogUtil.error(LOGD, "sendChangeEvent() mObsList is null");
            return;
        }
        LogUtil.debug(LOGD, "sendChangeEvent() isDownload : " + isDownload);

        for (TvAppDownloadObserver callback : mObsList) {
            callback.onAppDownloadChange(isDownload, item);
        }
    }

    /**
     * Starts the download display. It marks a download as running (which blocks new launch
     * requests), resets the shared progress to 0, shows the toast, and notifies the companion
     * interface and the download observers. item must not be null, because its vass id is read
     * after showTvAppDownload returns.
     */
    public void showAppDownTrigger(AppDownloadItem item) {
        LogUtil.info(LOGD, "showAppDownTrigger() called");

        mIsAppDownloading = true;
        mAppDownloadItem = item;
        // 초기화
        PopupProgress.INSTANCE.setProgress(0);
        showTvAppDownload(item);
        SendInterfaceManager.getInstance().sendLaunchApp("downloadStart", mAppDownloadItem.vassId);
        sendChangeEvent(mIsAppDownloading, mAppDownloadItem);
    }

    /**
     * Ends the download display. Pending please-wait restores are dropped first. Only a running
     * download is hidden: the overlay path hides at once, while the in-activity path reverses both
     * animators and AnimatorListener finishes the removal when they end. A second call only clears
     * the handlers.
     */
    public void hideAppDownTrigger() {
        LogUtil.info(LOGD, "hideAppDownTrigger() called" + " || mIsAppDownloading : " + mIsAppDownloading);
        mToastHandler.removeCallbacksAndMessages(null);
        mWindowToastHandler.removeCallbacksAndMessages(null);

        if (mIsAppDownloading) {
            mIsAppDownloading = false;
            sendChangeEvent(mIsAppDownloading, mAppDownloadItem);
            if(mAppDownloadItem.fromZemKids) {
                hideTvAppDownload();
                mAppDownloadItem = null;
                mRootLayout.setVisibility(View.GONE);
            } else {
                mAlphaAnimator.reverse();
                mTranslateAnimator.reverse();
            }

            // The bar is reset so the next download starts from zero.
            mProgressBar.setProgress(0);
        }
    }

    public boolean isShowAppDownTrigger() {
        return mIsAppDownloading;
    }

    public AppDownloadItem getCurrentDownloadTvApp() {
        return mAppDownloadItem;
    }

    /**
     * Variant whose results go to the caller's handler instead of mAMSUninstallManagerHandler. The
     * bare vass id is the message object, and nothing is stored in mUnInstallInfo. If the manager
     * offers no handler, it is destroyed and false is returned.
     */
    public boolean unInstallApplication(String vassId, Handler handler) {

        SSMAMSManager manager = new SSMAMSManager(handler, LOGD);
        manager.start();
        final Handler amsManagerHandler = manager.getManagerHandler();
        if (amsManagerHandler != null) {
            Message message = new Message();
            message.what = 21104; // uninstall request
            message.obj = vassId;

            amsManagerHandler.sendMessage(message);
            return true;
        }

        manager.destroy();
        return false;
    }

    /**
     * Stores the listener, which stays set until removeCallback or the next call, then starts the
     * uninstall.
     */
    public void uninstallApplication(SSMDeleteInput info, DeleteManageListener listener) {
        this.listener = listener;
        unInstallApplication(info);
    }

    /**
     * Without a vass id the removal cannot be requested, so a cannot-uninstall popup appears and
     * the listener fails at once. Otherwise mUnInstallInfo is set before the request, so the
     * result handler can name the app in its toast. Each call starts its own SSMAMSManager and
     * returns true once the request is queued.
     */
    public boolean unInstallApplication(SSMDeleteInput unInstallInfo) {
        if (unInstallInfo == null) {
            LogUtil.debug(LOGD, "unInstallApplication() called. unInstallInfo is null.");
            return false;
        }

        LogUtil.debug(LOGD, "unInstallApplication() called. unInstallInfo : " + unInstallInfo.title + " / " + unInstallInfo.vassId + " / " + unInstallInfo.packageName);

        if (TextUtils.isEmpty(unInstallInfo.vassId)) {
            Popup.tvappCantUninstall(mMainActivity, unInstallInfo.title, REQUEST_CODE_APP_CANT_UNINSTALL_POPUP);
            if (listener != null) {
                listener.failed();
            }
            return false;
        }

        mUnInstallInfo = unInstallInfo;

        SSMAMSManager manager = new SSMAMSManager(mAMSUninstallManagerHandler, LOGD);
        manager.start();
        final Handler amsManagerHandler = manager.getManagerHandler();
        if (amsManagerHandler != null) {
            Message message = new Message();
            message.what = 21104; // uninstall request
            message.obj = unInstallInfo;

            amsManagerHandler.sendMessage(message);
            return true;
        }

        manager.destroy();
        return false;
    }

    /**
     * Builds the overlay variant: a full-width container 102.5 dp tall, holding a second inflated
     * copy of the progress layout placed 50 dp above the bottom. A failure is only logged and
     * leaves fields null, which showTriggerToast checks before use.
     */
    private void initWindowTrigger() {
        LogUtil.debug(LOGD, "initWindowTrigger() called.");

        try {
            mWindowManager = (WindowManager)mMainActivity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            final View triggerProgressRootView = View.inflate(mMainActivity, R.layout.f_popup_progress, null);

            mToastLayout = new LinearLayout(mMainActivity);
            LinearLayout.LayoutParams paramLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AndroidUtil.changeDP2Pixel(102.5f));
            mToastLayout.setLayoutParams(paramLayout);
            mToastLayout.setGravity(Gravity.CENTER_HORIZONTAL);

            mWindowDownloadLayout = triggerProgressRootView.findViewById(R.id.cl_popup_progress);
            mWindowDownloadTextView = triggerProgressRootView.findViewById(R.id.tv_popup_progress_first);
            mWindowProgressBar = triggerProgressRootView.findViewById(R.id.pb_popup_progress);

            LinearLayout.LayoutParams windowLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            windowLayoutParams.gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
            windowLayoutParams.bottomMargin = AndroidUtil.changeDP2Pixel(50);
            mWindowDownloadLayout.setLayoutParams(windowLayoutParams);
        } catch (Exception ex) {
            LogUtil.debug(LOGD, "init WindowLayout failed.");
            ex.printStackTrace();
        }
    }

    /**
     * Inflates the in-activity toast, attaches the fade and slide animators to it, and pins it
     * bottom-centre, 50 dp up, with FrameLayout params; the slide animator casts back to those
     * params.
     */
    private void initAppDownTrigger() {
        LogUtil.debug(LOGD, "initAppDownTrigger() called");
        View triggerProgressRootView = View.inflate(mMainActivity, R.layout.f_popup_progress, null);
        mTvAppDownloadLayout = triggerProgressRootView.findViewById(R.id.cl_popup_progress);
        mTvAppDownloadTextView = triggerProgressRootView.findViewById(R.id.tv_popup_progress_first);
        mTvAppDownloadProgressBar = triggerProgressRootView.findViewById(R.id.pb_popup_progress);

        setTvAppAnimator(mTvAppDownloadLayout);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
        layoutParams.bottomMargin = AndroidUtil.changeDP2Pixel(50);
        mTvAppDownloadLayout.setLayoutParams(layoutParams);
    }

    /**
     * Shows the download stage. fromZemKids picks the overlay views, otherwise the in-activity
     * views, and mProgressBar is pointed at the chosen bar so progress lands there. A null item
     * does nothing.
     */
    private void showTvAppDownload(AppDownloadItem mItem) {
        if (mItem == null) {
            LogUtil.info(LOGD, "showTvAppDownload() called" + " | item is Null");
            return;
        }
        mIsUpdate = true;
        LogUtil.info(LOGD, "showTvAppDownload() called" + " || " + mItem.toString());

        TextView mTextView = mItem.fromZemKids ? mWindowDownloadTextView : mTvAppDownloadTextView;
        ConstraintLayout mLayout = mItem.fromZemKids ? mWindowDownloadLayout : mTvAppDownloadLayout;
        mProgressBar = mItem.fromZemKids ? mWindowProgressBar : mTvAppDownloadProgressBar;
        // Padding of 26/7/11/7 dp is the progress layout. toastIsDownLoading switches to
        // 26/20/28/20 dp for its text-only message and later back to this.
        mLayout.setPadding(AndroidUtil.changeDP2Pixel(26), AndroidUtil.changeDP2Pixel(7), AndroidUtil.changeDP2Pixel(11),AndroidUtil.changeDP2Pixel(7));
        String title = getToastText(mItem);
        LogUtil.info(LOGD, "showTvAppDownload() || title : " + title);

        mTextView.setText(title);

        mProgressBar.setVisibility(View.VISIBLE);
        mLayout.setVisibility(View.VISIBLE);

        if (mItem.fromZemKids) {
            showTriggerToast();
        } else {
            mRootLayout.setVisibility(View.VISIBLE);

            // The in-activity toast is detached from any previous parent before being added,
            // because adding a view that already has a parent throws. Then the fade and slide
            // animators run.
            if (mTvAppDownloadLayout.getParent() != null && mTvAppDownloadLayout.getParent() instanceof ViewGroup) {
                ((ViewGroup) mTvAppDownloadLayout.getParent()).removeView(mTvAppDownloadLayout);
            }

            mRootLayout.addView(mTvAppDownloadLayout);

            mAlphaAnimator.start();
            mTranslateAnimator.start();
        }
    }

    /**
     * Same display as showTvAppDownload, but for the install stage, with the install title built
     * from the manager's info. It sets mIsUpdate false so a please-wait message later restores the
     * install title. It does nothing unless both the install info and the current download item
     * are set.
     */
    private void showTvAppInstall(SSMAMSInstallInfo item) {
        if (item == null || mAppDownloadItem == null) {
            LogUtil.info(LOGD, "showTvAppInstall() called" + " | mInstallInfo is Null or mAppDownloadItem is Null");
            return;
        }
        LogUtil.debug(LOGD, "showTvAppInstall() called" + " || " + item.toString());
        mIsUpdate = false;
        TextView mTextView = mAppDownloadItem.fromZemKids ? mWindowDownloadTextView : mTvAppDownloadTextView;
        ConstraintLayout mLayout = mAppDownloadItem.fromZemKids ? mWindowDownloadLayout : mTvAppDownloadLayout;
        mProgressBar = mAppDownloadItem.fromZemKids ? mWindowProgressBar : mTvAppDownloadProgressBar;
        mLayout.setPadding(AndroidUtil.changeDP2Pixel(26), AndroidUtil.changeDP2Pixel(7), AndroidUtil.changeDP2Pixel(11),AndroidUtil.changeDP2Pixel(7));
        mProgressBar.setVisibility(View.VISIBLE);
        String title = mMainActivity.getString(R.string.allmenu_tvapp_install_title, item.title);
        LogUtil.info(LOGD, "showTvAppInstall" + " || title : " + title );

        mTextView.setText(title);

        if (mAppDownloadItem.fromZemKids) {
            showTriggerToast();
        } else {
            mRootLayout.setVisibility(View.VISIBLE);

            if (mTvAppDownloadLayout.getParent() != null && mTvAppDownloadLayout.getParent() instanceof ViewGroup) {
                ((ViewGroup) mTvAppDownloadLayout.getParent()).removeView(mTvAppDownloadLayout);
            }

            mRootLayout.addView(mTvAppDownloadLayout);

            mAlphaAnimator.start();
            mTranslateAnimator.start();

        }
    }

    /**
     * Hides the in-activity toast and the overlay together, whichever was used. Cancelling the
     * animators here stops any fade still running.
     */
    private void hideTvAppDownload() {
        LogUtil.info(LOGD, "hideTvAppDownload() called");
        if (mTvAppDownloadLayout != null) {
            mTvAppDownloadLayout.setVisibility(View.GONE);
        }

        if (mRootLayout != null) {
            if (mTvAppDownloadLayout != null) {
                mRootLayout.removeView(mTvAppDownloadLayout);
            }
        }

        if (mAlphaAnimator != null) {
            mAlphaAnimator.cancel();
        }

        if (mTranslateAnimator != null) {
            mTranslateAnimator.cancel();
        }

        hideTriggerToast();
    }

    /**
     * Hides the overlay's progress layout, then detaches the whole container from the window.
     */
    private void hideTriggerToast() {
        if (mWindowDownloadLayout != null) {
            mWindowDownloadLayout.setVisibility(View.GONE);
        }
        removeTriggerToast();
    }

    /**
     * Attaches the overlay. A container already in a window is removed first. The addition is then
     * posted to the main looper, so the window change happens there whatever thread calls this.
     * The method is synchronized on the instance, together with removeTriggerToast.
     */
    private synchronized void showTriggerToast() {
        try {
            if (mToastLayout == null) {
                LogUtil.debug(LOGD, "showTriggerToast() mToastLayout is null.");
                return;
            }

            if (mWindowDownloadLayout == null) {
                LogUtil.debug(LOGD, "showTriggerToast() mWindowDownloadLayout is null.");
                return;
            }

            if (mToastLayout.getParent() != null) {
                removeTriggerToast();
            }
            mToastLayout.setVisibility(View.VISIBLE);

            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if( mToastLayout == null || mWindowManager == null ) {
                        LogUtil.debug(LOGD, "showTriggerToast Handler.run() | mToastLayout or mWindowManager is null.");
                        return;
                    }

                    WindowManager.LayoutParams paramsToast = new WindowManager.LayoutParams();

                    // The progress layout becomes the container's child here. removeTriggerToast
                    // takes it out again with removeAllViews, so it can be re-added on the next
                    // show.
                    mToastLayout.addView(mWindowDownloadLayout);
                    mToastLayout.setFocusable(false);
                    mToastLayout.setFocusableInTouchMode(false);

                    // Only a container not yet in a window is added. It is full width, bottom
                    // anchored and translucent, with TYPE_SYSTEM_OVERLAY so it appears above other
                    // apps' activities. It is made unfocusable so it never takes key input.
                    if(mToastLayout.getParent() == null) {
                        paramsToast.width = WindowManager.LayoutParams.MATCH_PARENT;
                        paramsToast.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        paramsToast.gravity = Gravity.BOTTOM;
                        paramsToast.type = WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;
                        paramsToast.format = PixelFormat.TRANSLUCENT;
                        paramsToast.windowAnimations = -1;
                        mWindowManager.addView(mToastLayout, paramsToast);
                    }
                }
            });

        } catch (Exception e) {
            LogUtil.debug(LOGD, "showTriggerToast() Exception");
            e.printStackTrace();
        }
    }

    /**
     * Detaches the overlay container from the window manager and empties it. It returns early when
     * the container is not in a window. Exceptions are logged rather than thrown.
     */
    private synchronized void removeTriggerToast() {
        try {
            if (mToastLayout == null) {
                LogUtil.debug(LOGD, "removeTriggerToast() called. mToastLayout is null.");
                return;
            }
            if (mToastLayout.getParent() == null) {
                LogUtil.debug(LOGD, "removeTriggerToast() called. mToastLayout.getParent is null.");
                return;
            }


            mToastLayout.setVisibility(View.GONE);

            if (mWindowManager != null) {
                mWindowManager.removeView(mToastLayout);
            }

            if (mToastLayout != null) {
                mToastLayout.removeAllViews();
            }

        } catch (Exception e) {
            LogUtil.debug(LOGD, "removeTriggerToast() Exception");
            e.printStackTrace();
        }
    }


    /**
     * Starts a launch by vass id from the companion interface. It fails at once when a lookup is
     * already pending, a download is running, or an app popup is on screen; an empty id also shows
     * a toast. Unlike requestTvAppWithVassId, it leaves the extras, deep-link and overlay fields
     * as the last call set them.
     */
    public void requestCompanionWithVassId(final String companionVassId) {
        LogUtil.info(LOGD, "requestCompanionWithVassId() companionVassId : " + companionVassId);
        if (true == mIsRequestCompanion) {
            LogUtil.debug(LOGD, "requestCompanionWithVassId() current is request");
            sendChangeExcuteEvent(TvAppExcuteObserver.APP_START_FAIL, companionVassId);
            return;
        }

        if (true == mIsAppDownloading) {
            LogUtil.debug(LOGD, "requestCompanionWithVassId() current is AppDownloading");
            sendChangeExcuteEvent(TvAppExcuteObserver.APP_START_FAIL, companionVassId);
            return;
        }

        TransitionBundle.eFragmentType type = mMainActivity.getCurrentFragmentType();
        if (type != null && (type == TransitionBundle.eFragmentType.POPUP_TVAPP_UPDATE
                || type == TransitionBundle.eFragmentType.POPUP_TVAPP_EXECUTE
                || type == TransitionBundle.eFragmentType.POPUP_TVAPP_NOT_ENOUGH_SPACE
                || type == TransitionBundle.eFragmentType.POPUP_TVAPP_START_GUIDE)) {
            LogUtil.debug(LOGD, "requestCompanionWithVassId() current fragmentType : " + type);
            sendChangeExcuteEvent(TvAppExcuteObserver.APP_START_FAIL, companionVassId);
            return;
        }

        if (companionVassId == null || companionVassId.length() == 0) {
            sendChangeExcuteEvent(TvAppExcuteObserver.APP_START_FAIL, companionVassId);
            AndroidUtil.showToast(mMainActivity, R.string.toast_tvapp_no_vassid);
            sendSosAgentUIError("E2028", SOS_LOG_TYPE, "Run by vasId TV application");
            return;
        }

        // Copies the id and marks the lookup as pending. The application list is always fetched
        // from the server, and processCompanionApp continues once the server answers.
        mRequestedCompanionVassId = new String(companionVassId);
        mIsRequestCompanion = true;
        requestAms702(true);
    }

    /**
     * Shorthand overloads with no extras, no deep link, no OTT data, and not from the
     * recommendation path.
     */
    public void requestTvAppWithVassId(final String vassId) {
        requestTvAppWithVassId(vassId, null);
    }

    public void requestTvAppWithVassId(final String vassId, Bundle bundle) {
        requestTvAppWithVassId(vassId, bundle, false, false, "", null);
    }

    /**
     * Main entry for a launch by vass id. After its guards, it stores the request context in
     * fields, decides whether progress will show as an overlay, and goes to the update check
     * directly when the app is cached, or fetches the list first.
     */
    public void requestTvAppWithVassId(final String vassId, Bundle bundle, boolean fromBtvRecommend, boolean useDeepLink, String deepLink, IFRequestData.OTTDeepLinkData ottData) {

        LogUtil.info(LOGD, "requestTvAppWithVassId vassId : " + vassId + ", fromBtvRecommend: " + fromBtvRecommend );
        if (TextUtils.isEmpty(vassId)) {
            sendChangeExcuteEvent(TvAppExcuteObserver.APP_START_FAIL, vassId);
            AndroidUtil.showToast(mMainActivity, R.string.toast_tvapp_no_vassid);
            sendSosAgentUIError("E2028", SOS_LOG_TYPE, "Run by vasId TV application");
            return;
        }

        if (mIsRequestCompanion) {
            LogUtil.debug(LOGD, "requestTvAppWithVassId() current is request");
            sendChangeExcuteEvent(TvAppExcuteObserver.APP_START_FAIL, vassId);
            return;
        }

        // A running download refuses the request. The please-wait message is shown as an overlay
        // when the package named here is in the foreground while the download itself was not
        // started in overlay mode; otherwise it appears on the regular toast.
        if (mIsAppDownloading) {
            LogUtil.debug(LOGD, "requestTvAppWithVassId() current is AppDownloading");
            sendChangeExcuteEvent(TvAppExcuteObserver.APP_START_FAIL, vassId);
            if (mAppDownloadItem != null && mAppDownloadItem.vassId != null) {
                LogUtil.debug(LOGD, "requestTvAppWithVassId Multitasking is detected");
                // Multitasking 이 감지되면 명시적으로 표시
                if (AppStats.isForeground("com.evtavik.zemkids") && !mAppDownloadItem.fromZemKids) {
                    toastIsDownLoadingZem();
                } else {
                    toastIsDownLoading();
                }
            }
            return;
        }

        TransitionBundle.eFragmentType type = mMainActivity.getCurrentFragmentType();
        // The popup guard applies only while the activity is active, so a request made while the
        // activity is in the background is not blocked by a popup left on it.
        if (mMainActivity.isActive() && type != null && (type == TransitionBundle.eFragmentType.POPUP_TVAPP_UPDATE || type == TransitionBundle.eFragmentType.POPUP_TVAPP_EXECUTE
                || type == TransitionBundle.eFragmentType.POPUP_TVAPP_NOT_ENOUGH_SPACE || type == TransitionBundle.eFragmentType.POPUP_TVAPP_START_GUIDE)) {
            LogUtil.debug(LOGD, "requestTvAppWithVassId() current fragmentType : " + type);
            sendChangeExcuteEvent(TvAppExcuteObserver.APP_START_FAIL, vassId);
            return;
        }

        // These fields stay set until the update answer or the install result uses them, because
        // the launch can happen several callbacks later.
        mRequestedCompanionVassId = vassId;
        mIsRequestCompanion = true;
        mExtraBundle = bundle;
        mFromBtvRecommend = fromBtvRecommend;
        mFromZemKids = false;
        mIsUseDeepLink = useDeepLink;
        mDeepLink = deepLink;
        mOttData = ottData;

        // Progress becomes an overlay window when either package named here is in the foreground,
        // because the activity's own toast would not be visible.
        if (AppStats.isForeground("com.evtavik.zemkids") || AppStats.isForeground("com.evtavik.senior")) {
            LogUtil.debug(LOGD, "requestTvAppWithVassId() current app support overlay");
            mFromZemKids = true;
        }
        LogUtil.debug(LOGD, "requestTvAppWithVassId() mFromZemKids: " + mFromZemKids);

        // A cached catalogue entry goes straight to the server update check; otherwise the list is
        // fetched first.
        SSMApplicationItem item = getApplicationItem(vassId);

        if (item == null) {
            LogUtil.debug(LOGD, "requestTvAppWithVassId TV app list is not exist");
            requestAms702(true);
        } else {
            LogUtil.debug(LOGD, "requestTvAppWithVassId TV app list is exist");
            processTvApp(item);
        }
    }


    /**
     * Finds a catalogue entry by vass id, ignoring case; the first match wins. It reads the
     * server-global list and falls back to the AMS data store when that list is null or empty. It
     * returns null for an empty id, when no list is available, or when there is no match.
     */
    public SSMApplicationItem getApplicationItem(String companionVssId) {
        SSMApplicationItem result = null;
        if (TextUtils.isEmpty(companionVssId)) {
            return result;
        }

        SSMApplicationListInfo applicationList = ServerGlobal.getInstance().getApplicationInfo();
        if (applicationList == null || applicationList.popularList == null || applicationList.popularList.size() <= 0) {
            applicationList = SSMDataManager.getInstance().getAMSInstance().getApplicationInfo();
            if (applicationList == null || applicationList.popularList == null || applicationList.popularList.size() <= 0) {
                LogUtil.info(LOGD, "getApplicationItem() | Application list is null");
                return null;
            }
        }

        for (SSMApplicationItem applicationItem : applicationList.popularList) {
            if (!TextUtils.isEmpty(applicationItem.vass_id)) {
                if (companionVssId.equalsIgnoreCase(applicationItem.vass_id)) {
                    result = applicationItem;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Same lookup as getApplicationItem, but matched on newPackageName, ignoring case. Entries
     * without a package name never match.
     */
    public SSMApplicationItem getApplicationItemByPackageName(String packageName) {
        SSMApplicationItem result = null;
        if (TextUtils.isEmpty(packageName)) {
            return result;
        }

        SSMApplicationListInfo applicationList = ServerGlobal.getInstance().getApplicationInfo();
        if (applicationList == null || applicationList.popularList == null || applicationList.popularList.size() <= 0) {
            applicationList = SSMDataManager.getInstance().getAMSInstance().getApplicationInfo();
            if (applicationList == null || applicationList.popularList == null || applicationList.popularList.size() <= 0) {
                LogUtil.info(LOGD, "getApplicationItemByPackageName() | Application list is null");
                return null;
            }
        }

        for (SSMApplicationItem applicationItem : applicationList.popularList) {
            if (packageName.equalsIgnoreCase(applicationItem.newPackageName)) {
                result = applicationItem;
                break;
            }
        }

        return result;
    }

    /**
     * Fetches the application list. A response that SSMAMSUtil.successProcess rejects is retried
     * once: the first call passes true, its retry passes false, and a second rejection releases
     * the pending lookup. A transport failure releases immediately and only shows SSL or gateway
     * errors, without notifying the observers.
     */
    private void requestAms702(final boolean isRetry) {
        RequestAMS_702 request = new RequestAMS_702();

        // Fixed request fields; the version, model, firmware, box id and MAC values come from the
        // shared data stores.
        request.TYPE = "iTV702S";
        request.NUM = "1";

        RequestAMS_702.Msg data = new RequestAMS_702.Msg();
        data.MENU_CD = SSMAMSData.AMS_DEFAULT_STB_CODE;
        data.MENU_VER = SSMDataManager.getInstance().getAMSInstance().getMenuVersion();
        data.PLATFORM_CD = "0";
        data.STB_CD = STBGlobal.getInstance().getCurrentStbModelName();
        data.PATCH_VER = SSMDataManager.getInstance().getExtInstance().getFirmwareVersion();
        data.APPL_VER = "0";
        data.CUG_CD = "0";
        data.ETC = "";
        data.STB_ID = STBGlobal.getInstance().getStbIdInMemory();
        data.MAC_ADDR = SSMUtil.getMacAddress(STBGlobal.getInstance().getStbMacAddressInMemory());
        data.ENTRY_PATH = SSMAMSUtil.getEntryPath(SSMEnumData.eAMS_ENTRY_PATH.ENTRY_PATH_TOTAL);
        data.NO = "1";
        request.DATA = data;

        ServerRequest.INSTANCE.request(request, new ServerResponse() {
            @Override
            public void onResponse(BaseResponseDto dto) {
                //  응답 함수 (성공)
                if (SSMAMSUtil.successProcess(dto)) {
                    // processCompanionApp reads the list back from the AMS data store rather than
                    // from dto.
                    processCompanionApp(SSMDataManager.getInstance().getAMSInstance().getApplicationInfo());
                    return;
                }

                if (isRetry) {
                    requestAms702(false);
                } else {
                    releaseCompanionValue();
                }
            }

            @Override
            public void onFailure(BaseResponseDto dto, boolean isGwError, boolean isSslError) {
                // 응답 함수 (실패)
                releaseCompanionValue();
                if (dto == null) { //실제 dto 의 값이 null 일때
                    if (isSslError) {
                        AndroidUtil.showSslErrorToast(mMainActivity); //SSL 통신 에러
                    }
                    LogUtil.debug(LOGD, "ResponseAMS_702 dto is null");
                    return;
                }
                if (dto instanceof ResponseAMS_702) {
                    LogUtil.debug(LOGD, "ResponseAMS_702 dto is fail");
                    ResponseAMS_702 response = (ResponseAMS_702) dto;
                    SSMApplicationListInfo results = SSMAMSUtil.syncAms(response);
                    if (isGwError) {
                        HttpGwErrorCheck.showGwErrorMessage(mMainActivity, results.result, results.reason); //GW Error Check
                    }
                }
            }
        });
    }

    /**
     * Ends the pending lookup, so a new launch request is accepted again.
     */
    private void releaseCompanionValue() {
        LogUtil.info(LOGD, "releaseCompanionValue() called");
        mRequestedCompanionVassId = null;
        mIsRequestCompanion = false;
    }

    /**
     * Hands a cached item to the server update check, or fails the observers for a null item. The
     * lookup is released straight away; from here mIsRequestUpdate guards the server call.
     */
    private void processTvApp(SSMApplicationItem item) {
        LogUtil.info(LOGD, "processTvApp");

        if (item == null) {
            sendChangeExcuteEvent(TvAppExcuteObserver.APP_START_FAIL, mRequestedCompanionVassId);
            mFromZemKids = false;
        } else {
            requestAMS101(item);
        }
        releaseCompanionValue();
    }

    /**
     * Copies the catalogue entry into an update input, with the fun-and-joy entry path, and sends
     * it.
     */
    private void requestAMS101(SSMApplicationItem item) {
        SSMAMSUpdateInput input = new SSMAMSUpdateInput();
        input.title = item.title;
        input.serviceId = item.service_id;
        input.vassId = item.vass_id;
        input.contentId = item.content_id;
        input.eEntryPath = SSMEnumData.eAMS_ENTRY_PATH.ENTRY_PATH_FUN_N_JOY;
        input.newPackageName = item.newPackageName;
        sendMessageToAMS(input);
    }

    /**
     * Continues a lookup after the list was fetched. It finds the requested vass id, then
     * launches, opens the store page, shows a not-installed toast, or runs the server update
     * check, depending on whether the app is updatable, is an OTT app, is installed, and how the
     * versions compare. It always ends by releasing the lookup.
     */
    private void processCompanionApp(SSMApplicationListInfo info) {
        LogUtil.info(LOGD, "processCompanionApp() mRequestedCompanionVassId : " + mRequestedCompanionVassId);
        if (mRequestedCompanionVassId != null && info != null && info.popularList != null) {
            SSMApplicationItem searchApplicationItem = null;
            for (SSMApplicationItem applicationItem : info.popularList) {
                if (!TextUtils.isEmpty(applicationItem.vass_id) && mRequestedCompanionVassId.equalsIgnoreCase(applicationItem.vass_id)) {
                    searchApplicationItem = applicationItem;
                    break;
                }
            }
            LogUtil.info(LOGD, "processCompanionApp() searchApplicationItem : " + searchApplicationItem);

            if (searchApplicationItem == null) {
                // Only for the vass id named here, a missing catalogue entry falls back to
                // launching a fixed package through launchTvApp with the stored extras.
                if ("appletv_plus".equals(mRequestedCompanionVassId)) {
                    TvAppManager.getInstance(mMainActivity).launchTvApp("com.apple.atve.androidtv.appletv", "appletv_plus", mExtraBundle);
                } else {
                    sendChangeExcuteEvent(TvAppExcuteObserver.APP_START_FAIL, mRequestedCompanionVassId);
                    AndroidUtil.showToast(mMainActivity, R.string.toast_tvapp_no_search_vassid);
                    sendSosAgentUIError("E2029", SOS_LOG_TYPE, "No run TV application");
                }
                mFromZemKids = false;
            } else {
                String amsPackageName = searchApplicationItem.newPackageName;
                // Apps whose isUpdatable is "N" never go through the update check. If installed,
                // they launch. If not, OTT apps open their store page and the others show a
                // not-installed toast.
                boolean isNotUpdatableApp = "N".equalsIgnoreCase(searchApplicationItem.isUpdatable);
                boolean isOttApp = !TextUtils.isEmpty(searchApplicationItem.ottId);
                LogUtil.info(LOGD, "processCompanionApp() | amsPackageName: " + amsPackageName + " | isNotUpdatableApp: "
                        + isNotUpdatableApp + " | isOttApp: " + isOttApp);

                if (isNotUpdatableApp) {
                    if (isOttApp) {
                        if (SSMUtil.checkInstalled(amsPackageName)) {
                            startActivitySafely(amsPackageName, mExtraBundle, searchApplicationItem.vass_id, mIsUseDeepLink, mDeepLink, mOttData);
                        } else {
                            moveToAppSynopPage(amsPackageName);
                        }
                    } else {
                        if (SSMUtil.checkInstalled(amsPackageName)) {
                            startActivitySafely(amsPackageName, mExtraBundle, searchApplicationItem.vass_id, mIsUseDeepLink, mDeepLink, mOttData);
                        } else {
                            processLaunchException(amsPackageName);
                        }
                    }
                } else {
                    // getLongValue gives -1 for a missing or unparsable catalogue version, which
                    // forces the update check. With catalogue 305 and installed 300, the check
                    // runs. With installed 305 or higher, the installed app launches. An
                    // uninstalled package reads as 0, so any positive catalogue version also
                    // triggers the check.
                    long amsVersionCode = AndroidUtil.getLongValue(searchApplicationItem.versionCode, -1L);
                    long installedVersionCode = getInstalledAppVersion(amsPackageName);
                    LogUtil.info(LOGD, "processCompanionApp() | amsVersionCode: " + amsVersionCode + " | installedVersionCode: " + installedVersionCode);

                    if (amsVersionCode == -1L) {
                        requestAMS101(searchApplicationItem);
                        releaseCompanionValue();
                        return;
                    }

                    if (amsVersionCode > installedVersionCode) {
                        requestAMS101(searchApplicationItem);
                    } else if (SSMUtil.checkInstalled(amsPackageName)) {
                        startActivitySafely(amsPackageName, mExtraBundle, searchApplicationItem.vass_id, mIsUseDeepLink, mDeepLink, mOttData);
                    } else {
                        requestAMS101(searchApplicationItem);
                    }
                }
            }
        } else {
            sendChangeExcuteEvent(TvAppExcuteObserver.APP_START_FAIL, mRequestedCompanionVassId);
            mFromZemKids = false;
        }
        releaseCompanionValue();
    }

    //AMS 서버로 업데이트 정보 확인
    public void sendMessageToAMS(final SSMAMSUpdateInput input) {
        // Asks the server whether the app needs installing or updating, then acts on the answer. A
        // call made while another is in flight returns silently, without notifying the observers.
        // The request reports the installed version as the AMS store knows it, or "0" when it is
        // unknown.
        LogUtil.info(LOGD, "sendMessageToAMS() called");
        if (true == mIsRequestUpdate) {
            LogUtil.debug(LOGD, "sendMessageToAMS() mIsRequestUpdate is true");
            return;
        }
        mIsRequestUpdate = true;

        String serviceCodeType = SSMDataManager.getInstance().getPSSInstance().getValue(SSMSharedPrefData.ePSS_TYPE.PSS_TYPE_SERVICE_CODE);

        RequestAMS_101 requestAms101 = new RequestAMS_101();
        RequestAMS_101.Msg msgData = new RequestAMS_101.Msg();

        requestAms101.NUM = "1";
        requestAms101.TYPE = "iTV101S";

        msgData.NO = "1";
        msgData.MW_TYPE = "18";
        msgData.MW_VER = "0";
        msgData.PLATFORM_CD = "0";
        msgData.STB_CD = SSMDataManager.getInstance().getExtInstance().getSTBModelName();
        // A missing service code is sent as "0".
        if (serviceCodeType == null) {
            serviceCodeType = "0";
        }
        msgData.CUG_CD = serviceCodeType;
        msgData.APPL_ID = SSMDataManager.getInstance().getExtInstance().getFirmwareVersion();
        msgData.VAS_ID = input.vassId;
        msgData.ENTRY_PATH = SSMAMSUtil.getEntryPath(input.eEntryPath);
        msgData.MAC_ADDR = SSMDataManager.getInstance().getExtInstance().getMACAddress();
        msgData.SVC_ID = input.serviceId;

        String applicationVersion = "";

        // For the vass id compared here, the version comes from the package manager and is sent as
        // "0.0." followed by the long version code; for example, version code 123 gives "0.0.123".
        // If the package is missing, getPackageInfo throws and "0" is sent.
        if (input != null && input.vassId != null && input.vassId.equals("appletv_plus")) {
            try {
                applicationVersion = "0.0." + String.valueOf(mMainActivity.getPackageManager().getPackageInfo("com.apple.atve.androidtv.appletv",0).getLongVersionCode());
            } catch (Exception e) {
                e.printStackTrace();
                applicationVersion = "0";
            }
        } else {
            applicationVersion = SSMDataManager.getInstance().getAMSInstance().getApplicationVersion(input.vassId);

            if (applicationVersion == null) {
                applicationVersion = "0";
            }
        }

        LogUtil.info(LOGD, "sendMessageToAMS() | applicationVersion : " + applicationVersion);

        msgData.APPL_VER = applicationVersion;
        msgData.STB_ID = SSMDataManager.getInstance().getExtInstance().getSTBId(false);
        msgData.ETC = "0";
        requestAms101.DATA = msgData;

        ServerRequest.INSTANCE.request(requestAms101, new ServerResponse() {
            @Override
            public void onResponse(BaseResponseDto dto) {
                // The in-flight flag is cleared first, so every exit below accepts the next
                // request.
                mIsRequestUpdate = false;
                LogUtil.debug(LOGD, "[CHECK_UPDATE_INFORMATION_OK]");
                ResponseAMS_101 responseAms101 = (ResponseAMS_101) dto;
                SSMUpdateInfo result = SSMAMSUtil.syncAms101(responseAms101, input.title);

                // A server answer of no update is trusted only if the mapped package is actually
                // installed. Otherwise the stored info is deleted, the version is set to "0", and
                // the answer becomes a first install.
                if (result.isUpdate == false) {
                    String packageName = AMSSharedPref.getInstance().getPackageName(responseAms101.BIZ_CD.DATA.VAS_ID);
                    if (SSMUtil.checkInstalled(packageName)) {
                        SSMUtil.print("server-module", "[AMS]바로 실행 | packageName : " + packageName);
                        result.packageName = packageName;
                    } else {
                        SSMUtil.print("server-module", "[AMS]서버는 업데이트 정보 없다고 하나 실제 설치된 것이 없어 업데이트 필요로 변경");
                        SSMDataManager.getInstance().deleteApplicationInfo(input.vassId);
                        SSMDataManager.getInstance().getAMSInstance().setApplicationVersion(input.vassId, "0");
                        result.isUpdate = true;
                        result.isFirstInstall = true;
                    }
                }

                // An install cannot start while another download runs. For the same app, a toast
                // says whether it is already downloading or updating. Other apps get the
                // please-wait message. Overlay mode is reset either way.
                if (true == mIsAppDownloading && true == result.isUpdate) {
                    if (mAppDownloadItem != null && mAppDownloadItem.vassId != null && mAppDownloadItem.vassId.equalsIgnoreCase(result.vassId)) {
                        if (mAppDownloadItem.isFirstInstall) {
                            AndroidUtil.showToast(mMainActivity, R.string.toast_tvapp_current_vassid_equal_download_vassid);
                        } else {
                            AndroidUtil.showToast(mMainActivity, R.string.toast_tvapp_current_vassid_equal_update_vassid);
                        }

                        mFromZemKids = false;
                        return;
                    }

                    String title = "";
                    if (responseAms101 != null) {
                        title = result.title;
                    }

                    if (AppStats.isForeground("com.evtavik.zemkids") && !mAppDownloadItem.fromZemKids) {
                        // Multitasking 이 감지되면 명시적으로 표시
                        toastIsDownLoadingZem();
                    } else {
                        toastIsDownLoading();
                    }

                    mFromZemKids = false;
                    return;
                }

                // When an app channel is playing a different app, the answer is dropped with no
                // popup and no launch. With no app channel item, the flow continues.
                SSMApplicationItem playerAppItem = AppChannelModel.getCurrentAppChannelItem();
                if (playerAppItem != null && playerAppItem.vass_id != null && !playerAppItem.vass_id.equalsIgnoreCase(result.vassId)) {
                    LogUtil.debug(LOGD, "mAMSUpdateManagerHandler.handleMessage() item is not matching");
                    mFromZemKids = false;
                    return;
                }

                // An update answer becomes mUpdateInfo, which the install request, the progress
                // item and the result reports read later.
                if (result.isUpdate) {
                    mUpdateInfo = result;
                    SSMApplicationItem searchApplicationItem = getApplicationItem(result.vassId);
                    LogUtil.debug(LOGD, "mAMSUpdateManagerHandler.handleMessage | item " + searchApplicationItem);

                    boolean isInvisibleApp = searchApplicationItem != null && searchApplicationItem.isInVisible;

                    String lastWebMenuType = STBGlobal.getInstance().getLastWebMenu();
                    LogUtil.debug(LOGD, "mAMSUpdateManagerHandler.handleMessage | lastWebMenuType: " + lastWebMenuType);
                    // For the vass id named here, confirmation is also skipped when the last web
                    // menu was OTT_HOME.
                    boolean isOttClass101 = (searchApplicationItem != null && "class101_plus".equalsIgnoreCase(searchApplicationItem.vass_id) && "OTT_HOME".equalsIgnoreCase(lastWebMenuType));

                    boolean isToast = isInvisibleApp || isOttClass101;

                    mUpdateInfo.isInvisible = isToast;
                    LogUtil.info(LOGD, "mAMSUpdateManagerHandler.handleMessage | isInvisibleApp: "+isInvisibleApp+ " | isOttClass101: "+
                            isOttClass101+ " | isToast: "+isToast);

                    // Skipping confirmation means handing onReceiveBundle the same result a
                    // confirm press would produce, so the install starts along the normal path.
                    // Any update popup of that type is then cleared.
                    if (isToast) {
                        LogUtil.debug(LOGD, "mAMSUpdateManagerHandler.handleMessage | item is invisible, skip Update confirm");
                        ResultBundle bundle = new ResultBundle();
                        bundle.putObject("DATA_OBJECT_POPUP_RETURN_EVENT_TYPE", GeneralPopupFragment.ePOPUP_RETURN_EVENT_TYPE.LEFT_TYPE);
                        bundle.putObject("DATA_INTEGER_POPUP_REQUEST_CODE", REQUEST_CODE_APP_UPDATE_POPUP);
                        onReceiveBundle(bundle);
                        Popup.clearFragmentForType(mMainActivity, TransitionBundle.eFragmentType.POPUP_TVAPP_UPDATE);
                    } else {
                        Popup.tvappUpdate(mMainActivity, result.title, result.isFirstInstall, REQUEST_CODE_APP_UPDATE_POPUP);
                    }
                } else {
                    // No update is needed and the package is installed, so it launches with the
                    // stored request context.
                    mFromZemKids = false;

                    startActivitySafely(result.packageName, mExtraBundle, result.vassId, mIsUseDeepLink, mDeepLink, mOttData);
                }
            }

            @Override
            public void onFailure(BaseResponseDto dto, boolean isGwError, boolean isSslError) {
                // Every failure clears the in-flight flag and overlay mode, shows a gateway, SSL
                // or generic error, and closes the app channel screen.
                mIsRequestUpdate = false;
                if (dto != null) {
                    LogUtil.debug(LOGD, "requestAms101 is fail, result " + dto.getResult() + " reason " + dto.getReason());
                    mFromZemKids = false;
                    if (isGwError) {
                        HttpGwErrorCheck.showGwErrorMessage(mMainActivity, dto.getResult(), dto.getReason());
                    } else {
                        AndroidUtil.showToast(mMainActivity, R.string.toast_error);
                    }
                    appChannelPopupClear();
                } else {
                    LogUtil.debug(LOGD, "requestAms101 is fail, dto is null");
                    mFromZemKids = false;
                    if (isSslError) {
                        AndroidUtil.showSslErrorToast(mMainActivity);
                    } else {
                        AndroidUtil.showToast(mMainActivity, R.string.toast_error);
                    }
                    appChannelPopupClear();
                }
            }
        });

    }

    /**
     * Convenience overloads. The ones without extras pass a null bundle; the ones without a deep
     * link pass false and an empty link.
     */
    public void launchTvApp(String packageName, String vasId, boolean useDeepLink, String deepLink, IFRequestData.OTTDeepLinkData ottData) {
        launchTvApp(packageName, vasId, null, false, useDeepLink, deepLink, ottData);
    }

    public void launchTvApp(String packageName, String vasId, boolean useDeepLink, String deepLink) {
        launchTvApp(packageName, vasId, null, false, useDeepLink, deepLink, null);
    }

    public void launchTvApp(String packageName, String vasId) {
        launchTvApp(packageName, vasId, null);
    }

    public void launchTvApp(String packageName, String vasId, Bundle bundle) {
        launchTvApp(packageName, vasId, bundle, false);
    }

    public void launchTvApp(String packageName, String vasId, Bundle bundle, boolean fromBtvRecommend) {
        launchTvApp(packageName, vasId, bundle, fromBtvRecommend, false, "", null);
    }

    /**
     * Launches by package name or vass id, checking the catalogue first. Apps missing from the
     * catalogue launch if installed, or show a not-installed toast. Catalogue apps follow the same
     * rules as processCompanionApp. Updates go through requestTvAppWithVassId, so its busy and
     * popup guards apply and the extras travel in its stored fields.
     */
    public void launchTvApp(String packageName, String vasId, Bundle bundle, boolean fromBtvRecommend, boolean useDeepLink, String deepLink, IFRequestData.OTTDeepLinkData ottData) {
        LogUtil.info(LOGD, "launchTvApp() | packageName: "+packageName + " | vassId: "+vasId+
                " | fromBtvRecommend: "+fromBtvRecommend+ " | useDeepLink: " +useDeepLink + " | deepLink: "+deepLink);

        // At least one identifier is required. When both are given, the vass id is used for the
        // lookup.
        if (TextUtils.isEmpty(packageName) && TextUtils.isEmpty(vasId)) {
            LogUtil.info(LOGD, "launchTvApp() | invalid parameter.");
            return;
        }

        SSMApplicationItem searchApplicationItem;
        if (TextUtils.isEmpty(vasId)) {
            searchApplicationItem = getApplicationItemByPackageName(packageName);
        } else {
            searchApplicationItem = getApplicationItem(vasId);
        }

        if (searchApplicationItem == null) {
            // Apps missing from the catalogue skip every version check.
            if (SSMUtil.checkInstalled(packageName)) {
                 startActivitySafely(packageName, bundle, vasId, useDeepLink, deepLink, ottData);
            } else {
                processLaunchException(packageName);
            }

            return;
        }

        String amsPackageName = searchApplicationItem.newPackageName;

        boolean isOttApp = !TextUtils.isEmpty(searchApplicationItem.ottId);
        boolean isNotUpdatableApp =  "N".equalsIgnoreCase(searchApplicationItem.isUpdatable);
        LogUtil.info(LOGD, "launchTvApp() | isOttApp: "+isOttApp +" | isNotUpdatableApp: "+isNotUpdatableApp);
        if (isNotUpdatableApp) {
            if (isOttApp) {
                if (SSMUtil.checkInstalled(amsPackageName)) {
                    startActivitySafely(amsPackageName, bundle, searchApplicationItem.vass_id, useDeepLink, deepLink, ottData);
                } else {
                    moveToAppSynopPage(amsPackageName);
                }
            } else {
                if (SSMUtil.checkInstalled(amsPackageName)) {
                    startActivitySafely(amsPackageName, bundle, searchApplicationItem.vass_id, useDeepLink, deepLink, ottData);
                } else {
                    processLaunchException(searchApplicationItem.newPackageName);
                }
            }
        } else {
            long amsVersionCode = AndroidUtil.getLongValue(searchApplicationItem.versionCode, -1L);
            long installedVersionCode = getInstalledAppVersion(amsPackageName);
            LogUtil.info(LOGD, "launchTvApp() | amsVersionCode: "+amsVersionCode + " | installedVersionCode: "+installedVersionCode);

            // An unknown catalogue version (-1) always runs the update check, whatever is
            // installed.
            if (amsVersionCode == -1) {
                requestTvAppWithVassId(searchApplicationItem.vass_id, bundle, fromBtvRecommend, useDeepLink, deepLink, ottData);
                return;
            }

            if (amsVersionCode > installedVersionCode) {
                requestTvAppWithVassId(searchApplicationItem.vass_id, bundle, fromBtvRecommend, useDeepLink, deepLink, ottData);
                return;
            }

            if (SSMUtil.checkInstalled(amsPackageName)) {
                startActivitySafely(amsPackageName, bundle, searchApplicationItem.vass_id, useDeepLink, deepLink, ottData);
            } else {
                requestTvAppWithVassId(searchApplicationItem.vass_id, bundle, fromBtvRecommend, useDeepLink, deepLink, ottData);
            }
        }
    }


    /**
     * Queues the launch for mExecuteHandler, and ignores a second call while one is still queued.
     * The delay keeps the launch DELAY_EXECUTE_APP ms after the last setSurfaceCreatedTIme: a
     * surface stamped 400 ms ago gives 1000 - 400 = 600 ms, and one stamped 1500 ms ago gives 0.
     */
    public void startActivitySafely(String packageName, Bundle bundle,  String vasId, boolean useDeepLink, String deepLink, IFRequestData.OTTDeepLinkData ottData) {

        LogUtil.info(LOGD, "startActivitySafely() called. packageName : "+packageName+" / "+ bundle + " / " + vasId + " / " + useDeepLink + " / " + deepLink);
        if (mExecuteHandler.hasMessages(MSG_EXECUTE_APP)) {
            LogUtil.debug(LOGD, "startActivitySafely() already start TV APP");
            return;
        }
        // Speech output is stopped before the external app takes over.
        TtsManager.getInstance().stopTts();
        int delayTime = 0;
        long now = SystemClock.elapsedRealtime();
        if (now - mSurfaceCreatedTime > DELAY_EXECUTE_APP) {
            delayTime = 0;
        } else {
            delayTime = DELAY_EXECUTE_APP - ((int)(now -  mSurfaceCreatedTime));
        }

        LogUtil.debug(LOGD, "startActivitySafely() delay : " + delayTime);
        // The app is recorded as most recently used when it is queued, even if the launch fails
        // later.
        TvAppManager.getInstance(mMainActivity).saveEntity(packageName);
        Message msg = new Message();
        msg.what = MSG_EXECUTE_APP;
        msg.obj = new TvAppExecuteData(packageName, vasId, bundle, useDeepLink, deepLink, ottData);
        mExecuteHandler.sendMessageDelayed(msg, delayTime);
    }

    /**
     * Overloads without extras and without a deep link.
     */
    public void startActivitySafely(String packageName, String vassId) {
        startActivitySafely(packageName, null, vassId);
    }

    public void startActivitySafely(String packageName, Bundle bundle, String vassId) {
        startActivitySafely(packageName, bundle, vassId, false, "", null);
    }


    /**
     * Handles popup results for this manager's request codes. Bundles without an Integer request
     * code or without a return event type are ignored. A left (confirm) press performs the action
     * for that code, and a right press does nothing except cancel an update, which is reported to
     * the execute observers.
     */
    @Override
    public void onReceiveBundle(BaseBundle baseBundle) {
        if (baseBundle == null) {
            return;
        }

        Object objectRequestCode = baseBundle.getObject("DATA_INTEGER_POPUP_REQUEST_CODE");
        if (objectRequestCode == null) {
            return;
        }

        if (objectRequestCode instanceof Integer) {
            LogUtil.debug(LOGD, "onReceiveBundle() requestCode : " + objectRequestCode);

            GeneralPopupFragment.ePOPUP_RETURN_EVENT_TYPE popupReturn = (GeneralPopupFragment.ePOPUP_RETURN_EVENT_TYPE) baseBundle.getObject("DATA_OBJECT_POPUP_RETURN_EVENT_TYPE");
            LogUtil.debug(LOGD, "onReceiveBundle() popupReturn : " + popupReturn);
            if (popupReturn == null) {
                return;
            }

            switch ((int) objectRequestCode) {
                case REQUEST_CODE_APP_FIRST_YOUTUBE_KIDS :
                    switch (popupReturn) {
                        case LEFT_TYPE :
                            startActivitySafely("com.google.android.youtube.tvkids", null);
                            break;

                        case RIGHT_TYPE :
                            break;
                    }
                    break;

                // Confirming an update sends the install request to mAMSUpdateManager and shows
                // the download toast. If the manager offers no handler, nothing is shown and no
                // event is sent.
                case REQUEST_CODE_APP_UPDATE_POPUP :
                    switch (popupReturn) {
                        case LEFT_TYPE :
                            // The manager is created on first use and reused afterwards.
                            // mAMSUpdateManagerHandler tears it down after failure results.
                            if (mAMSUpdateManager == null) {
                                mAMSUpdateManager = new SSMAMSManager(mAMSUpdateManagerHandler, "AMS_" + LOGD);
                                mAMSUpdateManager.start();
                            }

                            final Handler amsManagerHandler = mAMSUpdateManager.getManagerHandler();
                            if (amsManagerHandler != null) {
                                Message message = amsManagerHandler.obtainMessage();
                                message.what = 21103; // install request
                                message.obj = mUpdateInfo;
                                amsManagerHandler.sendMessage(message);

                                // The download item is built from the server's answer and the
                                // current overlay flag. The flag is then cleared for the next
                                // request.
                                AppDownloadItem item = new AppDownloadItem();
                                item.vassId = mUpdateInfo.vassId;
                                item.title = mUpdateInfo.title;
                                item.isFirstInstall = mUpdateInfo.isFirstInstall;
                                item.isInvisible = mUpdateInfo.isInvisible;
                                item.fromZemKids = mFromZemKids;
                                showAppDownTrigger(item);

                                mFromZemKids = false;
                                if (mUpdateInfo != null) {
                                    sendChangeExcuteEvent(TvAppExcuteObserver.APP_INSTALL_START, mUpdateInfo.vassId);
                                }
                            }
                            break;

                        case RIGHT_TYPE :
                            if (mUpdateInfo != null) {
                                sendChangeExcuteEvent(TvAppExcuteObserver.APP_INSTALL_CANCEL, mUpdateInfo.vassId);
                            }
                            break;
                    }
                    break;

                case REQUEST_CODE_APP_DOWNLOAD_SUCCESS_POPUP :
                    switch(popupReturn) {
                        case LEFT_TYPE:
                            // Launches with the stored extras and deep-link fields from the
                            // request that started this install.
                            startActivitySafely(mInstallInfo.packageName, mExtraBundle, mInstallInfo.vassId, mIsUseDeepLink, mDeepLink, mOttData);
                            break;

                        case RIGHT_TYPE:
                            break;
                    }
                    break;

                case REQUEST_CODE_APP_NOT_ENOUGH_SPACE :
                    switch(popupReturn) {
                        case LEFT_TYPE:
                            LogUtil.info(LOGD, "onReceiveBundle() | REQUEST_CODE_APP_NOT_ENOUGH_SPACE");

                            // Posting defers opening the delete-app screen until the current
                            // message has finished.
                            new Handler(Looper.getMainLooper()).post(() -> {
                                TransitionBundle insertBundle = new TransitionBundle(TransitionBundle.eFragmentType.DELETE_APP);
                                mMainActivity.processBundle(insertBundle);
                            });

                            break;

                        case RIGHT_TYPE:
                            break;
                    }
                    break;

                case REQUEST_CODE_APP_UNINSTALL_POPUP :
                    switch(popupReturn) {
                        case LEFT_TYPE:
                            // Builds a fresh uninstall input. A missing package name is resolved
                            // first from the stored package for the vass id, then from the
                            // catalogue. If the bundle holds no SSMDeleteInput, the previous
                            // mUnInstallInfo is passed unchanged.
                            Object uninstallDataObj = baseBundle.getObject("DATA_UNINSTALL_APP_DATA");
                            if (uninstallDataObj instanceof SSMDeleteInput) {
                                SSMDeleteInput uninstallData = (SSMDeleteInput) uninstallDataObj;
                                mUnInstallInfo = new SSMDeleteInput();
                                mUnInstallInfo.vassId = uninstallData.vassId;
                                mUnInstallInfo.packageName = uninstallData.packageName;
                                if (TextUtils.isEmpty(uninstallData.packageName)) {
                                    mUnInstallInfo.packageName = AMSSharedPref.getInstance().getPackageName(uninstallData.vassId);
                                    if(mUnInstallInfo.packageName == null) {
                                        SSMApplicationItem item = getApplicationItem(uninstallData.vassId);
                                        if (item != null) {
                                            mUnInstallInfo.packageName = item.newPackageName;
                                        }
                                    }
                                } else {
                                    mUnInstallInfo.packageName = uninstallData.packageName;
                                }
                                mUnInstallInfo.title = uninstallData.title;
                            }

                            unInstallApplication(mUnInstallInfo);
                            break;

                        case RIGHT_TYPE:
                            break;
                    }
                    break;

                case REQUEST_CODE_APP_ALREADY_EXIST :
                    switch(popupReturn) {
                        case LEFT_TYPE:
                            LogUtil.debug(LOGD, "onReceiveBundle() mUpdateInfoForExecute: " + mUpdateInfoForExecute + ", "+
                                    "mUpdateInfoForExecute.packageName: "+mUpdateInfoForExecute.packageName+", "+
                                    "mUpdateInfoForExecute.vassId: "+ mUpdateInfoForExecute.vassId);
                            // Launches from mUpdateInfoForExecute, which must be set before this
                            // popup's confirm arrives.
                            startActivitySafely(mUpdateInfoForExecute.packageName, mUpdateInfoForExecute.vassId);
                            break;

                        case RIGHT_TYPE:
                            break;
                    }
                    break;
            }
        }
    }

    /**
     * Closes the app channel player screen after the update check fails.
     */
    private void appChannelPopupClear() {

        if (mMainActivity == null) {
            return;
        }

        CommandBundle commandBundle = new CommandBundle(CommandBundle.eCommandBundleType.FRAGMENT_CLEAR_TYPE);
        commandBundle.putObject("DATA_OBJECT_FRAGMENT_TYPE", TransitionBundle.eFragmentType.PLAYER_APP_CHANNEL);
        mMainActivity.processBundle(commandBundle);
    }

    // 실행할 TV app 용 model
    public class TvAppExecuteData {
        /**
         * Holds a queued launch as mExecuteHandler reads it. The three-argument constructor leaves
         * useDeepLink false and deepLink and ottData null.
         */
        String packageName;
        String vassId;
        Bundle bundle;
        boolean useDeepLink;
        String deepLink;
        IFRequestData.OTTDeepLinkData ottData;

        public TvAppExecuteData(String packageName, String vasId, Bundle bundle) {
            this.packageName = packageName;
            this.vassId = vasId;
            this.bundle = bundle;
        }

        public TvAppExecuteData(String packageName, String vasId, Bundle bundle, boolean useDeepLink, String deepLink, IFRequestData.OTTDeepLinkData ottData) {
            this.packageName = packageName;
            this.vassId = vasId;
            this.bundle = bundle;
            this.useDeepLink = useDeepLink;
            this.deepLink = deepLink;
            this.ottData = ottData;
        }
    }

    /**
     * Told true when a download display starts and false when it ends, with the item concerned.
     */
    public interface TvAppDownloadObserver {
        abstract void onAppDownloadChange(final boolean isDownload, final AppDownloadItem item);
    }

    /**
     * Status codes sent to onAppStatusChange. Start success and start fail describe launches; the
     * install codes follow an install from confirm through completion, cancellation or failure.
     */
    public interface TvAppExcuteObserver {
        public static final int APP_START_SUCCESS  = 0;
        public static final int APP_START_FAIL     = 1;
        public static final int APP_INSTALL_START  = 2;
        public static final int APP_INSTALL_COMPLETE = 3;
        public static final int APP_INSTALL_CANCEL = 4;
        public static final int APP_INSTALL_FAIL   = 5;

        abstract void onAppStatusChange(int type,  String vasId);
    }

    /**
     * Moves the package to the front of mAppEntity with the current time and saves it. For
     * example, opening C with the list [A, B, C] gives [C, A, B]. An unknown package gets a new
     * entity inserted first. packageName must not be null, because equals is called on it.
     */
    public void saveEntity(String packageName) {
        if (mAppEntity == null) {
            LogUtil.debug(LOGD, "saveEntity() packageName : " + packageName + " mAppEntity is null");
            return;
        }

        AppEntity entity = null;
        for (int i = 0 ; i < mAppEntity.size() ; i++) {
            if (packageName.equals(mAppEntity.get(i).getKey())) {
                entity = mAppEntity.get(i);
                break;
            }
        }


        if (entity == null) {
            entity = new AppEntity(mMainActivity, packageName);
        } else {
            mAppEntity.remove(entity);
        }
        // 최근에 사용된 앱을 앞으로 보낸다
        entity.setLastOpenedTime(System.currentTimeMillis());
        mAppEntity.add(0, entity);
        mAppsDbHelper.saveEntity(entity);
    }

    /**
     * Drops the package from the in-memory list and the database when present; otherwise it only
     * logs. packageName must not be null.
     */
    public void removeEntity(String packageName) {
        if (mAppEntity == null) {
            LogUtil.debug(LOGD, "removeEntity() packageName : " + packageName + " mAppEntity is null");
            return;
        }

        AppEntity entity = null;
        for (int i = 0 ; i < mAppEntity.size() ; i++) {
            if (packageName.equals(mAppEntity.get(i).getKey())) {
                entity = mAppEntity.get(i);
                break;
            }
        }

        if (entity != null) {
            mAppEntity.remove(entity);
            mAppsDbHelper.removeEntity(entity);
        } else {
            LogUtil.debug(LOGD, "removeEntity() appEntity is null");
        }
    }

    public ArrayList<AppEntity> getAppEntity() {
        return mAppEntity;
    }

    /**
     * Reference counted. Calls one and two move the count from 0 to 1 to 2 and register only on
     * the first. Unregistering moves it back, and the receiver is removed only when it reaches 0.
     */
    public void registerUpdateReceiver() {
        if (mReceiversRegisteredRefCount++ == 0) {
            mMainActivity.registerReceiver(mAppChangedReceiver, AppChangedReceiver.getIntentFilter());
        }
    }

    public void unregisterUpdateReceivers() {
        if (--mReceiversRegisteredRefCount == 0) {
            mMainActivity.unregisterReceiver(mAppChangedReceiver);
        }
    }

    /**
     * Stamps the current elapsed realtime; startActivitySafely delays launches until 1000 ms after
     * this.
     */
    public void setSurfaceCreatedTIme() {
        mSurfaceCreatedTime = SystemClock.elapsedRealtime();
    }

    /**
     * Sends a server-side error event to the log agent, with the server name attached.
     */
    private void sendSosAgentServerError(String errorCode, String errorType, String description, String serverName) {
        LogUtil.info(LOGD, "sendSosAgentServerError called. errorCode="+errorCode+", errorType="+errorType+", description= "+description+", serverName="+serverName);
        LogAgentBuilder builder = new LogAgentBuilder("Native", "HEERROR");
        builder.setErrorCode(errorCode).setErrorType(errorType).setDescription(description).setServerName(serverName);
        LogAgentManager.getInstance().sendEventLogData(builder);
    }

    /**
     * Sends a UI error event to the log agent. The callers pass the error codes together with
     * SOS_LOG_TYPE.
     */
    private void sendSosAgentUIError(String errorCode, String errorType, String description) {
        LogUtil.info(LOGD, "sendSosAgentUIError called. errorCode="+errorCode+", errorType="+errorType+", description= "+description);
        LogAgentBuilder builder = new LogAgentBuilder("Native", "NOTIERROR");
        builder.setErrorCode(errorCode).setErrorType(errorType).setDescription(description);
        LogAgentManager.getInstance().sendEventLogData(builder);
    }

    /**
     * True when a transition bundle opens one of this manager's eight app popups. Any other bundle
     * type returns false.
     */
    public boolean isRelativePopup(BaseBundle baseBundle) {
        boolean temp = false;
        if (baseBundle instanceof TransitionBundle) {
            TransitionBundle.eFragmentType fragment = ((TransitionBundle) baseBundle).getFragmentType();
            switch (fragment) {
                case POPUP_TVAPP_UPDATE:
                case POPUP_TVAPP_EXECUTE:
                case POPUP_TVAPP_NOT_ENOUGH_SPACE:
                case POPUP_TVAPP_PLZ_WAIT:
                case POPUP_TVAPP_UNINSTALL:
                case POPUP_TVAPP_CANNOT_UNINSTALL:
                case POPUP_TVAPP_UPDATE_ERROR_FULL:
                case POPUP_TVAPP_UPDATE_ERROR:
                    temp = true;
                    break;
            }
        }
        return temp;
    }

    /**
     * True only for request codes 10 through 16. Codes 20 and 100 return false, even though
     * onReceiveBundle handles them.
     */
    public boolean isResultBundle(BaseBundle baseBundle) {
        boolean temp = false;
        Integer reqCode = baseBundle.getInteger("DATA_INTEGER_POPUP_REQUEST_CODE");
        if (reqCode != null) {
            switch (reqCode) {
                case REQUEST_CODE_APP_UPDATE_POPUP:
                case REQUEST_CODE_APP_DOWNLOAD_SUCCESS_POPUP:
                case REQUEST_CODE_APP_NOT_ENOUGH_SPACE:
                case REQUEST_CODE_APP_UPDATE_ERROR:
                case REQUEST_CODE_APP_OTHER_DOWNLOADING_PLZ_WAIT:
                case REQUEST_CODE_APP_UNINSTALL_POPUP:
                case REQUEST_CODE_APP_CANT_UNINSTALL_POPUP:
                    temp = true;
                    break;
            }
        }
        return temp;
    }

    /**
     * Both animators run for 300 ms with a linear curve: alpha goes from 0 to 1 and the bottom
     * margin from 32.5 dp to 52 dp, so the toast fades in while rising 19.5 dp. reverse plays the
     * same path back when hiding. The margin update needs the FrameLayout params set in
     * initAppDownTrigger.
     */
    private void setTvAppAnimator(View view) {
        mAlphaAnimator = ValueAnimator.ofFloat(0, 1).setDuration(300);
        mAlphaAnimator.setInterpolator(new LinearInterpolator());
        mAlphaAnimator.addUpdateListener(animation -> {
            float alpha = (float) animation.getAnimatedValue();
            if (view != null) {
                view.setAlpha(alpha);
            }
        });
        mAlphaAnimator.addListener(new TvAppManager.AnimatorListener("TOAST_FADE"));


        mTranslateAnimator = ValueAnimator.ofFloat(32.5f, 52).setDuration(300);
        mTranslateAnimator.setInterpolator(new LinearInterpolator());
        mTranslateAnimator.addUpdateListener(animation -> {
            float bottomMarginDp = (float) animation.getAnimatedValue();
            FrameLayout.LayoutParams param;
            if (view != null) {
                param = (FrameLayout.LayoutParams) view.getLayoutParams();
                param.bottomMargin = AndroidUtil.changeDP2Pixel(bottomMarginDp);
                view.setLayoutParams(param);
            }
        });

        mTranslateAnimator.addListener(new TvAppManager.AnimatorListener("TOAST_TRANSLATE"));
    }

    /**
     * Opens an app by vass id and service id without any version check. A missing package name is
     * resolved from the stored package, then from the catalogue, and is otherwise empty. If no
     * launch intent exists, the web app detail page opens instead. It returns false only for a
     * missing id, including after a caught launch error.
     */
    public boolean tvAppLanding(String packageName, String vassId, String serviceId) {
        LogUtil.info(LOGD, "tvAppLanding packageName :" + packageName + ", vassId: "+ vassId + ", serviceId: "+serviceId);
        if (TextUtils.isEmpty(vassId) || TextUtils.isEmpty(serviceId)) {
            LogUtil.info(LOGD, "tvAppLanding invalid parameter");
            return false;
        }

        if (TextUtils.isEmpty(packageName)) {
            LogUtil.info(LOGD, "tvAppLanding packageName is empty");
            packageName = AMSSharedPref.getInstance().getPackageName(vassId);
            if (packageName == null) {
                SSMApplicationItem searchApplicationItem = getApplicationItem(vassId);
                if (searchApplicationItem != null && !TextUtils.isEmpty(searchApplicationItem.newPackageName)) {
                    packageName = searchApplicationItem.newPackageName;
                } else {
                    packageName = "";
                }
            }
            LogUtil.info(LOGD, "tvAppLanding packageName is empty replace packageName: "+packageName);
        }

        try {
            PackageManager pm = mMainActivity.getPackageManager();
            Intent packageIntent = null;
            packageIntent = pm.getLeanbackLaunchIntentForPackage(packageName);
            if (packageIntent == null) {
                packageIntent = pm.getLaunchIntentForPackage(packageName);
            }


            if (packageIntent == null) {
                LogUtil.info(LOGD, "tvAppLanding tv app is not exist");
                SendSTBV5IF301EnterInfo enterInfo = new SendSTBV5IF301EnterInfo(SendSTBV5IF301EnterInfo.MenuType.TV_APP_DETAIL);
                enterInfo.serviceId = serviceId;
                SendInterfaceManager.getInstance().navigateWebMenu(enterInfo);
                return true;
            } else {
                packageIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                CommandBundle liveWingExpandBundle = new CommandBundle(CommandBundle.eCommandBundleType.FRAGMENT_CLEAR_TYPE);
                liveWingExpandBundle.putObject("DATA_OBJECT_FRAGMENT_TYPE", TransitionBundle.eFragmentType.LIVE_WING);
                sendBundle(liveWingExpandBundle);
                sendBundle(new PlayBundle(PlayBundle.ePlayType.STOP_PIP_LIVE));
                // For the package named here, the plain intent carries a launch extra saying it
                // was opened from the menu.
                if ("com.google.android.youtube.tv".equals(packageName)) {
                    packageIntent.putExtra("launch", "menu");
                }

                STBGlobal.getInstance().startActivity(packageIntent);
                sendAppExecuteSignal(vassId);
                sendAppExecuteNavilog(vassId, packageName, "");
                STBGlobal.getInstance().setAppMode(STBGlobal.eAPP_MODE.APP_MODE_VAS);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.error(LOGD, "mExecuteHandler.handleMessage() error : " + e.toString());
        }

        return true;
    }

    /**
     * Reports the install outcome for latestItem to the server. latestItem must not be null,
     * because its vass id is logged first. The callback only logs.
     */
    public void sendDownloadResult(SSMUpdateInfo latestItem, boolean isSuccess){
        LogUtil.info(LOGD, "sendDownloadResult() | vassId: "+latestItem.vassId+ " | isSuccess: "+isSuccess);
        IFRequestManager.getInstance().requestAMS201(latestItem, isSuccess, new IFRequestCallBack() {
            @Override
            public void onServerSuccess(BaseResponseDto res) {
                LogUtil.info(LOGD, "sendDownloadResult() | onServerSuccess() res: " + res);
            }

            @Override
            public void onServerFailure(BaseResponseDto res, boolean isGwErr, boolean isSslErr) {
                LogUtil.info(LOGD, "sendDownloadResult() | onServerFailure() | isGwErr: " + isGwErr + " | isSslErr: " +
                        isSslErr);
            }
        });
    }

    /**
     * Reports a launch to the server with the catalogue entry for the vass id, which may be null
     * when the app is not in the catalogue. An empty id sends nothing.
     */
    public void sendAppExecuteSignal(String vasId){
        if (TextUtils.isEmpty(vasId)) {
            LogUtil.info(LOGD, "sendAppExecuteSignal() vassId is null or empty");
            return;
        }

        SSMApplicationItem searchApplicationItem = getApplicationItem(vasId);
        IFRequestManager.getInstance().requestAMS501(searchApplicationItem, new IFRequestCallBack() {
            @Override
            public void onServerSuccess(BaseResponseDto res) {
                LogUtil.info(LOGD, "sendAppExecuteSignal() | onServerSuccess() | res: " + res);
            }

            @Override
            public void onServerFailure(BaseResponseDto res, boolean isGwErr, boolean isSslErr) {
                LogUtil.info(LOGD, "sendAppExecuteSignal() | onServerFailure() | isGwErr: " + isGwErr + " | isSslErr: " +
                        isSslErr);
            }
        });
    }

    /**
     * Logs an app launch to the navigation log. The title and service id come from the catalogue
     * entry; without one, the title is the installed app's label and the service id stays empty.
     * The deep link, possibly empty, becomes the action target.
     */
    public void sendAppExecuteNavilog(String vasId, String packageName, String deeplink) {
        LogUtil.info(LOGD, "sendAppExecuteNavilog() | vassId: "+vasId + " | packageName: "+ packageName 
        + " | deepLink: " + deeplink);
        
        if (TextUtils.isEmpty(packageName)) {
            packageName = "";
        }
        
        String title = "";
        String serviceId = "";
        SSMApplicationItem searchApplicationItem = getApplicationItem(vasId);

        if (searchApplicationItem != null) {
            if (!TextUtils.isEmpty(searchApplicationItem.title)) {
                title = searchApplicationItem.title;
            }

            if (!TextUtils.isEmpty(searchApplicationItem.service_id)) {
                serviceId = searchApplicationItem.service_id;
            }
        } else {
            PackageManager packageManager = mMainActivity.getPackageManager();

            try{
                PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
                title = String.valueOf(packageInfo.applicationInfo.loadLabel(packageManager));
            } catch(Exception e) {
                LogUtil.info(LOGD, "Search packageInfo is failed. So can`t get app title");
                e.printStackTrace();
            }
        }

        NewMenuNaviBuilder builder = new NewMenuNaviBuilder();
        NewMenuNaviActionBody body = new NewMenuNaviActionBody();
        body.setTarget(deeplink);
        NewMenuNaviContentsBodyItem item = new NewMenuNaviContentsBodyItem();

        item.setType("app");
        item.setTitle(title);
        item.setAppId(packageName);
        item.setServiceId(serviceId);

        builder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.APP_LAUNCH).setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.APP_LAUNCH)
                .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.APP_LAUNCH).setActionBody(body).setContentsBody(item);
        NewMenuNaviSendManager.getInstance().processEvent(builder);
    }

    /**
     * Logs an install or update completion to the navigation log. installInfo must not be null,
     * because its vass id is read before the null check. The catalogue service id goes into the
     * series id field.
     */
    public void sendAppInstallNavilog(SSMAMSInstallInfo installInfo, Boolean isFirstinstall) {
        LogUtil.info(LOGD, "sendAppInstallNavilog() | installInfo: " + installInfo + " | isFirstInstall: " + isFirstinstall);

        SSMApplicationItem searchApplicationItem = getApplicationItem(installInfo.vassId);

        String title = "";
        String packageName = "";
        String serviceId = "";

        NewMenuNaviBuilder builder = new NewMenuNaviBuilder();
        NewMenuNaviContentsBodyItem item = new NewMenuNaviContentsBodyItem();
        NewMenuNaviActionBody body = new NewMenuNaviActionBody();

        if (isFirstinstall) {
            body.setCategory(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.INSTALL_COMPLETED);
        } else {
            body.setCategory(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.UPDATE_COMPLETED);
        }

        if (installInfo != null) {
            if (!TextUtils.isEmpty(installInfo.title)) {
                title = installInfo.title;
            }

            if (!TextUtils.isEmpty(installInfo.packageName)) {
                packageName = installInfo.packageName;
            }
        }

        if (searchApplicationItem != null) {
            if (!TextUtils.isEmpty(searchApplicationItem.service_id)) {
                serviceId = searchApplicationItem.service_id;
            }
        }

        item.setType(NewMenuNaviEnumData.eNEW_MENU_NAVI_CONTENTS_BODY_TYPE.APP.getId());
        item.setTitle(title);
        item.setAppId(packageName);
        item.setSeriesId(serviceId);

        builder.setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.POPUP_APP_INSTALL)
                .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.POPUP_APP_INSTALL)
                .setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.PAGE_SHOW)
                .setActionBody(body)
                .setContentsBody(item);

        NewMenuNaviSendManager.getInstance().processEvent(builder);
    }

    /**
     * Opens the store's details page for the package with a market URI, passing this app as the
     * referrer. An empty package name does nothing, and failures are only logged.
     */
    public void moveToAppSynopPage(String packageName) {
        LogUtil.info(LOGD, "moveToAppSynopPage() | packageName: " + packageName);

        if (TextUtils.isEmpty(packageName)) {
            return;
        }

        try {
            String referrer = STBGlobal.PACKAGE_NAME;
            String uriStr = "market://details?id=" + packageName;

            Uri detailUri = Uri.parse(uriStr);
            Intent intent = new Intent(Intent.ACTION_VIEW, detailUri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(Intent.EXTRA_REFERRER, referrer);

            STBGlobal.getInstance().startActivity(intent);
        } catch (Exception e) {
            LogUtil.info(LOGD, "moveToAppSynopPage() | Move PlayStore is failed.");
            e.printStackTrace();
        }
    }

    /**
     * Returns the installed long version code, or 0 when the name is empty, the package is not
     * installed, or the lookup fails. Callers compare this against the catalogue version, so any
     * positive catalogue version exceeds a missing app.
     */
    public long getInstalledAppVersion(String packageName) {
        long installAppVersion = 0;
        PackageManager packageManager = mMainActivity.getPackageManager();

        if (!TextUtils.isEmpty(packageName)) {
            try {
                installAppVersion = packageManager.getPackageInfo(packageName, 0).getLongVersionCode();

            } catch (PackageManager.NameNotFoundException e) {
                LogUtil.info(LOGD, "getInstalledAppVersion() | package is not installed");
                e.printStackTrace();

            } catch (Exception e) {
                LogUtil.info(LOGD, "getInstalledAppVersion() | search installAppVersion is failed.");
                e.printStackTrace();
            }
        }
        LogUtil.info(LOGD, "getInstalledAppVersion() | packageName: " + packageName + "installAppVersion: " + installAppVersion);

        return installAppVersion;
    }

    /**
     * Chooses the toast title for a download. An item not in the catalogue gets the download
     * title. An invisible non-OTT item always gets the update title, even on a first install.
     * Every other item gets the download title on a first install and the update title otherwise.
     */
    private String getToastText(AppDownloadItem mItem) {
        String title = mMainActivity.getString(R.string.allmenu_tvapp_download_title, mItem.title);

        SSMApplicationItem searchApplicationItem = getApplicationItem(mItem.vassId);
        if (searchApplicationItem == null) {
            return title;
        }

        if (mItem.isInvisible) {
            if (!TextUtils.isEmpty(searchApplicationItem.ottId)) {
                if (mItem.isFirstInstall) {
                    title = mMainActivity.getString(R.string.allmenu_tvapp_download_title, mItem.title);
                } else {
                    title = mMainActivity.getString(R.string.allmenu_tvapp_update_title, mItem.title);
                }
            } else {
                title = mMainActivity.getString(R.string.allmenu_tvapp_update_title, mItem.title);
            }
        } else {
            if (mItem.isFirstInstall) {
                title = mMainActivity.getString(R.string.allmenu_tvapp_download_title, mItem.title);
            } else {
                title = mMainActivity.getString(R.string.allmenu_tvapp_update_title, mItem.title);
            }
        }

        return title;
    }

    /**
     * Shows the not-installed toast through the application context; an empty name only logs.
     */
    public void processLaunchException(String packageName) {
        LogUtil.debug(LOGD, "processLaunchException() | packageName: " + packageName);

        if (TextUtils.isEmpty(packageName)) {
            LogUtil.debug(LOGD, "processLaunchException() | package is not installed.");
            return;
        }

        AndroidUtil.showToast(STBGlobal.getInstance(), R.string.toast_tvapp_no_package_installed);
    }

    /**
     * Called when a package is fully removed. It first tells the listener. For catalogue apps
     * whose isUpdatable is "Y", it stores version "0" and an empty package name for the vass id,
     * so a later update check starts from scratch.
     */
    public void sendFullyRemoveCallback(String pkg) {
        LogUtil.info(LOGD, "sendFullyRemoveCallback() |  packageName: " + pkg);
        if(googleAppRemoveListener != null){
            googleAppRemoveListener.sendPackageName(pkg);
        }

        SSMApplicationItem appItem = getApplicationItemByPackageName(pkg);
        if (appItem != null) {
            if (!"Y".equalsIgnoreCase(appItem.isUpdatable)) {
                return;
            }

            String vasId = appItem.vass_id;

            SSMDataManager.getInstance().getAMSInstance().setApplicationVersion(vasId, "0");
            SSMDataManager.getInstance().getAMSInstance().setPackageName(vasId, "");
        }
    }

    /**
     * Shows a please-wait message for three seconds in the overlay, without a progress bar, then
     * hides the layout. mAppDownloadItem must be set, because its title is shown.
     */
    public void toastIsDownLoadingZem() {
        TextView mTextView = mWindowDownloadTextView;
        ConstraintLayout mLayout = mWindowDownloadLayout;
        mWindowProgressBar.setVisibility(View.GONE);
        mLayout.setVisibility(View.VISIBLE);
        String message = mMainActivity.getString(R.string.allmenu_tvapp_plz_wait_title, mAppDownloadItem.title);
        mTextView.setText(message);
        mLayout.setPadding(AndroidUtil.changeDP2Pixel(26), AndroidUtil.changeDP2Pixel(20), AndroidUtil.changeDP2Pixel(28), AndroidUtil.changeDP2Pixel(20));
        showTriggerToast();
        mWindowToastHandler.removeCallbacksAndMessages(null);
        mWindowToastHandler.postDelayed(() -> mLayout.setVisibility(View.GONE), 3000);

    }
    /**
     * Temporarily replaces the progress toast of the running download with a please-wait message
     * and larger padding. After three seconds it restores the bar, the padding and the stage
     * title; when no title is known, a fixed fallback text is used instead. mAppDownloadItem must
     * be set when this is called.
     */
    public void toastIsDownLoading() {

        TextView mTextView = mAppDownloadItem.fromZemKids ? mWindowDownloadTextView : mTvAppDownloadTextView;
        ConstraintLayout mLayout = mAppDownloadItem.fromZemKids ? mWindowDownloadLayout : mTvAppDownloadLayout;
        ProgressBar mProgressBar = mAppDownloadItem.fromZemKids ? mWindowProgressBar : mTvAppDownloadProgressBar;
        mProgressBar.setVisibility(View.GONE);
        String message = mMainActivity.getString(R.string.allmenu_tvapp_plz_wait_title, mAppDownloadItem.title);
        mTextView.setText(message);
        mLayout.setPadding(AndroidUtil.changeDP2Pixel(26), AndroidUtil.changeDP2Pixel(20), AndroidUtil.changeDP2Pixel(28), AndroidUtil.changeDP2Pixel(20));

        mToastHandler.removeCallbacksAndMessages(null);
        mToastHandler.postDelayed(() -> {
            mProgressBar.setVisibility(View.VISIBLE);
            mLayout.setPadding(AndroidUtil.changeDP2Pixel(26), AndroidUtil.changeDP2Pixel(7), AndroidUtil.changeDP2Pixel(11),AndroidUtil.changeDP2Pixel(7));
            if(mIsUpdate) {
                mTextView.setText(mAppDownloadItem != null && mAppDownloadItem.title != null ?
                        mMainActivity.getString(
                                R.string.allmenu_tvapp_download_title,
                                mAppDownloadItem.title
                        ) : " 앱을 다운로드 중입니다."
                );
            } else {
                mTextView.setText(mAppDownloadItem != null && mAppDownloadItem.title != null ?
                        mMainActivity.getString(
                                R.string.allmenu_tvapp_install_title,
                                        mAppDownloadItem.title
                        ) : " 앱을 설치 중입니다."
                );
            }
        }, 3000);

    }

    /**
     * Sets the listener that sendFullyRemoveCallback notifies; destroyGoogleAppRemoveListener
     * clears it.
     */
    public void setGoogleAppRemoveListener(GoogleAppRemoveListener listener){
        googleAppRemoveListener = listener;
    }

    public void destroyGoogleAppRemoveListener(){
        googleAppRemoveListener = null;
    }

    /**
     * Registers an OTT deep-link launch with the server. It sends only when the app is in the
     * catalogue, has an ottId, and ottData has series, episode and resolution ids. The caller's
     * ottData is changed: ott_app_id is set to the catalogue ottId. Results are only logged.
     */
    private void requestOTTAppWatchRegister(String packageName, String vasId, IFRequestData.OTTDeepLinkData ottData) {
        if (TextUtils.isEmpty(packageName) && TextUtils.isEmpty(vasId)) {
            LogUtil.info(LOGD, "requestOTTAppWatchRegister() | invalid parameter.");
            return;
        }

        SSMApplicationItem searchApplicationItem;
        if (TextUtils.isEmpty(vasId)) {
            searchApplicationItem = getApplicationItemByPackageName(packageName);
        } else {
            searchApplicationItem = getApplicationItem(vasId);
        }

        if (searchApplicationItem == null) {
            LogUtil.info(LOGD, "requestOTTAppWatchRegister() | this app is not AMS app");
            return;
        }

        if (ottData == null) {
            LogUtil.info(LOGD, "requestOTTAppWatchRegister() | OTT data is null");
            return;
        }

        if (TextUtils.isEmpty(ottData.sris_id) || TextUtils.isEmpty(ottData.epsd_id) || TextUtils.isEmpty(ottData.epsd_rslu_id)) {
            LogUtil.info(LOGD, "requestOTTAppWatchRegister() | OTT data is not invalid");
            return;
        }

        String ottId = searchApplicationItem.ottId;
        if (TextUtils.isEmpty(ottId)) {
            LogUtil.info(LOGD, "requestOTTAppWatchRegister() | this app is not OTT App");
            return;
        }

        ottData.ott_app_id = ottId;
        IFRequestManager.getInstance().requestME_027(ottData, new IFRequestCallBack() {
            @Override
            public void onServerSuccess(BaseResponseDto res) {
                LogUtil.info(LOGD, "requestOTTAppWatchRegister() | onServerSuccess() | dto: " + res);
            }

            @Override
            public void onServerFailure(BaseResponseDto res, boolean isGwErr, boolean isSslErr) {
                LogUtil.info(LOGD, "requestOTTAppWatchRegister() | onServerFailure() | dto: " + res + " | isGwErr: " + isGwErr + " | isSslErr: " +
                        isSslErr);
            }
        });
    }
}
