/*
 * Holds the subtitle font settings for hearing-impaired mode as one in-memory JSONObject. The
 * settings are loaded from STBAPIManager when the single shared instance is first built, and
 * initHearingImpairedSmartFontSetting can reload them. Each setter writes one string key; each
 * getter reads it and, when the key is missing, first writes a default into the object, so a read
 * can change the stored settings. Nothing goes back to STBAPIManager until setPropertySetting,
 * which reads all six values, sends a menu navigation event labelled from them, then saves the
 * whole object as a JSON string. The colour methods turn a six-digit hex name plus an opacity
 * percentage into an ARGB int, and getFontBGColorIDNotOpacity maps such ints back to the
 * HearingImpairedSmartFontSettingConst colour values.
 */
package com.evtavik.google.tv.popupFragment.setting.HearingImpairedSmartFontSetting;

import android.graphics.Color;
import android.text.TextUtils;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviActionBody;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviBuilder;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviSendManager;

import org.json.JSONObject;

/**
 * Keys used in mSettingObject are FONT_COLOR, FONT_BG, FONT_OPACITY_540, FONT_SIZE,
 * FONT_LINE_SPACING and FONT_POSITION_540. Every value is stored and compared as a string, so a
 * numeric setting such as a size of 22.5 must be passed as the exact text "22.5" to match the
 * cases in setPropertySetting.
 */
public class HearingImpairedSmartFontSettingManager {
    private static final String LOGD = "HearingImpairedSmartFontSettingManager";

    /**
     * Working copy of the settings that all getters and setters act on; it is written out only by
     * setPropertySetting. The constructor leaves it non-null on every path, including its catch,
     * which the getters rely on when they call isNull on it.
     */
    private JSONObject mSettingObject;

    /**
     * Shared instance, created lazily by the first getInstance call and kept as long as the class
     * stays loaded. It is never reset, so later changes on the STBAPIManager side are picked up
     * only through initHearingImpairedSmartFontSetting.
     */
    private static HearingImpairedSmartFontSettingManager mHearingImpairedSmartFontSettingManager;

    /**
     * Font name last read from or written to STBAPIManager. setSmartHearingImpairedFont keeps it
     * in step; otherwise it is only logged by isSmartHearingImpaired.
     */
    private String mSmartHearingImpairedFont;

    /**
     * Returns the shared manager, building it on the first call only, and that build is when the
     * saved settings are read from STBAPIManager. Later calls return the same object without
     * rereading anything.
     */
    public static HearingImpairedSmartFontSettingManager getInstance() {
        if (mHearingImpairedSmartFontSettingManager == null) {
            mHearingImpairedSmartFontSettingManager = new HearingImpairedSmartFontSettingManager();
        }
        return mHearingImpairedSmartFontSettingManager;
    }

    /**
     * The font name starts as "DEFAULT" and is replaced by the STB value before the JSON is
     * parsed. If parsing throws, the font is still updated and mSettingObject starts empty.
     */
    private HearingImpairedSmartFontSettingManager() {
        mSmartHearingImpairedFont = "DEFAULT";
        try {
            String fontSetting = STBAPIManager.getInstance().getHearingImpairedFontSetting();
            mSmartHearingImpairedFont = STBAPIManager.getInstance().getHearingImpairedFont();
            LogUtil.debug(LOGD, "getFontSetting : " + fontSetting);
            // A null or empty string gives an empty object, so every getter falls back to its
            // default and writes that default in on the first read.
            if (fontSetting == null || TextUtils.isEmpty(fontSetting)) {
                mSettingObject = new JSONObject();
            } else {
                mSettingObject = new JSONObject(fontSetting);
            }
        } catch (Exception e) {
            mSettingObject = new JSONObject();
        }
    }

