/*
 * Describes the request for real-time popular keywords. buildQuery passes the interface tag and
 * all ten fields to querySet and returns the parent's map. Unlike the 001 and 002 requests, it
 * carries no query text and adds search_type and resltn_cd instead. Two of its fields are built
 * with a preset second argument.
 */
package com.evtavik.navigator.networklib.service.css.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.css.CSSRequestDto;

import java.util.HashMap;

/**
 * 1. 목적 : 실시간 인기검색어 요청 DTO
 * 2. 기능 : 실시간 인기검색어
 */
public class RequestCSS_004 extends CSSRequestDto {
    public ItemString search_type = new ItemString("search_type");
    public ItemString doc_page = new ItemString("doc_page");
    /**
     * ver and response_format are the only fields here built with a second argument. The other
     * eight are given just their key name.
     */
    public ItemString ver = new ItemString("ver", "5.0.0");
    public ItemString model_group = new ItemString("model_group");
    public ItemString model_name = new ItemString("model_name");
    public ItemString hash_id = new ItemString("hash_id");
    public ItemString ui_name = new ItemString("ui_name");
    public ItemString response_format = new ItemString("response_format", "json");
    public ItemString resltn_cd = new ItemString("resltn_cd");
    public ItemString context = new ItemString("context");

    public RequestCSS_004()
    {
        // This tag uses the IF-V5SCH prefix rather than the IF-V512SCH prefix used by the 001, 002
        // and 010 requests.
        mIf = new ItemString("if", "IF-V5SCH-004");
    }

    @Override
    public HashMap<String, String> buildQuery() {
        // All ten declared fields follow mIf here, with one call each.
        querySet(mIf);                  // 인터페이스명
        querySet(search_type);          // 검색 타입
        querySet(doc_page);             // 리스트 노출건수
        querySet(ver);                  // 플랫폼 버전 (default 5.0.0)
        querySet(model_group);          // 단말 그룹
        querySet(model_name);           // 단말명
        querySet(hash_id);              // 디바이스 ID
        querySet(ui_name);              // 요청 화면명
        querySet(response_format);      // 응답형식 default json
        querySet(resltn_cd);            // 해상도 코드
        querySet(context);              // 영역구분

        return super.buildQuery();
    }
}
