/*
 * Request model for changing profile details; it names the set-top box, menu service and profile,
 * then lists code entries to apply.
 */
package com.evtavik.navigator.networklib.service.kes.request;

import com.evtavik.navigator.networklib.service.kes.KESRequestDto;

import java.util.ArrayList;

/**
 * @file   RequestKES_005.java
 * <p>
 *  STB : 프로파일 세부 정보 변경
 */
public class RequestKES_005 extends KESRequestDto {

    public String menu_stb_svc_id;
    public String stb_id;
    public String profile_id;

    /**
     * Static nested class, so entries can be built without an enclosing request instance.
     */
    public static class detailItem {
        public String grp_cd_id;
        public String cd_id;
        public String comm_atch_cd;
    }

    public ArrayList<detailItem> details;
}
