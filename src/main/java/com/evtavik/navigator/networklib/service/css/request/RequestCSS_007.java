/*
 * Describes the voice search request. The caller fills the public fields, and buildQuery passes
 * all seventeen of them plus mIf to querySet, then returns the parent's map. Four fields are built
 * with preset second arguments: cug with 0, ver with 5.0.0, doc_page with 30 and response_format
 * with json. It is the only request class that declares preqry.
 */
package com.evtavik.navigator.networklib.service.css.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.css.CSSRequestDto;

import java.util.HashMap;

/**
 * 1. 목적 : 음성검색 요청 DTO
 * 2. 기능 : 음성 검색
 */
public class RequestCSS_007 extends CSSRequestDto {
    public ItemString qry = new ItemString("qry");
    public ItemString preqry = new ItemString("preqry");
    /**
     * cug and doc_page hold "0" and "30" from construction. A caller that wants other values must
     * overwrite them before calling buildQuery.
     */
    public ItemString cug = new ItemString("cug", "0");

    /**
     * Matches the ver preset of the 004 request. The 010 request uses "5.2.2" instead.
     */
    public ItemString ver = new ItemString("ver", "5.0.0");
    public ItemString doc_page = new ItemString("doc_page", "30");
    public ItemString stb_id = new ItemString("stb_id");
    public ItemString model_group = new ItemString("model_group");
    public ItemString model_name = new ItemString("model_name");
    public ItemString hash_id = new ItemString("hash_id");
    public ItemString sort = new ItemString("sort");
    public ItemString ui_name = new ItemString("ui_name");
    public ItemString response_format = new ItemString("response_format", "json");
    public ItemString pg = new ItemString("pg");

    public ItemString albert_play = new ItemString("albert_play");
    public ItemString qry_text = new ItemString("qry_text");
    public ItemString albert_poc = new ItemString("albert_poc");
    public ItemString stb_ipcatv = new ItemString("stb_ipcatv");

    public RequestCSS_007()
    {
        // Uses the IF-V5SCH prefix with suffix 007, matching the class number.
        mIf = new ItemString("if", "IF-V5SCH-007");
    }

    @Override
    public HashMap<String, String> buildQuery() {
        // This class alone passes qry before mIf; the other request classes start their list with
        // mIf.
        querySet(qry);                  // 검색어
        querySet(mIf);                  // 인터페이스명
        querySet(preqry);               // 이전 검색어
        querySet(cug);                  // 구매가능여부
        querySet(ver);                  // 플랫폼 버전
        querySet(doc_page);             // 페이지당 결과수
        querySet(stb_id);               // STB ID
        querySet(model_group);          // 단말그룹
        querySet(model_name);           // 단말명
        querySet(hash_id);              // Device ID
        querySet(sort);                 // 정렬옵션
        querySet(ui_name);              // UI_Name
        querySet(response_format);      // 응답 포맷
        querySet(pg);                   // 요청페이지
        querySet(albert_poc);           // Albert 연동
        querySet(albert_play);          // Albert 연동
        querySet(qry_text);             // Albert 연동 - 발화 텍스트
        querySet(stb_ipcatv);           // IPTV 플랫폼
        // Called once every field, including all three albert-related ones, has been passed to
        // querySet.
        return super.buildQuery();
    }
}
