/*
 * Implements the surface factory over an off-screen Android bitmap: the constructor allocates a
 * surface of the given size, keeps its bitmap for later image surfaces, and builds the
 * RenderLayers that draw through this factory. Node bookkeeping goes through one AnimationLock:
 * addSurface unlocks a node, removeSurface registers it, flush locks all and release resets it.
 * startRendering recycles the bitmap and frees the layers, and ImageRenderer.restart calls it when
 * overlap is off.
 */
package com.sk.csplayer.impl.ics.renderer;

import android.graphics.Bitmap;

import com.sk.csplayer.Environment;
import com.sk.csplayer.impl.ics.RenderLayers;
import com.sk.csplayer.impl.ics.RenderSurface;
import com.sk.csplayer.impl.ics.SurfaceFactory;
import com.sk.csplayer.impl.ics.SurfaceImage;
import com.sk.csplayer.impl.ics.renderer.surface.AndroidSurface;
import com.sk.csplayer.impl.ics.renderer.surface.AndroidSurfaceImage;
import com.sk.csplayer.impl.ics.scene.AnimationLock;
import com.sk.csplayer.impl.ics.scene.AnimationNode;
import com.sk.csplayer.impl.utils.CsRectangle;
import com.sk.csplayer.impl.utils.Log;
import com.sk.csplayer.impl.utils.Rectangle;

import java.net.URL;

public class AndroidRenderManager implements SurfaceFactory {
	public static final String TAG = Log.getSimpleName(AndroidRenderManager.class);

	private RenderLayers layers;
	private AndroidSurfaceImage surface;
	private Bitmap bitmap;
	private boolean retain;
	private Rectangle renderSize = new Rectangle();
    private AnimationLock animationLock = new AnimationLock();
    
	public AndroidRenderManager(int width, int height,  boolean retain) {
		this.renderSize.resize(width, height);
		this.retain = retain;

		// The field is still null inside the constructor, so this always allocates a surface of
		// the requested size.
		if (this.surface == null) {
			this.surface = allocSurface(width, height); 
		}
		this.bitmap = this.surface.getBitmap();
		this.layers = new RenderLayers(this);
	}
	
	@Override
	public boolean isReady() {
		return retain;
	}

	@Override
	public void initialize() {
		ImageRenderer.getInstance().restart(this);
		ImageRenderer.getInstance().setViewport(0, 0, Environment.screenWidth,
				Environment.screenHeight);
	}

	@Override
	public SurfaceImage createSurface(byte[] bytes, int offset, int length) {
		// A zero-length byte range gets a 1×1 placeholder surface instead of decoding the bytes.
		if (length == 0) {
			return new AndroidSurfaceImage( 1, 1);
		} else {
			return new AndroidSurfaceImage( bitmap, bytes, offset, length);
		}
	}

	public AndroidSurfaceImage allocSurface(int width, int height) {
		return new AndroidSurfaceImage(width, height);
	}
	
	@Override
	public void setScreenSize(Rectangle size) {
		layers.setScreenSize(size);
	}

	@Override
	public void addSurface(AnimationNode node) {
		animationLock.unlock(node);
	}

	@Override
	public void removeSurface(AnimationNode node) {
		animationLock.register(node);
	}

	@Override
	public void startRendering() {
		Log.out(TAG, "AndroidRenderManager flush : " + bitmap);
		// The null check makes a repeated call skip the recycle instead of touching a bitmap
		// already released.
		if (this.bitmap != null) {
			this.bitmap.recycle();
			this.bitmap = null;
		}
		layers.releaseLayers();
	}

	@Override
	public Rectangle getScreenSize() {
		return this.renderSize.copy();
	}

	@Override
	public RenderLayers getScreen() {
		return layers;
	}
	
	@Override
	public RenderSurface createSurface(int width, int height) {
		Log.out(TAG, "createSurface() " + width + ", " +  height);
		return new AndroidSurface( width, height);
	}
	
	@Override
	public SurfaceImage createSurface(URL path) {
		return new AndroidSurfaceImage(path);
	}

	@Override
	public SurfaceImage createSurface(CsRectangle old) {
		return new AndroidSurfaceImage( this.bitmap,  old);
	}
	
	@Override
	public void flush() {
		animationLock.lockAll();
	}
	
	@Override
	public void release() {		
		animationLock.reset();
	}
}
