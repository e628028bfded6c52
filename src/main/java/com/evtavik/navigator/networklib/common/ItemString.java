package com.evtavik.navigator.networklib.common;

/**
 * ItemString
 */
public class ItemString {
    /**
     * key 이름
     */
    public String mItemName = "";
    /**
     * Parameter Value
     */
    public String mValue = "";

    /**
     * @param itemName key name 을 전달한다.
     */
    public ItemString(String itemName) {
        // mValue keeps its initial "" when only the name is given.
        mItemName = itemName;
    }

    /**
     * @param itemName key name
     * @param itemValue value
     */
    public ItemString(String itemName, String itemValue) {
        mItemName = itemName;
        mValue = itemValue;
    }
}
