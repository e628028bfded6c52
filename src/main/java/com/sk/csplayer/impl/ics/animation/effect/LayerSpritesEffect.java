/*
 * Plays a frame animation from sprite surfaces loaded from URL strings. prepare picks the frame
 * source. With exactly one sprite, SpriteCallback cuts each frame as a band of that surface;
 * otherwise SequenceCallback shows one sprite per frame and forwards to the caller's callback.
 * draw advances frameIndex, wraps it at frameCount and lets RepeatController decide whether the
 * host stays visible. The setters are needed before prepare and draw, and prepare is needed before
 * start or update.
 */
package com.sk.csplayer.impl.ics.animation.effect;

import com.sk.csplayer.impl.ics.RenderSurface;
import com.sk.csplayer.impl.ics.SurfaceImage;
import com.sk.csplayer.impl.ics.animation.AnimationEffect;
import com.sk.csplayer.impl.ics.animation.EffectCallback;
import com.sk.csplayer.impl.ics.animation.data.DoneAnimationActionType;
import com.sk.csplayer.impl.ics.scene.ImageHost;
import com.sk.csplayer.impl.utils.CsRectangle;
import com.sk.csplayer.impl.utils.Log;
import com.sk.csplayer.impl.utils.Rectangle;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LayerSpritesEffect implements AnimationEffect {
	private final String tag = Log.getClassSimpleName(this);
	private EffectCallback activeCallback;
	private EffectCallback startCallback;

	private List sprites = new ArrayList();
	private int frameIndex = 0;
	private int frameCount;
	private RepeatController controller;
	private ImageHost player;

	public LayerSpritesEffect(ImageHost player) {
		this.player = player;
	}

	@Override
	public void prepare() {

		// Each sprite's pixel buffer is set to the clip rectangle before the callback's init reads
		// it.
		for (Iterator it = sprites.iterator(); it.hasNext();) {
			SurfaceImage image = (SurfaceImage) it.next();

			image.setPixelBuffer(player.getClipRect());
		}

		// An empty list also takes the sequence path, because only a size of exactly one selects
		// SpriteCallback.
		if (sprites.size() != 1) {
			activeCallback = new SequenceCallback();
		} else {
			if (sprites.size() == 1) {
				activeCallback = new SpriteCallback();
			}
		}

		// For a single sprite, init divides by frameCount, so a zero frame count throws
		// ArithmeticException here.
		activeCallback.init();
	}

	@Override
	public void setFrameCount(int total) {
		frameCount = total;
	}

	@Override
	public void setCallback(EffectCallback callback) {
		startCallback = callback;
	}

	@Override
	public void setSources(List srcs) {
		try {
			// Entries are appended, so calling this twice accumulates sprites. A malformed URL
			// ends the loop with a printed trace, and the sprites added before it are kept.
			for (Iterator it = srcs.iterator(); it.hasNext();) {
				sprites.add(player.getContext().createSurface(new URL((String) it.next())));
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}	
	}

	@Override
	public void start() {
		activeCallback.render();
	}

	@Override
	public void setRepeatCount(int total) {
		controller = new RepeatController(total);
	}

	@Override
	public void update() {
		activeCallback.redraw();
	}

	@Override
	public void draw() {
		activeCallback.flush();

		CsRectangle origin = player.getOriginRect();
		RenderSurface composite = player.getState().getTopLayer();
		composite.setRect(origin.left, origin.top, origin.width, origin.height);
		// With several sprites frameIndex has to stay below sprites.size(); a single strip sprite
		// is used for every frame.
		composite.drawImage((SurfaceImage) sprites.get(sprites.size() == 1 ? 0 : frameIndex), origin.left, origin.top, origin.width, origin.height, 0, 0);

		// With frameCount 3, frameIndex goes to 1, then 2, then 3; reaching 3 resets it to 0 and
		// counts one finished pass.
		if (++frameIndex == frameCount) {
			frameIndex = 0; // end of frames, restart
			controller.advance();
		}
		// The host's source moves to the next frame and its rectangle is reset to the clip
		// rectangle, ready for the next update.
		player.setSource((SurfaceImage) sprites.get(sprites.size() == 1 ? 0 : frameIndex));

		player.setRect(player.getClipRect());

		Log.out(tag, player.getOriginRect().toString());
		// Visibility follows the controller, so the host hides once the passes run out or after
		// reset.
		player.setVisible(controller.shouldRepeat());
	}

	/**
	 * Switching the controller to noRepeat makes every later shouldRepeat return false.
	 */
	@Override
	public void reset() {
		controller.finish();
	}

	@Override
	public void release() {
		for (Iterator it = sprites.iterator(); it.hasNext();) {
			((SurfaceImage) it.next()).release();
		}
	}

	@Override
	public boolean isLayered() {
		return true;
	}

	@Override
	public boolean isRepeating() {
		return true;
	}

	/**
	 * Sequence mode: render points the host at the sprite for frameIndex with the clip rectangle.
	 * redraw and flush defer to the caller's callback; flush first limits the top layer to the
	 * origin rectangle.
	 */
	private class SequenceCallback implements EffectCallback {
		@Override
		public void init() {

		}

		@Override
		public void render() {
			int pos = frameIndex;
			player.setSource((SurfaceImage) sprites.get(pos));
			player.setRect(player.getClipRect());
		}

		@Override
		public void redraw() {
			startCallback.redraw();
		}

		@Override
		public void flush() {
			CsRectangle dst = player.getOriginRect();
			RenderSurface composite = player.getState().getTopLayer();
			composite.setRect(dst.left, dst.top, dst.width, dst.height);
			startCallback.flush();
		}

	}

	/**
	 * Strip mode: frame N uses rows frame.height * N up to frame.height * (N + 1) of the single
	 * sprite. With a frame height of 40 and frameIndex 2, that is rows 80 to 120.
	 */
	private class SpriteCallback implements EffectCallback {
		SurfaceImage sprite;
		Rectangle frame;

		@Override
		public void init() {
			sprite = (SurfaceImage) sprites.get(0);
			frame = new Rectangle(sprite.getPixelBuffer());
			frame.width = sprite.getHeight();
			frame.height = sprite.getIndex() / frameCount;
		}

		@Override
		public void render() {
			CsRectangle screen = player.getRect();
			RenderSurface composite = player.getState().getLayer(screen.getZOrder());

			composite.setRect(screen.left, screen.top, screen.width, screen.height);
			composite.drawImage((SurfaceImage) sprites.get(0), screen.left, screen.top, screen.left + frame.width, screen.top + frame.height, 0, frame.height * frameIndex,
					frame.width, frame.height * frameIndex + frame.height);
		}

		@Override
		public void redraw() {
			CsRectangle screen = player.getRect();
			RenderSurface composite = player.getState().getLayer(screen.getZOrder());

			composite.setRect(screen.left, screen.top, screen.width, screen.height);
			composite.drawImage((SurfaceImage) sprites.get(0), screen.left, screen.top, screen.left + frame.width, screen.top + frame.height, 0, frame.height * frameIndex,
					frame.width, frame.height * frameIndex + frame.height);
		}

		@Override
		public void flush() {
			CsRectangle screen = player.getRect();
			RenderSurface composite = player.getState().getLayer(screen.getZOrder());

			// flush narrows the region to one frame's size, whereas render and redraw use the full
			// host rectangle.
			composite.setRect(screen.left, screen.top, frame.width, frame.height);
			composite.drawImage((SurfaceImage) sprites.get(0), screen.left, screen.top, screen.left + frame.width, screen.top + frame.height, 0, frame.height * frameIndex,
					frame.width, frame.height * frameIndex + frame.height);
		}
	}

	/**
	 * Counts finished passes and answers whether the animation should go on. When doneAction is
	 * anything other than repeat, it answers false whatever the counts.
	 */
	private class RepeatController {
		private int currentRepeat;
		private int repeatCount;
		private DoneAnimationActionType doneAction;

		public RepeatController(int repeat) {
			this.repeatCount = repeat;
			this.doneAction = DoneAnimationActionType.fromValue(repeat);
		}

		public void advance() {
			// a repeat count of 100 repeats endlessly
			if (repeatCount == 100)
				return;

			currentRepeat++;
		}

		public boolean shouldRepeat() {
			boolean result = false;

			if (doneAction == DoneAnimationActionType.repeat) {
				if (repeatCount == 100)
					result = true;
				else {
					// With repeatCount 2, one finished pass gives 1 < 2 and the animation
					// continues; after the second pass, 2 < 2 fails and the host is hidden.
					if (currentRepeat < repeatCount) {
						result = true;
					}
				}
			}

			return result;
		}

		public void finish() {
			doneAction = DoneAnimationActionType.noRepeat;
		}

		public String toString() {
			return new StringBuffer().append("Controller{CurrentRepeat=").append(currentRepeat).append(", RepeatCount=").append(repeatCount)
					.append(", DoneAnimationActionType=").append(doneAction).append('}').toString();
		}
	}

	public String toString() {
		return new StringBuffer().append("LayerSprites{ImageList=").append(sprites).append(", Total=").append(frameCount).append(", ").append(controller).append('}')
				.toString();
	}
}
