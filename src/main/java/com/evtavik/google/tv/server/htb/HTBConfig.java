/*
 * Holds values shared by HTB requests: a request-mode flag, retry and timeout numbers, one
 * endpoint path per numbered interface, a response format name, and Korean label keys. It also
 * offers helpers that read device identity from SSMDataManager. The URL paths are grouped by the
 * service area in the path (couponissue, coupon, tpoint, etc, ocb, cmoney, purchase, gift). The
 * helpers read their data on each call rather than storing it.
 */
package com.evtavik.google.tv.server.htb;

import com.evtavik.google.tv.server.data.SSMDataManager;

public class HTBConfig {

  /**
   * HTBCommand.run calls doGet with the literals 0 and 5000 written in place, so editing these
   * three fields does not change that call.
   */
  protected static final boolean DO_REQUEST_BY_GET = true;
  protected static final int RETRY_COUNT = 0;
  protected static final int TIME_OUT_MILLISECONDS = 5000;

  /**
   * Every URL below is this prefix joined to a constant path. Since all the parts are constant
   * strings, each URL is a compile-time constant inlined into the classes that read it, so
   * changing it requires rebuilding those classes.
   */
  protected static final String BASE_URL = "";
  
  /**
   * The I-number in each name matches the interface number. Each path begins with either Hotbill
   * or Hotbill_IPT, followed by heif or stbif, so a new entry must copy the exact server path,
   * case included.
   */
  protected static final String I001_GET_ISSUE_EXPIRY_INFO_ON_BOOTING_URL = BASE_URL
      + "/hotbill/v1/Hotbill/heif/couponissue/getIssueList";
  protected static final String I002_GET_COUPON_INFO_ON_BOOTING_URL = BASE_URL
      + "/hotbill/v1/Hotbill/heif/couponissue/getCouponIssueList";
  protected static final String I003_GET_HAVING_COUPON_INFO_URL = BASE_URL
      + "/hotbill/v1/Hotbill/heif/coupon/getList";
  protected static final String I004_GET_HAVING_COUPON_DETAIL_INFO_URL = BASE_URL
      + "/hotbill/v1/Hotbill/heif/coupon/getListDetail";
  protected static final String I005_GET_SELLING_COUPON_INFO_URL = BASE_URL
      + "/hotbill/v1/Hotbill/heif/coupon/getSaleList";
  protected static final String I006_PURCHASE_COUPON_BY_DEFERRED_PAYING_URL = BASE_URL
      + "/hotbill/v1/Hotbill/heif/coupon/setPayment";
  protected static final String I007_GET_PURCHASE_COUPON_INFO_BY_OK_CASHBAG_URL = BASE_URL
      + "/hotbill/v1/Hotbill/heif/coupon/getPaymentOCB";
  protected static final String I008_PURCHASE_COUPON_BY_OK_CASHBAG_URL = BASE_URL
      + "/hotbill/v1/Hotbill/heif/coupon/setPaymentOCB";
  protected static final String I009_PURCHASE_COUPON_BY_B_POINT_URL = BASE_URL
      + "/hotbill/v1/Hotbill/heif/coupon/setPaymentBPoint";
  protected static final String I010_GET_MOBILE_PHONE_AUTH_NO_FOR_PURCHASING_COUPON_URL = BASE_URL
      + "/hotbill/v1/Hotbill/heif/coupon/getPaymentHPCerti";
  protected static final String I011_PURCHASE_COUPON_BY_MOBILE_PHONE_URL = BASE_URL
      + "/hotbill/v1/Hotbill/heif/coupon/setPaymentHP";
  protected static final String I012_PURCHASE_COUPON_BY_CREDIT_CARD_URL = BASE_URL
      + "/hotbill/v1/Hotbill/heif/coupon/setPaymentCard";
  protected static final String I013_REGISTER_COUPON_NO_URL = BASE_URL
      + "/hotbill/v1/Hotbill/heif/coupon/setCouponNo";
  protected static final String I016_CHECK_T_MEMBERSHIP_INFO_URL = BASE_URL
      + "/hotbill/v1/Hotbill/heif/tpoint/setTpoint";
  protected static final String I017_MODIFY_DELETE_T_MEMBERSHIP_INFO_URL = BASE_URL
      + "/hotbill/v1/Hotbill/heif/tpoint/setTpointCUD";
  /**
   * The server sees only the path, which places this B point call in the tpoint folder, beside the
   * T membership calls.
   */
  protected static final String I018_MODIFY_B_POINT_INFO_URL = BASE_URL
      + "/hotbill/v1/Hotbill/heif/tpoint/setBpoint";
  protected static final String I019_REQUEST_USING_T_MEMBERSHIP_URL = BASE_URL
      + "/hotbill/v1/Hotbill/heif/tpoint/setTpointCerti";
  protected static final String I020_GET_CONFIG_URL = BASE_URL
      + "/hotbill/v1/Hotbill/heif/tpoint/getPurchaseSetList";
  protected static final String I021_GET_HELP_TEXT_URL = BASE_URL
      + "/hotbill/v1/Hotbill/heif/etc/getHelp";
  protected static final String I022_GET_COUPON_ID_URL = BASE_URL
      + "/hotbill/v1/Hotbill_IPT/heif/etc/getCouponCid";
  protected static final String I023_GET_OK_CASHBAG_CARD_COUNT_URL = BASE_URL
      + "/hotbill/v1/Hotbill_IPT/heif/ocb/getCardCntOCB";
  protected static final String I024_GET_OK_CASHBAG_CARD_INFO_URL = BASE_URL
      + "/hotbill/v1/Hotbill_IPT/heif/ocb/getCardListOCB";
  protected static final String I025_GET_OK_CASHBAG_POINT_URL = BASE_URL
      + "/hotbill/v1/Hotbill_IPT/heif/ocb/getPaymentOCB";
  protected static final String I026_MODIFY_DELETE_OK_CASHBAG_CARD_INFO_URL = BASE_URL
      + "/hotbill/v1/Hotbill_IPT/heif/ocb/setCardOCB";
  protected static final String I027_GET_OK_CASHBAG_PAYMENT_INFO_URL = BASE_URL
      + "/hotbill/v1/Hotbill_IPT/heif/ocb/getPurchaseAmtOCB";
  /**
   * I028 and I048 end in the same setPaymentTpoint, but this one is under tpoint and I048 under
   * purchase, so they are different endpoints.
   */
  protected static final String I028_PURCHASE_CONTENT_URL = BASE_URL
      + "/hotbill/v1/Hotbill/heif/tpoint/setPaymentTpoint";
  protected static final String I029_GET_B_POINT_INFO_URL = BASE_URL
      + "/hotbill/v1/Hotbill/heif/cmoney/getList";
  protected static final String I030_GET_SELLING_B_POINT_INFO_URL = BASE_URL
      + "/hotbill/v1/Hotbill/heif/cmoney/getSaleList";
  protected static final String I031_GET_B_POINT_DISCOUNT_COUPON_INFO_URL = BASE_URL
      + "/hotbill/v1/Hotbill/heif/cmoney/getSaleListCouponCmoney";
  protected static final String I032_PURCHASE_B_POINT_URL = BASE_URL
      + "/hotbill/v1/Hotbill/heif/cmoney/setPayment";
  protected static final String I033_GET_PURCHASE_B_POINT_INFO_BY_OK_CASHBAG_URL = BASE_URL
      + "/hotbill/v1/Hotbill/heif/cmoney/getPaymentOCB";
  protected static final String I034_PURCHASE_B_POINT_BY_OK_CASHBAG_URL = BASE_URL
      + "/hotbill/v1/Hotbill/heif/cmoney/setPaymentOCB";
  protected static final String I035_GET_PURCHASE_B_POINT_BY_MOBILE_PHONE_INFO_URL = BASE_URL
      + "/hotbill/v1/Hotbill/heif/cmoney/getPaymentHP";
  protected static final String I036_PURCHASE_B_POINT_BY_MOBILE_PHONE_URL = BASE_URL
      + "/hotbill/v1/Hotbill/heif/cmoney/setPaymentHP";
  protected static final String I038_REGISTER_B_POINT_NO_URL = BASE_URL
      + "/hotbill/v1/Hotbill/heif/cmoney/setCouponNo";
  protected static final String I042_CHECK_MOBILEPHONE_URL = BASE_URL
      + "/hotbill/v1/Hotbill_IPT/stbif/purchase/getPaymentHP";
  protected static final String I043_PURCHASE_BY_MOBILE_PHONE_URL = BASE_URL
      + "/hotbill/v1/Hotbill_IPT/stbif/purchase/setPurchaseHP";
  /**
   * This is a different endpoint from I003: getCouponList here versus getList there, both under
   * coupon.
   */
  protected static final String I044_GET_HAVING_COUPON_INFO_URL = BASE_URL
      + "/hotbill/v1/Hotbill/heif/coupon/getCouponList";
  protected static final String I045_PURCHASE_GIFT_CONTENT_URL = BASE_URL
      + "/hotbill/v1/Hotbill/heif/gift/setPaymentGift";
  protected static final String I046_IPTV_PURCHASE_BY_MOBILE_PHONE_URL = BASE_URL
      + "/hotbill/v1/Hotbill_IPT/stbif/purchase/setPurchaseIPTV";
  protected static final String I047_T_MEMBERSHIP_INFO_URL = BASE_URL
      + "/hotbill/v1/Hotbill/heif/tpoint/setTpointQry";
  protected static final String I048_PURCHASE_CONTENT_URL = BASE_URL
      + "/hotbill/v1/Hotbill/heif/purchase/setPaymentTpoint";

