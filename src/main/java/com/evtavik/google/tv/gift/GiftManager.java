/*
 * Decides how an incoming gift push is presented and handles the popup's follow-up actions, as a
 * single enum instance. showReceivePopup stores the activity and data, then does one of three
 * things: it opens the popup as a fragment on the main activity, draws it as a window overlay
 * while the zemkids app is in front, or only records a sleep or VAS flag. The chosen display mode
 * is kept in mIsWindowManager. clearPushPopup and showSynopsis read that flag to close or continue
 * on the same path, so showReceivePopup must run before either of them.
 */
package com.evtavik.google.tv.gift;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.evtavik.google.tv.bundle.CommandBundle;
import com.evtavik.google.tv.bundle.CommandBundle.eCommandBundleType;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.bundle.TransitionBundle.eFragmentType;
import com.evtavik.google.tv.common.util.AppStats;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.common.util.WindowUtil;
import com.evtavik.google.tv.interfaces.SendInterfaceManager;
import com.evtavik.google.tv.interfaces.send.SendIfNext301;
import com.evtavik.google.tv.controller.UIControlManager;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.global.KidszoneManager;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviActionBody;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviBuilder;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CATEGORY;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviSendManager;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.server.config.SSMEnumData;

import java.util.ArrayList;

public enum  GiftManager {
    INSTANCE;

    private static final String LOGD = "GiftManager";

    /**
     * Flags recorded when a popup is not shown right away. This class only sets them and returns
     * them through the getters; nothing here acts on them.
     */
    private boolean mIsVasApp = false;
    private boolean mIsSleep = false;
    /**
     * True while the current popup lives in the window overlay rather than as a fragment.
     */
    private boolean mIsWindowManager = false;

    /**
     * The last activity and push data passed to showReceivePopup. The overload without data and
     * every later action reuse them.
     */
    private MainActivity mActivity;
    private GiftPushData mGiftPushData = null;

    GiftManager() {
        LogUtil.debug(LOGD, "GiftManager() constructor.");
    }

    /**
     * Routing works as follows. If the activity is active and the box is awake, the fragment
     * opens; if it is active but asleep, only the sleep flag is set. If the activity is inactive
     * and zemkids is in front, the overlay is drawn; with pororotalk, kidsbooks or any other app
     * in front, only the VAS flag is set. A null giftData returns before anything is stored, so
     * the earlier activity and data are kept.
     */
    public void showReceivePopup(final MainActivity activity, final GiftPushData giftData) {
        LogUtil.debug(LOGD, "showReceivePopup() called.");
        if (giftData == null) {
            LogUtil.debug(LOGD, "showReceivePopup(), giftData is null");
            return;
        }

        mActivity = activity;
        mGiftPushData = giftData;

        // activity is dereferenced here, so it must be non-null whenever giftData is.
        if (activity.isActive()) {
            if (STBAPIManager.getInstance().isSleep()) {
                setIsSleepPush(true);
            } else {
                showFragment();
            }
        } else {
            if (isPororoKProjectApp()) {
                LogUtil.debug(LOGD, "showReceivePopup(), pororo or k-project");
                setIsVasApp(true);
            } else if (isZemKidsApp()) {
                showWindowManager();
            } else {
                setIsVasApp(true);
            }
        }
    }

    /**
     * Runs the stored data through the same routing again. If no data was ever stored, the null
     * check in the main overload returns at once.
     */
    public void showReceivePopup(final MainActivity activity) {
        showReceivePopup(activity, mGiftPushData);
    }

    private void showFragment() {
        LogUtil.debug(LOGD, "showFragment() called.");
        // The flag is set before posting, so a clearPushPopup call made before the runnable runs
        // already takes the fragment path.
        mIsWindowManager = false;
        Handler mHandler = new Handler(Looper.getMainLooper());
        // The runnable reads mActivity and mGiftPushData when it runs, not when it is posted. A
        // newer showReceivePopup in between therefore shows the newer data.
        mHandler.post(() -> {
            eFragmentType fragmenType = null;
            if (mActivity != null &&
                    UIControlManager.getInstance(mActivity) != null &&
                    UIControlManager.getInstance(mActivity).getCurrentFragment() != null) {
                fragmenType = UIControlManager.getInstance(mActivity).getCurrentFragment().getFragmentType();
            }

            // If a gift popup is already the current fragment, the activity is asked to clear that
            // fragment type before the new popup is requested.
            if (fragmenType != null &&
                    fragmenType == eFragmentType.GIFT_RECEIVE_POPUP) {
                CommandBundle commandBundle = new CommandBundle(eCommandBundleType.FRAGMENT_CLEAR_TYPE_LIST);
                ArrayList<eFragmentType> list = new ArrayList<>();
                list.add(eFragmentType.GIFT_RECEIVE_POPUP);
                commandBundle.putObject("DATA_OBJECT_FRAGMENT_TYPE_LIST", list);
                mActivity.processBundle(commandBundle);
            }

            TransitionBundle bundle = new TransitionBundle(eFragmentType.GIFT_RECEIVE_POPUP);
            bundle.putObject("GIFT_PUSH_DATA_BUNDLE", mGiftPushData);
            mActivity.processBundle(bundle);

            sendLog(eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.GIFT_POPUP_HOME);
        });
    }

