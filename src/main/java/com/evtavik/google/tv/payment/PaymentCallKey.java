/*
 * Defines the shared vocabulary for the payment flow: string keys under which payment steps can
 * store and look up values, plus three enums for purchase path, purchase type and payment type.
 * The class holds only static constants and nested enums, so it keeps no state and needs no
 * instance. Key names start with DATA_OBJECT_, DATA_STRING_, DATA_BOOLEAN_ or DATA_INTEGER_, which
 * groups them by name. Any lookup compares the constant's text, and in several keys that text
 * differs from the constant name.
 */
package com.evtavik.google.tv.payment;

public class PaymentCallKey {
    /**
     * Has exactly two values, so a switch over ONE_PRODUCT and NO_ONE_PRODUCT covers every case.
     */
    public enum PURCHASE_PATH {
        ONE_PRODUCT, NO_ONE_PRODUCT
    }

    /**
     * Every key in this class has text distinct from every other key. A new key must keep that,
     * since two keys with equal text compare equal as strings and would be treated as one.
     */
    public static final String DATA_OBJECT_VOD_CONTENT_INFO = "VOD_CONTENT_INFO";
    /**
     * The stored text is "SYNOP_INFO", not the constant name, so code that matches the literal
     * must use the value.
     */
    public static final String DATA_OBJECT_SYNOPSIS_INFO = "SYNOP_INFO";
    public static final String DATA_OBJECT_SEEING_PATH = "SEEING_PATH";
    public static final String DATA_OBJECT_DISCOUNT_INFO = "DISCOUNT_INFO";
    public static final String DATA_OBJECT_CHANNEL_INFO = "CHANNEL_INFO";
    public static final String DATA_OBJECT_PRODUCT_INFO = "PRODUCT_INFO";
    public static final String DATA_OBJECT_PURCHASE_PATH = "PURCHASE_PATH";
    public static final String DATA_OBJECT_SELECTED_DISCOUNT_INFO = "SELECT_DISCOUNT_INFO";

    public static final String DATA_STRING_DESC = "STRING_DESC";

    public static final String DATA_BOOLEAN_ADVERTISEMENT = "ADVERTISEMENT";
    public static final String DATA_BOOLEAN_REGIFT = "REGIFT";

    public static final String DATA_INTEGER_ACTUAL_PRICE = "ACTUAL_PRICE";
    public static final String DATA_INTEGER_PURCHASE_PRICE = "PURCHASE_PRICE";


    /**
     * BPOINT and COUPON appear both here and in PAYMENT_TYPE, but as separate enum types.
     * PURCHASE_TYPE.BPOINT never equals PAYMENT_TYPE.BPOINT, and neither converts to the other
     * except by mapping names.
     */
    public enum PURCHASE_TYPE {
        COUPON, TMEMBERSHIP, BPOINT, OKCASHBAG
    }

    public enum PAYMENT_TYPE {
        VOD, IPTV, BPOINT, COUPON
    }

    /**
     * These three values spell out the whole constant name, unlike most keys above, which drop the
     * DATA_ prefix; either form works as long as the text stays unique.
     */
    public static final String DATA_OBJECT_CUSTOMER_PURCHASE_BPOINT_RESULT = "DATA_OBJECT_CUSTOMER_PURCHASE_BPOINT_RESULT";
    public static final String DATA_OBJECT_CUSTOMER_PURCHASE_COUPON_RESULT = "DATA_OBJECT_CUSTOMER_PURCHASE_COUPON_RESULT";
    public static final String DATA_OBJECT_LIVE_INPUT = "DATA_OBJECT_LIVE_INPUT";

    /**
     * T멤버쉽에서 필요한 key값들
     *
     */
    public static final String DATA_OBJECT_T_MEMBER_REGISTERED = "T_MEMBER_REGISTERED";
    public static final String DATA_OBJECT_T_MEMBER_GRADE = "DATA_OBJECT_T_MEMBER_GRADE";
    public static final String DATA_STRING_SUB_DESC = "STRING_SUB_DESC";
    public static final String DATA_BOOLEAN_SUB_DESC = "_BOOLEAN_SUB_DESC";
    public static final String DATA_BOOLEAN_T_MEMBER_SAVED = "T_MEMBER_SAVED";

