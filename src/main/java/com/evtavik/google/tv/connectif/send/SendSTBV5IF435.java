/*
 * Sends a notify message for the send-discount-info command carrying a list of confirm entries.
 * Each ConfirmInfo holds a type and a list of ConfirmItem ids and can turn itself into JSON.
 * settingDATA passes the whole list to InterfaceInfoManager.getSendDiscountInfo, and that result
 * becomes the data.
 */
package com.evtavik.google.tv.connectif.send;

import com.evtavik.google.tv.connectif.InterfaceInfoManager;
import com.evtavik.google.tv.connectif.util.InterfaceFormat;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 할인 정보(확인 상품 목록)를 전달한다.
 */
public class SendSTBV5IF435 extends SendCommon {
    private static final String IF_TYPE = InterfaceFormat.TYPE.NOTIFY.value;
    private static final String IF_COMMAND = InterfaceFormat.COMMAND.SEND_DISCOUNT_INFO.value;
    private static final String IF_CONTENTS = InterfaceFormat.CONTENTS.NONE.value;

    private final ArrayList<ConfirmInfo> mConfirmInfoList;

    public SendSTBV5IF435(ArrayList<ConfirmInfo> confirmInfoList) {
        super(IF_TYPE, IF_COMMAND, IF_CONTENTS);
        mConfirmInfoList = confirmInfoList;
    }

    @Override
    public void settingDATA() {
        setDATA(InterfaceInfoManager.getSendDiscountInfo(mConfirmInfoList));
    }

    public static class ConfirmItem {
        public String id;// 상품 id
    }

    /**
     * Holds one confirm entry, a type string plus its item list, both fixed at construction,
     * although the list is the caller's own and can still change.
     */
    public static class ConfirmInfo {
        public final String type;
        public final ArrayList<ConfirmItem> confirmItemList;

        public ConfirmInfo(String type, ArrayList<ConfirmItem> confirmItemList) {
            this.type = type;
            this.confirmItemList = confirmItemList;
        }

        /**
         * Builds {"type": type, "list": [{"id": ...}, ...]}. A null item list gives an empty
         * array, and items whose id is null are skipped, so two items with ids "a" and null give a
         * list of one object.
         */
        public JSONObject toJsonObject() {
            JSONObject confirm = new JSONObject();

            try {
                confirm.put("type", type);

                JSONArray confirmItemArray = new JSONArray();

                if (confirmItemList != null) {
                    for (int i = 0; i < confirmItemList.size(); i++) {
                        if (confirmItemList.get(i).id != null) {
                            JSONObject confirmItem = new JSONObject();

                            confirmItem.put("id", confirmItemList.get(i).id); // 상품 ID

                            confirmItemArray.put(confirmItem);
                        }
                    }
                }

                confirm.put("list", confirmItemArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return confirm;
        }
    }
}
