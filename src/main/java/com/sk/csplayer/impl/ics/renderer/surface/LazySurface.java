/*
 * Defers creating a real surface until it is first needed, and can drop it again. Until getParent
 * is called it holds the shared NullSurface, so drawing and queries fall to no-ops. getParent asks
 * the SurfaceFactory for a surface of the stored size and gives it the remembered name. clear
 * releases that surface and returns to NullSurface, so the next getParent builds a fresh one.
 * getParent and clear are synchronized on this object; the forwarding methods are not.
 */
package com.sk.csplayer.impl.ics.renderer.surface;

import android.graphics.Bitmap;

import com.sk.csplayer.impl.ics.RenderSurface;
import com.sk.csplayer.impl.ics.SurfaceFactory;
import com.sk.csplayer.impl.utils.Log;

public class LazySurface implements RenderSurface, SurfaceImage {
    private final String logTag=Log.getClassSimpleName(this);
    private RenderSurface surface=NullSurface.getInstance();
    private SurfaceFactory factory;
    /**
     * Fixed at construction and used for every activation.
     */
    private int width;
    private int height;
    private String surfaceName;

    public LazySurface(SurfaceFactory factory, int width, int height) {
        this.factory = factory;
        this.width = width;
        this.height = height;
    }

    @Override
    public int getZOrder() {
        return surface.getZOrder();
    }

    @Override
    public void setFloatParam(int surfaceId, float alpha) {
        surface.setFloatParam(surfaceId,alpha);
    }

    @Override
    public void setRect(int left, int top, int width, int height) {
        surface.setRect(left,top,width,height);
    }

    @Override
    public void drawSurface(RenderSurface rs, int dstX, int dstY, int dstWidth, int dstHeight) {
        surface.drawSurface(rs,dstX,dstY,dstWidth,dstHeight);
    }

    @Override
    public void drawSurface(RenderSurface rs, int dstX, int dstY, int dstWidth, int dstHeight, int srcX, int srcY, int srcWidth, int srcHeight) {
        surface.drawSurface(rs,dstX,dstY,dstWidth,dstHeight,srcX,srcY,srcWidth,srcHeight);
    }

    @Override
    public void drawImage(com.sk.csplayer.impl.ics.SurfaceImage image, int dstX, int dstY, int dstWidth, int dstHeight) {
        surface.drawImage(image,dstX,dstY,dstWidth,dstHeight);
    }

    @Override
    public void drawImage(com.sk.csplayer.impl.ics.SurfaceImage image, int dstX, int dstY, int dstWidth, int dstHeight, int srcX, int srcY) {
        surface.drawImage(image,dstX,dstY,dstWidth,dstHeight,srcX,srcY);
    }

    @Override
    public void drawImage(com.sk.csplayer.impl.ics.SurfaceImage image, int dstX, int dstY, int dstWidth, int dstHeight, int srcX, int srcY, int srcWidth, int srcHeight) {
        surface.drawImage(image,dstX,dstY,dstWidth,dstHeight,srcX,srcY,srcWidth,srcHeight);
    }

    @Override
    public void setName(String name) {
        // The name is kept here so it can be applied each time a real surface is created.
        surfaceName=name;
        surface.setName(name);
    }

    @Override
    public int getWidth() {
        return surface.getWidth();
    }

    @Override
    public String getName() {
        return surface.getName();
    }

    @Override
    public synchronized RenderSurface getParent() {
        // Create the real surface on first use
        if(surface.equals(NullSurface.getInstance())){
            Log.out(logTag,"activate="+surfaceName);
            surface=factory.createSurface(width,height);
            surface.setName(surfaceName);
        }
        // Returns the proxy rather than the inner surface, so callers keep going through it.
        return this;
    }

    @Override
    public synchronized void clear() {
        // Clearing while inactive just calls NullSurface.clear, which does nothing.
        surface.clear();
        surface=NullSurface.getInstance();

    }

    @Override
    public Bitmap getBitmap() {

        // NullSurface implements SurfaceImage and returns null, so an inactive proxy yields null;
        // factory surfaces must implement SurfaceImage too.
        return ((SurfaceImage)surface).getBitmap();
    }

    @Override
    public int getX() {
        // Reports the origin as (0,0) whatever the inner surface holds.
        return 0;
    }

    @Override
    public int getY() {
        return 0;
    }

    @Override
    public String toString() {
        StringBuilder sb= new StringBuilder();
        // Object's toString gives the class name and hash, and the inner surface follows on a new
        // line.
        sb.append(super.toString());
        sb.append("\n surface :  ").append(surface.toString());
        return sb.toString();
    }
}
