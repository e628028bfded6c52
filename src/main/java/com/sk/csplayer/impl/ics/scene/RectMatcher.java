package com.sk.csplayer.impl.ics.scene;

import com.sk.csplayer.impl.utils.Rectangle;

/**
 * Matches a node on the same z-order whose rect intersects the image.
 */
class RectMatcher implements Matcher2 {
    private final AnimatedImage image;

    RectMatcher(AnimatedImage image) {
        this.image = image;
    }

    @Override
    public boolean matches(AnimationNode node) {
        if (node == null) {
            return true;
        }
        // Only nodes on the same z-order can conflict; a null node always matches.
        if (node.getOriginRect().zOrder != image.getOriginRect().zOrder) {
            return false;
        }
        // The cast requires the node's origin rect to be a Rectangle.
        return image.containsRect((Rectangle) node.getOriginRect());
    }
}
