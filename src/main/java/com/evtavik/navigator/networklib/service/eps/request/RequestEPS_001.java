/*
 * Request body for interface code IF-EPS-001, held as a flat set of public fields. These fields
 * describe one purchase: the product and total amount, which discounts, points, coupon, phone and
 * payment options are in use with their amounts, and client and tracking identifiers. The
 * constructor only replaces the inherited mIf with an ItemString built from "if" and that code.
 * Every other field keeps its Java default (null, 0 or false) until the caller assigns it.
 */
package com.evtavik.navigator.networklib.service.eps.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.eps.EPSRequestDto;

public class RequestEPS_001 extends EPSRequestDto {

    /**
     * Groups phone-billing details: number, carrier codes, authentication number, registration
     * number, three auth keys and an int amount. As a non-static inner class, each instance needs
     * an enclosing RequestEPS_001.
     */
    public class PhoneData {
        public String phoneNumber;
        public String corpCode;
        public String corpTypeCode;
        public String authNumber;
        public String registNumber;
        public String authKey1;
        public String authKey2;
        public String authKey3;
        public int amount;
    }


    public RequestEPS_001() {
        mIf = new ItemString("if", "IF-EPS-001");
    }

    public String ver;
    public String ui_name;
    public String client_name;
    public String response_format;
    public String stb_id;
    public String prdAgmtId;
    public String productId;
    /**
     * This amount and the other amount fields are primitive ints, so an unset value reads as 0,
     * never null.
     */
    public int totalAmount;
    public String requestDateTime;
    public boolean useHyoDiscount;
    public int hyoDiscountRate;
    public String universeTypeCode;
    public boolean useUniversePoint;
    public int universePointAmount;
    public boolean useUniverseDiscount;
    public int universeDiscountAmount;
    public String universeGrade;
    public String ocbPassword;
    public int ocbSequence;
    public String pinNo;
    public int ocbAmount;
    public boolean useNewBpoint;
    public int tvpointAmount;
    public boolean useTvpoint;
    public String couponNo;
    public boolean useCoupon;
    public boolean useTvpay;
    public String paymentType;
    public String plccCreditCardCode;
    public int divisionPaymentPeriod;
    public boolean isFirstMonthFree;
    public boolean usePhone;
    public String phoneData;
    public boolean useOcb;
    public boolean useBcash;
    public String firEcrtNum;
    public String sndEcrtNum;
    public String ifSequence;
    public boolean useKakaopay;
    public String mac;
    public boolean inApp;
    public String cw_call_id;
    public String session_id;
    public String track_id;
}
