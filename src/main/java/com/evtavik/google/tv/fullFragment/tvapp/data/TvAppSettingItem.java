/*
 * Holds a setting entry's display title and its integer type code.
 */
package com.evtavik.google.tv.fullFragment.tvapp.data;

public class TvAppSettingItem {
    public String  title;
    public int     type;
    public TvAppSettingItem(String title, int type) {
        this.title  = title;
        this.type   = type;
    }
}
