/*
 * Describes one search request as a set of public ItemString fields. A caller fills those fields,
 * then buildQuery passes the interface tag and every field to querySet and returns the map built
 * by CSSRequestDto.buildQuery. The interface tag is kept in the inherited mIf and is set once by
 * the constructor. buildQuery reads the fields when it runs, so set them before calling it.
 */
package com.evtavik.navigator.networklib.service.css.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.css.CSSRequestDto;

import java.util.HashMap;

/**
 * 1. 목적 : 초성검색 도메인 요청 DTO
 * 2. 기능 : 초성검색
 * 3. 주의 : 음성 검색
 */
public class RequestCSS_001 extends CSSRequestDto {
    public ItemString qry = new ItemString("qry");
    public ItemString cug = new ItemString("cug");
    public ItemString ver = new ItemString("ver");
    public ItemString doc_page = new ItemString("doc_page");
    public ItemString pg = new ItemString("pg");
    public ItemString model_group = new ItemString("model_group");
    public ItemString model_name = new ItemString("model_name");
    public ItemString hash_id = new ItemString("hash_id");
    public ItemString ui_name = new ItemString("ui_name");
    public ItemString response_format = new ItemString("response_format");
    public ItemString highlight = new ItemString("highlight");
    public ItemString context = new ItemString("context");
    public ItemString stb_ipcatv = new ItemString("stb_ipcatv");

    public RequestCSS_001()
    {
        // The tag ends in 001, matching this class's number. mIf is declared in CSSRequestDto, not
        // in this class.
        mIf = new ItemString("if", "IF-V512SCH-001");
    }

    @Override
    public HashMap<String, String> buildQuery() {
        // Every field declared above appears exactly once in this list. A field added to the class
        // without a line here is never passed to querySet by this method.
        querySet(mIf);                  // 인터페이스
        querySet(qry);                  // 검색 질의어
        querySet(cug);                  // 구매가능여부
        querySet(ver);                  // 플랫폼 버전
        querySet(doc_page);             // 페이지내 결과수
        querySet(pg);                   // 페이지번호
        querySet(model_group);          // 단말 그룹
        querySet(model_name);           // 단말명
        querySet(hash_id);              // 디바이스 ID
        querySet(ui_name);              // 요청 화면명
        querySet(response_format);      // 응답형식
        querySet(highlight);            // 하이라이트 사용 여부
        querySet(context);              // 영역구분
        querySet(stb_ipcatv);           // IPTV 플랫폼

        // The parent is called only after all fourteen querySet calls, and its map is what the
        // caller receives.
        return super.buildQuery();
    }
}
