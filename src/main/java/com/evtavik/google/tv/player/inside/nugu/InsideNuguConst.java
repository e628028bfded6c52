/*
 * Holds the command type keys and value strings that InsideNugu matches, plus the lists of values
 * it accepts for the INSIDE and INSIDE_ALL types. Some constants share a string, such as on in
 * INSIDE_ON and INSIDE_SET_ON and per_foc in both per_foc constants, so the command type decides
 * what a value means.
 */
package com.evtavik.google.tv.player.inside.nugu;

import java.util.Arrays;
import java.util.List;

public class InsideNuguConst {

    public static final String INSIDE = "INSIDE";
    public static final String INSIDE_ALL = "INSIDE_ALL";
    public static final String INSIDE_Appear_Scenes = "INSIDE_Appear_Scenes";
    public static final String INSIDE_Music_Scenes = "INSIDE_Music_Scenes";
    public static final String INSIDE_set = "INSIDE_set";

    public static final String INSIDE_ON = "on";
    public static final String INSIDE_OFF = "off";
    public static final String INSIDE_PER_FOC = "per_foc";
    public static final String INSIDE_SET_ON = "on";

    public static final String INSIDE_ALL_PER_FOC = "per_foc";
    public static final String INSIDE_ALL_MUS_FOC = "mus_foc";

    public static final List<String> NUGU_INSIDE_LIST = Arrays.asList(INSIDE_ON,
        INSIDE_OFF, INSIDE_PER_FOC);

    public static final List<String> NUGU_INSIDE_ALL_LIST = Arrays.asList(INSIDE_ALL_PER_FOC,
        INSIDE_ALL_MUS_FOC);

}
