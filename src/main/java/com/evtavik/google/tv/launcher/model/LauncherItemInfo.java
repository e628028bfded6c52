/*
 * Holds the title and launch Intent shared by launcher items, and leaves the icon, the id and the
 * stored item type to subclasses. Items sort by title, ignoring case, with a null title treated as
 * empty. Each item reports the package of its Intent for lookups by package.
 */
package com.evtavik.google.tv.launcher.model;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

/**
 * Represents an item in the launcher.
 */
public abstract class LauncherItemInfo implements Comparable<LauncherItemInfo> {

    /**
     * Set only through the package-private setters, so only classes in this package can assign it.
     */
    private CharSequence mTitle;
    private Intent mIntent;

    /**
     * Returns Title of the item.
     */
    public CharSequence getTitle() {
        return mTitle;
    }

    /**
     * Sets Title of the item
     */
    void setTitle(CharSequence title) {
        mTitle = title;
    }

    /**
     * Returns the Intent of the item
     */
    public Intent getIntent() {
        return mIntent;
    }

    /**
     * Sets Intent of the item.
     */
    void setIntent(Intent intent) {
        mIntent = intent;
    }

    public abstract Drawable getIcon(Context context);

    public abstract String getLauncherId();

    abstract int getItemTypeDbValue();

    @Override
    public String toString() {
        return getTitle().toString();
    }

    @Override
    public int compareTo(LauncherItemInfo another) {
        // A null argument sorts after this item, because returning -1 puts this item first.
        if (another == null) {
            return -1;
        }
        return (mTitle != null ? mTitle.toString() : "").compareToIgnoreCase(
                another.mTitle != null ? another.mTitle.toString() : "");
    }

    public String getPackageName() {
        return getPackageName(mIntent);
    }

    /**
     * Uses the Intent's explicit package first, then its component's package. An Intent with
     * neither, or no Intent at all, yields "" rather than null.
     */
    private String getPackageName(Intent intent) {
        String packageName = "";
        if (intent != null) {
            packageName = intent.getPackage();
            if ((packageName == null) && (intent.getComponent() != null)) {
                packageName = intent.getComponent().getPackageName();
            }
            if (packageName != null) {
                return packageName;
            }
        }
        return "";
    }
}
