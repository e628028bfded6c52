/*
 * Shared string constants: a link key and a phone-number data key.
 */
package com.evtavik.google.tv.fullFragment.setting;

public class SettingAppDownData {
    public final static String LINK_SEND_NUGU = "link_send_nugu";
    public final static String DATA_STRING_PHONE_NUMBER = "mPhoneNumString";
}
