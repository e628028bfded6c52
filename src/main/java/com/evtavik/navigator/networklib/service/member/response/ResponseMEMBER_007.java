/*
 * Member-service response whose data is one detailAccountInfo, a flat record for a single account,
 * with every field kept as a String. It has the same fields as accountInfo in ResponseMEMBER_005,
 * except that it adds fw_version and model_name and has no nation.
 */
package com.evtavik.navigator.networklib.service.member.response;

import com.evtavik.navigator.networklib.service.member.MEMBERResponseDto;

//회원 상세 정보 조회(CI)
public class ResponseMEMBER_007 extends MEMBERResponseDto
{
    public detailAccountInfo data;

    /**
     * Unlike ResponseMEMBER_005, this describes one account directly rather than a list of
     * accounts grouped under a ci value.
     */
    public static class detailAccountInfo
    {
        public String   stb_id;
        public String   account_type;
        public String   serial_number;
        public String   fw_version;
        public String   model_name;
        public String   reg_date;
        public String   account_status;
        public String   last_login_date;
        public String   heb_token;
        public String   terms1;
        public String   terms2;
        public String   terms3;
        public String   terms4;
        public String   terms5;
        public String   terms6;
        public String   terms7;
        public String   terms8;
        public String   member_name;
        public String   gender;
        public String   birth_day;
        public String   phone;
        public String   email;
        public String   is_adult;
        public String   adult_verified_date;
    }
}
