/*
 * Keeps rendered icon bitmaps keyed by each item's launcher id, building them on a miss through
 * IconDrawHelper. The system default app icon is loaded once in the constructor. The backing
 * HashMap has no synchronisation of its own.
 */
package com.evtavik.google.tv.launcher.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.evtavik.google.tv.launcher.model.LauncherItemInfo;

import java.util.HashMap;

public final class IconCache {
    /**
     * This is only the HashMap's starting size; the map grows past 50 entries as needed.
     */
    private static final int INITIAL_ICON_CACHE_CAPACITY = 50;

    private final Context mContext;
    private final HashMap<String, CacheEntry> mCache;
    private final IconDrawHelper mDrawHelper;
    private Drawable mDefaultIcon;

    public IconCache(Context context) {
        mContext = context;
        mDrawHelper = new IconDrawHelper(context);
        mCache = new HashMap<>(INITIAL_ICON_CACHE_CAPACITY);
        mDefaultIcon = getDefaultIcon(context);
    }

    public Drawable getDefaultIcon() {
        return mDefaultIcon;
    }

    /**
     * On a miss, the item's drawable is rendered into a bitmap and stored. If getIcon returns
     * null, an entry with a null icon is returned but not stored, so the next lookup tries again.
     */
    private CacheEntry cacheLocked(LauncherItemInfo item) {
        CacheEntry entry = mCache.get(item.getLauncherId());
        if (entry == null) {
            entry = new CacheEntry();

            Drawable icon = item.getIcon(mContext);
            if (icon != null) {
                entry.icon = mDrawHelper.createIconBitmap(icon, mContext);
                mCache.put(item.getLauncherId(), entry);
            }
        }

        return entry;
    }

    /**
     * After clearing, every item's bitmap is rebuilt on its next lookup.
     */
    public void clearCache() {
        mCache.clear();
    }

    private Drawable getDefaultIcon(Context context) {
        // Reads from the system resources, not the app's, so the platform's stock app icon is
        // returned.
        return Resources.getSystem().getDrawable(android.R.drawable.sym_def_app_icon);
    }

    /**
     * Cache entry.
     */
    private static class CacheEntry {
        public Bitmap icon;
        public Bitmap outline;
    }
}
