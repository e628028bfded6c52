/*
 * Builds popup requests for the UI layer and sends them on. Each public static method fills a
 * TransitionBundle whose fragment type picks the popup screen. It then writes the title, text,
 * button labels, flags and a request code or callback under string keys. The bundle goes either
 * straight to BaseController.processBundle or to the private processBundle, which forwards only to
 * a MainActivity and adds a window flag. Several app-install popups first call
 * clearFragmentForType, so an open popup of the same type is removed before the new one is sent.
 * The class holds no state, and a null or non-BaseController activity makes every builder a no-op.
 */
package com.evtavik.google.tv.popupFragment;

import android.app.Activity;
import android.content.res.Resources;

import androidx.annotation.Nullable;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.bundle.CommandBundle;
import com.evtavik.google.tv.bundle.PlayBundle;
import com.evtavik.google.tv.bundle.ResultBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.util.AppStats;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.controller.BaseController;
import com.evtavik.google.tv.controller.UIControlManager;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviBuilder;
import com.evtavik.google.tv.main.HiddenMenuManager;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.nlu.agreement.NuguAgreeManager;
import com.evtavik.google.tv.player.vod.VodPlayerUtils;
import com.evtavik.google.tv.player.vod.data.VODContentInfo;
import com.evtavik.google.tv.popupFragment.general.GeneralPopupFragment;
import com.evtavik.google.tv.popupFragment.setting.PopupDownTime;
import com.evtavik.google.tv.popupFragment.setting.PopupFamilyStbGeneral;
import com.evtavik.google.tv.popupFragment.vod.VodPlayNextFast;
import com.evtavik.google.tv.server.ams.SSMDeleteInput;
import com.evtavik.google.tv.server.config.SSMEnumData;

import java.util.Objects;

/**
 * Static-only helper with no instance fields, so each method's effect depends only on its
 * arguments and the singletons it reads (STBGlobal, UIControlManager, AppStats).
 */
public class Popup {
    /**
     * Tag passed to LogUtil by every logging call in this class, so all popup log lines share one
     * name.
     */
    private static final String LOGD = "Popup";

    /**
     * Adds the background-dim flag and returns the same bundle, so callers can write bundle =
     * popupDefault(bundle). Only authLimitInfo and resolutionOKCANCEL use it; the other builders
     * write the same key by hand.
     */
    private static TransitionBundle popupDefault(TransitionBundle bundle) {
        bundle.putBoolean("DATA_BOOLEAN_BACKGROUND_DIM", true);
        return bundle;
    }


    /**
     * Short form of Toast that fixes the delay at 3000. The value is passed unchanged under the
     * toast delay key, so its unit is whatever the popup fragment reads it as.
     */
    public static void Toast(Activity activity, String title, String descMain) {
        Toast(activity, title, descMain, 3000);
    }

