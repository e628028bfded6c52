/*
 * Builds a TransitionBundle that describes a smart-notice popup and passes it to
 * MainActivity.processBundle, with no state kept between calls. The processText,
 * processTextCouponPoint and processTextCouponPointUse builders target the SMART_NOTICE_TEXT
 * fragment type with background dimming off. The processFullPopup builders target
 * SMART_NOTICE_FULL_POPUP with dimming on. The overloads differ only in which extra keys they
 * fill, so whatever reads the bundle has to cope with keys that are absent. The public key
 * constants are the contract between these builders and that reader, and only the eTEXT_TYPE
 * overloads consult AppStats, to decide whether to mark the notice as a window.
 */
package com.evtavik.google.tv.popupFragment.notice;

import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.util.AppStats;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.push.PushManager;
import com.evtavik.google.tv.server.pns.PopupInfo;

import org.json.JSONObject;

/**
 * A set of static builders: each one creates a fresh bundle, fills its keys and calls
 * processBundle as its last step. None returns a value, so a caller has nothing to check for
 * success.
 */
public class SmartNoticeManager {

    /**
     * Bundle key names shared with the code that reads the bundle; each value is spelled the same
     * as its constant's name. Only DATA_OBJECT_PNS_POPUPINFO is final, so assigning to any of the
     * others changes the key that every later call here writes.
     */
    public static String DATA_SMART_NOTICE_TITLE = "DATA_SMART_NOTICE_TITLE";
    public static String DATA_SMART_NOTICE_DESC = "DATA_SMART_NOTICE_DESC";
    /**
     * The coupon builders store their appId argument under this key, and they never set
     * DATA_SMART_NOTICE_APP_ID.
     */
    public static String DATA_SMART_NOTICE_DISCOUNT_ID = "DATA_SMART_NOTICE_DISCOUNT_ID";
    public static String DATA_SMART_NOTICE_LANDING_CODE = "DATA_SMART_NOTICE_LANDING_CODE";
    public static String DATA_SMART_NOTICE_VALUE = "DATA_SMART_NOTICE_VALUE";
    /**
     * Set only by the overloads that take a JSONObject; every other builder leaves this key
     * absent.
     */
    public static String DATA_SMART_NOTICE_JSONOBJECT = "DATA_SMART_NOTICE_JSONOBJECT";
    /**
     * The full-popup builders store their message type under this key. The text builders put
     * theirs under DATA_OBJECT_TEXT_TYPE instead, so a reader must look under the key that matches
     * the fragment type.
     */
    public static String DATA_SMART_NOTICE_TYPE = "DATA_SMART_NOTICE_TYPE";
    public static String DATA_SMART_NOTICE_APP_ID = "DATA_SMART_NOTICE_APP_ID";
    public static String DATA_SMART_NOTICE_IMAGE = "DATA_SMART_NOTICE_IMAGE";
    public static String DATA_SMART_NOTICE_INFORMATION = "DATA_SMART_NOTICE_INFORMATION";
    /**
     * Filled only by the eTEXT_TYPE overloads. The push-message overloads carry their payload in
     * DATA_SMART_NOTICE_VALUE instead.
     */
    public static String DATA_STRING_MSG = "DATA_STRING_MSG";
    public static String DATA_STRING_LEFT_BTN = "DATA_STRING_LEFT_BTN";
    public static String DATA_STRING_RIGHT_BTN = "DATA_STRING_RIGHT_BTN";
    /**
     * Holds either an eTEXT_TYPE or a PushManager.ePUSH_MASSAGE, depending on which processText
     * overload ran. A reader must check the runtime type before casting.
     */
    public static String DATA_OBJECT_TEXT_TYPE = "DATA_OBJECT_TEXT_TYPE";
    public static final String DATA_OBJECT_PNS_POPUPINFO	= "DATA_OBJECT_PNS_POPUPINFO";

    /**
     * Selects the window check in the eTEXT_TYPE overloads. Those overloads test for both
     * constants, so for any non-null type the check passes, and only a null type skips it.
     */
    public enum eTEXT_TYPE {
        MDNS,
        PUSH_K
    }

