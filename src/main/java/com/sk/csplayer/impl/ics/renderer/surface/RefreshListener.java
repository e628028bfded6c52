/*
 * Redraws the owning screen in full on every visibility change, whether it is being shown or
 * hidden.
 */
package com.sk.csplayer.impl.ics.renderer.surface;

class RefreshListener implements SurfaceVisibility.VisibilityListener {
    private final AndroidSurfaceScreen owner;

    RefreshListener(AndroidSurfaceScreen owner) {

        this.owner = owner;
    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {

        owner.drawFullScreen();
    }
}
