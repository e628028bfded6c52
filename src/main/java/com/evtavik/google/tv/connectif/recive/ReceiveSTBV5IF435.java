/*
 * Parses a NOTIFY message for SEND_DISCOUNT_INFO into a tree, but only when the check result is
 * SUCCESS; otherwise createInfo returns null. IF435Info holds a type and a list of DiscountInfo
 * groups. Each group holds two DiscountItem lists, read from list and new_list, plus a NoticeInfo
 * of display text. Array entries that ReceiveParser returns as null are skipped. After parsing,
 * the only mutable state is each group's two list references and each item's flag.
 */
package com.evtavik.google.tv.connectif.recive;

import com.evtavik.google.tv.connectif.util.InterfaceFormat;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReceiveSTBV5IF435 extends ReceiveCommon<ReceiveSTBV5IF435.IF435Info>
{
    public ReceiveSTBV5IF435(JSONObject sourceJson)
    {
        super(sourceJson);
    }

    public InterfaceFormat.TYPE getType()
    {
        return InterfaceFormat.TYPE.NOTIFY;
    }

    public InterfaceFormat.COMMAND getCommand()
    {
        return InterfaceFormat.COMMAND.SEND_DISCOUNT_INFO;
    }

    public InterfaceFormat.CONTENTS getContents()
    {
        return InterfaceFormat.CONTENTS.NONE;
    }

    public IF435Info createInfo(eReceiveCheckData result)
    {
        IF435Info info = null;
        if (result == eReceiveCheckData.SUCCESS) {
            info = new IF435Info(result.getData());
        }

        return info;
    }

    /**
     * A static nested class, so unlike the inner info classes it needs no enclosing receiver.
     * discountInfoList stays empty when getJSONArray returns null.
     */
    public static class IF435Info {
        public final String type;
        public final ArrayList<DiscountInfo> discountInfoList = new ArrayList<>();

        private IF435Info(JSONObject data) {
            type = ReceiveParser.getJSONString(data, "type", null);

            JSONArray discountInfoArray = ReceiveParser.getJSONArray(data, "discount_info");
            if (discountInfoArray != null) {
                int discountLen = discountInfoArray.length();
                for (int index = 0; index < discountLen; index++) {
                    // An entry for which getJSONObject returns null is skipped. For example, a
                    // three-element array with one such entry gives a two-element list.
                    JSONObject discountInfoObject = ReceiveParser.getJSONObject(discountInfoArray, index);
                    if (discountInfoObject != null) {
                        discountInfoList.add(new DiscountInfo(discountInfoObject));
                    }
                }
            }
        }

        public static class DiscountInfo {
            public final String type;
            public final String count;
            public final String name;
            private ArrayList<DiscountItem> itemList = new ArrayList<>();
            private ArrayList<DiscountItem> newItemList = new ArrayList<>();
            public final NoticeInfo noticeInfo;

            public DiscountInfo(JSONObject data) {
                type = ReceiveParser.getJSONString(data, "type", null);
                count = ReceiveParser.getJSONString(data, "count", null);
                name = ReceiveParser.getJSONString(data, "name", null);
                // Both lists are filled by the same helper, so they follow the same skip-null
                // rule.
                parseItemList(ReceiveParser.getJSONArray(data, "list"), itemList);
                parseItemList(ReceiveParser.getJSONArray(data, "new_list"), newItemList);

                // NoticeInfo is constructed even if getJSONObject returns null for notice, so
                // noticeInfo itself is never null.
                noticeInfo = new NoticeInfo(ReceiveParser.getJSONObject(data, "notice"));
            }

            /**
             * Replaces the list reference without copying it and returns this for chaining. The
             * caller's list becomes the one that getItemList and setFlagStateById use, so it must
             * not be null for setFlagStateById.
             */
            public DiscountInfo setItemList(ArrayList<DiscountItem> list) {
                itemList = list;
                return this;
            }

            public DiscountInfo setNewItemList(ArrayList<DiscountItem> list) {
                newItemList = list;
                return this;
            }

            public ArrayList<DiscountItem> getItemList() {
                return itemList;
            }

            public ArrayList<DiscountItem> getNewItemList() {
                return newItemList;
            }

            /**
             * Appends to the list it is given instead of returning a new one. A null array adds
             * nothing.
             */
            private void parseItemList(JSONArray list, ArrayList<DiscountItem> parseList) {
                if (list != null) {
                    int linkEventListLen = list.length();
                    for (int index = 0; index < linkEventListLen; index++) {
                        JSONObject eachLinkData = ReceiveParser.getJSONObject(list, index);
                        if (eachLinkData != null) {
                            parseList.add(new DiscountItem(eachLinkData));
                        }
                    }
                }
            }

            /**
             * Sets the flag on every item in itemList whose id equals targetId, so duplicate ids
             * all change; newItemList is not searched. targetId must be non-null, while items with
             * a null id never match. For example, ids a, b, a with targetId a change the first and
             * third items.
             */
            public void setFlagStateById(String flagState, String targetId) {
                int itemListLen = itemList.size();

                for (int index = 0; index < itemListLen; index++)
                {
                    DiscountItem item = itemList.get(index);
                    if (item != null)
                    {
                        String id = item.id;
                        if (targetId.equals(id))
                        {
                            item.setFlagState(flagState);
                        }
                    }
                }
            }
        }

        public static class DiscountItem {
            public final String applyDate;
            public final String expireDate;
            public final String id;
            public String flag;
            public final String name;
            public final String landingCode;

            public DiscountItem(JSONObject data) {
                applyDate = ReceiveParser.getJSONString(data, "apply_date", null);
                expireDate = ReceiveParser.getJSONString(data, "expire_date", null);
                id = ReceiveParser.getJSONString(data, "id", null);
                // Unlike the other fields, flag gets FlagState.NONE rather than null as its
                // fallback. It is the only field setFlagState can change later.
                flag = ReceiveParser.getJSONString(data, "flag", FlagState.NONE);
                name = ReceiveParser.getJSONString(data, "name", null);
                landingCode = ReceiveParser.getJSONString(data, "landing_code", null);
            }

            public void setFlagState(String state)
            {
                flag = state;
            }
        }

        /**
         * Holds the text for a group's notice. All five values are strings read with a null
         * fallback.
         */
        public static class NoticeInfo {
            public final String newTemplate;
            public final String newTotalTemplate;
            public final String expireTemplate;
            public final String btnName;
            public final String menuType;

            public NoticeInfo(JSONObject data) {
                newTemplate = ReceiveParser.getJSONString(data, "new_template", null);
                newTotalTemplate = ReceiveParser.getJSONString(data, "new_total_template", null);
                expireTemplate = ReceiveParser.getJSONString(data, "expire_template", null);
                btnName = ReceiveParser.getJSONString(data, "btn_name", null);
                menuType = ReceiveParser.getJSONString(data, "menu_type", null);
            }
        }
    }

    /**
     * These SOURCE-retention annotations are dropped by the compiler, leaving only String
     * constants such as Type.CACHE to compare with parsed values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        String CACHE = "cache";
        String RECEIVE_CONFIRM = "receiveConfirm";
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface DiscountType {
        String POINT = "point";
        String COUPON = "coupon";
        String CASH = "cash";
    }

    /**
     * FlagState.NONE is the parse fallback for DiscountItem.flag.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface FlagState {
        String NONE = "";
        String NEW = "1";
        String EXPIRE = "2";
    }
}
