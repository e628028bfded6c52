package com.evtavik.navigator.networklib.service.wepg.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.wepg.WEPGRequestDto;
import com.evtavik.navigator.networklib.service.wepg.WEPGService;

import java.util.HashMap;

/**
 * RequestWEPG_304
 *
 * IF-WEPG-304 HTTP 요청 파라미타
 */

public class RequestWEPG_304 extends WEPGRequestDto {
    //응답데이터의 형식을 지정
    public ItemString response_format;
    //API 버전 정보
    public ItemString ver;
    //API Method명
    public ItemString m;
    //채널을 CUG(Closed User Group)기능 활용을 통해 제휴, 타사, 결제모듈, 자사 내부채널 등으로 구분하여 특정 사용자에게 전체 채널 중 일부 채널은 비공개로 제공하기 위해 사용
    public ItemString cug_id;
    //채널의 변경된 이력정보를 버전별로 관리하기 위해 사용하는 버전정보
    public ItemString version;
    //URL에 매핑된 화면명을 출력
    public ItemString VCH_YN;
    //BA,CA등 서비스 사업자 구분
    public ItemString scrbr_typ_cd;

    public RequestWEPG_304() {
        // This is the only request that presets response_format and ver. Every request sent with
        // this class asks for bson, version 1.0, unless the caller overwrites them.
        mIf = new ItemString("IF", WEPGService.IF_WEPG_304);
        // The response format defaults to bson.
        response_format = new ItemString("response_format", "bson");
        ver = new ItemString("ver", "1.0");
        // getCugExceptChannellist is fixed as the method name.
        m = new ItemString("m", "getCugExceptChannellist");
        cug_id = new ItemString("cug_id");
        version = new ItemString("version");
        VCH_YN = new ItemString("VCH_YN");
        scrbr_typ_cd = new ItemString("scrbr_typ_cd");
    }

    @Override
    public HashMap<String, String> buildQuery() {
        // cug_id is the only caller-specific key here. This request has no poc_name, region_code
        // or AUDIO_CH_YN.
        querySet(mIf);
        querySet(response_format);
        querySet(ver);
        querySet(m);
        querySet(cug_id);
        querySet(version);
        querySet(VCH_YN);
        querySet(scrbr_typ_cd);

        // The super call returns the map built from the querySet calls above.
        return super.buildQuery();
    }
}