    /**
     * Shows a GENERAL_E popup with a title and message that closes after the given delay. It
     * carries no buttons and no request code, and sets the block-key flag.
     */
    public static void Toast(Activity activity, String title, String descMain, int delay) {

        // The log is written before the activity check, so it appears even when no popup is sent.
        LogUtil.debug(LOGD, "Toast() title : " + title + ", desc : " + descMain);

        // Both checks must hold; a null activity or one that is not a BaseController makes the
        // call do nothing.
        if (activity != null && activity instanceof BaseController) {
            TransitionBundle transitionBundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_COMMON);
            // GENERAL_E is used only by this toast; the other general popups here use GENERAL_A or
            // GENERAL_B.
            transitionBundle.putObject("DATA_OBJECT_POPUP_TYPE", GeneralPopupFragment.ePOPUP_TYPE.GENERAL_E);
            transitionBundle.putString("DATA_STRING_POPUP_TITLE", title);
            transitionBundle.putString("DATA_STRING_POPUP_DESC_MAIN", descMain);
            transitionBundle.putInteger("DATA_INTEGER_POPUP_TOAST_DELAY", delay);
            transitionBundle.putBoolean("DATA_BOOLEAN_BLOCK_KEY", true);
            ((BaseController) activity).processBundle(transitionBundle);
        }

    }

    /**
     * Two-button common popup. The nullable caller code travels with the bundle under the
     * request-code key, and null is passed through as given.
     */
    public static void PopupTitle(Activity activity, String title, String descMain, String leftButtonName
            , String rightButtonName, @Nullable Integer caller) {

        LogUtil.debug(LOGD, "PopupTitle() title : " + title + ", desc : " + descMain + ", leftButtonName : " + leftButtonName + ", rightButtonName : " + rightButtonName);

        if (activity != null && activity instanceof BaseController) {
            TransitionBundle transitionBundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_COMMON);
            transitionBundle.putObject("DATA_OBJECT_POPUP_TYPE", GeneralPopupFragment.ePOPUP_TYPE.GENERAL_A);
            transitionBundle.putString("DATA_STRING_POPUP_TITLE", title);
            transitionBundle.putString("DATA_STRING_POPUP_DESC_MAIN", descMain);
            transitionBundle.putString("DATA_STRING_POPUP_LEFT_BUTTON_NAME", leftButtonName);
            transitionBundle.putString("DATA_STRING_POPUP_RIGHT_BUTTON_NAME", rightButtonName);
            // The request code is written with putObject because caller is a nullable Integer;
            // every builder here writes this key the same way.
            transitionBundle.putObject("DATA_INTEGER_POPUP_REQUEST_CODE", caller);

            ((BaseController) activity).processBundle(transitionBundle);
        }

    }

    /**
     * Delegates to the full-popup overload with a null navigation builder, so only the fields
     * common to both are filled.
     */
    public static void fullPopupTitle(Activity activity, String title, String descMain, String leftButtonName
            , String rightButtonName, @Nullable Integer caller) {
        fullPopupTitle(activity, title, descMain, leftButtonName, rightButtonName, caller, null);
    }

    /**
     * Carries the same keys as the two-button PopupTitle, but uses the POPUP_COMMON_FULL fragment
     * type and adds an optional NewMenuNaviBuilder. Unlike PopupTitle, it writes no debug log.
     */
    public static void fullPopupTitle(Activity activity, String title, String descMain, String leftButtonName
            , String rightButtonName, @Nullable Integer caller, @Nullable NewMenuNaviBuilder naviBuilder) {

        if (activity != null && activity instanceof BaseController) {
            TransitionBundle transitionBundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_COMMON_FULL);
            transitionBundle.putObject("DATA_OBJECT_POPUP_TYPE", GeneralPopupFragment.ePOPUP_TYPE.GENERAL_A);
            transitionBundle.putString("DATA_STRING_POPUP_TITLE", title);
            transitionBundle.putString("DATA_STRING_POPUP_DESC_MAIN", descMain);
            transitionBundle.putString("DATA_STRING_POPUP_LEFT_BUTTON_NAME", leftButtonName);
            transitionBundle.putString("DATA_STRING_POPUP_RIGHT_BUTTON_NAME", rightButtonName);
            transitionBundle.putObject("DATA_INTEGER_POPUP_REQUEST_CODE", caller);
            // When the short overload is used, the null builder is written here unchanged.
            transitionBundle.putObject("DATA_OBJECT_NAVI_DATA", naviBuilder);
            ((BaseController) activity).processBundle(transitionBundle);
        }

    }

    ///////////////// *************************** TVApp Update Popup *************************** /////////////////////


    public static void tvappUpdate(Activity activity, String packageName, boolean isDownloadReady, @Nullable Integer caller) {
        // Asks the user to confirm an app download or update. It clears any open popup of this
        // type, then builds a GENERAL_A confirm/cancel popup titled with packageName.
        if (activity != null && activity instanceof BaseController) {
            // Runs before the new bundle is built and sent, so an existing update popup is removed
            // first. clearFragmentForType only acts on a MainActivity.
            clearFragmentForType(activity, TransitionBundle.eFragmentType.POPUP_TVAPP_UPDATE);

            Resources resources = activity.getResources();

            TransitionBundle bundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_TVAPP_UPDATE);

            bundle.putObject("DATA_OBJECT_POPUP_TYPE", GeneralPopupFragment.ePOPUP_TYPE.GENERAL_A);

            // The title is whatever string the caller passes as packageName; nothing here converts
            // it to a display name.
            bundle.putString("DATA_STRING_POPUP_TITLE", packageName);
            String msg;

            // isDownloadReady picks the message: true gives the download-ready text and false the
            // update-ready text. The buttons are the same in both cases.
            if (isDownloadReady) {
                msg = resources.getString(R.string.popup_tvapp_download_ready_description);
                bundle.putString("DATA_STRING_POPUP_DESC_MAIN", msg);
            } else {
                msg = resources.getString(R.string.popup_tvapp_update_ready_description);
                bundle.putString("DATA_STRING_POPUP_DESC_MAIN", msg);
            }


            // Confirm is the left button and cancel the right, the same pairing used by the
            // execute popup.
            String left = resources.getString(R.string.popup_btn_confirm);

            bundle.putString("DATA_STRING_POPUP_LEFT_BUTTON_NAME", left);

            String right = resources.getString(R.string.popup_btn_cancel);
            bundle.putString("DATA_STRING_POPUP_RIGHT_BUTTON_NAME", right);


            bundle.putObject("DATA_INTEGER_POPUP_REQUEST_CODE", caller);
            // Dim is written directly here rather than through popupDefault; the key and value are
            // the same.
            bundle.putBoolean("DATA_BOOLEAN_BACKGROUND_DIM", true);
            // Goes through the private processBundle, so the popup is sent only when activity is a
            // MainActivity. It is also flagged as a window when that activity is not active.
            processBundle(activity, bundle);
        }
    }

    ///////////////// *************************** nlu *************************** /////////////////////
    public static void showNuguAgreePopup(boolean mIsWithdraw){
        // Shows the agreement popup where it can be seen. When the main activity is active it
        // opens as a fragment there; otherwise it opens as a window, but only while the package
        // checked by AppStats is in the foreground. mIsWithdraw chooses between the call-of-terms
        // screen and the before-agree screen.
        LogUtil.info(LOGD, "showNuguAgreePopup(), isWithDraw : "+mIsWithdraw);

        // Calls isActive on the main activity held by STBGlobal, so this method needs STBGlobal to
        // hold one before it is called.
        boolean mbMainActive = STBGlobal.getInstance().getMainActivity().isActive();
        // The foreground result is only consulted when the main activity is not active. When both
        // values are false, nothing is shown.
        boolean mbStarTvActive = AppStats.isForeground("com.evtavik.zemkids");

        if (mbMainActive) {
            // mIsWithdraw true maps to POPUP_NLU_CALL_OF_TERMS and false to
            // POPUP_NLU_SERVICE_INFORMATION_BEFORE_AGREE.
            TransitionBundle bundle = new TransitionBundle(
                    mIsWithdraw?TransitionBundle.eFragmentType.POPUP_NLU_CALL_OF_TERMS:TransitionBundle.eFragmentType.POPUP_NLU_SERVICE_INFORMATION_BEFORE_AGREE);
            bundle.putBoolean("DATA_BOOLEAN_BACKGROUND_DIM", true);
            // Sent straight to the main activity's processBundle rather than through the private
            // helper, so no window flag is added to this bundle.
            Objects.requireNonNull(STBGlobal.getInstance().getMainActivity()).processBundle(bundle);
        } else if(mbStarTvActive){
            // Outside the main activity the agreement manager draws its own window. The string
            // passed mirrors the fragment choice above: "CALL_OF_TERMS" when withdrawing,
            // "BEFORE_AGREE" otherwise.
            NuguAgreeManager.INSTANCE.showWindowLayout(mIsWithdraw?"CALL_OF_TERMS":"BEFORE_AGREE");
        }
    }


    ///////////////// *************************** TVApp Execute Popup *************************** /////////////////////

    public static void tvappExecute(Activity activity, String packageName, String title, boolean isFirst, @Nullable Integer caller) {


        // Logs every input, including the request code, before the activity check, so the line
        // appears even when nothing is shown.
        LogUtil.debug(LOGD, "tvappExecute() | packageName: " + packageName + " | title: " + title + " | isFirst: " + isFirst + " | requestCode: " + caller);


        if (activity != null && activity instanceof BaseController) {

            // Clears any open execute popup first, so the new result replaces it instead of being
            // added to it.
            clearFragmentForType(activity, TransitionBundle.eFragmentType.POPUP_TVAPP_EXECUTE);

            Resources resources = activity.getResources();

            TransitionBundle bundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_TVAPP_EXECUTE);

            // Unlike the update popup, the title here is the separate title argument; packageName
            // is only used to choose the layout below.
            bundle.putString("DATA_STRING_POPUP_TITLE", title);

            // One package name, compared ignoring case, gets a GENERAL_B layout with the
            // install-success text plus an extra sub description. Every other package gets
            // GENERAL_A with a single main text.
            if ("com.peachgrove.linkidtv".equalsIgnoreCase(packageName)) {
                bundle.putObject("DATA_OBJECT_POPUP_TYPE", GeneralPopupFragment.ePOPUP_TYPE.GENERAL_B);

                String linKidAppInstalled = resources.getString(R.string.popup_tvapp_install_success_description);
                bundle.putString("DATA_STRING_POPUP_DESC_MAIN", linKidAppInstalled);

                String linKidAppDescription = resources.getString(R.string.popup_tvapp_linkid_description);
                bundle.putString("DATA_STRING_POPUP_DESC_SUB", linKidAppDescription);
            } else {
                bundle.putObject("DATA_OBJECT_POPUP_TYPE", GeneralPopupFragment.ePOPUP_TYPE.GENERAL_A);

                // For other packages, isFirst true gives the download-success text and false the
                // update-success text.
                if (isFirst) {
                    String msg = resources.getString(R.string.popup_tvapp_download_success_description);
                    bundle.putString("DATA_STRING_POPUP_DESC_MAIN", msg);
                } else {
                    String msg = resources.getString(R.string.popup_tvapp_update_success_description);
                    bundle.putString("DATA_STRING_POPUP_DESC_MAIN", msg);
                }
            }

            // Both layout branches end with the same confirm and cancel buttons, request code and
            // dim flag.
            String left = resources.getString(R.string.popup_btn_confirm);
            bundle.putString("DATA_STRING_POPUP_LEFT_BUTTON_NAME", left);

            String right = resources.getString(R.string.popup_btn_cancel);
            bundle.putString("DATA_STRING_POPUP_RIGHT_BUTTON_NAME", right);

            bundle.putObject("DATA_INTEGER_POPUP_REQUEST_CODE", caller);
            bundle.putBoolean("DATA_BOOLEAN_BACKGROUND_DIM", true);
            processBundle(activity, bundle);
        }
    }

    ///////////////// *************************** TVApp Not Enough Space Popup *************************** /////////////////////

    public static void tvappNotNoughSpace(Activity activity, String appName, boolean isDownload, @Nullable Integer caller) {
        // Tells the user there is not enough space for appName. The left button is labelled for
        // app management and the right for cancel.
        if (activity != null && activity instanceof BaseController) {
            clearFragmentForType(activity, TransitionBundle.eFragmentType.POPUP_TVAPP_NOT_ENOUGH_SPACE);

            Resources resources = activity.getResources();

            TransitionBundle bundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_TVAPP_NOT_ENOUGH_SPACE);

            bundle.putObject("DATA_OBJECT_POPUP_TYPE", GeneralPopupFragment.ePOPUP_TYPE.GENERAL_A);

            bundle.putString("DATA_STRING_POPUP_TITLE", appName);

            // The main text is the same fixed resource string on every call.
            String update = resources.getString(R.string.popup_tvapp_not_enough_space_move_manage_page);
            bundle.putString("DATA_STRING_POPUP_DESC_MAIN", update);


            String left = resources.getString(R.string.popup_btn_manage_app);

            bundle.putString("DATA_STRING_POPUP_LEFT_BUTTON_NAME", left);

            String right = resources.getString(R.string.popup_btn_cancel);
            bundle.putString("DATA_STRING_POPUP_RIGHT_BUTTON_NAME", right);


            bundle.putObject("DATA_INTEGER_POPUP_REQUEST_CODE", caller);
            bundle.putBoolean("DATA_BOOLEAN_BACKGROUND_DIM", true);
            processBundle(activity, bundle);
        }
    }

    ///////////////// *************************** TVApp Uninstall Popup *************************** /////////////////////

    public static void tvappUninstall(Activity activity, SSMDeleteInput deleteInput, @Nullable Integer caller) {
        // Asks whether to uninstall the app described by deleteInput. deleteInput must be
        // non-null, because its title field is read for the popup title.
        if (activity != null && activity instanceof BaseController) {
            clearFragmentForType(activity, TransitionBundle.eFragmentType.POPUP_TVAPP_UNINSTALL);

            Resources resources = activity.getResources();

            TransitionBundle bundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_TVAPP_UNINSTALL);

            bundle.putObject("DATA_OBJECT_POPUP_TYPE", GeneralPopupFragment.ePOPUP_TYPE.GENERAL_A);

            bundle.putString("DATA_STRING_POPUP_TITLE", deleteInput.title);

            String msg = resources.getString(R.string.popup_tvapp_uninstall_ready_description);
            bundle.putString("DATA_STRING_POPUP_DESC_MAIN", msg);

            // The left button is the uninstall action and the right is cancel.
            String left = resources.getString(R.string.popup_btn_uninstall);
            bundle.putString("DATA_STRING_POPUP_LEFT_BUTTON_NAME", left);

            String right = resources.getString(R.string.popup_btn_cancel);
            bundle.putString("DATA_STRING_POPUP_RIGHT_BUTTON_NAME", right);

            bundle.putObject("DATA_INTEGER_POPUP_REQUEST_CODE", caller);
            // The whole delete input is attached under its own key next to the request code, so
            // whatever handles this popup gets the app data with it.
            bundle.putObject("DATA_UNINSTALL_APP_DATA", deleteInput);

            bundle.putBoolean("DATA_BOOLEAN_BACKGROUND_DIM", true);
            processBundle(activity, bundle);
        }
    }


    ///////////////// *************************** TVApp Cannot Uninstall Popup *************************** /////////////////////

    public static void tvappCantUninstall(Activity activity, String appName, @Nullable Integer caller) {
        // Single-button notice that appName cannot be uninstalled. Any open popup of this type is
        // cleared first.
        if (activity != null && activity instanceof BaseController) {
            clearFragmentForType(activity, TransitionBundle.eFragmentType.POPUP_TVAPP_CANNOT_UNINSTALL);

            Resources resources = activity.getResources();

            TransitionBundle bundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_TVAPP_CANNOT_UNINSTALL);

            bundle.putObject("DATA_OBJECT_POPUP_TYPE", GeneralPopupFragment.ePOPUP_TYPE.GENERAL_A);

            bundle.putString("DATA_STRING_POPUP_TITLE", appName);

            String msg = resources.getString(R.string.popup_tvapp_cant_uninstall_description);
            bundle.putString("DATA_STRING_POPUP_DESC_MAIN", msg);

            String left = resources.getString(R.string.popup_btn_confirm);
            bundle.putString("DATA_STRING_POPUP_LEFT_BUTTON_NAME", left);

            // Instead of a right label, the right button is hidden, leaving only the confirm
            // button.
            bundle.putBoolean("DATA_BOOL_POPUP_RIGHT_BUTTON_HIDDEN", true);

            bundle.putObject("DATA_INTEGER_POPUP_REQUEST_CODE", caller);
            bundle.putBoolean("DATA_BOOLEAN_BACKGROUND_DIM", true);
            processBundle(activity, bundle);
        }

    }


    ///////////////// *************************** playLiveConfirm Popup *************************** /////////////////////

    public static void playLiveConfirm(Activity activity, PlayBundle playBundle) {
        // Asks about leaving for a live channel. All texts come from string resources, and the
        // PlayBundle is attached so the play request is available to the popup.
        if (activity != null && activity instanceof BaseController) {

            TransitionBundle bundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_LIVE_CONFIRM);

            bundle.putObject("DATA_OBJECT_POPUP_TYPE", GeneralPopupFragment.ePOPUP_TYPE.GENERAL_A);

            bundle.putString("DATA_STRING_POPUP_TITLE", activity.getString(R.string.dialog_livechannel_content_title));

            bundle.putString("DATA_STRING_POPUP_DESC_MAIN", activity.getString(R.string.dialog_livechannel_content_default));

            bundle.putString("DATA_STRING_POPUP_LEFT_BUTTON_NAME", activity.getString(R.string.popup_btn_exit));

            bundle.putString("DATA_STRING_POPUP_RIGHT_BUTTON_NAME", activity.getString(R.string.popup_btn_close));

            bundle.putObject("DATA_OBJECT_REQUEST_BUNDLE", playBundle);
            // The request code is fixed at -1, so this popup's results carry no caller-supplied
            // code.
            bundle.putObject("DATA_INTEGER_POPUP_REQUEST_CODE", -1);

            ((BaseController) activity).processBundle(bundle);
        }
    }


    /**
     * Builds the result a confirm action reports, without sending it. For example,
     * getResultBundleConfirm(5) yields POPUP_KEY=5 and RETURN=CONFIRM.
     */
    public static ResultBundle getResultBundleConfirm(int backKey) {
        ResultBundle ret = new ResultBundle();
        ret.putInteger("POPUP_KEY", backKey);
        ret.putObject("RETURN", PopupCallKey.POPUP_RETURN.CONFIRM);
        return ret;
    }


