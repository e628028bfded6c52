/*
 * XML request for the iTV501S interface, written by Simple XML as a BIZ_CD root with a NUM
 * attribute. Its DATA element has fifteen fields covering box, platform, middleware, application
 * state, entry path and DATE_TIME, plus a NO attribute on DATA.
 */
package com.evtavik.navigator.networklib.service.ams.request;

import com.evtavik.navigator.networklib.service.ams.AMSRequestDto;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * AMS ITV501S Interface Request클래스.
 *
 */

@Element
@Root(strict = false, name = "BIZ_CD")
public class RequestAMS_501 extends AMSRequestDto {
    @Element
    public Msg DATA;

    @Attribute
    public String NUM;

    public RequestAMS_501() {
        TYPE = "iTV501S";
    }

    public static class Msg {
        @Element
        public String STB_ID;
        @Element
        public String SVC_ID;
        @Element
        public String VAS_ID;
        @Element
        public String CUG_CD;
        @Element
        public String STB_CD;
        @Element
        public String MAC_ADDR;
        @Element
        public String PLATFORM_CD;
        @Element
        public String APPL_ID;
        @Element
        public String APPL_VER;
        @Element
        public String MW_TYPE;
        @Element
        public String MW_VER;
        @Element
        public String APP_STAT;
        @Element
        public String ENTRY_PATH;
        @Element
        public String ETC;
        @Element
        public String DATE_TIME;

        @Attribute
        public String NO;
    }
}
