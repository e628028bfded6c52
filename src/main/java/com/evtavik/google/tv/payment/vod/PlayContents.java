/*
 * Identifies one playable VOD rendition: episode, resolution-specific id, price id, subtitle and
 * audio choices, plus an RTSP URL that is filled in later through setRtspContentUrl.
 */
package com.evtavik.google.tv.payment.vod;

public class PlayContents {


    /**
     * epsdRsluId = ; 해상도별 ID
     * prdPrcId =  ; 상품 가격 정보
     * asisTypCd = ; 자막 선택 필요 시
     * rsluTypCd and isPossn = SD/HD 콘텐츠 식별  && Y
     * languageType = ; 오디오 선택용 필요 시
     */
    public String epsdRsluId;
    public String prdPrcId;
    public String asisTypCd;
    public String rsluTypCd;
    public String epsdId;
    public boolean isPossn = false;
    public String languageType;


    public String rtspContentUrl;



    /**
     * Leaves every string null and isPossn false, for callers that fill the fields one by one.
     */
    public PlayContents() {
    }

    public PlayContents(String epsdId, String epsdRsluId, String prdPrcId, String languageType, String asisTypCd, String rsluTypCd, String isPossn) {
        this.epsdId = epsdId;
        this.epsdRsluId = epsdRsluId;
        this.prdPrcId = prdPrcId;
        this.languageType = languageType;
        this.asisTypCd = asisTypCd;
        this.rsluTypCd = rsluTypCd;
        // Only "Y", in either case, gives true; null, "N" or any other value gives false.
        this.isPossn = "Y".equalsIgnoreCase(isPossn);
    }



    public void setRtspContentUrl(String rtspContentUrl) {
        this.rtspContentUrl = rtspContentUrl;
    }

    @Override
    public String toString() {
        // Lists the identifying fields but leaves out rtspContentUrl.
        return "PlayContents{" +
                "epsdId='" + epsdId + '\'' +
                ", epsdRsluId='" + epsdRsluId + '\'' +
                ", prdPrcId='" + prdPrcId + '\'' +
                ", asisTypCd='" + asisTypCd + '\'' +
                ", rsluTypCd='" + rsluTypCd + '\'' +
                ", isPossn=" + isPossn +
                ", languageType='" + languageType + '\'' +
                '}';
    }
}
