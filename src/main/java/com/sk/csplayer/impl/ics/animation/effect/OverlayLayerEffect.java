/*
 * Callback that repaints only in redraw. It draws the clip area of the source image onto the layer
 * chosen by the origin rectangle's z-order. It then draws top-layer content into the part of the
 * clip rectangle that lies inside the maximum bounds.
 */
package com.sk.csplayer.impl.ics.animation.effect;

import com.sk.csplayer.impl.ics.RenderSurface;
import com.sk.csplayer.impl.ics.SurfaceImage;
import com.sk.csplayer.impl.ics.animation.EffectCallback;
import com.sk.csplayer.impl.ics.scene.ImageHost;
import com.sk.csplayer.impl.utils.Log;
import com.sk.csplayer.impl.utils.Rectangle;

/**
 * 이미지를 clip_rect에 지정된 영역을 캔버스로 하여 보여주는 효과
 * 이미지를 캔버스 전체에서 스케일까지 한다
 * 
 * 선언시 사용되는 두개 사각형 
 * rect : 전체 이미지
 * cli_rect : 전체 이미지 중 실제 보여지는 부분
 * */
public class OverlayLayerEffect implements EffectCallback{
	private ImageHost player;
	private final String tag = Log.getClassSimpleName(this);

	public OverlayLayerEffect(ImageHost player) {
		this.player = player;
	}

	private void drawComposite()	{
		RenderSurface composite = player.getState().getLayer(player.getOriginRect().getZOrder());

		Rectangle res = player.getOriginRect();
		composite.setRect(res.left, res.top, res.width, res.height);

		Rectangle cli_rect = player.getClipRect();
		SurfaceImage src = player.getSource();
		// Both corner sets are the clip rectangle, so the clip area is copied at the same
		// coordinates without scaling.
		composite.drawImage(src, cli_rect.left, cli_rect.top, cli_rect.left + cli_rect.width, cli_rect.top + cli_rect.height,
					cli_rect.left, cli_rect.top,
					cli_rect.left + cli_rect.width, cli_rect.top + cli_rect.height);

		Rectangle maxRect = cli_rect.intersection(player.getMaxBounds());
		// The top-layer step is skipped when the clip rectangle and the maximum bounds do not
		// overlap in width or height; otherwise the region is first narrowed to that overlap.
		if (maxRect.width != 0 && maxRect.height != 0) {
			composite.setRect(maxRect.left, maxRect.top, maxRect.width, maxRect.height);
			Rectangle minRect = res.intersection(player.getMinBounds());
			RenderSurface topLayer = player.getState().getTopLayer();
			composite.drawSurface(topLayer, maxRect.left , maxRect.top ,
					maxRect.left + maxRect.width, maxRect.top + maxRect.height,
					minRect.left , minRect.top ,
					minRect.left + minRect.width, minRect.top + minRect.height);
		}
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
		drawComposite();
	}

	@Override
	public void flush() {
		// NOP
	}
}
