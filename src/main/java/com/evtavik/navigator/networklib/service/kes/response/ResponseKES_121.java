/*
 * Response holding a list of content entries, each with group and code ids and names, an image, a
 * title, a ranking, progress and learning counts, all stored as strings.
 */
package com.evtavik.navigator.networklib.service.kes.response;

import com.evtavik.navigator.networklib.service.kes.KESResponseDto;

import java.util.ArrayList;

public class ResponseKES_121 extends KESResponseDto {

    /**
     * Inner rather than static, so instances exist only inside an enclosing ResponseKES_121.
     */
    public class contentItem {
        public String grp_cd_id = "";
        public String grp_cd_nm = "";
        public String cd_id = "";
        public String cd_nm = "";
        public String img_url = "";
        public String title = "";
        public String ranking = "";
        public String progress = "";
        public String max_lrn_cnt = "";
        public String lrn_cnt = "";
    }

    public ArrayList<contentItem> contents = new ArrayList<contentItem>();
}
