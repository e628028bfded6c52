package com.evtavik.navigator.networklib.service.srps.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.srps.SRPSRequestDto;

import java.util.HashMap;

/**
 * Change request for gift-box settings; fields without a default start empty and are filled by the
 * caller.
 */
public class RequestSRPS_006 extends SRPSRequestDto{
    
    /**
     * Query Methed
     */
    public ItemString m;
    
    /**
     * stb_id stb_id 스마트폰 가입 SSM sid // 스마트 tv SSM sid
     */
    public ItemString stb_id;
    
    /**
     * gubun 선물함 설정 구분 "1" 스마트폰 SSM 알림 응답 안하기 "2" 그룹원 STB 닉네임 설정 응답 안하기
     */
    public ItemString gubun;
    
    /**
     * response_format 응답 Data format 구분 json(xml) default=json
     */
    public ItemString response_format;
    
    /**
     * tgt_stb_id 가족 그룹 스마트폰 가입 SSM sid 영화/방송 소셜/추천 그룹원 stb sid
     */
    public ItemString tgt_stb_id;
    
    /**
     * nick_nm 가족그룹 스마트폰 닉네임 영화/방송 소셜/추천 그룹원 stb 닉네임
     */
    public ItemString nick_nm;
    
    /**
     * tgt_nick_nm 가족그룹 IPTV STB 닉네임 영화/방송 소셜/추천 그룹원 stb 닉네임
     */
    public ItemString tgt_nick_nm;
    
    /**
     * mob_no mob_no 폰번호
     */
    public ItemString mob_no;
    
    /**
     * mms_agree_yn mms/카카오톡 수신 설정 Y or N
     */
    public ItemString mms_agree_yn;
    
    /**
     * id_update almin 관리자 설정 변경 최신 정보 업로드 Y or N
     */
    public ItemString id_update;
    
    /**
     * mac_addr 가족그룹 스마트폰 가입 SSM sid 혹은 가족그룹 IPTV STB mac 주소 영화/방송 소셜/추천 그룹원 stb mac주소
     */
    public ItemString mac_addr;
    
    /**
     * tgt_mac_addr 가족그룹 IPTV STB mac 주소 영화/방송 소셜/추천 그룹원 stb mac 주소
     */
    public ItemString tgt_mac_addr;
    
    /**
     * RequestSRPS_006 생성자
     */
    public RequestSRPS_006() {
        // Both the query value m and the IF value name the same operation and must stay paired.
        m = new ItemString("m", "changeUserInfo");
        IF = new ItemString("IF","IF-SRPS-006");
        stb_id = new ItemString("stb_id");
        gubun = new ItemString("gubun");
        // Only m, IF and response_format start with values; the rest hold just a key until the
        // caller sets them.
        response_format = new ItemString("response_format","json");
        tgt_stb_id = new ItemString("tgt_stb_id");
        nick_nm = new ItemString("nick_nm");
        tgt_nick_nm = new ItemString("tgt_nick_nm");
        mob_no = new ItemString("mob_no");
        mms_agree_yn = new ItemString("mms_agree_yn");
        id_update = new ItemString("id_update");
        mac_addr = new ItemString("mac_addr");
        tgt_mac_addr = new ItemString("tgt_mac_addr");
    }
    
    @Override
    public HashMap<String, String> buildQuery() {
        // Every field is passed to querySet; how empty ones are handled depends on querySet in the
        // base class.
        querySet(IF);
        querySet(tgt_nick_nm);
        querySet(nick_nm);
        querySet(tgt_stb_id);
        querySet(m);
        querySet(stb_id);
        querySet(mac_addr);
        querySet(response_format);
        querySet(tgt_mac_addr);
        querySet(id_update);
        querySet(mob_no);
        querySet(gubun);
        querySet(mms_agree_yn);
        return super.buildQuery();
    }
}
