/*
 * Caches the latest bounds that SurfaceOverlap.applyBounds pushes in. When the listener list
 * visits each registered RenderSurface, it draws the owner's surface into that surface at those
 * bounds. onBoundsChanged must run before the visit, and applyBounds does both while holding the
 * surface lock.
 */
package com.sk.csplayer.impl.ics.renderer.surface;

import com.sk.csplayer.impl.ics.RenderSurface;

class BoundsHolder implements SurfaceOverlap.OverlapListener {

    private final SurfaceOverlap owner;

    private int boundsX;
    private int boundsY;
    private int boundsWidth;
    private int boundsHeight;

    BoundsHolder(SurfaceOverlap owner) {
        this.owner = owner;
    }

    @Override
    public void onBoundsChanged(int boundsX, int boundsY, int boundsWidth, int boundsHeight) {
        this.boundsX = boundsX;
        this.boundsY = boundsY;
        this.boundsWidth = boundsWidth;
        this.boundsHeight = boundsHeight;
    }

    @Override
    public void visit(RenderSurface visited) {
        // The owner's surface is looked up at visit time, so this relies on the SurfaceOverlap
        // constructor having already created it.
        SurfaceOverlap.getSurfaceOf(owner).drawSurface(visited, boundsX, boundsY, boundsWidth, boundsHeight);
    }
}
