/*
 * Hosts one full-screen overlay window that shows an NLUView over other apps, and turns a chosen
 * search result into a JSON deep link sent to another app package. showView puts the view inside a
 * RelativeLayout root and adds that root to the WindowManager; removeNLUWindow takes both down
 * again. checkShowSynopsis and checkPlaySynopsis store the item and info in shared fields, then
 * pass an immediate confirm result to onResultBundle, which picks goShowSynopsis or goPlaySynopsis
 * by request code. Both build the link with mappingRelativeAppDeeplink and then close the window.
 * Releasing Back or Exit on the root also closes it.
 */
package com.evtavik.google.tv.nlu;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.evtavik.btv.framework.core.BtvKeyEvent;
import com.evtavik.google.tv.bundle.KeyEventBundle;
import com.evtavik.google.tv.bundle.ResultBundle;
import com.evtavik.google.tv.common.util.AppStats;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.deepLink.DeepLinkUtil;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.nlu.half.NLUView;
import com.evtavik.google.tv.popupFragment.Popup;
import com.evtavik.google.tv.popupFragment.PopupCallKey;
import com.evtavik.google.tv.server.config.SSMEnumData;
import com.evtavik.google.tv.server.qsch.SSMQSCHPKGItem;
import com.evtavik.google.tv.server.qsch.SSMQSCHVODItem;

import org.json.JSONObject;

/**
 * An enum with one constant, so INSTANCE is the single shared window holder and the constructor
 * runs once, on first access.
 */
public enum NLUWindow {
    INSTANCE;

    final private String LOGD = "NLUWindow";

    private WindowManager mWindowManager;
    private WindowLayout mRootView;

    private NLUView mNLUView;

    /**
     * Uses the global application context. If this throws, both fields stay null: isShowView
     * returns false, removeNLUWindow skips its work, and showView ends in its catch block.
     */
    NLUWindow() {
        try {
            mRootView = new WindowLayout(STBGlobal.getInstance());
            mWindowManager = (WindowManager) STBGlobal.getInstance().getSystemService(Context.WINDOW_SERVICE);
        }catch (Exception e){
            LogUtil.debug(LOGD, "NLUWindow | Exception");
            e.printStackTrace();
        }
    }

    public void showView(NLUView nluView){
        try {
            mNLUView = nluView;

            // The view is added to the root before the root is attached, so it is laid out as part
            // of the new window.
            mRootView.addView(nluView);
            mNLUView.setIsWindow(true);

            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.CENTER;
            // An application overlay type lets the window draw above other apps; MATCH_PARENT with
            // TRANSLUCENT makes a full-screen layer through which the content below can show.
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            params.format = PixelFormat.TRANSLUCENT;
            params.windowAnimations = -1;
            mWindowManager.addView(mRootView, params);
            // onResume is called only after the window is attached, and with a null argument.
            nluView.onResume(null);

            // The broadcast goes out only while that package is in the foreground, and only if a
            // main activity exists to send it.
            if (AppStats.isForeground("com.evtavik.zemkids")) {
                Intent intent = new Intent("SEND_VOICE_SEARCH_CLEAR");
                MainActivity mainActivity = STBGlobal.getInstance().getMainActivity();
                if (mainActivity != null) {
                    mainActivity.sendBroadcast(intent);
                }
            }

        }catch (Exception e){
            LogUtil.debug(LOGD, "showView | Exception");
            e.printStackTrace();
        }
    }

    /**
     * The getParent check makes a second call a no-op, so Back handling and the synopsis paths can
     * both call this safely in any order.
     */
    public void removeNLUWindow(boolean isSetIsWindow) {
        LogUtil.debug(LOGD, "removeNLUWindow | " + isSetIsWindow);

        if (mRootView != null && mRootView.getParent() != null) {
            try {
                // The root is detached from the WindowManager before its children are stripped, so
                // the window never lays out an empty root.
                mWindowManager.removeView(mRootView);
                mRootView.removeAllViews();
                // Passing true also tells NLUManager to remove the current view. This must run
                // before mNLUView is cleared below; the internal close paths pass false and skip
                // it.
                if (isSetIsWindow) {
                    NLUManager.getInstance().removeView(mNLUView);
                }
                mNLUView = null;

                LogUtil.debug(LOGD, "removeNLUWindow | end");
            }catch (Exception e){
                LogUtil.debug(LOGD, "removeNLUWindow | Exception");
                e.printStackTrace();
            }
        }
    }

