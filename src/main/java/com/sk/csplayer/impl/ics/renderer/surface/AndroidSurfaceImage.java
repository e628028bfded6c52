/*
 * Wraps an Android Bitmap as an image that surfaces can copy from, with a CsRectangle holding its
 * origin and size. The bitmap comes from one of four constructors. It can be decoded from a URL
 * over a Firebase Performance-instrumented connection, created blank at a size, or taken from an
 * existing bitmap with bounds. It can also be a bitmap plus raw bytes that setPixelBuffer later
 * hands to AndroidPngDecoder. getX and getY expose the bounds' left and top, which AndroidSurface
 * adds to source coordinates. release recycles the bitmap and leaves getBitmap returning null.
 */
package com.sk.csplayer.impl.ics.renderer.surface;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.sk.csplayer.impl.ics.renderer.AndroidPngDecoder;
import com.sk.csplayer.impl.utils.CsRectangle;
import com.sk.csplayer.impl.utils.Log;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

public class AndroidSurfaceImage implements com.sk.csplayer.impl.ics.SurfaceImage, SurfaceImage {
    public final String logTag=Log.getClassSimpleName(this);
    /**
     * Stays -1 until setIndex; in this class it is read only by toString.
     */
    private int id=-1;
    /**
     * Set only by the four-argument constructor; with the other constructors it stays null.
     */
    private byte[] pixels;
    private CsRectangle bounds=new CsRectangle();
    private Bitmap bitmap;
    private Paint copyPaint=new Paint();
    /**
     * Dimensions of the pixels data, passed along with it to the decoder.
     */
    private int dataWidth;
    private int dataHeight;

    public AndroidSurfaceImage(URL url) {
        // url must be non-null, since toString is called on it before anything else.
        Log.out(logTag,"AndroidSurfaceImage Create : "+url.toString());
        try {
            if(bitmap!=null){
                bitmap.recycle();
            }
            // Wrapping lets Firebase Performance record the request; the cast restores the
            // URLConnection type.
            URLConnection connection= (URLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
             // decodeStream returns null on undecodable data, which leaves bitmap null and bounds empty;
             // an IOException leaves bitmap null.
             bitmap =BitmapFactory.decodeStream(connection.getInputStream());
             if(bitmap!=null){
                 // Bounds start at (0,0) with the decoded size, so getX and getY report 0.
                 bounds=new CsRectangle(0,0,bitmap.getWidth(),bitmap.getHeight());
             }
        } catch (IOException e) {
            // On an I/O failure the image is left without a bitmap, and AndroidSurface's draw
            // methods skip it.
            e.printStackTrace();
        }
    }

    public AndroidSurfaceImage(int width, int height) {
        if (bitmap == null) {
            // Bounds get this size; left and top keep the default CsRectangle values.
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        }
        bounds.resize(width, height);
    }

    public AndroidSurfaceImage(Bitmap bitmap,CsRectangle rectangle){
        // The caller's bitmap is held by reference, so release here recycles it for anyone else
        // holding it.
        this.bitmap=bitmap;
        this.bounds.copyFrom(rectangle);
        copyPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
    }


    /**
     * Bounds remain the default CsRectangle until setPixelBuffer supplies a rectangle.
     */
    public AndroidSurfaceImage(Bitmap bitmap, byte[] pixels, int width, int height) {
        this.bitmap=bitmap;
        this.pixels=pixels;
        this.dataWidth=width;
        this.dataHeight=height;
    }

    @Override
    public CsRectangle getPixelBuffer() {
        return bounds;
    }

    @Override
    public void setIndex(int id) {
        this.id=id;
    }

    @Override
    public void copyFrom(com.sk.csplayer.impl.ics.SurfaceImage surfaceImage) {
    }

    @Override
    public void setPixelBuffer(CsRectangle rectangle) {
        this.bounds.copyFrom(rectangle);
        Log.out(logTag,"setCsRectangle : "+bitmap);
        // Decoding is skipped after release, when the bitmap is null, and when the bitmap was
        // recycled elsewhere, for example through a shared reference.
        if(bitmap!=null&&!bitmap.isRecycled()){
            // The rectangle's left and top are passed to the decoder together with the stored
            // bytes and their dimensions.
            AndroidPngDecoder.pngToRGB(bitmap,rectangle.left,rectangle.top,pixels,dataWidth,dataHeight);
        }
    }

    @Override
    public int getWidth() {
        return 0;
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
        Log.out(logTag,"AndroidSurfaceImage flush : "+bitmap);
        // The null check makes repeated release calls harmless.
        if(bitmap!=null){
            bitmap.recycle();
            bitmap=null;
        }
    }

    @Override
    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public int getX() {
        return bounds.left;
    }

    @Override
    public int getY() {
        return bounds.top;
    }

    @Override
    public String toString() {
        return "AndroidSurfaceImage{" +
                "Id="+id +
                ", "+bitmap +
                ", "+bounds +
                '}';
    }
}
