/*
 * Test-creation response: contents mixes self-directed study results, fields shared across test
 * kinds, and an episode Q&A block whose q_items reuse ResponseKES_101's question type. Nothing
 * here decides which groups are filled, and every field defaults to null.
 */
package com.evtavik.navigator.networklib.service.kes.response;

import com.evtavik.navigator.networklib.service.kes.KESResponseDto;

import java.util.ArrayList;

public class ResponseKES_110 extends KESResponseDto {

    public static class SSMLevelTestResultList {

        public String title;
        public String cn;
    }

    public static class SSMCreateTestContents {
        // 자기주도 학습
        public String cn_items_cnt;
        public ArrayList<SSMLevelTestResultList> cn_items;
        // 공용
        public String retry_cnt;
        public String subm_dtm;
        public String call_url;

        // 공용 - 에피소드 Q&A
        public String ep_no;
        public String ep_tp_no;
        public String test_rslt_yn;
        public String ep_tit_nm;
        public String total_cn;
        public String q_items_cnt;
        public ArrayList<ResponseKES_101.SSMQuestionItem> q_items;

        /**
         * parents, childs and labels are independent lists of boxed values. Code that pairs them
         * by index must check all three lengths and guard against null elements.
         */
        public ArrayList<Integer> parents;
        public ArrayList<Integer> childs;
        public ArrayList<String> labels;
    }

    public SSMCreateTestContents contents;

}
