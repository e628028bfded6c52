/*
 * Maps an integer action code onto one of four shared instances, which callers can compare by
 * identity because the private constructor allows no others; toString gives the name for logging.
 */
package com.sk.csplayer.impl.ics.animation.data;

import com.sk.csplayer.impl.utils.Log;

public class AnimationActionType {
    public static final AnimationActionType exit = new AnimationActionType("EXIT");
    public static final AnimationActionType block = new AnimationActionType("BLOCK");
    public static final AnimationActionType parallel = new AnimationActionType("PARALLEL");

    private final String className = Log.getClassSimpleName(this);
    public static final AnimationActionType nullAction;
    private String name;

    static {
        nullAction = new AnimationActionType("NULL");
    }

    private AnimationActionType(String name) {
        this.name = name;
    }

    /**
     * Codes 0, 1 and 2 give exit, block and parallel; any other code, such as -1 or 3, falls back
     * to nullAction instead of failing.
     */
    public static AnimationActionType fromValue(int value) {
        switch(value) {
            case 0:
                return exit;
            case 1:
                return block;
            case 2:
                return parallel;
            default:
                return nullAction;
        }
    }

    @Override
    public String toString() {
        return "AnimationActionType{Name=\'" + this.name + '\'' + '}';
    }
}
