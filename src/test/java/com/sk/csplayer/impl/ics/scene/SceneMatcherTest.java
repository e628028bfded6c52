/*
 * Checks that a scene's matcher reports a match when the first node added answers true and the
 * second false. Proxies stand in for the nodes, so no real node class is needed.
 */
package com.sk.csplayer.impl.ics.scene;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.lang.reflect.Proxy;

public class SceneMatcherTest {
    /** A node whose contains answers as given; the matcher asks it nothing else. */
    private static AnimationNode node(boolean contains) {
        // Every interface method called on the proxy returns the same boxed boolean.
        return (AnimationNode) Proxy.newProxyInstance(AnimationNode.class.getClassLoader(),
                new Class<?>[] {AnimationNode.class}, (proxy, method, args) -> contains);
    }

    @Test
    public void aNodeThatAnEarlierChildContainsMatchesTheScene() {
        Scene scene = new Scene();
        scene.add(node(true));
        scene.add(node(false));

        assertTrue(scene.getMatcher().matches(null));
    }
}
