/*
 * Plain mutable holder for what a payment flow needs: channel pack, product, a single channel, two
 * mode flags and the seeing path; with no constructor, fields start null or false until callers
 * set them.
 */
package com.evtavik.google.tv.payment.others;

import com.evtavik.google.tv.server.config.SSMEnumData;
import com.evtavik.google.tv.server.iptv.ChannelPackInfo;
import com.evtavik.google.tv.server.iptv.ProductInfo;

/**
 * @fileName : PaymentInput.java
 * @description : PaymentInput class
 */
public class PaymentInput {
    public ChannelPackInfo channelPackInfo;
    public ProductInfo productInfo;
    public ChannelPackInfo.IPTVChannelInfo channelInfo;
    public boolean isOneItem;
    public boolean isChannelPack;
    public SSMEnumData.eSeeingPathType seeingPath;
}
