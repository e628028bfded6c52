package com.evtavik.google.tv.server.pns;

import com.evtavik.google.tv.server.s_etc.CodedEnum;

/**
 * Utility methods for the PNS client library.
 *
 */
public class PNSUtil {

    /**
     * Returns null for a null enum instead of throwing; the type parameter EnumT is not used by
     * the body.
     */
    protected static <EnumT extends Enum<EnumT>> String getCode(CodedEnum oStateEnum) {

        if (oStateEnum == null) {
            return null;
        }

        return oStateEnum.getCode();
    }

}
