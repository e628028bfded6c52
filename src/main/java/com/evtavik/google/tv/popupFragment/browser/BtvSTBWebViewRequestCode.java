/*
 * Plain holder of data types handed from page script requests to the browser screen's handler.
 */
package com.evtavik.google.tv.popupFragment.browser;

/**
 * Values that the web view's script requests carry to the browser screen's handler.
 */
public class BtvSTBWebViewRequestCode {

    /**
     * Main player area asked by the page (expi_screenResize, expi_screenResizeVod), in screen
     * pixels. Message 5.
     */
    public static class TCommerceScreenReizeItem {
        /**
         * All four values start at zero and are not checked.
         */
        public int x;
        public int y;
        public int width;
        public int height;
    }
}
