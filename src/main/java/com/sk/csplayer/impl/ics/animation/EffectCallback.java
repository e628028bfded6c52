/*
 * Hooks that an animation effect calls at setup and at each drawing stage.
 */
package com.sk.csplayer.impl.ics.animation;

public abstract interface EffectCallback {
	void init();
	void render();
	void redraw();
	void flush();
}