///////////////// *************************** limitInfo  *************************** /////////////////////

    public static void authLimitInfo(Activity activity, @Nullable Integer caller) {
        // Opens the password-auth popup in LIMITADULTINFO mode with the rating fixed at
        // RATING_CODE_19. The caller code goes under POPUP_KEY, not the request-code key the
        // general popups use.
        if (activity != null && activity instanceof BaseController) {
            TransitionBundle bundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_PASSWORD_AUTH);
            // Normal keys are blocked while this auth popup is open; seeLimitInfo sets the same
            // flag.
            bundle.putBoolean("DATA_BOOLEAN_BLOCK_NORMAL_KEY", true);
            bundle.putObject("POPUP_KEY", caller);

            // Tells the controller to hide the calling fragment while the auth popup is shown.
            bundle.putBoolean("DATA_BOOLEAN_HIDE_CALLER_FRAGMENT", true);
            bundle.putObject("STB_INTENT_POPUP_PASSWORD_AUTH_BUNDLE", PopupPasswordAuth.eAUTH_POPUP_TYPE.LIMITADULTINFO);

            bundle.putObject("POPUP_RATING_CODE", SSMEnumData.eRATING_CODE.RATING_CODE_19);

            // Dim is added last through popupDefault, which returns the same bundle object.
            bundle = popupDefault(bundle);
            ((BaseController) activity).processBundle(bundle);
        }
    }


    /**
     * Same fragment type as authLimitInfo, but in ADULT mode with the caller's rating code and the
     * is-adult flag set to false. Dim is written directly rather than through popupDefault.
     */
    public static void seeLimitInfo(Activity activity, @Nullable Integer caller, SSMEnumData.eRATING_CODE code) {
        if (activity != null && activity instanceof BaseController) {
            TransitionBundle bundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_PASSWORD_AUTH);
            bundle.putBoolean("DATA_BOOLEAN_BACKGROUND_DIM", true);
            bundle.putObject("STB_INTENT_POPUP_PASSWORD_AUTH_BUNDLE", PopupPasswordAuth.eAUTH_POPUP_TYPE.ADULT);
            bundle.putObject("POPUP_KEY", caller);
            bundle.putBoolean("DATA_BOOLEAN_IS_ADULT", false);

            bundle.putBoolean("DATA_BOOLEAN_HIDE_CALLER_FRAGMENT", true);
            bundle.putBoolean("DATA_BOOLEAN_BLOCK_NORMAL_KEY", true);
            bundle.putObject("POPUP_RATING_CODE", code);
            ((BaseController) activity).processBundle(bundle);
        }
    }

