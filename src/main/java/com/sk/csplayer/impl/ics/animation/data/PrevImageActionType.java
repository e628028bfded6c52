/*
 * Maps integer codes to named constants for how a previous image is treated, with none as the
 * fallback for unrecognised codes. Unlike the sibling types the constructor is public, so
 * instances other than these constants can exist and will not be identical to them.
 */
package com.sk.csplayer.impl.ics.animation.data;

public class PrevImageActionType {
    public static final PrevImageActionType none = new PrevImageActionType("NONE");
    public static final PrevImageActionType slideClear = new PrevImageActionType("SLIDE_CLEAR");
    public static final PrevImageActionType slideUnder = new PrevImageActionType("SLIDE_UNDER");
    public static final PrevImageActionType slideOver = new PrevImageActionType("SLIDE_OVER");
    public static final PrevImageActionType underlay = new PrevImageActionType("UNDERLAY");
    public static final PrevImageActionType underlay2 = new PrevImageActionType("UNDERLAY_2");

    private String name;

    public PrevImageActionType(String name) {
        this.name = name;
    }

    /**
     * The codes do not follow declaration order: 0 gives slideUnder and 1 gives slideClear, 2 to 4
     * give the remaining constants, and anything else, such as 5 or -1, gives none.
     */
    public static PrevImageActionType fromValue(int value) {
        switch(value) {
            case 0:
                return slideUnder;
            case 1:
                return slideClear;
            case 2:
                return slideOver;
            case 3:
                return underlay;
            case 4:
                return underlay2;
            default:
                return none;
        }
    }

    @Override
    public String toString() {
        return "PrevImageActionType{Name=\'" + this.name + '\'' + '}';
    }
}
