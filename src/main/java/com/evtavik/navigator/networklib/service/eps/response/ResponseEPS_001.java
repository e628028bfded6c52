/*
 * Gson-mapped response paired by number with RequestEPS_001. It echoes interface and client
 * fields, then gives the purchase type, a needsCancel flag, sender and receiver purchase numbers,
 * per-item status entries and the saved universe point count.
 */
package com.evtavik.navigator.networklib.service.eps.response;

import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.service.eps.EPSResponseDto;

import java.util.ArrayList;

public class ResponseEPS_001 extends EPSResponseDto {

    public class PurchaseInfo {
        public String statusCode;
        public String type;
        public String ifSequence;
    }

    /**
     * The list sits inside a wrapper object, so the JSON shape is purchaseList holding a
     * purchaseInfo array.
     */
    public class PurchaseInfoList {
        public ArrayList<PurchaseInfo> purchaseInfo;
    }
    public ResponseEPS_001() {

    }

    /**
     * "if" is a Java keyword, so SerializedName binds that JSON key to mIF.
     */
    @SerializedName("if")
    public String mIF;

    public String ver;
    public String ui_name;
    public String svc_name;
    public String response_format;
    public String purchaseType;
    public boolean needsCancel;
    public String senderPurchaseNo;
    public String receiverPurchaseNo;
    public PurchaseInfoList purchaseList;
    public int universeSavedPoint;

}
