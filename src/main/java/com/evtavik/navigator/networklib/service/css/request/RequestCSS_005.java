/*
 * Describes the related-keyword request. The caller fills the public fields, and buildQuery passes
 * mIf and all thirteen fields to querySet before returning the map from CSSRequestDto.buildQuery.
 * It is the only request class with from_if, title, con_id and pi_cd. It declares no
 * response_format, cug or context field, so this method passes none of those. No field is built
 * with a preset value.
 */
package com.evtavik.navigator.networklib.service.css.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.css.CSSRequestDto;

import java.util.HashMap;

/**
 * 1. 목적 : 실시간 연관검색어/NTRT 요청 DTO
 * 2. 기능 : 실시간 연관 검색어
 */
public class RequestCSS_005 extends CSSRequestDto {
    public ItemString search_type = new ItemString("search_type");
    public ItemString from_if = new ItemString("from_if");
    public ItemString qry = new ItemString("qry");
    public ItemString pi_cd = new ItemString("pi_cd");
    public ItemString con_id = new ItemString("con_id");
    public ItemString title = new ItemString("title");
    public ItemString stb_id = new ItemString("stb_id");
    public ItemString tag_yn = new ItemString("tag_yn");
    public ItemString ver = new ItemString("ver");
    public ItemString model_group = new ItemString("model_group");
    public ItemString model_name = new ItemString("model_name");
    public ItemString hash_id = new ItemString("hash_id");
    public ItemString ui_name = new ItemString("ui_name");

    public RequestCSS_005()
    {
        // The suffix 005 follows the class number under the IF-V5SCH prefix.
        mIf = new ItemString("if", "IF-V5SCH-005");
    }

    @Override
    public HashMap<String, String> buildQuery() {
        // The declaration order and the listing order differ, but the two sets of fields match
        // exactly. Keep them matched when adding or removing a field.
        querySet(mIf);                  // 인터페이스
        querySet(search_type);          // 검색타입
        querySet(from_if);              // 호출 IF
        querySet(ver);                  // 플랫폼 버전
        querySet(title);                // title
        querySet(model_group);          // 단말 그룹
        querySet(model_name);           // 단말명
        querySet(hash_id);              // 디바이스 ID
        querySet(ui_name);              // 요청 화면명
        querySet(qry);                  // 검색 질의어
        querySet(con_id);               // con id
        querySet(stb_id);               // stb id
        querySet(pi_cd);                // pi 코드
        querySet(tag_yn);               // 태그 조회 여부

        // The parent's map, built after these fourteen calls, is returned directly.
        return super.buildQuery();
    }
}
