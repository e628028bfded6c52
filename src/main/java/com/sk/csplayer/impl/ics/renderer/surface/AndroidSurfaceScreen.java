/*
 * Presents the registered render surfaces on either a SurfaceView or a TextureView. Each viewport
 * or refresh call locks a canvas for a rectangle and clears it. If the screen is visible,
 * RenderListener then draws every listed surface's bitmap across the full screen rectangle with
 * SRC_OVER, and the canvas is unlocked and posted. The canvas field is non-null only during that
 * locked span, which is how RenderListener knows drawing is allowed. SurfaceHolderCallback keeps
 * the SurfaceView's Surface current, and RefreshListener redraws the full screen on each
 * visibility change. Package-private static accessors let these helpers reach private fields.
 */
package com.sk.csplayer.impl.ics.renderer.surface;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;

import com.sk.csplayer.Environment;
import com.sk.csplayer.impl.ics.RenderSurface;
import com.sk.csplayer.impl.ics.SurfaceList;
import com.sk.csplayer.impl.ics.SurfaceScreen;
import com.sk.csplayer.impl.ics.renderer.AndroidPngDecoder;
import com.sk.csplayer.impl.utils.Log;
import com.sk.csplayer.impl.utils.Rectangle;

import java.util.Iterator;

public class AndroidSurfaceScreen implements SurfaceScreen {
    /**
     * Set only inside drawToRect, between lock and unlock.
     */
    private Canvas canvas=null;
    /**
     * Chooses which view's lockCanvas and unlockCanvasAndPost calls are used.
     */
    private boolean useSurfaceView=true;
    public static final String logTag= Log.getSimpleName(AndroidSurfaceScreen.class);
    private SurfaceView surfaceView;
    private Surface surface;
    private TextureView textureView;
    private SurfaceList surfaceList=new SurfaceList();
    /**
     * The screen size is read from Environment once, at construction.
     */
    private Rect screenRect=new Rect(0,0, Environment.screenWidth,Environment.screenHeight);
    private Paint drawPaint=new Paint();
    private Paint clearPaint=new Paint();
    private SurfaceHolder.Callback surfaceCallback=new SurfaceHolderCallback(this);
    private SurfaceList.SurfaceVisitor renderListener=new RenderListener(this);
    private SurfaceVisibility updateHandler;
    private SurfaceVisibility.VisibilityListener refreshListener=new RefreshListener(this);

    public AndroidSurfaceScreen(Object surface) {
        if(surface instanceof SurfaceView){
            useSurfaceView=true;
            this.surfaceView= (SurfaceView) surface;
        }else if(surface instanceof TextureView){
            useSurfaceView=false;
            this.textureView=((TextureView) surface);
        }
        // SRC_OVER blends each surface over those drawn before it in the same frame.
        drawPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        AndroidPngDecoder.init(Environment.screenWidth,Environment.screenHeight);
        updateHandler=new SurfaceVisibility();

        updateHandler.setListener(refreshListener);
        // Only the SurfaceView path registers the holder callback; a TextureView is locked
        // directly.
        if(useSurfaceView)surfaceView.getHolder().addCallback(surfaceCallback);
    }

    /**
     * The static accessors give the helper classes in this package access to private state.
     */
    static Surface setSurface(AndroidSurfaceScreen screen, Surface surface) {
        screen.surface = surface;
        return surface;
    }

    static SurfaceView getSurfaceView(AndroidSurfaceScreen screen) {
        return screen.surfaceView;
    }

    static Canvas getCanvas(AndroidSurfaceScreen screen) {
        return screen.canvas;
    }

    static Rect getScreenRect(AndroidSurfaceScreen screen) {
        return screen.screenRect;
    }

    static Paint getDrawPaint(AndroidSurfaceScreen screen) {
        return screen.drawPaint;
    }

    @Override
    public void setViewport(int viewX, int viewY, int viewWidth, int viewHeight) {
        drawToRect(new Rect(viewX, viewY, viewX + viewWidth, viewY + viewHeight));
    }

    public void drawToRect(Rect viewRect) {
        // Locks just the given dirty rectangle. lockCanvas returns null when the surface is not
        // ready, and then nothing is drawn or posted.
        this.canvas=useSurfaceView?surfaceView.getHolder().lockCanvas(viewRect):textureView.lockCanvas(viewRect);

        if (canvas != null) {
            try {
                // Clears the locked region to transparent first, so pixels left from the previous
                // frame do not stay behind.
                canvas.drawColor(Color.TRANSPARENT,PorterDuff.Mode.CLEAR);
                // While invisible the frame is still posted, cleared but empty.
                if (updateHandler.isVisible()) {
                    surfaceList.visitAll(renderListener);
                }
            } catch (Exception e) {
                // A drawing error is logged, and finally still posts the canvas, so it is never
                // left locked.
                Log.logError(logTag, e);
            } finally {
                if(!useSurfaceView){
                    textureView.unlockCanvasAndPost(canvas);
                }else{
                    surfaceView.getHolder().unlockCanvasAndPost(canvas);
                }

            }
        }
        // Reset so that RenderListener does nothing when called outside a frame.
        canvas = null;
    }

    @Override
    public void setRenderCallback(RenderSurface callback) {
        surfaceList.add(callback);
    }

    @Override
    public void refresh(Rectangle updateRect) {
        if (updateRect.width != 0 && updateRect.height != 0) {
            // Here width and height hold right and bottom edges. left 100, top 50, width 300 and
            // height 200 give a 200x150 viewport, Rect(100, 50, 300, 200).
            setViewport(updateRect.left, updateRect.top, updateRect.width - updateRect.left, updateRect.height - updateRect.top);
            // After drawing, the rectangle is reset with the screen size and two zeros, ready to
            // collect the next dirty area.
            updateRect.setBounds(Environment.screenWidth, Environment.screenHeight, 0, 0);
        } else {
            // A zero width or height falls back to redrawing the whole screen.
            drawFullScreen();
        }
    }

    @Override
    public void setVisible(boolean value) {
        updateHandler.setVisible(value);
    }

    @Override
    public boolean isVisible() {
        return updateHandler.isVisible();
    }

    @Override
    public Object getSurface() {
        return useSurfaceView?surfaceView:textureView;
    }

    /**
     * Unlike setRenderCallback, which appends, this puts the callback at the front of surfaceList.
     */
    @Override
    public void addRenderCallback(RenderSurface callback) {
//        surfaceList 추가
        surfaceList.addFirst(callback);
    }

    @Override
    public RenderSurface getRenderCallback() {
        return null;
    }

    @Override
    public void removeRenderCallback(RenderSurface callback) {
        surfaceList.remove(callback);
    }

    public void drawFullScreen() {
        setViewport(0, 0, Environment.screenWidth, Environment.screenHeight);
    }

    public Bitmap getMidSurfaceBitmap(){
        Iterator iterator=surfaceList.iterator();
        while (iterator.hasNext()){
            RenderSurface surface= (RenderSurface) iterator.next();
            // Each listed surface needs a non-null name here. The first name containing "[Mid]"
            // wins, and its bitmap may be null if that surface was cleared.
            if(surface.getName().indexOf("[Mid]")!=-1){
                return ((SurfaceImage) surface).getBitmap();
            }
        }

        // Reached when no surface name matches.
        return null;
    }
    public void setTextureView(Object textureView){
        // useSurfaceView is left unchanged, so this only takes effect for screens built with a
        // TextureView.
        if(textureView instanceof TextureView)this.textureView= (TextureView) textureView;
    }
}
