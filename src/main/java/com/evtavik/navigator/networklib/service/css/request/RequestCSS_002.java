/*
 * Describes the request for the category, tag and popular-search tab. The caller sets the public
 * ItemString fields, and buildQuery passes the interface tag and all seventeen fields to querySet,
 * then returns the map from CSSRequestDto.buildQuery. Compared with the 001 request, it adds
 * stb_id, tag_yn, patch_ver, menu_cd, area_code and sort, and drops pg and highlight. No field
 * here is built with a second constructor argument.
 */
package com.evtavik.navigator.networklib.service.css.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.css.CSSRequestDto;

import java.util.HashMap;

/**
 * 1. 목적 : 카테고리/태그/인기검색어 요청 DTO
 * 2. 기능 : 카테고리 탭 호출
 */
public class RequestCSS_002 extends CSSRequestDto {
    public ItemString qry = new ItemString("qry");
    public ItemString cug = new ItemString("cug");
    public ItemString area_code = new ItemString("area_code");
    public ItemString menu_cd = new ItemString("menu_cd");
    public ItemString patch_ver = new ItemString("patch_ver");
    public ItemString ver = new ItemString("ver");
    public ItemString doc_page = new ItemString("doc_page");
    public ItemString stb_id = new ItemString("stb_id");
    public ItemString model_name = new ItemString("model_name");
    public ItemString hash_id = new ItemString("hash_id");
    public ItemString ui_name = new ItemString("ui_name");
    public ItemString response_format = new ItemString("response_format");
    public ItemString model_group = new ItemString("model_group");
    public ItemString tag_yn = new ItemString("tag_yn");
    public ItemString context = new ItemString("context");
    public ItemString sort = new ItemString("sort");
    public ItemString stb_ipcatv = new ItemString("stb_ipcatv");

    public RequestCSS_002()
    {
        // Uses the same IF-V512SCH prefix as the 001 request, with the suffix 002 matching this
        // class.
        mIf = new ItemString("if", "IF-V512SCH-002");
    }

    @Override
    public HashMap<String, String> buildQuery() {
        // The order of this list differs from the order the fields are declared in, but each field
        // is still listed exactly once. A newly declared field needs its own line here before
        // querySet receives it.
        querySet(mIf);                  // 인터페이스
        querySet(qry);                  // 검색 질의어
        querySet(cug);                  // 구매가능여부
        querySet(ver);                  // 플랫폼 버전
        querySet(stb_id);               // stb id
        querySet(doc_page);             // 페이지내 결과수
        querySet(tag_yn);               // 태그 조회 여부
        querySet(model_group);          // 단말 그룹
        querySet(model_name);           // 단말명
        querySet(hash_id);              // 디바이스 ID
        querySet(patch_ver);            // 패치버전
        querySet(menu_cd);              // 메뉴코드
        querySet(ui_name);              // 요청 화면명
        querySet(response_format);      // 응답형식
        querySet(area_code);            // 지역코드
        querySet(context);              // 영역구분
        querySet(sort);                 // 정렬 방법
        querySet(stb_ipcatv);           // IPTV 플랫폼

        // Runs after all eighteen querySet calls, mIf included, and this method returns its map
        // directly.
        return super.buildQuery();
    }
}
