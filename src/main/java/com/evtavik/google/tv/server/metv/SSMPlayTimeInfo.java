package com.evtavik.google.tv.server.metv;

import com.evtavik.google.tv.server.config.SSMEnumData;

/**
 * Playback position record. Only result, contentId and productId have setters, so the other fields
 * keep their constructor values.
 */
public class SSMPlayTimeInfo {

    private String result;
    private String contentId;
    private String productId;
    /**
     * The transfer type is one of 1 auto, 2 high, 3 mid or 4 low.
     */
    private SSMEnumData.eTRANS_TYPE eTransType;  	// 전송 속도 (1:auto/2:high/3:mid/4:low)
    private String rate;			//	화면의 Resolution (예. 352*240, 480*320 ...)
    /**
     * The end time is kept as a string of milliseconds.
     */
    private String endTime;		//	재생이 완료, 또는 멈춘 위치 (milliseconds)


    //Constructor
    public SSMPlayTimeInfo()
    {
        result = null;
        contentId = null;
        productId = null;
        // The transfer type starts as NONE, never null.
        eTransType = SSMEnumData.eTRANS_TYPE.TRANS_TYPE_NONE;

        rate = null;
        endTime = null;
    }

    /**
     * @return the result
     */
    public String getResult() {
        return result;
    }

    /**
     * @param result the result to set
     */
    public void setResult(String result) {
        this.result = result;
    }

    /**
     * @return the contentId
     */
    public String getContentId() {
        return contentId;
    }

    /**
     * @param contentId the contentId to set
     */
    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    /**
     * @return the productId
     */
    public String getProductId() {
        return productId;
    }

    /**
     * @param productId the productId to set
     */
    public void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * @return the eTransType
     */
    public SSMEnumData.eTRANS_TYPE geteTransType() {
        return eTransType;
    }

    /**
     * @return the rate
     */
    public String getRate() {
        return rate;
    }

    /**
     * @return the endTime
     */
    public String getEndTime() {
        return endTime;
    }
}
