/*
 * Stand-in for the Crosswalk web runtime (org.xwalk.core; no registry serves it): the runtime's preferences, kept in memory.
 */
package org.xwalk.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class XWalkPreferences {
    static final Map<String, Boolean> VALUES = new ConcurrentHashMap<>();

    /**
     * Any key is kept here, while Crosswalk's setValue throws on a key it does not support.
     */
    public static void setValue(String key, boolean value) { VALUES.put(key, value); }
}
