/*
 * Constants for a font settings screen: five integer codes that name seekbar types, seven font
 * colors kept both as opaque color ints and as matching lowercase hex strings, six position codes,
 * and opacity, size and line-spacing choices stored as text, plus the key names those settings are
 * stored under.
 */
package com.evtavik.google.tv.popupFragment.setting.HearingImpairedSmartFontSetting;

import android.graphics.Color;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class HearingImpairedSmartFontSettingConst {

    /**
     * SOURCE retention drops this annotation after compilation, and the int fields declared inside
     * it are implicitly public static final, so callers read them as SEEKBAR_TYPE.FONT_COLOR
     * through SEEKBAR_TYPE.BG_OPACITY, codes 0 to 4.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SEEKBAR_TYPE {
        int FONT_COLOR = 0;
        int FONT_SIZE = 1;
        int FONT_LINE_SPACING = 2;
        int BG_COLOR = 3;
        int BG_OPACITY = 4;
    }

    /**
     * Color.parseColor on a six-digit "#RRGGBB" string returns an int with alpha 0xFF, so every
     * color here is fully opaque.
     */
    public static final int FONT_COLOR_F5F5F5 = Color.parseColor("#F5F5F5");
    public static final int FONT_COLOR_000000 = Color.parseColor("#000000");
    public static final int FONT_COLOR_FB0D1B = Color.parseColor("#FB0D1B");
    public static final int FONT_COLOR_29FC2E = Color.parseColor("#29FC2E");
    public static final int FONT_COLOR_0B24FA = Color.parseColor("#0B24FA");
    public static final int FONT_COLOR_FEFC37 = Color.parseColor("#FEFC37");
    public static final int FONT_COLOR_AB28FC = Color.parseColor("#AB28FC");

    /**
     * Each string matches the int color of the same suffix, lowercase and without '#'; when adding
     * a color, add it to both lists.
     */
    public static final String FONT_COLOR_STRING_F5F5F5 = "f5f5f5";
    public static final String FONT_COLOR_STRING_000000 = "000000";
    public static final String FONT_COLOR_STRING_FB0D1B = "fb0d1b";
    public static final String FONT_COLOR_STRING_29FC2E = "29fc2e";
    public static final String FONT_COLOR_STRING_0B24FA = "0b24fa";
    public static final String FONT_COLOR_STRING_FEFC37 = "fefc37";
    public static final String FONT_COLOR_STRING_AB28FC = "ab28fc";

    public static final String FONT_POSITION_LT = "LT";
    public static final String FONT_POSITION_CT = "CT";
    public static final String FONT_POSITION_RT = "RT";
    public static final String FONT_POSITION_LB = "LB";
    public static final String FONT_POSITION_CB = "CB";
    public static final String FONT_POSITION_RB = "RB";

    /**
     * Opacity choices are decimal text from 0 to 100 in steps of 25.
     */
    public static final String FONT_OPACITY_0 = "0";
    public static final String FONT_OPACITY_25 = "25";
    public static final String FONT_OPACITY_50 = "50";
    public static final String FONT_OPACITY_75 = "75";
    public static final String FONT_OPACITY_100 = "100";

    /**
     * Sizes are text and some carry a fractional part, such as "22.5", so turning them into
     * numbers needs float parsing; Integer.parseInt would throw on those values.
     */
    public static final String FONT_SIZE_STRING_VERYSMALL = "19";
    public static final String FONT_SIZE_STRING_SMALL = "22.5";
    public static final String FONT_SIZE_STRING_NORMAL = "26";
    public static final String FONT_SIZE_STRING_BIG = "30.5";
    public static final String FONT_SIZE_STRING_VERYBIG = "35";

    public static final String FONT_LINE_SPACING_NARROW = "0";
    public static final String FONT_LINE_SPACING_NORMAL = "15";
    public static final String FONT_LINE_SPACING_WIDE = "29.5";

    public static final String OBJECT_KEY_FONT_COLOR = "FONT_COLOR";
    public static final String OBJECT_KEY_FONT_BG = "FONT_BG";
    /**
     * Two keys carry a "_540" suffix that their constant names lack, so code should use the
     * constants rather than typing the key text.
     */
    public static final String OBJECT_KEY_FONT_POSITION = "FONT_POSITION_540";
    public static final String OBJECT_KEY_FONT_OPACITY = "FONT_OPACITY_540";
    public static final String OBJECT_KEY_FONT_SIZE = "FONT_SIZE";
    public static final String OBJECT_KEY_FONT_LINE_SPACING = "FONT_LINE_SPACING";

}
