/*
 * Merges the frames of one cut animation into a single surface and then acts as its last frame.
 * Frame 0 creates the merge surface from its animation rect through the context, and each accepted
 * frame copies its source into that surface. The final frame, at index expected - 1, takes the
 * merged surface as its source and its animation rect as its rect, and is then prepared. After
 * that, every node call is delegated to that frame; before it, last is null and delegation throws.
 */
package com.sk.csplayer.impl.ics.scene;

import com.sk.csplayer.impl.ics.SurfaceFactory;
import com.sk.csplayer.impl.ics.SurfaceImage;
import com.sk.csplayer.impl.ics.animation.data.AnimationActionType;
import com.sk.csplayer.impl.utils.CsRectangle;
import com.sk.csplayer.impl.utils.Log;
import com.sk.csplayer.impl.utils.Rectangle;

public class SequenceSet implements AnimationSet2 {
    private final String tag = Log.getClassSimpleName(this);
    /**
     * Null until the final frame arrives.
     */
    private CutImage last;
    /**
     * Merge surface, created when frame 0 is added.
     */
    private SurfaceImage group;
    private int expected = 0;
    private boolean done = false;
    private SurfaceFactory context;

    @Override
    public int getCount() {
        return expected;
    }

    @Override
    public void setCount(int total) {
        expected = total;
    }

    public void setContext(SurfaceFactory context) {
        this.context = context;
    }

    @Override
    public void layout(Rectangle bounds) {
        last.layout(bounds);
    }

    @Override
    public boolean contains(AnimationNode imageHost) {
        return last.contains(imageHost);    // only check last group item
    }

    @Override
    public void add(AnimationNode animationNode) {
        CutImage img = (CutImage) animationNode;
        int current = img.getCurrentIndex();
        // Frames outside 0 to expected - 1 are ignored; for example, expected 4 accepts indices 0
        // through 3.
        if (current < 0 || current >= expected)
            return;
        if (current == 0)
            group = context.createSurface(img.getAnimRect()); // set up merger
        // If frame 0 has not arrived yet, no surface exists and the frame is dropped.
        if (group == null)
            return;
        // Frames between 0 and the last are not checked for order or duplicates.
        group.copyFrom(img.getSource());

        // The final frame marks the set done even when middle frames never arrived.
        if (current == expected - 1) {
            last = img;    // last cut surface image
            last.setSource(group);
            last.setRect(img.getAnimRect());
            last.prepare();
            done = true;
        }
    }

    @Override
    public boolean isFull() {
        return done;
    }

    @Override
    public CsRectangle getOriginRect() {
        return last.getOriginRect();
    }

    @Override
    public void start() {
        last.start();
    }

    @Override
    public boolean isReady() {
        return last.isReady();
    }

    @Override
    public AnimationActionType getAnimType() {
        return last.getAnimType();
    }

    @Override
    public boolean isDynamic() {
        return last.isDynamic();
    }

    @Override
    public Matcher2 getMatcher() {
        return last.getMatcher();  // the matcher of the last frame
    }

    @Override
    public boolean isSequence() {
        return false;
    }

    @Override
    public void release() {
        last.release();
    }

    @Override
    public String getName() {
        return tag;
    }

    @Override
    public String toString() {
        return "CsImageDynamicSet{"
                + (last == null ? "" :
                "Version='" + last.getVersion() + '\'' +
                        ", CutType='" + last.getCutType() + '\'' +
                        ", GroupNumber=" + last.getGroupNo() +
                        ", Total=" + last.getTotal() + ", " +
                        last.getAnimationInfo() +
                        ", " + getAnimType() +
                        ", Type=" + last.effect +
                        ", " + getOriginRect()
        ) + '}';
    }
}
