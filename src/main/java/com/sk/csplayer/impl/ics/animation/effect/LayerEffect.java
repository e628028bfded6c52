/*
 * Effect that shows one image, loaded from the first source entry, at the host rectangle on the
 * layer given by that rectangle's z-order. prepare resets the host, draw paints the image, and the
 * other stages are empty. setSources must run before draw, since the surface field stays null
 * until then.
 */
package com.sk.csplayer.impl.ics.animation.effect;

import com.sk.csplayer.impl.ics.RenderSurface;
import com.sk.csplayer.impl.ics.SurfaceImage;
import com.sk.csplayer.impl.ics.animation.AnimationEffect;
import com.sk.csplayer.impl.ics.animation.EffectCallback;
import com.sk.csplayer.impl.ics.renderer.surface.AwtSurfaceImage;
import com.sk.csplayer.impl.ics.scene.ImageHost;
import com.sk.csplayer.impl.utils.CsRectangle;
import com.sk.csplayer.impl.utils.Log;

import java.awt.Image;
import java.awt.Toolkit;
import java.util.List;

public class LayerEffect implements AnimationEffect {
	private final String tag = Log.getClassSimpleName(this);

	private ImageHost player;
	private EffectCallback callback;
	private SurfaceImage surface;

	public LayerEffect(ImageHost player) {
		this.player = player;
	}

	@Override
	public void prepare() {
		player.reset();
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
		// Only the first entry is read, and it is treated as a file name. Toolkit.createImage
		// returns at once and loads the pixels lazily; an empty list throws
		// IndexOutOfBoundsException.
		Image src = Toolkit.getDefaultToolkit().createImage((String) srcs.get(0));
		surface = AwtSurfaceImage.fromImage(src);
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
		// NOP
	}

	@Override
	public void draw() {
		CsRectangle dst = player.getRect();
		RenderSurface composite = player.getState().getLayer(dst.zOrder);
		composite.setRect(dst.left, dst.top, dst.width, dst.height);
		composite.drawImage(surface, dst.left, dst.top, dst.width, dst.height);
	}

	@Override
	public void reset() {
		// NOP
	}

	@Override
	public void release() {
		// NOP
	}

	@Override
	public boolean isLayered() {
		return true;
	}

	@Override
	public boolean isRepeating() {
		return false;
	}
}
