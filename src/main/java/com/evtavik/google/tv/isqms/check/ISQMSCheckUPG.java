/*
 * Two upgrade strings, each starting at "100" rather than empty.
 */
package com.evtavik.google.tv.isqms.check;

//C_SW_UPGRADE	I_SW_UPGRAD	T_SW_UPGRADE
public class ISQMSCheckUPG {
    public String C_SW_UPGRADE = "100";
    public String C_CH_UPGRADE = "100";
}
