/*
 * Translates Android key codes into the server's key codes by scanning a fixed table of pairs;
 * codes with no row translate to -1.
 */
package com.sk.csplayer.impl.c;

import android.view.KeyEvent;

import com.sk.csplayer.impl.common.KeyConverter;

/**
 * KeyConverter creates one of these lazily as its single instance.
 */
public class KeyCodeMap extends KeyConverter {
    // {server key code, Android key code}
    private static final int[][] KEY_PAIRS = {
            {71, KeyEvent.KEYCODE_HOME},
            {11, KeyEvent.KEYCODE_0},
            {2, KeyEvent.KEYCODE_1},
            {3, KeyEvent.KEYCODE_2},
            {4, KeyEvent.KEYCODE_3},
            {5, KeyEvent.KEYCODE_4},
            {6, KeyEvent.KEYCODE_5},
            {7, KeyEvent.KEYCODE_6},
            {8, KeyEvent.KEYCODE_7},
            {9, KeyEvent.KEYCODE_8},
            {10, KeyEvent.KEYCODE_9},
            {13, KeyEvent.KEYCODE_POUND},
            {14, KeyEvent.KEYCODE_BACK},
            {63, KeyEvent.KEYCODE_SEARCH},
            {64, KeyEvent.KEYCODE_GUIDE},
            {65, KeyEvent.KEYCODE_MENU},
            {66, KeyEvent.KEYCODE_BOOKMARK},
            {67, KeyEvent.KEYCODE_DEL},
            {67, 1300001},
            {28, KeyEvent.KEYCODE_DPAD_CENTER},
            {72, KeyEvent.KEYCODE_DPAD_UP},
            {80, KeyEvent.KEYCODE_DPAD_DOWN},
            {75, KeyEvent.KEYCODE_DPAD_LEFT},
            {77, KeyEvent.KEYCODE_DPAD_RIGHT},
            {82, KeyEvent.KEYCODE_MEDIA_STOP},
            {83, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE},
            {87, KeyEvent.KEYCODE_MEDIA_REWIND},
            {88, KeyEvent.KEYCODE_MEDIA_FAST_FORWARD},
            {51, KeyEvent.KEYCODE_MEDIA_NEXT},
            {52, KeyEvent.KEYCODE_MEDIA_PREVIOUS},
            {59, KeyEvent.KEYCODE_PROG_RED},
            {60, KeyEvent.KEYCODE_PROG_GREEN},
            {61, KeyEvent.KEYCODE_PROG_YELLOW},
            {62, KeyEvent.KEYCODE_PROG_BLUE},
            {53, KeyEvent.KEYCODE_ESCAPE},
            {90, KeyEvent.KEYCODE_CHANNEL_UP},
            {91, KeyEvent.KEYCODE_CHANNEL_DOWN},
            {94, 603},
            {95, KeyEvent.KEYCODE_SWITCH_CHARSET},
            {98, KeyEvent.KEYCODE_F11},
    };

    /**
     * Matches on the second column and returns the first, so the table is used only in the
     * Android-to-server direction. Two rows share server code 67, so both of their Android codes
     * send that same code.
     */
    @Override
    protected int convert(int androidKeyCode) {
        // Linear scan in table order; if an Android code were listed twice, the earlier row would
        // win.
        for (int i = 0; i < KEY_PAIRS.length; ++i) {
            if (KEY_PAIRS[i][1] == androidKeyCode)
                return KEY_PAIRS[i][0];
        }

        // Example: KeyEvent.KEYCODE_A appears in no row, so it returns -1.
        return -1;
    }
}
