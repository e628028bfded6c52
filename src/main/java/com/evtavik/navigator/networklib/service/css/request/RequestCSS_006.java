/*
 * Describes the related-search request that is also used for voice input. buildQuery passes mIf
 * and all eighteen fields to querySet, then returns the map from CSSRequestDto.buildQuery. Besides
 * the common device fields, it carries three separate text inputs, qry, qry_text and utterance,
 * plus the albert_poc and albert_play flags. response_format is the only field built with a preset
 * value.
 */
package com.evtavik.navigator.networklib.service.css.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.css.CSSRequestDto;

import java.util.HashMap;

/**
 * 1. 목적 : 관련검색어 요청 DTO
 * 2. 기능 : 관련 검색어 탭 호출
 * 3. 주의 : 음성 검색
 */
public class RequestCSS_006 extends CSSRequestDto {
    public ItemString qry = new ItemString("qry");
    public ItemString stb_id = new ItemString("stb_id");
    public ItemString ver = new ItemString("ver");
    public ItemString model_group = new ItemString("model_group");
    public ItemString model_name = new ItemString("model_name");
    public ItemString hash_id = new ItemString("hash_id");
    public ItemString ui_name = new ItemString("ui_name");
    /**
     * The only field built with a second constructor argument, json. Every other field here is
     * given just its key name.
     */
    public ItemString response_format = new ItemString("response_format", "json");
    public ItemString cug = new ItemString("cug");
    public ItemString area_code = new ItemString("area_code");
    public ItemString doc_page = new ItemString("doc_page");
    public ItemString patch_ver = new ItemString("patch_ver");
    public ItemString albert_poc = new ItemString("albert_poc");
    public ItemString albert_play = new ItemString("albert_play");
    public ItemString qry_text = new ItemString("qry_text");
    public ItemString menu_cd = new ItemString("menu_cd");
    public ItemString utterance = new ItemString("utterance");
    public ItemString stb_ipcatv = new ItemString("stb_ipcatv");

    public RequestCSS_006()
    {
        // The suffix 006 follows the class number under the IF-V5SCH prefix.
        mIf = new ItemString("if", "IF-V5SCH-006");
    }

    @Override
    public HashMap<String, String> buildQuery() {
        // Eighteen field calls follow mIf, one for each declared field. The listing does not
        // follow the declaration order, so check both places when adding or removing a field.
        querySet(mIf);                      // 인터페이스
        querySet(ver);                      // 플랫폼 버전
        querySet(model_group);              // 단말 그룹
        querySet(model_name);               // 단말명
        querySet(response_format);          // 응답형식 (default: json)
        querySet(hash_id);                  // 디바이스 ID
        querySet(ui_name);                  // 요청 화면명
        querySet(qry);                      // 검색 질의어
        querySet(stb_id);                   // STB ID
        querySet(cug);                      // 구매가능여부
        querySet(area_code);                // 지역코드
        querySet(doc_page);                 // 페이지내 결과수
        querySet(patch_ver);                // 패치버전
        querySet(menu_cd);                  // 메뉴코드
        // utterance, qry_text and qry are distinct fields, each passed on its own line. Filling
        // one of them leaves the others as they were.
        querySet(utterance);                // 발화문장
        querySet(albert_poc);               // 콘텐츠 존재 여부
        querySet(albert_play);              // 즉시 재생 여부
        querySet(qry_text);                 // S-Voice 검색어
        querySet(stb_ipcatv);               // IPTV 플랫폼

        return super.buildQuery();
    }
}
