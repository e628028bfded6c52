/*
 * Pairs an integer block type code with an untyped list of that block's items.
 */
package com.evtavik.google.tv.fullFragment.tvapp.data;

import java.util.ArrayList;

public class TvAppBlockInfo {
    public int type;
    public ArrayList<Object> data;

    public TvAppBlockInfo(int type, ArrayList<Object> data) {
        this.type = type;
        this.data = data;
    }
}
