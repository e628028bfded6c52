/*
 * No-op effect that EffectFactory hands out for types it has no mapping for. Every stage ignores
 * its input and both queries return false, so callers can drive it like any other effect without
 * anything being drawn.
 */
package com.sk.csplayer.impl.ics.animation.effect;

import com.sk.csplayer.impl.ics.animation.AnimationEffect;
import com.sk.csplayer.impl.ics.animation.EffectCallback;

import java.util.List;

/**
 * ICS에서 정의되지 않은 Effect에 사용
 * */
public class NullEffect implements AnimationEffect{
	@Override
	public void prepare() {
	}

	@Override
	public void setFrameCount(int total) {
	}

	@Override
	public void setCallback(EffectCallback callback) {
		// NOP
	}

	@Override
	public void setSources(List srcs) {
		// NOP
	}

	@Override
	public void start() {
	}
	@Override
	public void setRepeatCount(int total) {
	}
	@Override
	public void update() {
	}
	@Override
	public void draw() {
	}
	@Override
	public void reset() {
	}
	@Override
	public void release() {
	}
	@Override
	public boolean isLayered() {
		return false;
	}
	@Override
	public boolean isRepeating() {
		return false;
	}
	public String toString() {
		return "Null";
	}

}
