/*
 * Response carrying two counts as strings inside contents, which stays null until assigned.
 */
package com.evtavik.navigator.networklib.service.kes.response;

import com.evtavik.navigator.networklib.service.kes.KESResponseDto;

public class ResponseKES_102 extends KESResponseDto {

    public static class SSMSetStudyContents {
        public String cans_cnt; //maybe answer count
        public String q_cnt;
    }

    public SSMSetStudyContents contents;

}
