/*
 * Handles the OPEN_POPUP notification. createInfo builds an IF208Info from SUCCESS data, and the
 * info stores three final fields: a DataType parsed from the dataType key, plus the dataInfo and
 * fromMenu strings.
 */
package com.evtavik.google.tv.connectif.recive;

import com.evtavik.google.tv.connectif.util.InterfaceFormat;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONObject;

/**
 * 특정 화면 표시 요청(Contents = 없음, actionType = 없음)
 */
public class ReceiveSTBV5IF208 extends ReceiveCommon<ReceiveSTBV5IF208.IF208Info> {
    public ReceiveSTBV5IF208(JSONObject _json) {
        super(_json);
    }

    @Override
    public InterfaceFormat.TYPE getType() {
        return InterfaceFormat.TYPE.NOTIFY;
    }

    @Override
    public InterfaceFormat.COMMAND getCommand() {
        return InterfaceFormat.COMMAND.OPEN_POPUP;
    }

    @Override
    public InterfaceFormat.CONTENTS getContents() {
        return InterfaceFormat.CONTENTS.NONE;
    }

    @Override
    public IF208Info createInfo(eReceiveCheckData data) {
        return ( data == eReceiveCheckData.SUCCESS ) ? new IF208Info(data.getData()) : null;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface FromMenu {
        String NUDGE = "NUDGE";
    }

    public enum DataType
    {
        /** 데이터 없음 */
        NONE("none"),

        /** 팝업창 열기 + URL */
        URL("url");

        // DataType name, value
        public final String value;

        DataType(String _value) {
            value = _value;
        }

        /**
         * Matches by enum constant name after upper-casing, not by the value field, so "url" and
         * "Url" both give URL, and null or "" give NONE. Any other text, such as "video", makes
         * valueOf throw IllegalArgumentException, which propagates out of the IF208Info
         * constructor.
         */
        public static DataType get(String _value) {
            return ( _value == null || _value.isEmpty() ) ? NONE : DataType.valueOf(_value.toUpperCase());
        }
    }

    public class IF208Info
    {
        public final DataType dataType;
        public final String dataInfo;
        public final String fromMenu;

        private IF208Info(JSONObject json) {
            dataType = DataType.get(ReceiveParser.getJSONString(json, "dataType", null));
            dataInfo = ReceiveParser.getJSONString(json, "dataInfo", null);
            // fromMenu is kept as raw text with null as the fallback. FromMenu.NUDGE is the one
            // code declared for it.
            fromMenu = ReceiveParser.getJSONString(json, "fromMenu", null);
        }
    }
}
