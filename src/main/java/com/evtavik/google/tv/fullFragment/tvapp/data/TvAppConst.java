/*
 * Shared constants for the TV app screen: a settings package name, two literal write-error
 * messages, span and row counts, package lists built once in a static block, shadow offsets
 * converted from dp to pixels, and several annotation-checked sets of integer and string codes.
 * The @IntDef and @StringDef interfaces only constrain values at compile and lint time and add no
 * runtime checks.
 */
package com.evtavik.google.tv.fullFragment.tvapp.data;

import androidx.annotation.IntDef;
import androidx.annotation.StringDef;

import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.global.STBGlobal;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

public class TvAppConst {
    public static final String APP_SETTING	= "com.android.tv.settings";

    /**
     * Each string is the full text of an I/O error message, so any comparison against it has to
     * match that text exactly.
     */
    public static final String DOWNLOAD_FAILED_BY_NO_SPACE          = "write failed: ENOSPC (No space left on device)";
    public static final String DOWNLOAD_FAILED_BROKEN_EPIPE         = "write failed: EPIPE (Broken pipe)";

    public static final int SPAN_COUNT_RECOMMEND_CONTENT		    = 1;
    public static final int SPAN_COUNT_RECOMMEND_APP	            = 1;
    public static final int ROW_COUNT_APP_GAME				        = 7;
    public static final int SPAN_COUNT_SETTING				        = 1;


    /**
     * Both lists are public and mutable, and the static block below fills them once when the class
     * is loaded; each entry is a full package name.
     */
    public static final ArrayList<String> EXCLUDE_APP_LIST = new ArrayList<String>();
    public static final ArrayList<String> GOOGLE_APP_LIST = new ArrayList<String>();

    static {
        EXCLUDE_APP_LIST.add(STBGlobal.PACKAGE_NAME);
        EXCLUDE_APP_LIST.add("com.ti2.AudioMirror");
        EXCLUDE_APP_LIST.add("com.evtavik.uhdqvs");
        EXCLUDE_APP_LIST.add("com.evtavik.kidsbooks");
        EXCLUDE_APP_LIST.add("com.ti2.mdns");           //DIALPlayer
        EXCLUDE_APP_LIST.add("tv.anypoint.app");        //AnyPoint
        EXCLUDE_APP_LIST.add("com.google.android.tv.remote.service");  //google cast
        EXCLUDE_APP_LIST.add("com.skt.aidev.nuguupdater"); //sk-nugu
        EXCLUDE_APP_LIST.add("com.neoconv.siqt");

        GOOGLE_APP_LIST.add("com.android.vending");      //play store
        GOOGLE_APP_LIST.add("com.google.android.videos");    //play movies & tv
        GOOGLE_APP_LIST.add("com.google.android.youtube.tv"); //youtube
        GOOGLE_APP_LIST.add("com.google.android.youtube.tvmusic"); //youtube music
        GOOGLE_APP_LIST.add("com.google.android.play.games");
    }

    // 아이템 이미지 기준 그림자 영역의 오프셋 (px)
    public static final int TVAPP_SHADOW_RECT_LEFT = -AndroidUtil.changeDP2Pixel(41.5f);
    /**
     * The right edge is 105 dp plus the width of the left margin: negating the negative left
     * offset turns -41.5 dp back into +41.5 dp, which gives 146.5 dp in total before pixel
     * conversion.
     */
    public static final int TVAPP_SHADOW_RECT_RIGHT = AndroidUtil.changeDP2Pixel(85 + 20) + TVAPP_SHADOW_RECT_LEFT * -1;
    public static final int TVAPP_SHADOW_RECT_TOP =  -AndroidUtil.changeDP2Pixel(35.5f);
    /**
     * The bottom offset is the sum of 62 dp and 47.5 dp. Like the other offsets it is converted
     * once when the class is initialized.
     */
    public static final int TVAPP_SHADOW_RECT_BOTTOM =  AndroidUtil.changeDP2Pixel(42 + 20) + AndroidUtil.changeDP2Pixel(47.5f);

    /**
     * ITEM_TYPE and BLOCK_TYPE use the same values, 0 through 4, so a value of one type also
     * passes the check for the other.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
            ITEM_TYPE.GNB,
            ITEM_TYPE.RECOMMEND_CONTENT,
            ITEM_TYPE.RECOMMEND_APP,
            ITEM_TYPE.APP_GAME,
            ITEM_TYPE.SETTING
    })
    public @interface ITEM_TYPE {
        int GNB = 0;
        int RECOMMEND_CONTENT = 1;
        int RECOMMEND_APP = 2;
        int APP_GAME = 3;
        int SETTING = 4;
    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
            BLOCK_TYPE.GNB,
            BLOCK_TYPE.RECOMMEND_CONTENT,
            BLOCK_TYPE.RECOMMEND_APP,
            BLOCK_TYPE.APP_GAME,
            BLOCK_TYPE.SETTING,
    })
    public @interface BLOCK_TYPE {
        int GNB = 0;
        int RECOMMEND_CONTENT = 1;
        int RECOMMEND_APP = 2;
        int APP_GAME = 3;
        int SETTING = 4;
    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
            SETTING_TYPE.SETTING
    }
    )
    public @interface SETTING_TYPE {
        // This is placed in the 8000 range, which keeps it apart from the 0 to 4 item and block
        // codes and the 7000-range sort codes.
        int SETTING = 8001; // App Setting
    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
            SORT_TYPE.APP_SORT_DEFAULT,
            SORT_TYPE.APP_SORT_LATEST_USED,
            SORT_TYPE.APP_SORT_KOR,
            SORT_TYPE.APP_SORT_ENG
    })
    public @interface SORT_TYPE {
        int APP_SORT_DEFAULT = 7000;
        int APP_SORT_LATEST_USED = 7002;
        int APP_SORT_KOR = 7003;
        int APP_SORT_ENG = 7004;
        // This constant is left out of the @IntDef list above, so the annotation check does not
        // accept it as a SORT_TYPE value.
        int APP_SORT_MIGRATION_COMPLETE = 7010;
    }

    @StringDef({
            PROP_SORT_TYPE.APP_SORT_DEFAULT,
            PROP_SORT_TYPE.APP_SORT_LATEST_USED,
            PROP_SORT_TYPE.APP_SORT_KOR,
            PROP_SORT_TYPE.APP_SORT_ENG
    })
    public  @interface PROP_SORT_TYPE {
        String APP_SORT_DEFAULT = "APP_SORT_DEFAULT";
        String APP_SORT_LATEST_USED = "APP_SORT_LATEST_USED";
        String APP_SORT_KOR = "APP_SORT_KOR";
        String APP_SORT_ENG = "APP_SORT_ENG";
    }
}
