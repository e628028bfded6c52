/*
 * Two public strings passed on as they are, with null by default.
 */
package com.evtavik.google.tv.popupFragment.browser;

/**
 * Menu move asked by the web page (expi_moveGnbMenu): the call URL and its screen method code,
 * handed to the browser's handler as message 42.
 */
public class TCommMenuItem {
    public String callUrl;
    public String scnMethodCode;
}
