/*
 * Request model for per-textbook evaluation info; it sends the evaluation identifiers together
 * with each question's submitted answer.
 */
package com.evtavik.navigator.networklib.service.kes.request;

import com.evtavik.navigator.networklib.service.kes.KESRequestDto;

import java.util.ArrayList;

/**
 * @file   RequestKES_106.java
 * <p>
 *  STB : 교재별 평가 정보 요청
 */
public class RequestKES_106 extends KESRequestDto {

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