    /**
     * True only when the root is attached to a window and actually visible. A root that is
     * attached but hidden counts as not shown.
     */
    public boolean isShowView() {
        if (mRootView != null){
            LogUtil.debug(LOGD, "isShowWindowView | " + mRootView.getParent() + " | " + mRootView.isShown());

            return (mRootView.getParent() != null && mRootView.isShown());
        }else {
            return false;
        }
    }

    /**
     * Request codes matched only in onResultBundle: the adult code routes to goShowSynopsis and
     * the auth code routes to goPlaySynopsis.
     */
    private final int REQUEST_CODE_ADULT_LIMIT = 4003;
    private final int REQUEST_CODE_AUTH_LIMIT = 4004;

    /**
     * Written by the check methods just before they confirm, and read by onResultBundle. They are
     * never cleared, so each new check call overwrites them.
     */
    private Object mAuthRequestItem;
    private NLUManager.DefaultInfo mDefaultInfo;

    /**
     * Bundles without POPUP_KEY are ignored. Any return other than CONFIRM does nothing, which
     * leaves the window open.
     */
    public void onResultBundle(ResultBundle src){
        try {
            if (src.getInteger("POPUP_KEY") != null) {
                int requestCode = src.getInteger("POPUP_KEY");
                LogUtil.debug(LOGD, "onResultBundle | " + requestCode + " | " + mAuthRequestItem + " | " + mDefaultInfo);

                if (requestCode == REQUEST_CODE_ADULT_LIMIT) {
                    Object object = src.getObject("RETURN");
                    if (object != null && object.equals(PopupCallKey.POPUP_RETURN.CONFIRM)) {
                        goShowSynopsis(mAuthRequestItem, mDefaultInfo);
                    }

                } else if (requestCode == REQUEST_CODE_AUTH_LIMIT) {
                    Object object = src.getObject("RETURN");
                    if (object != null && object.equals(PopupCallKey.POPUP_RETURN.CONFIRM)) {
                        goPlaySynopsis((SSMQSCHVODItem)mAuthRequestItem, mDefaultInfo);
                    }
                }

                LogUtil.debug(LOGD, "onResultBundle | end");
            }

        }catch (Exception e){
            LogUtil.debug(LOGD, "onResultBundle | Exception");
            removeNLUWindow(false);
            e.printStackTrace();
        }
    }

