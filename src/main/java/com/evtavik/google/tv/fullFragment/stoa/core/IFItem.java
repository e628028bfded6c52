/*
 * Base for a named XML value: each subclass writes itself as a tag, reads itself from a DOM
 * element and compares its value with another item.
 */
package com.evtavik.google.tv.fullFragment.stoa.core;

import org.w3c.dom.Element;

public abstract class IFItem {
    public String mItemName;
    public boolean mIsEnabled = true;

    public IFItem(String itemName) {
        this.mItemName = itemName;
    }

    public abstract String getTag();

    public abstract void setValue(Element element);

    public abstract boolean equalValue(Object object);
}
