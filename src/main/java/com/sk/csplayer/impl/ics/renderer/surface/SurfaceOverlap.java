/*
 * Owns one RenderSurface sized to the factory's screen, registers it with ImageRenderer, and keeps
 * a list of other RenderSurfaces to draw into. A viewport change runs setViewport, then
 * updateBounds, then applyBounds when visible. applyBounds stores the rectangle in BoundsHolder
 * and visits every listed surface, so each one redraws the owner's surface at the new bounds.
 * ImageRenderer's viewport and screenRect are then updated. Any visibility change goes through
 * VisibilityResetListener back to resetToFullScreen.
 */
package com.sk.csplayer.impl.ics.renderer.surface;

import com.sk.csplayer.Environment;
import com.sk.csplayer.impl.ics.SurfaceFactory;
import com.sk.csplayer.impl.ics.RenderSurface;
import com.sk.csplayer.impl.ics.SurfaceList;
import com.sk.csplayer.impl.ics.SurfaceScreen;
import com.sk.csplayer.impl.ics.renderer.ImageRenderer;
import com.sk.csplayer.impl.utils.Log;
import com.sk.csplayer.impl.utils.Rectangle;

public class SurfaceOverlap implements SurfaceScreen {

    public static final String logTag = Log.getSimpleName(SurfaceOverlap.class);

    private SurfaceList listeners = new SurfaceList();
    /**
     * Shared bounds cache: written in applyBounds just before the same object is used as the
     * visitor for the listener list.
     */
    private OverlapListener bounds = new BoundsHolder(this);
    /**
     * Wired into SurfaceVisibility in the constructor, so setVisible calls reach
     * resetToFullScreen.
     */
    private SurfaceVisibility.VisibilityListener visibilityListener = new VisibilityResetListener(this);

    private RenderSurface surface;
    private Rectangle screenRect; // current bounds of the screen
    private SurfaceVisibility visibility;

    /**
     * The surface is created from the factory's screen size and handed to ImageRenderer before
     * visibility is built, because the listener path later reads surface.
     */
    public SurfaceOverlap(SurfaceFactory factory) {
        screenRect = factory.getScreenSize();
        surface = factory.createSurface(screenRect.width, screenRect.height);
        ImageRenderer.getInstance().setRenderCallback(surface);
        visibility = new SurfaceVisibility();
        visibility.setListener(visibilityListener);
    }

    static RenderSurface getSurfaceOf(SurfaceOverlap overlap) {
        return overlap.surface;
    }

    private void applyBounds(int x, int y, int width, int height) {
        // Setting the rect, caching the bounds and visiting the listeners happen as one step for
        // any thread that also locks this surface.
        synchronized (surface) {
            surface.setRect(x, y, width, height);
            bounds.onBoundsChanged(x, y, width, height);
            listeners.visitAll(bounds);
        }

    }

    public void updateBounds(int left, int top, int width, int height) {
        // Listeners are notified only while visible; ImageRenderer's viewport below is updated in
        // both branches.
        if (visibility.isVisible()) {
            applyBounds(left, top, width, height);
        } else {
            width = surface.getZOrder();
            height = surface.getWidth();
            surface.setRect(0, 0, width, height);
            left = 0;
            top = 0;
        }

        ImageRenderer.getInstance().setViewport(left, top, width, height);
    }

    @Override
    public void addRenderCallback(RenderSurface cb) {
        // Uses addFirst, while setRenderCallback uses add; both feed the list visited in
        // applyBounds.
        listeners.addFirst(cb);
    }

    @Override
    public void setRenderCallback(RenderSurface cb) {
        listeners.add(cb);
    }

    @Override
    public RenderSurface getRenderCallback() {
        return surface;
    }

    @Override
    public void setViewport(int left, int top, int width, int height) {
        updateBounds(left, top, width, height);
        // screenRect is recorded after updateBounds, so it holds the requested bounds even when
        // the hidden branch used other values.
        screenRect.setBounds(left, top, width, height);

    }

    @Override
    public void refresh(Rectangle rect) {
        // A zero width or height is treated as "nothing pending" and falls back to the whole
        // screen.
        if (rect.width == 0 || rect.height == 0) {
            resetToFullScreen();
        } else {
            // Here width and height act as right and bottom edges; for example, rect (10, 20, 110,
            // 220) gives setViewport(10, 20, 100, 200).
            setViewport(rect.left, rect.top, rect.width - rect.left, rect.height - rect.top);
            // Resets rect to left=screenWidth, top=screenHeight and zero size, so a refresh with
            // it unchanged takes the full-screen branch.
            rect.setBounds(Environment.screenWidth, Environment.screenHeight, 0, 0);
        }

    }

    @Override
    public void removeRenderCallback(RenderSurface cb) {
        listeners.remove(cb);
    }

    @Override
    public void setVisible(boolean visible) {
        visibility.setVisible(visible);
    }

    @Override
    public boolean isVisible() {
        return visibility.isVisible();
    }

    /**
     * Reset the surface to the full screen coords.
     */
    public void resetToFullScreen() {
        // Also called from VisibilityResetListener on every visibility change.
        setViewport(0, 0, Environment.screenWidth, Environment.screenHeight);
    }

    @Override
    public Object getSurface() {
        return null;
    }

    @Override
    public String toString() {
        return "SurfaceOverlap{" + 
                 listeners +
                 ", Surface=" + surface + 
                 ", " + visibility +
                 '}';
    }

    interface OverlapListener extends SurfaceList.SurfaceVisitor {

        /**
         * Notifies listeners that the bounds has
         * changed.
         *
         * @param x new x coordinate.
         * @param y new y coordinate.
         * @param width new width.
         * @param height new height.
         */
        void onBoundsChanged(int x, int y, int width, int height);
    }

}
