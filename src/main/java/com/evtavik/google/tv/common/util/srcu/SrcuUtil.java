/*
 * Static helpers for the remote keypad: they classify keypad types and key codes, and deliver keys
 * to a native view, a web page, or another app by package-targeted broadcast. They can also type
 * text or press keys through Instrumentation on a background thread, and move an EditText cursor.
 * The broadcast helpers share one action string and the control-key extra;
 * SrcuUtil.sendKeyCode(int) depends on SrcuManager's last package name.
 */
package com.evtavik.google.tv.common.util.srcu;

import android.app.Instrumentation;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.controller.UIControlManager;
import com.evtavik.google.tv.fullFragment.G2.HomeFragment;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.popupFragment.browser.BtvSTBWebView;

import java.util.List;

public class SrcuUtil {
    private static final String LOGD = "SrcuUtil";

    /**
     * Types 1, 2, 3 and 5 give false; every other value, including 0, 4 and negatives, gives true.
     */
    public static boolean isGuideUseAble(int keypadType) {
        boolean retValue = true;
        if (keypadType == 1 || keypadType == 2
                || keypadType == 3 || keypadType == 5) {
            retValue = false;
        }
        LogUtil.debug(LOGD, "isGuideUseAble | " + keypadType + " | " + retValue);
        return retValue;
    }

    public static boolean isUseKeyCode(int keyCode) {
        boolean retValue = SrcuConst.SrcuKeyPad.NATIVE_KEY_MAP.contains(keyCode);
        // The constants DPAD_UP 19 to DPAD_CENTER 23 are inclusive, so 20 (down), 21 (left) and 22
        // (right) also count as used keys.
        if (!retValue && (KeyEvent.KEYCODE_DPAD_UP <= keyCode && KeyEvent.KEYCODE_DPAD_CENTER >= keyCode)) {
            retValue = true;
        }
        LogUtil.debug(LOGD, "isUseKeyCode | " + keyCode + " | " + retValue);
        return retValue;
    }

    /**
     * Every keypad type, listed or not, gets the same shared NATIVE_KEY_MAP list object.
     */
    public static List<Integer> getKeyMap(int keypadType) {
        List<Integer> retValue = SrcuConst.SrcuKeyPad.NATIVE_KEY_MAP;
        if (keypadType == 0 || keypadType == 1
                || keypadType == 2 || keypadType == 3
                || keypadType == 4 || keypadType == 5) {
            retValue = SrcuConst.SrcuKeyPad.NATIVE_KEY_MAP;
        }
        LogUtil.debug(LOGD, "getKeyMap | " + keypadType + " | " + retValue);
        return retValue;
    }

    public static void sendKeyDown(final View targetView, int keyCode) {
        if (targetView == null) {
            LogUtil.debug(LOGD, "sendKeyDown | TargetView is Null " + targetView);
            return;
        }

        // Only a key-down is dispatched, with no matching key-up.
        boolean retValue = targetView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        LogUtil.debug(LOGD, "sendKeyDown | " + targetView + " | " + keyCode + " | " + retValue);
        // If the view did not consume left or right, focus moves to the neighbour in that
        // direction, provided one exists, differs from the target and is focusable.
        if (!retValue && (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_LEFT)) {
            View nextFocus = targetView.focusSearch(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT : View.FOCUS_LEFT);
            if (nextFocus != null && nextFocus != targetView && nextFocus.isFocusable()) {
                LogUtil.debug(LOGD, "sendKeyDown | requestFocus NextFocus " + nextFocus.requestFocus());
            }
        }
    }

    // Delivers the key code to the page's onkeydown handler
    public static void sendKeyCode(final Object targetObject, int keyCode) {
        if (targetObject == null) {
            LogUtil.debug(LOGD, "sendKeyCode | WebView is Null " + targetObject);
            return;
        }

        // Builds a minimal event object with a no-op preventDefault; for keyCode 13 the script
        // starts "event={keyCode:13};". A missing or throwing page handler is reported to
        // UTIL.notExistHandleOnKeyDown.
        String strScript = "event={keyCode:" + keyCode + "};"
                + "event.preventDefault=function(){}; "
                + "try{document.onkeydown(event);}catch(e) {"
                + "UTIL.notExistHandleOnKeyDown(e);}";
        LogUtil.debug(LOGD, "sendKeyCode | " + "javascript:" + strScript);

        // BtvSTBWebView is tested first; any other WebView gets the two-argument loadUrl with null
        // headers, and any other object routes the script to the home fragment. With no activity
        // or fragment, the key is dropped.
        if (targetObject instanceof BtvSTBWebView) {
            ((BtvSTBWebView) targetObject).loadUrl("javascript:" + strScript);
        } else if (targetObject instanceof WebView) {
            ((WebView) targetObject).loadUrl("javascript:" + strScript, null);
        } else {
            MainActivity activity = STBGlobal.getInstance().getMainActivity();
            if (activity != null) {
                HomeFragment g2Fragment = (HomeFragment) UIControlManager.getInstance(activity).getG2WebFragment();
                if (g2Fragment != null) {
                    g2Fragment.sendJavascript(strScript);
                }
            }
        }
    }

    public static void checkInputField(final String targetPackageName) {
        LogUtil.debug(LOGD, "checkInputField | " + targetPackageName);
        // Broadcast is limited to the given package and asks it whether an input field is active;
        // the reply is not handled here.
        final Intent intent = new Intent("SRCU_INTENT_FILTER");
        intent.setPackage(targetPackageName);
        intent.putExtra("SRCU_CONTROL_KEY", "SRCU_IS_INPUT_FIELD");
        STBGlobal.getInstance().sendBroadcast(intent);
    }

    public static void sendKeyCode(int keyCode) {
        LogUtil.debug(LOGD, "sendKeyCode | " + keyCode);
        final Intent intent = new Intent("SRCU_INTENT_FILTER");
        intent.setPackage(SrcuManager.INSTANCE.mLastPackageName);
        intent.putExtra("SRCU_CONTROL_KEY", "SRCU_REQUEST_INPUT");
        intent.putExtra("SRCU_REQUEST_KEY", keyCode);
        STBGlobal.getInstance().sendBroadcast(intent);
    }

    /**
     * Instrumentation's synchronous injection may not run on the main thread, so it runs on a new
     * thread after a 200 ms pause; any failure is only printed.
     */
    public static void sendStringKeyCode(final String strKeyCode) {
        LogUtil.debug(LOGD, "sendStringKeyCode | " + strKeyCode);
        new Thread(() -> {
            try {
                Thread.sleep(200);
                new Instrumentation().sendStringSync(strKeyCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    public static void moveCursorPosition(final EditText targetView, int keyCode) {
        LogUtil.debug(LOGD, "moveCursorPosition | " + targetView + " | " + keyCode);
        if (targetView != null) {
            try {
                // Left moves the cursor back one place and any other code moves it forward; at
                // position 0, left gives -1, setSelection throws, and the exception is only
                // printed.
                targetView.setSelection(targetView.getSelectionStart() + (keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? -1 : 1));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void makeKeyEvent(int keyCode) {
        LogUtil.debug(LOGD, "makeKeyEvent | " + keyCode);
        // Each call starts a new thread with no delay and no exception handling, and sends both
        // down and up for the code.
        new Thread(() -> {
            final Instrumentation inst = new Instrumentation();
            inst.sendKeyDownUpSync(keyCode);
        }).start();
    }
}
