/*
 * Groups animation nodes and forwards layout, start, release and conflict checks to each child in
 * insertion order. The scene is ready only when every child is ready and dynamic when any child
 * is, and it reports the first child replay type other than parallel. count tracks how many
 * children the scene expects: addChild adjusts it by a nested set's count, and isFull compares it
 * with the number of children held. SceneMatcher reads the child list through childrenOf.
 */
package com.sk.csplayer.impl.ics.scene;

import com.sk.csplayer.impl.ics.animation.data.AnimationActionType;
import com.sk.csplayer.impl.utils.CsRectangle;
import com.sk.csplayer.impl.utils.Log;
import com.sk.csplayer.impl.utils.Rectangle;

import java.util.ArrayList;

public class Scene implements AnimationSet2 {
    public final String simpleName = Log.getClassSimpleName(this);
    private int count;
    private ArrayList children = new ArrayList();
    private Matcher2 conflictRule = new SceneMatcher(this);

    /**
     * Package access for SceneMatcher; it returns the live list, not a copy.
     */
    static ArrayList childrenOf(Scene scene) {
        return scene.children;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public void setCount(int count) {
        this.count = count;
    }

    public void addChild(AnimationSet2 scene) {
        // For example, count 5 with a nested set of count 3 becomes 5 - (3 - 1) = 3, and the set
        // takes one child slot.
        count -= scene.getCount() - 1;
        children.add(scene);
    }

    @Override
    public void layout(Rectangle layer) {
        for (Object child : children) {
            ((AnimationNode) child).layout(layer);
        }
    }

    @Override
    public boolean contains(AnimationNode image) {
        // Stops at the first child that accepts, so later children are not offered the node;
        // SceneMatcher offers it to all of them.
        for (Object child : children) {
            if (((AnimationNode) child).contains(image)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void add(AnimationNode c) {
        children.add(c);
    }

    @Override
    public boolean isFull() {
        // Requires exact equality, so a list that grows past count never reads as full.
        return count == children.size();
    }

    @Override
    public CsRectangle getOriginRect() {
        // A scene has no rectangle of its own, so callers get null.
        return null;
    }

    @Override
    public void start() {
        for (Object child : children) {
            ((AnimationNode) child).start();
        }
    }

    @Override
    public boolean isReady() {
        for (Object child : children) {
            if (!((AnimationNode) child).isReady()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public AnimationActionType getAnimType() {
        // An empty scene, or one whose children are all parallel, reports parallel.
        for (Object child : children) {
            if (((AnimationNode) child).getAnimType() != AnimationActionType.parallel) {
                return ((AnimationNode) child).getAnimType();
            }
        }
        return AnimationActionType.parallel;
    }

    @Override
    public boolean isDynamic() {
        for (Object child : children) {
            if (((AnimationNode) child).isDynamic()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Matcher2 getMatcher() {
        return conflictRule;
    }

    @Override
    public boolean isSequence() {
        return false;
    }

    @Override
    public void release() {
        for (Object child : children) {
            ((AnimationNode) child).release();
        }
    }

    @Override
    public String getName() {
        return simpleName;
    }

    @Override
    public String toString() {
        return "CsScene{" +
                "List=" + children +
                ", Count=" + count +
                '}';
    }
}
