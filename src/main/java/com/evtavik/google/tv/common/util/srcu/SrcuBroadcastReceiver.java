/*
 * Handles broadcast intents by driving the SrcuManager singleton. Every non-null intent first
 * overwrites SrcuManager's mLastPackageName with its package extra. Then the control-key extra is
 * matched case-insensitively against four constants from SrcuConst.SrcuIntent, and the first match
 * wins. Input-field reports open the pad or show a toast, while show, hide and remove-package
 * requests map to showPad, hideWindowUi or clearing the name. Unknown keys only record the package
 * name.
 */
package com.evtavik.google.tv.common.util.srcu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.common.util.srcu.SrcuConst.SrcuIntent;

public class SrcuBroadcastReceiver extends BroadcastReceiver {

    private static final String LOGD = "SrcuBroadcastReceiver";

    /**
     * SRCU로 부터 오는 Intent를 처리하는 BroadcastReceiver
     *
     * @param context app context
     * @param intent  intent
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // The package name is stored before any key check, so even an intent with an empty or
        // unknown control key replaces it, with null when the extra is absent, whereas
        // SRCU_REMOVE_PACKAGE_NAME sets an empty string instead.
        if (intent != null) {
            SrcuManager srcuManager = SrcuManager.INSTANCE;
            String packageName = intent.getStringExtra(SrcuIntent.SRCU_PACKAGE_NAME_KEY);
            srcuManager.mLastPackageName = packageName;
            String controlKey = intent.getStringExtra(SrcuIntent.SRCU_CONTROL_KEY);
            LogUtil.debug(LOGD, "onReceive | " + packageName + " | " + controlKey);
            if (TextUtils.isEmpty(controlKey)) {
                LogUtil.debug(LOGD, "onReceive | controlKey is empty");
            } else if (SrcuIntent.SRCU_IS_INPUT_FIELD.equalsIgnoreCase(controlKey)) {
                // A missing extra reads as false, so such an intent falls to the
                // unsupported-screen toast rather than opening the pad.
                boolean isInput = intent.getBooleanExtra(SrcuIntent.SRCU_IS_INPUT_FILED_KEY, false);
                if (isInput) {
                    srcuManager.showPad(null, null, false, true);
                } else {
                    // SRCU toast popup
                    AndroidUtil.showToast(context, "현재 화면에서는 지원하지 않는 기능입니다.");
                }
            } else if (SrcuIntent.REQUEST_CONTROL_SHOW_PAD.equalsIgnoreCase(controlKey)) {
                // Unlike the input-field branch, this uses the two-argument showPad overload with
                // no extra flags.
                srcuManager.showPad(null, null);
            } else if (SrcuIntent.REQUEST_CONTROL_HIDE_PAD.equalsIgnoreCase(controlKey)) {
                // pad UI hide
                srcuManager.hideWindowUi();
            } else if (SrcuIntent.SRCU_REMOVE_PACKAGE_NAME.equalsIgnoreCase(controlKey)) {
                // 마지막 패키지 이름 초기화
                srcuManager.mLastPackageName = "";
            }
        }
    }
}
