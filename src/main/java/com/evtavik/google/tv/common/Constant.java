/*
 * Shared constants: string keys for Bundle extras and flags, string values for picture-in-picture
 * control, and an enum of battery states.
 */
package com.evtavik.google.tv.common;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Constant {
    /**
     * Each key's value equals its name, so keys stay distinct as long as the names do.
     */
    public static  final  String BUNDLE_PROCESS_COMMAND             = "BUNDLE_PROCESS_COMMAND";
    public static  final  String BUNDLE_PROCESS_OBJECT              = "BUNDLE_PROCESS_OBJECT";
    public static  final  String BUNDLE_FORCE_CONNECT               = "BUNDLE_FORCE_CONNECT";
    public static  final  String BUNDLE_DELAY_SHOW_NOTIFY           = "BUNDLE_DELAY_SHOW_NOTIFY";
    public static  final  String BUNDLE_SEND_SHOW_NOTIFY_ON_RESUME  = "BUNDLE_SEND_SHOW_NOTIFY_ON_RESUME";
    public static  final  String BUNDLE_CHECK_UI                     = "BUNDLE_CHECK_UI";
    public static  final  String BUNDLE_PROCESS_CONTROL_PIP         = "BUNDLE_PROCESS_CONTROL_PIP";
    public static  final  String DATA_BOOLEAN_LIGHT_HOME          = "DATA_BOOLEAN_LIGHT_HOME";

    /**
     * Source-only annotation grouping plain strings, so nothing checks at runtime that a value
     * passed around is one of them.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PipControlType {
        String TURN_ON = "TURN_ON";
        String TURN_OFF = "TURN_OFF";
    }

    public enum eBATTERY {
        LOW_BATTERY,
        NORMAL_BATTERY,
        EMPTY_BATTERY,
        BATTERY_UNKNOWN
    }

}
