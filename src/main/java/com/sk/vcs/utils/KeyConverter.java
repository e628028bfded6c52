package com.sk.vcs.utils;

/**
 * 안드로이드 건반 코드를 win용 키 코드로 변환하는 기종 류이다.
 *
 */
public class KeyConverter
{
	/**
	 * Sent as a key code but absent from KEY_TABLE, so convertServerKeyCode never returns it.
	 */
	public static final int KEEP_ALIVE_KEY_CODE = 0x03E8;    // 키 신호유지 건반

    // { 안드로이드 건반 code, 서버에 통보할 건반 code }
    private static final int[][] KEY_TABLE =
            {
                    {8, 0x2},
                    {9, 0x3},
                    {10, 0x4},
                    {11, 0x5},
                    {12, 0x6},
                    {13, 0x7},
                    {14, 0x8},
                    {15, 0x9},
                    {16, 0xA},
                    {7, 0xB},
                    {18, 0xD},
                    {4, 0xE},
                    {23, 0x1C},
                    {87, 0x33},
                    {88, 0x34},
                    {84, 0x3F},
                    {172, 0x40},
                    {82, 0x41},
                    {174, 0x42},
                    {85, 0x43},
                    {185, 0x43},
                    {86, 0x44},
                    {184, 0x44},
                    {3, 0x47},
                    {19, 0x48},
                    {21, 0x4B},
                    {22, 0x4D},
                    {20, 0x50},
                    {67, 0x53},
                    {89, 0x57},
                    {183, 0x57},
                    {90, 0x58},
                    {186, 0x58},
                    {136, 0x5A},
                    {139, 0x5B},
                    {137, 0x61},
                    {141, 0x62},
                    {142, 0x63},
            };

    /**
     * 안드로이드 건반 code를 서버에 통보할 건반 code로 전환시켜준다.
     * @param keyCode 안드로이드 건반 code
     * @return 서버에 통보할 건반 code
     */
    public static int convertServerKeyCode(int keyCode)
    {
        // Linear scan in table order; the first row whose Android code matches wins.
        for ( int[] key : KEY_TABLE )
        {
            if (key[0] == keyCode)
            {
                return key[1];
            }
        }

        // -1 means the key has no server mapping; callers must check before sending.
        return -1;
    }
}
