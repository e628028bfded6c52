/*
 * Member-service response whose data wraps a UserInfo that has only one field, the heb_token
 * string.
 */
package com.evtavik.navigator.networklib.service.member.response;

import com.evtavik.navigator.networklib.service.member.MEMBERResponseDto;

//HEB Token 조회
public class ResponseMEMBER_008 extends MEMBERResponseDto
{
    public UserInfo data;

    public static class UserInfo
    {
        public String heb_token;
    }
}
