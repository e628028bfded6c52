/*
 * Backs a render surface with an off-screen ARGB_8888 bitmap that other surfaces and images are
 * copied into. RenderListener later draws that bitmap onto the screen. Each draw method wraps the
 * bitmap in a new Canvas and copies through a SRC-mode paint, so copied pixels replace the
 * destination instead of blending with it. The paint's alpha comes from setFloatParam. Sources are
 * read through the SurfaceImage view, which gives a bitmap plus an x/y origin that is added to
 * source coordinates. clear recycles the bitmap, after which getBitmap returns null.
 */
package com.sk.csplayer.impl.ics.renderer.surface;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import com.sk.csplayer.impl.ics.RenderSurface;
import com.sk.csplayer.impl.utils.Log;
import com.sk.csplayer.impl.utils.Rectangle;

public class AndroidSurface implements RenderSurface, SurfaceImage {
    public static final String logTag = Log.getSimpleName(AndroidSurface.class);
    /**
     * Sized by the constructor; its left and top are what getX and getY report to surfaces that
     * copy from this one.
     */
    private Rectangle bounds = new Rectangle();
    private Bitmap bitmap;
    /**
     * Kept within 0..1; its 0..255 form lives in copyPaint.
     */
    private float alpha = 1;
    /**
     * CLEAR mode, so drawing with it erases pixels to fully transparent; setRect uses it.
     */
    private Paint clearPaint = new Paint();
    /**
     * SRC mode replaces destination pixels, alpha included, rather than compositing over them; its
     * alpha scales every copied pixel.
     */
    private Paint copyPaint = new Paint();
    private String name;

