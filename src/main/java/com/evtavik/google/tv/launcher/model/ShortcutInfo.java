/*
 * Builds a shortcut from the extras of a shortcut-creation Intent and keeps its icon as a bitmap,
 * a resource reference or both. It writes itself to ContentValues whose keys are the columns of
 * the shortcuts table created by LauncherProvider. fromIntent returns null unless the shortcut has
 * an Intent and at least one icon source. The icon Drawable is built on the first getIcon call and
 * then reused.
 */
package com.evtavik.google.tv.launcher.model;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.evtavik.google.tv.launcher.util.Views;

public class ShortcutInfo extends LauncherItemInfo {

    /**
     * -1 marks a shortcut with no row id yet. setContentValues then omits _id so the database
     * assigns one, and getLauncherId yields "SHORTCUT_ID_-1".
     */
    private long mId = -1;
    private Intent.ShortcutIconResource mIconResource;
    private Bitmap mIconBitmap;
    private Drawable mIcon;

    public static ShortcutInfo fromIntent(Intent intent) {
        ShortcutInfo shortcutInfo = new ShortcutInfo();
        shortcutInfo.setTitle(intent.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        shortcutInfo.setIntent((Intent) intent.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT));
        Parcelable parcelableExtra = intent.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON);
        if (parcelableExtra != null && parcelableExtra instanceof Bitmap) {
            shortcutInfo.setIconBitmap((Bitmap) parcelableExtra);
        }

        // Both icon extras are read, so a shortcut can hold a bitmap and a resource at once;
        // loadIcon then uses the bitmap.
        parcelableExtra = intent.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
        if (parcelableExtra != null && parcelableExtra instanceof Intent.ShortcutIconResource) {
            shortcutInfo.setIconResource((Intent.ShortcutIconResource) parcelableExtra);
        }

        // The result is null when the shortcut lacks an Intent or has neither icon source; a
        // missing name is still accepted.
        if (shortcutInfo.isValid() == false) {
            shortcutInfo = null;
        }
        return shortcutInfo;
    }

    /**
     * LauncherProvider's upgrade uses the same form to find quick list rows that point at a
     * shortcut; for example, id 12 gives "SHORTCUT_ID_12".
     */
    public static String createLauncherId(long id) {
        return "SHORTCUT_ID_" + id;
    }

    long getId() {
        return mId;
    }

    void setId(long id) {
        mId = id;
    }

    void setIconBitmap(Bitmap iconBitmap) {
        mIconBitmap = iconBitmap;
    }

    void setIconResource(Intent.ShortcutIconResource iconResource) {
        mIconResource = iconResource;
    }

    @Override
    public Drawable getIcon(Context context) {
        // icon will be loaded only once.
        if (mIcon == null) {
            loadIcon(context);
        }
        return mIcon;
    }

    /**
     * With neither a bitmap nor a resource, mIcon stays null, so getIcon tries the load again on
     * each call.
     */
    private void loadIcon(Context context) {
        if (mIconBitmap != null) {
            mIcon = new BitmapDrawable(context.getResources(), mIconBitmap);
        } else if (mIconResource != null) {
            mIcon = Views.loadRemoteDrawable(context, mIconResource);
        }
    }

    /**
     * Needs a non-null Intent, which is stored as an intent: URI string. The title is written only
     * when it is non-empty, and _id only once an id has been assigned.
     */
    public void setContentValues(ContentValues shortcutsValues) {
        if (mId != -1) {
            shortcutsValues.put(BaseColumns._ID, mId);
        }
        if (TextUtils.isEmpty(getTitle()) == false) {
            shortcutsValues
                    .put("title", getTitle().toString());
        }
        shortcutsValues.put("icon_bitmap",
                Views.getBitmapBytes(mIconBitmap));
        if (mIconResource != null) {
            shortcutsValues
                    .put("icon_package",
                            mIconResource.packageName);
            shortcutsValues
                    .put("icon_resource",
                            mIconResource.resourceName);
        }
        shortcutsValues.put("intent",
                getIntent().toUri(Intent.URI_INTENT_SCHEME));
    }

    @Override
    public String getLauncherId() {
        return createLauncherId(mId);
    }

    private boolean isValid() {
        return getIntent() != null && (mIconBitmap != null || mIconResource != null);
    }

    /**
     * This is the value for the item type of quick list rows. The version-5 upgrade in
     * LauncherProvider writes 0 when it turns a shortcut entry into an application entry.
     */
    @Override
    int getItemTypeDbValue() {
        return 1;
    }

}
