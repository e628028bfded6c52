/*
 * Single GTM_QUERY string field, which stays empty until it is filled.
 */
package com.evtavik.google.tv.isqms.check;

public class ISQMSCheckGTM {
    public String GTM_QUERY = "";
}
