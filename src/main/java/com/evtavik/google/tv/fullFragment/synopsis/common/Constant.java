/*
 * Shared pixel sizes for synopsis blocks, converted once from dp when the class first loads.
 */
package com.evtavik.google.tv.fullFragment.synopsis.common;

import com.evtavik.google.tv.common.util.AndroidUtil;

public class Constant {

    public static final int BLOCK_HEIGHT = AndroidUtil.changeDP2Pixel(240);
    public static final int BLOCK_MARGIN_BOTTOM = AndroidUtil.changeDP2Pixel(41.0F);

}
