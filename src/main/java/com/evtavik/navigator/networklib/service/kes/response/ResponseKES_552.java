/*
 * Issue result response: an issued count, a case count and a list of cases with name, count and
 * message. The list starts empty and the strings start as "".
 */
package com.evtavik.navigator.networklib.service.kes.response;

import com.evtavik.navigator.networklib.service.kes.KESResponseDto;

import java.util.ArrayList;

public class ResponseKES_552 extends KESResponseDto {

    public String issued_zemstone_count = "";
    public String issue_case_count = "";
    public ArrayList<issueCaseInfo> issue_case_info = new ArrayList<issueCaseInfo>();


    public static class issueCaseInfo {
        public String isue_nm = "";
        public String isue_cnt = "";
        public String isue_msg = "";
    }
}
