/*
 * A shared do-nothing surface used as a placeholder. Drawing and setters are ignored, size and
 * origin report 0, getBitmap returns null, and getParent returns the instance itself. getInstance
 * lazily creates a single instance under the class lock. LazySurface compares against it to detect
 * its inactive state, and RenderListener skips it.
 */
package com.sk.csplayer.impl.ics.renderer.surface;

import android.graphics.Bitmap;

import com.sk.csplayer.impl.ics.RenderSurface;
import com.sk.csplayer.impl.utils.Log;

public class NullSurface implements RenderSurface, SurfaceImage {
    private final String logTag=Log.getClassSimpleName(this);
    private static RenderSurface instance;

    public static synchronized RenderSurface getInstance(){
        if(instance==null){
            instance=new NullSurface();
        }
        return instance;
    }

    @Override
    public int getZOrder() {
        return 0;
    }

    @Override
    public void setFloatParam(int surfaceId, float alpha) {

    }

    @Override
    public void setRect(int left, int top, int width, int height) {

    }

    @Override
    public void drawSurface(RenderSurface rs, int dstX, int dstY, int dstWidth, int dstHeight) {

    }

    @Override
    public void drawSurface(RenderSurface rs, int dstX, int dstY, int dstWidth, int dstHeight, int srcX, int srcY, int srcWidth, int srcHeight) {

    }

    @Override
    public void drawImage(com.sk.csplayer.impl.ics.SurfaceImage image, int dstX, int dstY, int dstWidth, int dstHeight) {

    }

    @Override
    public void drawImage(com.sk.csplayer.impl.ics.SurfaceImage image, int dstX, int dstY, int dstWidth, int dstHeight, int srcX, int srcY) {

    }

    @Override
    public void drawImage(com.sk.csplayer.impl.ics.SurfaceImage image, int dstX, int dstY, int dstWidth, int dstHeight, int srcX, int srcY, int srcWidth, int srcHeight) {

    }

    @Override
    public void setName(String name) {

    }

    @Override
    public int getWidth() {
        return 0;
    }

    @Override
    public String getName() {
        // The name is built from logTag alone, since setName is ignored.
        return "["+logTag+"]";
    }

    @Override
    public RenderSurface getParent() {
        return this;
    }

    @Override
    public void clear() {

    }

    @Override
    public Bitmap getBitmap() {
        return null;
    }

    @Override
    public int getX() {
        return 0;
    }

    @Override
    public int getY() {
        return 0;
    }
}