    /**
     * A null item or info returns before the close at the end, so the window stays open in that
     * case.
     */
    private void goShowSynopsis(Object item, NLUManager.DefaultInfo defaultInfo){
        if (item == null || defaultInfo == null){
            LogUtil.debug(LOGD, "goShowSynopsis | item/info is Null");
            return;
        }

        LogUtil.debug(LOGD, "goShowSynopsis | " + item + " | " + SSMEnumData.eSeeingPathType.VOD_FROM_VOICE_SEARCH);
        try {
            String episodeID = "";
            String seriesID = "";
            String episodeResolutionID = "";
            String productID = "";
            String synopsisType = "00";
            String duplicate_id = "";
            String meta_type_cd = "";

            // VOD items fill every field. PKG items set only the episode, series and synopsis
            // type, so their duplicate_id stays "" and neither send branch below matches.
            if (item instanceof SSMQSCHVODItem) {
                SSMQSCHVODItem vodItem = (SSMQSCHVODItem) item;
                episodeID = vodItem.episodeID;
                seriesID = vodItem.seriesId;
                episodeResolutionID = vodItem.episodeResolutionID;
                productID = vodItem.productId;
                synopsisType = vodItem.synopsisType;
                duplicate_id = vodItem.duplicate_id;
                meta_type_cd = vodItem.meta_type_cd;

            } else if (item instanceof SSMQSCHPKGItem) {
                SSMQSCHPKGItem pkgItem = (SSMQSCHPKGItem) item;
                episodeID = pkgItem.episodeID;
                seriesID = pkgItem.seriesID;
                synopsisType = pkgItem.synopsisType;
            }

            // Catches both a null and an empty synopsis type from the item, falling back to "00".
            if (TextUtils.isEmpty(synopsisType)) {
                synopsisType = "00";
            }

            LogUtil.debug(LOGD, "goShowSynopsis | " + synopsisType + " | " + episodeID + " | " + episodeResolutionID + " | " + seriesID + " | " + productID);

            String deepLinkString = mappingRelativeAppDeeplink("synopsis", episodeID, episodeResolutionID, seriesID, productID, synopsisType);
            // A link is sent only for matching duplicate_id values. Otherwise nothing is sent, but
            // the window still closes.
            if ("02".equalsIgnoreCase(duplicate_id)) {
                DeepLinkUtil.sendExtra(STBGlobal.getInstance().getMainActivity(), "com.evtavik.zemkids", deepLinkString);

            } else if (("005".equalsIgnoreCase(meta_type_cd) || "024".equalsIgnoreCase(meta_type_cd)) && ("02".equalsIgnoreCase(duplicate_id) || "04".equalsIgnoreCase(duplicate_id))) {
                DeepLinkUtil.sendExtra(STBGlobal.getInstance().getMainActivity(), "com.evtavik.zemkids", deepLinkString);
            }

        }catch (Exception e){
            LogUtil.debug(LOGD, "goShowSynopsis | Exception");
            e.printStackTrace();
        }
        // Sits outside the try, so the window closes even when building or sending the link
        // throws.
        removeNLUWindow(false);
    }

    /**
     * Accepts VOD or PKG items. The rating is read only for the log, and any other item type logs
     * RATING_CODE_NONE.
     */
    public void checkShowSynopsis(Object item, NLUManager.DefaultInfo defaultInfo){
        if (item == null || defaultInfo == null){
            LogUtil.debug(LOGD, "checkShowSynopsis | item/info is Null");
            return;
        }

        try {
            mAuthRequestItem = item;
            mDefaultInfo = defaultInfo;

            SSMEnumData.eRATING_CODE ratingCode = SSMEnumData.eRATING_CODE.RATING_CODE_NONE;
            if (mAuthRequestItem instanceof SSMQSCHVODItem) {
                ratingCode = ((SSMQSCHVODItem) mAuthRequestItem).eRating;
            } else if (mAuthRequestItem instanceof SSMQSCHPKGItem) {
                ratingCode = ((SSMQSCHPKGItem) mAuthRequestItem).eRating;
            }
            LogUtil.debug(LOGD, "checkShowSynopsis | " + ratingCode);

            // Confirms right away without showing a popup
            onResultBundle(Popup.getResultBundleConfirm(REQUEST_CODE_ADULT_LIMIT));

        }catch (Exception e){
            LogUtil.debug(LOGD, "checkShowSynopsis | Exception");
            removeNLUWindow(false);
            e.printStackTrace();
        }
    }

    /**
     * Takes only VOD items, because goPlaySynopsis casts the stored item to SSMQSCHVODItem.
     */
    public void checkPlaySynopsis(SSMQSCHVODItem item, NLUManager.DefaultInfo defaultInfo){
        if (item == null || defaultInfo == null){
            LogUtil.debug(LOGD, "checkPlaySynopsis | item/info is Null");
            return;
        }

        try {
            mAuthRequestItem = item;
            mDefaultInfo = defaultInfo;
            LogUtil.debug(LOGD, "checkPlaySynopsis | " + item.eRating);

            // Confirms right away without showing a popup
            onResultBundle(Popup.getResultBundleConfirm(REQUEST_CODE_AUTH_LIMIT));
        }catch (Exception e){
            LogUtil.debug(LOGD, "checkPlaySynopsis | Exception");
            removeNLUWindow(false);
            e.printStackTrace();
        }
    }

