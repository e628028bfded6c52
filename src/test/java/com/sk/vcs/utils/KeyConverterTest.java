/*
 * Checks that KeyConverter.convertServerKeyCode maps two Android remote keys to their server codes
 * and answers -1 for KEEP_ALIVE_KEY_CODE, which has no server code.
 */
package com.sk.vcs.utils;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;

import org.junit.Test;

public class KeyConverterTest {
    @Test
    public void mapsRemoteKeysToServerCodesAndRefusesUnknownOnes() {
        assertEquals(0x1C, KeyConverter.convertServerKeyCode(KeyEvent.KEYCODE_DPAD_CENTER));
        assertEquals(0x43, KeyConverter.convertServerKeyCode(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
        assertEquals(-1, KeyConverter.convertServerKeyCode(KeyConverter.KEEP_ALIVE_KEY_CODE));
    }
}
