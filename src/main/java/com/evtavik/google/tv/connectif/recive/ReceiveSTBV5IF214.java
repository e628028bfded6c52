/*
 * Parses an ENCRYPT_DATA request into an IF214Info that holds a crypt target, a crypt type, a text
 * and a date-time. The constructor passes the JSON object to ReceiveCommon. createInfo builds the
 * info from eResult.getData() only when the check result is SUCCESS and returns null otherwise.
 * The two enums turn the raw "target" and "cryptType" strings into constants and fall back to
 * NONE, so the info never holds a null enum.
 */
package com.evtavik.google.tv.connectif.recive;

import com.evtavik.google.tv.connectif.util.InterfaceFormat;

import org.json.JSONObject;

public class ReceiveSTBV5IF214 extends ReceiveCommon<ReceiveSTBV5IF214.IF214Info> {
    public ReceiveSTBV5IF214(JSONObject obj) { super(obj); }

    @Override public InterfaceFormat.TYPE getType() { return InterfaceFormat.TYPE.REQUEST; }
    @Override public InterfaceFormat.COMMAND getCommand() { return InterfaceFormat.COMMAND.ENCRYPT_DATA; }
    @Override public InterfaceFormat.CONTENTS getContents() { return InterfaceFormat.CONTENTS.NONE; }
    /**
     * Any result other than SUCCESS returns null instead of an info object, so callers must check
     * for null before reading fields.
     */
    @Override public IF214Info createInfo(eReceiveCheckData eResult) { return (eResult == eReceiveCheckData.SUCCESS ? new IF214Info(eResult.getData()) : null); }

    public enum CryptTarget {
        NONE("none"),
        EPS("eps"),
        SCS("scs"),
        DIS("dis"),
        PSS("pss"),
        OTA("ota")
        ;

        public final String value;
        CryptTarget(String value) { this.value = value; }

        /**
         * Matching ignores case, and null or an unknown value gives NONE.
         */
        public static CryptTarget get(String value) {
            CryptTarget result = NONE;

            // The chain tests each constant in turn. equalsIgnoreCase returns false for a null
            // argument, so null falls through to NONE, and "none" ends as NONE through the initial
            // value; for example "Pss" gives PSS.
            if(EPS.value.equalsIgnoreCase(value)) result = EPS;
            else if(SCS.value.equalsIgnoreCase(value)) result = SCS;
            else if(DIS.value.equalsIgnoreCase(value)) result = DIS;
            else if(PSS.value.equalsIgnoreCase(value)) result = PSS;
            else if(OTA.value.equalsIgnoreCase(value)) result = OTA;

            return result;
        }
    }

    public enum CryptType {
        NONE("none"),
        ENCRYPT("encrypt"),
        DECRYPT("decrypt")
        ;

        public final String value;
        CryptType(String value) { this.value = value; }

        /**
         * Follows the same rule as CryptTarget.get: case is ignored, and null, "none" or an
         * unknown string such as "hash" all give NONE.
         */
        public static CryptType get(String value) {
            CryptType result = NONE;

            if(ENCRYPT.value.equalsIgnoreCase(value)) result = ENCRYPT;
            else if(DECRYPT.value.equalsIgnoreCase(value)) result = DECRYPT;

            return result;
        }
    }

    /**
     * Non-static inner class, so each instance belongs to a ReceiveSTBV5IF214. Its constructor is
     * private, so only the outer class creates it, through createInfo.
     */
    public class IF214Info {
        private CryptTarget cryptTarget;
        private CryptType cryptType;
        private String text;
        private String dateTime;

        public CryptTarget getCryptTarget() { return cryptTarget; }
        public CryptType getCryptType() { return cryptType; }
        public String getText() { return text; }
        public String getDateTime() { return dateTime; }

        private IF214Info(JSONObject data) {
            // Both enum lookups pass null as the default, which maps to NONE; text and dateTime
            // are kept as raw strings with null as their default and are not parsed.
            this.cryptTarget = CryptTarget.get(ReceiveParser.getJSONString(data, "target", null));
            this.cryptType = CryptType.get(ReceiveParser.getJSONString(data, "cryptType", null));
            this.text = ReceiveParser.getJSONString(data, "text", null);
            this.dateTime = ReceiveParser.getJSONString(data, "dateTime", null);
        }
    }
}
