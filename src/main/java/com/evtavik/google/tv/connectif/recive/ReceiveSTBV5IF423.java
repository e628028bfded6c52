/*
 * Models a SEND_NUGU_LOG notification. On a SUCCESS check, createInfo builds an IF423Info that
 * records the payload's domain, wraps its nested extras object in an Extras, and keeps the payload
 * itself for callers that need other keys. Domain, like Menu in IF409, is a source-only annotation
 * that groups String constants for domain names.
 */
package com.evtavik.google.tv.connectif.recive;

import com.evtavik.google.tv.connectif.util.InterfaceFormat;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONObject;

public class ReceiveSTBV5IF423 extends ReceiveCommon<ReceiveSTBV5IF423.IF423Info> {

    public ReceiveSTBV5IF423(JSONObject root) {
        super(root);
    }

    @Override
    public InterfaceFormat.TYPE getType() {
        return InterfaceFormat.TYPE.NOTIFY;
    }

    @Override
    public InterfaceFormat.COMMAND getCommand() {
        return InterfaceFormat.COMMAND.SEND_NUGU_LOG;
    }

    @Override
    public InterfaceFormat.CONTENTS getContents() {
        return InterfaceFormat.CONTENTS.NONE;
    }

    @Override
    public IF423Info createInfo(eReceiveCheckData checkData) {
        if (checkData == eReceiveCheckData.SUCCESS) {
            return new IF423Info(checkData.getData());
        }
        return null;
    }

    /**
     * Static nested class with a public constructor, so it can be built from any JSONObject
     * without an enclosing receive object, unlike the inner IF423Info.
     */
    public static class Extras {
        private String state;
        private String type;

        public String getState() {
            return state;
        }

        public String getType() {
            return type;
        }

        public Extras(JSONObject json) {
            state = ReceiveParser.getJSONString(json, "state", null);
            type = ReceiveParser.getJSONString(json, "type", null);
        }
    }

    public final class IF423Info {
        public String domain;

        private Extras extras;

        /**
         * The payload reference as handed to the constructor, kept so callers can read keys this
         * class does not parse.
         */
        private JSONObject jsonObject;

        public Extras getExtras() {
            return extras;
        }

        public JSONObject getJsonObject() {
            return jsonObject;
        }

        private IF423Info(JSONObject data) {
            this.jsonObject = data;
            domain = ReceiveParser.getJSONString(data, "domain", null);
            extras = new Extras(ReceiveParser.getJSONObject(data,"extras"));
        }

    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Domain {
        /**
         * Values mix camel case with lower case and underscores, so compare them exactly with
         * equals.
         */
        String MAIN_HOME = "MainHome"
                , MAIN_GNB = "MainGNB"
                , SEARCH_HOME = "SearchHome"
                , SEARCH_RESULT = "SearchResult"
                , TIME_TABLE = "time_table"
                , SYNOPSIS = "synopsis";
    }
}
