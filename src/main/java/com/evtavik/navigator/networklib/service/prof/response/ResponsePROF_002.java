package com.evtavik.navigator.networklib.service.prof.response;

import com.evtavik.navigator.networklib.service.prof.PROFResponseDto;

import java.util.ArrayList;

/**
 * Response for IF-PROF-002, holding the profile list and the NPS pairing list, each in its own
 * nested item class.
 */
public class ResponsePROF_002 extends PROFResponseDto {
    // List Profiles
    public String IF;
    /**
     * One profile entry; its pair_list holds the pairItem records and stb_id_list holds plain STB
     * ID strings.
     */
    public static class  profileItem{
        public String adult_auth_dt;            // 성인 인증 시간
        public String adult_auth_yn;            // 성인 인증 여부 (1:인증 회원, 0: 미인증)
        public String auto_detect_device_ver_yn;// Beta용 자동인식 디바이스 버전 프로파일 여부
        public String auto_detect_yn;           // 자동인식전환유무
        public String device_id;                // Device Uniquie ID
        public String device_info;              // 디바이스 모델명
        public String device_os;                // 디바이스 운영체제
        public String insert_dt;                // Insert 등록 일자
        public String lock_use_yn;              // 잠금 번호 사용 유무 (Y:사용, N:미사용)
        public String pair_count;               // 페어링 리스트 수
        public String pair_id;                  // 페어링정보
        public String pair_insert_dt;           // 페어링 정보 등록 일자
        /**
         * Left null when the response has no pairing list, so check for null before iterating.
         */
        public ArrayList<pairItem> pair_list;   // 페어링 리스트
        public String pair_update_dt;           // 페어링 정보 업데이트 일자
        public String profile_id;               // Profile ID
        public String profile_img_dim_path;     // Profile 이미지 임시 저장 경로
        public String profile_img_path;         // Profile 이미지 저장 경로
        public String profile_img_server;       // Profile 이미지 저장 서버 URL
        public String profile_img_type;         // Profile 이미지 타입(A:아바타, P:직접업로드, S:SNS이미지)
        public String profile_name;             // Profile 명
        public String purc_auth_yn;             // 구매 인증 여부 (1:인증, 0: 미인증)
        public String reg_device_cd;            // 프로파일 정보 등록 분석코드 (0:미구분, 1: 안드로이드, 2: 티젠, 3: 웹, 4: Ios)
        public String self_auth_birth_ymd;      // 본인 인증 생년월일
        public String self_auth_dt;             // 본인 인증 시간
        public String self_auth_gender_cd;      // 본인 인증 성별구분 (M:남성, F:여성)
        public String self_auth_yn;             // 본인 인증 여부 (1:인증 회원, 0: 미인증)
        public String sns_id;                   // 외부 SNS 회원 아이디
        public String sns_typ_cd;               // SNS 구분 코드 (A:애플, F:페이스북)
        public String stb_active_dt;            // 현재 여부 (STB active_dt) STB에 pairing 된 경우 active_dt 리턴 
        public String stb_active_yn;            // 현재 프로파일 여부
        public String stb_default_yn;           // 기본 프로파일 여부
        public ArrayList<String> stb_id_list;   // STB ID 리스트
        public String tobe_del_dt;              // 자동 삭제 예상 일자
        public String tst_reg_yn;
        public String update_dt;                // 업데이트 일자
        public String wat_lvl_cd;               // 시청 연령 코드 (9:전체이용가, 12: 12세이용가, 15: 15세이용가, 18: 18세이용가)
    }
    /**
     * One pairing record nested inside a profileItem.
     */
    public static class pairItem{
        public String auto_detect_device_ver_yn;   // Beta용 자동인식 디바이스 버전 프로파일 여부
        public String device_active_insert_dt;     // Active 등록 일자
        public String device_active_update_dt;     // Active 업데이트 일자
        public String device_active_yn;            // Active 여부
        public String device_id;                   // Device Uniquie ID
        public String device_info;                 // 디바이스 모델명
        public String device_os;                   // 디바이스 운영체제
        public String insert_dt;                   // 등록 일자
        public String pair_id;                     // 페어링정보
        public String profile_id;                  // Profile ID
        public String update_dt;                   // 업데이트 일자
    }
    
    /**
     * One NPS pairing entry; it is read only through pair_nps_list at the top level of the
     * response.
     */
    public static class pairNpsItem {
        public String activation;
        public String pairing_deviceid;
        public String pairing_list_deviceid;
        public String pairing_time;
        public String pairingid;
        public String service_type;
        public String user_name;
    }

    public String request_id;
    public String stb_id;
    public String response_format;
    public String elapsed_time;
    public String reg_device_cd;               // 프로파일 정보 등록 분석코드 (0:미구분, 1: 안드로이드, 2: 티젠, 3: 웹, 4: Ios)

    /**
     * Both lists stay null unless the response fills them, since neither one is initialised here.
     */
    public ArrayList<profileItem>    profiles;		// Profile 리스트
    public ArrayList<pairNpsItem>    pair_nps_list;     //NPS 연동배열
}
