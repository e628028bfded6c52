package com.evtavik.navigator.networklib.service.heb_wepg.request;

import com.evtavik.navigator.networklib.service.heb_wepg.HebWEPGRequestDto;

/**
 * Epg 제목 정보요청
 */
@SuppressWarnings("SpellCheckingInspection")
public class RequestHebWEPG_001 extends HebWEPGRequestDto {
    // 2 전시채널 아이디
    public String id_channel;
    // 3 카테고리 코드
    public String cd_category;
    // 4 장르 코드
    public String cd_genre;
    // 5 EPG 시작날짜
    public String start_date;
    // 6 EPG 종료날짜
    public String end_date;

    /**
     * The interface id is fixed at construction, so every instance of this request is sent as
     * IF-HEB-WEPG-001.
     */
    public RequestHebWEPG_001() {
        this.if_id = "IF-HEB-WEPG-001";
    }


}
