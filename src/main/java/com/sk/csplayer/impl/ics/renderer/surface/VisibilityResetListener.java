/*
 * Turns any visibility change, to visible or hidden, into a full-screen reset of the owning
 * SurfaceOverlap.
 */
package com.sk.csplayer.impl.ics.renderer.surface;

class VisibilityResetListener implements SurfaceVisibility.VisibilityListener {

    private final SurfaceOverlap owner;

    VisibilityResetListener(SurfaceOverlap owner) {
        this.owner = owner;
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // This runs inside SurfaceVisibility's lock with the flag already updated, so updateBounds
        // takes the branch for the new state.
        owner.resetToFullScreen();
    }
}
