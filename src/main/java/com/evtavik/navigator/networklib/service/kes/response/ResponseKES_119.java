/*
 * Response holding a list of monthly watch entries whose minutes and counts are strings defaulting
 * to "".
 */
package com.evtavik.navigator.networklib.service.kes.response;

import com.evtavik.navigator.networklib.service.kes.KESResponseDto;

import java.util.ArrayList;

public class ResponseKES_119 extends KESResponseDto {
    /**
     * A non-static inner class, so each instance needs an enclosing ResponseKES_119.
     */
    public class contentItem {
        public String month_div = "";
        public String watch_min = "";
        public String watch_cnt = "";
        public String zem_dance_min = "";
    }

    public ArrayList<contentItem> contents = new ArrayList<>();
}