    /**
     * Text notice without a description. The caller's message goes under DATA_STRING_MSG, not
     * under DATA_SMART_NOTICE_VALUE.
     */
    public static void processText(MainActivity activity,
                                   String title,
                                   String leftBtn,
                                   String rightBtn,
                                   eTEXT_TYPE type,
                                   String message) {

        TransitionBundle bundle = new TransitionBundle(TransitionBundle.eFragmentType.SMART_NOTICE_TEXT);

        // Text notices always turn dimming off; only the full-popup builders set it to true.
        bundle.putBoolean("DATA_BOOLEAN_BACKGROUND_DIM", false);
        bundle.putString(DATA_SMART_NOTICE_TITLE, title);
        bundle.putString(DATA_STRING_LEFT_BTN, leftBtn);
        bundle.putString(DATA_STRING_RIGHT_BTN, rightBtn);
        bundle.putObject(DATA_OBJECT_TEXT_TYPE, type);
        bundle.putString(DATA_STRING_MSG, message);

        // Shown as a window while the kids or senior app is in the foreground
        if (eTEXT_TYPE.MDNS == type ||
                eTEXT_TYPE.PUSH_K == type) {
            // The window flag is only ever put as true. When neither package is in the foreground
            // the key stays unset, and the reader's default for a missing key decides. For
            // example, type MDNS with neither app in front yields a bundle with no
            // DATA_BOOLEAN_IS_WINDOW entry.
            if (AppStats.isForeground("com.evtavik.zemkids")
            		|| AppStats.isForeground("com.evtavik.senior")) {
                bundle.putBoolean("DATA_BOOLEAN_IS_WINDOW", true);
            }
        }

        // Dispatch comes last, so every key, including the optional window flag, is in place
        // before the activity sees the bundle.
        activity.processBundle(bundle);
    }

    /**
     * Push-message text notice with no description, app id or popup info. No foreground check runs
     * here, so this path never sets the window flag.
     */
    public static void processText(MainActivity activity,
                                   String title,
                                   String leftBtn,
                                   String rightBtn,
                                   PushManager.ePUSH_MASSAGE msgType,
                                   String value) {

        TransitionBundle bundle = new TransitionBundle(TransitionBundle.eFragmentType.SMART_NOTICE_TEXT);

        bundle.putBoolean("DATA_BOOLEAN_BACKGROUND_DIM", false);
        bundle.putString(DATA_SMART_NOTICE_TITLE, title);
        bundle.putString(DATA_STRING_LEFT_BTN, leftBtn);
        bundle.putString(DATA_STRING_RIGHT_BTN, rightBtn);
        bundle.putObject(DATA_OBJECT_TEXT_TYPE, msgType);
        bundle.putString(DATA_SMART_NOTICE_VALUE, value);

        activity.processBundle(bundle);
    }
    
    /**
     * Like the push-message overload above, plus a PopupInfo under DATA_OBJECT_PNS_POPUPINFO. A
     * literal null as the last argument matches both this and the String appId overload, so it
     * will not compile without a cast.
     */
    public static void processText(MainActivity activity,
            String title,
            String leftBtn,
            String rightBtn,
            PushManager.ePUSH_MASSAGE msgType,
            String value,
            PopupInfo popInfo) {
    
        TransitionBundle bundle = new TransitionBundle(TransitionBundle.eFragmentType.SMART_NOTICE_TEXT);
    
        bundle.putBoolean("DATA_BOOLEAN_BACKGROUND_DIM", false);
        bundle.putObject(DATA_OBJECT_PNS_POPUPINFO, popInfo);
        bundle.putString(DATA_SMART_NOTICE_TITLE, title);
        bundle.putString(DATA_STRING_LEFT_BTN, leftBtn);
        bundle.putString(DATA_STRING_RIGHT_BTN, rightBtn);
        bundle.putObject(DATA_OBJECT_TEXT_TYPE, msgType);
        bundle.putString(DATA_SMART_NOTICE_VALUE, value);
    
        activity.processBundle(bundle);
    }

