/*
 * Draws a listed surface's bitmap onto the owning screen's locked canvas, over the full screen
 * rectangle.
 */
package com.sk.csplayer.impl.ics.renderer.surface;

import android.graphics.Bitmap;

import com.sk.csplayer.impl.ics.RenderSurface;
import com.sk.csplayer.impl.ics.SurfaceList;

class RenderListener implements SurfaceList.SurfaceVisitor {
    private final AndroidSurfaceScreen owner;

    RenderListener(AndroidSurfaceScreen owner) {

        this.owner = owner;
    }

    @Override
    public void visit(RenderSurface surface) {
        // The placeholder has no pixels to draw.
        if (surface instanceof NullSurface) {
            return;
        }
        SurfaceImage image = (SurfaceImage) surface;
        // The canvas is null outside drawToRect.
        if (AndroidSurfaceScreen.getCanvas(owner) != null) {

            Bitmap bitmap = image.getBitmap();
            // An inactive LazySurface or a cleared AndroidSurface returns null and is skipped.
            if (bitmap != null) {
                AndroidSurfaceScreen.getCanvas(owner).drawBitmap(
                        bitmap, AndroidSurfaceScreen.getScreenRect(owner), AndroidSurfaceScreen.getScreenRect(owner),
                        AndroidSurfaceScreen.getDrawPaint(owner));

            }
        }
    }


}
