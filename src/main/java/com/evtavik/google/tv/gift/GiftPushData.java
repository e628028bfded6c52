/*
 * Holds the fields of a gift push as public strings, filled in two steps. Callers pass key/value
 * pairs one at a time to Builder.setDate, which compares each key case-insensitively with the
 * GiftConst names and stores the value in the matching builder field. build then copies every
 * builder field into a new GiftPushData. Keys that match no name leave the builder unchanged, so a
 * field that is never supplied stays null in the built object.
 */
package com.evtavik.google.tv.gift;

import com.evtavik.google.tv.common.util.LogUtil;

/**
 * @className : GiftPushData.java
 * @description : GiftPushData(선물하기 푸시 데이타)
 */
public class GiftPushData {
    /**
     * Log tag for the Builder's debug line, which records every key/value pair it receives.
     */
    public static final String LOGD = "GiftPushData";

    public static final String GIFT_PUSH_DATA_BUNDLE = "GIFT_PUSH_DATA_BUNDLE";

    public String title                        = null;

    public String epsdId                       = null;

    /**
     * Filled from the value whose key matches GiftConst.epsd_rslu_id.
     */
    public String rslId                        = null;

    /**
     * 시리즈id
     */
    public String srisId                       = null;

    public String nickNm                       = null;

    public String posterPathVertical           = null;

    /**
     * Filled from the GiftConst.prd_prc_id key.
     */
    public String prdId                        = null;

    public String prdType                      = null;

    public String expireDate                   = null;

    public String watchEndDate                 = null;

    /**
     * Filled from the GiftConst.free_yn key and kept as the raw string received; nothing here
     * turns it into a boolean.
     */
    public String free                         = null;

    public String prdIdx                       = null;

    /**
     * Filled from the GiftConst.tgt_prd_idx key.
     */
    public String targetPrdIdx                 = null;

    /**
     * Filled from the GiftConst.lag_capt_typ_cd key.
     */
    public String lagTypCd                     = null;

    public String rsluTypCd                    = null;

    /**
     * 선물 코멘트
     */
    public String viewGiftComment              = null;

    /**
     * 추천 코멘트
     */
    public String viewSuggestComment           = null;

    /**
     * @className GiftPushData.Builder
     * @classDescription Builder
     */
    public static class Builder {
        /**
         * Builder fields mirror the outer fields. Each starts null and is overwritten by setDate,
         * so when a key is given twice the last value wins.
         */
        public String title                        = null;
        public String epsdId                       = null;
        public String rslId                        = null;
        public String srisId                       = null;
        public String posterPathVertical           = null;
        public String nickNm                       = null;
        public String prdId                        = null;
        public String prdType                      = null;
        public String expireDate                   = null;
        public String watchEndDate                 = null;
        public String free                         = null;
        public String prdIdx                       = null;
        public String targetPrdIdx                 = null;
        public String lagTypCd                     = null;
        public String rsluTypCd                    = null;
        public String viewGiftComment              = null;
        public String viewSuggestComment           = null;

        /**
         * Compares info with each GiftConst key in turn and stores data only in the first match. A
         * null info matches none, because equalsIgnoreCase returns false for null. data is stored
         * as given, so a null data sets the field back to null. Returns this so calls can be
         * chained, as in new Builder().setDate(GiftConst.title, "A").setDate(GiftConst.nick_nm,
         * "B").build().
         */
        public Builder setDate(String info, String data) {
            if(GiftConst.title.equalsIgnoreCase(info)) {
                this.title = data;

            } else if(GiftConst.epsd_id.equalsIgnoreCase(info)) {
                this.epsdId = data;

            } else if(GiftConst.epsd_rslu_id.equalsIgnoreCase(info)) {
                this.rslId = data;

            } else if(GiftConst.sris_id.equalsIgnoreCase(info)) {
                this.srisId = data;

            } else if(GiftConst.nick_nm.equalsIgnoreCase(info)) {
                this.nickNm = data;

            } else if(GiftConst.poster_filename_v.equalsIgnoreCase(info)) {
                this.posterPathVertical = data;

            } else if(GiftConst.prd_prc_id.equalsIgnoreCase(info)) {
                this.prdId = data;

            } else if(GiftConst.prd_type.equalsIgnoreCase(info)) {
                this.prdType = data;

            } else if(GiftConst.expire_date.equalsIgnoreCase(info)) {
                this.expireDate = data;

            } else if(GiftConst.watch_end_date.equalsIgnoreCase(info)) {
                this.watchEndDate = data;

            } else if(GiftConst.free_yn.equalsIgnoreCase(info)) {
                this.free = data;

            } else if(GiftConst.prd_idx.equalsIgnoreCase(info)) {
                this.prdIdx = data;

            } else if(GiftConst.tgt_prd_idx.equalsIgnoreCase(info)) {
                this.targetPrdIdx = data;

            } else if(GiftConst.lag_capt_typ_cd.equalsIgnoreCase(info)) {
                this.lagTypCd = data;

            } else if(GiftConst.rslu_typ_cd.equalsIgnoreCase(info)) {
                this.rsluTypCd = data;

            } else if(GiftConst.view_gift_comment.equalsIgnoreCase(info)) {
                this.viewGiftComment = data;

            } else if(GiftConst.view_suggest_comment.equalsIgnoreCase(info)) {
                this.viewSuggestComment = data;
            }

            // Runs whether or not the key matched, so unknown keys still appear in the debug log
            // together with their values.
            LogUtil.debug(LOGD, "setDate(), info :[" + info + "], data : [" + data + "]");
            return this;
        }

        /**
         * Each call builds a new object from the builder's current values, so the same builder can
         * be changed and built again without altering objects already built.
         */
        public GiftPushData build() {
            return new GiftPushData(this);
        }
    }

    /**
     * Copies each builder field in turn; a null builder throws. Both objects then refer to the
     * same immutable String instances, so later setDate calls on the builder do not reach this
     * object.
     */
    public GiftPushData(Builder builder) {
        this.title                      = builder.title;
        this.epsdId                     = builder.epsdId;
        this.rslId                      = builder.rslId;
        this.srisId                     = builder.srisId;
        this.posterPathVertical         = builder.posterPathVertical;
        this.nickNm                     = builder.nickNm;
        this.prdId                      = builder.prdId;
        this.prdType                    = builder.prdType;
        this.expireDate                 = builder.expireDate;
        this.watchEndDate               = builder.watchEndDate;
        this.free                       = builder.free;
        this.prdIdx                     = builder.prdIdx;
        this.targetPrdIdx               = builder.targetPrdIdx;
        this.lagTypCd                   = builder.lagTypCd;
        this.rsluTypCd                  = builder.rsluTypCd;
        this.viewGiftComment            = builder.viewGiftComment;
        this.viewSuggestComment         = builder.viewSuggestComment;
    }
}
