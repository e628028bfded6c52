/*
 * Detail-item response holding a list of attachment entries that each carry an is_save value.
 * details starts as an empty list.
 */
package com.evtavik.navigator.networklib.service.kes.response;

import com.evtavik.navigator.networklib.service.kes.KESResponseDto;

import java.util.ArrayList;

public class ResponseKES_004 extends KESResponseDto {
    /**
     * A non-static inner class, so every instance is bound to an enclosing ResponseKES_004 and
     * cannot be created without one.
     */
    public class defailItem {
        public String comm_atch_cd ="";
        public String grp_cd_id ="";
        public String cd_id ="";
        public String title ="";
        public String atch_url ="";
        public String is_save ="";
    }

    public ArrayList<defailItem> details = new ArrayList<>();
}
