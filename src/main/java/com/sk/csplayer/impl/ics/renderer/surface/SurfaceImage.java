/*
 * Exposes a drawable bitmap and the origin added to source coordinates.
 */
package com.sk.csplayer.impl.ics.renderer.surface;

import android.graphics.Bitmap;

public interface SurfaceImage {
    Bitmap getBitmap();
    int getX();
    int getY();

}
