/*
 * Result holder whose two fields are filled by name when a reply body is parsed into it.
 */
package com.evtavik.navigator.networklib.base;

/**
 * Result and reason of a reply that carries no service DTO, such as the JSON error body of a
 * non-2xx reply.
 */
public class ResponseResultDto extends BaseResponseDto {
    public String result;
    public String reason;

    @Override
    public String getResult() {
        return result;
    }

    @Override
    public String getReason() {
        return reason;
    }
}
