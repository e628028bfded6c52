/*
 * Issue history response: a total count and a list of entries with kind, name, date, count and
 * group, all strings defaulting to "".
 */
package com.evtavik.navigator.networklib.service.kes.response;

import com.evtavik.navigator.networklib.service.kes.KESResponseDto;

import java.util.ArrayList;

public class ResponseKES_551 extends KESResponseDto {

    public static class contentItem {
        public String isue_knd = "";
        public String isue_nm = "";
        public String isue_dt = "";
        public String isue_cnt = "";
        public String isue_grp = "";
    }

    public String total_cnt = "";
    public ArrayList<contentItem> contents = new ArrayList<contentItem>();
}
