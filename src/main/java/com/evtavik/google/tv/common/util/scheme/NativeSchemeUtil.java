/*
 * Recognises and dispatches URLs that use the "native" scheme. checkUrl only tests the scheme.
 * move reads the host and routes "setting" to moveToSetting and "popup" to moveToPopup. Each of
 * those re-parses the same URL, reads one query parameter and, for a known value, builds a
 * TransitionBundle that it hands to the MainActivity held by STBGlobal. Unknown hosts or values
 * are only logged or ignored, and move never re-checks the scheme, so callers that need that
 * guarantee run checkUrl first.
 */
package com.evtavik.google.tv.common.util.scheme;

import android.net.Uri;
import android.text.TextUtils;

import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.main.MainActivity;

/**
 * A single enum constant gives one JVM-created instance, reached only through INSTANCE.
 */
public enum NativeSchemeUtil {

    // singleton instance
    INSTANCE;

    private final String LOGD = "NativeUrlUtil";

    public boolean checkUrl(final String url) {
        if (TextUtils.isEmpty(url)) {
            LogUtil.info(LOGD, "checkUrl(), url is null");
            return false;
        }
        try {
            final Uri uri = Uri.parse(url);
            final String scheme = uri.getScheme();
            return NativeSchemeData.NATIVE_SCHEME.equals(scheme);
        } catch (Exception e) {
            LogUtil.info(LOGD, "checkUrl(), EXCEPTION : " + e);
            return false;
        }
    }

    public void move(final String url) {
        if (TextUtils.isEmpty(url)) {
            LogUtil.info(LOGD, "move(), url is null");
            return;
        }
        String host = null;
        try {
            final Uri uri = Uri.parse(url);
            host = uri.getHost();
        } catch (Exception e) {
            LogUtil.info(LOGD, "move(), EXCEPTION : " + e);
        } finally {
            // This guard must come before the switch, because switching on a null String throws
            // NullPointerException.
            if (TextUtils.isEmpty(host)) {
                LogUtil.info(LOGD, "move(), host is null");
                return;
            }
            LogUtil.info(LOGD, "move(), host : [" + host + "]");
            // String switch cases compare with equals, so the host must match "setting" or "popup"
            // exactly, including case.
            switch (host) {
                case NativeSchemeData.NATIVE_HOST_SETTING:
                    moveToSetting(url);
                    break;
                case NativeSchemeData.NATIVE_HOST_POPUP:
                    moveToPopup(url);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Reads the "call_url" query parameter and opens the BTVPLUS_CONNECT screen for btv037 or the
     * SETTING_USER screen for btv040, and does nothing for any other value.
     */
    private void moveToSetting(final String url) {
        if (TextUtils.isEmpty(url)) {
            LogUtil.info(LOGD, "moveToSetting(), url is null");
            return;
        }
        String callUrl = null;
        try {
            final Uri uri = Uri.parse(url);
            callUrl = uri.getQueryParameter(NativeSchemeData.NATIVE_KEY_SETTING);
        } catch (Exception e) {
            // getQueryParameter throws UnsupportedOperationException on a non-hierarchical URI,
            // and this catch turns that into a null callUrl that the finally block then rejects.
            LogUtil.info(LOGD, "moveToSetting(), EXCEPTION : " + e);
        } finally {
            if (TextUtils.isEmpty(callUrl)) {
                LogUtil.info(LOGD, "moveToSetting(), callUrl is null");
                return;
            }
            LogUtil.info(LOGD, "moveToSetting(), callUrl : [" + callUrl + "]");
            // The activity is fetched once for all cases and is not null-checked, so a matching
            // value relies on STBGlobal already holding the main activity.
            final MainActivity mActivity = STBGlobal.getInstance().getMainActivity();
            switch (callUrl) {
                case NativeSchemeData.NATIVE_DATA_BTV037: {
                    TransitionBundle transitionBundle = new TransitionBundle(TransitionBundle.eFragmentType.BTVPLUS_CONNECT);
                    transitionBundle.putString("BTV_CONNECT_JOIN", "tv-nugu");
                    mActivity.processBundle(transitionBundle);
                }
                break;
                case NativeSchemeData.NATIVE_DATA_BTV040: {
                    // 세팅으로 이동
                    TransitionBundle transitionBundle = new TransitionBundle(TransitionBundle.eFragmentType.SETTING_USER);
                    transitionBundle.putBoolean("DATA_BOOLEAN_START_SCREEN", true);
                    mActivity.processBundle(transitionBundle);

                }
                break;
                default:
                    break;
            }
        }
    }

    /**
     * Same parse-then-switch pattern as moveToSetting but keyed on the "menu" parameter, and only
     * the mobile-connect SMS popup value leads to a transition.
     */
    private void moveToPopup(final String url) {
        if (TextUtils.isEmpty(url)) {
            LogUtil.info(LOGD, "moveToPopup(), url is null");
            return;
        }
        String send = null;
        try {
            final Uri uri = Uri.parse(url);
            send = uri.getQueryParameter(NativeSchemeData.NATIVE_KEY_POPUP);
        } catch (Exception e) {
            LogUtil.info(LOGD, "moveToPopup(), EXCEPTION : " + e);
        } finally {
            if (TextUtils.isEmpty(send)) {
                LogUtil.info(LOGD, "moveToPopup(), send is null");
                return;
            }
            LogUtil.info(LOGD, "moveToPopup(), send : [" + send + "]");
            final MainActivity mActivity = STBGlobal.getInstance().getMainActivity();
            switch (send) {
                case NativeSchemeData.NATIVE_DATA_SEND_CONNECT_MOBILE_SMS_POPUP: {
                    // 모바일 연결 팝업
                    TransitionBundle transitionBundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_CONNECT_MOBILE);
                    transitionBundle.putString("BTV_CONNECT_JOIN", "tv-nugu-popup");
                    mActivity.processBundle(transitionBundle);
                }
                break;
                default:
                    break;
            }
        }
    }
}
