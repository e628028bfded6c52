/*
 * A focusable TextureView that turns its SurfaceTexture into a Surface and passes it to a
 * registered SurfaceCallback. The callback gets the surface whenever it becomes available, or at
 * once if it is registered later. When the texture is destroyed the surface is released and
 * forgotten, so a later callback registration gets nothing until a new texture arrives. The render
 * mode is only stored and reported back, and requestRender just invalidates the view.
 */
package com.sk.vcs.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

/**
 * VCS 영상이 그려지는 view. SurfaceTexture 가 준비되면 그 Surface 를 SurfaceCallback 으로 넘겨
 * 준다. 영상은 decoder 가 이 Surface 에 직접 그린다. 리모컨 키는 focus 를 가진 이 view 가 받는다.
 */
public class VcsGlTextureView extends TextureView implements TextureView.SurfaceTextureListener
{
    public interface SurfaceCallback
    {
        void onSurfaceCreated(Surface surface);
    }

    private SurfaceCallback mSurfaceCallback;
    private Surface mSurface;
    /**
     * Defaults to continuous; nothing shown here reads it apart from getRenderMode.
     */
    private int mRenderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY;

    public VcsGlTextureView(Context context)
    {
        this(context, null);
    }

    public VcsGlTextureView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // Focusable so the view can hold focus and receive key events.
        setFocusable(true);
        // The view is its own listener, so the four callbacks below drive mSurface.
        setSurfaceTextureListener(this);
    }

    /**
     * A surface that already exists is handed to the new callback at once.
     */
    public void setSurfaceCallback(SurfaceCallback callback)
    {
        mSurfaceCallback = callback;
        if (callback != null && mSurface != null)
        {
            callback.onSurfaceCreated(mSurface);
        }
    }

    public void setRenderMode(int renderMode)
    {
        mRenderMode = renderMode;
    }

    public int getRenderMode()
    {
        return mRenderMode;
    }

    public void requestRender()
    {
        // Schedules a redraw of the view whatever mRenderMode holds.
        invalidate();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height)
    {
        // A new Surface is made each time the texture becomes available, so a callback can be
        // called more than once over the view's life.
        mSurface = new Surface(surfaceTexture);
        if (mSurfaceCallback != null)
        {
            mSurfaceCallback.onSurfaceCreated(mSurface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height)
    {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture)
    {
        if (mSurface != null)
        {
            // The Surface is released and cleared before the texture goes, so a later
            // setSurfaceCallback cannot pass on a dead surface.
            mSurface.release();
            mSurface = null;
        }
        // Returning true lets TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture)
    {
    }
}
