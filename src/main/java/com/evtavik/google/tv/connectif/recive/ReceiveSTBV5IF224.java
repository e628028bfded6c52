/*
 * Parses an OKSUSU_PURCHASE_INFO request into an IF224Info that holds two raw strings, the
 * purchase list and the unlimited VOD value. createInfo builds it only on SUCCESS and returns null
 * otherwise. IF224Info has no accessors of its own, so the outer getters read its fields through
 * the inherited info field.
 */
package com.evtavik.google.tv.connectif.recive;

import com.evtavik.google.tv.connectif.util.InterfaceFormat;

import org.json.JSONObject;

public class ReceiveSTBV5IF224 extends ReceiveCommon<ReceiveSTBV5IF224.IF224Info> {
    public ReceiveSTBV5IF224(JSONObject obj) { super(obj); }

    @Override public InterfaceFormat.TYPE getType() { return InterfaceFormat.TYPE.REQUEST; }
    @Override public InterfaceFormat.COMMAND getCommand() { return InterfaceFormat.COMMAND.OKSUSU_PURCHASE_INFO; }
    @Override public InterfaceFormat.CONTENTS getContents() { return InterfaceFormat.CONTENTS.NONE; }
    @Override public IF224Info createInfo(eReceiveCheckData eResult) { return (eResult == eReceiveCheckData.SUCCESS ? new IF224Info(eResult.getData()) : null); }

    /**
     * When info is null these return "" rather than null. When info exists but a field took its
     * null default, they return null.
     */
    public String getPurchaseList() { return (info != null ? info.purchaseList : ""); }
    public String getUnlimitedVod() { return (info != null ? info.unlimitedVod : ""); }

    public final class IF224Info {
        private String purchaseList;
        private String unlimitedVod;

        private IF224Info(JSONObject data) {
            this.purchaseList = ReceiveParser.getJSONString(data, "purchaseList", null);
            this.unlimitedVod = ReceiveParser.getJSONString(data, "unlimitedVod", null);
        }
    }
}