///////////////// *************************** HiddenMenuPopup  *************************** /////////////////////

    public static void hiddenMeuePopupGeneral(Activity activity, HiddenMenuManager.eHiddenMenuType type) {
        // Opens the general hidden-menu popup for the given menu type, with dim and normal-key
        // blocking.
        if (activity != null && activity instanceof BaseController) {
            TransitionBundle bundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_HIDDEN_MENU_GENERAL);
            // Hidden-menu popups carry no caller code; POPUP_KEY is always -1.
            bundle.putObject("POPUP_KEY", -1);
            bundle.putObject("POPUP_TYPE", type);
            bundle.putBoolean("DATA_BOOLEAN_BACKGROUND_DIM", true);
            bundle.putBoolean("DATA_BOOLEAN_BLOCK_NORMAL_KEY", true);
            ((BaseController) activity).processBundle(bundle);
        }
    }

    /**
     * Same flags as hiddenMeuePopupGeneral, but the caller picks the fragment type and no
     * POPUP_TYPE is written.
     */
    public static void hiddenMeuePopupType(Activity activity, TransitionBundle.eFragmentType type) {
        if (activity != null && activity instanceof BaseController) {
            TransitionBundle bundle = new TransitionBundle(type);
            bundle.putObject("POPUP_KEY", -1);
            bundle.putBoolean("DATA_BOOLEAN_BACKGROUND_DIM", true);
            bundle.putBoolean("DATA_BOOLEAN_BLOCK_NORMAL_KEY", true);
            ((BaseController) activity).processBundle(bundle);
        }
    }


    ///////////////// *************************** ResolutionOKCANCEL  *************************** /////////////////////
    public static void resolutionOKCANCEL(Activity activity, int beforeResolution, @Nullable Integer caller) {
        // Shows the resolution countdown popup; beforeResolution decides between the mute mode and
        // the setting mode.
        if (activity != null && activity instanceof BaseController) {
            TransitionBundle bundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_DOWN_TIME_RESOLUTION);
            bundle = popupDefault(bundle);
            bundle.putObject("POPUP_KEY", caller);
            // -1 gives MUTE_RESOLUTION and leaves the before-resolution key unset. Any other
            // value, for example 3, gives SETTING_RESOLUTION and stores 3 under that key.
            if (beforeResolution == -1) {
                bundle.putObject("POPUP_TYPE", PopupDownTime.eDOWN_TIME_POPUP_TYPE.MUTE_RESOLUTION);
            } else {
                bundle.putObject("POPUP_TYPE", PopupDownTime.eDOWN_TIME_POPUP_TYPE.SETTING_RESOLUTION);
                bundle.putInteger("DATA_INTEGER_POPUP_BEFORE_RESOLUTION", beforeResolution);
            }
            bundle.putBoolean("DATA_BOOLEAN_BLOCK_NORMAL_KEY", true);
            // The timer is fixed at 13 in both modes; AutoHomeOKCANCEL passes 0 for the same key.
            bundle.putInteger("DATA_INTEGER_TIMER_TIME", 13);
            // The sub text is the resolution-continue resource string in both modes.
            bundle.putString("DATA_STRING_SUB_TEXT", activity.getResources().getString(R.string.f_setting_popup_stb_setting_resolution_continue));
            ((BaseController) activity).processBundle(bundle);
        }
    }


///////////////// *************************** AutoHomeOKCANCEL  *************************** /////////////////////

    public static void AutoHomeOKCANCEL(Activity activity, String Message, PopupDownTime.eDOWN_TIME_POPUP_TYPE mTimeType) {
        // Uses the down-time popup with the caller's popup type, timer 0 and POPUP_KEY -1, so
        // there is no caller code to match.
        if (activity != null && activity instanceof BaseController) {
            TransitionBundle bundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_DOWN_TIME);
            bundle.putObject("POPUP_TYPE", mTimeType);
            // The caller's message becomes the sub text, where resolutionOKCANCEL fills this key
            // from resources.
            bundle.putString("DATA_STRING_SUB_TEXT", Message);
            bundle.putInteger("DATA_INTEGER_TIMER_TIME", 0);
            bundle.putObject("POPUP_KEY", -1);
            bundle.putBoolean("DATA_BOOLEAN_BLOCK_NORMAL_KEY", true);
            bundle.putBoolean("DATA_BOOLEAN_BACKGROUND_DIM", true);
            ((BaseController) activity).processBundle(bundle);
        }
    }


