/*
 * Response holding a list of code and attachment items, shaped like ResponseKES_004's entries but
 * without comm_atch_cd or is_save.
 */
package com.evtavik.navigator.networklib.service.kes.response;

import com.evtavik.navigator.networklib.service.kes.KESResponseDto;

import java.util.ArrayList;

public class ResponseKES_005 extends KESResponseDto {
    /**
     * Inner rather than static, so instances need an enclosing ResponseKES_005.
     */
    public class detailItem {
        public String grp_cd_id ="";
        public String cd_id ="";
        public String title ="";
        public String atch_url ="";
    }

    public ArrayList<detailItem> details = new ArrayList<>();
}
