/*
 * Builds a stack of four full-screen surfaces on one screen: temporary, bottom, middle and top.
 * Only the middle one is created directly; the others are LazySurface wrappers. Callers pick a
 * layer by index and draw into its parent surface. setLayerRect moves the three visible layers
 * together, releaseLayers detaches and clears all four, and visibility is delegated to the screen.
 */
package com.sk.csplayer.impl.ics;

import com.sk.csplayer.impl.ics.renderer.ImageRenderer;
import com.sk.csplayer.impl.ics.renderer.surface.LazySurface;
import com.sk.csplayer.impl.utils.Log;
import com.sk.csplayer.impl.utils.Rectangle;

import java.util.Iterator;

/** 
 * Manages rendering of multiple layers on a surface
 */
 public class RenderLayers implements ScreenVisibility {

    private final String tag = Log.getClassSimpleName(this);
    /**
     * Layer indices accepted by getLayer: 1 for top, 0 for middle, -1 for bottom.
     */
    private final int lastLayerIndex = 1;
    private final int firstLayerIndex = 0;
    private final int noLayerIndex = -1;
    private SurfaceList surfaceList;
    private SurfaceScreen screen;
    private LazySurface tmpSurface;
    private LazySurface topSurface;
    private RenderSurface midSurface;
    private LazySurface btmSurface;

    /**
     * All surfaces take the factory's screen size. The list order (tmp, btm, mid, top) is the
     * order releaseLayers visits them.
     */
    public RenderLayers(SurfaceFactory factory) {
        this.surfaceList = new SurfaceList();
        this.screen = ImageRenderer.getInstance().createScreen(factory);
        Rectangle size = factory.getScreenSize();
        this.tmpSurface = new LazySurface(factory, size.width, size.height);
        this.topSurface = new LazySurface(factory, size.width, size.height);
        this.midSurface = factory.createSurface(size.width, size.height);
        this.btmSurface = new LazySurface(factory, size.width, size.height);
        this.tmpSurface.setName("[Tmp]");
        this.topSurface.setName("[Top]");
        this.midSurface.setName("[Mid]");
        this.btmSurface.setName("[Btm]");
        this.surfaceList.add(this.tmpSurface);
        this.surfaceList.add(this.btmSurface);
        this.surfaceList.add(this.midSurface);
        this.surfaceList.add(this.topSurface);
        // With a ready factory the three layers go to addRenderCallback in top-to-bottom order;
        // otherwise setRenderCallback is called bottom-to-top. The tmp surface is registered in
        // neither case.
        if (factory.isReady()) {
            this.screen.addRenderCallback(this.topSurface);
            this.screen.addRenderCallback(this.midSurface);
            this.screen.addRenderCallback(this.btmSurface);
        } else {
            this.screen.setRenderCallback(this.btmSurface);
            this.screen.setRenderCallback(this.midSurface);
            this.screen.setRenderCallback(this.topSurface);
        }
    }

    /**
     * Example: getLayer(-1) returns the bottom layer's parent and getLayer(1) the top layer's; any
     * index other than -1, 0 or 1 throws IllegalArgumentException.
     */
    public RenderSurface getLayer(int layerIndex) {
        RenderSurface layer;
        if (layerIndex != this.noLayerIndex) {
            if (layerIndex != this.firstLayerIndex) {
                if (layerIndex != this.lastLayerIndex) {
                    throw new IllegalArgumentException();
                }

                layer = this.topSurface;
            } else {
                layer = this.midSurface;
            }
        } else {
            layer = this.btmSurface;
        }

        return layer.getParent();
    }

    /**
     * The tmp surface keeps its original rectangle.
     */
    public void setLayerRect(int baseX, int baseY, int width, int height) {
        this.topSurface.setRect(baseX, baseY, width, height);
        this.midSurface.setRect(baseX, baseY, width, height);
        this.btmSurface.setRect(baseX, baseY, width, height);
    }

    /**
     * Only forwards the rectangle to the screen's refresh; no size is stored here.
     */
    public void setScreenSize(Rectangle dirtyRect) {
        this.screen.refresh(dirtyRect);
    }

    @Override
    public void setVisible(boolean state) {
        this.screen.setVisible(state);
    }

    @Override
    public boolean isVisible() {
        return this.screen.isVisible();
    }
    
    /**
     * Returns the parent of the temporary surface, not of the top layer.
     */
    public RenderSurface getTopLayer() {
        return this.tmpSurface.getParent();
    }

    public SurfaceScreen getScreen() {
        return this.screen;
    }

    /**
     * Visits every surface in the list, including tmp, removing each from the screen's render
     * callbacks before clearing it. The surfaces stay in the list.
     */
    public void releaseLayers() {
        Iterator it = this.surfaceList.iterator();
         while(it.hasNext()){
             RenderSurface sfc = (RenderSurface) it.next();
             this.screen.removeRenderCallback(sfc);
             sfc.clear();
         }
    }
}