    /**
     * 팝업에 세팅되어야하는 Data type
     * Data가 여러가지 형태의 데이터를 가질 수 있음.
     */
    public static final String DATA_OBJECT_POPUP_TYPE = "POPUP_TYPE";
    public static final String DATA_OBJECT_POPUP_HOTBILL_INFO= "HOTBILL_INFO";
    public static final String DATA_OBJECT_POPUP_SELLING_BPOINT_LIST = "SELLING_BPOINT_LIST";
    public static final String DATA_OBJECT_POPUP_SELLING_COUPON_LIST = "SELLING_COUPON_LIST";

    /**
     * OK캐쉬백 정보
     */
    public static final String DATA_OBJECT_OK_CASHBAG_LIST = "OK_CASHBAG_LIST";
    /**
     * The constant name says AUTH_DATA, but the stored text is "OK_CASHBAG_INFO".
     */
    public static final String DATA_OBJECT_OK_CASHBAG_AUTH_DATA = "OK_CASHBAG_INFO";
    public static final String DATA_STRING_CURRENT_OCB = "CURRENT_OCB";
    public static final String DATA_STRING_TEXT1 = "TEXT1";
    public static final String DATA_STRING_TEXT2 = "TEXT2";
    public static final String DATA_BOOLEAN_OK_CASHBAG_SAVE = "OK_CASHBAG_SAVE";
    public static final String DATA_BOOLEAN_OK_CASHBAG_VAT_CONTAIN = "DATA_BOOLEAN_OK_CASHBAG_VAT_CONTAIN ";
    public static final String DATA_INTEGER_OK_CASHBAG_POINT_USAGE = "OK_CASHBAG_POINT_USAGE";
    public static final String DATA_INTEGER_OK_CASHBAG_POINT_TOTAL = "OK_CASHBAG_POINT_TOTAL";
    public static final String DATA_INTEGER_OK_CASHBAG_POINT_SUPPLY = "OK_CASHBAG_POINT_SUPPLY";
    public static final String DATA_INTEGER_OK_CASHBAG_POINT_VAT = "OK_CASHBAG_POINT_VAT";

    /**
     * 직방 구매 - 선물하기를 하기 위해 필요한 data 들
     */
    public static final String DATA_STRING_RECEIVER_PHONE_NUMBER = "RECEIVER_PHONE_NUMBER";
    public static final String DATA_STRING_SENDER_PHONE_NUMBER = "SENDER_PHONE_NUMBER";
    public static final String DATA_STRING_RECEIVER_NICKNAME = "RECEIVER_NICK_NAME";
    /**
     * The stored text is "RECEIVER_INFO", without the CHECK that appears in the constant name.
     */
    public static final String DATA_OBJECT_CHECK_RECEIVER_INFO = "RECEIVER_INFO";

    /**
     * 직방 리모트 컨트롤러를 위한 DATA
     */
    public static final String DATA_OBJECT_CONTENT_INFO = "CONTENT_INFO";

    /**
     * 직방 이어보기 항목에서 신규로 가입할 시에 이어보기 정보를 가지고 있기위한 객체
     */
    public static final String DATA_OBJECT_MOBILE_INFO = "MOBILE_INFO";
    public static final String DATA_OBJECT_CHANNEL_PACK_INFO = "CHANNEL_PACK_INFO";
    public static final String DATA_OBJECT_SELECTED_PRODUCT_DETAIL= "SELECTED_PRODUCT_DETAIL";
    public static final String DATA_OBJECT_SELECTED_PRODUCT= "SELECTED_PRODUCT";

    public static final String DATA_OBJECT_MOBILE_AUTH_INFO = "MOBILE_AUTH_INFO";
    public static final String DATA_OBJECT_COUPON_LIST = "COUPON_LIST";
    public static final String DATA_OBJECT_COUPON_SELECTED = "COUPON_SELECTED";

    public static final String DATA_STRING_CONTENT_ID = "CONTENT_ID";

    /**
     * 라이센스 데이터 갱신 결과를 리턴하기위한 BOOLEAN
     */
    public static final String DATA_BOOLEAN_LICENSE_RESET = "LICENSE_RESET";

    /**
     * 토스트메시지 변경
     */
    public static final String DATA_BOOLEAN_COLLECT = "IS_COLLECT";

    /** 사용자에게 팝업에서 이동통신사 가입 여부 받은 후에 다시 리턴값을 돌려주는 항목들
     */
    public static final String DATA_INTEGER_POPUP_MOBILE_PROVISION = "DATA_INTEGER_POPUP_MOBILE_PROVISION" ;
    public static final String DATA_STRING_POPUP_MOBILE_PROVISION_TITLE = "DATA_STRING_POPUP_MOBILE_PROVISION_TITLE";
}
