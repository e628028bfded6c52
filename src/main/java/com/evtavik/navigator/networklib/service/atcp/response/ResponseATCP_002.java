/*
 * Gson body of the coupon history reply: the same fields as the issue reply, but redeem is a list
 * of records with their own nested redeemItem type.
 */
package com.evtavik.navigator.networklib.service.atcp.response;

import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.service.atcp.ATCPResponseDto;

import java.util.ArrayList;

public class ResponseATCP_002 extends ATCPResponseDto {
    public String ver;
    /**
     * The JSON key "if" cannot be a Java field name, so it is mapped here.
     */
    @SerializedName("if")
    public String IF;

    /**
     * Stays null rather than empty when the JSON has no redeem key, since nothing initializes it.
     */
    public ArrayList<redeemItem> redeem;

    public static class redeemItem {
        public String end_date;
        public String fst_rgst_id;
        public String code_id;
        public String redemption_url;
        public String audit_dtm;
        public String code;
        public String stb_id;
        public String remaining;
        public String url;
        public String copn_expir_dtm;
        public String fst_rgst_dtm;
        public String audit_id;
    }
}
