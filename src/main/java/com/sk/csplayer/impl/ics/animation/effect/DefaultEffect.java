/*
 * Slide effect that copies the host's area into the top layer on start, then on each draw paints
 * the source image at the clip rectangle on that rectangle's layer. Each stage hands off to the
 * callback: start to render, update to redraw, and draw to flush. setCallback must therefore come
 * before these calls, or they fail with a NullPointerException.
 */
package com.sk.csplayer.impl.ics.animation.effect;

import com.sk.csplayer.impl.ics.RenderSurface;
import com.sk.csplayer.impl.ics.SurfaceImage;
import com.sk.csplayer.impl.ics.animation.AnimationEffect;
import com.sk.csplayer.impl.ics.animation.EffectCallback;
import com.sk.csplayer.impl.ics.scene.ImageHost;
import com.sk.csplayer.impl.utils.CsRectangle;
import com.sk.csplayer.impl.utils.Log;

import java.util.List;

/**
 * 기본 슬라이딩 효과
 * */
public class DefaultEffect implements AnimationEffect{
	private final String tag = Log.getClassSimpleName(this);
	protected ImageHost player;
	private EffectCallback callback;

	public DefaultEffect(ImageHost player) {
		this.player = player;
	}

	@Override
	public void prepare() {
		// NOP
	}

	@Override
	public void setFrameCount(int total) {
	}

	@Override
	public void setCallback(EffectCallback callback){
		this.callback = callback;
	}

	@Override
	public void setSources(List srcs) {
		// NOP
	}

	@Override
	public void start() {
		// The top layer is limited to the origin rectangle and receives that same area from the
		// origin's layer, which keeps a copy before any frame is drawn.
		CsRectangle origin = player.getOriginRect();
		RenderSurface composite = player.getState().getTopLayer();
		RenderSurface dst = player.getState().getLayer(origin.zOrder);

		composite.setRect(origin.left, origin.top, origin.width, origin.height);
		composite.drawSurface(dst, origin.left, origin.top, origin.width, origin.height);
		this.callback.render();
	}
	@Override
	public void setRepeatCount(int total) {
		// NOP
	}
	@Override
	public void update() {
		this.callback.redraw();
	}

	@Override
	public void draw() {
		// The clip rectangle decides both the target layer, through its z-order, and the area
		// drawn.
		CsRectangle dst = player.getClipRect();
		RenderSurface surface = player.getState().getLayer(dst.zOrder);
		SurfaceImage src = player.getSource();

		surface.setRect(dst.left, dst.top, dst.width, dst.height);
		surface.drawImage(src, dst.left, dst.top, dst.width, dst.height);
		this.callback.flush();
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
		return "Default";
	}

}
