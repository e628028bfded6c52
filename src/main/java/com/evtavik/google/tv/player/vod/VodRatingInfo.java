/*
 * Plain data holder for a VOD content rating: who issued it, the age rating, warning and company
 * texts, and per-category severity levels. The nested annotation types only group the string
 * values these fields use; nothing here checks them.
 */
package com.evtavik.google.tv.player.vod;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

public class VodRatingInfo {

    @Retention(RetentionPolicy.SOURCE)
    public @interface VOD_GRADE_INFO_LEVEL {
        String VIOLENCE = "violence";
        String MIMIC = "mimic";
        String SCRIPT = "script";
        String FEAR = "fear";
        String SUBJECT = "subject";
        String DRUG = "drug";
        String SENSATION = "sensation";
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface VOD_RATING_FROM {
        String KMRB = "KMRB";
        String KCSC = "KCSC";
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface VOD_RATING_AGE {
        String RATING_AGE_ALL = "all";
        String RATING_AGE_7 = "7";
        String RATING_AGE_12 = "12";
        String RATING_AGE_15 = "15";
        String RATING_AGE_18 = "18";
        String RATING_AGE_19 = "19";
    }

    /**
     * Pairs a VOD_GRADE_INFO_LEVEL name with its numeric level; the constructor stores both
     * unchecked.
     */
    public static class VodGradeLevel {
        public String infoLevelName;     //"violence", "mimic", "script", "fear", "subject", "drug", "sensation"
        public int level;               // 3 2 1 ...

        public VodGradeLevel(String infoLevelName, int level) {
            this.infoLevelName = infoLevelName;
            this.level = level;
        }
    }

    public String mDate;
    public String mRatingFrom; // KMRB, KCSC: 등급 컨텐츠 사용
    public String mRatingAge; // "all", "7", "12", "15", "18", "19"

    public boolean mFromBefore2021; // server 2020년 12월 31이전에 제작한 Content 처리
    public String mRatingNumber; // #: 영상물등급위원회에서 정한 고유번호
    public String mBroadcastingName; // 법인명
    public String mFirmCompanyName; //제작사
    public String mWarningText; // 주의사항 문구
    /**
     * Starts empty rather than null, so readers can iterate it without a null check unless it is
     * reassigned.
     */
    public ArrayList<VodGradeLevel> mInfoLevelList = new ArrayList<>();
}
