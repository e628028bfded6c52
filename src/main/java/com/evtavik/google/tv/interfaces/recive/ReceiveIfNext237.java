/*
 * Turns a notify message for the SEND_DISCOUNT_INFO command into an IF435Info tree. From the DATA
 * object it reads a type string and a discount_info array; each array entry becomes a
 * DiscountInfo, which in turn parses its list and new_list arrays into DiscountItem lists and its
 * notice object into a NoticeInfo. Missing arrays give empty lists and missing strings give empty
 * strings. After parsing, setFlagStateById lets callers change the flag of items in a
 * DiscountInfo's main list.
 */
package com.evtavik.google.tv.interfaces.recive;

import com.evtavik.google.tv.interfaces.util.InterfaceFormat;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReceiveIfNext237 extends ReceiveCommon<ReceiveIfNext237.IF435Info> {

    public ReceiveIfNext237(JSONObject jsonObject) {
        super(jsonObject);
    }

    @Override
    public InterfaceFormat.TYPE getType() {
        return InterfaceFormat.TYPE.NOTIFY;
    }

    @Override
    public InterfaceFormat.COMMAND getCommand() {
        return InterfaceFormat.COMMAND.SEND_DISCOUNT_INFO;
    }

    @Override
    public InterfaceFormat.CONTENTS getContents() {
        return InterfaceFormat.CONTENTS.NONE;
    }

    @Override
    public IF435Info createInfo(eReceiveCheckData checkData) {
        // Returns null when the envelope check fails, so callers must test info before use.
        return (checkData == eReceiveCheckData.SUCCESS) ?
                new IF435Info(checkData.getData()) : null;
    }

    public static class IF435Info {

        public final String type;
        /**
         * Initialized at declaration, so it is empty rather than null when discount_info is absent
         * or holds no objects.
         */
        public final ArrayList<DiscountInfo> discountInfoList = new ArrayList<>();

        private IF435Info(JSONObject jsonObject) {
            type = ReceiveParser.getJSONString(jsonObject,
                    "type",
                    null);
            JSONArray discountInfo = ReceiveParser.getJSONArray(jsonObject,
                    "discount_info");
            if (discountInfo != null) {
                int length = discountInfo.length();
                for (int index = 0; index < length; index++) {
                    // Entries that yield no object are skipped, so the list can be shorter than
                    // the array.
                    JSONObject dicountInfoObj = ReceiveParser.getJSONObject(discountInfo, index);
                    if (dicountInfoObj != null) {
                        discountInfoList.add(new DiscountInfo(dicountInfoObj));
                    }
                }
            }
        }

        public static class DiscountInfo {
            public final String type;
            public final String name;
            public final String count;
            /**
             * Both lists are built by their field initializers before the constructor body runs,
             * so parseItemList always receives a non-null target.
             */
            private ArrayList<DiscountItem> itemList = new ArrayList<>();
            private ArrayList<DiscountItem> newItemList = new ArrayList<>();
            public final NoticeInfo noticeInfo;

            public DiscountInfo(JSONObject jsonObject) {
                type = ReceiveParser.getJSONString(jsonObject,
                        "type",
                        null);
                count = ReceiveParser.getJSONString(jsonObject,
                        "count",
                        null);
                name = ReceiveParser.getJSONString(jsonObject,
                        "name",
                        null);
                // Each list is filled from its own array key; a missing key leaves that list
                // empty.
                parseItemList(ReceiveParser.getJSONArray(jsonObject,
                        "list"), itemList);
                parseItemList(ReceiveParser.getJSONArray(jsonObject,
                        "new_list"), newItemList);
                // Always builds a NoticeInfo, even without a notice object; its fields then all
                // fall back to empty strings.
                noticeInfo = new NoticeInfo(ReceiveParser.getJSONObject(jsonObject,
                        "notice"));
            }

            /**
             * Replaces the list reference rather than copying it; later setFlagStateById calls act
             * on the list passed here, and their changes are visible to the caller holding it.
             */
            public DiscountInfo setItemList(ArrayList<DiscountItem> itemList) {
                this.itemList = itemList;
                return this;
            }

            public DiscountInfo setNewItemList(ArrayList<DiscountItem> newItemList) {
                this.newItemList = newItemList;
                return this;
            }

            public ArrayList<DiscountItem> getItemList() {
                return itemList;
            }

            public ArrayList<DiscountItem> getNewItemList() {
                return newItemList;
            }

            private void parseItemList(JSONArray discountInfo,
                                       ArrayList<DiscountItem> target) {
                if (discountInfo != null) {
                    int length = discountInfo.length();
                    for (int index = 0; index < length; index++) {
                        JSONObject dicountInfoObj = ReceiveParser.getJSONObject(discountInfo, index);
                        if (dicountInfoObj != null) {
                            target.add(new DiscountItem(dicountInfoObj));
                        }
                    }
                }
            }

            /**
             * Sets flagState on every item in itemList whose id equals the given id, so duplicate
             * ids all change; items in newItemList are left alone. The id argument must not be
             * null, since equals is called on it.
             */
            public void setFlagStateById(String flagState, String id) {
                DiscountItem discountItem;
                int size = itemList.size();
                for (int index = 0; index < size; index++) {
                    discountItem = itemList.get(index);
                    if ((discountItem != null) && id.equals(discountItem.id)) {
                        discountItem.setFlagState(flagState);
                    }
                }
            }
        }

        public static class NoticeInfo {
            public final String newTemplate;
            public final String newTotalTemplate;
            public final String expireTemplate;
            public final String menuType;
            public final String btnName;

            public NoticeInfo(JSONObject jsonObject) {
                newTemplate = ReceiveParser.getJSONString(jsonObject,
                        "new_template",
                        null);
                newTotalTemplate = ReceiveParser.getJSONString(jsonObject,
                        "new_total_template",
                        null);
                expireTemplate = ReceiveParser.getJSONString(jsonObject,
                        "expire_template",
                        null);
                btnName = ReceiveParser.getJSONString(jsonObject,
                        "btn_name",
                        null);
                menuType = ReceiveParser.getJSONString(jsonObject,
                        "menu_type",
                        null);
            }
        }

        /**
         * All fields except flag are fixed at parse time; flag is the only mutable state and
         * changes through setFlagState.
         */
        public static class DiscountItem {
            public final String name;
            public final String id;
            public final String applyDate;
            public final String expireDate;
            public final String landingCode;
            public String flag;

            public DiscountItem(JSONObject jsonObject) {
                applyDate = ReceiveParser.getJSONString(jsonObject,
                        "apply_date",
                        null);
                expireDate = ReceiveParser.getJSONString(jsonObject,
                        "expire_date",
                        null);
                id = ReceiveParser.getJSONString(jsonObject,
                        "id",
                        null);
                // A missing or blank flag becomes an empty string, the same value as
                // FlagState.NONE.
                flag = ReceiveParser.getJSONString(jsonObject,
                        "flag",
                        "");
                name = ReceiveParser.getJSONString(jsonObject,
                        "name",
                        null);
                landingCode = ReceiveParser.getJSONString(jsonObject,
                        "landing_code",
                        null);
            }

            public void setFlagState(String flagState) {
                flag = flagState;
            }

        }
    }

    /**
     * Source-only annotations holding string constants; the annotation types are dropped when
     * compiled and only the constant values remain.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        String RECEIVE_CONFIRM = "receiveConfirm";
        String CACHE = "cache";
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface DiscountType {
        String COUPON   = "coupon";
        String CASH     = "cash";
        String POINT    = "point";
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface FlagState {
        String NONE     = "";
        /**
         * FlagState values are strings: a numeric flag of 1 in the JSON is read by getString as
         * the text 1, equal to NEW.
         */
        String NEW      = "1";
        String EXPIRE   = "2";
    }
}
