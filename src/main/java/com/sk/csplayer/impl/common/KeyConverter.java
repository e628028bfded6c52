/*
 * Static front for key conversion: getServerKeyCode hands an Android key code to a lazily created
 * KeyCodeMap and returns its server code, or -1 when unmapped.
 */
package com.sk.csplayer.impl.common;

import com.sk.csplayer.impl.c.KeyCodeMap;

public abstract class KeyConverter {
    private static KeyConverter getInstance() {
        if (instance == null) {
            instance = new KeyCodeMap();
        }

        return instance;
    }

    protected abstract int convert(int i);

    public static int getServerKeyCode(int androidKeyCode) {
        return getInstance().convert(androidKeyCode);
    }

    private static KeyConverter instance;
}
