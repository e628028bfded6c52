/*
 * Level-test result response: contents bundles episode fields, the submitted questions, chart
 * series and text result items. level_labels, level_avgs, peer_avgs and my_levels are separate
 * lists, and nothing here ties their lengths together. Code that pairs them by index must check
 * that the index exists in all four.
 */
package com.evtavik.navigator.networklib.service.kes.response;

import com.evtavik.navigator.networklib.service.kes.KESResponseDto;

import java.util.ArrayList;

public class ResponseKES_103 extends KESResponseDto {

    public static class SSMLevelTestQuestionList {
        public String q_id;
        public String q_sort_or;
        public String q_ex_cnt;
        public String q_cans_cn;
        public String subm_ansr_cn;
        public String q_img_url;
        public String q_aud_url;
        public String q_bdlt_tp_cd;
    }

    /**
     * A title and body pair. ResponseKES_107 and ResponseKES_110 redeclare the same shape as
     * distinct types, so values cannot be passed between them without copying.
     */
    public static class SSMLevelTestResultList {
        public String title;
        public String cn;
    }

    public SSMLevelTestResultContents contents;

    public static class SSMLevelTestResultContents {
        public String ep_no;
        public String ep_tit_nm;
        public String ep_tp_no;
        public String test_rslt_yn;
        public String total_cn;
        public String subm_dtm;
        public String max_val;
        public String level_cd;
        public String q_items_cnt;
        public ArrayList<SSMLevelTestQuestionList> q_items;
        public ArrayList<String> level_labels;
        /**
         * These lists hold boxed Integer values, so an element may be null, and unboxing a null
         * throws NullPointerException.
         */
        public ArrayList<Integer> level_avgs;
        public ArrayList<Integer> peer_avgs;
        public ArrayList<Integer> my_levels;
        public ArrayList<SSMLevelTestResultList> cn_items;
        public String cn_list_cnt;
        public String retry_cnt;
        public String call_url;

    }

}
