package com.sk.csplayer.impl.ics.scene;

/**
 * Offers the node to each of the scene's children; the last child's answer is returned.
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
        // effect; only the last child's answer is returned.
        for (Object child : Scene.childrenOf(scene)) {
            found = ((AnimationNode) child).contains(node);
        }
        return found;
    }
}
