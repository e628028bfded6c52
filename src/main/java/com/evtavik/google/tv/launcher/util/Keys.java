/*
 * Reports whether a key event should start an edit action: only a key-down of the backspace key or
 * the forward-delete key counts.
 */
package com.evtavik.google.tv.launcher.util;

import android.view.KeyEvent;

public final class Keys {

    private Keys() {
    }

    public static boolean shouldTriggerEdit(int keyCode, KeyEvent event) {
        // Key-up and repeat-style multiple actions are rejected first, so one press triggers at
        // most once instead of again on release.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_DEL:
            case KeyEvent.KEYCODE_FORWARD_DEL:
                return true;
        }
        return false;
    }

}
