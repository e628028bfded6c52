/*
 * XML request for the iTV101S interface, mapped with Simple XML as a BIZ_CD root carrying a NUM
 * attribute and one DATA child. That child's elements describe the box, platform, middleware,
 * application and entry path, with a NO attribute of its own. The constructor sets the inherited
 * TYPE, which leaves DATA, NUM and their fields for the caller to fill.
 */
package com.evtavik.navigator.networklib.service.ams.request;

import com.evtavik.navigator.networklib.service.ams.AMSRequestDto;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * AMS ITV101S Interface Request클래스.
 *
 */

@Element
@Root(strict = false, name = "BIZ_CD")
public class RequestAMS_101 extends AMSRequestDto {
    @Element
    public Msg DATA;

    @Attribute
    public String NUM;

    public RequestAMS_101() {
        TYPE = "iTV101S";
    }

    public static class Msg {
        @Element
        public String CUG_CD;
        @Element
        public String STB_ID;
        @Element
        public String SVC_ID;
        @Element
        public String STB_CD;
        @Element
        public String VAS_ID;
        @Element
        public String MAC_ADDR;
        @Element
        public String PLATFORM_CD;
        @Element
        public String MW_TYPE;
        @Element
        public String MW_VER;
        @Element
        public String APPL_ID;
        @Element
        public String APPL_VER;
        @Element
        public String ETC;
        @Element
        public String ENTRY_PATH;

        @Attribute
        public String NO;
    }
}
