package com.sk.csplayer.impl.ics.scene;

/**
 * Decides whether a given node belongs to the owner's node.
 */
public interface Matcher2 {
    boolean matches(AnimationNode node);
}
