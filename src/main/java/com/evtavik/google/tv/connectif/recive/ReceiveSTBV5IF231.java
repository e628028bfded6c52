/*
 * Parses a CONTROL_VOD request into an IF231Info that holds a play type and a control type.
 * createInfo builds it only on SUCCESS and returns null otherwise. The ControlType annotation
 * lists the expected control strings, play, pause and stop, for source-level checks only.
 */
package com.evtavik.google.tv.connectif.recive;

import com.evtavik.google.tv.connectif.util.InterfaceFormat;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONObject;

public class ReceiveSTBV5IF231 extends ReceiveCommon<ReceiveSTBV5IF231.IF231Info> {
    public ReceiveSTBV5IF231(JSONObject obj) { super(obj); }

    @Override public InterfaceFormat.TYPE getType() { return InterfaceFormat.TYPE.REQUEST; }
    @Override public InterfaceFormat.COMMAND getCommand() { return InterfaceFormat.COMMAND.CONTROL_VOD; }
    @Override public InterfaceFormat.CONTENTS getContents() { return InterfaceFormat.CONTENTS.NONE; }
    @Override public IF231Info createInfo(eReceiveCheckData eResult) { return (eResult == eReceiveCheckData.SUCCESS ? new IF231Info(eResult.getData()) : null); }

    /**
     * Retained only in source, so it documents the allowed values but adds no runtime check; the
     * string read into controlType is never compared with these constants.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ControlType {
        String PLAY = "play";
        String PAUSE = "pause";
        String STOP = "stop";
    }

    public class IF231Info {
        private String playType;
        @ControlType private String controlType;

        public String getPlayType() { return playType; }
        @ControlType public String getControlType() { return controlType; }

        private IF231Info(JSONObject data) {
            this.playType = ReceiveParser.getJSONString(data, "playType", null);
            // Both values default to null and are stored raw, so a comparison written as
            // ControlType.PLAY.equals(controlType) is case-exact and handles null.
            this.controlType = ReceiveParser.getJSONString(data, "controlType", null);
        }
    }
}
