/*
 * Plain public fields of one media play request. The booleans start false until set.
 */
package com.evtavik.google.tv.popupFragment.browser;

/**
 * T commerce media to play, asked by the web page (expi_PlayMedia): its format ("HTTP" or "RTSP"),
 * URL or episode resolution id, rating and whether a next play follows. Message 35.
 */
public class PlayTCommItem {
    public String format;
    public String contentUrl;
    public String rating;
    public boolean isAdult;
    public boolean hasNextPlay;
}
