/*
 * Holds an integer that is written as element text and read from the first matching descendant
 * element or, failing that, from an attribute of the given element. Decimal text is cut at the
 * first dot before parsing, and unreadable text leaves the current value unchanged.
 */
package com.evtavik.google.tv.fullFragment.stoa.core;

import android.util.Log;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class IFItemInt extends IFItem {
    public int mValue = 0;

    public IFItemInt(String itemName) {
        super(itemName);
    }

    public IFItemInt(String itemName, int value) {
        super(itemName);
        this.mValue = value;
    }

    /**
     * For the name "Width" and the value 1280 this yields <Width>1280</Width>.
     */
    public String getTag() {
        return new String("<" + this.mItemName + ">" + String.valueOf(this.mValue) + "</" + this.mItemName + ">");
    }

    public void setValue(Element elements) {
        if (elements == null) {
            return;
        }

        String nodeValue = null;
        NodeList childNodeList = elements.getElementsByTagName(this.mItemName);
        if (childNodeList.getLength() == 0) {
            Attr attributeNode = elements.getAttributeNode(this.mItemName);
            if (attributeNode == null) {
                return;
            }
            nodeValue = attributeNode.getValue();
        }
        else {
            Node parentNode = childNodeList.item(0);
            if (parentNode == null) {
                return;
            }
            Node childNode = parentNode.getFirstChild();
            if (childNode != null) {
                nodeValue = childNode.getNodeValue();
            }
        }

        if (nodeValue == null) {
            return;
        }

        // Only the integer part of a dotted value is kept: "12.75" becomes "12". The text ".5"
        // splits into an empty first part, so it is not parsed, and "." alone splits into an empty
        // array and returns.
        if (nodeValue.contains( ".")) {
            String[] arr = nodeValue.split("\\.");
            if (arr == null || arr.length == 0) {
                return;
            }
            nodeValue = arr[0];
        }
        if (nodeValue.length() > 0) {
            // Text that is not an integer, or that lies outside the int range, is logged and
            // leaves the previous value in place.
            try {
                this.mValue = Integer.parseInt(nodeValue);
            }
            catch (Exception e) {
                Log.e("[IFItemInt]", "[Exception]", e);
            }
        }
    }

    /**
     * Only another IFItemInt with the same number compares equal; the item name is not compared.
     */
    public boolean equalValue(Object object) {
        return object instanceof IFItemInt && this.mValue == ((IFItemInt)object).mValue;
    }
}
