/*
 * A static set of a fixed number of children whose bounding box is computed once, when the last
 * child is added. layout enlarges the caller's bounds to cover that box, and contains tests
 * overlap with it until the last child is ready. start and release reach every child, but
 * readiness comes from the last child only. The set reports the parallel action type, is not
 * dynamic, and has no matcher.
 */
package com.sk.csplayer.impl.ics.scene;

import com.sk.csplayer.Environment;
import com.sk.csplayer.impl.ics.animation.data.AnimationActionType;
import com.sk.csplayer.impl.utils.CsRectangle;
import com.sk.csplayer.impl.utils.Log;
import com.sk.csplayer.impl.utils.Rectangle;

public class FixedSet implements AnimationSet2 {
    private final String tag = Log.getClassSimpleName(this);
    /**
     * Sized by setCount; getCount and every loop use its length, so setCount must come before any
     * other call.
     */
    protected AnimationNode[] children;
    private CsRectangle rect = new CsRectangle();
    /**
     * Children added so far, as opposed to capacity.
     */
    private int count = 0;
    private boolean full = false;

    @Override
    public int getCount() {
        return children.length;
    }

    @Override
    public void setCount(int count) {
        children = new AnimationNode[count];
    }

    @Override
    public void layout(Rectangle bounds) {
        // Here width and height act as right and bottom edges: an origin with left 10 and width 50
        // raises a bounds width of 40 to 60.
        Rectangle origin = getOriginRect();
        if (bounds.left > origin.left) bounds.left = origin.left;
        if (bounds.top > origin.top) bounds.top = origin.top;
        if (bounds.width < origin.left + origin.width) bounds.width = origin.left + origin.width;
        if (bounds.height < origin.top + origin.height) bounds.height = origin.top + origin.height;
    }

    /**
     * Computes the bounds of all children and keeps them as this set's rect.
     */
    private void layoutChildren() {
        Rectangle bounds = new Rectangle(Environment.screenWidth, Environment.screenHeight, 0, 0);
        for (int i = 0; i < children.length; i++)
            children[i].layout(bounds);
        // Turns the right and bottom edges back into sizes; for example, left 10 and right 110
        // give width 100.
        bounds.width -= bounds.left;
        bounds.height -= bounds.top;
        applyRect(bounds);
    }

    @Override
    public boolean contains(AnimationNode imageHost) {
        // Once the last child is ready, the set no longer claims any node.
        if (isReady())   // last imgHost consumed
            return false;
        if (imageHost == null)
            return true; // correct fresh start
        return imageHost.getOriginRect().intersects(getOriginRect());
    }

    @Override
    public void add(AnimationNode imageHost) {
        if (children == null || count >= children.length)
            return;
        children[count++] = imageHost;
        // Children are laid out exactly once, when the last slot fills; until then rect stays a
        // fresh CsRectangle.
        if (count == children.length) {
            full = true;
            layoutChildren();
        }
    }

    public void applyRect(Rectangle box) {
        rect.setFrom(box);
    }

    @Override
    public boolean isFull() {
        return full;
    }

    @Override
    public CsRectangle getOriginRect() {
        return rect;
    }

    @Override
    public void start() {
        for (int i = 0; i < children.length; i++)
            children[i].start();
    }

    @Override
    public boolean isReady() {
        // Only the last child is consulted, so with zero children the index -1 throws.
        return children[children.length - 1].isReady();
    }

    @Override
    public AnimationActionType getAnimType() {
        return AnimationActionType.parallel;  // by default
    }

    @Override
    public boolean isDynamic() {
        return false;
    }

    @Override
    public Matcher2 getMatcher() {
        return null;
    }

    @Override
    public boolean isSequence() {
        return false;
    }

    @Override
    public void release() {
        for (int i = 0; i < children.length; i++)
            children[i].release();
    }

    @Override
    public String getName() {
        return tag;
    }

    @Override
    public String toString() {
        return "CsImageDynamicSet[Total=" + (children == null ? "null" : children.length + "") + ", " + getAnimType() +
                ", " + "Rect(x=" + rect.left + " y=" + rect.top + " z=" + rect.zOrder + " w=" + rect.width + " h=" + rect.height + ")" + ']';
    }
}
