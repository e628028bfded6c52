/*
 * Parses an OPEN_POPUP_TV_COMMERCE request into an IF219Info that holds a popup type and a URL.
 * createInfo builds it from the checked data only when the result is SUCCESS and returns null
 * otherwise. The Type enum converts the raw "type" string, so an unrecognised value becomes NONE
 * instead of null.
 */
package com.evtavik.google.tv.connectif.recive;

import com.evtavik.google.tv.connectif.util.InterfaceFormat;

import org.json.JSONObject;

public class ReceiveSTBV5IF219 extends ReceiveCommon<ReceiveSTBV5IF219.IF219Info> {
    public ReceiveSTBV5IF219(JSONObject obj) { super(obj); }

    @Override public InterfaceFormat.TYPE getType() { return InterfaceFormat.TYPE.REQUEST; }
    @Override public InterfaceFormat.COMMAND getCommand() { return InterfaceFormat.COMMAND.OPEN_POPUP_TV_COMMERCE; }
    @Override public InterfaceFormat.CONTENTS getContents() { return InterfaceFormat.CONTENTS.NONE; }
    @Override public IF219Info createInfo(eReceiveCheckData eResult) { return (eResult == eReceiveCheckData.SUCCESS ? new IF219Info(eResult.getData()) : null); }

    public enum Type {
        NONE("none"),
        TV_PAY("tvPay"),
        TV_POINT("tvPoint")
        ;

        public final String value;
        Type(String value) { this.value = value; }

        /**
         * The comparison ignores case, so "TVPAY" gives TV_PAY; null, "none" or anything else,
         * such as "tvCoupon", stays NONE.
         */
        public static Type get(String value) {
            Type result = NONE;

            if(TV_PAY.value.equalsIgnoreCase(value)) result = TV_PAY;
            else if(TV_POINT.value.equalsIgnoreCase(value)) result = TV_POINT;

            return result;
        }
    }

    /**
     * Built only through the private constructor called from createInfo. The url is kept as the
     * raw string with null as its default.
     */
    public class IF219Info {
        private Type type;
        private String url;

        public Type getType() { return type; }
        public String getUrl() { return url; }

        private IF219Info(JSONObject data) {
            this.type = Type.get(ReceiveParser.getJSONString(data, "type", null));
            this.url = ReceiveParser.getJSONString(data, "url", null);
        }
    }
}
