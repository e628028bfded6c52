/*
 * Groups a transaction type with the PRD501 HLS content, product and detail records and the PRD013
 * preview data; the constructor sets only transType, and the rest stay null until assigned.
 */
package com.evtavik.google.tv.payment.vod;

import com.evtavik.navigator.networklib.service.scs.response.ResponseSCS_PRD013;
import com.evtavik.navigator.networklib.service.scs.response.ResponseSCS_PRD501;

public class VODPaymentInput {

    public String transType; //RENT, PURCHASE...

    //HLS
    public ResponseSCS_PRD501 mHLSContentInfo;
    public ResponseSCS_PRD501.ctsItem mHLSContentItem;
    public ResponseSCS_PRD501.prodItem mHLSProductItem;
    public ResponseSCS_PRD501.prodDetailItem mHLSDetailItem;

    //Preview
    public ResponseSCS_PRD013 mPreviewInfo;
    public ResponseSCS_PRD013.contentInfo mPreviewContentInfo;


    public VODPaymentInput(String transType){
        this.transType = transType;
    }

}
