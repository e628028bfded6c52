/*
 * Sends a notify message with command SendDiscountInfo and empty CONTENTS, whose DATA lists
 * receive confirmations, each a type plus the ids under it. The caller passes ConfirmInfo objects,
 * calls settingDATA, then reads the message from getSendJsonData.
 */
package com.evtavik.google.tv.interfaces.send;

import com.evtavik.google.tv.interfaces.util.InterfaceFormat;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SendIfNext237 extends SendCommon {
    private final static String IF_TYPE = InterfaceFormat.TYPE.NOTIFY.value;
    private final static String IF_COMMAND = InterfaceFormat.COMMAND.SEND_DISCOUNT_INFO.value;
    private final static String IF_CONTENTS = InterfaceFormat.CONTENTS.NONE.value;

    private final ArrayList<ConfirmInfo> mConfirmInfoList;

    public SendIfNext237(ArrayList<ConfirmInfo> confirmInfoList) {
        super(IF_TYPE, IF_COMMAND, IF_CONTENTS);
        // Kept by reference and read only in settingDATA, so changes made to the list before that
        // call are sent.
        mConfirmInfoList = confirmInfoList;
    }

    @Override
    public void settingDATA() {
        // Result has the shape {"type":"receiveConfirm","receiveConfirmInfo":[...]}; a null list
        // gives an empty array rather than leaving the key out.
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();

            if(mConfirmInfoList != null) {
                for(int i=0; i<mConfirmInfoList.size(); i++) {
                    jsonArray.put(mConfirmInfoList.get(i).toJsonObject());
                }
            }

            jsonObject.put("type", "receiveConfirm");
            jsonObject.put("receiveConfirmInfo", jsonArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs even after a JSONException, so DATA then holds whatever keys were put before the
        // failure.
        setDATA(jsonObject);
    }

    public static class ConfirmItem {
        public String id;
    }

    public static class ConfirmInfo {
        public final String type;
        public final ArrayList<ConfirmItem> confirmItemList;

        public ConfirmInfo(final String type, final ArrayList<ConfirmItem> confirmItemList) {
            this.type = type;
            this.confirmItemList = confirmItemList;
        }

        public JSONObject toJsonObject() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("type", type);

                JSONArray jsonArray = new JSONArray();

                if(confirmItemList != null) {
                    for(int i=0; i<confirmItemList.size(); i++) {
                        // Items with a null id are dropped: ids a, null, b give list
                        // [{"id":"a"},{"id":"b"}].
                        if(confirmItemList.get(i).id != null) {
                            JSONObject item = new JSONObject();
                            item.put("id", confirmItemList.get(i).id);
                            jsonArray.put(item);
                        }
                    }
                }

                // An empty or null item list still yields "list": [].
                jsonObject.put("list", jsonArray);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject;
        }
    }
}