    private void showWindowManager() {
        LogUtil.debug(LOGD, "showWindowManager() called.");
        // Both runnables go to the same main-thread handler. The removal is queued first and the
        // add waits 300 ms, so any earlier overlay tagged GiftPopupView.LOGD is removed before the
        // new view, built with the STBGlobal instance as its context, is added.
        mIsWindowManager = true;

        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(() -> {
            WindowUtil.INSTANCE.removeView(GiftPopupView.LOGD);
        });

        mHandler.postDelayed(() -> {
            WindowUtil.INSTANCE.addView(new GiftPopupView(STBGlobal.getInstance(), mGiftPushData));
        }, 300);

        // The event is logged right away on the calling thread, before the posted overlay is
        // added.
        sendLog(eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.GIFT_POPUP_ZEMKIDS);
    }

    private boolean isZemKidsApp() {
        return AppStats.isForeground("com.evtavik.zemkids");
    }

    private boolean isPororoKProjectApp() {
        return AppStats.isForeground("com.evtavik.pororotalk") ||
                AppStats.isForeground("com.evtavik.kidsbooks");
    }

    public void setIsVasApp(boolean isVasApp) {
        LogUtil.debug(LOGD, "setIsVasApp(), isVasApp : [" + isVasApp + "]");
        mIsVasApp = isVasApp;
    }

    public boolean getIsVasApp() {
        LogUtil.debug(LOGD, "getIsVasApp(), mIsVasApp : [" + mIsVasApp + "]");
        return mIsVasApp;
    }

    public void setIsSleepPush(boolean isSleep) {
        LogUtil.debug(LOGD, "setIsSleepPush(), isSleep : [" + isSleep + "]");
        mIsSleep = isSleep;
    }

    public boolean getIsSleepPush() {
        LogUtil.debug(LOGD, "getIsSleepPush(), mIsSleep : [" + mIsSleep + "]");
        return mIsSleep;
    }

    public void clearPushPopup() {
        LogUtil.debug(LOGD, "clearPushPopup(), isWindowManager : [" + mIsWindowManager + "]");

        // Removes the popup the same way it was shown. The flag is not reset here, so a
        // showSynopsis call right after still sees the same mode.
        if (mIsWindowManager) {
            WindowUtil.INSTANCE.removeView(GiftPopupView.LOGD);
        } else {
            eFragmentType fragmenType = null;
            if (mActivity != null &&
                    UIControlManager.getInstance(mActivity) != null &&
                    UIControlManager.getInstance(mActivity).getCurrentFragment() != null) {
                fragmenType = UIControlManager.getInstance(mActivity).getCurrentFragment().getFragmentType();
            }
            
            // Clears only when the gift popup is the current fragment; if another fragment is on
            // top, nothing is done.
            if (fragmenType != null &&
                    fragmenType == eFragmentType.GIFT_RECEIVE_POPUP) {
                CommandBundle commandBundle = new CommandBundle(eCommandBundleType.FRAGMENT_CLEAR_TYPE_LIST);
                ArrayList<eFragmentType> list = new ArrayList<>();
                list.add(eFragmentType.GIFT_RECEIVE_POPUP);
                commandBundle.putObject("DATA_OBJECT_FRAGMENT_TYPE_LIST", list);
                mActivity.processBundle(commandBundle);
            }
        }
    }

    /**
     * In overlay mode, the main activity is brought to the front and the kids zone is exited, and
     * the synopsis request runs in that exit callback without checking the ids. In fragment mode,
     * both episode and series ids must be non-empty or nothing happens. When both are set, the
     * activity clears and saves the G2_WEB fragment type before the web synopsis is requested.
     * mGiftPushData must already be set, or the field access throws.
     */
    public void showSynopsis() {
        LogUtil.debug(LOGD, "showSynopsis(), isWindowManager : [" + mIsWindowManager + "]");
        if (mIsWindowManager) {
            STBGlobal.getInstance().bringToFrontMainActivity();
            KidszoneManager.getInstance().processExitKidszone((Runnable) () -> {
                requestWebSynopsis();
            });
        } else {
            if (!TextUtils.isEmpty(mGiftPushData.epsdId) &&
                    !TextUtils.isEmpty(mGiftPushData.srisId)) {
                CommandBundle saveBundle = new CommandBundle(eCommandBundleType.FRAGMENT_CLEAR_SAVE_TYPE);
                saveBundle.putObject("DATA_OBJECT_FRAGMENT_TYPE", eFragmentType.G2_WEB);
                mActivity.processBundle(saveBundle);

                requestWebSynopsis();
            }
        }
    }

    private void requestWebSynopsis() {
        // Builds the web-app synopsis request from the stored series and episode ids. Every other
        // field is fixed for all gift popups.
        SendIfNext301 seriesArgs = new SendIfNext301(SendIfNext301.MenuType.synopsis);
        seriesArgs.setSearch_type("1");
        seriesArgs.setSris_id(mGiftPushData.srisId);
        seriesArgs.setEpsd_id(mGiftPushData.epsdId);
        seriesArgs.setSeeingPath(SSMEnumData.eSeeingPathType.ETC);
        seriesArgs.setSenior("Y");

        SendInterfaceManager.getInstance().moveWebAppMenu(seriesArgs);
    }

    /**
     * Sends a page-show event for the popup. The category separates the fragment path
     * (GIFT_POPUP_HOME) from the overlay path (GIFT_POPUP_ZEMKIDS).
     */
    private void sendLog(eNEW_MENU_NAVI_ACTION_BODY_CATEGORY category) {
        NewMenuNaviBuilder builder = new NewMenuNaviBuilder();
        NewMenuNaviActionBody body = new NewMenuNaviActionBody();
        body.setCategory(category);
        builder.setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.GIFT_PUSH_POPUP_SHOW)
                .setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.PAGE_SHOW)
                .setActionBody(body)
                .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.POPUP);
        NewMenuNaviSendManager.getInstance().processEvent(builder);
    }
}
