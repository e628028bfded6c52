/*
 * Holds BLOCK_CHAN and FAVOR_CHAN strings, both empty until set.
 */
package com.evtavik.google.tv.isqms.check;

//C_CHAN_STAT	                I_CHAN_STAT	    T_CHAN_STAT
public class ISQMSCheckCHAN_STAT {
    public String BLOCK_CHAN = "";
    public String FAVOR_CHAN = "";

}
