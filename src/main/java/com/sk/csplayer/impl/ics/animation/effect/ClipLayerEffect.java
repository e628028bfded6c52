/*
 * Callback that paints the host's source image and top-layer content onto the layer chosen by the
 * origin rectangle's z-order; all the work happens in redraw. redraw takes the layered path when
 * the rectangle and the clip rectangle are the same size, and the scaling path otherwise. The
 * layered path orders two copy steps by the host's previous-image action, and that order decides
 * which copy lands over the other.
 */
package com.sk.csplayer.impl.ics.animation.effect;

import com.sk.csplayer.impl.ics.RenderSurface;
import com.sk.csplayer.impl.ics.SurfaceImage;
import com.sk.csplayer.impl.ics.animation.EffectCallback;
import com.sk.csplayer.impl.ics.animation.data.PrevImageActionType;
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
public class ClipLayerEffect implements EffectCallback{
	private ImageHost player;
	private final String tag = Log.getClassSimpleName(this);

	public ClipLayerEffect(ImageHost player) {
		this.player = player;
	}

	/**
	 * Copies top-layer content between two regions: the origin rectangle cut to the minimum
	 * bounds, and the clip rectangle cut to the maximum bounds. It is skipped when the origin
	 * overlap has zero width or height. Regions are passed as left, top, right, bottom corners.
	 */
	private void drawFirst(RenderSurface composite) {
		Rectangle minRect = player.getOriginRect().intersection(player.getMinBounds());
		if (minRect.width != 0 && minRect.height != 0)
		{
			composite.setRect(minRect.left, minRect.top, minRect.width, minRect.height);
			Rectangle maxRect = player.getClipRect().intersection(player.getMaxBounds());
			RenderSurface src = player.getState().getTopLayer();
			composite.drawSurface(src, minRect.left, minRect.top,
					minRect.left + minRect.width, minRect.top + minRect.height, maxRect.left, maxRect.top,
					maxRect.left + maxRect.width, maxRect.top + maxRect.height);
		}
	}

	private void drawSecond(RenderSurface composite)	{
		Rectangle minRect = player.getOriginRect().intersection(player.getSize());
		if (minRect.width != 0 && minRect.height != 0) {
			composite.setRect(minRect.left, minRect.top, minRect.width, minRect.height);
			Rectangle rect = player.getRect().intersection(player.getMaxBounds());
			SurfaceImage image = player.getSource();
			// Turns the visible overlap into coordinates inside the source image, shifted by the
			// clip offset. For example, with rect.left 100, an overlap starting at 120 and clip
			// left 30, the source x is 120 - 100 + 30 = 50; with clip left 0 it is 20.
			if (player.getClipRect().left != 0) {
				rect.left = rect.left - player.getRect().left + player.getClipRect().left;
			} else {
				rect.left = rect.left - player.getRect().left;
			}

			if (player.getClipRect().top != 0) {
				rect.top = rect.top - player.getRect().top + player.getClipRect().top;
			} else {
				rect.top = rect.top - player.getRect().top;
			}
			composite.drawImage(image, minRect.left, minRect.top, minRect.left + minRect.width, minRect.top + minRect.height, rect.left, rect.top,
					rect.left + rect.width, rect.top + rect.height);
		}		
	}

	/**
	 * Only sets the composite's region to the origin part inside the minimum bounds, and draws
	 * nothing.
	 */
	private void drawBase(RenderSurface composite)
	{
		Rectangle minRect = player.getOriginRect().intersection(player.getMinBounds());
		if (minRect.width != 0 && minRect.height != 0) {
			composite.setRect(minRect.left, minRect.top, minRect.width, minRect.height);
		}	
	}

	private void drawMain() {
		RenderSurface composite = player.getState().getLayer(player.getOriginRect().getZOrder());
		// slideUnder copies the top layer first and the image after it. slideOver reverses that
		// and returns, so the image is not drawn twice. slideClear sets the region before the
		// image. Any other value draws only the image.
		if (player.getAnimationInfo() == PrevImageActionType.slideUnder) {
			drawFirst(composite);
		} else if (player.getAnimationInfo() == PrevImageActionType.slideOver) {
			drawSecond(composite);
			drawFirst(composite);
			return;
		} else if (player.getAnimationInfo() == PrevImageActionType.slideClear) {
			drawBase(composite);
		}
		drawSecond(composite);
	}

	private void drawSwap()	{
		// Scales the image, kept at the origin rectangle, into the current size.
		RenderSurface composite = player.getState().getLayer(player.getOriginRect().getZOrder());
		Rectangle rect = player.getOriginRect();
		composite.setRect(rect.left, rect.top, rect.width, rect.height);
		Rectangle size = player.getSize();
		SurfaceImage image = player.getSource();
		composite.drawImage(image, size.left, size.top, size.left + size.width, size.top + size.height, rect.left, rect.top, rect.left + rect.width, rect.top
				+ rect.height);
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
		Rectangle dst = player.getRect();
		Rectangle cli_rect = player.getClipRect();

		// Equal width and height take the layered path; a difference in either dimension goes to
		// drawSwap.
		if (dst.width == cli_rect.width && dst.height == cli_rect.height) {
			drawMain();
		} else {
			drawSwap();
		}
	}

	@Override
	public void flush() {
		// NOP
	}
}
