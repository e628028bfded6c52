/*
 * Three error strings; only the repeat count starts at "0", the others empty.
 */
package com.evtavik.google.tv.isqms.check;

//C_ERR1    I_ERR1  T_ERR1
public class ISQMSCheckERR1 {
    public String ERR1_ERR_DURATION = "";
    public String ERR1_ERR_REPEAT = "0";
    public String ERR1_C_TS = "";

}