///////////////// *************************** MultiViewChannelEditError  *************************** /////////////////////


    public static void multiViewChannelEditError(Activity activity, String mAppName, String mMessageDesc, @Nullable Integer caller) {
        // Single-button error popup for multi-view channel editing. Title and message come from
        // the caller unchanged; only the confirm label is read from resources.
        if (activity != null && activity instanceof BaseController) {
            Resources resources = activity.getResources();

            TransitionBundle bundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_MULTIVIEW_CHANNEL_EDIT_ERROR);

            bundle.putObject("DATA_OBJECT_POPUP_TYPE", GeneralPopupFragment.ePOPUP_TYPE.GENERAL_A);

            bundle.putString("DATA_STRING_POPUP_TITLE", mAppName);

            String msg = mMessageDesc;

            bundle.putString("DATA_STRING_POPUP_DESC_MAIN", msg);

            String left = resources.getString(R.string.popup_btn_confirm);
            bundle.putString("DATA_STRING_POPUP_LEFT_BUTTON_NAME", left);

            // The right button is hidden, so confirm is the only action.
            bundle.putBoolean("DATA_BOOL_POPUP_RIGHT_BUTTON_HIDDEN", true);

            bundle.putObject("DATA_INTEGER_POPUP_REQUEST_CODE", caller);
            ((BaseController) activity).processBundle(bundle);
        }
    }

    ///////////////// *************************** Optimization  *************************** /////////////////////

    public static void autoOptimization(Activity activity, int waitTiem) {
        // Builds the auto-optimization notice. waitTiem is a count of seconds: it is turned into
        // the number shown in the message, while the raw seconds go to the popup's per-second
        // timer.
        if (activity != null && activity instanceof BaseController) {

            StringBuilder sb = new StringBuilder();
            // Minutes is the default unit; it is replaced by the seconds unit only for waits under
            // 60.
            String unit = activity.getResources().getString(R.string.f_setting_min);
            // seconds handed to the popup timer; waitTiem becomes the shown value
            int timerSec;

            // Under 60 the number is shown as given: waitTiem 45 gives "45" plus the seconds unit
            // and a 45-second timer.
            if (waitTiem < 60) {
                unit = activity.getResources().getString(R.string.f_setting_sec);
                timerSec = waitTiem;
            } else {
                int minutes;
                if (waitTiem == 0) {
                    waitTiem = 180;
                    minutes = 3;
                } else {
                    // Integer division drops the remainder: waitTiem 150 gives minutes 2, so the
                    // text shows "2" plus the minutes unit while the timer still gets 150.
                    minutes = waitTiem / 60;
                }
                timerSec = waitTiem;
                // timerSec must take the seconds before waitTiem is overwritten with the minute
                // count; swapping these two lines would give the timer minutes.
                waitTiem = minutes;
            }

            // Number and unit are joined with no space, and the result becomes the format argument
            // of the optimization message.
            sb.append(waitTiem);
            sb.append(unit);

            String msg = activity.getResources().getString(R.string.f_setting_optimization_context, sb.toString());
            // Clears the builder after its text has been taken; it is not read again in this
            // method.
            sb.setLength(0);


            if (activity instanceof BaseController) {
                Resources resources = activity.getResources();
                TransitionBundle bundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_AUTOOPTIMIZATION);
                bundle.putObject("DATA_OBJECT_POPUP_TYPE", GeneralPopupFragment.ePOPUP_TYPE.GENERAL_A);
                bundle.putString("DATA_STRING_POPUP_TITLE", resources.getString(R.string.f_setting_optimization_title));
                bundle.putString("DATA_STRING_POPUP_DESC_MAIN", msg);
                String left = resources.getString(R.string.btn_collection_cancel);
                bundle.putString("DATA_STRING_POPUP_LEFT_BUTTON_NAME", left);
                // Only the left button, labelled cancel, is shown.
                bundle.putBoolean("DATA_BOOL_POPUP_RIGHT_BUTTON_HIDDEN", true);
                // The timer key gets the full seconds, not the rounded-down minutes shown in the
                // text.
                bundle.putInteger("DATA_INTEGER_POPUP_TIMER_PER_SEC", timerSec);
                ((BaseController) activity).processBundle(bundle);

            }
        }
    }

    /**
     * 멀티뷰 전용 popup
     */
    public static void PopupMultiViewTitle(Activity activity, TransitionBundle.eFragmentType type, String mAppName, String mMessageDesc, String errorPopupOk, String errorPopupCancel, GeneralPopupFragment.ResultBundleConsumer consumer) {

        // Logged under the name PopupTitle, so multi-view calls appear in the log alongside the
        // PopupTitle overloads.
        LogUtil.debug(LOGD, "PopupTitle() title : " + mAppName + ", desc : " + mMessageDesc + ", leftButtonName : " + errorPopupOk + ", rightButtonName : " + errorPopupCancel);

        if (activity != null && activity instanceof BaseController) {
            // The caller chooses the fragment type, and the result comes back through the consumer
            // instead of a request code.
            TransitionBundle transitionBundle = new TransitionBundle(type);
            transitionBundle.putObject("DATA_OBJECT_POPUP_TYPE", GeneralPopupFragment.ePOPUP_TYPE.GENERAL_A);
            transitionBundle.putString("DATA_STRING_POPUP_TITLE", mAppName);
            transitionBundle.putString("DATA_STRING_POPUP_DESC_MAIN", mMessageDesc);
            transitionBundle.putString("DATA_STRING_POPUP_LEFT_BUTTON_NAME", errorPopupOk);
            transitionBundle.putString("DATA_STRING_POPUP_RIGHT_BUTTON_NAME", errorPopupCancel);
            transitionBundle.putObject("DATA_OBJECT_RESULTBUNDLE_CALLBACK", consumer);
            transitionBundle.putBoolean("DATA_BOOLEAN_BACKGROUND_DIM", true);
            ((BaseController) activity).processBundle(transitionBundle);
        }

    }

    /**
     * One-button common popup with a request code. The right button is hidden and no dim flag is
     * set.
     */
    public static void PopupTitle(Activity activity, String appName, String messageDesc, String errorPopupOk, Integer caller) {
        LogUtil.debug(LOGD, "PopupTitle() title : " + appName + ", descSub : " + messageDesc + ", leftButtonName : " + errorPopupOk);

        if (activity != null && activity instanceof BaseController) {
            TransitionBundle transitionBundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_COMMON);
            transitionBundle.putObject("DATA_OBJECT_POPUP_TYPE", GeneralPopupFragment.ePOPUP_TYPE.GENERAL_A);
            transitionBundle.putString("DATA_STRING_POPUP_TITLE", appName);
            transitionBundle.putString("DATA_STRING_POPUP_DESC_MAIN", messageDesc);
            transitionBundle.putString("DATA_STRING_POPUP_LEFT_BUTTON_NAME", errorPopupOk);
            transitionBundle.putObject("DATA_INTEGER_POPUP_REQUEST_CODE", caller);
            transitionBundle.putBoolean("DATA_BOOL_POPUP_RIGHT_BUTTON_HIDDEN", true);
            ((BaseController) activity).processBundle(transitionBundle);
        }


    }


    /**
     * One-button common popup that reports through dataConsumer and lets resultConsumer edit the
     * bundle before it is sent.
     */
    public static void PopupTitle(Activity activity, String appName, String messageDesc, String errorPopupOk, GeneralPopupFragment.AppendBundleConsumer resultConsumer, GeneralPopupFragment.ResultBundleConsumer dataConsumer) {
        LogUtil.debug(LOGD, "PopupTitle() title : " + appName + ", descSub : " + messageDesc + ", leftButtonName : " + errorPopupOk);

        if (activity != null && activity instanceof BaseController) {
            TransitionBundle transitionBundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_COMMON);
            transitionBundle.putObject("DATA_OBJECT_POPUP_TYPE", GeneralPopupFragment.ePOPUP_TYPE.GENERAL_A);
            transitionBundle.putString("DATA_STRING_POPUP_TITLE", appName);
            transitionBundle.putString("DATA_STRING_POPUP_DESC_MAIN", messageDesc);
            transitionBundle.putString("DATA_STRING_POPUP_LEFT_BUTTON_NAME", errorPopupOk);
            transitionBundle.putObject("DATA_OBJECT_RESULTBUNDLE_CALLBACK", dataConsumer);
            transitionBundle.putBoolean("DATA_BOOL_POPUP_RIGHT_BUTTON_HIDDEN", true);
            // resultConsumer runs after every default key is written and before dispatch, so
            // anything it puts is in the bundle that is sent. A null resultConsumer throws
            // NullPointerException here.
            resultConsumer.accept(transitionBundle);
            ((BaseController) activity).processBundle(transitionBundle);
        }
    }

    /**
     * One-button common popup with a result callback. The dimButton argument is stored under the
     * catch-back-button key, not under a dim key.
     */
    public static void PopupTitle(Activity activity, String appName, String messageDesc, String errorPopupOk, GeneralPopupFragment.ResultBundleConsumer caller, Boolean dimButton) {
        LogUtil.debug(LOGD, "PopupTitle() title : " + appName + ", descSub : " + messageDesc + ", leftButtonName : " + errorPopupOk);

        if (activity != null && activity instanceof BaseController) {
            TransitionBundle transitionBundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_COMMON);
            transitionBundle.putObject("DATA_OBJECT_POPUP_TYPE", GeneralPopupFragment.ePOPUP_TYPE.GENERAL_A);
            transitionBundle.putString("DATA_STRING_POPUP_TITLE", appName);
            transitionBundle.putString("DATA_STRING_POPUP_DESC_MAIN", messageDesc);
            transitionBundle.putString("DATA_STRING_POPUP_LEFT_BUTTON_NAME", errorPopupOk);
            transitionBundle.putObject("DATA_OBJECT_RESULTBUNDLE_CALLBACK", caller);
            transitionBundle.putBoolean("DATA_BOOL_POPUP_RIGHT_BUTTON_HIDDEN", true);
            transitionBundle.putBoolean("DATA_BOOL_POPUP_CATCH_BACK_BUTTON", dimButton);
            ((BaseController) activity).processBundle(transitionBundle);
        }
    }

    ///////////////// *************************** TVApp Please Wait Popup *************************** /////////////////////

    public static void tvappPlzWait(Activity activity, String appName, boolean isDownload, @Nullable Integer caller) {
        // Tells the user another app is busy and to wait. Any open wait popup is cleared first,
        // and only a confirm button is shown.
        if (activity != null && activity instanceof BaseController) {
            clearFragmentForType(activity, TransitionBundle.eFragmentType.POPUP_TVAPP_PLZ_WAIT);

            Resources resources = activity.getResources();

            TransitionBundle bundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_TVAPP_PLZ_WAIT);

            bundle.putObject("DATA_OBJECT_POPUP_TYPE", GeneralPopupFragment.ePOPUP_TYPE.GENERAL_A);

            bundle.putString("DATA_STRING_POPUP_TITLE", appName);

            String msg;
            // isDownload true gives the other-app-downloading text, false the other-app-updating
            // text.
            if (isDownload) {
                msg = resources.getString(R.string.popup_tvapp_other_app_downloading_plz_wait);
                bundle.putString("DATA_STRING_POPUP_DESC_MAIN", msg);
            } else {
                msg = resources.getString(R.string.popup_tvapp_other_app_updating_plz_wait);
                bundle.putString("DATA_STRING_POPUP_DESC_MAIN", msg);
            }

            String left = resources.getString(R.string.popup_btn_confirm);
            bundle.putString("DATA_STRING_POPUP_LEFT_BUTTON_NAME", left);

            bundle.putBoolean("DATA_BOOL_POPUP_RIGHT_BUTTON_HIDDEN", true);

            bundle.putObject("DATA_INTEGER_POPUP_REQUEST_CODE", caller);
            bundle.putBoolean("DATA_BOOLEAN_BACKGROUND_DIM", true);

            processBundle(activity, bundle);
        }

    }


    ///////////////// *************************** TVApp Update Error Popup *************************** /////////////////////

    public static void tvappUpdateError(Activity activity, String appName, boolean isDownload, @Nullable Integer caller) {
        // Single-button error popup for a failed download or update. Like the other app-install
        // popups, it clears the previous one and is sent through the MainActivity path.
        if (activity != null && activity instanceof BaseController) {
            clearFragmentForType(activity, TransitionBundle.eFragmentType.POPUP_TVAPP_UPDATE_ERROR);

            Resources resources = activity.getResources();

            TransitionBundle bundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_TVAPP_UPDATE_ERROR);

            bundle.putObject("DATA_OBJECT_POPUP_TYPE", GeneralPopupFragment.ePOPUP_TYPE.GENERAL_A);

            bundle.putString("DATA_STRING_POPUP_TITLE", appName);

            String msg;
            // isDownload chooses the download error text over the update error text.
            if (isDownload) {
                msg = resources.getString(R.string.popup_tvapp_downloading_error);
                bundle.putString("DATA_STRING_POPUP_DESC_MAIN", msg);
            } else {
                msg = resources.getString(R.string.popup_tvapp_update_error);
                bundle.putString("DATA_STRING_POPUP_DESC_MAIN", msg);
            }

            String left = resources.getString(R.string.popup_btn_confirm);
            bundle.putString("DATA_STRING_POPUP_LEFT_BUTTON_NAME", left);

            bundle.putBoolean("DATA_BOOL_POPUP_RIGHT_BUTTON_HIDDEN", true);

            bundle.putObject("DATA_INTEGER_POPUP_REQUEST_CODE", caller);
            bundle.putBoolean("DATA_BOOLEAN_BACKGROUND_DIM", true);
            processBundle(activity, bundle);
        }


    }

    /**
     * Same content as tvappUpdateError, but built for POPUP_TVAPP_UPDATE_ERROR_FULL and without
     * the background dim flag.
     */
    public static void tvappUpdateErrorFull(Activity activity, String appName, boolean isDownload, @Nullable Integer caller) {
        if (activity != null && activity instanceof BaseController) {
            clearFragmentForType(activity, TransitionBundle.eFragmentType.POPUP_TVAPP_UPDATE_ERROR_FULL);

            Resources resources = activity.getResources();

            TransitionBundle bundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_TVAPP_UPDATE_ERROR_FULL);

            bundle.putObject("DATA_OBJECT_POPUP_TYPE", GeneralPopupFragment.ePOPUP_TYPE.GENERAL_A);

            bundle.putString("DATA_STRING_POPUP_TITLE", appName);

            String msg;
            if (isDownload) {
                msg = resources.getString(R.string.popup_tvapp_downloading_error);
                bundle.putString("DATA_STRING_POPUP_DESC_MAIN", msg);
            } else {
                msg = resources.getString(R.string.popup_tvapp_update_error);
                bundle.putString("DATA_STRING_POPUP_DESC_MAIN", msg);
            }

            String left = resources.getString(R.string.popup_btn_confirm);
            bundle.putString("DATA_STRING_POPUP_LEFT_BUTTON_NAME", left);

            bundle.putBoolean("DATA_BOOL_POPUP_RIGHT_BUTTON_HIDDEN", true);

            bundle.putObject("DATA_INTEGER_POPUP_REQUEST_CODE", caller);

            processBundle(activity, bundle);
        }


    }


    ///////////////// *************************** TVApp Start Guide Popup *************************** /////////////////////

    public static void tvappStartGuide(Activity activity, String packageName, @Nullable Integer caller) {
        // Guide popup shown before launching an app. Unlike the other app-install popups, it does
        // not clear an existing popup of its type first.
        if (activity != null && activity instanceof BaseController) {

            Resources resources = activity.getResources();

            TransitionBundle bundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_TVAPP_START_GUIDE);

            bundle.putObject("DATA_OBJECT_POPUP_TYPE", GeneralPopupFragment.ePOPUP_TYPE.GENERAL_A);

            String title = resources.getString(R.string.popup_tvapp_execute_title_guide);
            bundle.putString("DATA_STRING_POPUP_TITLE", title);


            // packageName is the format argument of the description string, so the shown text
            // contains whatever value is passed.
            String msg = resources.getString(R.string.popup_tvapp_execute_description, packageName);
            bundle.putString("DATA_STRING_POPUP_DESC_MAIN", msg);

            String left = resources.getString(R.string.popup_tvapp_execute_app_left_btn);
            bundle.putString("DATA_STRING_POPUP_LEFT_BUTTON_NAME", left);

            String right = resources.getString(R.string.popup_btn_close);
            bundle.putString("DATA_STRING_POPUP_RIGHT_BUTTON_NAME", right);


            // Sent directly to the BaseController, so this bundle does not get the window flag the
            // private processBundle adds.
            bundle.putObject("DATA_INTEGER_POPUP_REQUEST_CODE", caller);
            ((BaseController) activity).processBundle(bundle);
        }
    }