    /**
     * The finally block closes the window on every path except the early null return.
     */
    private void goPlaySynopsis(SSMQSCHVODItem item, NLUManager.DefaultInfo defaultInfo){
        if (item == null || defaultInfo == null){
            LogUtil.debug(LOGD, "goPlaySynopsis | item/info is Null");
            return;
        }

        try {
            LogUtil.debug(LOGD, "goPlaySynopsis | " + item.episodeResolutionID + " | " + item.episodeID + " | " + item.seriesId);
            String deepLinkString = mappingRelativeAppDeeplink("play", item.episodeID, item.episodeResolutionID, item.seriesId, item.productId, item.synopsisType);
            if ("02".equalsIgnoreCase(item.duplicate_id)) {
                DeepLinkUtil.sendExtra(STBGlobal.getInstance().getMainActivity(), "com.evtavik.zemkids", deepLinkString);

            } else if (("005".equalsIgnoreCase(item.meta_type_cd) || "024".equalsIgnoreCase(item.meta_type_cd)) && ("02".equalsIgnoreCase(item.duplicate_id) || "04".equalsIgnoreCase(item.duplicate_id))) {
                DeepLinkUtil.sendExtra(STBGlobal.getInstance().getMainActivity(), "com.evtavik.zemkids", deepLinkString);
            }

        } catch (Exception e) {
        }finally {
            removeNLUWindow(false);
        }
    }

    /**
     * Example: mode "play" gives {"path":"play","from":…,"parameters":{"epsd_id":…,"prd_id":…}}.
     * With org.json, putting a null value removes the key, so null IDs are simply left out.
     */
    public String mappingRelativeAppDeeplink(String mode, String episodeID, String episodeResolutionID,
                                              String seriesID, String productID, String synopsisType){

        String deepLinkData = "";
        try {
            JSONObject param = new JSONObject();
            param.put("epsd_id", episodeID);
            param.put("epsd_rslu_id", episodeResolutionID);
            param.put("sris_id", seriesID);
            // search_type comes from DeepLinkUtil and is based only on the episode and resolution
            // IDs.
            param.put("search_type", DeepLinkUtil.getSearchType(episodeID, episodeResolutionID));
            param.put("prd_id", productID);
            param.put("synon_typ_cd", synopsisType);

            JSONObject obj = new JSONObject();
            obj.put("path", mode);
            obj.put("from", "NUGU");
            obj.put("parameters", param);

            deepLinkData = obj.toString();

        }catch (Exception e){
            e.printStackTrace();
        }

        LogUtil.debug(LOGD, "mappingRelativeAppDeeplink | "+mode + " | "+ deepLinkData);
        return deepLinkData;
    }

    /**
     * Root container that intercepts Back and Exit before its children see them.
     */
    class WindowLayout extends RelativeLayout {
        public WindowLayout(Context context) {
            super(context);

            // With clipping off, child views can draw outside their own bounds and padding.
            setClipChildren(false);
            setClipToPadding(false);
        }

        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            // The event is normalized through BtvKeyEvent before its key code is classified, so
            // every check below uses the converted event.
            event = BtvKeyEvent.changeKeyEvent(event);

            int keyCode = event.getKeyCode();
            KeyEventBundle.eKeyEventType keyEventType = KeyEventBundle.getKeyEventType(keyCode);
            LogUtil.debug(LOGD, "onKeyEvent | " + keyEventType + " | " + KeyEventBundle.getPadKeyEventType(keyCode));

            if (keyEventType == KeyEventBundle.eKeyEventType.BACK) {
                // ACTION_DOWN is consumed so the press reaches nothing else, and the window closes
                // only on ACTION_UP, once per press. Any other action falls through to default
                // dispatch.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;

                } else if (event.getAction() == KeyEvent.ACTION_UP) {
                    // Passes true so NLUManager also drops its view when the user backs out.
                    removeNLUWindow(true);
                    return true;
                }

            } else if (keyEventType == KeyEventBundle.eKeyEventType.EXIT) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;

                } else if (event.getAction() == KeyEvent.ACTION_UP) {
                    removeNLUWindow(true);
                    return true;
                }
            }

            // All other keys go through normal dispatch to the hosted NLUView.
            return super.dispatchKeyEvent(event);
        }
    }
}
