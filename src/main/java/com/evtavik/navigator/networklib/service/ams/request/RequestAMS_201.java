/*
 * XML request for the iTV201S interface, written by Simple XML as a BIZ_CD root with a NUM
 * attribute. Its DATA element holds the middleware type, app id and version, box, service and VAS
 * ids, the MAC address, a RESULT value, ETC and a NO attribute.
 */
package com.evtavik.navigator.networklib.service.ams.request;

import com.evtavik.navigator.networklib.service.ams.AMSRequestDto;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * AMS ITV201S Interface Request클래스.
 *
 */

@Element
@Root(strict = false, name = "BIZ_CD")
public class RequestAMS_201 extends AMSRequestDto {
    @Element
    public Msg DATA;

    @Attribute
    public String NUM;

    /**
     * Fixes the inherited TYPE to this interface's code, so callers only fill NUM and DATA.
     */
    public RequestAMS_201() {
        TYPE = "iTV201S";
    }

    public static class Msg {
        @Element
        public String MW_TYPE;
        @Element
        public String APPL_ID;
        @Element
        public String APPL_VER;
        @Element
        public String STB_ID;
        @Element
        public String SVC_ID;
        @Element
        public String VAS_ID;
        @Element
        public String MAC_ADDR;
        @Element
        public String RESULT;
        @Element
        public String ETC;

        @Attribute
        public String NO;
    }
}
