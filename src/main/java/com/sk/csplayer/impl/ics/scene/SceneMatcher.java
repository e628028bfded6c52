package com.sk.csplayer.impl.ics.scene;

/**
 * Offers the node to each of the scene's children; it matches when any child contains it.
 */
class SceneMatcher implements Matcher2 {
    private final Scene scene;

    SceneMatcher(Scene scene) {
        this.scene = scene;
    }

    @Override
    public boolean matches(AnimationNode node) {
        boolean found = false;
        // Every child is offered the node, even after one accepts, so each child resets its
        // effect.
        for (Object child : Scene.childrenOf(scene)) {
            found |= ((AnimationNode) child).contains(node);
        }
        return found;
    }
}
