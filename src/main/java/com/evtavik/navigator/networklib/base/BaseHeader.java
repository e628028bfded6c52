/*
 * Collects request headers into one map that is handed out as it is.
 */
package com.evtavik.navigator.networklib.base;

import java.util.HashMap;

/**
 * Request headers of one REST call, name to value; each service sends getHeader() as its
 * HeaderMap.
 */
public class BaseHeader {
    private HashMap<String, String> mHeader = new HashMap<String, String>();

    /**
     * A later value under the same name replaces the earlier one.
     */
    public void add(String name, String value) {
        mHeader.put(name, value);
    }

    public HashMap<String, String> getHeader() {
        // The live map is returned, not a copy, so later add calls show up in a map that was
        // already handed out.
        return mHeader;
    }
}
