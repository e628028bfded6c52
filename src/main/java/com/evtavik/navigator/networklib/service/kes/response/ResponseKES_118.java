/*
 * Monthly activity response: a maximum score string and a single MonthlyItems object, not a list.
 * That object holds one month's score, level, count and time fields.
 */
package com.evtavik.navigator.networklib.service.kes.response;

import com.evtavik.navigator.networklib.service.kes.KESResponseDto;

public class ResponseKES_118 extends KESResponseDto {

    public static class MonthlyItems {

        public String actvt_ym;
        public String actvt_sc;
        public String actvt_level;
        public String actvt_cn;
        public String actvt_tms;
    }

    public String monthly_max_sc;
    public MonthlyItems monthly_actvt;
}
