/*
 * Fields for three IPTV checks, named by the prefixes IPTV1 to IPTV3.
 */
package com.evtavik.google.tv.isqms.check;

//I_IPTV1	T_IPTV1
public class ISQMSCheckIPTV123 {
    public String IPTV1_C_IPTV_CH_NUM = "";
    /**
     * Starts at "99", and the IPTV2 error code at "999", unlike the empty neighbours.
     */
    public String IPTV1_C_IPTV_CH_MODE = "99";
    public String IPTV1_C_ADDRESS_PORT = "";
    //I_IPTV2	T_IPTV2
    public String IPTV2_C_IPTV_ECODE = "999";
    public String IPTV2_C_MSG = "";
    //I_IPTV3	T_IPTV3
    public String IPTV3_C_IPTV_RIGHT = "";
}
