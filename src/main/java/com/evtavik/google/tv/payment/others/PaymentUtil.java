/*
 * Static helpers for the payment flow that check channel and product data, build channel info from
 * a DVB service and read the product catalogue held by TVSManager. Catalogue products are matched
 * to a service's product codes by code, and an "E=1" marker in a product description decides both
 * isWebPayment and whether getProductImageCode pulls out a "P=" image code. checkDirect reads a
 * PAY001 response to decide whether content can be watched right away. No state is kept beyond the
 * log tag.
 */
package com.evtavik.google.tv.payment.others;

import android.text.TextUtils;

import com.evtavik.btv.framework.navigator.dvbservice.AVDvbService;
import com.evtavik.btv.framework.navigator.product.Product;
import com.evtavik.btv.framework.navigator.product.ProductList;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.global.TVSManager;
import com.evtavik.google.tv.server.config.SSMEnumData;
import com.evtavik.google.tv.server.iptv.ChannelPackInfo;
import com.evtavik.google.tv.server.iptv.ProductInfo;
import com.evtavik.navigator.networklib.service.scs.response.ResponseSCS_PAY001;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.StringTokenizer;

/**
 * @fileName : PaymentUtil.java
 * @description : PaymentUtil class
 */
public class PaymentUtil {
    private static final String LOGD = "PaymentUtil";

    // Validate
    public static boolean isChannelInfoValid(final AVDvbService avDvbService, final SSMEnumData.eSeeingPathType seeingPathType) {
        // Starts true; any failed check, or any exception while reading the service (a null
        // avDvbService included), sets it to false in the catch.
        boolean isValid = true;

        try {
            String channelName = avDvbService.getName();

            if (TextUtils.isEmpty(channelName)) {
                throw new Exception("Channel Name is Empty");
            }

            // Channel number and service id are turned into strings by concatenation before their
            // emptiness checks.
            String channelNo = "" + avDvbService.getCh();

            if (TextUtils.isEmpty(channelNo)) {
                throw new Exception("Channel Name is Empty");
            }

            String serviceId = "" + avDvbService.getSid();

            if (TextUtils.isEmpty(serviceId)) {
                throw new Exception("Channel Name is Empty");
            }
        } catch (Exception e) {
            isValid = false;
            LogUtil.debug(LOGD, "isChannelInfoValid | Exception " + e.getMessage());
        }

        return isValid;
    }

    /**
     * Returns true only when the catalogue exists, both it and the service's product list are
     * non-empty, and none of the service's codes matches a catalogue product whose description
     * contains "E=1"; the first such match returns false at once.
     */
    public static boolean isWebPayment(final AVDvbService dvbService) {
        ProductList list = TVSManager.getInstance().getProductList();
        if (list == null) {
            LogUtil.debug(LOGD, "isWebPayment | List is null");
            return false;
        }

        ArrayList<Product> arrayList = list.getProductList();
        ArrayList<String> products = dvbService.getProduct();
        if (AndroidUtil.isListEmpty(products) || AndroidUtil.isListEmpty(arrayList)) {
            LogUtil.debug(LOGD, "isWebPayment | List is empty " + products + " | " + arrayList);
            return false;
        }

        for (String product : products) {
            for (Product item : arrayList) {
                // Null entries and entries without a code are skipped, so equals is never called
                // on a null code.
                if (item == null || item.getCode() == null) {
                    continue;
                }

                if (item.getCode().equals(product)) {
                    String name = item.getDsc();

                    if (!TextUtils.isEmpty(name) && name.contains("E=1")) {
                        LogUtil.debug(LOGD, "isWebPayment | False");
                        return false;
                    }
                }
            }
        }

        LogUtil.debug(LOGD, "isWebPayment | True");
        return true;
    }

    /**
     * A product passes only if it is non-null, has a popup type and has a count of at least 1; a
     * count of 0 or below fails.
     */
    public static boolean isProductInfoValid(final ProductInfo productInfo) {
        boolean isValid = true;

        try {
            if (productInfo == null) {
                throw new Exception("productInfo is Null");
            }

            if (productInfo.m_oPopupType == null) {
                throw new Exception("m_oPopupType is Null");
            }

            if (productInfo.m_oProductCountInteger <= 0) {
                throw new Exception("productCount is Zero");
            }
        } catch (Exception e) {
            isValid = false;
            LogUtil.debug(LOGD, "isProductInfoValid | Exception " + e.getMessage());
        }

        return isValid;
    }

    public static boolean isChannelPackInfoValid(final ChannelPackInfo channelPackInfo) {
        return true;
    }