    /**
     * Push-message text notice that also records the target app id under DATA_SMART_NOTICE_APP_ID.
     */
    public static void processText(MainActivity activity,
                                   String title,
                                   String leftBtn,
                                   String rightBtn,
                                   PushManager.ePUSH_MASSAGE msgType,
                                   String value,
                                   String appId) {

        TransitionBundle bundle = new TransitionBundle(TransitionBundle.eFragmentType.SMART_NOTICE_TEXT);

        bundle.putBoolean("DATA_BOOLEAN_BACKGROUND_DIM", false);
        bundle.putString(DATA_SMART_NOTICE_TITLE, title);
        bundle.putString(DATA_STRING_LEFT_BTN, leftBtn);
        bundle.putString(DATA_STRING_RIGHT_BTN, rightBtn);
        bundle.putObject(DATA_OBJECT_TEXT_TYPE, msgType);
        bundle.putString(DATA_SMART_NOTICE_VALUE, value);
        bundle.putString(DATA_SMART_NOTICE_APP_ID, appId);

        activity.processBundle(bundle);
    }

    /**
     * Full-image popup: it writes the image URL, type, value and app id, but no title or button
     * labels, and it turns dimming on. A literal null appId also matches the PopupInfo overload
     * below, so it needs a cast.
     */
    public static void processFullPopup(MainActivity activity,
                                        String imageUrl,
                                        PushManager.ePUSH_MASSAGE msgType,
                                        String value,
                                        String appId) {

        TransitionBundle bundle = new TransitionBundle(TransitionBundle.eFragmentType.SMART_NOTICE_FULL_POPUP);

        bundle.putBoolean("DATA_BOOLEAN_BACKGROUND_DIM", true);
        bundle.putString(DATA_SMART_NOTICE_IMAGE, imageUrl);
        bundle.putObject(DATA_SMART_NOTICE_TYPE, msgType);
        bundle.putString(DATA_SMART_NOTICE_VALUE, value);
        bundle.putString(DATA_SMART_NOTICE_APP_ID, appId);

        activity.processBundle(bundle);
    }

    /**
     * Same keys as the overload above, plus the JSON payload under DATA_SMART_NOTICE_JSONOBJECT.
     */
    public static void processFullPopup(MainActivity activity,
                                        String imageUrl,
                                        PushManager.ePUSH_MASSAGE msgType,
                                        String value,
                                        String appId,
                                        JSONObject jsonObject) {

        TransitionBundle bundle = new TransitionBundle(TransitionBundle.eFragmentType.SMART_NOTICE_FULL_POPUP);

        bundle.putBoolean("DATA_BOOLEAN_BACKGROUND_DIM", true);
        bundle.putString(DATA_SMART_NOTICE_IMAGE, imageUrl);
        bundle.putObject(DATA_SMART_NOTICE_TYPE, msgType);
        bundle.putString(DATA_SMART_NOTICE_VALUE, value);
        bundle.putString(DATA_SMART_NOTICE_APP_ID, appId);
        // The dispatch follows immediately after the JSON key is added, so the bundle is complete
        // before processBundle runs.
        bundle.putObject(DATA_SMART_NOTICE_JSONOBJECT, jsonObject);
        activity.processBundle(bundle);
    }

    /**
     * Same as the first eTEXT_TYPE overload, plus a description line under DATA_SMART_NOTICE_DESC.
     * It applies the same foreground-based window rule.
     */
    public static void processText(MainActivity activity,
                                   String title,
                                   String desc,
                                   String leftBtn,
                                   String rightBtn,
                                   eTEXT_TYPE type,
                                   String message) {

        TransitionBundle bundle = new TransitionBundle(TransitionBundle.eFragmentType.SMART_NOTICE_TEXT);

        bundle.putBoolean("DATA_BOOLEAN_BACKGROUND_DIM", false);
        bundle.putString(DATA_SMART_NOTICE_TITLE, title);
        bundle.putString(DATA_SMART_NOTICE_DESC, desc);
        bundle.putString(DATA_STRING_LEFT_BTN, leftBtn);
        bundle.putString(DATA_STRING_RIGHT_BTN, rightBtn);
        bundle.putObject(DATA_OBJECT_TEXT_TYPE, type);
        bundle.putString(DATA_STRING_MSG, message);

        // Shown as a window while the kids or senior app is in the foreground
        if (eTEXT_TYPE.MDNS == type ||
                eTEXT_TYPE.PUSH_K == type) {
            if (AppStats.isForeground("com.evtavik.zemkids")
            		|| AppStats.isForeground("com.evtavik.senior")) {
                bundle.putBoolean("DATA_BOOLEAN_IS_WINDOW", true);
            }
        }
        // The window flag, if set, is already in the bundle when it is dispatched.
        activity.processBundle(bundle);
    }

