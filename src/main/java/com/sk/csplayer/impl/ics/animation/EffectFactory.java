/*
 * Maps an EffectType to a new effect bound to the given image host. Each call builds a fresh
 * instance, except for types with no mapping. Those all share the single NULL_EFFECT instance, so
 * callers can test for it by identity with isNull.
 */
package com.sk.csplayer.impl.ics.animation;

import com.sk.csplayer.impl.ics.animation.data.EffectType;
import com.sk.csplayer.impl.ics.animation.effect.DefaultEffect;
import com.sk.csplayer.impl.ics.animation.effect.LayerClearEffect;
import com.sk.csplayer.impl.ics.animation.effect.LayerEffect;
import com.sk.csplayer.impl.ics.animation.effect.LayerLocalEffect;
import com.sk.csplayer.impl.ics.animation.effect.LayerSpritesEffect;
import com.sk.csplayer.impl.ics.animation.effect.MaskEffect;
import com.sk.csplayer.impl.ics.animation.effect.NullEffect;
import com.sk.csplayer.impl.ics.scene.ImageHost;

public class EffectFactory {
	public static AnimationEffect create(final EffectType type, ImageHost host) {
		if (type == null) {
			throw new IllegalArgumentException();
		}

		// DEFAULT and SLIDE both yield DefaultEffect.
		if (type == EffectType.DEFAULT || type == EffectType.SLIDE) {
			return new DefaultEffect(host);
		} else if (type == EffectType.MASK) {
			return new MaskEffect(host);
		} else if (type == EffectType.LAYER) {
			return new LayerEffect(host);
		} else if (type == EffectType.LAYER_LOCAL) {
			return new LayerLocalEffect(host);
		} else if (type == EffectType.LAYER_SPRITES) {
			return new LayerSpritesEffect(host);
		} else if (type == EffectType.LAYER_CLEAR) {
			return new LayerClearEffect(host);
		} else if (type == EffectType.CUSTOM){
			// CUSTOM is rejected with its name as the message, because there is no implementation
			// to build for it.
			throw new IllegalArgumentException(type.toString());
		}

		// Any other enum value falls through to the shared no-op effect.
		return NULL_EFFECT;
	}

	public static boolean isNull(AnimationEffect obj) {
		return obj == NULL_EFFECT;
	}

	public static final AnimationEffect NULL_EFFECT = new NullEffect();
}
