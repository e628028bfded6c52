/*
 * Carries the IF-ME-212 bookmark update as public fields, including a bookmarkList of bookmarkItem
 * entries holding app_id and order strings. bookmarkList starts null, isPrdMode starts false, and
 * there is no buildQuery override.
 */
package com.evtavik.navigator.networklib.service.metv.request;

import com.evtavik.navigator.networklib.service.metv.METVRequestDto;

import java.util.ArrayList;

/**
 * 지니키즈 스킬 북마크 적용
 */
public class RequestME_212 extends METVRequestDto {

    public String ver;

    public String response_format = "json";
    public String stb_id;
    public String hash_id;
    public ArrayList<bookmarkItem> bookmarkList;
    public String group;
    public String profile_id;

    public boolean isPrdMode = false;

    public RequestME_212() {
        IF = "IF-ME-212";
    }

    public static class bookmarkItem {
        public String app_id;
        public String order;
    }
}