///////////////// *************************** VOD PlayNextForTime  *************************** /////////////////////

    public static void playNextForTime(Activity activity, Object item, int subtitleIndex, VODContentInfo vodInfo, int curTime, String curQuality, @VodPlayerUtils.POPUP_PLAY_NEXT_FROM_TYPE int fromType) {
        // Emergency mode suppresses the next-episode popup entirely. This check runs before the
        // item check, so a null item during emergency mode is logged as emergency mode.
        if (STBGlobal.getInstance().getEmergencyMode()) {
            LogUtil.info(LOGD, "playNextForTime() EmergencyMode is true.");
            return;
        }
        // A null series item returns early, so the popup never opens without its data.
        if (item == null) {
            LogUtil.info(LOGD, "playNextForTime() object is null");
            return;
        }

        if (activity != null && activity instanceof BaseController) {
            TransitionBundle transitionBundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_PLAY_NEXT);
            transitionBundle.putObject("DATA_OBJECT_SERIES_INFO", item);
            transitionBundle.putInteger("DATA_INTEGER_NEXT_POSITION", subtitleIndex);
            transitionBundle.putObject("DATA_OBJECT_VOD_CONTENT_INFO", vodInfo);
            // curTime is written with putInteger even though the key name starts with DATA_STRING,
            // so code reading this key must fetch an integer.
            transitionBundle.putInteger("DATA_STRING_VOD_ENDING_TIME_SEC", curTime);
            // The quality string is stored as the text for the popup's left button.
            transitionBundle.putString("DATA_STRING_VOD_NEXT_LEFT_BTN_TEXT", curQuality);
            // fromType carries the VodPlayerUtils.POPUP_PLAY_NEXT_FROM_TYPE annotation, so callers
            // are expected to pass a value that annotation allows.
            transitionBundle.putInteger("DATA_INTEGER_VOD_NEXT_POPUP_FROM_TYPE", fromType);

            ((BaseController) activity).processBundle(transitionBundle);
        }
    }


