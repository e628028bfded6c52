/*
 * Singleton that shows and dismisses the family photo popup through one of two hosts. showPopup
 * stores the activity and menu id. When the activity is active it posts a POPUP_FAMILY_ALBUM_TOAST
 * transition to it; otherwise it adds an FmailyPhotoAddPopupView as a window through WindowUtil.
 * mIsWindowManager records which host was used, so clearPushPopup, which the view calls after any
 * button click, takes the matching removal path. Work on views or fragments is posted to the main
 * looper.
 */
package com.evtavik.google.tv.push;

import android.os.Handler;
import android.os.Looper;

import com.evtavik.google.tv.bundle.CommandBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.common.util.WindowUtil;
import com.evtavik.google.tv.controller.UIControlManager;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

public enum  FamilyPhotoManager {
    INSTANCE;
    private static final String LOGD = "FamilyPhotoManager";

    private MainActivity mActivity;
    /**
     * Starts false, so a clearPushPopup call before any showPopup takes the fragment branch, which
     * does nothing while mActivity is null.
     */
    private boolean mIsWindowManager = false;
    /**
     * The posted lambdas read this field when they run rather than when they are posted, so a
     * second showPopup before they execute changes the menu id they use.
     */
    private String finalMenu_id;
    FamilyPhotoManager() {
        LogUtil.debug(LOGD, "FamilyPhotoManager() constructor.");
    }

    public void showPopup(MainActivity mActivity, String menu_id) {
        LogUtil.debug(LOGD,  "showReceivePopup() called.");

        this.mActivity = mActivity;
        finalMenu_id = menu_id;

        // The activity's active state picks the host: fragment transition when active, system
        // window otherwise.
        if (mActivity.isActive()) {
            showFragment();
        } else {
            showWindowManager();
        }

    }


    private void showFragment() {
        LogUtil.debug(LOGD,  "showFragment() called.");
        mIsWindowManager = false;

        new Handler(Looper.getMainLooper()).post(() -> {
            TransitionBundle.eFragmentType currentFragmentType = null;
            // If any link in this chain is null, currentFragmentType stays null and the clear step
            // is skipped.
            if(mActivity != null && UIControlManager.getInstance(mActivity) != null && UIControlManager.getInstance(mActivity).getCurrentFragment() != null) {
                currentFragmentType =  UIControlManager.getInstance(mActivity).getCurrentFragment().getFragmentType();
            }

            if (currentFragmentType != null ) {
                // A family album popup already on top is removed with a FRAGMENT_CLEAR_TYPE_LIST
                // command. That command and the new transition below are sent in the same
                // main-thread task.
                if(currentFragmentType == TransitionBundle.eFragmentType.POPUP_FAMILY_ALBUM_TOAST) {
                    CommandBundle commandBundle = new CommandBundle(CommandBundle.eCommandBundleType.FRAGMENT_CLEAR_TYPE_LIST);
                    List<TransitionBundle.eFragmentType> fragmentTypeList = new ArrayList<>();

                    fragmentTypeList.add(TransitionBundle.eFragmentType.POPUP_FAMILY_ALBUM_TOAST);

                    commandBundle.putObject("DATA_OBJECT_FRAGMENT_TYPE_LIST", fragmentTypeList);

                    mActivity.processBundle(commandBundle);
                }
            }

            TransitionBundle bundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_FAMILY_ALBUM_TOAST);
            bundle.putString(FamilyPhotoAddPopupFragment.DATA_STRING_MENU_ID, finalMenu_id);
            mActivity.processBundle(bundle);
        });
    }


    private void showWindowManager() {
        LogUtil.debug(LOGD,  "showWindowManager() called.");
        mIsWindowManager = true;
        
        // The name equals FmailyPhotoAddPopupView.LOGD, its simple class name, which the view also
        // sets as its tag.
        new Handler(Looper.getMainLooper()).post(() -> WindowUtil.INSTANCE.removeView("FmailyPhotoAddPopupView"));
        
        // The new window view is added 300 ms after the removal is posted, so the removal runs
        // first. It is built on the STBGlobal context because the activity is not in front.
        new Handler(Looper.getMainLooper()).postDelayed(() -> WindowUtil.INSTANCE.addView( new FmailyPhotoAddPopupView(STBGlobal.getInstance(), finalMenu_id)), 300);
    }

    public void clearPushPopup() {
        LogUtil.debug(LOGD, "clearPushPopup(), isWindowManager : ["+ mIsWindowManager+ "]");



        // The branch follows the host chosen at show time, so a popup shown as a window is never
        // looked for among fragments.
        if (mIsWindowManager) {
            WindowUtil.INSTANCE.removeView("FmailyPhotoAddPopupView"); 
        } else {
            // On the fragment path, the popup is cleared only if it is the current fragment. If
            // another fragment sits on top, nothing is removed.
            TransitionBundle.eFragmentType currentFragmentType = null;
            if(mActivity != null && UIControlManager.getInstance(mActivity) != null && UIControlManager.getInstance(mActivity).getCurrentFragment() != null) {
                currentFragmentType =  UIControlManager.getInstance(mActivity).getCurrentFragment().getFragmentType();
            }

            if(currentFragmentType != null ) {
                if(currentFragmentType == TransitionBundle.eFragmentType.POPUP_FAMILY_ALBUM_TOAST) {
                    CommandBundle commandBundle = new CommandBundle(CommandBundle.eCommandBundleType.FRAGMENT_CLEAR_TYPE_LIST);
                    List<TransitionBundle.eFragmentType> fragmentTypeList = new ArrayList<>();

                    fragmentTypeList.add(TransitionBundle.eFragmentType.POPUP_FAMILY_ALBUM_TOAST);

                    commandBundle.putObject("DATA_OBJECT_FRAGMENT_TYPE_LIST", fragmentTypeList);

                    mActivity.processBundle(commandBundle);
                }
            }
        }
    }
}
