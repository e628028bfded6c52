/*
 * Supplies default shortcuts. The list it returns is new and empty whatever loadAll is, so the
 * version-3 upgrade loop in LauncherProvider deletes no shortcut rows.
 */
package com.evtavik.google.tv.launcher.settings;

import android.content.Context;

import com.evtavik.google.tv.launcher.model.ShortcutInfo;

import java.util.ArrayList;
import java.util.List;

public class DefaultItemProvider {

    @SuppressWarnings("unused")
    private static final String LOG_TAG = "DefaultItemProvider";

    private Context mContext;

    public DefaultItemProvider(Context context) {
        mContext = context;
    }

    public List<ShortcutInfo> getAllDefaultShortcuts(boolean loadAll) {
        return new ArrayList<ShortcutInfo>();
    }
}