///////////////// *************************** VOD PlayNextForTime FastChannel Series  *************************** /////////////////////


    public static void playNextForTimeFastCh(Activity activity, Object item, int subtitleIndex, VODContentInfo vodInfo, int curTime, int previewCurTime, VodPlayNextFast.IVodNextFastSeriesListener listener) {
        // Fast-channel version of playNextForTime with the same emergency-mode and null-item
        // exits. It adds a preview time and a listener, and has no quality or from-type fields.
        if (STBGlobal.getInstance().getEmergencyMode()) {
            LogUtil.info(LOGD, "playNextForTimeFastCh() EmergencyMode is true.");
            return;
        }
        if (item == null) {
            LogUtil.info(LOGD, "playNextForTimeFastCh() object is null");
            return;
        }

        if (activity != null && activity instanceof BaseController) {
            TransitionBundle transitionBundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_PLAY_NEXT_FAST);
            transitionBundle.putObject("DATA_OBJECT_SERIES_INFO", item);
            transitionBundle.putInteger("DATA_INTEGER_NEXT_POSITION", subtitleIndex);
            transitionBundle.putObject("DATA_OBJECT_VOD_CONTENT_INFO", vodInfo);
            transitionBundle.putInteger("DATA_STRING_VOD_ENDING_TIME_SEC", curTime);
            transitionBundle.putInteger("DATA_INTEGER_PREVIEW_VOD_CUR_TIME", previewCurTime);
            // The listener travels inside the bundle; no request code is set for this popup.
            transitionBundle.putObject("DATA_OBJECT_VOD_PLAY_NEXT_FAST_SERIES_LISTENER", listener);

            ((BaseController) activity).processBundle(transitionBundle);
        }
    }


///////////////// *************************** Family Stb Connected Popup *************************** /////////////////////

    public static void familyStbConnected(Activity activity, String title, String descSub, String guide, String leftButtonName, @Nullable Integer caller) {
        LogUtil.debug(LOGD, "familyStbConnected() title : " + title + ", descSub : " + descSub + ", guide: " + guide + ", leftButtonName : " + leftButtonName);

        if (activity != null && activity instanceof BaseController) {
            // Uses the family-STB fragment's GENERAL layout with a guide line, one left button and
            // an image.
            TransitionBundle transitionBundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_FAMILY_STB_CONNECTED);
            transitionBundle.putObject("DATA_OBJECT_POPUP_TYPE", PopupFamilyStbGeneral.ePOPUP_TYPE.GENERAL);
            transitionBundle.putString("DATA_STRING_POPUP_TITLE", title);
            transitionBundle.putString("DATA_STRING_POPUP_DESC_MAIN", descSub);
            transitionBundle.putString("DATA_STRING_POPUP_GUIDE", guide);
            transitionBundle.putString("DATA_STRING_POPUP_LEFT_BUTTON_NAME", leftButtonName);
            transitionBundle.putObject("DATA_INTEGER_POPUP_REQUEST_CODE", caller);
            transitionBundle.putBoolean("DATA_BOOL_POPUP_RIGHT_BUTTON_HIDDEN", true);
            // Only the connected popup sets the image flag; the connecting, canceled, disconnect
            // and confirm popups leave it unset.
            transitionBundle.putBoolean("DATA_BOOL_POPUP_IMAGE_YN", true);
            // Sent through the private processBundle, so, like the other family-STB popups, it is
            // shown only on a MainActivity.
            processBundle(activity, transitionBundle);
        }
    }

///////////////// *************************** Family Stb Connecting Popup *************************** /////////////////////

    public static void familyStbConnecting(Activity activity, String title, String descSub, String guide, String leftButtonName, String rightButtonName, @Nullable Integer caller) {
        // Two-button GENERAL family-STB popup with the same keys as the connected popup, except
        // that the right button is shown and there is no image flag.
        LogUtil.debug(LOGD, "familyStbConnecting() title : " + title + ", descSub : " + descSub + ", guide: " + guide + ", leftButtonName : " + leftButtonName);

        if (activity != null && activity instanceof BaseController) {
            TransitionBundle transitionBundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_FAMILY_STB_CONNECTING);
            transitionBundle.putObject("DATA_OBJECT_POPUP_TYPE", PopupFamilyStbGeneral.ePOPUP_TYPE.GENERAL);
            transitionBundle.putString("DATA_STRING_POPUP_TITLE", title);
            transitionBundle.putString("DATA_STRING_POPUP_DESC_MAIN", descSub);
            transitionBundle.putString("DATA_STRING_POPUP_GUIDE", guide);
            transitionBundle.putString("DATA_STRING_POPUP_LEFT_BUTTON_NAME", leftButtonName);
            transitionBundle.putString("DATA_STRING_POPUP_RIGHT_BUTTON_NAME", rightButtonName);
            transitionBundle.putObject("DATA_INTEGER_POPUP_REQUEST_CODE", caller);

            processBundle(activity, transitionBundle);
        }
    }

