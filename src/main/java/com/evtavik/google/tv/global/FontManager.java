/*
 * Creates each app font Typeface once, from family names kept in string resources, and hands them
 * out by eFontType through a lazily created singleton. The constructor resolves the names through
 * STBGlobal and builds every typeface up front; getFontTypeFace only picks among the stored
 * fields.
 */
package com.evtavik.google.tv.global;

import android.graphics.Typeface;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.common.util.LogUtil;

public final class FontManager {

    private static final String LOGD = "FontManager";
    public enum eFontType {
        SK_Btv_Light,
        SK_Btv_Medium,
        SK_Btv_Bold,
        Sans_Serif_Condensed_Regular,
        Sans_Serif_Condensed_Bold,
        RixRak_SansRound_SKB_Bold,
        RixRak_SansRound_SKB_Heavy,
        RixJellyTube_SKB_Plain
    }

    private Typeface mSKBtvLightTypeface;
    private Typeface mSKBtvMediumTypeface;

    private Typeface mSKBtvBoldTypeface;

    private Typeface mSansSerifRegularTypeface;
    private Typeface mSansSerifBoldTypeface;

    private Typeface mRixRakSansRoundSKBBoldTypeface;
    private Typeface mRixRakSansRoundSKBHeavyTypeface;

    private Typeface mRixJellyTubeSKBPlainTypeface;

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static FontManager sFontManager = null;

    public static FontManager getInstance(){
        if(sFontManager == null){
            sFontManager = new FontManager();
        }
        return sFontManager;
    }

    /**
     * If STBGlobal is null the constructor returns early and every typeface field stays null, so
     * getFontTypeFace then returns null for all types.
     */
    private FontManager(){
        LogUtil.info(LOGD, "FontManager() called. create constructor");

        STBGlobal stbGlobal = STBGlobal.getInstance();
        if(stbGlobal == null){
            LogUtil.info(LOGD, "FontManager() stbGlobal is null. return.");
            return;
        }

        String btvBoldFontStr = stbGlobal.getString(R.string.SK_Btv_Bold);
        String btvLightFontStr = stbGlobal.getString(R.string.SK_Btv_Light);
        String btvMediumFontStr = stbGlobal.getString(R.string.SK_Btv_Medium);

        String serifFontStr = stbGlobal.getString(R.string.Sans_Serif_Condensed);
        String rixRakSansRoundBoldKBFontStr = stbGlobal.getString(R.string.RixRak_SansRound_SKB_Bold);
        String rixRakSansRoundHeavyKBFontStr = stbGlobal.getString(R.string.RixRak_SansRound_SKB_Heavy);
        String RixJellyTubeKBPlainFontStr = stbGlobal.getString(R.string.RixJellyTube_SKB_Plain);

        mSKBtvBoldTypeface = Typeface.create(btvBoldFontStr, Typeface.NORMAL);
        mSKBtvLightTypeface = Typeface.create(btvLightFontStr, Typeface.NORMAL);
        mSKBtvMediumTypeface = Typeface.create(btvMediumFontStr, Typeface.NORMAL);

        mSansSerifRegularTypeface = Typeface.create(serifFontStr, Typeface.NORMAL);
        // Regular and bold condensed share one family name and differ only in the style flag
        // passed to Typeface.create.
        mSansSerifBoldTypeface = Typeface.create(serifFontStr, Typeface.BOLD);

        mRixRakSansRoundSKBBoldTypeface = Typeface.create(rixRakSansRoundBoldKBFontStr, Typeface.NORMAL);
        mRixRakSansRoundSKBHeavyTypeface = Typeface.create(rixRakSansRoundHeavyKBFontStr, Typeface.NORMAL);

        mRixJellyTubeSKBPlainTypeface = Typeface.create(RixJellyTubeKBPlainFontStr, Typeface.NORMAL);
    }

    /**
     * A null type falls back to SK_Btv_Medium; the result is whatever the constructor stored,
     * which may be null.
     */
    public Typeface getFontTypeFace(eFontType fontType){

        if(fontType == null){
            fontType = eFontType.SK_Btv_Medium;
        }

        Typeface result = null;
        switch (fontType){
            case SK_Btv_Bold:
                result = mSKBtvBoldTypeface;
                break;
            case SK_Btv_Light:
                result = mSKBtvLightTypeface;
                break;
            case SK_Btv_Medium:
                result = mSKBtvMediumTypeface;
                break;
            case Sans_Serif_Condensed_Regular:
                result = mSansSerifRegularTypeface;
                break;
            case Sans_Serif_Condensed_Bold:
                result = mSansSerifBoldTypeface;
                break;
            case RixRak_SansRound_SKB_Bold:
                result = mRixRakSansRoundSKBBoldTypeface;
                break;
            case RixRak_SansRound_SKB_Heavy:
                result = mRixRakSansRoundSKBHeavyTypeface;
                break;
            case RixJellyTube_SKB_Plain:
                result = mRixJellyTubeSKBPlainTypeface;
                break;
            default:
                result = mSKBtvMediumTypeface;
                break;
        }

        return  result;
    }
}
