/*
 * Study content response: one episode's identifiers and title plus a list of question items.
 * ResponseKES_105, 108, 109, 111 and 110 reuse these nested types, so changing a field here
 * changes all of them.
 */
package com.evtavik.navigator.networklib.service.kes.response;

import com.evtavik.navigator.networklib.service.kes.KESResponseDto;

import java.util.ArrayList;

public class ResponseKES_101 extends KESResponseDto {

    public static class SSMQuestionItem{
        public String q_id;
        public String q_sort_or;
        public String q_ex_cnt; //question example count
        public String tgt_per_cd;
        public String q_cans_cn;
        public String subm_ansr_cn;
        public String q_img_url;
        public String q_aud_url;
        public String q_bdlt_tp_cd;
    }

    public static class SSMStudyContents {
        public String sris_id;
        public String ep_tp_no;
        public String ep_no;
        public String ep_tit_nm;

        //q_items
        public String q_items_cnt; //question count
        /**
         * Null when unset. q_items_cnt is separate text and is not derived from this list.
         */
        public ArrayList<SSMQuestionItem> q_items;
    }

    public SSMStudyContents contents;

}
