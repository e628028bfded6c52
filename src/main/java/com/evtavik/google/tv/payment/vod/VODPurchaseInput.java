package com.evtavik.google.tv.payment.vod;

public class VODPurchaseInput
{
    /**
     * Both prices are kept as strings as received.
     */
    public String mProductPrice; //PRD501 상품가격
    public String mResultPrice;  //VOD 결제 가격(SVOD 보유 가격, 할인 적용 등..)
}
