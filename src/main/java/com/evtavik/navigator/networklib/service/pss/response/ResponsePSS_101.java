package com.evtavik.navigator.networklib.service.pss.response;

import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.base.BaseResponseDto;

public class ResponsePSS_101 extends BaseResponseDto {

    /**
     * A non-static inner class, so each instance holds a reference to its enclosing response
     * object.
     */
    public class User {
        public String cache = null;// CFG_0002_001 값
        public String cas_type = null;//(Y:NagraWeb, Z:NagraPre, 기타 Buycast)
        public String svc = null;//가입자 서비스 타입(C: VC아님, B:VC, M:MOVX, S:iMOVX,  “”:미가입)
        public String pack = null;//구성 상품 리스트 패키지 상품 또는 baseContent(ETC)). 03(bundle), 52(movx), 27(iMOVX), 49(vieworks)
        public String pack_desc = null;//구성 상품 상세 리스트(아래 참조)
        public String region_code = null;//가입자 권역명
        public String co_pack = null;// 가입자 사용 부가 상품 명(현재 개발 계약 필요)
        public String iptv_pack = null;// 가입자 사용 기본 상품명
        public String menu_order_version = null;//Menu.cfg_0005_002 SK메뉴 재배치 Version 항목, 자동업데이트 되도록 슬즉 차세대 미들웨어. 값을 기준으로 버젼이 틀리면, NSPS_MDL_MDN_M 메뉴 구성 필요
        public String network_type = null;// 망 구분 코드 – B:SO망, R:RCUG망, I:HTAP망, C:CCHP망, I(알파문자):IDC상용망 (환경별 상세 사이트명 : m_comp_tb 참조)
        public String sub_pack = null;// 사용하는 상품 ID 리스트
        public String multiview_type = null;// 멀티뷰 상품 구분(LIGHT_단말타입, 스카이라이프가입자: LIGHT_AL) – 추후 비주력 단말들을 위해 SO별로 타입을 세분화함.(상품 타입이 아니다. CUG_cfg_0007_002 의 LIGHT,MEDIUM,AVC 하고 다른 값임), (EPG호출에서 te조건에 들어가서 POPCORN,BONTV 구분이 가능하도록)
        public String status_code = null;// 서비스상태구분 코드(S01:정상,S02:일시정지,S03:신청중지,S04:해지,S05:미가입)
        public String post_no = null;// 가입자 우편번호
        public String new_post_no = null;// 가입자 신우편번호
        public String use_infoagr = null;// SKT 프로모션 정보이용동의 여부(Y/N)
        public String tvp_use_status = null;// TVPoint 사업자의 경우에만 신청상태 리턴(S01:신규, S02:가입요청, S03:가입완료, S04:해지요청, S05:해지완료, S06:미동의)
        public String ukey_prod_id = null;// Wavve상품권에 Android버젼에 대한 상품권이 존재하는 경우 상품ID 리턴
        public String combine_product_list = null;// 롯데그룹 결합상품 멤버십등급
        public String combine_product_use = null;//        ‘Y’인 경우 이용자, ‘N’인 경우 미이용자
        public String join_prod_name= null;//        이용가능한 상품권 이름(Exist 값과 상이할 수 있음)
        public String new_registered_yn= null;//        신규가입자인 경우“Y”, 기존가입자인 경우“N”
        public String registered_date= null;//        Wavve 및 ocean에 가입일자(YYYYMMDD), Node 및 MDG등록될 때 적용되므로 값이 없을 수도 있음. 이 경우엔 MDN을 이용한 dvcuser에서 과금리스트 조회가능 여부를 기준으로 체크
        public String cug_menu_stb_svc_id = null;// SO별로 CUG_ID를 가지며 , EPG 쪽의 특정  메뉴코드를 이용가능 하도록 하기 위한  MENU.CFG_0008_001의 Menu ID
        public String menu_stb_svc_id = null;// PSS로 부터 알정보를 받아서 STB 에서  "메뉴연동" 기능을 이용하기 위한.
        public String wtr_mark_id = null;// 미들웨어 전체에 적용되는 워터마크 연동과 관련된 상품코드
        public String scrbr_typ_cd = "";// 변경사항: 차세대  PSS에서 자동화 계약으로 등록된 SO인 경우, common_TB.cfg_0012_010 값 사용 (일반정보, Default:00, SBS:04, 현대 홈넷:05, SI홈넷:06, 지상파DMB:07, AMT:08, ATV:09)
        public String tbr_so_cl_cd = "";
        public String id_svc = "";
        public String epg_ip = "";//가입자가 이용하는 epg pool중 분배되는 epg 서버ip (현재 기본 적인 DMG/NODE 구조와 다른 MDG/장애특화AS NODE 구조이므로 페어링/NPS/VOC 등 다른 서버를 찾을때 기준서버가 됨)
        public String mdg_ip = "";//가입자가 이용하는 epg pool중 분배되는 epg 서버와 페어링된 MDG  ip . 237은 중복장비로서 db는 사용하지 않으므로, obo+mdg 조합으로만 사용되는 값들임
        public String vepg_ip = "";//copopr(VOD), vieworks( 업체명), mcf 관련 정보
        public String epg_port = "";
        public String mdg_port = "";
        public String vepg_port = "";
        // End-Of-Field
    }
    public class Option {
        public class Scramble {
            public String http_type;//HTTP전송 타입(N:Normal, S:Scramlbe)
            public String id;//AES128Code(데이터전송시 적용하는 암호화 Key)
            public String url;//반환 SO별WAMP ip 또는 domain
            public String yn_open;//원격 권한값(Y:사용중, N:중지swmcfg_0001_0001 값:DB에서 수정(Open하면 Y)
            @Override
            public String toString() {
                return "Scramble{" +
                        "http_type='" + http_type + '\'' +
                        ", id='" + id + '\'' +
                        ", url='" + url + '\'' +
                        ", yn_open='" + yn_open + '\'' +
                        '}';
            }
        }
        /**
         * Option.toString calls scramble.toString, so it throws when scramble is null.
         */
        public Scramble scramble ;

        @Override
        public String toString() {
            return "Option{" +
                    "scramble=" + scramble.toString() +
                    '}';
        }
    }
    public static class resItem {
        public String code ;
        public String message ;
    }

    @SerializedName("user")
    public User user;
    @SerializedName("option")
    public Option option;
    public resItem res;

    /**
     * This describes user and option, printing "null" for either of them when it is missing.
     */
    @Override
    public String toString() {
        return "ResponseUserStatusDto{" +
                "user=" + user +
                ", option=" + option +
                '}';
    }

    /**
     * A missing res is treated as success, returning "0000" here and "성공" from getReason.
     */
    @Override
    public String getResult() {
        if(res != null) return res.code;
        return "0000";
    }

    @Override
    public String getReason() {
        if(res != null) return res.message;
        return "성공";
    }
}