///////////////// *************************** Family Stb Canceled Popup *************************** /////////////////////

    public static void familyStbCanceled(Activity activity, String title, String descSub, String guide, String leftButtonName, String rightButtonName, @Nullable Integer caller) {
        // Same bundle contents as familyStbConnecting; only the fragment type,
        // POPUP_FAMILY_STB_CANCELED, differs.
        LogUtil.debug(LOGD, "familyStbCanceled() title : " + title + ", descSub : " + descSub + ", guide: " + guide + ", leftButtonName : " + leftButtonName);

        if (activity != null && activity instanceof BaseController) {
            TransitionBundle transitionBundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_FAMILY_STB_CANCELED);
            transitionBundle.putObject("DATA_OBJECT_POPUP_TYPE", PopupFamilyStbGeneral.ePOPUP_TYPE.GENERAL);
            transitionBundle.putString("DATA_STRING_POPUP_TITLE", title);
            transitionBundle.putString("DATA_STRING_POPUP_DESC_MAIN", descSub);
            transitionBundle.putString("DATA_STRING_POPUP_GUIDE", guide);
            transitionBundle.putString("DATA_STRING_POPUP_LEFT_BUTTON_NAME", leftButtonName);
            transitionBundle.putString("DATA_STRING_POPUP_RIGHT_BUTTON_NAME", rightButtonName);
            transitionBundle.putObject("DATA_INTEGER_POPUP_REQUEST_CODE", caller);

            processBundle(activity, transitionBundle);
        }
    }

///////////////// *************************** Family Stb Disconnect Popup *************************** /////////////////////

    public static void familyStbDisconnect(Activity activity, String title, String descSub, String guide, String subGuide, String leftButtonName, String rightButtonName, @Nullable Integer caller) {
        // Uses the DISCONNECT layout and adds a sub guide line under the guide.
        LogUtil.debug(LOGD, "familyStbDisconnect() title : " + title + ", descSub : " + descSub + ", guide: " + guide + ", subGuide: " + subGuide + ", leftButtonName : " + leftButtonName);

        if (activity != null && activity instanceof BaseController) {
            TransitionBundle transitionBundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_FAMILY_STB_DISCONNECT);
            transitionBundle.putObject("DATA_OBJECT_POPUP_TYPE", PopupFamilyStbGeneral.ePOPUP_TYPE.DISCONNECT);
            transitionBundle.putString("DATA_STRING_POPUP_TITLE", title);
            transitionBundle.putString("DATA_STRING_POPUP_DESC_MAIN", descSub);
            transitionBundle.putString("DATA_STRING_POPUP_GUIDE", guide);
            transitionBundle.putString("DATA_STRING_POPUP_SUB_GUIDE", subGuide);
            transitionBundle.putString("DATA_STRING_POPUP_LEFT_BUTTON_NAME", leftButtonName);
            transitionBundle.putString("DATA_STRING_POPUP_RIGHT_BUTTON_NAME", rightButtonName);
            transitionBundle.putObject("DATA_INTEGER_POPUP_REQUEST_CODE", caller);

            processBundle(activity, transitionBundle);
        }
    }

///////////////// *************************** Family Stb Confirm Popup *************************** /////////////////////

    public static void familyStbConfirm(Activity activity, String title, String guide, String subGuide, String leftButtonName, String rightButtonName, @Nullable Integer caller) {
        // Uses the CONNECT_CONFIRM layout with guide and sub guide, but writes no main
        // description.
        LogUtil.debug(LOGD, "familyStbConfirm() title : " + title + ", guide: " + guide + ", subGuide: " + subGuide + ", leftButtonName : " + leftButtonName);

        if (activity != null && activity instanceof BaseController) {
            TransitionBundle transitionBundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_FAMILY_STB_CONFIRM_CONNECT);
            transitionBundle.putObject("DATA_OBJECT_POPUP_TYPE", PopupFamilyStbGeneral.ePOPUP_TYPE.CONNECT_CONFIRM);
            transitionBundle.putString("DATA_STRING_POPUP_TITLE", title);
            transitionBundle.putString("DATA_STRING_POPUP_GUIDE", guide);
            transitionBundle.putString("DATA_STRING_POPUP_SUB_GUIDE", subGuide);
            transitionBundle.putString("DATA_STRING_POPUP_LEFT_BUTTON_NAME", leftButtonName);
            transitionBundle.putString("DATA_STRING_POPUP_RIGHT_BUTTON_NAME", rightButtonName);
            transitionBundle.putObject("DATA_INTEGER_POPUP_REQUEST_CODE", caller);

            processBundle(activity, transitionBundle);
        }
    }

    /**
     * Single-button common popup for a page that failed to load. The log shows an empty right
     * button name because this popup has none.
     */
    public static void PopupWebLoadError(Activity activity, String appName, String messageDesc, String errorPopupOk, @Nullable Integer caller) {
        LogUtil.debug(LOGD, "PopupWebLoadError() title : " + appName + ", desc : " + messageDesc
                + ", leftButtonName : " + errorPopupOk + ", rightButtonName : ");
        // Only instanceof is checked; a null activity fails it too, so the outcome matches the
        // two-part check in the other builders.
        if (activity instanceof BaseController) {
            TransitionBundle transitionBundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_COMMON);
            transitionBundle.putObject("DATA_OBJECT_POPUP_TYPE", GeneralPopupFragment.ePOPUP_TYPE.GENERAL_A);
            transitionBundle.putString("DATA_STRING_POPUP_TITLE", appName);
            transitionBundle.putString("DATA_STRING_POPUP_DESC_MAIN", messageDesc);
            transitionBundle.putString("DATA_STRING_POPUP_LEFT_BUTTON_NAME", errorPopupOk);
            transitionBundle.putObject("DATA_INTEGER_POPUP_REQUEST_CODE", caller);
            transitionBundle.putBoolean("DATA_BOOL_POPUP_RIGHT_BUTTON_HIDDEN", true);
            // The catch-back flag is fixed at true here, while the PopupTitle overload with
            // dimButton lets the caller choose it.
            transitionBundle.putBoolean("DATA_BOOL_POPUP_CATCH_BACK_BUTTON", true);
            ((BaseController) activity).processBundle(transitionBundle);

        }
    }

    /**
     * Send path for the app-install and family-STB popups. Only a MainActivity receives the
     * bundle, so for any other BaseController these popups are not shown even though the public
     * method's check passed.
     */
    private static void processBundle(Activity activity, BaseBundle bundle) {
        if (activity instanceof MainActivity) {
            // Sets DATA_BOOLEAN_IS_WINDOW to true exactly when the main activity reports it is not
            // active, and false otherwise.
            bundle.putBoolean("DATA_BOOLEAN_IS_WINDOW", !((MainActivity) activity).isActive());

            ((MainActivity) activity).processBundle(bundle);
        }
    }

    /**
     * Removes an existing fragment of the given type before a new popup of that type is sent. It
     * acts only on a MainActivity, and only when UIControlManager reports such a fragment.
     */
    public static void clearFragmentForType(Activity activity, TransitionBundle.eFragmentType type) {
        if (activity instanceof MainActivity) {
            // The existence check means no clear command is sent when there is nothing to clear.
            if (UIControlManager.getInstance((MainActivity) activity).isExistFragment(type)) {
                CommandBundle commandBundleClear = new CommandBundle(CommandBundle.eCommandBundleType.FRAGMENT_CLEAR_TYPE);
                commandBundleClear.putObject("DATA_OBJECT_FRAGMENT_TYPE", type);
                // The clear is sent to UIControlManager as a CommandBundle carrying the fragment
                // type, not through the activity's processBundle.
                UIControlManager.getInstance((BaseController) activity).processBundle(commandBundleClear);
            }
        }
    }


}
