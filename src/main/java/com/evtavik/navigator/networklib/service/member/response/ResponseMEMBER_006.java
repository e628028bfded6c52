/*
 * Member-service response whose data nests a ciInfo with a check result, a heb_token, an idps
 * result code and an idpsInfo holding access and refresh tokens, each token with its own in value,
 * all kept as strings.
 */
package com.evtavik.navigator.networklib.service.member.response;

import com.evtavik.navigator.networklib.service.member.MEMBERResponseDto;

//CI 값 조회
public class ResponseMEMBER_006 extends MEMBERResponseDto
{
    public ciInfo data;

    public static class ciInfo
    {
        public String   check_result;
        public String   heb_token;
        public String   idps_result_code;
        public idpsInfo idps_token;
    }

    public static class idpsInfo
    {
        public String   access_token;
        public String   access_in;
        public String   refresh_token;
        public String   refresh_in;
    }
}
