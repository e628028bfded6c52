/*
 * Request model for querying an evaluation result; it sends the evaluation identifiers together
 * with each question's submitted answer.
 */
package com.evtavik.navigator.networklib.service.kes.request;

import com.evtavik.navigator.networklib.service.kes.KESRequestDto;

import java.util.ArrayList;

/**
 * @file   RequestKES_102.java
 * <p>
 *  STB : 평가에 대한 결과 조회
 */
public class RequestKES_102 extends KESRequestDto {

    public String menu_stb_svc_id;
    public String stb_id;
    public String profile_id;
    public int ep_tp_no;
    public String ep_no;

    /**
     * Non-static inner class, so each item must be created from an existing request, e.g.
     * request.new SSMSetStudyResultItem().
     */
    public class SSMSetStudyResultItem {
        public String q_id;
        public int q_sort_or;
        public String subm_ansr_cn;
    }

    public ArrayList<SSMSetStudyResultItem> q_items;
}
