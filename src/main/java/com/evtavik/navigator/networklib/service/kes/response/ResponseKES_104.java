/*
 * Reading-test result response: contents holds a message and a list of areas, each with a code,
 * name, image, message and submission time. areas_cnt is text kept apart from the list.
 */
package com.evtavik.navigator.networklib.service.kes.response;

import com.evtavik.navigator.networklib.service.kes.KESResponseDto;

import java.util.ArrayList;

public class ResponseKES_104 extends KESResponseDto {

    public static class SSMReadingTestArea {
        public String hcls_area_cd;
        public String hcls_area_nm;
        public String img_url;
        public String result_msg;
        public String subm_dtm;
    }

    public static class SSMReadingTestResultContents {
        public String areas_cnt;
        public String menu_msg;
        public ArrayList<SSMReadingTestArea> areas;
    }

    public SSMReadingTestResultContents contents;

}