  /**
   * Names the response body format; HTBCommand.run itself requires an application/json content
   * type.
   */
  protected static final String RESPONSE_FORMAT = "json";

  /**
   * These keys are Korean text labels. Each constant's name gives the meaning, and PRICE_2 is the
   * won currency word.
   */
  protected static final String BODY_INFO_DEFERRED_PAYING_AMOUNT_KEY = "후불결제";
  protected static final String BODY_INFO_PAYING_TOTAL_AMOUNT_KEY = "결제금액";
  protected static final String BODY_INFO_COUPON_NAME_KEY = "쿠폰명";
  protected static final String BODY_INFO_EXPIRY_PERIOD_KEY = "유효기간";
  protected static final String BODY_INFO_PURCHASE_TYPE_KEY = "구매유형";
  protected static final String BODY_INFO_PRICE_1_KEY = "가격";
  protected static final String BODY_INFO_PRICE_2_KEY = "원";

  /**
   * 인처리 : STB_ID
   */
  protected String getSTBId() {
    // getCharacterId returns this same value through this.getSTBId(), so a subclass overriding
    // getSTBId also changes getCharacterId. The UI version and MAC address helpers read from two
    // different SSMDataManager instances, getExtraInstance and getExtInstance.
    return SSMDataManager.getInstance().getSTBId(false);
  }

  /**
   * 인처리 : 캐릭터ID(STB아이디)
   */
  protected String getCharacterId() {
    // STB아이디
    return this.getSTBId();
  }

  /**
   * 인처리 : STB UI 버전
   */
  protected String getUIVersion() {
    // UI버전
    return SSMDataManager.getInstance().getExtraInstance().getUIVersion();
  }

  /**
   * 인처리 : MAC Address
   */
  protected String getMACAddress() {
    // Mac Address
    return SSMDataManager.getInstance().getExtInstance().getMACAddress();
  }
}
