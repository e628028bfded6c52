/*
 * Stand-in for the BTV framework's property manager (the box's persistent settings): properties live in memory,
 * by type and name, for as long as the process runs.
 */
package com.evtavik.btv.framework.property;

import com.evtavik.btv.framework.FrameworkData;
import com.evtavik.btv.framework.core.BtvManager;

public class PropertyManager extends BtvManager {
    public static final int BTV_PROPERTY = 0;

    public String get(int type, String name, String defaultValue) {
        String value = FrameworkData.PROPERTIES.get(type + ":" + name);
        return value != null ? value : defaultValue;
    }

    public boolean set(int type, String name, String value) {
        if (name == null) return false;
        if (value == null) FrameworkData.PROPERTIES.remove(type + ":" + name);
        else FrameworkData.PROPERTIES.put(type + ":" + name, value);
        return true;
    }
}
