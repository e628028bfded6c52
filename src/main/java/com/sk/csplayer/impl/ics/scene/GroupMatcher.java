/*
 * Matches a node when any item of the group contains it, reading the group's package-private items
 * and count directly.
 */
package com.sk.csplayer.impl.ics.scene;

class GroupMatcher implements Matcher2 {
    private final AnimationGroup group;

    GroupMatcher(AnimationGroup group) {
        this.group = group;
    }

    @Override
    public boolean matches(AnimationNode imgHost) {
        boolean result = false;
        for (int i = 0; i < group.count; i++)
            result |= group.items[i].contains(imgHost);
        return result;
    }
}
