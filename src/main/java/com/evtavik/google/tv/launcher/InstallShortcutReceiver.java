/*
 * Handles the launcher's install-shortcut broadcast by logging each delivery, then tests the
 * intent action against a boolean configuration resource; both outcomes of that test return
 * without further work.
 */
package com.evtavik.google.tv.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.common.util.LogUtil;

public final class InstallShortcutReceiver extends BroadcastReceiver {

    private static final String LOGD = "InstallShortcutReceiver";
    /** Intent identifier for installing a shortcut. */
    public static final String ACTION_INSTALL_SHORTCUT =
            "com.android.launcher.action.INSTALL_SHORTCUT";

    @Override
    public void onReceive(Context context, Intent data) {
        LogUtil.debug(LOGD, "onReceive()");
        // True only when the action matches and the resource flag is set; a null action just fails
        // the equals test.
        boolean isPassedValidate = ACTION_INSTALL_SHORTCUT.equals(data.getAction())
                && context.getResources().getBoolean(R.bool.config_disable_shortcut_management);
        if(isPassedValidate) {
            return;
        }
    }

}
