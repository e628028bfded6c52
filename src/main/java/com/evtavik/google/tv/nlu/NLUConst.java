/*
 * Holds the shared constants for these card and list layouts: integer and string code sets
 * declared as source-only annotation interfaces, a few fixed string keys and actions, and
 * per-card-type pixel sizes grouped in nested classes. Each size field is computed once, through
 * AndroidUtil.changeDP2Pixel, when its nested class is first initialised, so it keeps the result
 * of that first conversion. getTypeItem ties the two halves together. It maps an NLU_FULL_TYPE
 * code to a fresh TypeItem that carries the matching size class's width and height, a count and a
 * Korean header label, and it logs the result.
 */
package com.evtavik.google.tv.nlu;

import android.graphics.Typeface;

import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.global.FontManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class NLUConst {
    /**
     * Log tag passed to LogUtil.debug in getTypeItem.
     */
    private static final String LOGD = "NLUConst";

    /**
     * These string constants are not read within this class; as compile-time constants their
     * values are inlined into any class that uses them, so changing one requires recompiling those
     * users.
     */
    public static final String NUGU_VOICE_CHROME_VISIBLE = "visibility";
    public static final String NUGU_AI_BROADCAST_VOICE_CHROME_ACTION = "NUGU_AI_BROADCAST_VOICE_CHROME";
    public static final String GOOGLE_ASSISTANT_PACKAGE = "com.google.android.katniss";
    public static final String GOOGLE_ASSISTANT_BROADCAST_CHROME_ACTION = "com.skbb.intent.ASSIST";

    /**
     * SOURCE retention drops the annotation at compile time; only its int fields matter, as
     * compile-time constants usable as switch labels. NLU_TYPE and NLU_FULL_TYPE both start at 0
     * and overlap, so an int alone does not tell which set it came from.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface NLU_TYPE{
        int UNKNOWN = 0;
        int VOD = 1;
        int PERSON = 2;
        int CORNER = 3;
        int LIVE = 4;
        int PACKAGE = 5;
        int VOD_LANDSCAPE = 6;
    }

    /**
     * getTypeItem switches on these codes: 1 to 9 each have a case, while 0 and any other value
     * fall to its default.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface NLU_FULL_TYPE{
        int UNKNOWN = 0;
        int FULL_MOVIE = 1;
        int FULL_MOVIE_PACKAGE = 2;
        int FULL_TV = 3;
        int FULL_TV_PACKAGE = 4;
        int FULL_CORNER = 5;
        int FULL_LIVE = 6;
        int FULL_PERSON = 7;
        int FULL_APP = 8;
        int FULL_HASH_TAG = 9;

    }

    /**
     * UNKNOWN is 0 here as in the other int sets, so an int field left at its default value reads
     * as UNKNOWN.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface NLU_CMD{
        int UNKNOWN = 0;
        int FOCUS = 1;
        int CLICK = 2;
        int PLAY = 3;

    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface DIRECTION_TYPE{
        int UNKNOWN = 0;
        int LEFT = 1;
        int LEFT_PAGE = 2;
        int RIGHT = 3;
        int RIGHT_PAGE = 4;
        int UP_N_DOWN = 5;

    }

    /**
     * Unlike the int sets, these codes are two-digit zero-padded strings, so they must be compared
     * with equals rather than ==, and a value such as "1" will not match NORMAL.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SYNOPSIS_TYPE{
        String UNKNOWN = "00";
        String NORMAL = "01";
        String SERIES = "02";
        String PACKAGE = "03";
        String COMMERCE = "04";
    }

    /**
     * The typefaces are fetched from the FontManager singleton during this class's static
     * initialisation, so FontManager must be able to supply them the first time NLUBase is
     * touched, and the fields keep whatever objects it returned then.
     */
    public static class NLUBase{
        public static final int KEY_PRIVATE_INFO_RESULT = 1010;
        public static final Typeface SKB_BOLD = FontManager.getInstance().getFontTypeFace(FontManager.eFontType.SK_Btv_Bold);
        public static final Typeface SKB_MEDIUM = FontManager.getInstance().getFontTypeFace(FontManager.eFontType.SK_Btv_Medium);

        /**
         * Fractional dp inputs such as 43.5 go through changeDP2Pixel, and each result is stored
         * as an int.
         */
        public static final int LEFT_RIGHT_SHADOW_WIDTH = AndroidUtil.changeDP2Pixel(43.5f);
        public static final int TOP_SHADOW_WIDTH = AndroidUtil.changeDP2Pixel(37.5f);
        public static final int BOTTOM_SHADOW_WIDTH = AndroidUtil.changeDP2Pixel(49.5f);

    }

    public static class NLULive{
        /**
         * The poster shares the card's 176 width with a height of 99, which leaves 35 of the 134
         * height, the same input as BOTTOM_BG_HEIGHT.
         */
        public static final int	WIDTH = AndroidUtil.changeDP2Pixel(176);
        public static final int	HEIGHT = AndroidUtil.changeDP2Pixel(134);
        public static final int POSTER_WIDTH = AndroidUtil.changeDP2Pixel(176);
        public static final int POSTER_HEIGHT = AndroidUtil.changeDP2Pixel(99);
        public static final int ON_AIR_FLAG_WIDTH = AndroidUtil.changeDP2Pixel(53);
        public static final int ON_AIR_FLAG_HEIGHT = AndroidUtil.changeDP2Pixel(19);
        public static final int ON_AIR_MARGIN = AndroidUtil.changeDP2Pixel(7.5f);
        /**
         * This uses the same 7.5 input as ON_AIR_MARGIN, so both resolve to the same pixel value.
         */
        public static final int ON_AIR_NUGU_MARGIN = AndroidUtil.changeDP2Pixel(7.5f);
        public static final int BOTTOM_BG_WIDTH = AndroidUtil.changeDP2Pixel(179);
        public static final int BOTTOM_BG_HEIGHT = AndroidUtil.changeDP2Pixel(35);
        public static final int BOTTOM_TEXT_WIDTH = AndroidUtil.changeDP2Pixel(120);
        /**
         * Text sizes here are converted like the other dimensions, unlike the raw numbers in
         * NLUPerson.
         */
        public static final int BOTTOM_INFO_TEXT_SIZE = AndroidUtil.changeDP2Pixel(14);
        public static final int BOTTOM_INFO_TEXT_DIVIDER_SIZE = AndroidUtil.changeDP2Pixel(12);
        public static final int BOTTOM_BG_PADDING = AndroidUtil.changeDP2Pixel(11);

        public static final int RESERVE_FLAG_WIDTH = AndroidUtil.changeDP2Pixel(16);
        public static final int RESERVE_FLAG_HEIGHT = AndroidUtil.changeDP2Pixel(16);
        public static final int RESERVE_MARGIN_RIGHT = AndroidUtil.changeDP2Pixel(3);
        public static final int RESERVE_MARGIN_BOTTOM = AndroidUtil.changeDP2Pixel(10);
    }

    public static class NLUPerson{
        /**
         * These three text sizes are plain numbers that are not passed through changeDP2Pixel, so
         * whoever applies them decides the unit.
         */
        public static final int NAME_TEXT_SIZE = 17;
        public static final int DESC_TEXT_SIZE = 11;
        public static final int BIRTH_TEXT_SIZE = 12;

        public static final int	WIDTH = AndroidUtil.changeDP2Pixel(124);
        public static final int	HEIGHT = AndroidUtil.changeDP2Pixel(134);

        public static final int NAME_GROUP_MARGIN_TOP = AndroidUtil.changeDP2Pixel(5);

        public static final int NAME_WIDTH = AndroidUtil.changeDP2Pixel(106);
        public static final int NAME_MARGIN_TOP = AndroidUtil.changeDP2Pixel(30f);

        public static final int DESC_WIDTH = AndroidUtil.changeDP2Pixel(106);
        public static final int DESC_HEIGHT = AndroidUtil.changeDP2Pixel(24);
        public static final int DESC_MARGIN_TOP = AndroidUtil.changeDP2Pixel(3.5f);

        public static final int BIRTH_WIDTH = AndroidUtil.changeDP2Pixel(106);
        public static final int BIRTH_HEIGHT = AndroidUtil.changeDP2Pixel(18);
        /**
         * BIRTH_MARGIN_TOP 111 plus BIRTH_HEIGHT 18 gives 129, which stays inside this card's 134
         * HEIGHT.
         */
        public static final int BIRTH_MARGIN_TOP = AndroidUtil.changeDP2Pixel(111f);

    }

    public static class NLUVod{
        public static final int	WIDTH = AndroidUtil.changeDP2Pixel(94);
        public static final int	HEIGHT = AndroidUtil.changeDP2Pixel(134);
        /**
         * Poster sizes are the literal -1 rather than converted values, unlike the other card
         * classes.
         */
        public static final int POSTER_WIDTH = -1;
        public static final int POSTER_HEIGHT = -1;
    }

    /**
     * The outer and poster sizes are the same as NLULive's, and the bottom info height of 35 again
     * equals 134 minus 99.
     */
    public static class NLUVodLand{
        public static final int	WIDTH = AndroidUtil.changeDP2Pixel(176);
        public static final int	HEIGHT = AndroidUtil.changeDP2Pixel(134);
        public static final int POSTER_WIDTH = AndroidUtil.changeDP2Pixel(176);
        public static final int POSTER_HEIGHT = AndroidUtil.changeDP2Pixel(99);
        public static final int BOTTOM_INFO_WIDTH = AndroidUtil.changeDP2Pixel(176);
        public static final int BOTTOM_INFO_HEIGHT = AndroidUtil.changeDP2Pixel(35);
        public static final int BOTTOM_INFO_TEXT_SIZE = AndroidUtil.changeDP2Pixel(7);
        public static final int BOTTOM_INFO_PADDING = AndroidUtil.changeDP2Pixel(11);
    }

    /**
     * A width input of 1000 is far wider than any other card's, while the height is the common
     * 134.
     */
    public static class NLUDummy{
        public static final int	WIDTH = AndroidUtil.changeDP2Pixel(1000);
        public static final int	HEIGHT = AndroidUtil.changeDP2Pixel(134);
    }

    /**
     * getTypeItem uses this size for the movie, movie package and default cases; it is the only
     * size class with a height of 177.
     */
    public static class NLUMovie{
        public static final int	WIDTH = AndroidUtil.changeDP2Pixel(124);
        public static final int	HEIGHT = AndroidUtil.changeDP2Pixel(177);
    }

    public static class NLUTvPackage{
        public static final int	WIDTH = AndroidUtil.changeDP2Pixel(192);
        public static final int	HEIGHT = AndroidUtil.changeDP2Pixel(125);
    }

    /**
     * getTypeItem uses this 153 by 86 size for the full TV, corner and live types.
     */
    public static class NLUFullLive{
        public static final int	WIDTH = AndroidUtil.changeDP2Pixel(153f);
        public static final int	HEIGHT = AndroidUtil.changeDP2Pixel(86);
        public static final int	BOTTOM_HEIGHT = AndroidUtil.changeDP2Pixel(28);
        public static final int	TEXT_WIDTH = AndroidUtil.changeDP2Pixel(124);
        public static final int	TEXT_HEIGHT = AndroidUtil.changeDP2Pixel(20);
        public static final int	ICON_WIDTH = AndroidUtil.changeDP2Pixel(16);
        public static final int	ICON_HEIGHT = AndroidUtil.changeDP2Pixel(16);
    }

    /**
     * Square card, with both sides converted from 143.5.
     */
    public static class NLUApp{
        public static final int	WIDTH = AndroidUtil.changeDP2Pixel(143.5f);
        public static final int	HEIGHT = AndroidUtil.changeDP2Pixel(143.5f);
    }

    public static class NLUHashtag{
        public static final int	WIDTH = AndroidUtil.changeDP2Pixel(123);
        public static final int	HEIGHT = AndroidUtil.changeDP2Pixel(70);
        public static final int	TEXT_WIDTH = AndroidUtil.changeDP2Pixel(95);
        public static final int	TEXT_HEIGHT = AndroidUtil.changeDP2Pixel(38);
    }

    public static class NLUDefault{
        public static final String KEYWORD_FLAG = "KEYWORD_FLAG";

        public static final int RECYCLER_WIDTH = AndroidUtil.changeDP2Pixel(902.5f);
        public static final int RECYCLER_HEIGHT = AndroidUtil.changeDP2Pixel(185);
        public static final int RECYCLER_DEFAULT_POSITION = AndroidUtil.changeDP2Pixel(57.5f);
        public static final int RECYCLER_START_POSITION = AndroidUtil.changeDP2Pixel(960);
        public static final int ITEM_START_DECORATION = AndroidUtil.changeDP2Pixel(250);
        public static final int ITEM_DECORATION = AndroidUtil.changeDP2Pixel(23);
        public static final int ITEM_TITLE_TOP_MARGIN = AndroidUtil.changeDP2Pixel(21);

        public static final int NUGU_TAG_WIDTH = AndroidUtil.changeDP2Pixel(57);
        public static final int NUGU_TAG_HEIGHT = AndroidUtil.changeDP2Pixel(20);
        public static final int NUGU_TAG_MARGIN = AndroidUtil.changeDP2Pixel(7.5f);
        public static final int RECYCLER_LEFT_PADDING = AndroidUtil.changeDP2Pixel(20);
        public static final int RECYCLER_TOP_DECORATION = AndroidUtil.changeDP2Pixel(18);

        /**
         * These durations are plain longs with no conversion, unlike the sizes above.
         */
        public static final long GRAMMAR_GUIDE_DURATION = 2500;
        public static final long ANIMATION_DURATION = 500;

        /**
         * Holds nine quoted ordinal words, first through ninth. Index i holds the word for
         * position i+1, so only indexes 0 to 8 exist, and index 9 would throw
         * ArrayIndexOutOfBoundsException.
         */
        public static final String[] ORDINAL_LIST = {
                "\"첫 번째\"",
                "\"두 번째\"",
                "\"세 번째\"",
                "\"네 번째\"",
                "\"다섯 번째\"",
                "\"여섯 번째\"",
                "\"일곱 번째\"",
                "\"여덟 번째\"",
                "\"아홉 번째\""
        };
    }

    /**
     * Mutable holder with public fields. getTypeItem builds a new one on each call, so a caller
     * can change its copy without affecting later results.
     */
    public static class TypeItem{
        public int iWidth;
        public int iHeight;
        /**
         * Set from the third constructor argument, which is 6, 5 or 4 in getTypeItem.
         */
        public int iHorizontalItemCount;
        public String header;

        public TypeItem(int iWidth, int iHeight, int iHorizontalItemCount, String header){
            this.iWidth = iWidth;
            this.iHeight = iHeight;
            this.iHorizontalItemCount = iHorizontalItemCount;
            this.header = header;
        }

        /**
         * Feeds the debug log line in getTypeItem, with the header wrapped in single quotes.
         */
        @Override
        public String toString() {
            return "TypeItem{" +
                    "iWidth=" + iWidth +
                    ", iHeight=" + iHeight +
                    ", iHorizontalItemCount=" + iHorizontalItemCount +
                    ", header='" + header + '\'' +
                    '}';
        }
    }

    /**
     * For example, FULL_TV_PACKAGE (4) yields NLUTvPackage's 192 by 125 converted size, a count of
     * 4 and the TV package header. An NLU_TYPE code passed here is read as the NLU_FULL_TYPE with
     * the same number, so LIVE (4) also gives the TV package item. Touching a size class here
     * triggers its static initialisation on first use.
     */
    public static TypeItem getTypeItem(int iType){
        TypeItem cTypeItem;

        switch (iType){
            case NLUConst.NLU_FULL_TYPE.FULL_MOVIE:
                cTypeItem = new TypeItem(NLUMovie.WIDTH, NLUMovie.HEIGHT, 6, "영화 VOD");
                break;
            case NLUConst.NLU_FULL_TYPE.FULL_MOVIE_PACKAGE:
                cTypeItem = new TypeItem(NLUMovie.WIDTH, NLUMovie.HEIGHT, 6, "영화 패키지");
                break;
            // FULL_TV, FULL_CORNER and FULL_LIVE share the NLUFullLive size and a count of 5, and
            // differ only in header.
            case NLUConst.NLU_FULL_TYPE.FULL_TV:
                cTypeItem = new TypeItem(NLUFullLive.WIDTH, NLUFullLive.HEIGHT, 5, "TV 프로그램 VOD");
                break;
            case NLUConst.NLU_FULL_TYPE.FULL_TV_PACKAGE:
                cTypeItem = new TypeItem(NLUTvPackage.WIDTH, NLUTvPackage.HEIGHT, 4, "TV 프로그램 패키지");
                break;
            case NLUConst.NLU_FULL_TYPE.FULL_CORNER:
                cTypeItem = new TypeItem(NLUFullLive.WIDTH, NLUFullLive.HEIGHT, 5, "장면 / 코너");
                break;
            case NLUConst.NLU_FULL_TYPE.FULL_LIVE:
                cTypeItem = new TypeItem(NLUFullLive.WIDTH, NLUFullLive.HEIGHT, 5, "실시간 채널");
                break;
            case NLUConst.NLU_FULL_TYPE.FULL_PERSON:
                cTypeItem = new TypeItem(NLUPerson.WIDTH, NLUPerson.HEIGHT, 6, "인물");
                break;
            case NLUConst.NLU_FULL_TYPE.FULL_APP:
                cTypeItem = new TypeItem(NLUApp.WIDTH, NLUApp.HEIGHT, 5, "APP");
                break;
            case NLUConst.NLU_FULL_TYPE.FULL_HASH_TAG:
                cTypeItem = new TypeItem(NLUHashtag.WIDTH, NLUHashtag.HEIGHT, 6, "연관검색어");
                break;
            // Covers UNKNOWN and every unlisted value, so the method always returns a non-null
            // item.
            default:
                cTypeItem = new TypeItem(NLUMovie.WIDTH, NLUMovie.HEIGHT, 5, "기타");
                break;
        }
        // Runs on every call, whatever the type.
        LogUtil.debug(LOGD, "getTypeItem | " + cTypeItem.toString());

        return cTypeItem;
    }


}
