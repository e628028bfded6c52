/*
 * Default result accessors that return null, so a reply type without its own override reads as
 * having no result code.
 */
package com.evtavik.navigator.networklib.base;

/**
 * Base of every response DTO. Each service reports its result code and message under its own
 * field names, so subclasses return them through getResult and getReason; here both are null.
 */
public class BaseResponseDto {

    /**
     * Result code; callers take "0000", "OK", "00" and "01" as success.
     */
    public String getResult() {
        return null;
    }

    public String getReason() {
        return null;
    }
}
