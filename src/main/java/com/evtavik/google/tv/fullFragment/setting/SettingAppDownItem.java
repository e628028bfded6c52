/*
 * Mutable holder for a phone number string and a fragment tag; the tag defaults to NONE and is
 * meant to take one of the FRAGMENT_TYPE strings.
 */
package com.evtavik.google.tv.fullFragment.setting;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SettingAppDownItem {
    public String mPhoneNum    = "";
    public @FRAGMENT_TYPE String mFragment   = FRAGMENT_TYPE.NONE;

    /**
     * With SOURCE retention the annotation only marks which constants mFragment should take and is
     * gone after compilation, so nothing checks it at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface FRAGMENT_TYPE {
        String NONE = "none";
        String NUGU = "nugu";
        String OKSUSU = "oksusu";
        String B_TV = "b_tv";
        String KIDS_APP = "kidsapp";
        String SMARTHOME = "SmartHome";
    }
}
