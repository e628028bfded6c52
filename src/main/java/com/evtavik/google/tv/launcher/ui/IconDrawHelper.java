/*
 * Fits a drawable into a fixed icon box and centres it in a larger padded bitmap. All four sizes
 * are read once from dimension resources. One Canvas and one Rect are reused on every call, which
 * is why createIconBitmap is synchronized. The drawable's own bounds are saved before drawing and
 * restored afterwards.
 */
package com.evtavik.google.tv.launcher.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;

import com.evtavik.google.tv.R;

/**
 * Draws an input icon centred into a padded icon bitmap.
 */
final class IconDrawHelper {
    private final int mIconWidthPx;
    private final int mIconHeightPx;
    private final int mIconTextureWidthPx;
    private final int mIconTextureHeightPx;

    private final Paint mBlurPaint;
    private final Paint mOutlinePaint;
    private final Canvas mCanvas;
    private final Rect mBounds;

    public IconDrawHelper(Context context) {
        Resources resources = context.getResources();
        mIconWidthPx = resources.getDimensionPixelSize(R.dimen.app_icon_width);
        mIconHeightPx = resources.getDimensionPixelSize(R.dimen.app_icon_height);
        mIconTextureWidthPx = resources.getDimensionPixelSize(R.dimen.app_icon_padded_width);
        mIconTextureHeightPx = resources.getDimensionPixelSize(R.dimen.app_icon_padded_height);

        mCanvas = new Canvas();
        // The first argument clears DITHER_FLAG and the second sets FILTER_BITMAP_FLAG on every
        // paint used by this canvas, so scaled bitmaps are smoothed and nothing is dithered.
        mCanvas.setDrawFilter(new PaintFlagsDrawFilter(
                Paint.DITHER_FLAG, Paint.FILTER_BITMAP_FLAG));

        mBounds = new Rect();
        mBlurPaint = new Paint();
        mBlurPaint.setFilterBitmap(true);
        mBlurPaint.setAntiAlias(true);

        mOutlinePaint = new Paint();
        mOutlinePaint.setFilterBitmap(true);
        mOutlinePaint.setAntiAlias(true);
    }

    /**
     * Creates an icon texture image and returns the result in a bitmap.
     */
    public synchronized Bitmap createIconBitmap(Drawable src, Context context) {
        // sourceWidth and sourceHeight start as the icon box and are narrowed below to the size
        // actually drawn.
        int textureWidth = mIconTextureWidthPx;
        int textureHeight = mIconTextureHeightPx;
        int sourceWidth = mIconWidthPx;
        int sourceHeight = mIconHeightPx;

        // Setting the intrinsic size to the icon box makes a PaintDrawable fill that box.
        if (src instanceof PaintDrawable) {
            PaintDrawable painter = (PaintDrawable) src;
            painter.setIntrinsicWidth(sourceWidth);
            painter.setIntrinsicHeight(sourceHeight);
        } else if (src instanceof BitmapDrawable) {
            // Ensure the source bitmap has a density.
            BitmapDrawable bitmapDraw = (BitmapDrawable) src;
            Bitmap sourceBitmap = bitmapDraw.getBitmap();
            // A bitmap with no density gets the display's density as its target, so its intrinsic
            // size is scaled for the screen before it is measured below.
            if (sourceBitmap.getDensity() == Bitmap.DENSITY_NONE) {
                bitmapDraw.setTargetDensity(context.getResources().getDisplayMetrics());
            }
        }
        int iconWidth = src.getIntrinsicWidth();
        int iconHeight = src.getIntrinsicHeight();
        // Without an intrinsic size the default icon size is used.
        if (iconWidth > 0 && iconHeight > 0) {
            // An icon that fits inside the box keeps its own size only when it is smaller on both
            // sides. With a 48x48 box, a 32x32 icon is drawn at 32x32, but a 32x48 icon is
            // stretched to 48x48.
            if (sourceWidth >= iconWidth && sourceHeight >= iconHeight) {
                // Smaller icons keep their own size.
                if (iconWidth < sourceWidth && iconHeight < sourceHeight) {
                    sourceWidth = iconWidth;
                    sourceHeight = iconHeight;
                }
            } else {
                // Larger icons are scaled down keeping their aspect ratio.
                float ratio = (float) iconWidth / iconHeight;
                // A wider icon keeps the box width. For example, 96x64 gives a ratio of 1.5, so it
                // is drawn 48x32 in a 48x48 box. A taller icon keeps the box height, and a square
                // icon that is too large just fills the box.
                if (iconWidth > iconHeight) {
                    sourceHeight = (int) (sourceWidth / ratio);
                } else if (iconHeight > iconWidth) {
                    sourceWidth = (int) (sourceHeight * ratio);
                }
            }
        }

        // Integer division centres the drawn icon. For example, a 72-pixel texture with a 48-pixel
        // icon gives an offset of 12, and any odd leftover pixel goes to the right or bottom.
        int textureX = (textureWidth - sourceWidth) / 2;
        int textureY = (textureHeight - sourceHeight) / 2;


        Bitmap result = Bitmap.createBitmap(textureWidth, textureHeight,
                Bitmap.Config.ARGB_8888);
        // Tagging the bitmap with the display density stops it from being rescaled when it is
        // drawn on this screen.
        result.setDensity(context.getResources().getDisplayMetrics().densityDpi);

        final Canvas canvas = this.mCanvas;
        // The shared canvas is pointed at the new bitmap, so concurrent calls would clash without
        // the method lock.
        canvas.setBitmap(result);

        // The caller's bounds are saved and restored around the draw, so the drawable is unchanged
        // for its other users.
        mBounds.set(src.getBounds());
        src.setBounds(textureX, textureY, textureX + sourceWidth, textureY + sourceHeight);
        src.draw(canvas);
        src.setBounds(mBounds);

        return result;
    }
}
