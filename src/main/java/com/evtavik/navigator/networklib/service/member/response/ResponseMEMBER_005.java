/*
 * Member-service response whose data holds one CIInfo: a ci string plus a list of accountInfo
 * records, one per account.
 */
package com.evtavik.navigator.networklib.service.member.response;

import com.evtavik.navigator.networklib.service.member.MEMBERResponseDto;

import java.util.ArrayList;

//회원 정보 조회(CI)
public class ResponseMEMBER_005 extends MEMBERResponseDto
{
    public CIInfo data;

    public static class CIInfo
    {
        public String                   ci;
        /**
         * One ci value can map to several accounts, each one an accountInfo entry in this list.
         */
        public ArrayList<accountInfo>   account_list;
    }

    /**
     * Every field is a String, including dates and flags such as is_adult and terms1 to terms8, so
     * any parsing into dates, numbers or booleans is left to the reader of this object.
     */
    public static class accountInfo
    {
        public String   stb_id;
        public String   account_type;
        public String   serial_number;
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
        public String   nation;
        public String   gender;
        public String   birth_day;
        public String   phone;
        public String   email;
        public String   is_adult;
        public String   adult_verified_date;
    }
}
