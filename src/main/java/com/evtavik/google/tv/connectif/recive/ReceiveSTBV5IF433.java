/*
 * Represents a NOTIFY message for SEND_SHORT_CUT with no contents. createInfo returns null for any
 * result other than SUCCESS. Otherwise IF433Info reads two strings: type, exposed as a public
 * field, and callUrl, exposed through a getter. Both are read with a null fallback. Type names the
 * known type value.
 */
package com.evtavik.google.tv.connectif.recive;

import com.evtavik.google.tv.connectif.util.InterfaceFormat;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONObject;

public class ReceiveSTBV5IF433 extends ReceiveCommon<ReceiveSTBV5IF433.IF433Info>
{
    public ReceiveSTBV5IF433(JSONObject sourceJson)
    {
        super(sourceJson);
    }

    public InterfaceFormat.TYPE getType()
    {
        return InterfaceFormat.TYPE.NOTIFY;
    }

    public InterfaceFormat.COMMAND getCommand()
    {
        return InterfaceFormat.COMMAND.SEND_SHORT_CUT;
    }

    public InterfaceFormat.CONTENTS getContents()
    {
        return InterfaceFormat.CONTENTS.NONE;
    }

    public IF433Info createInfo(eReceiveCheckData result)
    {
        IF433Info info = null;
        if (result == eReceiveCheckData.SUCCESS) {
            info = new IF433Info(result.getData());
        }

        return info;
    }

    public final class IF433Info
    {
        /**
         * Public and mutable, unlike callUrl, which can only be read through getCallUrl.
         */
        public String type;
        private String callUrl;

        public String getCallUrl() { return callUrl; }

        private IF433Info(JSONObject data)
        {
            type = ReceiveParser.getJSONString(data,"type", null);
            callUrl = ReceiveParser.getJSONString(data, "callUrl", null);
        }
    }

    /**
     * The annotation is discarded at compile time, and NUGU remains as a String constant to
     * compare with type.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        String NUGU = "nugu";
    }
}
