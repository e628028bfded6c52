package com.evtavik.navigator.networklib.service.scs.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.scs.SCSRequestDto;

/**
 * Request for IF-SCS-PRODUCT-UI520-014. The fields are plain Strings, yet the interface id is set
 * through the ItemString IF.
 */
public class RequestSCS_PRD014 extends SCSRequestDto {

    /**
     * The trailing notes on fields give sample or expected values.
     */
    public String ver; // ITV+
    public String ui_name; // I0
    public String stb_id;
    public String mac_address;
    public String mac_exclude_check_yn; // N
    public String pid;

    public String cw_call_id;
    public String ptype; // NA

    public String req_date;
    public String ppm_free_join_flag; // Y

    public String period_flag; // N

    public String track_id;

    public String verf_req_data; //측정 코드
    public String drm_type;
    public String drm_security_level;
    public String stb_hdcp;

    /**
     * Y means 2-P authentication is used, and N means it is not.
     */
    public String yn_newbpoint; // 2-P 인증 사용 여부 Y : 사용, N 미사용

    public String snd_ecrt_num; // 접수증번호

    public String picc_cred_fg_cd; // 무임승차수신여부

    public String target_system; // TSTV+

    /**
     * Y requests a point deduction.
     */
    public String yn_bpoint; // MPOINT 포인트 차감 요청 여부(Y : 차감)

    public String check_ppm_prepaid; // Y : PPM 선불 상품 체크

    /**
     * This flag decides whether no_coupon is used for a coupon deduction.
     */
    public String yn_coupon; // Y : 쿠폰 차감, N : 쿠폰 차감 안함

    public String no_coupon; // 쿠폰번호

    public String fir_ecrt_num; // 접수증번호

    public String prd_agmt_id; // 구매계약ID

    public String div_paymt_perd_cd; // 할부개월 코드

    public String id_mchdse; // 업체상품ID

    public String omni_discount_pid; // 옴니채널 할인 상품ID

    public String session_id; // 세션ID

    public String method;

    /**
     * Only IF is set. There is no buildQuery override, so the parent handles the fields.
     */
    public RequestSCS_PRD014() {
        IF = new ItemString("if", "IF-SCS-PRODUCT-UI520-014");
    }
}
