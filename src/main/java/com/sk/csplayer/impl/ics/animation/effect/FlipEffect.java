/*
 * Draws the flip frame only in redraw. The layer at the origin's z-order first receives the top
 * layer's copy of the origin area, and then the source image drawn between the size and origin
 * rectangles. init, render and flush do nothing, so each redraw rebuilds the whole frame from the
 * player's current size and source.
 */
package com.sk.csplayer.impl.ics.animation.effect;

import com.sk.csplayer.impl.ics.RenderSurface;
import com.sk.csplayer.impl.ics.SurfaceImage;
import com.sk.csplayer.impl.ics.animation.EffectCallback;
import com.sk.csplayer.impl.ics.scene.ImageHost;
import com.sk.csplayer.impl.utils.Log;
import com.sk.csplayer.impl.utils.Rectangle;

/**
 * 이전 이미지를 아래에 깔고(underlay) 새 이미지를 현재 크기로 스케일하여 그 위에 그리는 효과
 *
 * The previous content of the origin area is the copy that the effect's start() keeps in the top
 * render surface.
 * */
public class FlipEffect implements EffectCallback {
	private ImageHost player;
	private final String tag = Log.getClassSimpleName(this);

	public FlipEffect(ImageHost player) {
		this.player = player;
	}

	@Override
	public void init() {
		// NOP
	}

	@Override
	public void render() {
		// NOP
	}

	@Override
	public void redraw() {
		RenderSurface composite = player.getState().getLayer(player.getOriginRect().getZOrder());
		Rectangle origin = player.getOriginRect();
		composite.setRect(origin.left, origin.top, origin.width, origin.height);
		// The underlay is drawn first, so the scaled image covers it wherever the two overlap.
		composite.drawSurface(player.getState().getTopLayer(), origin.left, origin.top, origin.width, origin.height);

		// Scales the new image, kept at the origin rectangle, into the current size.
		Rectangle size = player.getSize();
		SurfaceImage image = player.getSource();
		composite.drawImage(image, size.left, size.top, size.left + size.width, size.top + size.height,
				origin.left, origin.top, origin.left + origin.width, origin.top + origin.height);
	}

	@Override
	public void flush() {
		// NOP
	}
}