    /**
     * Rereads both the settings JSON and the font name from STBAPIManager, dropping any unsaved
     * changes made through the setters. Unlike the constructor, a failure here keeps the previous
     * mSettingObject because the catch does nothing. If only the JSON parse fails, the font name
     * has already been replaced by then.
     */
    public void initHearingImpairedSmartFontSetting(){
        try {
            String fontSetting = STBAPIManager.getInstance().getHearingImpairedFontSetting();
            mSmartHearingImpairedFont = STBAPIManager.getInstance().getHearingImpairedFont();
            LogUtil.debug(LOGD, "getFontSetting : " + fontSetting);
            if (fontSetting == null || TextUtils.isEmpty(fontSetting)) {
                mSettingObject = new JSONObject();
            } else {
                mSettingObject = new JSONObject(fontSetting);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Maps the stored FONT_COLOR name to its HearingImpairedSmartFontSettingConst value; seven
     * names are recognised. A missing key or an unrecognised name both return the F5F5F5 constant
     * and store "f5f5f5" back, so after one call the object holds only a name this method knows.
     * Example: a stored "fb0d1b" returns FONT_COLOR_FB0D1B and leaves the object unchanged.
     */
    public int getFontColorID() {
        LogUtil.info(LOGD, "getFontColorID called");
        int color = HearingImpairedSmartFontSettingConst.FONT_COLOR_F5F5F5;
        try {
            // isNull is true both for an absent key and for a JSON null value, so either case
            // stores the default.
            if (mSettingObject.isNull("FONT_COLOR")) {
                mSettingObject.put("FONT_COLOR", "f5f5f5");
            } else {
                String tempColor = mSettingObject.getString("FONT_COLOR");
                if ("f5f5f5".equals(tempColor)) {
                    color = HearingImpairedSmartFontSettingConst.FONT_COLOR_F5F5F5;
                } else if ("000000".equals(tempColor)) {
                    color = HearingImpairedSmartFontSettingConst.FONT_COLOR_000000;
                } else if ("0b24fa".equals(tempColor)) {
                    color = HearingImpairedSmartFontSettingConst.FONT_COLOR_0B24FA;
                } else if ("29fc2e".equals(tempColor)) {
                    color = HearingImpairedSmartFontSettingConst.FONT_COLOR_29FC2E;
                } else if ("ab28fc".equals(tempColor)) {
                    color = HearingImpairedSmartFontSettingConst.FONT_COLOR_AB28FC;
                } else if ("fb0d1b".equals(tempColor)) {
                    color = HearingImpairedSmartFontSettingConst.FONT_COLOR_FB0D1B;
                } else if ("fefc37".equals(tempColor)) {
                    color = HearingImpairedSmartFontSettingConst.FONT_COLOR_FEFC37;
                } else {
                    // The unknown name is overwritten rather than kept; color still holds its
                    // F5F5F5 starting value, so no assignment is needed in this branch.
                    mSettingObject.put("FONT_COLOR", "f5f5f5");
                }
            }
            LogUtil.info(LOGD, "getFontColorID end : " + color);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return color;
    }

    /**
     * Returns the raw FONT_COLOR name without checking it against the seven known names, unlike
     * getFontColorID; a missing key returns "f5f5f5" and stores it. setPropertySetting builds its
     * label from this string.
     */
    public String getFontColorString() {
        LogUtil.info(LOGD, "getFontColorString called");
        String color = "f5f5f5";
        try {
            if (mSettingObject.isNull("FONT_COLOR")) {
                mSettingObject.put("FONT_COLOR", "f5f5f5");
            } else {
                color = mSettingObject.getString("FONT_COLOR");
            }
            LogUtil.info(LOGD, "getFontColorString end : " + color);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return color;
    }

    /**
     * Changes only the in-memory object and does not validate the value; it reaches STBAPIManager
     * only when setPropertySetting runs. Passing null removes the key under org.json put rules, so
     * the next read falls back to the default.
     */
    public void setFontColor(String fontColor) {
        LogUtil.info(LOGD, "setFontColor called");
        try {
            mSettingObject.put("FONT_COLOR", fontColor);
        } catch (Exception e) {
        }
        LogUtil.debug(LOGD, "setFontColor called : " + mSettingObject.toString());
    }

    /**
     * Builds the background ARGB int from two stored keys: FONT_BG picks the colour and
     * FONT_OPACITY_540 picks the alpha. Opacity "100" gives the
     * HearingImpairedSmartFontSettingConst colour itself, and "75", "50" and "25" give the same
     * RGB with alpha BF, 80 and 40 hex (191, 128 and 64 of 255). Any other opacity, including the
     * default "0", gives the transparent colour resource whatever the colour. Example: FONT_BG
     * "0b24fa" with opacity "50" parses "#800b24fa".
     */
    public int getFontBGColorID() {
        LogUtil.info(LOGD, "getFontBGColorID called");
        // This starting value is also what is returned if anything in the try block throws.
        int fontBGColor = STBGlobal.getInstance().getColor(R.color.transparent);
        try {
            // Opacity is read here without writing a default back, unlike getFontOpacity, so a
            // missing key counts as "0" (transparent) but stays missing.
            String opacity = "0";
            if (!mSettingObject.isNull("FONT_OPACITY_540")) {
                opacity = mSettingObject.getString("FONT_OPACITY_540");
            }
            // A missing background colour is stored as "000000" and then given the current
            // opacity, the same result as the explicit "000000" branch below.
            if (mSettingObject.isNull("FONT_BG")) {
                mSettingObject.put("FONT_BG", "000000");
                if ("100".equals(opacity)) {
                    fontBGColor = HearingImpairedSmartFontSettingConst.FONT_COLOR_000000;
                } else if ("75".equals(opacity)) {
                    fontBGColor = Color.parseColor("#BF000000");
                } else if ("50".equals(opacity)) {
                    fontBGColor = Color.parseColor("#80000000");
                } else if ("25".equals(opacity)) {
                    fontBGColor = Color.parseColor("#40000000");
                } else {
                    fontBGColor = STBGlobal.getInstance().getColor(R.color.transparent);
                }
            } else {
                // Each known name has its own four-step opacity ladder. Color.parseColor ignores
                // letter case in the hex digits, so the mixed lower- and upper-case literals below
                // parse the same either way.
                String tempColor = mSettingObject.getString("FONT_BG");
                if ("f5f5f5".equals(tempColor)) {
                    if ("100".equals(opacity)) {
                        fontBGColor = HearingImpairedSmartFontSettingConst.FONT_COLOR_F5F5F5;
                    } else if ("75".equals(opacity)) {
                        fontBGColor = Color.parseColor("#BFf5f5f5");
                    } else if ("50".equals(opacity)) {
                        fontBGColor = Color.parseColor("#80f5f5f5");
                    } else if ("25".equals(opacity)) {
                        fontBGColor = Color.parseColor("#40f5f5f5");
                    } else {
                        fontBGColor = STBGlobal.getInstance().getColor(R.color.transparent);
                    }
                } else if ("000000".equals(tempColor)) {
                    if ("100".equals(opacity)) {
                        fontBGColor = HearingImpairedSmartFontSettingConst.FONT_COLOR_000000;
                    } else if ("75".equals(opacity)) {
                        fontBGColor = Color.parseColor("#BF000000");
                    } else if ("50".equals(opacity)) {
                        fontBGColor = Color.parseColor("#80000000");
                    } else if ("25".equals(opacity)) {
                        fontBGColor = Color.parseColor("#40000000");
                    } else {
                        fontBGColor = STBGlobal.getInstance().getColor(R.color.transparent);
                    }
                } else if ("0b24fa".equals(tempColor)) {
                    if ("100".equals(opacity)) {
                        fontBGColor = HearingImpairedSmartFontSettingConst.FONT_COLOR_0B24FA;
                    } else if ("75".equals(opacity)) {
                        fontBGColor = Color.parseColor("#BF0b24fa");
                    } else if ("50".equals(opacity)) {
                        fontBGColor = Color.parseColor("#800b24fa");
                    } else if ("25".equals(opacity)) {
                        fontBGColor = Color.parseColor("#400b24fa");
                    } else {
                        fontBGColor = STBGlobal.getInstance().getColor(R.color.transparent);
                    }
                } else if ("29fc2e".equals(tempColor)) {
                    if ("100".equals(opacity)) {
                        fontBGColor = HearingImpairedSmartFontSettingConst.FONT_COLOR_29FC2E;
                    } else if ("75".equals(opacity)) {
                        fontBGColor = Color.parseColor("#BF29FC2E");
                    } else if ("50".equals(opacity)) {
                        fontBGColor = Color.parseColor("#8029FC2E");
                    } else if ("25".equals(opacity)) {
                        fontBGColor = Color.parseColor("#4029FC2E");
                    } else {
                        fontBGColor = STBGlobal.getInstance().getColor(R.color.transparent);
                    }
                } else if ("ab28fc".equals(tempColor)) {
                    if ("100".equals(opacity)) {
                        fontBGColor = HearingImpairedSmartFontSettingConst.FONT_COLOR_AB28FC;
                    } else if ("75".equals(opacity)) {
                        fontBGColor = Color.parseColor("#BFAB28FC");
                    } else if ("50".equals(opacity)) {
                        fontBGColor = Color.parseColor("#80AB28FC");
                    } else if ("25".equals(opacity)) {
                        fontBGColor = Color.parseColor("#40AB28FC");
                    } else {
                        fontBGColor = STBGlobal.getInstance().getColor(R.color.transparent);
                    }
                } else if ("fb0d1b".equals(tempColor)) {
                    if ("100".equals(opacity)) {
                        fontBGColor = HearingImpairedSmartFontSettingConst.FONT_COLOR_FB0D1B;
                    } else if ("75".equals(opacity)) {
                        fontBGColor = Color.parseColor("#BFFB0D1B");
                    } else if ("50".equals(opacity)) {
                        fontBGColor = Color.parseColor("#80FB0D1B");
                    } else if ("25".equals(opacity)) {
                        fontBGColor = Color.parseColor("#40FB0D1B");
                    } else {
                        fontBGColor = STBGlobal.getInstance().getColor(R.color.transparent);
                    }
                } else if ("fefc37".equals(tempColor)) {
                    if ("100".equals(opacity)) {
                        fontBGColor = HearingImpairedSmartFontSettingConst.FONT_COLOR_FEFC37;
                    } else if ("75".equals(opacity)) {
                        fontBGColor = Color.parseColor("#BFFEFC37");
                    } else if ("50".equals(opacity)) {
                        fontBGColor = Color.parseColor("#80FEFC37");
                    } else if ("25".equals(opacity)) {
                        fontBGColor = Color.parseColor("#40FEFC37");
                    } else {
                        fontBGColor = STBGlobal.getInstance().getColor(R.color.transparent);
                    }
                } else {
                    // Like a missing key, an unrecognised name is overwritten with "000000" and
                    // the 000000 ladder is used.
                    mSettingObject.put("FONT_BG", "000000");
                    if ("100".equals(opacity)) {
                        fontBGColor = HearingImpairedSmartFontSettingConst.FONT_COLOR_000000;
                    } else if ("75".equals(opacity)) {
                        fontBGColor = Color.parseColor("#BF000000");
                    } else if ("50".equals(opacity)) {
                        fontBGColor = Color.parseColor("#80000000");
                    } else if ("25".equals(opacity)) {
                        fontBGColor = Color.parseColor("#40000000");
                    } else {
                        fontBGColor = STBGlobal.getInstance().getColor(R.color.transparent);
                    }
                }
            }
            LogUtil.info(LOGD, "getFontBGColorID end : " + fontBGColor);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fontBGColor;
    }

    /**
     * Returns the raw FONT_BG name, storing and returning "000000" when the key is missing. The
     * value is not checked, so an unknown name set through setFontBGColor comes back as is here,
     * while getFontBGColorID would replace it.
     */
    public String getFontColorBGString() {
        LogUtil.info(LOGD, "getFontColorBGString called");
        String color = "000000";
        try {
            if (mSettingObject.isNull("FONT_BG")) {
                mSettingObject.put("FONT_BG", "000000");
            } else {
                color = mSettingObject.getString("FONT_BG");
            }
            LogUtil.info(LOGD, "getFontColorBGString end : " + color);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return color;
    }

    /**
     * Stores the background colour name in memory only; the parameter holds the background name
     * even though it is called fontColor. It is saved later by setPropertySetting.
     */
    public void setFontBGColor(String fontColor) {
        LogUtil.info(LOGD, "setFontBGColor called");
        try {
            mSettingObject.put("FONT_BG", fontColor);
        } catch (Exception e) {
        }
        LogUtil.debug(LOGD, "setFontBGColor called : " + mSettingObject.toString());
    }

    /**
     * Stores the opacity percentage as text. The background colour methods recognise "100", "75",
     * "50" and "25", and any other text yields a transparent background.
     */
    public void setFontOpacity(String fontOpacity) {
        LogUtil.info(LOGD, "setFontOpacity called");
        try {
            mSettingObject.put("FONT_OPACITY_540", fontOpacity);
        } catch (Exception e) {
        }
        LogUtil.debug(LOGD, "setFontOpacity called : " + mSettingObject.toString());
    }

    public String getFontOpacity() {
        LogUtil.info(LOGD, "getFontOpacity called");
        String fontOpacity = "0";
        try {
            // A missing opacity is stored and returned as "0", which the background methods treat
            // as fully transparent.
            if (mSettingObject.isNull("FONT_OPACITY_540")) {
                mSettingObject.put("FONT_OPACITY_540", "0");
            } else {
                fontOpacity = mSettingObject.getString("FONT_OPACITY_540");
            }
        } catch (Exception e) {
        }
        return fontOpacity;
    }

    /**
     * Size is kept as text such as "22.5"; setPropertySetting labels only "19", "22.5", "26",
     * "30.5" and "35".
     */
    public void setFontSize(String fontSize) {
        LogUtil.info(LOGD, "setFontSize called");
        try {
            mSettingObject.put("FONT_SIZE", fontSize);
        } catch (Exception e) {
        }
        LogUtil.debug(LOGD, "setFontSize called : " + mSettingObject.toString());
    }

    /**
     * When the key is missing, the default "26" is written into the object on the first read. It
     * is therefore saved by the next setPropertySetting even if the size was never set.
     */
    public String getFontSize() {
        LogUtil.info(LOGD, "getFontSize called");
        String fontSize = "26";
        try {
            if (mSettingObject.isNull("FONT_SIZE")) {
                mSettingObject.put("FONT_SIZE", "26");
            } else {
                fontSize = mSettingObject.getString("FONT_SIZE");
            }
        } catch (Exception e) {
        }
        return fontSize;
    }

    /**
     * Line spacing defaults to "15"; setPropertySetting labels "0", "15" and "29.5". As with the
     * other getters, a missing key gets the default stored.
     */
    public String getFontLineSpacing() {
        LogUtil.info(LOGD, "getFontLineSpacing called");
        String lineSpacing = "15";
        try {
            if (mSettingObject.isNull("FONT_LINE_SPACING")) {
                mSettingObject.put("FONT_LINE_SPACING", "15");
            } else {
                lineSpacing = mSettingObject.getString("FONT_LINE_SPACING");
            }
        } catch (Exception e) {
        }
        return lineSpacing;
    }

    /**
     * Stored as text without validation, in memory only until setPropertySetting saves it.
     */
    public void setFontLineSpacing(String lineSpacing) {
        LogUtil.info(LOGD, "setFontLineSpacing called");
        try {
            mSettingObject.put("FONT_LINE_SPACING", lineSpacing);
        } catch (Exception e) {
        }
        LogUtil.debug(LOGD, "setFontLineSpacing called : " + mSettingObject.toString());
    }

    /**
     * setPropertySetting labels the position codes "LT", "LB", "CT", "CB", "RT" and "RB". Any
     * other code is still stored but adds no label segment.
     */
    public void setFontPosition(String position) {
        LogUtil.info(LOGD, "setFontPosition called");
        try {
            mSettingObject.put("FONT_POSITION_540", position);
        } catch (Exception e) {
        }
        LogUtil.debug(LOGD, "setFontPosition called : " + mSettingObject.toString());
    }

    /**
     * A missing position falls back to "CB", which is stored back into the object.
     */
    public String getFontPosition() {
        LogUtil.info(LOGD, "getFontPosition called");
        String position = "CB";
        try {
            if (mSettingObject.isNull("FONT_POSITION_540")) {
                mSettingObject.put("FONT_POSITION_540", "CB");
            } else {
                position = mSettingObject.getString("FONT_POSITION_540");
            }
        } catch (Exception e) {
        }
        return position;
    }

    /**
     * Commits the current settings. It first reads all six values through the getters, which fills
     * any missing key with its default, then sends one CLICK_SUBTITLE_CONFIG navigation event for
     * the MY_USER_SETTING_SUBTITLE page, and finally saves the whole object through STBAPIManager.
     * Because the getters run before the save, the saved JSON also holds the defaults they filled
     * in.
     */
    public void setPropertySetting() {
        LogUtil.info(LOGD, "setPropertySetting called");
        NewMenuNaviBuilder navigatorNaviBuilder = new NewMenuNaviBuilder();
        NewMenuNaviActionBody actionBody = new NewMenuNaviActionBody();
        StringBuffer config = new StringBuffer();
        // Reading the string getters rather than getFontColorID means an unknown colour name is
        // not rewritten here; it just adds no colour segment to the label.
        String color = getFontColorString();
        String colorBG = getFontColorBGString();
        String opacity = getFontOpacity();
        String size = getFontSize();
        String lineSpacing = getFontLineSpacing();
        String position = getFontPosition();

        // Builds a readable label of the current subtitle settings for the menu navigation event
        switch (color) {
            case "f5f5f5":
                config.append("white_");
                break;
            case "000000":
                config.append("black_");
                break;
            case "0b24fa":
                config.append("blue_");
                break;
            case "29fc2e":
                config.append("green_");
                break;
            case "ab28fc":
                config.append("purple_");
                break;
            case "fb0d1b":
                config.append("red_");
                break;
            case "fefc37":
                config.append("yellow_");
                break;
        }

        // The background uses the same name-to-word mapping as the text colour, so the label holds
        // the text colour word first, then the background word.
        switch (colorBG) {
            case "f5f5f5":
                config.append("white_");
                break;
            case "000000":
                config.append("black_");
                break;
            case "0b24fa":
                config.append("blue_");
                break;
            case "29fc2e":
                config.append("green_");
                break;
            case "ab28fc":
                config.append("purple_");
                break;
            case "fb0d1b":
                config.append("red_");
                break;
            case "fefc37":
                config.append("yellow_");
                break;
        }

        // Only "100", "50" and "0" add an opacity segment; any other stored value adds nothing
        // here.
        switch (opacity) {
            case "100":
                config.append("\ubd88\ud22c\uba85_");
                break;
            case "50":
                config.append("\ubc18\ud22c\uba85_");
                break;
            case "0":
                config.append("\ud22c\uba85_");
                break;
        }

        // Sizes are matched as exact text, so for example "22" or "22.50" would add no segment.
        switch (size) {
            case "19":
                config.append("\uc544\uc8fc\uc791\uac8c_");
                break;
            case "22.5":
                config.append("\uc791\uac8c_");
                break;
            case "26":
                config.append("\ubcf4\ud1b5_");
                break;
            case "30.5":
                config.append("\ud06c\uac8c_");
                break;
            case "35":
                config.append("\uc544\uc8fc\ud06c\uac8c_");
                break;
        }

        switch (lineSpacing) {
            case "0":
                config.append("\uc881\uac8c_");
                break;
            case "15":
                config.append("\ubcf4\ud1b5_");
                break;
            case "29.5":
                config.append("\ub113\uac8c_");
                break;
        }

        // Position comes last and its segment has no trailing underscore. A full label is
        // therefore five underscore-ended parts followed by the position text, and any part that
        // matched no case just makes it shorter.
        switch (position) {
            case "LT":
                config.append("\uc67c\ucabd \uc704");
                break;
            case "LB":
                config.append("\uc67c\ucabd \uc544\ub798");
                break;
            case "CT":
                config.append("\uc911\uc559 \uc704");
                break;
            case "CB":
                config.append("\uc911\uc559 \uc544\ub798");
                break;
            case "RT":
                config.append("\uc6b0\uce21 \uc704");
                break;
            case "RB":
                config.append("\uc6b0\uce21 \uc544\ub798");
                break;
        }

        // The label travels only in the event body; the settings object itself is saved separately
        // at the end.
        actionBody.setConfig(config.toString());

        // The action, page and path identifiers come from NewMenuNaviEnumData. The event is handed
        // to NewMenuNaviSendManager before the save call, so it has already been processed if the
        // save that follows throws.
        navigatorNaviBuilder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.CLICK_SUBTITLE_CONFIG);
        navigatorNaviBuilder.setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.MY_USER_SETTING_SUBTITLE);
        navigatorNaviBuilder.setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.MY_USER_SETTING_SUBTITLE);
        navigatorNaviBuilder.setActionBody(actionBody);
        NewMenuNaviSendManager.getInstance().processEvent(navigatorNaviBuilder);

        // This is the only place that writes the in-memory settings back to STBAPIManager; the
        // setters alone never save.
        STBAPIManager.getInstance().setHearingImpairedFontSetting(mSettingObject.toString());
    }

    /**
     * Uses the same colour and alpha table as getFontBGColorID but takes arguments instead of
     * stored keys: fontColor is compared with the seven HearingImpairedSmartFontSettingConst
     * values and opacity picks the alpha. Example: FONT_COLOR_FEFC37 with opacity "75" returns
     * parseColor("#BFFEFC37"). It neither reads nor changes mSettingObject.
     */
    public int getClickFontBGColorID(String opacity, int fontColor) {
        LogUtil.info(LOGD, "getClickFontBGColorID called - Opacity : " + opacity + ", BGColor : " + fontColor);
        // Returned unchanged whatever the opacity when fontColor matches none of the seven
        // constants. A matched colour with an unknown opacity instead gives the transparent
        // resource.
        int fontBGColor = HearingImpairedSmartFontSettingConst.FONT_COLOR_000000;
        try {
            if (HearingImpairedSmartFontSettingConst.FONT_COLOR_F5F5F5 == fontColor) {
                if ("100".equals(opacity)) {
                    fontBGColor = HearingImpairedSmartFontSettingConst.FONT_COLOR_F5F5F5;
                } else if ("75".equals(opacity)) {
                    fontBGColor = Color.parseColor("#BFf5f5f5");
                } else if ("50".equals(opacity)) {
                    fontBGColor = Color.parseColor("#80f5f5f5");
                } else if ("25".equals(opacity)) {
                    fontBGColor = Color.parseColor("#40f5f5f5");
                } else {
                    fontBGColor = STBGlobal.getInstance().getColor(R.color.transparent);
                }
            } else if (HearingImpairedSmartFontSettingConst.FONT_COLOR_000000 == fontColor) {
                if ("100".equals(opacity)) {
                    fontBGColor = HearingImpairedSmartFontSettingConst.FONT_COLOR_000000;
                } else if ("75".equals(opacity)) {
                    fontBGColor = Color.parseColor("#BF000000");
                } else if ("50".equals(opacity)) {
                    fontBGColor = Color.parseColor("#80000000");
                } else if ("25".equals(opacity)) {
                    fontBGColor = Color.parseColor("#40000000");
                } else {
                    fontBGColor = STBGlobal.getInstance().getColor(R.color.transparent);
                }
            } else if (HearingImpairedSmartFontSettingConst.FONT_COLOR_0B24FA == fontColor) {
                if ("100".equals(opacity)) {
                    fontBGColor = HearingImpairedSmartFontSettingConst.FONT_COLOR_0B24FA;
                } else if ("75".equals(opacity)) {
                    fontBGColor = Color.parseColor("#BF0b24fa");
                } else if ("50".equals(opacity)) {
                    fontBGColor = Color.parseColor("#800b24fa");
                } else if ("25".equals(opacity)) {
                    fontBGColor = Color.parseColor("#400b24fa");
                } else {
                    fontBGColor = STBGlobal.getInstance().getColor(R.color.transparent);
                }
            } else if (HearingImpairedSmartFontSettingConst.FONT_COLOR_29FC2E == fontColor) {
                if ("100".equals(opacity)) {
                    fontBGColor = HearingImpairedSmartFontSettingConst.FONT_COLOR_29FC2E;
                } else if ("75".equals(opacity)) {
                    fontBGColor = Color.parseColor("#BF29FC2E");
                } else if ("50".equals(opacity)) {
                    fontBGColor = Color.parseColor("#8029FC2E");
                } else if ("25".equals(opacity)) {
                    fontBGColor = Color.parseColor("#4029FC2E");
                } else {
                    fontBGColor = STBGlobal.getInstance().getColor(R.color.transparent);
                }
            } else if (HearingImpairedSmartFontSettingConst.FONT_COLOR_AB28FC == fontColor) {
                if ("100".equals(opacity)) {
                    fontBGColor = HearingImpairedSmartFontSettingConst.FONT_COLOR_AB28FC;
                } else if ("75".equals(opacity)) {
                    fontBGColor = Color.parseColor("#BFAB28FC");
                } else if ("50".equals(opacity)) {
                    fontBGColor = Color.parseColor("#80AB28FC");
                } else if ("25".equals(opacity)) {
                    fontBGColor = Color.parseColor("#40AB28FC");
                } else {
                    fontBGColor = STBGlobal.getInstance().getColor(R.color.transparent);
                }
            } else if (HearingImpairedSmartFontSettingConst.FONT_COLOR_FB0D1B == fontColor) {
                if ("100".equals(opacity)) {
                    fontBGColor = HearingImpairedSmartFontSettingConst.FONT_COLOR_FB0D1B;
                } else if ("75".equals(opacity)) {
                    fontBGColor = Color.parseColor("#BFFB0D1B");
                } else if ("50".equals(opacity)) {
                    fontBGColor = Color.parseColor("#80FB0D1B");
                } else if ("25".equals(opacity)) {
                    fontBGColor = Color.parseColor("#40FB0D1B");
                } else {
                    fontBGColor = STBGlobal.getInstance().getColor(R.color.transparent);
                }
            } else if (HearingImpairedSmartFontSettingConst.FONT_COLOR_FEFC37 == fontColor) {
                if ("100".equals(opacity)) {
                    fontBGColor = HearingImpairedSmartFontSettingConst.FONT_COLOR_FEFC37;
                } else if ("75".equals(opacity)) {
                    fontBGColor = Color.parseColor("#BFFEFC37");
                } else if ("50".equals(opacity)) {
                    fontBGColor = Color.parseColor("#80FEFC37");
                } else if ("25".equals(opacity)) {
                    fontBGColor = Color.parseColor("#40FEFC37");
                } else {
                    fontBGColor = STBGlobal.getInstance().getColor(R.color.transparent);
                }
            }
            LogUtil.info(LOGD, "getClickFontBGColorID end : " + fontBGColor);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fontBGColor;
    }

    /**
     * Reverses the alpha step. A background int from the colour methods at opacity 100, 75, 50 or
     * 25 is mapped to the HearingImpairedSmartFontSettingConst colour with the same RGB. Example:
     * parseColor("#8029FC2E") returns FONT_COLOR_29FC2E.
     */
    public int getFontBGColorIDNotOpacity(int fontBG) {
        LogUtil.info(LOGD, "getFontBGColorIDNotOpacity called");
        // Returned as 0 when fontBG equals none of the 28 listed values (seven colours, four
        // alphas each).
        int fontBGColor = 0;
        try {
            // Each branch accepts the constant itself plus its three alpha variants; all
            // comparisons are on int values, and branches are tested in order with the first match
            // winning.
            if ((HearingImpairedSmartFontSettingConst.FONT_COLOR_000000 == fontBG) ||
                    (Color.parseColor("#BF000000") == fontBG) ||
                    (Color.parseColor("#80000000") == fontBG) ||
                    (Color.parseColor("#40000000") == fontBG)) {
                fontBGColor = HearingImpairedSmartFontSettingConst.FONT_COLOR_000000;
            } else if ((HearingImpairedSmartFontSettingConst.FONT_COLOR_0B24FA == fontBG) ||
                    (Color.parseColor("#BF0b24fa") == fontBG) ||
                    (Color.parseColor("#800b24fa") == fontBG) ||
                    (Color.parseColor("#400b24fa") == fontBG)) {
                fontBGColor = HearingImpairedSmartFontSettingConst.FONT_COLOR_0B24FA;
            } else if ((HearingImpairedSmartFontSettingConst.FONT_COLOR_29FC2E == fontBG) ||
                    (Color.parseColor("#BF29FC2E") == fontBG) ||
                    (Color.parseColor("#8029FC2E") == fontBG) ||
                    (Color.parseColor("#4029FC2E") == fontBG)) {
                fontBGColor = HearingImpairedSmartFontSettingConst.FONT_COLOR_29FC2E;
            } else if ((HearingImpairedSmartFontSettingConst.FONT_COLOR_AB28FC == fontBG) ||
                    (Color.parseColor("#BFAB28FC") == fontBG) ||
                    (Color.parseColor("#80AB28FC") == fontBG) ||
                    (Color.parseColor("#40AB28FC") == fontBG)) {
                fontBGColor = HearingImpairedSmartFontSettingConst.FONT_COLOR_AB28FC;
            } else if ((HearingImpairedSmartFontSettingConst.FONT_COLOR_FB0D1B == fontBG) ||
                    (Color.parseColor("#BFFB0D1B") == fontBG) ||
                    (Color.parseColor("#80FB0D1B") == fontBG) ||
                    (Color.parseColor("#40FB0D1B") == fontBG)) {
                fontBGColor = HearingImpairedSmartFontSettingConst.FONT_COLOR_FB0D1B;
            } else if ((HearingImpairedSmartFontSettingConst.FONT_COLOR_FEFC37 == fontBG) ||
                    (Color.parseColor("#BFFEFC37") == fontBG) ||
                    (Color.parseColor("#80FEFC37") == fontBG) ||
                    (Color.parseColor("#40FEFC37") == fontBG)) {
                fontBGColor = HearingImpairedSmartFontSettingConst.FONT_COLOR_FEFC37;
            } else if ((HearingImpairedSmartFontSettingConst.FONT_COLOR_F5F5F5 == fontBG) ||
                    (Color.parseColor("#BFF5F5F5") == fontBG) ||
                    (Color.parseColor("#80F5F5F5") == fontBG) ||
                    (Color.parseColor("#40F5F5F5") == fontBG)) {
                fontBGColor = HearingImpairedSmartFontSettingConst.FONT_COLOR_F5F5F5;
            }

            LogUtil.info(LOGD, "getFontBGColorIDNotOpacity end : " + fontBGColor);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fontBGColor;
    }

    /**
     * Writes the font name to STBAPIManager at once, unlike the other setters, and then updates
     * the cached copy. The name is not part of mSettingObject, so setPropertySetting neither
     * labels nor saves it.
     */
    public void setSmartHearingImpairedFont(String font){
        LogUtil.info(LOGD, "setSmartHearingImpairedFont called - " + font);
        STBAPIManager.getInstance().setHearingImpairedFont(font);
        mSmartHearingImpairedFont = font;
    }

    /**
     * Returns true in every case; the cached font name is only written to the log.
     */
    public boolean isSmartHearingImpaired(){
        LogUtil.info(LOGD, "isSmartHearingImpaired called : " + mSmartHearingImpairedFont);
        return true;
    }
}
