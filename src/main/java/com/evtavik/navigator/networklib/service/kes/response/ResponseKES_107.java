/*
 * Reading-test setting response: contents holds text result items, graph values, a retry count and
 * submission info. Its SSMLevelTestResultList is its own type, distinct from the identically named
 * one in ResponseKES_103.
 */
package com.evtavik.navigator.networklib.service.kes.response;

import com.evtavik.navigator.networklib.service.kes.KESResponseDto;

import java.util.ArrayList;

public class ResponseKES_107 extends KESResponseDto {

    public static class SSMLevelTestResultList {

        public String title;
        public String cn;
    }

    public static class SSMSetReadingTestContents {

        public String cn_list_cnt;
        public ArrayList<SSMLevelTestResultList> cn_items;
        public String call_url;
        /**
         * Boxed Integer values, so a null element throws when unboxed.
         */
        public ArrayList<Integer> graphs;
        public String test_rslt_yn;
        public String subm_dtm;
        public String retry_cnt;
        public String total_cn;
    }

    public SSMSetReadingTestContents contents;



}
