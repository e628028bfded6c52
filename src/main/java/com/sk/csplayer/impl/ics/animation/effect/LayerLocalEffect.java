/*
 * Effect that loads one image from a URL and paints it once, during prepare. It paints at the
 * image's own pixel-buffer rectangle, on the layer named by the origin rectangle's z-order. update
 * and draw do nothing, so the picture stays as painted, and release frees the loaded surface.
 * setSources has to come before prepare and release, because both use the image.
 */
package com.sk.csplayer.impl.ics.animation.effect;

import com.sk.csplayer.impl.ics.RenderSurface;
import com.sk.csplayer.impl.ics.SurfaceImage;
import com.sk.csplayer.impl.ics.animation.AnimationEffect;
import com.sk.csplayer.impl.ics.animation.EffectCallback;
import com.sk.csplayer.impl.ics.scene.ImageHost;
import com.sk.csplayer.impl.utils.CsRectangle;
import com.sk.csplayer.impl.utils.Log;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class LayerLocalEffect implements AnimationEffect {
	private final String tag = Log.getClassSimpleName(this);
	private ImageHost player;
	private EffectCallback callback;
	private SurfaceImage image;

	public LayerLocalEffect(ImageHost player) {
		this.player = player;
	}

	@Override
	public void prepare() {
		CsRectangle origin = player.getOriginRect();
		RenderSurface composite = player.getState().getLayer(origin.getZOrder());

		// The pixel buffer, not the host rectangle, supplies both the region and the drawing
		// position.
		CsRectangle pixelBuffer = image.getPixelBuffer();
		composite.setRect(pixelBuffer.left, pixelBuffer.top, pixelBuffer.width, pixelBuffer.height);
		composite.drawImage(image, pixelBuffer.left, pixelBuffer.top, pixelBuffer.width, pixelBuffer.height);
	}

	@Override
	public void setFrameCount(int total) {
		// NOP
	}

	@Override
	public void setCallback(EffectCallback callback) {
		this.callback = callback;
	}

	@Override
	public void setSources(List srcs) {
		// A null or empty list fails fast with IllegalArgumentException; only the first entry is
		// used.
		if (srcs == null)
			throw new IllegalArgumentException("#### ERROR list is null!!");

		if (srcs.isEmpty())
			throw new IllegalArgumentException("#### ERROR list is empty!!");

		try {
			String local_url = (String) srcs.get(0);
			image = player.getContext().createSurface(new URL(local_url));
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void start() {

	}

	@Override
	public void setRepeatCount(int total) {
		// NOP
	}

	@Override
	public void update() {

	}

	@Override
	public void draw() {
	}

	@Override
	public void reset() {
		// NOP
	}

	@Override
	public void release() {
		image.release();
	}

	@Override
	public boolean isLayered() {
		return true;
	}

	@Override
	public boolean isRepeating() {
		return false;
	}

	@Override
	public String toString() {
		return "LayerLocal";
	}
}
