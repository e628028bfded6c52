/*
 * Holds shared constants and two small helpers for the inside screens: a code check that decides
 * whether the scene-search tab is enabled, a title lookup over a tab list, and a listener contract
 * for preview actions. The nested classes group values for the detail and scenes views. These
 * include pixel sizes converted once from dp and source-only int annotations for focus and play
 * states. Nothing here keeps state beyond static final values.
 */
package com.evtavik.google.tv.player.inside;

import android.text.TextUtils;

import androidx.annotation.IntDef;

import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.player.inside.home.tab.TabItem;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

public class InsideConst {
    public static final int DELAY_MILLISECOND = 200;

    /**
     * Callback set that a preview component calls into: implementers receive the chosen scene or
     * person item and the play, end and purchase requests, and must return a series title for a
     * given pair of codes.
     */
    public interface PreviewListener {
        void playScene(InsideDataItem.InsideSceneItem item);
        void showInside(InsideDataItem.PeopleScenesItem item);
        void requestPlay();
        void requestEndVod();
        void requestNormalPlay();
        void requestPurchase();
        String getSeriesTitle(String syNo,String hdCd);
    }

    /**
     * Returns true only on an exact match with one of the six codes; a null or differently padded
     * code such as "5" gives false, because equals is called on the literal.
     */
    public static boolean enableSceneSearchTab(String sceneType){
        return "005".equals(sceneType)
                || "027".equals(sceneType)
                || "030".equals(sceneType)
                || "018".equals(sceneType)
                || "034".equals(sceneType)
                || "021".equals(sceneType);
    }

    /**
     * Linear scan that returns the index of the first tab whose title equals the argument, or -1
     * when the list is empty, the title is null or empty, or nothing matches; for titles [A, null,
     * B] and "B" it skips the null entry and returns 2.
     */
    public static int getTabPosition(ArrayList<TabItem> tabList, String title){
        if(AndroidUtil.isListEmpty(tabList)
                || TextUtils.isEmpty(title)){
            return -1;
        }

        for(int i=0; i<tabList.size(); ++i){
            TabItem item = tabList.get(i);
            if(item == null){
                continue;
            }

            if(title.equals(item.getTitle())){
                return i;
            }
        }

        return -1;
    }

    public static class InsideDetailConst {
        public static final int LAYOUT_ITEM_COUNT = 7;
        /**
         * These pixel values are computed once, when this nested class is first initialized, and
         * are not recomputed afterwards.
         */
        public static final int SCROLL_X = AndroidUtil.changeDP2Pixel (134.0f);
        public static final int SCROLL_PADDING_X = AndroidUtil.changeDP2Pixel (53.0f);
        public static final int AWARD_MAX_LENGTH = 210;
        public static final int TITLE_MAX_COUNT = 10;

        /**
         * Source retention only: lint checks arguments against these two values, and nothing is
         * left at runtime, so compare a value only with members of this same annotation.
         */
        @Retention (RetentionPolicy.SOURCE)
        @IntDef (value =
            {DETAIL_FOCUS.SCENES_PLAY_FOCUS_ITEM
             , DETAIL_FOCUS.HORIZONTAL_SCROLL_THUMB
            }
        )
        public @interface DETAIL_FOCUS {
            int SCENES_PLAY_FOCUS_ITEM = 11211;
            int HORIZONTAL_SCROLL_THUMB = 11212;
        }
    }

    public static class InsideScenesConst {
        public static final int DEFAULT_TEXT_COLOR = 0xfff4f4f4;
        public static final int CURRENT_INDEX_COLOR = 0xffff7a4c;
        /**
         * Same colour as the default text, but with alpha 0x66, that is 102 of 255, or about 40
         * percent opacity.
         */
        public static final int DIM_TEXT_COLOR = 0x66f4f4f4;
        public static final int CAST_NAME_MAX_LENGTH = 30;
        public static final int ROLE_NAME_MAX_LENGTH = 8;
        public static final int DATE_MAX_LENGTH = 8;
        public static final int DATE_MIDDLE_LENGTH = 6;
        public static final int DATE_MIN_LENGTH = 4;
        public static final int LAYOUT_ITEM_COUNT = 6;
        public static final int PLAY_TIME_UNIT = 1000;
        public static final String[] MUSIC_DETAIL_INFO_TITLE = new String[]{"앨범", "발매"};
        public static final String[] PERSON_DETAIL_INFO_TITLE = new String[]{"출생", "신체", "데뷔", "소속", "직업", "사망"};

        public static final int SCROLL_X = AndroidUtil.changeDP2Pixel (161.0f);
        public static final int SCROLL_PADDING_X = AndroidUtil.changeDP2Pixel (51.0f);
        public static final int ROOT_VIEW_ONLY_MUSIC = AndroidUtil.changeDP2Pixel (303.0f);
        public static final int ROOT_VIEW_SHORT = AndroidUtil.changeDP2Pixel (329.0f);
        public static final int ROOT_VIEW_MIDDLE = AndroidUtil.changeDP2Pixel (481.0f);
        public static final int ROOT_VIEW_LONG = AndroidUtil.changeDP2Pixel (427.0f);

        @Retention (RetentionPolicy.SOURCE)
        @IntDef (value =
            {SCENES_PLAY.SCENES_PLAY_FULL_UI
             , SCENES_PLAY.SCENES_PLAY_FOCUS_ITEM
             , SCENES_PLAY.HORIZONTAL_SCROLL_THUMB
            }
        )
        public @interface SCENES_PLAY {
            int SCENES_PLAY_FULL_UI = 11207;
            int SCENES_PLAY_FOCUS_ITEM = 11210;
            int HORIZONTAL_SCROLL_THUMB = 11211;
        }
    }

}