    /**
     * Push-message text notice with a description and an app id. Its parameter list matches
     * processTextCouponPoint, which differs only in the key its appId goes to. A literal null last
     * argument also collides with the PopupInfo overload.
     */
    public static void processText(MainActivity activity,
                                   String title,
                                   String desc,
                                   String leftBtn,
                                   String rightBtn,
                                   PushManager.ePUSH_MASSAGE msgType,
                                   String value,
                                   String appId) {

        TransitionBundle bundle = new TransitionBundle(TransitionBundle.eFragmentType.SMART_NOTICE_TEXT);

        bundle.putBoolean("DATA_BOOLEAN_BACKGROUND_DIM", false);
        bundle.putString(DATA_SMART_NOTICE_TITLE, title);
        bundle.putString(DATA_SMART_NOTICE_DESC, desc);
        bundle.putString(DATA_STRING_LEFT_BTN, leftBtn);
        bundle.putString(DATA_STRING_RIGHT_BTN, rightBtn);
        bundle.putObject(DATA_OBJECT_TEXT_TYPE, msgType);
        bundle.putString(DATA_SMART_NOTICE_VALUE, value);
        bundle.putString(DATA_SMART_NOTICE_APP_ID, appId);

        activity.processBundle(bundle);
    }

    /**
     * Like the description-and-app-id overload, plus the JSON payload under
     * DATA_SMART_NOTICE_JSONOBJECT.
     */
    public static void processText(MainActivity activity,
                                   String title,
                                   String desc,
                                   String leftBtn,
                                   String rightBtn,
                                   PushManager.ePUSH_MASSAGE msgType,
                                   String value,
                                   String appId,
                                   JSONObject jsonObject) {

        TransitionBundle bundle = new TransitionBundle(TransitionBundle.eFragmentType.SMART_NOTICE_TEXT);

        bundle.putBoolean("DATA_BOOLEAN_BACKGROUND_DIM", false);
        bundle.putString(DATA_SMART_NOTICE_TITLE, title);
        bundle.putString(DATA_SMART_NOTICE_DESC, desc);
        bundle.putString(DATA_STRING_LEFT_BTN, leftBtn);
        bundle.putString(DATA_STRING_RIGHT_BTN, rightBtn);
        bundle.putObject(DATA_OBJECT_TEXT_TYPE, msgType);
        bundle.putString(DATA_SMART_NOTICE_VALUE, value);
        bundle.putString(DATA_SMART_NOTICE_APP_ID, appId);
        bundle.putObject(DATA_SMART_NOTICE_JSONOBJECT, jsonObject);

        activity.processBundle(bundle);
    }

    /**
     * Coupon or point notice. Its arguments match the description-and-app-id processText overload,
     * but the result differs in where the id is stored.
     */
    public static void processTextCouponPoint(MainActivity activity,
                                              String title,
                                              String desc,
                                              String leftBtn,
                                              String rightBtn,
                                              PushManager.ePUSH_MASSAGE msgType,
                                              String value,
                                              String appId) {

        TransitionBundle bundle = new TransitionBundle(TransitionBundle.eFragmentType.SMART_NOTICE_TEXT);

        bundle.putBoolean("DATA_BOOLEAN_BACKGROUND_DIM", false);
        bundle.putString(DATA_SMART_NOTICE_TITLE, title);
        bundle.putString(DATA_SMART_NOTICE_DESC, desc);
        bundle.putString(DATA_STRING_LEFT_BTN, leftBtn);
        bundle.putString(DATA_STRING_RIGHT_BTN, rightBtn);
        bundle.putObject(DATA_OBJECT_TEXT_TYPE, msgType);
        bundle.putString(DATA_SMART_NOTICE_VALUE, value);
        // The appId argument is stored as the discount id. A reader that looks for
        // DATA_SMART_NOTICE_APP_ID finds nothing in this bundle.
        bundle.putString(DATA_SMART_NOTICE_DISCOUNT_ID, appId);

        activity.processBundle(bundle);
    }

