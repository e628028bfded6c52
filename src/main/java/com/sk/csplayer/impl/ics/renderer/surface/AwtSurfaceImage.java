/*
 * Wraps a java.awt.Image as a SurfaceImage, with a CsRectangle holding its position and size.
 * fromImage blocks on a shared MediaTracker until the image has loaded, because AWT reports -1 for
 * a size not yet known. It then builds the wrapper from the loaded size. copyFrom paints another
 * AwtSurfaceImage into this one's image, offset by the difference between their bounds origins.
 */
package com.sk.csplayer.impl.ics.renderer.surface;

import com.sk.csplayer.impl.ics.SurfaceImage;
import com.sk.csplayer.impl.ics.renderer.ImageRenderer;
import com.sk.csplayer.impl.utils.CsRectangle;
import com.sk.csplayer.impl.utils.Log;
import com.sk.csplayer.impl.utils.Rectangle;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;

public class AwtSurfaceImage implements SurfaceImage {
    private final String logTag=Log.getClassSimpleName(this);
    private int id;
    private CsRectangle bounds =new CsRectangle();
    private Image image;
    /**
     * Created lazily on first use, shared by every instance, and bound to the ImageRenderer
     * component.
     */
    private static MediaTracker mediaTracker;
    public AwtSurfaceImage(Image image){
        this.image =image;
        // getWidth(null) returns -1 while the size is unknown, so images that may still be loading
        // should go through fromImage.
        bounds.width= image.getWidth(null);
        bounds.height= this.image.getHeight(null);
    }

    public static AwtSurfaceImage fromImage(Image source){
        // Returns null when the wait is interrupted.
        if(!waitForImage(source,0)){
            return null;
        }
        return new AwtSurfaceImage(source);
    }
    private static boolean waitForImage(Image image,int id){
        MediaTracker mediaTracker=getMediaTracker();
        mediaTracker.addImage(image,id);
        try {
            // Blocks until every image registered under this id has finished loading, failed, or
            // been aborted.
            mediaTracker.waitForID(id);
        } catch (InterruptedException e) {
            e.printStackTrace();
            return false;
        }
        // Unregisters the image so the shared tracker does not keep it.
        mediaTracker.removeImage(image);
        return true;

    }

    /**
     * Synchronized so that concurrent first calls create a single tracker.
     */
    private static synchronized MediaTracker getMediaTracker(){
        if(mediaTracker==null){
            // The renderer's component must be a java.awt.Component, or the cast throws.
            mediaTracker=new MediaTracker((Component) ImageRenderer.getInstance().getComponent());
        }
        return mediaTracker;
    }
    @Override
    public CsRectangle getPixelBuffer() {
        return bounds;
    }

    @Override
    public void setIndex(int id) {
        this.id =id;
    }

    @Override
    public void copyFrom(com.sk.csplayer.impl.ics.SurfaceImage surfaceImage) {
        // The argument must be an AwtSurfaceImage, or the cast throws ClassCastException.
        AwtSurfaceImage source= (AwtSurfaceImage) surfaceImage;
        Rectangle sourceRectangle=surfaceImage.getPixelBuffer();
        Graphics g= image.getGraphics();
        // Draws at the source origin minus this origin, scaled to the source's size: with this
        // left at 10 and the source left at 30, it lands at x 20.
        g.drawImage(source.getImage(),sourceRectangle.left- bounds.left, sourceRectangle.top- bounds.top, sourceRectangle.width, sourceRectangle.height,null);
        // Releases the Graphics context obtained just above.
        g.dispose();
    }

    @Override
    public void setPixelBuffer(CsRectangle rectangle) {
        this.bounds.copyFrom(rectangle);
    }

    @Override
    public int getWidth() {
        return id;
    }

    @Override
    public int getHeight() {
        return bounds.width;
    }

    @Override
    public int getIndex() {
        return bounds.height;
    }

    @Override
    public void release() {

    }

    public Image getImage(){
        return image;
    }

    @Override
    public String toString() {
        return "AwtSurfaceImage{" +
                "Id="+ id +
                ", Image="+ Log.getClassSimpleName(image)+
                ", "+ bounds +
                '}';
    }
}
