/*
 * Common contract for the single images, sets and scenes the parser builds: layout into shared
 * bounds, overlap tests, start and release, readiness, and a matcher.
 */
package com.sk.csplayer.impl.ics.scene;

import com.sk.csplayer.impl.ics.animation.data.AnimationActionType;
import com.sk.csplayer.impl.utils.CsRectangle;
import com.sk.csplayer.impl.utils.Rectangle;

public interface AnimationNode {
    void layout(Rectangle bounds);

    boolean contains(AnimationNode node);

    CsRectangle getOriginRect();

    void start();

    boolean isReady();

    AnimationActionType getAnimType();

    boolean isDynamic();

    Matcher2 getMatcher();

    boolean isSequence();

    void release();

    String getName();
}