    public AndroidSurface(int width, int height) {
        initPaints();

        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        }
        bounds.resize(width, height);
        Canvas canvas=new Canvas(bitmap);
        // Wipes the whole new bitmap to transparent so areas never drawn into let lower surfaces
        // show through the screen's SRC_OVER composite.
        canvas.drawColor(0,PorterDuff.Mode.CLEAR);
        Log.out(logTag, "AndroidSurface(width=" + width + ", height=" + height + " " + toString() + " " + bitmap.toString());
    }

    private void initPaints() {
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        copyPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
    }

    @Override
    public int getZOrder() {
        return bounds.width;
    }

    @Override
    public void setFloatParam(int surfaceId, float alpha) {
        // Clamps to 0..1: 1.5 becomes 1, -0.2 becomes 0, and 0.5 stays 0.5.
        this.alpha = alpha >= 1F ? 1 : alpha < 0F ? 0 : alpha;
        // Paint alpha is 0..255 and the cast truncates: 0.5 gives 127.5, stored as 127.
        copyPaint.setAlpha((int) (this.alpha * 255));
    }

    /**
     * Erases the region from (left, top) to (left+width, top+height) to transparent with
     * clearPaint; no field changes.
     */
    @Override
    public void setRect(int left, int top, int width, int height) {
        Canvas canvas=new Canvas(bitmap);
        Rect srcRect = new Rect(left, top, left + width, top + height);

        canvas.drawRect(srcRect, clearPaint);

    }

    @Override
    public void drawSurface(RenderSurface rs, int dstX, int dstY, int dstWidth, int dstHeight) {
        Canvas canvas=new Canvas(bitmap);
        Rect srcRect;
        Rect dstRect;
        // One rectangle serves as both source and destination, so pixels keep their coordinates
        // with no scaling. For example 10, 20, 50, 30 copies the block spanning (10,20)-(60,50) to
        // the same place.
        srcRect = dstRect = new Rect(dstX, dstY, dstX + dstWidth, dstY + dstHeight);
        // rs must also implement this package's SurfaceImage, or the cast throws
        // ClassCastException.
        SurfaceImage image = (SurfaceImage) rs;
        canvas.drawBitmap(image.getBitmap(), srcRect, dstRect, copyPaint);

    }

    @Override
    public void drawSurface(RenderSurface rs, int dstX, int dstY, int dstWidth, int dstHeight,
                            int srcX, int srcY, int srcWidth, int srcHeight) {
        Canvas canvas=new Canvas(bitmap);
        Rect srcRect, dstRect;
        SurfaceImage image = (SurfaceImage) rs;
        // The source rectangle is shifted by rs's origin from getX/getY.
        srcX += image.getX();
        srcY += image.getY();
        // srcWidth and srcHeight are passed to Rect as right and bottom edges, so they get the
        // same shift; dstWidth and dstHeight are likewise right and bottom. With origin (5,5), src
        // 0, 0, 100, 50 becomes Rect(5, 5, 105, 55).
        srcWidth += image.getX();
        srcHeight += image.getY();
        srcRect = new Rect(srcX, srcY, srcWidth, srcHeight);
        dstRect = new Rect(dstX, dstY, dstWidth, dstHeight);
        // An empty rectangle, one whose right is not past its left or bottom not past its top,
        // skips the draw.
        if (srcRect.isEmpty() || dstRect.isEmpty()) {
            return;
        }
        canvas.drawBitmap(image.getBitmap(), srcRect, dstRect, copyPaint);

    }

    @Override
    public void drawImage(com.sk.csplayer.impl.ics.SurfaceImage image, int dstX, int dstY, int dstWidth, int dstHeight) {
        Canvas canvas=new Canvas(bitmap);
        Rect srcRect;
        Rect dstRect;
        // Copies to identical coordinates as in the five-argument drawSurface, but checks
        // emptiness first.
        srcRect = dstRect = new Rect(dstX, dstY, dstX + dstWidth, dstY + dstHeight);
        if (dstRect.isEmpty()) {
            return;
        }

        Bitmap oldImage = ((SurfaceImage) image).getBitmap();
        // A null or zero-size source draws nothing; examples are an AndroidSurfaceImage after
        // release or after a failed URL decode.
        if (oldImage == null || oldImage.getWidth() == 0 || oldImage.getHeight() == 0) {
            return;
        }
        canvas.drawBitmap(oldImage, srcRect, dstRect, copyPaint);

    }

    @Override
    public void drawImage(com.sk.csplayer.impl.ics.SurfaceImage image, int dstX, int dstY, int dstWidth, int dstHeight,
                          int srcX, int srcY) {
        Canvas canvas=new Canvas(bitmap);
        Rect srcRect, dstRect;
        // The source size is taken from the destination size, giving a 1:1 copy from (srcX, srcY)
        // to (dstX, dstY).
        srcRect = new Rect(srcX, srcY, srcX + dstWidth, srcY + dstHeight);
        dstRect = new Rect(dstX, dstY, dstX + dstWidth, dstY + dstHeight);
        if (srcRect.isEmpty() || dstRect.isEmpty()) {
            return;
        }
        Bitmap oldImage = ((SurfaceImage) image).getBitmap();
        if (oldImage == null || oldImage.getWidth() == 0 || oldImage.getHeight() == 0) {
            return;
        }
        canvas.drawBitmap(oldImage, srcRect, dstRect, copyPaint);

    }

    @Override
    public void drawImage(com.sk.csplayer.impl.ics.SurfaceImage image, int dstX, int dstY, int dstWidth, int dstHeight, int srcX, int srcY, int srcWidth, int srcHeight) {
        Canvas canvas=new Canvas(bitmap);
        Rect srcRect;
        Rect dstRect;
        SurfaceImage surfaceImage = (SurfaceImage) image;
        // The image's origin is added only when dstHeight - dstY equals srcHeight. For example,
        // dstY 10, dstHeight 110 and srcHeight 100 with origin (4,8) give a source bottom of 108.
        if ((dstHeight - dstY) == srcHeight) {
            srcX += surfaceImage.getX();
            srcY += surfaceImage.getY();
            srcWidth += surfaceImage.getX();
            srcHeight += surfaceImage.getY();
        }
        // As in the nine-argument drawSurface, the width and height arguments act as right and
        // bottom edges.
        srcRect = new Rect(srcX, srcY, srcWidth, srcHeight);
        dstRect = new Rect(dstX, dstY, dstWidth, dstHeight);

        if (srcRect.isEmpty() || dstRect.isEmpty()) {
            return;
        }
        Bitmap oldImage = surfaceImage.getBitmap();
        if (oldImage == null || oldImage.getWidth() == 0 || oldImage.getHeight() == 0) {
            return;
        }
        canvas.drawBitmap(oldImage, srcRect, dstRect, copyPaint);

    }

    @Override
    public void setName(String surfaceName) {
        name = surfaceName;
    }

    @Override
    public int getWidth() {
        return bounds.height;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * This already is the real surface, so it returns itself; LazySurface uses getParent to create
     * its real surface.
     */
    @Override
    public RenderSurface getParent() {
        return this;
    }

    /**
     * Recycles and drops the bitmap; afterwards getBitmap returns null, which RenderListener
     * skips. A second call does nothing because of the null check.
     */
    @Override
    public void clear() {
        Log.out(logTag, "deactivate=" + getName());
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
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
        return "AndroidSurface{" +
                "Image=" + ((bitmap == null) ? "null" : bitmap.hashCode() + "") +
                ", Rectangle{x=" + bounds.left + ", y=" + bounds.top + ", width=" + bounds.width +
                ", height=" + bounds.height + "}" +
                '}';
    }
}
