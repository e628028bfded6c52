/*
 * Plain public fields of one synopsis request. isAdult and callBackPurchase start false.
 */
package com.evtavik.google.tv.popupFragment.browser;

/**
 * VOD synopsis asked by the T commerce page (expi_showVodSynopsis): the content (episode resolution)
 * id, its rating, and whether the purchase result goes back to the page. Message 33.
 */
public class SynopsisTCommItem {
    public String contentId;
    public String rating;
    public boolean isAdult;
    public boolean callBackPurchase;
}
