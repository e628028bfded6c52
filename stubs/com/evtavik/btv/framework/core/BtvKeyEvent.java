/*
 * Stand-in for the BTV framework's key mapping of the box's remote control. The stand-in remote sends standard
 * Android key codes, so there is nothing to map and the event is returned as it is.
 */
package com.evtavik.btv.framework.core;

import android.view.KeyEvent;

public class BtvKeyEvent {
    public static KeyEvent changeKeyEvent(KeyEvent event) { return event; }
}
