/*
 * Builds error codes by joining a per-server prefix, looked up by server name in a fixed table,
 * with an error-type suffix. Two source-only annotations hold string constants for error types.
 */
package com.evtavik.google.tv.server.util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;

public class SosSendData {
    /**
     * errorCode holds the joined code and errorType the suffix that was passed in.
     */
    static class SosServerData{
        public String errorCode;
        public String errorType;
    }

    /**
     * Filled once in the static block and not changed elsewhere in this class; keys must match
     * exactly, including case.
     */
    private static HashMap<String, String> sErrorCodeHashMap;
    static {
        sErrorCodeHashMap = new HashMap<String, String>();

        sErrorCodeHashMap.put("pss", "E000");
        sErrorCodeHashMap.put("xpg", "E001");
        sErrorCodeHashMap.put("metv", "E002");
        sErrorCodeHashMap.put("wscs", "E003");
        sErrorCodeHashMap.put("license", "E004");
        sErrorCodeHashMap.put("wlgs", "E005");
        sErrorCodeHashMap.put("search", "E006");
        sErrorCodeHashMap.put("nsrvs", "E007");
        sErrorCodeHashMap.put("ams", "E008");
        sErrorCodeHashMap.put("mms", "E009");
        sErrorCodeHashMap.put("adv", "E010");
        sErrorCodeHashMap.put("pns", "E011");
        sErrorCodeHashMap.put("iptv", "E012");
        sErrorCodeHashMap.put("image", "E013");
        sErrorCodeHashMap.put("cancel_ppm", "E015");
        sErrorCodeHashMap.put("ppm", "E016");
        sErrorCodeHashMap.put("swu", "E017");
        sErrorCodeHashMap.put("uss", "E018");
        sErrorCodeHashMap.put("stacm", "E019");
        sErrorCodeHashMap.put("nps", "E022");
        sErrorCodeHashMap.put("smtdv", "E023");
        sErrorCodeHashMap.put("mnlog", "E024");
        sErrorCodeHashMap.put("boot", "E025");
        sErrorCodeHashMap.put("iis", "E027");
        sErrorCodeHashMap.put("trs", "E029");
        sErrorCodeHashMap.put("rps", "E030");
        sErrorCodeHashMap.put("eps", "E032");
        sErrorCodeHashMap.put("notice", "E033");
        sErrorCodeHashMap.put("dis", "E034");
        sErrorCodeHashMap.put("msplog", "E035");
        sErrorCodeHashMap.put("nads", "E036");
        sErrorCodeHashMap.put("wepg", "E038");
        sErrorCodeHashMap.put("gw", "E039");
        sErrorCodeHashMap.put("gws", "E040");
        sErrorCodeHashMap.put("webclienthome", "E041");
        sErrorCodeHashMap.put("qrcode", "E042");
        sErrorCodeHashMap.put("uorps", "E043");
    }

    /**
     * Concatenates the table entry and errorType, so ("xpg", SOS_ERR_DEF.timeout) gives "E0012".
     * An unlisted or differently cased name gets null from the map, which concatenation renders as
     * text, e.g. "null2"; a null errorType likewise appends "null".
     */
    public static SosServerData getSosServerData(String serverName, String errorType)
    {
        SosServerData result = new SosServerData();
        result.errorCode = sErrorCodeHashMap.get(serverName) + errorType;
        result.errorType = errorType;
        return result;
    }

    /**
     * Interface fields are implicitly public static final, so these work as plain string
     * constants. SOURCE retention keeps the annotation out of class files.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SOS_ERR_DEF
    {
        String connect_fail = "1";
        String timeout = "2";
        String return_error = "3";
        String etc = "4";

    }

    /**
     * These values are two digits long, unlike the one-digit SOS_ERR_DEF values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface QSM_ERR_DEF
    {
        String connect_fail = "01";
        String no_return = "02";
        String error_return = "03";
    }
}
