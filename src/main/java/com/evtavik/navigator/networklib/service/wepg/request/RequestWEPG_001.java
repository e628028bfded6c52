package com.evtavik.navigator.networklib.service.wepg.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.wepg.WEPGRequestDto;
import com.evtavik.navigator.networklib.service.wepg.WEPGService;

import java.util.HashMap;

/**
 * RequestWEPG_001
 * <p>
 * IF-WEPG-001 HTTP 요청 파라미타
 */

public class RequestWEPG_001 extends WEPGRequestDto {
    //응답데이터의 형식을 지정
    public ItemString response_format;
    //API 버전 정보
    public ItemString ver;
    //API Method명
    public ItemString m;
    public ItemString region_code;
    //POC name, 호출 시스템을 식별하기 위해 호출시스템에서 입력하는 명칭
    public ItemString poc_name;
    public ItemString rating_add;
    //채널의 변경된 이력정보를 버전별로 관리하기 위해 사용하는 버전정보
    public ItemString version;
    //URL에 매핑된 음성명을 출력
    public ItemString AUDIO_CH_YN;
    //URL에 매핑된 화면명을 출력
    public ItemString VCH_YN;
    //BA,CA등 서비스 사업자 구분
    public ItemString scrbr_typ_cd;

    public RequestWEPG_001() {
        // The IF value is fixed to IF-WEPG-001. All other items except m start without a value and
        // must be set by the caller.
        mIf = new ItemString("IF", WEPGService.IF_WEPG_001);
        response_format = new ItemString("response_format");
        ver = new ItemString("ver");
        // The method name is fixed. RequestWEPG_301 sends the same m value and is told apart only
        // by IF.
        m = new ItemString("m", "getAllChannels");
        region_code = new ItemString("region_code");
        rating_add = new ItemString("rating_add");
        poc_name = new ItemString("poc_name");
        version = new ItemString("version");
        AUDIO_CH_YN = new ItemString("AUDIO_CH_YN");
        VCH_YN = new ItemString("VCH_YN");
        scrbr_typ_cd = new ItemString("scrbr_typ_cd");
    }

    @Override
    public HashMap<String, String> buildQuery() {
        // This query list decides which items reach the URL. A new field that is not added here is
        // never sent.
        querySet(mIf);
        querySet(response_format);
        querySet(ver);
        querySet(m);
        querySet(region_code);
        querySet(poc_name);
        querySet(rating_add);
        querySet(version);
        querySet(VCH_YN);
        querySet(AUDIO_CH_YN);
        querySet(scrbr_typ_cd);

        // The super call returns the map that the querySet calls above have filled.
        return super.buildQuery();
    }
}
