/*
 * Keeps the owning screen's Surface reference in step with the SurfaceView lifecycle, setting it
 * on creation or change and nulling it on destruction.
 */
package com.sk.csplayer.impl.ics.renderer.surface;

import android.graphics.PixelFormat;
import android.view.SurfaceHolder;

class SurfaceHolderCallback implements SurfaceHolder.Callback {
    private final AndroidSurfaceScreen owner;

    SurfaceHolderCallback(AndroidSurfaceScreen owner) {

        this.owner = owner;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        AndroidSurfaceScreen.setSurface(owner, holder.getSurface());
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

        AndroidSurfaceScreen.setSurface(owner,holder.getSurface());
        // Lets the view's own draw pass run.
        AndroidSurfaceScreen.getSurfaceView(owner).setWillNotDraw(false);
        // A transparent pixel format lets content behind the view show through the cleared areas.
        holder.setFormat(PixelFormat.TRANSPARENT);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        AndroidSurfaceScreen.setSurface(owner,null);
    }
}
