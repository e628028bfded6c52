/*
 * Gathers shared constants for the inside home child views: the tab type IDs, item-count
 * thresholds, layout heights and focus direction codes. isLeftOrRight reads the direction stored
 * in a view's tag under key_focus_direction and reports whether it is LU or RD.
 */
package com.evtavik.google.tv.player.inside.home.child;

import android.view.View;

import androidx.annotation.IntDef;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class InsideChildConst {

    private static final String LOGD = "InsideChildConst";
    //탭 타입
    @IntDef({TabType.NOW, TabType.PERSON, TabType.MUSIC, TabType.SHOPPING,TabType.SCENE,TabType.HIGHLIGHT, TabType.VOD_SCENE, TabType.VOD_CORNER, TabType.LIST_SEASON, TabType.LIST_SNIPPET})
    public @interface TabType{
        // The values run from 0 to 9 with no gaps, which matches TAB_TOTAL_COUNT of 10; a new tab
        // needs the next free number and a new count.
        int NOW = 0;
        int PERSON =1;
        int MUSIC = 2;
        int SHOPPING = 3;
        int SCENE = 4;//우측탭 장면
        int HIGHLIGHT = 5;//우측탭 하이라이트
        int VOD_SCENE = 6;//VOD : 장면
        int VOD_CORNER = 7;//VOD : 자문자답
        int LIST_SEASON = 8;//VOD : 시즌리스트
        int LIST_SNIPPET = 9;//VOD : 회차리스트
    }

    //NOW---------------------------------------
    public static final int TAB_TOTAL_COUNT = 10; //현재 탭 전체 개수
    public static final int NOW_TAB_FORWARD_BTN_SHOW_ITEM_COUNT = 10;
    //-------------------------------------------

    //SCENE ---------------------------------------
    public static final int SCENE_TAB_FORWARD_BTN_SHOW_ITEM_COUNT = 6;
    public static final int SCENE_SCROLL_ITEM_COUNT = 5;
    //-------------------------------------------

    //HomeScrollView-----------------------------
    public static final int HOME_NORMAL_HOLDER_HEIGHT = AndroidUtil.changeDP2Pixel(125);
    /**
     * These pixel heights are computed once, when the class initializes, through
     * AndroidUtil.changeDP2Pixel.
     */
    public static final int HOME_SHOPPING_HOLDER_HEIGHT = AndroidUtil.changeDP2Pixel(141);

    public static final int HOME_LAYOUT_DEFAULT_HEIGHT = AndroidUtil.changeDP2Pixel(254);
    public static final int HOME_LAYOUT_RECYCLERVIEW_HEIGHT = AndroidUtil.changeDP2Pixel(250);

    public static final int HOME_LAYOUT_VERTICAL_HEIGHT = AndroidUtil.changeDP2Pixel(360);
    public static final int HOME_LAYOUT_SHOPPING_VERTICAL_HEIGHT = AndroidUtil.changeDP2Pixel(392);

    public static final int HOME_LAYOUT_SCENE_HEIGHT = AndroidUtil.changeDP2Pixel(238);

    public static final int HOME_VERTICAL_ROW_COUNT = 9; //인사이드 홈화면 recyclerview 행 개수

    public static final int VERTICAL_SCROLL_BAR_SHOW_COUNT = 18; //스크롤의 스크롤바 보여주기 실행되는 조건 수
    //-------------------------------------------

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({DIRECTION.UNKNOWN, DIRECTION.UD, DIRECTION.LU,DIRECTION.RD})
    public @interface DIRECTION {
        int UNKNOWN = 0; //알수없음
        int UD = 1; //상하
        int LU = 2; //Left or Up
        int RD = 3; //Right or Down
    }

    /**
     * Returns false for a null view, a missing tag or a tag that is not an Integer; only LU (2)
     * and RD (3) give true, while UD and UNKNOWN give false.
     */
    public static boolean isLeftOrRight(View focus) {
        Object obj = null;
        boolean is = false;

        if(focus != null){
            obj = focus.getTag(R.attr.key_focus_direction);
            if(obj instanceof Integer){
                // Comparing an int constant with the Integer unboxes it, so values are compared
                // and not references.
                Integer direction = (Integer) obj;
                is = (DIRECTION.LU == direction || DIRECTION.RD == direction);
            }
        }
        LogUtil.debug(LOGD,"isLeftOrRight | "+ focus + " | " + is);
        return is;
    }
}
