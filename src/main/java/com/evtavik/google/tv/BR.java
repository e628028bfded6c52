/*
 * Assigns fixed integer ids to the data binding variable and property names used by layouts, so
 * binding code can refer to them by number.
 */
package com.evtavik.google.tv;

public class BR {
    /**
     * Id 0 is reserved to mean every property of a bound object at once.
     */
    public static final int _all = 0;
    public static final int btnType = 1;
    public static final int contentItem = 2;
    public static final int dockMenuSearchItem = 3;
    public static final int dockMenuSettingItem = 4;
    public static final int foc = 5;
    public static final int holder = 6;
    public static final int isZemkids = 7;
    public static final int item = 8;
    public static final int nor = 9;
    public static final int owner = 10;
    public static final int programInfo = 11;
    public static final int sel = 12;
    public static final int type = 13;
    public static final int vassId = 14;
    public static final int vassIds = 15;
    public static final int viewModel = 16;
}
