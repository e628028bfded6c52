/*
 * Holds a boolean that is written as a Y or N element and read from a matching descendant element
 * or, failing that, from an attribute of the given element. The true forms are 1, Y, TRUE and ON,
 * and the false forms are 0, N, FALSE and OFF, all matched ignoring case. Any other text, a
 * missing node or an empty element leaves the current value unchanged.
 */
package com.evtavik.google.tv.fullFragment.stoa.core;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class IFItemBoolean extends IFItem {
    public boolean mValue = false;

    public IFItemBoolean(String itemName) {
        super(itemName);
    }

    public IFItemBoolean(String itemName, boolean bool) {
        super(itemName);
        this.mValue = bool;
    }

    /**
     * For the name "Mute" and a true value this yields <Mute>Y</Mute>.
     */
    public String getTag() {
        return this.mValue ? new String("<" + this.mItemName + ">Y</" + this.mItemName + ">") : new String("<" + this.mItemName + ">N</" + this.mItemName + ">");
    }

    public void setValue(Element elements) {
        if (elements == null) {
            return;
        }

        String nodeValue = null;
        // getElementsByTagName searches all descendants, so the first match in document order
        // wins, even one nested deeper than a direct child.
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
            // Only the first child node is read; an element with no children leaves nodeValue
            // null.
            Node childNode = parentNode.getFirstChild();
            if (childNode != null) {
                nodeValue = childNode.getNodeValue();
            }
        }

        if (nodeValue == null) {
            return;
        }

        if (nodeValue.compareToIgnoreCase("1") == 0) {
            this.mValue = true;
        }
        else if (nodeValue.compareToIgnoreCase("Y") == 0) {
            this.mValue = true;
        }
        else if (nodeValue.compareToIgnoreCase("TRUE") == 0) {
            this.mValue = true;
        }
        else if (nodeValue.compareToIgnoreCase("ON") == 0) {
            this.mValue = true;
        }
        else if (nodeValue.compareToIgnoreCase("0") == 0) {
            this.mValue = false;
        }
        else if (nodeValue.compareToIgnoreCase("N") == 0) {
            this.mValue = false;
        }
        else if (nodeValue.compareToIgnoreCase("FALSE") == 0) {
            this.mValue = false;
        }
        else if (nodeValue.compareToIgnoreCase("OFF") == 0) {
            this.mValue = false;
        }
    }

    /**
     * Only another IFItemBoolean with the same flag compares equal; the item name is not compared.
     */
    public boolean equalValue(Object object) {
        return object instanceof IFItemBoolean && this.mValue == ((IFItemBoolean)object).mValue;
    }
}
