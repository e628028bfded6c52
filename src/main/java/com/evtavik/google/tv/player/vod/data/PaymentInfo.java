/*
 * Carries payment and playback response values as public fields with no methods. The product type
 * is an enum value, and the charge period is an int that starts at zero.
 */
package com.evtavik.google.tv.player.vod.data;

import com.evtavik.google.tv.server.config.SSMEnumData;

public class PaymentInfo {
    public String contentUrl;
    public String contentUrlHls;
    public String hlsLicenseUrl;
    public String hlsPath;
    public String responseTime;
    public String responseIp;
    public String contentId;
    public String id;
    public String pw;
    public SSMEnumData.ProductType productType;
    public int chargePeriod;
    public String productId;
    public String fgQuality;
    public String ppmIds;
}
