/*
 * Maps Android KeyEvent codes to the integer key codes reported to the server, using a fixed table
 * of code pairs searched in order. Codes not in the table give -1. KEEP_ALIVE_KEY_CODE is not
 * among the table's server codes, so convertServerKeyCode never returns it and callers must use
 * the constant directly.
 */
package com.sk.vcs.utils;

import android.view.KeyEvent;

/**
 * 안드로이드 건반 코드를 win용 키 코드로 변환하는 기종 류이다.
 *
 */
public class KeyConverter
{
	/**
	 * Kept apart from KEY_TABLE: no Android key maps to it, so it can only be sent explicitly.
	 */
	public static final int KEEP_ALIVE_KEY_CODE = 0x03E8;    // 키 신호유지 건반

    // { 안드로이드 건반 code, 서버에 통보할 건반 code }
    private static final int[][] KEY_TABLE =
            {
                    {KeyEvent.KEYCODE_1, 0x2},
                    {KeyEvent.KEYCODE_2, 0x3},
                    {KeyEvent.KEYCODE_3, 0x4},
                    {KeyEvent.KEYCODE_4, 0x5},
                    {KeyEvent.KEYCODE_5, 0x6},
                    {KeyEvent.KEYCODE_6, 0x7},
                    {KeyEvent.KEYCODE_7, 0x8},
                    {KeyEvent.KEYCODE_8, 0x9},
                    {KeyEvent.KEYCODE_9, 0xA},
                    {KeyEvent.KEYCODE_0, 0xB},
                    {KeyEvent.KEYCODE_POUND, 0xD},
                    {KeyEvent.KEYCODE_BACK, 0xE},
                    {KeyEvent.KEYCODE_DPAD_CENTER, 0x1C},
                    {KeyEvent.KEYCODE_MEDIA_NEXT, 0x33},
                    {KeyEvent.KEYCODE_MEDIA_PREVIOUS, 0x34},
                    {KeyEvent.KEYCODE_SEARCH, 0x3F},
                    {KeyEvent.KEYCODE_GUIDE, 0x40},
                    {KeyEvent.KEYCODE_MENU, 0x41},
                    {KeyEvent.KEYCODE_BOOKMARK, 0x42},
                    {KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, 0x43},
                    {KeyEvent.KEYCODE_PROG_YELLOW, 0x43},
                    {KeyEvent.KEYCODE_MEDIA_STOP, 0x44},
                    {KeyEvent.KEYCODE_PROG_GREEN, 0x44},
                    {KeyEvent.KEYCODE_HOME, 0x47},
                    {KeyEvent.KEYCODE_DPAD_UP, 0x48},
                    {KeyEvent.KEYCODE_DPAD_LEFT, 0x4B},
                    {KeyEvent.KEYCODE_DPAD_RIGHT, 0x4D},
                    {KeyEvent.KEYCODE_DPAD_DOWN, 0x50},
                    {KeyEvent.KEYCODE_DEL, 0x53},
                    {KeyEvent.KEYCODE_MEDIA_REWIND, 0x57},
                    {KeyEvent.KEYCODE_PROG_RED, 0x57},
                    {KeyEvent.KEYCODE_MEDIA_FAST_FORWARD, 0x58},
                    {KeyEvent.KEYCODE_PROG_BLUE, 0x58},
                    {KeyEvent.KEYCODE_F6, 0x5A},
                    {KeyEvent.KEYCODE_F9, 0x5B},
                    {KeyEvent.KEYCODE_F7, 0x61},
                    {KeyEvent.KEYCODE_F11, 0x62},
                    {KeyEvent.KEYCODE_F12, 0x63},
            };

    /**
     * 안드로이드 건반 code를 서버에 통보할 건반 code로 전환시켜준다.
     * @param keyCode 안드로이드 건반 code
     * @return 서버에 통보할 건반 code
     */
    public static int convertServerKeyCode(int keyCode)
    {
        // Linear scan in table order, where the first matching row wins. Several Android codes
        // share one server code (MEDIA_PLAY_PAUSE and PROG_YELLOW both give 0x43), so the mapping
        // cannot be reversed.
        for ( int[] key : KEY_TABLE )
        {
            if (key[0] == keyCode)
            {
                return key[1];
            }
        }

        // -1 means no mapping and is never a table value, so callers should check for it before
        // sending.
        return -1;
    }
}