    /**
     * Adds a landing code to the coupon notice above. The id again goes under
     * DATA_SMART_NOTICE_DISCOUNT_ID.
     */
    public static void processTextCouponPointUse(MainActivity activity,
                                                 String title,
                                                 String desc,
                                                 String leftBtn,
                                                 String rightBtn,
                                                 PushManager.ePUSH_MASSAGE msgType,
                                                 String value,
                                                 String appId,
                                                 String landingCode) {

        TransitionBundle bundle = new TransitionBundle(TransitionBundle.eFragmentType.SMART_NOTICE_TEXT);

        bundle.putBoolean("DATA_BOOLEAN_BACKGROUND_DIM", false);
        bundle.putString(DATA_SMART_NOTICE_TITLE, title);
        bundle.putString(DATA_SMART_NOTICE_DESC, desc);
        bundle.putString(DATA_STRING_LEFT_BTN, leftBtn);
        bundle.putString(DATA_STRING_RIGHT_BTN, rightBtn);
        bundle.putObject(DATA_OBJECT_TEXT_TYPE, msgType);
        bundle.putString(DATA_SMART_NOTICE_VALUE, value);
        bundle.putString(DATA_SMART_NOTICE_DISCOUNT_ID, appId);
        bundle.putString(DATA_SMART_NOTICE_LANDING_CODE, landingCode);

        activity.processBundle(bundle);
    }

    /**
     * Push-message text notice with a description and a PopupInfo, and no app id.
     */
    public static void processText(MainActivity activity,
            String title,
            String desc,
            String leftBtn,
            String rightBtn,
            PushManager.ePUSH_MASSAGE msgType,
            String value,
            PopupInfo popInfo) {

        TransitionBundle bundle = new TransitionBundle(TransitionBundle.eFragmentType.SMART_NOTICE_TEXT);

        bundle.putBoolean("DATA_BOOLEAN_BACKGROUND_DIM", false);
        bundle.putObject(DATA_OBJECT_PNS_POPUPINFO, popInfo);
        bundle.putString(DATA_SMART_NOTICE_TITLE, title);
        bundle.putString(DATA_SMART_NOTICE_DESC, desc);
        bundle.putString(DATA_STRING_LEFT_BTN, leftBtn);
        bundle.putString(DATA_STRING_RIGHT_BTN, rightBtn);
        bundle.putObject(DATA_OBJECT_TEXT_TYPE, msgType);
        bundle.putString(DATA_SMART_NOTICE_VALUE, value);

        activity.processBundle(bundle);
    }
    
    /**
     * Full-image popup that carries a PopupInfo instead of an app id. A caller passing null as the
     * fifth argument must cast it, because the String appId overload accepts it too.
     */
    public static void processFullPopup(MainActivity activity,
                                        String imageUrl,
                                        PushManager.ePUSH_MASSAGE msgType,
                                        String value,
                                        PopupInfo popInfo) {

        TransitionBundle bundle = new TransitionBundle(TransitionBundle.eFragmentType.SMART_NOTICE_FULL_POPUP);

        bundle.putBoolean("DATA_BOOLEAN_BACKGROUND_DIM", true);
        bundle.putObject(DATA_OBJECT_PNS_POPUPINFO, popInfo);
        bundle.putString(DATA_SMART_NOTICE_IMAGE, imageUrl);
        bundle.putObject(DATA_SMART_NOTICE_TYPE, msgType);
        bundle.putString(DATA_SMART_NOTICE_VALUE, value);

        activity.processBundle(bundle);
    }
    
    
    /**
     * Smallest full-image popup: it writes only the image URL, type and value, with dimming on,
     * and leaves the app id, JSON and PopupInfo keys absent.
     */
    public static void processFullPopup(MainActivity activity,
                                        String imageUrl,
                                        PushManager.ePUSH_MASSAGE msgType,
                                        String value) {

        TransitionBundle bundle = new TransitionBundle(TransitionBundle.eFragmentType.SMART_NOTICE_FULL_POPUP);

        bundle.putBoolean("DATA_BOOLEAN_BACKGROUND_DIM", true);
        bundle.putString(DATA_SMART_NOTICE_IMAGE, imageUrl);
        bundle.putObject(DATA_SMART_NOTICE_TYPE, msgType);
        bundle.putString(DATA_SMART_NOTICE_VALUE, value);

        activity.processBundle(bundle);
    }
}
