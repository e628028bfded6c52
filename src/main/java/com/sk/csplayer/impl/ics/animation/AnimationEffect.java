/*
 * Interface for an animation effect that takes a callback, sources, frame and repeat counts, and
 * is then prepared, started, updated, drawn and released.
 */
package com.sk.csplayer.impl.ics.animation;

import java.util.List;

public interface AnimationEffect
{
	void prepare();
	void setFrameCount(int total);
	void setCallback(EffectCallback callback);
	
	void setSources(List srcs);
	void setRepeatCount(int total);
	
	void start();
	void update();
	void draw();
	
	void reset();
	void release();
	
	boolean isLayered();
	boolean isRepeating();
}
