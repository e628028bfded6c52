package com.sk.csplayer.impl.ics.scene;

/**
 * Node filled by add until isFull; setCount sizes it first.
 */
public interface AnimationSet2 extends AnimationNode {
    int getCount();

    void setCount(int count);

    boolean isFull();

    void add(AnimationNode imageHost);
}
