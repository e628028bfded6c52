/*
 * Holds a fixed number of animation nodes and forwards layout, start and release to each of them.
 * The action type and dynamic flag come from the first item. setCount allocates the array, and add
 * fills the slots in order. isReady is true only when every item is ready, while contains is true
 * when any item contains the node. The matcher reads the same items and count through
 * GroupMatcher.
 */
package com.sk.csplayer.impl.ics.scene;

import com.sk.csplayer.impl.ics.animation.data.AnimationActionType;
import com.sk.csplayer.impl.utils.CsRectangle;
import com.sk.csplayer.impl.utils.Log;
import com.sk.csplayer.impl.utils.Rectangle;

public class AnimationGroup implements AnimationSet2 {
    private final String tag = Log.getClassSimpleName(this);
    /**
     * Allocated by setCount. Slots past index stay null until add fills them, so the loops over
     * count expect the group to be full.
     */
    AnimationNode[] items;
    int count;
    /**
     * Next free slot; isFull compares it with count.
     */
    private int index = 0;
    private Matcher2 matcher = new GroupMatcher(this);

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public void setCount(int count) {
        this.count = count;
        items = new AnimationNode[count];
    }

    @Override
    public void layout(Rectangle bounds) {
        for (int i = 0; i < count; i++)
            items[i].layout(bounds);
    }

    @Override
    public boolean contains(AnimationNode imageHost) {
        boolean result = false;
        for (int i = 0; i < count; i++)
            result |= items[i].contains(imageHost);
        return result;
    }

    @Override
    public void add(AnimationNode animationNode) {
        // Silently drops the node when setCount was never called or every slot is taken; for
        // example, with count 2 a third add is ignored.
        if (items == null || index >= items.length)
            return;
        items[index++] = animationNode;
    }

    @Override
    public boolean isFull() {
        return index == count;
    }

    @Override
    public CsRectangle getOriginRect() {
        // A group computes no bounding rectangle, so callers get null.
        return null;
    }

    @Override
    public void start() {
        for (int i = 0; i < count; i++)
            items[i].start();
    }

    @Override
    public boolean isReady() {
        boolean result = true;
        for (int i = 0; i < count; i++)
            result = result && items[i].isReady();
        return result;
    }

    @Override
    public AnimationActionType getAnimType() {
        // Reads the first item, so with count 0 this throws instead of returning a type.
        return items[0].getAnimType();
    }

    @Override
    public boolean isDynamic() {
        return items[0].isDynamic();
    }

    @Override
    public Matcher2 getMatcher() {
        return matcher;
    }

    @Override
    public boolean isSequence() {
        return false;
    }

    @Override
    public void release() {
        for (int i = 0; i < count; i++)
            items[i].release();
    }

    @Override
    public String getName() {
        return tag;
    }


    public String toString() {
        return "CsImageAnimationGroup{" + "Array{\n" + Log.arrayToString(items) + "}}, Count=" + count + '}';
    }


}
