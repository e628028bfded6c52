/*
 * Effect that routes the source image through the top layer. start paints the image there at the
 * origin rectangle. update copies the top layer into the origin's layer over the host's size
 * rectangle. draw paints the source directly onto the origin's layer at the origin rectangle.
 */
package com.sk.csplayer.impl.ics.animation.effect;

import com.sk.csplayer.impl.ics.RenderSurface;
import com.sk.csplayer.impl.ics.animation.AnimationEffect;
import com.sk.csplayer.impl.ics.animation.EffectCallback;
import com.sk.csplayer.impl.ics.scene.ImageHost;
import com.sk.csplayer.impl.utils.Rectangle;

import java.util.List;

public class MaskEffect implements AnimationEffect {
	private ImageHost player;
	private EffectCallback callback;

	public MaskEffect(ImageHost player) {
		this.player = player;
	}

	@Override
	public void prepare() {
		// NOP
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
		// NOP
	}

	@Override
	public void start() {
		Rectangle composite_rect = player.getOriginRect();
		RenderSurface composite = player.getState().getTopLayer();
		// dst is the same rectangle object as composite_rect, so the region and the drawing area
		// always match.
		Rectangle dst = composite_rect;

		composite.setRect(composite_rect.left, composite_rect.top, composite_rect.width, composite_rect.height);
		composite.drawImage(player.getSource(), dst.left, dst.top, dst.width, dst.height);
	}

	@Override
	public void setRepeatCount(int total) {
		// NOP
	}

	@Override
	public void update() {
		// Unlike start and draw, the copy area comes from getSize rather than the origin
		// rectangle, and no region is set on the target first.
		Rectangle dst = player.getSize();
		RenderSurface composite = player.getState().getLayer(player.getOriginRect().getZOrder());
		RenderSurface src = player.getState().getTopLayer();
		composite.drawSurface(src, dst.left, dst.top, dst.width, dst.height);
	}

	@Override
	public void draw() {
		Rectangle origin = player.getOriginRect();
		RenderSurface composite = player.getState().getLayer(player.getOriginRect().getZOrder());
		composite.setRect(origin.left, origin.top, origin.width, origin.height);
		composite.drawImage(player.getSource(), origin.left, origin.top, origin.width, origin.height);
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
		return false;
	}

	@Override
	public boolean isRepeating() {
		return false;
	}

	@Override
	public String toString() {
		return "Mask";
	}

}
