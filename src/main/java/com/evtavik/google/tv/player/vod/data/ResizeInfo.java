/*
 * Keeps a resize rectangle as four strings and checks that they are all filled in.
 */
package com.evtavik.google.tv.player.vod.data;

import android.text.TextUtils;

public class ResizeInfo {
    public String x;
    public String y;
    public String width;
    public String height;

    /**
     * Returns false as soon as any of x, y, width or height is null or empty.
     */
    public boolean isValid() {
        String[] infoArray = {x, y, width, height};
        for (String i : infoArray) {
            if (TextUtils.isEmpty(i)) {
                return false;
            }
        }
        return true;
    }
}
