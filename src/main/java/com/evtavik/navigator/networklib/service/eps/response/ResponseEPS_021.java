/*
 * Gson-mapped response paired with RequestEPS_021 that describes one product. It gives
 * identifiers, type codes, name, description, purchase state, current and original price, and the
 * purchase period as strings.
 */
package com.evtavik.navigator.networklib.service.eps.response;

import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.service.eps.EPSResponseDto;

public class ResponseEPS_021 extends EPSResponseDto {


    @SerializedName("if")
    public String mIF;

    public String ver;
    public String ui_name;
    public String svc_name;
    public String response_format;
    public String purchaseNo;
    public String productId;
    public String productTypeCode;
    public String detailTypeCode;
    public String productName;
    public String description;
    /**
     * These Boolean wrappers stay null when their key is absent, so they need a null check before
     * unboxing. The int prices instead read 0.
     */
    public Boolean isPurchased;
    public Boolean isPpmFirstPurchase;
    public int productPrice;
    public int originalPrice;
    public String purchaseStartDate;
    public String purchaseEndDate;

    public ResponseEPS_021() {

    }
}
