/*
 * Shared definitions for the kids exit flow: an input type enum with a helper, two sets of int
 * constants declared inside annotation types, and a string tag.
 */
package com.evtavik.google.tv.popupFragment.kids.exit;

public class KidsExitData {

    public enum InputType {
        NUMBER, PATTERN
    }

    /**
     * Null and NUMBER both give false.
     */
    public static boolean isPattern(InputType type) {
        return (InputType.PATTERN == type);
    }

    /**
     * Members of an annotation type are implicitly public static final, so these serve as plain
     * int constants.
     */
    public static @interface PROGRESS_STEP {
        int FIRST_PROGRESS = 0x01;
        int SECOND_PROGRESS = 0x02;
        int THIRD_PROGRESS = 0x03;
        int FOURTH_PROGRESS = 0x04;
    }

    public static @interface PATTERN_INPUT {
        int DPAD_UP = 1;
        int DPAD_DOWN = 2;
        int DPAD_LEFT = 3;
        int DPAD_RIGHT = 4;
    }

    public static final String NON_AUTH_TYPE = "NON_AUTH_TYPE";

}