    // Make
    public static ChannelPackInfo.IPTVChannelInfo parseChannelInfo(final AVDvbService avDvbService) {
        // Copies name, channel number and service id with no validation; the numeric getters are
        // turned into strings, and a null service throws.
        ChannelPackInfo.IPTVChannelInfo iptvChannelInfo = new ChannelPackInfo.IPTVChannelInfo();
        iptvChannelInfo.m_oChannelNameString = avDvbService.getName();
        iptvChannelInfo.m_oChannelNoString = avDvbService.getCh() + "";
        iptvChannelInfo.m_oServiceIdString = avDvbService.getSid() + "";

        return iptvChannelInfo;
    }

    // ============================== 상품 =========================================================
    public static ArrayList<Product> getProductList() {
        // If reading the catalogue throws, for example because TVSManager returns a null list, the
        // exception is caught and null is returned, so callers must handle null.
        ArrayList<Product> list = null;
        try {
            list = TVSManager.getInstance().getProductList().getProductList();
        } catch (Exception e) {
            LogUtil.debug(LOGD, "getProductList | Exception");
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Takes the first product whose code equals productCode and whose description contains "E=1",
     * splits that description on "|" and returns what follows "P=" in the first token starting
     * with it, so "E=1|P=ABC" gives "ABC". A matching product without "E=1" is passed over and the
     * search goes on; no match, no "P=" token or any exception gives the empty string.
     */
    public static String getProductImageCode(final ArrayList<Product> list, final String productCode) {
        String imageProductCode = "";
        try {
            for (Product product : list) {
                if (product.getCode().equals(productCode)) {
                    String name = product.getDsc();

                    if (name.contains("E=1")) {
                        StringTokenizer stk = new StringTokenizer(name, "|");
                        while (stk.hasMoreTokens()) {
                            String token = stk.nextToken();
                            if (token.startsWith("P=")) {
                                /*
                                앞에서 부터 2개가 붙는 특수 문자는 제거한다.
                                 */
                                return token.substring(2);
                            }
                        }
                        return imageProductCode;
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.debug(LOGD, "getProductImageCode | Exception");
            e.printStackTrace();
        }

        return imageProductCode;
    }

    /**
     * Returns true when orgItem's name is longer than the name of at least one item in myItems, so
     * "ABCD" against "AB" and "ABCDE" gives true; an empty list gives false.
     */
    public static boolean isDemand(final LinkedList<ProductInfo.IPTVProductInfo> myItems, final ProductInfo.IPTVProductInfo orgItem) {
        boolean isPackage = false;

        for (ProductInfo.IPTVProductInfo myItem : myItems) {
            if (orgItem.m_oProductNameString.length() > myItem.m_oProductNameString.length()) {
                isPackage = true;
            }
        }

        return isPackage;
    }

    /**
     * @param responseSCS_PAY001 : PAY001 응답 데이터
     * @return : yn_season_watch_all 또는 PPS, PPV 상품의 yn_directview 필드가 'Y' 인 상품 확인
     * <p>
     * yn_directview 필드가 Y 일 경우 바로 시청 가능
     */
    public static boolean checkDirect(final ResponseSCS_PAY001 responseSCS_PAY001) {
        // A null response leaves this false.
        boolean isDirect = false;

        if (responseSCS_PAY001 != null) {
            // The season-wide flag is checked first; only when it is not "Y" (case ignored) are
            // the PPS list and then the PPV list searched.
            isDirect = "Y".equalsIgnoreCase(responseSCS_PAY001.yn_season_watch_all);

            if (isDirect == false) {
                // PPS 상품
                if (AndroidUtil.isListEmpty(responseSCS_PAY001.pps_products) == false) {
                    // The loop condition ends the search at the first item whose yn_directview is
                    // "Y"; null items are skipped.
                    for (int i = 0; i < responseSCS_PAY001.pps_products.size() && isDirect == false; i++) {
                        ResponseSCS_PAY001.item item = responseSCS_PAY001.pps_products.get(i);
                        if (item != null && "Y".equalsIgnoreCase(item.yn_directview)) {
                            isDirect = true;
                        }
                    }
                }

                // PPV 상품
                if (AndroidUtil.isListEmpty(responseSCS_PAY001.ppv_products) == false) {
                    // If a PPS item already set isDirect, this loop never runs, because its
                    // condition fails on the first test.
                    for (int i = 0; i < responseSCS_PAY001.ppv_products.size() && isDirect == false; i++) {
                        ResponseSCS_PAY001.item item = responseSCS_PAY001.ppv_products.get(i);
                        if (item != null && "Y".equalsIgnoreCase(item.yn_directview)) {
                            isDirect = true;
                        }
                    }
                }
            }
        }

        LogUtil.debug(LOGD, "checkPurchase | " + isDirect);

        return isDirect;
    }
}
