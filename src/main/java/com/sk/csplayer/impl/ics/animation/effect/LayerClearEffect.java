/*
 * Effect whose only action is in draw. draw selects the layer named by the host rectangle's
 * z-order and calls setRect at 0, 0 with values taken from that surface. Every other stage,
 * including start and update, does nothing.
 */
package com.sk.csplayer.impl.ics.animation.effect;

import com.sk.csplayer.impl.ics.RenderSurface;
import com.sk.csplayer.impl.ics.animation.AnimationEffect;
import com.sk.csplayer.impl.ics.animation.EffectCallback;
import com.sk.csplayer.impl.ics.scene.ImageHost;
import com.sk.csplayer.impl.utils.CsRectangle;

import java.util.List;

public class LayerClearEffect implements AnimationEffect {
	private ImageHost player;
	private EffectCallback callback;

	public LayerClearEffect(ImageHost player) {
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
		// NOP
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
		CsRectangle rect = player.getRect();
		RenderSurface surface = player.getState().getLayer(rect.zOrder);

		surface.setRect(0, 0, surface.getZOrder(), surface.getWidth());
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
		// It reports itself as neither layered nor repeating, the same as DefaultEffect and
		// MaskEffect.
		return false;
	}

	@Override
	public boolean isRepeating() {
		return false;
	}

	@Override
	public String toString() {
		return "LayerClearEffect";
	}
}
