package com.sk.csplayer.impl.c;

import com.sk.csplayer.impl.common.KeyConverter;

/**
 * Maps Android key codes to server key codes by scanning the pairs in order.
 */
public class KeyCodeMap extends KeyConverter {
    // {server key code, Android key code}
    private static final int[][] KEY_PAIRS = {
            {71, 3},
            {11, 7},
            {2, 8},
            {3, 9},
            {4, 10},
            {5, 11},
            {6, 12},
            {7, 13},
            {8, 14},
            {9, 15},
            {10, 16},
            {13, 18},
            {14, 4},
            {63, 84},
            {64, 172},
            {65, 82},
            {66, 174},
            {67, 67},
            {67, 1300001},
            {28, 23},
            {72, 19},
            {80, 20},
            {75, 21},
            {77, 22},
            {82, 86},
            {83, 85},
            {87, 89},
            {88, 90},
            {51, 87},
            {52, 88},
            {59, 183},
            {60, 184},
            {61, 185},
            {62, 186},
            {53, 111},
            {90, 166},
            {91, 167},
            {94, 603},
            {95, 95},
            {98, 141},
    };

    @Override
    protected int convert(int androidKeyCode) {
        // The scan is linear and the first match wins, so the earlier pair takes effect if an
        // Android code were listed twice.
        for (int i = 0; i < KEY_PAIRS.length; ++i) {
            if (KEY_PAIRS[i][1] == androidKeyCode)
                return KEY_PAIRS[i][0];
        }

        // Returns -1 for any Android key code that has no pair.
        return -1;
    }
}
