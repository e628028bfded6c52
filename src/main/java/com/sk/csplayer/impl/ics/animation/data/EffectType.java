/*
 * Resolves effect names to shared constants by reading this class's own static fields through
 * reflection, so a newly added constant field becomes resolvable by its name with no other change.
 * Unknown names are logged and mapped to NULL rather than raising an error.
 */
package com.sk.csplayer.impl.ics.animation.data;

import com.sk.csplayer.impl.utils.Log;

import java.lang.reflect.Field;

public class EffectType {
    public static final EffectType DEFAULT = new EffectType("DEFAULT");
    public static final EffectType SLIDE = new EffectType("SLIDE");
    public static final EffectType MASK = new EffectType("MASK");
    public static final EffectType LAYER = new EffectType("LAYER");
    public static final EffectType LAYER_LOCAL = new EffectType("LAYER_LOCAL");
    public static final EffectType LAYER_SPRITES = new EffectType("LAYER_SPRITES");
    public static final EffectType LAYER_CLEAR = new EffectType("LAYER_CLEAR");
    public static final EffectType CUSTOM = new EffectType("CUSTOM");
    public static final EffectType RASTERIZE = new EffectType("RASTERIZE");
    public static final EffectType NULL = new EffectType("NULL");

    private String mName;

    private EffectType(String name) {
        mName = name;
    }

    /**
     * Null input throws IllegalArgumentException; otherwise the first declared field whose name
     * equals the input ignoring case is read, so "layer_local" yields LAYER_LOCAL.
     */
    public static EffectType get(String name) {
        if (name == null) {
            throw new IllegalArgumentException(name);
        } else {

            Field[] fields = EffectType.class.getDeclaredFields();

            for (int i = 0; i < fields.length; ++i) {
                Field field = fields[i];
                if (field.getName().equalsIgnoreCase(name)) {
                    try {
                        // For a static field the object argument is not used, so passing the class
                        // object still reads the constant.
                        return (EffectType) field.get(EffectType.class);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Reached when no field matched or the read failed; the string "null" does not get
            // here, because it matches the NULL field itself and returns without logging.
            Log.err("[EffectType]", "#### ERROR Not find EffectType=" + name);
            return NULL;
        }
    }

    @Override
    public String toString() {
        return "EffectType{name=\'" + this.mName + '\'' + '}';
    }
}
