/*
 * Parses a DEVICE_INFO request into an IF218Info that holds a single type string. createInfo reads
 * it from the checked data only on SUCCESS and returns null for any other result.
 */
package com.evtavik.google.tv.connectif.recive;

import com.evtavik.google.tv.connectif.util.InterfaceFormat;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONObject;

public class ReceiveSTBV5IF218 extends ReceiveCommon<ReceiveSTBV5IF218.IF218Info> {
    public ReceiveSTBV5IF218(JSONObject obj) { super(obj); }

    @Override public InterfaceFormat.TYPE getType() { return InterfaceFormat.TYPE.REQUEST; }
    @Override public InterfaceFormat.COMMAND getCommand() { return InterfaceFormat.COMMAND.DEVICE_INFO; }
    @Override public InterfaceFormat.CONTENTS getContents() { return InterfaceFormat.CONTENTS.NONE; }
    @Override public IF218Info createInfo(eReceiveCheckData eResult) { return (eResult == eReceiveCheckData.SUCCESS ? new IF218Info(eResult.getData()) : null); }

    /**
     * Source-only marker that groups the expected type strings; nothing at runtime checks that the
     * parsed value is one of them.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        String ALL = "all";
        String NPS = "nps";
        String NUGU = "nugu";
        String NUGU_MOBILE = "nuguMobile";
    }

    public final class IF218Info {
        @Type public final String type;

        private IF218Info(JSONObject data) {
            // Type.ALL is passed as the default, so the fallback here is "all" and not null as in
            // the other receivers.
            this.type = ReceiveParser.getJSONString(data, "type", Type.ALL);
        }
    }
}
