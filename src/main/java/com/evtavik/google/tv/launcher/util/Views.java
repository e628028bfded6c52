/*
 * Loads a drawable from another installed app's resources by resource name, and encodes a Bitmap
 * as PNG bytes.
 */
package com.evtavik.google.tv.launcher.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.io.ByteArrayOutputStream;

public final class Views {

    private final static String LOG_TAG = "LauncherViews";

    private Views() {
    }

    public static Drawable loadRemoteDrawable(Context context, Intent.ShortcutIconResource resource) {
        try {
            final PackageManager pm = context.getPackageManager();
            final Resources r = pm.getResourcesForApplication(resource.packageName);
            // With null type and package, getIdentifier needs a fully qualified
            // "package:type/name" in resourceName; an unknown name yields 0, and getDrawable(0)
            // throws, which the catch below turns into null.
            return r.getDrawable(r.getIdentifier(resource.resourceName, null, null));
        } catch (Exception e) {
            Log.w(LOG_TAG, "Could not load " + resource, e);
            return null;
        }
    }

    public static byte[] getBitmapBytes(Bitmap bitmap) {
        byte[] result = null;
        // A null bitmap gives a null result rather than an empty array.
        if (bitmap == null) {
            return result;
        } else {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            bitmap.setDensity(213);
            result = stream.toByteArray();
        }
        return result;
    }

    private static void renderDrawableToBitmap(Drawable d, Bitmap bitmap, int left, int top, int right, int bottom) {
        Canvas canvas = new Canvas(bitmap);
        canvas.setBitmap(bitmap);
        d.setBounds(left, top, right, bottom);
        d.draw(canvas);
    }
}
