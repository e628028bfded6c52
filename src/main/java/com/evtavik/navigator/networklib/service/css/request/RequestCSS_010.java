/*
 * Describes the menu search request. buildQuery passes mIf and all nine fields to querySet and
 * returns the map from CSSRequestDto.buildQuery. It carries no query text, and menu_id is the only
 * field it does not share with another request class. ver starts as 5.2.2 and response_format as
 * json.
 */
package com.evtavik.navigator.networklib.service.css.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.css.CSSRequestDto;

import java.util.HashMap;

/**
 * 1. 목적 : 메뉴 검색 요청 DTO
 */
public class RequestCSS_010 extends CSSRequestDto {
    /**
     * Of the ver presets in the request classes, this is the only 5.2.2. The 004 and 007 requests
     * use 5.0.0.
     */
    public ItemString ver = new ItemString("ver", "5.2.2");
    public ItemString stb_id = new ItemString("stb_id");
    public ItemString model_group = new ItemString("model_group");
    public ItemString model_name = new ItemString("model_name");
    public ItemString ui_name = new ItemString("ui_name");
    public ItemString response_format = new ItemString("response_format", "json");
    public ItemString menu_id = new ItemString("menu_id");
    public ItemString patch_ver = new ItemString("patch_ver");
    public ItemString hash_id = new ItemString("hash_id");

    public RequestCSS_010()
    {
        // Shares the IF-V512SCH prefix with the 001 and 002 requests.
        mIf = new ItemString("if", "IF-V512SCH-010");
    }

    @Override
    public HashMap<String, String> buildQuery() {
        // Every declared field is listed once after mIf.
        querySet(mIf);                  // 인터페이스명
        querySet(ver);                  // 플랫폼 버전
        querySet(stb_id);               // STB ID
        querySet(model_group);          // 단말그룹
        querySet(model_name);           // 단말명
        querySet(ui_name);              // 요청 화면명
        querySet(response_format);      // 응답 포맷
        querySet(menu_id);              // 메뉴 ID
        querySet(patch_ver);            // 패치버전
        querySet(hash_id);              // Device ID
        return super.buildQuery();
    }
}
